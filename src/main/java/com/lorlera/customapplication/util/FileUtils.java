package com.lorlera.customapplication.util;

import com.lorlera.customapplication.common.AppContextWrapper;
import com.quarinex.component.file.KWFileUtils;
import com.quarinex.component.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The app's file helpers (saved pictures, the device id file): paths under the app's save folder
 * and whole-file text reads and writes (UTF-8).
 */
public class FileUtils {

    public static String getUniquePicName(String postfix, String prefix) {
        return Utils.getUniquePicName(postfix, prefix);
    }

    /** The path of fileName in the folder folderName of the app's save folder (made if absent). */
    public static String buildFilePath(String folderName, String fileName) {
        return Utils.buildFilePath(AppContextWrapper.getAppContextWrapper().getAppContext(), folderName, fileName);
    }

    public static String readFile(String path) throws IOException {
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    public static boolean writeTxtToFile(String text, String path, boolean append) {
        return KWFileUtils.writeTxtToFile(text, path, append);
    }
}
