/*
 * Builds folders under the app's private files or cache root, preferring the external private
 * directory and falling back to internal storage. Both methods append the optional folder and
 * subFolder and create the directories. The cache method also returns a path for a unique new file
 * there.
 */
package com.quarinex.component.file;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/**
 * 应用私有目录下的文件夹与文件路径（优先外部私有目录）
 */
public class KWAppPathManager {

    private static File root(Context context, boolean cache) {
        // getExternalFilesDir and getExternalCacheDir return null when external storage is
        // unavailable, which leads to the internal fallback below.
        File dir = cache ? context.getExternalCacheDir() : context.getExternalFilesDir(null);
        if (dir == null) {
            dir = cache ? context.getCacheDir() : context.getFilesDir();
        }
        return dir;
    }

    /**
     * files 下的 folder/subFolder 目录（会创建）；subFolder 可空
     */
    public static File getAppFileDir(Context context, String folder, String subFolder) {
        File dir = root(context, false);
        if (!TextUtils.isEmpty(folder)) {
            dir = new File(dir, folder);
        }
        if (!TextUtils.isEmpty(subFolder)) {
            dir = new File(dir, subFolder);
        }
        // The result of mkdirs is not checked, so the directory returned may not exist if creation
        // failed.
        dir.mkdirs();
        return dir;
    }

    /**
     * cache 下 folder/subFolder 目录里的一个新文件路径，文件名唯一，以 suffix 结尾
     */
    public static String getAppCacheFilePath(Context context, String folder, String subFolder, String suffix) {
        File dir = root(context, true);
        if (!TextUtils.isEmpty(folder)) {
            dir = new File(dir, folder);
        }
        if (!TextUtils.isEmpty(subFolder)) {
            dir = new File(dir, subFolder);
        }
        dir.mkdirs();
        // For folder "img", an empty subFolder and suffix ".jpg", this gives <cache
        // root>/img/<millis>_<8 chars>.jpg. Only the path is built; no file is created.
        return new File(dir, KWFileUtils.createUniqueFileName(suffix)).getAbsolutePath();
    }
}
