/*
 * A web page activity that gives the page access to one screenshot file. startActivity passes the
 * page URL and the image path as intent extras, and onCreate keeps the path. When the page queries
 * the key "cut_screen_feedback", the file is decoded and returned as a Base64 JPEG string. When
 * the page sets that key, storage permission is requested and the file is deleted once it is
 * granted. Every other key goes straight to KidH5Activity.
 */
package com.quarinex.component.h5.mvp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.quarinex.component.h5.KidH5Activity;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.component.util.permissionreq.PermissionReq;
import com.quarinex.component.util.permissionreq.PermissionResult;
import com.quarinex.component.util.permissionreq.Permissions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public class CutScreenH5Activity extends KidH5Activity {

    private String filePath;

    /**
     * The path goes under "photo_path_url", which onCreate reads back. NEW_TASK lets callers start
     * this activity from a context that is not an Activity.
     */
    public static void startActivity(Context context, String url, String photoPath) {
        Intent intent = new Intent(context, CutScreenH5Activity.class);
        intent.putExtra("photo_path_url", photoPath);
        intent.putExtra("key_web_url", url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs the parent setup before reading the extra.
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            // The path may stay null if the extra is missing. kwQueryValueByKey and
            // kwSetKeyAndValue both check for that case.
            filePath = getIntent().getStringExtra("photo_path_url");
        }
    }

    /**
     * 将图片转换成Base64编码的字符串
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        // Stays null when the bitmap is null or compression throws, so a null input yields a null
        // string rather than an error.
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                // JPEG at quality 100 still drops any alpha channel, so transparent areas do not
                // survive.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                baos.flush();
                // Closing a ByteArrayOutputStream has no effect on its buffer, so toByteArray
                // below still returns the written bytes.
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                // Base64.DEFAULT breaks the output into lines, so the string contains newline
                // characters.
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public String kwQueryValueByKey(String key) {
        if (TextUtils.equals("cut_screen_feedback", key)) {
            try {
                if (!TextUtils.isEmpty(filePath)) {
                    // decodeFile returns null for a file it cannot read. That null is then
                    // returned as the result, and the call does not fall through to super.
                    Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                    return bitmapToBase64(bitmap);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached for any other key, for an empty path, or after an exception during decoding.
        return super.kwQueryValueByKey(key);
    }

    @Override
    public void kwSetKeyAndValue(String key, String value) {
        // The parent always sees the value first, whatever the key.
        super.kwSetKeyAndValue(key, value);
        if (TextUtils.equals("cut_screen_feedback", key) && !TextUtils.isEmpty(filePath)) {
            // The File is captured by the callback below and deleted only after permission is
            // granted; on denial it is kept.
            File file = new File(filePath);

            PermissionReq.with(this)
                    .permissions(Permissions.STORAGE[0], Permissions.STORAGE[1])
                    .result(new PermissionResult() {
                        @Override
                        public void onGranted(String[] permissions, int[] grantResults) {
                            deleteFile(file);
                        }

                        @Override
                        public void onDenied(String[] permissions, int[] grantResults) {

                        }
                    })
                    .request();

        }
    }

    /**
     * 删除文件夹
     *
     * @param file 文件或者文件夹
     */
    public void deleteFile(File file) {
        // Deletes recursively, depth first, so a directory's contents go before the directory
        // itself. A missing path only shows a toast.
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i]);
                }
            }
            // Removes the entry itself once any children have been deleted.
            file.delete();
        } else {
            KWInternal.getInstance().getToast().kwMakeToast(this, "文件不存在！");
        }
    }
}
