/*
 * Small static helpers for file paths and names, writing text to a file, and deleting files or
 * whole trees. Failures come back as false rather than exceptions.
 */
package com.quarinex.component.file;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.UUID;

/**
 * 文件读写与删除
 */
public class KWFileUtils {

    /**
     * 外部私有 files 目录（不可用时为内部 files 目录），以 / 结尾
     */
    public static String getExternalFilesPath(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * 时间戳加随机串的文件名，suffix 为扩展名（如 ".jpg"），可空
     */
    public static String createUniqueFileName(String suffix) {
        // The first 8 characters of a random UUID come after the millisecond timestamp. An empty
        // suffix leaves the name without an extension.
        String name = System.currentTimeMillis() + "_" + UUID.randomUUID().toString().substring(0, 8);
        return TextUtils.isEmpty(suffix) ? name : name + suffix;
    }

    /**
     * 以 UTF-8 写入文本，append 为 false 时覆盖
     */
    public static boolean writeTxtToFile(String content, String filePath, boolean append) {
        // A null content fails, but an empty string goes on to write an empty file.
        if (content == null || TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        File parent = file.getParentFile();
        // The result of mkdirs is not checked here. If the parent cannot be made, opening the
        // stream throws, and that throw becomes false.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // The stream always opens with the append flag, so append true adds to an existing file
        // and false truncates it first. try-with-resources closes the writer, flushing it on
        // success.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, append), "UTF-8")) {
            writer.write(content);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean deleteFiles(String path) {
        // A null or empty path is false without touching the disk.
        return !TextUtils.isEmpty(path) && deleteFiles(new File(path));
    }

    /**
     * 删除文件，或递归删除目录及其内容
     */
    public static boolean deleteFiles(File file) {
        // A missing file counts as failure, so deleting the same path twice returns false the
        // second time.
        if (file == null || !file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // The result for each child is ignored. If any child remains, the directory
                    // delete below fails and the method returns false.
                    deleteFiles(child);
                }
            }
        }
        return file.delete();
    }
}
