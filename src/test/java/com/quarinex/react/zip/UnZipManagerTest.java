/*
 * Checks UnZipManager.unZipFile on archives built in a JUnit temporary folder. A good archive is
 * extracted under the destination, its path is returned and the zip file is deleted. A corrupt
 * file yields null and is left in place.
 */
package com.quarinex.react.zip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The unzip the RN bundle updates rest on (both BundleManagers). */
public class UnZipManagerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void unzipsIntoTheFolderOnlyAndDropsTheZip() throws Exception {
        File zip = tmp.newFile("bundle.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // Each entry's content is its own name, so the extracted file can be checked against
            // it. The second entry climbs one level with "..", and the test expects nothing to be
            // written at the temporary root.
            for (String name : new String[]{"hzw/index.android.jsbundle", "../outside.txt"}) {
                out.putNextEntry(new ZipEntry(name));
                out.write(name.getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        File dest = new File(tmp.getRoot(), "hzw_3");

        // On success the return value is exactly the destination path passed in.
        assertEquals(dest.getPath(), UnZipManager.unZipFile(zip.getPath(), dest.getPath()));
        assertEquals("hzw/index.android.jsbundle",
                new String(Files.readAllBytes(new File(dest, "hzw/index.android.jsbundle").toPath()), StandardCharsets.UTF_8));
        assertFalse(new File(tmp.getRoot(), "outside.txt").exists());
        assertFalse(zip.exists());
    }

    @Test
    public void aBrokenZipIsKeptAndGivesNoFolder() throws Exception {
        File zip = tmp.newFile("broken.zip");
        Files.write(zip.toPath(), "not a zip".getBytes(StandardCharsets.UTF_8));

        // A file that is not a zip gives a null result, and the zip itself must survive.
        assertNull(UnZipManager.unZipFile(zip.getPath(), new File(tmp.getRoot(), "x").getPath()));
        assertTrue(zip.exists());
    }
}
