/*
 * Collects an applicant's name, ID number and two photos, an ID-card front shown in iv_add_idcard2
 * and a handheld photo shown in iv_add_idcard3, and returns them as "name;idNumber;path1;path2".
 * Tapping either image sets photoFlag to 2 or 3 before the source dialog opens, and doWithPath
 * later uses that flag to pick which preview and which path field receive the processed image, so
 * the flag must be set before each pick. Images from the gallery, camera or crop are shrunk, saved
 * to the disk cache and reloaded from there. The OK button validates, saves the string in Storage
 * under "biz_person_info" and returns it as the "shop_person_info" extra; init refills the form
 * from that saved string.
 */
package cn.norbedor.tuotu.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.norbedor.bitmap.core.BitmapCommonUtils;
import cn.norbedor.bitmap.core.BitmapDecoder;
import cn.norbedor.tuotu.R;
import cn.norbedor.tuotu.utils.BitmapUtils2;
import cn.norbedor.tuotu.utils.DateUtils;
import cn.norbedor.tuotu.utils.FileOperator;
import cn.norbedor.tuotu.utils.SDCardTools;
import cn.norbedor.tuotu.utils.Storage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 申请成为商家
 */
public class MerchantPersonInfoActivity extends  BaseActivity  implements android.view.View.OnClickListener {
	
	private RelativeLayout top;
	private ImageView title_bar_left_menu;
	private EditText et_name;
	private EditText et_idcard_number;
	private ImageView iv_add_idcard2;
	   private ImageView iv_add_idcard3;
	   
	   /**
	    * Last bitmap decoded by doWithPath; it is left on display, while the temporary bitmaps in
	    * onActivityResult are recycled.
	    */
	   private Bitmap bitmap;
	    
	 
	    
	    /** 请求码 */
	    private  final int IMAGE_REQUEST_CODE = 0;
	    private  final int CAMERA_REQUEST_CODE = 1;
	    /**
	     * Used only by startPhotoZoom, whose result comes back as a bitmap extra.
	     */
	    private  final int RESULT_REQUEST_CODE = 2;
	    /** 拍照文件名的存储键 */
	    private    final  String FILENAME = "upload_image";
	    
	    private  String[] items = new String[] { "相册", "拍照" };// 选择图片
	    
	    /**
	     * Camera file name; onActivityResult reads it back from Storage under FILENAME, not from
	     * this field.
	     */
	    private  String fileName;
	    
	    /**标记 拍摄 (2) 身份证正面照  (3)个人手持 **/
	    private int photoFlag  = -1; 
	    /** 图片路径 **/
	    private String imgPath1;
	    /**
	     * Paths of the cached files for the ID-card front (imgPath1) and the handheld photo
	     * (imgPath2); verification requires both.
	     */
	    private String imgPath2;
	    
	    Intent mIntent;
	    
	    private Button bt_ok;
   
	    /**
	     * Sent with setResult on OK; never changed from 0 here.
	     */
	    private int resultCode = 0;
	    

	    
	    
		@Override
		protected void initView() {
			setContentView(R.layout.activity_merchant_person_info);
			init();
		}
		
		private void init() {
			top = (RelativeLayout) findViewById(R.id.top);
			title_bar_left_menu = (ImageView) findViewById(R.id.title_bar_left_menu);
			
			et_name = (EditText) findViewById(R.id.et_name);
			et_idcard_number = (EditText) findViewById(R.id.et_idcard_number);
			
			 iv_add_idcard2 = (ImageView)findViewById(R.id.iv_add_idcard2);
			 iv_add_idcard3 = (ImageView)findViewById(R.id.iv_add_idcard3);
			 
			 
			
			
			 bt_ok = (Button) findViewById(R.id.bt_ok);
			
			 
			 title_bar_left_menu.setOnClickListener(this);
			 iv_add_idcard2.setOnClickListener(this);
			 iv_add_idcard3.setOnClickListener(this);
			 bt_ok.setOnClickListener(this);
			 
			 
			 //读取个人信息
			 String personInfo =  Storage.get(this, "biz_person_info");
			 System.out.println("look look>>>:"+personInfo);
			 
			 // Empty means nothing saved yet. Example: "N;123456789012345678;/c/a.jpg;/c/b.jpg"
			 // splits into name, ID number, front path and handheld path in that order.
			 if (!personInfo.equals("")) {
				 String [] info = personInfo.split(";");
				 
				 et_name.setText(info[0]);
				 et_idcard_number.setText(info[1]);
				 
				 imgPath1  = info[2];  //正面照
		          // Restoring both previews and both paths lets verification pass without new
		          // picks.
		          Bitmap idcard2Bitmap=BitmapFactory.decodeFile(imgPath1);
		          iv_add_idcard2.setImageBitmap(idcard2Bitmap);
		          
		          
		          imgPath2  = info[3];  //手持
		          Bitmap idcard3Bitmap=BitmapFactory.decodeFile(imgPath2);
		          iv_add_idcard3.setImageBitmap(idcard3Bitmap);
		          
		          System.out.println("new biz_person_info>>>>"+personInfo);
				
			}
			
			
			
		}
		
