/*
 * Extracts every entry of a zip archive under a destination directory and deletes the archive when
 * extraction succeeds. It returns destDir on success and null on any IOException, in which case
 * the archive stays on disk.
 */
package com.quarinex.react.zip;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class UnZipManager {

    public static String unZipFile(String srcZipPath, String destDir) {
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(srcZipPath);
            // The canonical root is the reference for the containment check on each entry.
            File destRoot = new File(destDir).getCanonicalFile();
            Enumeration<?> zipList = zipFile.entries();
            ZipEntry entry = null;
            String szName = "";
            while (zipList.hasMoreElements()) {
                entry = ((ZipEntry) zipList.nextElement());
                szName = entry.getName();
                String path = destDir + "/" + szName;
                // 跳过解压后会落在目标目录之外的条目
                if (!new File(path).getCanonicalPath().startsWith(destRoot.getPath() + File.separator)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    File folder = new File(destDir + "/" + szName);
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }
                } else {
                    File extractFromFile = new File(path);
                    if (!extractFromFile.exists()) {
                        // Creates the parent folder for files listed without a directory entry.
                        // For example, "dest/js/main.bundle" trims to "dest/js".
                        path = path.substring(0, path.lastIndexOf("/"));
                        File file = new File(path);
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                    }

                    // Existing files are overwritten, and content is copied in 1 KB chunks until
                    // read returns -1.
                    BufferedOutputStream bos = new BufferedOutputStream(
                            new FileOutputStream(destDir + "/" + szName));
                    BufferedInputStream bis = new BufferedInputStream(
                            zipFile.getInputStream(entry));

                    int readCount = 0;
                    byte[] buf = new byte[1024];
                    readCount = bis.read(buf);//读取内容写入output中
                    while (readCount != -1) {
                        bos.write(buf, 0, readCount);
                        readCount = bis.read(buf);
                    }
                    bos.close();
                }
            }
            // The archive is closed before it is deleted, and the finally block then closes it a
            // second time.
            zipFile.close();
            File zip = new File(srcZipPath);
            zip.delete();
            return destDir;
        } catch (IOException e) {
        } finally {
            try {
                if (zipFile != null) {
                    zipFile.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached only after an IOException, because the success path returns inside the try.
        return null;
    }
}
