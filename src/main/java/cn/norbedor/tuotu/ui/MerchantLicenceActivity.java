/*
 * Collects a business licence number and one licence photo, then returns them as a
 * "number;photoPath" string and also saves that string in Storage under "licence_info" so init can
 * refill the form next time. Tapping the image opens a dialog that starts either a gallery pick or
 * a camera capture. onActivityResult shrinks the chosen image, writes it into the disk cache with
 * saveBimap2File, and passes the file to doWithPath, which shows it and records its path in
 * imgPath. The OK button runs verification before anything is saved or returned.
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
import java.io.InputStream;

/**
 * 营业执照信息
 */
public class MerchantLicenceActivity extends  BaseActivity  implements android.view.View.OnClickListener {
	
	private RelativeLayout top;
	private ImageView title_bar_left_menu;
	private EditText et_licence_number;
	
	
	
	
	   private ImageView iv_add_idcard3;
	   
	   /**
	    * Bitmap decoded by doWithPath from the saved cache file and left on display in
	    * iv_add_idcard3; the temporary bitmaps in onActivityResult are recycled instead.
	    */
	   private Bitmap bitmap;
	    
	 
	    
	    /** 请求码 */
	    private  final int IMAGE_REQUEST_CODE = 0;
	    private  final int CAMERA_REQUEST_CODE = 1;
	    /**
	     * Only startPhotoZoom starts an activity with this code; its result arrives as a bitmap in
	     * the "data" extra rather than as a file path.
	     */
	    private  final int RESULT_REQUEST_CODE = 2;
	    /** 拍照文件名的存储键 */
	    private    final  String FILENAME = "upload_image";
	    
	    /**
	     * Order matters: the index picked (0 gallery, 1 camera) is what the switch in
	     * showSelectImageDialog dispatches on.
	     */
	    private  String[] items = new String[] { "相册", "拍照" };// 选择图片
	    
	    /**
	     * Set by takePhote, but onActivityResult reads the name back from Storage under FILENAME
	     * rather than from this field.
	     */
	    private  String fileName;
	    
	    
	    /** 图片路径 **/
	    private String imgPath;
	    
	    Intent mIntent;
	    /**
	     * Value passed to setResult on OK; nothing in this class changes it from 0.
	     */
	    private int resultCode = 0;

	    private Button bt_ok;
    
	    
	    
		@Override
		protected void initView() {
			setContentView(R.layout.activity_merchant_licence);
			init();
		}
		
		private void init() {
			top = (RelativeLayout) findViewById(R.id.top);
			title_bar_left_menu = (ImageView) findViewById(R.id.title_bar_left_menu);
			
			 // The licence number field is bound to the view whose id is et_idcard_number in this
			 // layout.
			 et_licence_number = (EditText) findViewById(R.id.et_idcard_number);
			 iv_add_idcard3 = (ImageView)findViewById(R.id.iv_add_idcard3);
			
			 
			 bt_ok = (Button) findViewById(R.id.bt_ok);
			 
			 
			 title_bar_left_menu.setOnClickListener(this);
			 iv_add_idcard3.setOnClickListener(this);
			 bt_ok.setOnClickListener(this);
			 
			 //读取营业执照信息   格式 执照号;照片路径 
			  String   licenceInfo = Storage.get(this, "licence_info");
			 // An empty stored string means nothing was saved yet, so the form stays blank.
			 // Example: "12345;/cache/x.jpg" splits into info[0] "12345" and info[1]
			 // "/cache/x.jpg", refilling the number, imgPath and the preview.
			 if (!licenceInfo.equals("")) {
				 String [] info = licenceInfo.split(";");
				 et_licence_number.setText(info[0]);
				 imgPath =  info[1];
				 // Restoring imgPath here is what lets verification pass without picking a photo
				 // again.
				 Bitmap licenceBitmap=BitmapFactory.decodeFile(imgPath);
				 iv_add_idcard3.setImageBitmap(licenceBitmap);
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
					// Name is "IMG_" plus the current date string plus ".jpg", placed in the
					// camera directory.
					fileName = "IMG_" + DateUtils.getNowDateString() + ".jpg";
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// 判断存储卡是否可以用，可用进行存储
					if (SDCardTools.hasSDCard()) {

						FileOperator fo = new FileOperator();
						String dirPath = fo.getCameraPath();
						// EXTRA_OUTPUT makes the camera app write the photo to this file, which
						// the camera branch of onActivityResult loads by the same name.
						intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(dirPath, fileName)));

						Storage.save(this, FILENAME, fileName);
					} else {
						showToast("内存卡不存在");
					}
					// Without a storage card the camera still starts, but no output file is set
					// and no name is saved for onActivityResult to read.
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