			// ***************************************处理图片**************************************************************
			  /*** 从相册中取图片 */
				private void selectImage() {
					Intent intent = new Intent();
					intent.setType("image/*");
					intent.setAction(Intent.ACTION_GET_CONTENT);
					startActivityForResult(intent, IMAGE_REQUEST_CODE);
				}

				/**
				 * 拍照
				 */
				private void takePhote() {
					fileName = "IMG_" + DateUtils.getNowDateString() + ".jpg";
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// 判断存储卡是否可以用，可用进行存储
					if (SDCardTools.hasSDCard()) {

						FileOperator fo = new FileOperator();
						String dirPath = fo.getCameraPath();
						// The camera app writes its photo to this file; the name is also saved so
						// onActivityResult can find it.
						intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(dirPath, fileName)));

						Storage.save(this, FILENAME, fileName);
					} else {
						showToast("内存卡不存在");
					}
					// Started even without a storage card, but then no name is saved, so the
					// camera branch has nothing to load.
					startActivityForResult(intent, CAMERA_REQUEST_CODE);
				}

				/***
				 * 弹出选择图片方式的对话框
				 */
				public void showSelectImageDialog(String title) {
					new AlertDialog.Builder(this).setTitle(title).setItems(items, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case 0:
								selectImage();
								break;
							case 1:
								takePhote();
								break;
							default:
								break;
							}
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();
				}
				
				
				@Override
				public void onActivityResult(int requestCode, int resultCode, Intent data) {
					super.onActivityResult(requestCode, resultCode, data);

					// Every result except a cancel is handled, chosen by the request code.
					if (resultCode != Activity.RESULT_CANCELED) {

					switch (requestCode) {
					case IMAGE_REQUEST_CODE: // 选择图片

						ContentResolver resolver = getContentResolver();
						Uri originalUri = data.getData();
						try {
							MediaStore.Images.Media.getBitmap(resolver, originalUri);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}

						String path = this.getAbsoluteImagePath(originalUri);
						// A null path skips loading and a null bitmap skips saving, so both cases
						// end in the failure toast.
						Bitmap rotateBitmap = path == null ? null : BitmapUtils2.getSmallBitmap(path);

						// Saved to its own cache file so doWithPath can decode it afresh and this
						// bitmap can be recycled.
						File file = rotateBitmap == null ? null : saveBimap2File(rotateBitmap);
						if (file != null) {

							/** 根据路径加载bitmap */
							doWithPath(file.getPath());
						} else {
							showToast("获取图片失败");
						}

						
						if (rotateBitmap != null && !rotateBitmap.isRecycled()) {

							rotateBitmap.recycle();
						}
						break;
					case CAMERA_REQUEST_CODE: // 拍照
						fileName = Storage.get(this, FILENAME);
						FileOperator fo = new FileOperator();
						String dirPath = fo.getCameraPath();
						if (!TextUtils.isEmpty(fileName)) { // sdcard存在,读取刚拍好的图片
							// Cleared at once so a later result cannot reload the same capture.
							Storage.save(this, FILENAME, ""); // 清空缓存中的值
							Bitmap bitmap = BitmapUtils2.getSmallBitmap(dirPath + fileName);
							File file1 = this.saveBimap2File(bitmap);
							if (file1 != null) {
								/** 根据路径加载bitmap */
								doWithPath(file1.getPath());
							} else {
								showToast("获取图片失败");
							}

							if (bitmap != null && !bitmap.isRecycled()) {

								bitmap.recycle();
							}
						}
						break;
					case RESULT_REQUEST_CODE: // 图片缩放完成后
						if (data != null && data.getExtras() != null) {
							// Present because startPhotoZoom sets "return-data" to true.
							Bitmap bitmap = (Bitmap) data.getExtras().getParcelable("data");
							File dir = saveBimap2File(bitmap);
							if (dir != null) {
								/** 根据路径加载bitmap */
								doWithPath(dir.getPath());
							} else {
								showToast("获取图片失败");
							}
							if (bitmap != null && !bitmap.isRecycled()) {
								// 回收
								bitmap.recycle();
							}
						}
						break;
					}
					}
					super.onActivityResult(requestCode, resultCode, data);
				}

				/**
				 * Requests a square 480 by 480 crop of uri; the result arrives under
				 * RESULT_REQUEST_CODE.
				 */
				public void startPhotoZoom(Uri uri) {
					Intent intent = new Intent("com.android.camera.action.CROP");
					intent.setDataAndType(uri, "image/*");
					// crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
					intent.putExtra("crop", "true");
					// aspectX aspectY 是宽高的比例，这里设置的是正方形（长宽比为1:1）
					intent.putExtra("aspectX", 1);
					intent.putExtra("aspectY", 1);
					// outputX,outputY 是剪切图片的宽高
					intent.putExtra("outputX", 480);
					intent.putExtra("outputY", 480);
					intent.putExtra("return-data", true); // 启用数据返回
					startActivityForResult(intent, RESULT_REQUEST_CODE);
				}

				/**
				 * Decodes the saved file and routes it by photoFlag: 2 updates the front preview
				 * and imgPath1, 3 the handheld preview and imgPath2; any other value only replaces
				 * the bitmap field.
				 */
				public void doWithPath(String path) {
					bitmap = BitmapDecoder.decodeFile(path);
					
					if (photoFlag == 2) {
						
						iv_add_idcard2.setImageBitmap(bitmap);
					}
					if (photoFlag == 3) {
						iv_add_idcard3.setImageBitmap(bitmap);
						
					}
					
					
					if (photoFlag == 2) {
						imgPath1 = path;
					}
					if (photoFlag == 3) {
						imgPath2 = path;
					}
				}
				
				/***
				 * 将Bitmap保存到文件中
				 */
				private File saveBimap2File(Bitmap bitmap) {

					// Cache directory plus the current date string and ".jpg"; callers treat null
					// as failure.
					String filePath = BitmapCommonUtils.getDiskCacheDir(this, "");

					String tempName = DateUtils.getNowDateString() + ".jpg";

					filePath = filePath + "/" + tempName;

					return BitmapUtils2.saveBitmap2File(bitmap, filePath);
				}
				
				
				/**
				 * 根据返回的uri获取绝对路径
				 */
				protected String getAbsoluteImagePath(Uri uri) {
					String[] proj = { MediaStore.Images.Media.DATA };
					// Returns null when the cursor is null, the DATA column is missing or there is
					// no row; with no fallback here, the gallery branch then shows the failure
					// toast.
					Cursor cursor = managedQuery(uri, proj, null, null, null);
					if (cursor == null) {
						return null;
					}
					int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
					if (column_index < 0 || !cursor.moveToFirst()) {
						return null;
					}

					return cursor.getString(column_index);
				}
				
				
				@Override
				protected void resume() {
			
				}

				@Override
				public void destroy() {
			
				}

				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.title_bar_left_menu://返回
						finish();
						break;
						
					case R.id.bt_ok:
						//点击下一步
						//判断输入的值
						  
						 if (verification()) {
							 // Four fields joined by ";" in the order init splits them: name, ID
							 // number, front path, handheld path.
							 StringBuffer sb = new StringBuffer();
							 sb.append(et_name.getText().toString()+";");
							 sb.append(et_idcard_number.getText().toString()+";");
							 sb.append(imgPath1+";");
							 sb.append(imgPath2);
							 // 保存个人信息
							 Storage.save(getApplicationContext(), "biz_person_info", sb.toString());
							 System.out.println("biz_person_info==>>"+sb.toString());
							 mIntent = new Intent();
							 mIntent.putExtra("shop_person_info", sb.toString());
							 setResult(resultCode, mIntent);
							 finish();
						 }
						
						break;



					case R.id.iv_add_idcard3:  //显示选择图片
						// Flag is set before the dialog because doWithPath reads it once the
						// picked image returns.
						photoFlag = 3;
						showSelectImageDialog("请选择上传方式");
						
						break;
						
					case R.id.iv_add_idcard2:  //显示选择图片
						photoFlag = 2;
						showSelectImageDialog("请选择上传方式");
						break;
					default:
						break;
					}
					
				}
				
				

				  /**
				   * Checks in order and toasts only the first problem: the ID number must be
				   * non-empty with a trimmed length of 18 or 19 (17 characters fails with
				   * "身份证号码不正确"), then the front photo, the handheld photo and the name must each
				   * be present; only then does it return true.
				   */
				  public boolean verification() {
				    	boolean result = false;
				    	 
				    	
				        if (!(TextUtils.isEmpty(et_idcard_number.getText().toString())//身份证号 
				        		|| et_idcard_number.getText().toString().trim().length()<18||
				        		et_idcard_number.getText().toString().trim().length()>19)) {
				            if(TextUtils.isEmpty(imgPath1)) {

				                showToast("请上传身份证正面照");
				            } else if (TextUtils.isEmpty(imgPath2)) {   //个人手持照
				                showToast("请上传店面+店主照片");
				                
				            } else if (TextUtils.isEmpty(et_name.getText().toString())) {
				                showToast("姓名不能为空");
				            } else {
				                result = true;
				            }
				        } else {
				            showToast("身份证号码不正确");
				        }
				        return result;
				    }
				
				
	
	    
	    /**
	     * Every exit, by back icon or after OK, plays the push-left transition.
	     */
	    @Override
		public void finish(){
			super.finish();
			 overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	
	    
	    
	  

	
	
}
