package com.quarinex.hhc.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Unzips a downloaded module zip into the module's folder.
 */
public class ZIPUtil {

    public static void unZipFile(File zipFile, String folderPath) throws IOException {
        File dir = new File(folderPath);
        dir.mkdirs();
        FileUtils.unzipFile(dir, new FileInputStream(zipFile));
    }
}
