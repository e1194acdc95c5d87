/*
 * Helpers for deleting files and making sure a directory path exists; the log utility uses them to
 * prepare and prune its folders.
 */
package com.lorlera.customapplication.auto.util;

import java.io.File;

public class RkAutoFileUtils {

    /**
     * 删除文件
     */
    public static void deleteSingleFile(File file) {
        // 如果文件存在，则直接删除
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    /**
     * 递归删除文件或文件夹
     */
    public static void deleteFileList(File file) {
        // Recurses into directories and deletes only the non-directory entries.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (File f : files) {
                deleteFileList(f);
            }
        } else {
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * True if the path already existed; otherwise it creates the directories and returns false.
     */
    public static boolean checkFileCreate(String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
            return false;
        }
        return true;
    }

}