						// getAbsoluteImagePath resolves the content Uri to a file path, copying
						// the image into the cache when the provider reports none, so
						// getSmallBitmap can load it from disk.
						String path = this.getAbsoluteImagePath(originalUri);
						Bitmap rotateBitmap = BitmapUtils2.getSmallBitmap(path);

						// The scaled bitmap gets its own cache file; doWithPath decodes that file
						// afresh, which is why this bitmap can be recycled right after.
						File file = saveBimap2File(rotateBitmap);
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
						// Name saved by takePhote; clearing it at once stops a later result from
						// reloading the same capture.
						fileName = Storage.get(this, FILENAME);
						FileOperator fo = new FileOperator();
						String dirPath = fo.getCameraPath();
						if (!TextUtils.isEmpty(fileName)) { // sdcard存在,读取刚拍好的图片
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
							// The crop activity started by startPhotoZoom returns the cropped
							// bitmap in the "data" extra because "return-data" was set to true.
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
				 * Starts a crop activity for a square 480 by 480 crop of uri; the cropped bitmap
				 * comes back to the RESULT_REQUEST_CODE branch of onActivityResult.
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
				 * Common end point of all three result branches: decodes the cached file, shows
				 * it, and stores its path in imgPath, which verification and the OK button read.
				 */
				public void doWithPath(String path) {
					bitmap = BitmapDecoder.decodeFile(path);
					
					iv_add_idcard3.setImageBitmap(bitmap);
					
					imgPath = path;
				}
				
				/***
				 * 将Bitmap保存到文件中
				 */
				private File saveBimap2File(Bitmap bitmap) {

					// Target is the disk cache directory plus the current date string and ".jpg";
					// callers treat a null return as a failed save and show a toast.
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
					// Queries the DATA column, which holds a file path; a null cursor, a missing
					// column or no row leaves path null and triggers the copy below.
					Cursor cursor = managedQuery(uri, proj, null, null, null);
					String path = null;
					if (cursor != null) {
						int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
						if (column_index != -1 && cursor.moveToFirst()) {
							path = cursor.getString(column_index);
						}
					}
					if (path == null) {
						path = copyUriToCache(uri);
					}
					return path;
				}

				/**
				 * 将uri对应的图片复制到缓存文件并返回其路径
				 */
				private String copyUriToCache(Uri uri) {
					try {
						// Decodes the whole image from the provider's stream, saves it through
						// saveBimap2File and recycles the decoded copy; a null stream, a failed
						// decode, a failed save or an IOException each yield null.
						InputStream in = getContentResolver().openInputStream(uri);
						if (in == null) {
							return null;
						}
						Bitmap copy = BitmapFactory.decodeStream(in);
						in.close();
						if (copy == null) {
							return null;
						}
						File file = saveBimap2File(copy);
						copy.recycle();
						return file != null ? file.getPath() : null;
					} catch (IOException e) {
						e.printStackTrace();
						return null;
					}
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
							 // Builds "number;path", the same format init splits on ";", used both
							 // for the "licence_info" result extra and for the copy saved in
							 // Storage.
							 StringBuffer sb = new StringBuffer();
							 sb.append(et_licence_number.getText().toString()+";");
							
							 sb.append(imgPath);
							
							 mIntent = new Intent();
							 mIntent.putExtra("licence_info", sb.toString());
							 
							 Storage.save(getApplicationContext(), "licence_info", sb.toString());
							 
							 setResult(resultCode, mIntent);
							 finish();
							 
						 }
						
						break;



					case R.id.iv_add_idcard3:  //显示选择图片
						showSelectImageDialog("请选择上传方式");
						
						break;
					default:
						break;
					}
					
				}
				
				

				  /**
				   * Returns true only when the licence number is non-empty and a photo path
				   * exists; otherwise shows a toast for the first missing item and returns false.
				   */
				  public boolean verification() {
				    	boolean result = false;
				    	 
				    	
				        
				       if (TextUtils.isEmpty(et_licence_number.getText().toString())) {

				    	   showToast("营业执照注册号不能为空");
				    	   
				       } else if(TextUtils.isEmpty(imgPath)) {
				    	   showToast("请上传店面+店主照片");
				       }else {
				    	
				    	   result = true;
					}
					
					return result;
				}
				
				
	
	    
	    /**
	     * Every exit, from the back icon or after OK, plays the push-left transition after
	     * finishing.
	     */
	    @Override
		public void finish(){
			super.finish();
			 overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	
	    
	    
	  

	
	
}
