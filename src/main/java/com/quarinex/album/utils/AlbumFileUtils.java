/*
 * Works out where the album saves files and creates the folder on demand. getSaveFolder picks a
 * base directory from the storage state and the caller's choice, appends an optional sub-folder
 * and makes sure a directory exists there. buildFilePath adds a file name on top, and
 * getUniquePicName produces names unlikely to collide.
 */
package com.quarinex.album.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.quarinex.album.AlbumApi;

import java.io.File;
import java.util.Random;

/**
 * SD卡工具类
 */
public class AlbumFileUtils {

    /**
     * True only when external storage is mounted read-write; when it is false, getSaveFolder falls
     * back to internal app files.
     */
    public static boolean checkSDCard() {
        return android.os.Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 获取SD卡根目录
     *
     * @return
     */
    public static String getSDCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * 根据应用的包名获取SDCard/android/data/
     *
     * @param context
     * @return
     */
    public static String getSDCardExternalFilesDirPath(Context context) {
        File file = context.getExternalFilesDir(null);
        // getExternalFilesDir can return null when shared storage is unavailable, and that null is
        // passed on to the caller.
        return file != null ? file.getAbsolutePath() : null;
    }

    /**
     * 获取私有的file路径
     *
     * @return
     */
    public static String getDataFilesPath(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    public static String buildFilePath(Context context, String folderName, String fileName) {
        return buildFilePath(context, folderName, fileName, false);
    }

    /**
     * 构造存储路径，自动判断sdcard和file目录
     *
     * @param context
     * @param fileName
     * @param alwaysSdcardRoot true=存在sdcard根目录，false=存在应用外部文件目录
     * @return
     */
    public static String buildFilePath(Context context, String folderName, String fileName, boolean alwaysSdcardRoot) {
        String savePath = null;
        File dirPathFile = getSaveFolder(context, folderName, alwaysSdcardRoot);
        savePath = dirPathFile.getAbsolutePath();
        // An empty file name returns just the folder path.
        if (!TextUtils.isEmpty(fileName)) {
            savePath += File.separator + fileName;
        }
        return savePath;
    }

    public static File getSaveFolder(Context context, String folderName, boolean alwaysSdcardRoot) {
        String dirPath = null;
        // With storage mounted, alwaysSdcardRoot selects the storage root plus the configured app
        // directory, and otherwise the app-specific external files directory. Unmounted storage
        // always uses internal files.
        if (AlbumFileUtils.checkSDCard()) {
            if (alwaysSdcardRoot) {
                dirPath = AlbumFileUtils.getSDCardPath();
                String sdCardAppDir = AlbumApi.getInstance().getSDCardAppDir();
                if (!TextUtils.isEmpty(sdCardAppDir)) {
                    dirPath += File.separator + sdCardAppDir;
                }
            } else {
                dirPath = AlbumFileUtils.getSDCardExternalFilesDirPath(context);
            }
        } else {
            dirPath = AlbumFileUtils.getDataFilesPath(context);
        }

        if (!TextUtils.isEmpty(folderName)) {
            dirPath += File.separator + folderName;
        }
        File dirPathFile = new File(dirPath);
        // A plain file sitting on the folder path is removed so mkdirs can create the directory in
        // its place.
        if (dirPathFile.exists() && !dirPathFile.isDirectory()) {
            dirPathFile.delete();
        }
        if (!dirPathFile.exists()) {
            dirPathFile.mkdirs();
        }
        return dirPathFile;
    }

    /**
     * @param type 图片类型
     * @return
     */
    public static String getUniquePicName(String type,String prefix) {
        // Builds prefix plus "_" (when a prefix is given), then the current millis, a random 0–999
        // and finally type as given, so type must carry its own dot. For example, prefix "img" and
        // type ".jpg" give "img_", then the digits, then ".jpg".
        StringBuilder sb = new StringBuilder();
        sb.append(TextUtils.isEmpty(prefix)?"":prefix+"_");
        sb.append(System.currentTimeMillis());
        sb.append(new Random().nextInt(1000));
        sb.append(type);
        return sb.toString();
    }

}
