/*
 * File helpers for React Native bundles. They resolve the app's external downloads directory
 * through RNApplicationDelegate, so init must run first. They also search a directory tree
 * depth-first by exact name or suffix, and delete a path recursively.
 */
package com.quarinex.react.util;

import android.os.Environment;
import android.text.TextUtils;

import com.quarinex.react.ui.RNApplicationDelegate;

import java.io.File;

public class RNFileUtils {

    /**
     * 获取RN的所有文件存放路径
     *
     * @return 下载目录
     */
    public static File getFileDir() {
        // May be null when external storage is unavailable, because getExternalFilesDir returns
        // null then.
        return RNApplicationDelegate.getInstance().getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
    }

    /**
     * 查找指定名字的文件
     *
     * @param filePath
     * @param fileName
     * @return 找到的文件, 未找到时为 null
     */
    public static File findFile(String filePath, String fileName) {
        // Empty arguments or a missing directory return null without touching the disk.
        File foundFile = null;
        if (TextUtils.isEmpty(filePath)) {
            return foundFile;
        }

        if (TextUtils.isEmpty(fileName)) {
            return foundFile;
        }

        File jsFileDir = new File(filePath);
        if (!jsFileDir.exists()) {
            return null;
        }
        File[] files = jsFileDir.listFiles();

        if (files.length <= 0) {
            return foundFile;
        }
        // Depth-first: a subdirectory is searched fully before later siblings. The first match in
        // listFiles order wins, and that order is not guaranteed.
        for (File file : files) {
            if (file.isDirectory()) {
                foundFile = findFile(file.getAbsolutePath(), fileName);
                if (foundFile != null) {
                    return foundFile;
                }
            } else {
                if (fileName.equals(file.getName())) {
                    return file;
                }
            }
        }

        return foundFile;
    }

    /**
     * 查找指定后缀的文件
     *
     * @param filePath
     * @param suffix
     * @return 找到的文件, 未找到时为 null
     */
    public static File findFileWithSuffix(String filePath, String suffix) {
        File foundFile = null;
        if (TextUtils.isEmpty(suffix)) {
            return foundFile;
        }

        if (TextUtils.isEmpty(filePath)) {
            return foundFile;
        }

        File jsFileDir = new File(filePath);
        if (!jsFileDir.exists()) {
            return null;
        }
        File[] files = jsFileDir.listFiles();

        if (files.length <= 0) {
            return foundFile;
        }
        // Same walk as findFile, but matches any file name ending with suffix, for example
        // ".android.jsbundle".
        for (File file : files) {
            if (file.isDirectory()) {
                foundFile = findFileWithSuffix(file.getAbsolutePath(), suffix);
                if (foundFile != null) {
                    return foundFile;
                }
            } else {
                if (file.getName().endsWith(suffix)) {
                    return file;
                }
            }
        }

        return foundFile;
    }

    /**
     * 清空文件中所有的文件
     *
     * @param legacyPath
     */
    public static void clearFiles(String legacyPath) {
        // Removes the path itself as well as its contents, so the directory no longer exists
        // afterwards.
        File file = new File(legacyPath);
        if (file.exists()) {
            deleteFile(file);
        }

    }

    /**
     * Children are deleted first, because File.delete does not remove a directory that still has
     * entries. Failed deletes are ignored.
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
