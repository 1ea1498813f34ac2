package com.obtevo.base;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 选择图片的基类: 拍照或从相册选择, 图片压缩后保存到 showSelectPhotoDialog 传入的路径,
 * 再交给子类的 uploadImg 上传。
 */
public abstract class PhotoActivity extends BaseActivity {

    /** 从相册选择(避开子类自己使用的请求码) */
    protected static final int REQUEST_PHOTO_ALBUM = 0x7101;
    /** 拍照 */
    protected static final int REQUEST_PHOTO_CAMERA = 0x7102;

    /** 图片最长边 */
    private static final int MAX_SIDE = 1280;

    /** 图片保存的路径 */
    protected String imgPath;

    /**
     * 显示 拍照/相册 选择框, 图片保存到 savePath
     */
    public void showSelectPhotoDialog(String savePath) {
        imgPath = savePath;
        new AlertDialog.Builder(this)
                .setTitle("选择图片")
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            if (which == 0) {
                                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_PHOTO_CAMERA);
                            } else {
                                Intent intent = new Intent(Intent.ACTION_PICK);
                                intent.setType("image/*");
                                startActivityForResult(intent, REQUEST_PHOTO_ALBUM);
                            }
                        } catch (Exception e) {
                            Toast.makeText(PhotoActivity.this, "无法打开" + (which == 0 ? "相机" : "相册"), Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PHOTO_ALBUM && requestCode != REQUEST_PHOTO_CAMERA) {
            return;
        }
        if (resultCode != RESULT_OK || data == null || imgPath == null) {
            return;
        }
        try {
            Bitmap bitmap = null;
            if (requestCode == REQUEST_PHOTO_ALBUM) {
                if (data.getData() != null) {
                    bitmap = decode(data.getData());
                }
            } else if (data.getExtras() != null) {
                // 相机未指定输出文件时返回的图片
                Object o = data.getExtras().get("data");
                if (o instanceof Bitmap) {
                    bitmap = (Bitmap) o;
                }
            }
            if (bitmap == null) {
                showToast("图片读取失败");
                return;
            }
            save(bitmap, imgPath);
            uploadImg(imgPath);
        } catch (Exception e) {
            e.printStackTrace();
            showToast("图片读取失败");
        }
    }

    /** 按最长边缩小后读取图片 */
    private Bitmap decode(Uri uri) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = getContentResolver().openInputStream(uri);
        try {
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        in = getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    private void save(Bitmap bitmap, String path) throws Exception {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.flush();
        } finally {
            out.close();
        }
    }

    /**
     * 图片已保存到 imagePath, 子类上传
     */
    public abstract void uploadImg(String imagePath);
}
