/*
 * Saves a Bitmap as a JPEG in a picture folder, registers it with the media scanner and can show a
 * toast with the result. The four-argument saveBitmapToSD names the file.
 * FileUtil.buildPicturePath picks the folder: the public Pictures subfolder if it can be made,
 * otherwise an app folder chosen by getSaveFolder. The two-argument overload then writes the
 * bytes. ToastUtil hands messages to the toast held by KWInternal and does nothing when either one
 * is missing.
 */
package com.quarinex.kwmodelvideoandimage.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.quarinex.component.internal.KWInternal;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

public class KWVideoAndImageUtil {

    public static final String APP_FOLDER = "quarinex";
    public static final String ICON_PIC_DIR = "lorlera";

    public static class FileUtil {

        /**
         * Asks the media scanner to index the file at path. The mime type is null, so the scanner
         * infers it from the file extension.
         */
        private static void scanFile(final Context context, final String path, String fileName) {
            MediaScannerConnection.scanFile(context, new String[]{path}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {

                        @Override
                        public void onScanCompleted(String paramString, Uri paramUri) {
                        }
                    });
        }

        /**
         * Builds prefix_ + millis + random 0–999 + suffix. For example, "kw", time 1000, random 42
         * and ".jpg" give kw_100042.jpg. An empty prefix drops the underscore, and the random part
         * is not padded.
         */
        public static String getUniquePicName(String suffix, String prefix) {
            return (TextUtils.isEmpty(prefix) ? "" : prefix + "_") + System.currentTimeMillis() + new Random().nextInt(1000) + suffix;
        }

        /**
         * Prefers the public Pictures subfolder and falls back to buildFilePath only when
         * getSDPicturePath returns null or empty. An empty fileName yields the bare folder path.
         */
        public static String buildPicturePath(Context context, String dirName, String fileName, boolean isSdCardRoot) {
            String sdpicturePath = getSDPicturePath(dirName);
            if (!TextUtils.isEmpty(sdpicturePath)) {
                if (!TextUtils.isEmpty(fileName)) {
                    sdpicturePath += File.separator + fileName;
                }

            } else {
                sdpicturePath = FileUtil.buildFilePath(context, dirName, fileName, isSdCardRoot);
            }
            return sdpicturePath;
        }

        /**
         * Creates the subfolder with mkdir, not mkdirs. If it cannot be made, null is returned, so
         * buildPicturePath falls back to the app's own folder.
         */
        public static String getSDPicturePath(String dirName) {
            String picturePath = null;
            File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (file != null) {
                picturePath = file.getAbsolutePath();
                file = new File(picturePath, dirName);
                if (!file.exists()) {
                    file.mkdir();
                }
                // Existence alone is not enough: a plain file with this name also makes the method
                // return null.
                return file.isDirectory() ? file.getAbsolutePath() : null;
            }
            return null;
        }

        public static String buildFilePath(Context context, String path,
                                    String fileName, boolean isSdCardRoot) {
            File folder = getSaveFolder(context, path, isSdCardRoot);
            String newPath = folder.getAbsolutePath();
            if (!TextUtils.isEmpty(fileName)) {
                newPath += File.separator + fileName;
            }

            return newPath;
        }

        /**
         * Picks the base folder. With storage mounted, isSdCardRoot selects the external root plus
         * APP_FOLDER; otherwise it uses the app's external files dir. Without mounted storage it
         * uses the internal files dir. A non-empty path is then appended.
         */
        public static File getSaveFolder(Context context, String path, boolean isSdCardRoot) {
            String saveFolderPath;
            if (checkSDcard()) {
                if (isSdCardRoot) {
                    saveFolderPath = getSDCardPath() + File.separator
                            + APP_FOLDER;
                } else {
                    saveFolderPath = getSDCardExternalFilesDirPath(context);
                }
            } else {
                saveFolderPath = getDataFilesPath(context);
            }

            if (!TextUtils.isEmpty(path)) {
                saveFolderPath += File.separator + path;
            }

            File saveFolder = new File(saveFolderPath);
            // A plain file at the folder path is deleted first, so mkdirs can create a directory
            // in its place.
            if (saveFolder.exists() && !saveFolder.isDirectory()) {
                saveFolder.delete();
            }
            if (!saveFolder.exists()) {
                saveFolder.mkdirs();
            }
            return saveFolder;
        }

