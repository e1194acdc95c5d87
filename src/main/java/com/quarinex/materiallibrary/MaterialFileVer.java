/*
 * Versioned file location with folder, base name, current version and save path; nextVFile names
 * the next version ver{n+1}_name.
 */
package com.quarinex.materiallibrary;

import java.io.File;

public class MaterialFileVer {
    public String savePath;
    public int currentVer;
    public String folderPath;
    public String pureFileName;

    int nextVersion() {
        return currentVer + 1;
    }

    public File nextVFile() {
        return new File(folderPath, "ver" + nextVersion() + "_" + pureFileName);
    }
}
