/*
 * Collects an ID number and three ID photos, which the toasts name as hand-held, front and back,
 * and returns them to the caller. Tapping a photo slot sets photoFlag and offers album or camera.
 * onActivityResult shrinks the chosen image, saves a copy to the disk cache and hands its path to
 * doWithPath, which fills the slot named by photoFlag. The confirm button checks the form with
 * verification, stores everything under "idcard_info" so init can restore it next time, and
 * finishes with the result.
 */
package cn.norbedor.tuotu.ui;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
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
 *上传身份证
 */
public class UploadIDCardActivity extends BaseActivity implements OnClickListener
{
    private EditText et_idcard_number;
    private ImageView iv_add_idcard1, iv_add_idcard2, iv_add_idcard3, title_bar_left_menu;
    private RelativeLayout top;
    private Button bt_ok;
    /**
     * Request codes that onActivityResult switches on, one per launched activity.
     */
    private final int IMAGE_REQUEST_CODE = 0;
    private final int CAMERA_REQUEST_CODE = 1;
    private final int RESULT_REQUEST_CODE = 2;
    /**
     * Storage key under which the camera file name is kept between launching the camera and
     * handling its result.
     */
    private final String FILENAME = "upload_image";
    /**
     * Index order matters: the dialog's click handler maps position 0 to the album and 1 to the
     * camera.
     */
    private String[] items =
    { "相册", "拍照" };
    private String fileName;
    private Bitmap bitmap;
    private String imgPath1, imgPath2, imgPath3;
    /**
     * Slot (1, 2 or 3) waiting for an image; while it is still -1, doWithPath decodes the file but
     * assigns it to no slot.
     */
    private int photoFlag = -1;
    /**
     * Passed to setResult when the form is confirmed; no shown code reassigns it.
     */
    private int resultCode = 0;
    Intent mIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_idcard);
        init();
    }

    private void init()
    {
        top = (RelativeLayout) findViewById(R.id.top);
        title_bar_left_menu = (ImageView) findViewById(R.id.title_bar_left_menu);
        et_idcard_number = (EditText) findViewById(R.id.et_idcard_number);
        iv_add_idcard1 = (ImageView) findViewById(R.id.iv_add_idcard1);
        iv_add_idcard2 = (ImageView) findViewById(R.id.iv_add_idcard2);
        iv_add_idcard3 = (ImageView) findViewById(R.id.iv_add_idcard3);
        bt_ok = (Button) findViewById(R.id.bt_ok);

        title_bar_left_menu.setOnClickListener(this);
        iv_add_idcard1.setOnClickListener(this);
        iv_add_idcard2.setOnClickListener(this);
        iv_add_idcard3.setOnClickListener(this);
        bt_ok.setOnClickListener(this);

        // Restores the string written by the confirm button, "number;path1;path2;path3". For
        // example "110...;/a.jpg;/b.jpg;/c.jpg" splits into four parts, indexed 0 to 3 below. This
        // relies on Storage.get returning a non-null string.
        String str = Storage.get(this, "idcard_info");
        if (!str.equals(""))
        {
            String[] info = str.split(";");
            et_idcard_number.setText(info[0]);
            imgPath1 = info[1];
            // decodeFile returns null when the file can no longer be decoded, which leaves the
            // slot without an image while its path is still set.
            Bitmap bm = BitmapFactory.decodeFile(info[1]);
            iv_add_idcard1.setImageBitmap(bm);
            imgPath2 = info[2];
            bm = BitmapFactory.decodeFile(info[2]);
            iv_add_idcard2.setImageBitmap(bm);
            imgPath3 = info[3];
            bm = BitmapFactory.decodeFile(info[3]);
            iv_add_idcard3.setImageBitmap(bm);
            System.out.println("idcard_info.>>>" + str);
        }

    }

    @Override
    protected void initView()
    {

    }

    private void selectImage()
    {
        Intent intent = new Intent();
        /* 开启Pictures画面Type设定为image */
        intent.setType("image/*");
        /*
         * ActionACTION_GET_CONTENT跳转相册
         */
        intent.setAction(Intent.ACTION_GET_CONTENT);
        /* 取得相片后返回本画面 */
        startActivityForResult(intent, IMAGE_REQUEST_CODE);
    }

    private void takePhote()
    {
        // The timestamp name is also saved to Storage, so the result handler reads it from there
        // rather than from the field.
        fileName = "IMG_" + DateUtils.getNowDateString() + ".jpg";
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (SDCardTools.hasSDCard())
        { // 判断SD卡是否存在

            FileOperator fo = new FileOperator();
            String path = fo.getCameraPath();
            i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path, fileName)));
            Storage.save(this, FILENAME, fileName);

        }
        else
        {
            showToast("内存卡不存在");
        }
        // Without an SD card the camera still opens, but with no output file and no stored name,
        // so the CAMERA_REQUEST_CODE branch finds an empty name and does nothing.
        startActivityForResult(i, CAMERA_REQUEST_CODE);
    }

    /**
     * 选择上传图片的方式
     */
    public void showSelectImageDialog(String message)
    {

        new AlertDialog.Builder(this).setTitle(message).setItems(items, new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                switch (which)
                {
                    case 0:
                        selectImage();
                        break;
                    case 1:
                        takePhote();
                        break;

                }
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        }).show();
    }

    // 获取到所需要的图片，保存并展示图片
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Every request code is handled alike unless the user cancelled.
        if (resultCode != RESULT_CANCELED)
        {
            switch (requestCode)
            {
                case IMAGE_REQUEST_CODE:
                {
                    ContentResolver resolver = getContentResolver();
                    Uri originalUri = data.getData();
                    try
                    {
                        MediaStore.Images.Media.getBitmap(resolver, originalUri);
                    }
                    catch (FileNotFoundException e1)
                    {
                        e1.printStackTrace();
                    }
                    catch (IOException e1)
                    {
                        e1.printStackTrace();
                    }

                    // Resolves the picked content URI to a file path so BitmapUtils2 can load a
                    // reduced bitmap from disk.
                    Bitmap b = BitmapUtils2.getSmallBitmap(getAbsoluteImagePath(originalUri));
                    File bt = saveBimap2File(b);
                    if (bt != null)
                    {
                        doWithPath(bt.getPath());
                    }
                    else
                    {
                        showToast("获取图片失败");
                    }

                    // The in-memory bitmap is no longer needed after saving, because doWithPath
                    // decodes its own copy from the saved file.
                    if (b != null && !b.isRecycled())
                    {
                        b.recycle();
                    }
                    break;
                }

                case CAMERA_REQUEST_CODE:
                    // The stored name is read and then cleared, so a later camera result without a
                    // fresh capture is ignored.
                    fileName = Storage.get(this, FILENAME);
                    FileOperator fo = new FileOperator();
                    String path = fo.getCameraPath();
                    if (!TextUtils.isEmpty(fileName))
                    {
                        Storage.save(this, FILENAME, "");
                        Bitmap b = BitmapUtils2.getSmallBitmap(path + fileName);
                        File bt = saveBimap2File(b);
                        if (bt != null)
                        {

                            doWithPath(bt.getPath());
                        }
                        else
                        {
                            showToast("获取图片失败");
                        }
                        if (b != null && !b.isRecycled())
                        {
                            b.recycle();
                        }
                    }
                    break;

                // Result of the crop started by startPhotoZoom, which returns the cropped bitmap
                // inline under the "data" extra.
                case RESULT_REQUEST_CODE:
                    if (data != null && data.getExtras() != null)
                    {
                        Bitmap photo = data.getExtras().getParcelable("data");
                        File bt = saveBimap2File(photo);
                        if (bt != null)
                        {
                            doWithPath(bt.getPath());
                        }
                        else
                        {
                            showToast("获取图片失败");
                        }
                        if (photo != null && !photo.isRecycled())
                        {
                            photo.recycle();
                        }
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 图片裁剪
     */
    public void startPhotoZoom(Uri uri)

    {
        // Asks a crop activity for a square (1:1) 480x480 crop, returned as a bitmap in the result
        // intent rather than as a file.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        intent.putExtra("outputX", 480);
        intent.putExtra("outputY", 480);

        intent.putExtra("return-data", true);
        startActivityForResult(intent, RESULT_REQUEST_CODE);
    }

    /**
     * Shared end point of every image route. It decodes the saved file, shows it in the slot
     * chosen by photoFlag and records the path that verification and the confirm button read.
     */
    public void doWithPath(String path)
    {
        bitmap = BitmapDecoder.decodeFile(path);
        if (photoFlag == 1)
        {
            iv_add_idcard1.setImageBitmap(bitmap);
            imgPath1 = path;
        }

        if (photoFlag == 2)
        {
            iv_add_idcard2.setImageBitmap(bitmap);
            imgPath2 = path;
        }

        if (photoFlag == 3)
        {
            iv_add_idcard3.setImageBitmap(bitmap);
            imgPath3 = path;
        }
    }

    /**
     * Writes the bitmap under the app disk cache directory with a timestamp file name; callers
     * treat a null return as failure.
     */
    private File saveBimap2File(Bitmap b)
    {
        String path = BitmapCommonUtils.getDiskCacheDir(getApplicationContext(), "");
        String tempName = DateUtils.getNowDateString() + ".jpg";
        path = path + "/" + tempName;
        return BitmapUtils2.saveBitmap2File(b, path);
    }

    /**
     * Looks up the file path in the MediaStore DATA column. If there is no cursor, no such column
     * or no row, it falls back to the URI's own path.
     */
    protected String getAbsoluteImagePath(Uri uri)
    {
        String[] proj =
        { MediaStore.Images.Media.DATA };
        Cursor cursor = managedQuery(uri, proj, null, null, null);
        if (cursor == null)
        {
            return uri.getPath();
        }

        int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        if (column_index < 0 || !cursor.moveToFirst())
        {
            return uri.getPath();
        }
        return cursor.getString(column_index);
    }

    @Override
    protected void resume()
    {

    }

    @Override
    public void destroy()
    {

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.title_bar_left_menu:
                finish();
                break;
            // Nothing is saved or returned unless all four fields pass verification.
            case R.id.bt_ok:
                if (verification())
                {
                    // Stored order puts the number first, matching how init splits it.
                    String person = et_idcard_number.getText().toString() + ";" + imgPath1 + ";" + imgPath2 + ";" + imgPath3;
                    Storage.save(this, "idcard_info", person);
                    mIntent = new Intent();
                    // The result extra uses a different order from the stored one: the three paths
                    // first, then the number. The caller must split it that way.
                    mIntent.putExtra("idcard_info", imgPath1 + ";" + imgPath2 + ";" + imgPath3 + ";" + et_idcard_number.getText().toString());
                    setResult(resultCode, mIntent);
                    finish();
                }
                break;
            case R.id.iv_add_idcard3:
                photoFlag = 3;
                showSelectImageDialog("请选择上传方式");
                break;
            case R.id.iv_add_idcard2:
                photoFlag = 2;
                showSelectImageDialog("请选择上传方式");
                break;
            case R.id.iv_add_idcard1:
                photoFlag = 1;
                showSelectImageDialog("请选择上传方式");
                break;
        }
    }

    /**
     * 验证身份证号、照片是否正确
     */
    public boolean verification()
    {
        // The trimmed number must be 18 or 19 characters. For example "  1234" is not empty, but
        // it trims to length 4 and is rejected. Checks run in order, and only the first failure is
        // shown.
        if (TextUtils.isEmpty(et_idcard_number.getText().toString()) || (et_idcard_number.getText().toString().trim().length() < 18)
                || (et_idcard_number.getText().toString().trim().length() > 19))
        {
            showToast("身份证号码不正确");
        }
        else if (TextUtils.isEmpty(imgPath1))
        {
            showToast("请上传手持身份证照");
        }
        else if (TextUtils.isEmpty(imgPath2))
        {
            showToast("请上传身份证正面照");
        }
        else if (TextUtils.isEmpty(imgPath3))
        {
            showToast("请上传身份证背面照");
        }
        else
        {
            return true;
        }
        return false;
    }

    @Override
    public void finish()
    {
        // Every exit, including the back arrow and confirm, plays the same slide animation.
        super.finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
