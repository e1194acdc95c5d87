package com.quarinex.album.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import androidx.core.content.FileProvider;
import android.text.TextUtils;

import com.quarinex.album.R;

import java.io.File;

public class AlbumSysPictureUtil {

    /**
     * Added to the package name to form the FileProvider authority, which must match the provider
     * authority declared for this app.
     */
    public static final String ALBUM_PROVIDER = ".albumprovider";

    private AlbumSysPictureUtil() {
    }

    public static Uri createFileUri(Context context, File file) {
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String auth = context.getPackageName() + ALBUM_PROVIDER;
            uri = FileProvider.getUriForFile(context, auth, file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    /**
     * 拍照
     *
     * @param activity
     * @param outPutPath 文件输出的路径
     */
    public static Uri takePictureFromCamera(Activity activity, String outPutPath, int forResult) {

        // Returns null without launching when the path is empty or its parent directory cannot be
        // made.
        if (TextUtils.isEmpty(outPutPath)) {
            return null;
        }

        File outputImage = new File(outPutPath);
        if (!checkDir(outputImage)) {
            return null;
        }

        Uri imageUri = null;
        try {
            imageUri = Uri.fromFile(outputImage);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri contentUri = createFileUri(activity, outputImage);
                // Grants the camera app read and write access to the content Uri so it can store
                // the picture.
                intent.setFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION );
                intent.putExtra( MediaStore.EXTRA_OUTPUT, contentUri );
            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            }
            activity.startActivityForResult(intent, forResult);
        } catch (ActivityNotFoundException e) {
            AlbumToast.toast(activity.getApplicationContext(), R.string.album_camera_invalid);
            imageUri = null;
        } catch (SecurityException e) {
            imageUri = null;
            AlbumToast.toast(activity.getApplicationContext(), R.string.album_camera_permission);
        } catch (Exception e) {
            imageUri = null;
            AlbumToast.toast(activity.getApplicationContext(), R.string.album_camera_error);
        }
        return imageUri;
    }

    public static Uri cropImage(Activity activity, String inputPath, String outputPath, int aspectX, int aspectY,
                                int outputX, int outputY, int requestCode) {
        // The path is converted with createFileUri, so on N and later it already has the content
        // scheme the other overload requires.
        File inputFile = new File(inputPath);
        Uri inputUri = createFileUri(activity, inputFile);
        return cropImage(activity, inputUri, outputPath, aspectX, aspectY, outputX, outputY, requestCode);
    }

    /**
     * 裁剪图片
     *
     * @param activity
     * @param inputUri   需要裁剪的原图路径
     * @param outputPath 裁剪后的图片路径
     * @param aspectX    x比例
     * @param aspectY    y比例
     * @param outputX    输出到文件的宽
     * @param outputY    输出到文件的高
     * @param requestCode 裁剪响应码
     */
    public static Uri cropImage(Activity activity, Uri inputUri, String outputPath, int aspectX, int aspectY,
                                int outputX, int outputY, int requestCode) {

        if (inputUri == null||TextUtils.isEmpty(outputPath)) {
            return null;
        }

        Uri outPutUri = null;
        Intent intent = new Intent("com.android.camera.action.CROP");
        outPutUri = Uri.fromFile(new File(outputPath));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if(inputUri.getScheme().equals("content")) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }else {
                throw new IllegalArgumentException("crop input uri must start with content");
            }
        }
        intent.setDataAndType(inputUri, "image/*");
        intent.putExtra("output", outPutUri);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        // 输出到文件的宽高
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("return-data", false); // 不通过bundle返回数据，结果写入输出文件
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        activity.startActivityForResult(intent, requestCode);
        return outPutUri;
    }

    /**
     * 检查图片输出目录，不存在时创建
     *
     * @return
     */
    private static boolean checkDir(File file) {
        // True when the parent directory already exists as a directory or was just created. False
        // for a null file, a path with no parent, a parent that is a plain file, a failed mkdirs
        // or any exception.
        boolean success = false;
        try {
            if (file != null) {
                File outDirFile = file.getParentFile();
                if (outDirFile != null) {
                    if (!outDirFile.exists()) {
                        success = outDirFile.mkdirs();
                    } else {
                        success = outDirFile.isDirectory();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

}
