/*
 * Lets the user attach a receipt image to a task and upload it, picking the image from the gallery
 * or taking it with the camera. A popup offering the two sources opens 350 ms after setup, and
 * again whenever OK is pressed with no image. Each chosen image goes through BitmapUtils helpers,
 * is written as a new JPEG in the disk cache and is shown, and its path is kept in imgPath. OK
 * sends that path with the task's id and key through Api under request code 3. A zero code in
 * loadData then starts MyTask, which plays a progress count and returns the path to the caller.
 */
package cn.norbedor.tuotu.ui;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norbedor.bitmap.core.BitmapCommonUtils;
import cn.norbedor.bitmap.core.BitmapDecoder;
import cn.norbedor.net.HttpManager;
import cn.norbedor.tuotu.R;
import cn.norbedor.tuotu.db.Api;
import cn.norbedor.tuotu.entity.MyTaskEntity;
import cn.norbedor.tuotu.response.Response;
import cn.norbedor.tuotu.utils.BitmapUtils;
import cn.norbedor.tuotu.utils.DateUtils;
import cn.norbedor.tuotu.utils.FileOperator;
import cn.norbedor.tuotu.utils.SDCardTools;
import cn.norbedor.tuotu.utils.Storage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class UpLoadBill extends BaseActivity {
	private final int IMAGE_REQUEST_CODE = 0;
	private final int CAMERA_REQUEST_CODE = 1;
	private final int RESULT_REQUEST_CODE = 2;
	/**
	 * Storage key under which takePhote keeps the camera file name until onActivityResult reads
	 * and clears it.
	 */
	private final String FILENAME = "upload_image";
	private ProgressBar progrees;
	private TextView tv_progress, tv_cancel, tv_ok;
	Intent mIntent;
	/**
	 * Passed to setResult on both exits; nothing here reassigns it, so it stays 0.
	 */
	private int resultCode = 0;
	public static int UPLOADING = 1;
	LayoutInflater mInflater;
	PopupWindow popupWindow;
	View popvView;
	private ImageView title_bar_left_menu;
	private RelativeLayout top;
	private TextView choose_pic, cancelTxt, take_photo;
	private String fileName;
	private ImageView iv_bill;
	private Bitmap bitmap;
	public String imgPath;
	MyTaskEntity taskEntity;
	private String access_token;
	/**
	 * Request code handed to Api.UploadBill and matched again in loadData.
	 */
	private final int UPLOAD_BILL = 3;
	HttpManager http;

	@Override
	protected void initView() {
		setContentView(R.layout.upload_bill);
		mInflater = LayoutInflater.from(this);
		init();
	}

	private void init() {
		popvView = mInflater.inflate(R.layout.pop_upload_bill, null);
		choose_pic = (TextView) popvView.findViewById(R.id.choose_pic);
		cancelTxt = (TextView) popvView.findViewById(R.id.cancel_txt);
		take_photo = (TextView) popvView.findViewById(R.id.take_photo);
		iv_bill = (ImageView) findViewById(R.id.iv_bill);

		progrees = (ProgressBar) findViewById(R.id.progrees);
		tv_progress = (TextView) findViewById(R.id.tv_progress);
		tv_progress.setVisibility(View.GONE);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		tv_ok = (TextView) findViewById(R.id.tv_ok);
		top = (RelativeLayout) findViewById(R.id.top);
		// left menu use back
		title_bar_left_menu = (ImageView) findViewById(R.id.title_bar_left_menu);
		choose_pic.setOnClickListener(new Click());
		cancelTxt.setOnClickListener(new Click());
		take_photo.setOnClickListener(new Click());

		tv_cancel.setOnClickListener(new Click());
		tv_ok.setOnClickListener(new Click());
		title_bar_left_menu.setOnClickListener(new Click());
		
		taskEntity = new MyTaskEntity();
		access_token = Storage.get(this, "token");
		// The task comes from the launching intent under "taskEntity"; its id and mail order key
		// go with the upload.
		taskEntity = (MyTaskEntity) getIntent()
				.getSerializableExtra("taskEntity");
		// The source popup opens by itself 350 ms after setup, anchored on the top layout.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				showPop();
			}
		}, 350);
	}

	@Override
	protected void resume() {

	}

	@Override
	public void destroy() {

	}

	@Override
	public void loadData(int what,Response o) {
		super.loadData(what,o);
		switch (what) {
		
		case UPLOAD_BILL:
			// Code 0 means the server accepted the upload, so MyTask plays the progress and
			// finishes. Any other code re-enables OK so the user can retry, and shows the server's
			// message.
			if(o.getCode() == 0){
				new MyTask().execute();
			}else{
				tv_ok.setClickable(true);
				tv_ok.setEnabled(true);
				showToast(o.getMsg());
			}
			break;

		default:
			break;
		}
	}
	/**
	 * One listener class, dispatched on view id, serves the three popup buttons and the three
	 * screen buttons; each view gets its own instance.
	 */
	class Click implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_cancel:
				finish();
				break;
			case R.id.cancel_txt:
				popupWindow.dismiss();
				break;
			case R.id.choose_pic:
				selectImage();
				popupWindow.dismiss();
				break;
			case R.id.take_photo:
				takePhote();
				popupWindow.dismiss();
				break;
			case R.id.title_bar_left_menu:
				// The back arrow reports success "0" so the caller knows nothing was uploaded.
				mIntent = new Intent();
				mIntent.putExtra("success", "0");
				setResult(resultCode, mIntent);
				finish();
				break;
			case R.id.tv_ok:
				// With no image chosen, OK reopens the source popup instead. During the request
				// the button is disabled so it cannot be sent twice; loadData re-enables it on
				// failure.
				if(imgPath != null){
					tv_progress.setVisibility(View.VISIBLE);
					tv_ok.setClickable(false);
					tv_ok.setEnabled(false);
					Api.create().UploadBill(UpLoadBill.this,taskEntity.getId(), taskEntity.
							getMail_order_unique_key(), imgPath, UPLOAD_BILL);
				}else{
					showPop();
				}
				break;

			}
		}
	}

	public void showPop() {
		// Builds a new full-screen PopupWindow around the same inflated view on each call. The
		// background drawable together with outside touch lets a tap outside dismiss it.
		popupWindow = new PopupWindow(popvView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, false);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.showAtLocation(top, Gravity.FILL, 0, 0);
	}

	/**
	 * 选择图片
	 */
	private void selectImage() {
		Intent intent = new Intent();

		// The picker asks for any image type.
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, IMAGE_REQUEST_CODE);
	}

	private void takePhote() {
		// create a file name for the captured picture
		fileName = "IMG_" + DateUtils.getNowDateString() + ".jpg";
		Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// tell the camera where to store the picture
		if (SDCardTools.hasSDCard()) {
			FileOperator fop = new FileOperator();
			String path = fop.getCameraPath();
			i.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(path, fileName)));
			// The saved name is how the camera branch of onActivityResult finds the file. Without
			// an SD card nothing is saved, so that branch finds an empty name and stops.
			Storage.save(this, FILENAME, fileName);
		} else {
			showToast("内存卡不存在");
		}
		startActivityForResult(i, CAMERA_REQUEST_CODE);
	}

	/**
	 * Turns a content Uri into a file path by reading the DATA column of the first row. Returns
	 * null when there is no cursor, no such column or no row, and the gallery branch then falls
	 * back to the resolver bitmap.
	 */
	protected String getAbsoluteImagePath(Uri uri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(uri, proj, null, null, null);
		if (cursor == null) {
			return null;
		}
		int column_index = cursor
				.getColumnIndex(MediaStore.Images.Media.DATA);
		if (column_index < 0 || !cursor.moveToFirst()) {
			return null;
		}
		return cursor.getString(column_index);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a nonzero result is handled; a cancelled pick or capture reports 0 and changes
		// nothing.
		if (resultCode != 0) {

			switch (requestCode) {
			case IMAGE_REQUEST_CODE: {
				ContentResolver resolver = getContentResolver();
				// 照片的原始资源地址
				Uri originalUri = data.getData();
				Bitmap original = null;
				try {
					// 使用ContentProvider通过URI获取原始图片
					original = MediaStore.Images.Media.getBitmap(resolver,
							originalUri);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				String p = getAbsoluteImagePath(originalUri);

				Bitmap tempbm;
				Bitmap bm;
				// With a file path, the image is read again through BitmapUtils and rotated by the
				// degree it reports, so original is only released afterwards.
				if (p != null) {
					int degree = BitmapUtils.getBitmapDegree(p);
					tempbm = BitmapUtils.getSmallBitmap(p);
					bm = BitmapUtils.rotateBitmapByDegree(tempbm, degree);
				} else {
					// Without a file path the bitmap read through the resolver is used as is.
					tempbm = original;
					bm = original;
				}
				// Each source image is copied into a new cache file rather than used in place, so
				// every path given to doWithPath is a file this screen wrote.
				File f = bm != null ? saveBimap2File(bm) : null;
				if (f != null) {
					doWithPath(f.getPath());
				} else {
					showToast("获取图片失败");
				}

				// 释放
				if (tempbm != null && !tempbm.isRecycled()) {
					tempbm.recycle();
				}
				if (bm != null && !bm.isRecycled()) {
					bm.recycle();
				}
				if (original != null && !original.isRecycled()) {
					original.recycle();
				}
				break;
			}
			case CAMERA_REQUEST_CODE: {
				// The stored name is cleared as soon as it is read so a later result cannot reuse
				// it; an empty name ends this case with no image.
				fileName = Storage.get(this, FILENAME);
				FileOperator fop = new FileOperator();
				String path = fop.getCameraPath();
				if (!TextUtils.isEmpty(fileName)) {
					Storage.save(this, FILENAME, "");
				} else {
					break;
				}

				int d = BitmapUtils.getBitmapDegree(path + fileName);
				Bitmap temp = BitmapUtils.getSmallBitmap(path + fileName);
				Bitmap bm = BitmapUtils.rotateBitmapByDegree(temp, d);
				File f = saveBimap2File(bm);
				if (f != null) {
					doWithPath(f.getPath());
				} else {
					showToast("获取图片失败");
				}
				// 释放
				if (temp != null && !temp.isRecycled()) {
					temp.recycle();
				}
				break;
			}
			case RESULT_REQUEST_CODE:
				if (data != null) {
					// Here the image arrives as a Bitmap in the "data" extra rather than as a
					// file, so it is saved to the cache like the others.
					if (data.getExtras() != null) {
						Bundle extras = data.getExtras();
						Bitmap b = extras.getParcelable("data");
						File f1 = saveBimap2File(b);
						if (f1 != null) {
							doWithPath(f1.getPath());
						} else {
							showToast("获取图片失败");
						}
						// 释放
						if (b != null && !b.isRecycled()) {
							b.recycle();
						}
					}
				}

				break;
			default:
				break;
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	public void doWithPath(String path) {
		// Decodes the saved file for the preview and records its path; imgPath is what OK uploads
		// and what MyTask hands back.
		bitmap = BitmapDecoder.decodeFile(path);
		iv_bill.setImageBitmap(bitmap);
		imgPath = path;
		System.out.println("imgPath1>>>>"+imgPath);
	}

	private File saveBimap2File(Bitmap bitmap) {
		// The name comes from the current time, e.g. <cache dir>/<DateUtils timestamp>.jpg, so
		// each save gets a new file.
		String path = BitmapCommonUtils.getDiskCacheDir(this, "");
		String tempName = DateUtils.getNowDateString() + ".jpg";
		path = path + "/" + tempName;
		return BitmapUtils.saveBitmap2File(bitmap, path);
	}

	@Override
	public void finish() {
		super.finish();
		// Every exit from this screen, including the one from MyTask, uses the left-push animation
		// pair.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * Runs only after the server accepted the upload. The progress is timed, not measured: 101
	 * steps of 30 ms each, about 3 s in all.
	 */
	public class MyTask extends AsyncTask<Void, Integer, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			for (int i = 0; i < 101; i++) {
				System.out.println("up load::"+i);
				progrees.setProgress(i);
				publishProgress(i);
				try {
					Thread.sleep(30);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				// At the last step, success "1" and imgPath go into the result and the screen
				// closes.
				if (i == 100) {
					mIntent = new Intent();
					mIntent.putExtra("success", "1");
					mIntent.putExtra("imgPath", imgPath);
					setResult(resultCode, mIntent);
					finish();
				}
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			tv_progress.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Void result) {
			tv_progress.setText("上传完毕");
			tv_progress.setVisibility(View.VISIBLE);
			super.onPostExecute(result);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			// values[0] is the step i published from doInBackground, from 0 to 100.
			int progress = values[0];
			tv_progress.setText("小票正在上传中..." + progress + "%");
			super.onProgressUpdate(values);
		}

	}

}