        /**
         * 检查是否正常连接SD卡
         */
        public static boolean checkSDcard() {
            boolean hasStoreCard = false;
            String storageState = Environment.getExternalStorageState();
            // Only MEDIA_MOUNTED counts, so a read-only mount returns false and saves go to
            // internal storage.
            if (Environment.MEDIA_MOUNTED.equals(storageState)) {
                hasStoreCard = true;
            }
            return hasStoreCard;
        }

        public static String getSDCardPath() {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }

        public static String getSDCardExternalFilesDirPath(Context context) {
            String sdCardPath = null;
            // Passing null asks for the root of the app-specific external files directory; the
            // platform returns null when that storage is unavailable, and so does this method.
            File file = context.getExternalFilesDir(null);
            if (file != null) {
                sdCardPath = file.getAbsolutePath();
            }
            return sdCardPath;
        }

        public static String getDataFilesPath(Context context) {
            String path = context.getFilesDir().getAbsolutePath();
            return path;
        }
    }

    /**
     * Passes isRoot false, which only matters when the public Pictures folder cannot be used.
     */
    public static Boolean saveBitmapToSD(Context context, Bitmap bitmap, boolean showToast) {
        return saveBitmapToSD(context, bitmap, false, showToast);
    }

    public static Boolean saveBitmapToSD(Context context, Bitmap bitmap, boolean isRoot,
                                         boolean showToast) {
        // This relative path resolves against the process working directory; the location actually
        // written comes from buildPicturePath below.
        File file = new File(ICON_PIC_DIR);
        if (!file.exists()) {
            file.mkdirs();
        }
        String name = FileUtil.getUniquePicName(".jpg", "kw");
        String filePath = FileUtil.buildPicturePath(context, ICON_PIC_DIR, name, isRoot);
        // Returns false for a null bitmap or a path that cannot be opened, so both cases reach the
        // failure branch.
        boolean isSaved = KWVideoAndImageUtil.saveBitmapToSD(filePath, bitmap);
        if (isSaved) {
            if (showToast) {
                ToastUtil.kwMakeToast(context, "图片已保存到\r\n" + filePath);
            }
            // Scanning runs only after a successful write, so the scanner sees the finished file.
            FileUtil.scanFile(context, filePath, name);
        } else {
            if (showToast) {
                ToastUtil.kwMakeToast(context, "图片保存失败");
            }
        }
        return isSaved;
    }

    /**
     * Writes a JPEG at quality 100 and returns compress's result. A FileNotFoundException, such as
     * a missing folder, is printed and the method returns false. The stream is flushed and closed
     * in finally whether or not compress succeeded.
     */
    public static boolean saveBitmapToSD(String filePathAndName, Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        FileOutputStream fos = null;
        boolean isSaved = false;
        try {
            fos = new FileOutputStream(filePathAndName);
            isSaved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return isSaved;
    }

    public static class ToastUtil {

        public static void kwMakeToast(Context context, String msg) {
            // Does nothing when KWInternal or its toast is missing, so callers need no checks of
            // their own.
            if (KWInternal.getInstance() != null && KWInternal.getInstance().getToast() != null) {
                KWInternal.getInstance().getToast().kwMakeToast(context, msg);
            }
        }

        /**
         * Same as the string version but takes a resource id, which the toast resolves.
         */
        public static void kwMakeToast(Context context, int msgId) {
            if (KWInternal.getInstance() != null && KWInternal.getInstance().getToast() != null) {
                KWInternal.getInstance().getToast().kwMakeToast(context, msgId);
            }
        }
    }
}
