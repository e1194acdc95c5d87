/*
 * Extracts a zip file into a folder entry by entry, streaming each file through an 8 KiB buffer.
 */
package com.quarinex.appupdate.core.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZIPUtil {

    /**
     * Unpacks the zip into the folder (made if absent). An entry that would land outside the folder, or an
     * unreadable zip, throws.
     */
    public static void unZipFile(File zip, String folderPath) throws IOException {
        // Each entry's canonical path is compared against this canonical folder. With a raw folder
        // path that runs through a symlink or holds "..", every entry would fail the check.
        File folder = new File(folderPath).getCanonicalFile();
        try (ZipFile zipFile = new ZipFile(zip)) {
            for (Enumeration<? extends ZipEntry> entries = zipFile.entries(); entries.hasMoreElements(); ) {
                ZipEntry entry = entries.nextElement();
                File out = new File(folder, entry.getName()).getCanonicalFile();
                // The added separator stops a sibling such as /data/app2 from passing as inside
                // /data/app. It also makes an entry that resolves to the folder itself throw.
                if (!out.getPath().startsWith(folder.getPath() + File.separator)) {
                    throw new IOException("zip entry outside the folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // A file entry may come before its directory entry, so each file makes its parent
                // folders first.
                out.getParentFile().mkdirs();
                try (InputStream in = zipFile.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                    byte[] buffer = new byte[8192];
                    // Copies until read returns -1, overwriting any existing file at that path.
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        os.write(buffer, 0, n);
                    }
                }
            }
        }
    }
}
