/*
 * File helpers for the app's external Downloads directory: recursive depth-first lookups by exact
 * name or by suffix, and recursive deletion.
 */
package com.branero.rn.util;

import android.os.Environment;
import android.text.TextUtils;

import com.branero.rn.RNApplicationDelegate;

import java.io.File;

public class RNFileUtils {

    /**
     * Resolved through the context held by RNApplicationDelegate, inside the app-specific external
     * storage area.
     */
    public static File getFileDir() {
        return RNApplicationDelegate.getInstance().getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
    }

    /**
     * Depth-first search: a subdirectory is searched fully before later siblings, and the first
     * match wins, so with duplicate names the result depends on listFiles order, which is not
     * sorted. An empty path or name, a missing path, or a path that is a plain file all give null.
     */
    public static File findFile(String path, String fileName) {
        if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(fileName)) {
            File file = new File(path);
            if (file.exists()) {
                File[] files = file.listFiles();
                if (files != null && files.length > 0) {

                    for (File childFile : files) {
                        if (childFile.isDirectory()) {
                            File findedFile = findFile(childFile.getAbsolutePath(), fileName);
                            if (findedFile != null) {
                                return findedFile;
                            }
                        } else {
                            if (fileName.equals(childFile.getName())) {
                                return childFile;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Same walk as findFile but matches by name ending, e.g. suffix ".android.jsbundle" matches
     * "index.android.jsbundle"; a directory with such a name is only descended into, never
     * returned.
     */
    public static File findFileWithSuffix(String path, String suffix) {
        if (!TextUtils.isEmpty(suffix) && !TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                File[] files = file.listFiles();
                if (files != null && files.length > 0) {

                    for (File childFile : files) {
                        if (childFile.isDirectory()) {
                            File findedFile = findFileWithSuffix(childFile.getAbsolutePath(), suffix);
                            if (findedFile != null) {
                                return findedFile;
                            }
                        } else {
                            if (childFile.getName().endsWith(suffix)) {
                                return childFile;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * 删除目录及其下的所有文件
     */
    public static void clearFiles(String dirPath) {
        File file = new File(dirPath);
        if (!file.exists()) {// 判断目录是否存在
            return;
        }
        deleteFile(file);
    }

    /**
     * Children are deleted before the directory itself because File.delete fails on a non-empty
     * directory; a plain file is just deleted.
     */
    public static void deleteFile(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                deleteFile(files[i]);
            }
        }
        file.delete();
    }
}
