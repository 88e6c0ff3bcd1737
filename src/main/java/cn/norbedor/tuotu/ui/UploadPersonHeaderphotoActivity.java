/*
 * Lets the user choose a head photo from the album or camera, crop it to a 150x150 square, and
 * return its path. Both sources lead to startPhotoZoom. The crop result is saved to the disk
 * cache, its path is stored under "head_path" and it is shown in round_head_img. The save button
 * returns whatever path is stored, so a photo chosen in an earlier session also counts. The camera
 * file name passes through Storage under FILENAME between takePhoto and onActivityResult.
 */
package cn.norbedor.tuotu.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.norbedor.bitmap.core.BitmapCommonUtils;
import cn.norbedor.tuotu.R;
import cn.norbedor.tuotu.utils.BitmapUtils;
import cn.norbedor.tuotu.utils.DateUtils;
import cn.norbedor.tuotu.utils.FileOperator;
import cn.norbedor.tuotu.utils.SDCardTools;
import cn.norbedor.tuotu.utils.Storage;

import java.io.File;

public class UploadPersonHeaderphotoActivity extends Activity implements OnClickListener
{
    private ImageView iv_back_arrow;
    private ImageView iv_photo1, round_head_img;
    private TextView pt_save;
    /**
     * Request codes for the album, camera and crop activities, matched in onActivityResult.
     */
    private final int ALBUM_CODE = 10;
    private final String FILENAME = "filename";
    private final int TAKEPHOTO_CODE = 11;
    private final int PHOTOZOOM_CODE = 13;
    /**
     * Camera directory set by takePhoto. It is null if the activity was recreated meanwhile, which
     * the camera result branch allows for.
     */
    private String path;
    private String fileName;
    private String img_path;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initView();

    }

    private void initView()
    {
        setContentView(R.layout.activity_upload_headerphoto);
        iv_photo1 = (ImageView) findViewById(R.id.iv_photo);
        iv_back_arrow = (ImageView) findViewById(R.id.iv_back_arrow);
        round_head_img = (ImageView) findViewById(R.id.round_head_img);
        // Shows the head photo saved by a previous crop, if any.
        String headPath = Storage.get(this, "head_path");
        if (!"".equals(headPath))
        {
            Bitmap bm = BitmapFactory.decodeFile(headPath);
            round_head_img.setImageBitmap(bm);
        }
        pt_save = (TextView) findViewById(R.id.pt_save);

        iv_photo1.setOnClickListener(this);
        iv_back_arrow.setOnClickListener(this);
        pt_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.iv_back_arrow:
                finish();
                break;
            case R.id.iv_photo:
                uploadPhoto();
                break;
            case R.id.pt_save:
                // Reads the path from Storage, not from img_path, so nothing is returned and the
                // activity stays open until some crop has been saved.
                String imgPath = Storage.get(this, "head_path");
                if (imgPath != null && !"".equals(imgPath))
                {
                    Intent intent = new Intent();
                    intent.putExtra("img_path", imgPath);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;

            default:
                break;
        }

    }

    public void uploadPhoto()
    {
        // The custom layout replaces the window content after show(), so the lookups below find
        // views from dialog_head_portrait.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        final AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getWindow().setContentView(R.layout.dialog_head_portrait);
        TextView tvAblum = (TextView) dialog.findViewById(R.id.tvaAblum);
        TextView takePhoto = (TextView) dialog.findViewById(R.id.tvTakePhoto);
        Button cancle = (Button) dialog.findViewById(R.id.btn_cancle);

        tvAblum.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                album();
                dialog.dismiss();
            }
        });

        takePhoto.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                takePhoto();
                dialog.dismiss();
            }
        });

        cancle.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                dialog.dismiss();
            }
        });
    }

    public void album()
    {
        Intent intent = new Intent();
        /** 开启Pictures画面Type设定为image */
        intent.setType("image/*");
        /**
         * ACTION_GET_CONTENT跳转相册
         */
        intent.setAction(Intent.ACTION_GET_CONTENT);
        /** 取得相片后返回本画面 */
        startActivityForResult(intent, ALBUM_CODE);
    }

    public void takePhoto()
    {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The name is kept in Storage as well as in the field, so the result handler can recover
        // it.
        fileName = "IMG_" + DateUtils.getNowDateString() + ".jpg";
        if (SDCardTools.hasSDCard())
        { // 判断SD卡是否存在

            FileOperator fo = new FileOperator();
            path = fo.getCameraPath();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path, fileName)));
            Storage.save(this, FILENAME, fileName);
        }
        else
        {
            Toast.makeText(this, "内存不存在", Toast.LENGTH_SHORT).show();
        }
        // Without an SD card there is no output file and no stored name, so the camera result is
        // ignored.
        startActivityForResult(intent, TAKEPHOTO_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {

        // Every route goes through the crop step: album and camera results start a crop, and only
        // the crop result is saved. The branches test the data or the stored name; the camera
        // branch also tests resultCode.
        switch (requestCode)
        {
            case ALBUM_CODE:
                if (data != null)
                {
                    Uri uri = data.getData();
                    startPhotoZoom(uri);
                }
                break;
            case TAKEPHOTO_CODE:
                fileName = Storage.get(this, FILENAME);
                if (!TextUtils.isEmpty(fileName))
                {
                    Storage.save(this, FILENAME, "");
                    // path and fileName are joined as directory and child, as for the capture target.
                    File f = new File(path != null ? path : new FileOperator().getCameraPath(), fileName);
                    if (resultCode == RESULT_OK)
                    {
                        startPhotoZoom(Uri.fromFile(f));
                    }
                }
                break;
            case PHOTOZOOM_CODE:
                if (data != null && data.getExtras() != null)
                {
                    // The crop returns the bitmap inline; it is saved to a file and then shown by
                    // decoding that file.
                    Bitmap photo = data.getExtras().getParcelable("data");
                    File bt = saveBitmap2File(photo);
                    if (bt != null)
                    {
                        img_path = bt.getPath();
                        Storage.save(this, "head_path", img_path);
                        round_head_img.setImageBitmap(BitmapFactory.decodeFile(img_path));
                        Log.d("mmc", "------img_path---" + img_path);
                    }
                    else
                    {
                        // A duration of 0 is Toast.LENGTH_SHORT.
                        Toast.makeText(this, "失败", 0).show();
                    }
                    if (photo != null && !photo.isRecycled())
                    {
                        photo.recycle();
                    }
                }
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    public void startPhotoZoom(Uri uri)

    {
        // Square crop at 150x150, returned in the result intent under "data" because of
        // return-data.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTOZOOM_CODE);
    }

    /**
     * Saves under the app disk cache directory with a timestamp name; callers treat null as
     * failure.
     */
    public File saveBitmap2File(Bitmap b)
    {
        String path = BitmapCommonUtils.getDiskCacheDir(this, "");
        String tempName = DateUtils.getNowDateString() + ".jpg";
        path = path + "/" + tempName;
        return BitmapUtils.saveBitmap2File(b, path);

    }

    @Override
    public void finish()
    {
        // Every exit plays the same slide animation.
        super.finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
