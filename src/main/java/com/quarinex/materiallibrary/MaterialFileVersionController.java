/*
 * Builds versioned save paths for downloaded media under the public pictures directory and keeps a
 * version number per URL in KWCacher. Each path is the folder, then ver{n}_, then the file name
 * taken from the URL, where n is the cached version or 1. Videos go into a fixed subfolder; images
 * go into a subfolder named after the app package, with .jpg appended. saveFileVersion advances
 * the stored number.
 */
package com.quarinex.materiallibrary;

import android.app.Application;
import android.os.Environment;
import android.text.TextUtils;

import com.quarinex.component.cache.cacher.KWCacher;
import com.quarinex.component.cache.cacher.action.StringAction;
import com.quarinex.materiallibrary.util.FileUtils;

import java.io.File;

public class MaterialFileVersionController {

    public static MaterialFileVer getVideoSavePath(String picUrl) {
        File dirs = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (dirs == null) {
            return null;
        }
        MaterialFileVer mf = new MaterialFileVer();
        File videoFolder = new File(dirs, "rkhy");
        mf.folderPath = videoFolder.getAbsolutePath();
        String fileName = FileUtils.getFileName(picUrl);
        mf.pureFileName = fileName;
        // retrieveVersion returns only digits; e.g. with nothing cached it gives "1", and the path
        // ends in ver1_ plus the file name.
        String ver = retrieveVersion(picUrl);
        mf.currentVer = Integer.parseInt(ver);
        fileName = "ver" + ver + "_" + fileName;
        mf.savePath = new File(videoFolder, fileName).getAbsolutePath();
        return mf;
    }

    public static MaterialFileVer getImageSavePath(Application application, String picUrl) {
        File dirs = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (dirs == null) {
            return null;
        }
        MaterialFileVer mf = new MaterialFileVer();
        File videoFolder = new File(dirs, application.getPackageName());
        mf.folderPath = videoFolder.getAbsolutePath();
        String fileName = FileUtils.getFileName(picUrl);
        // E.g. a URL whose file name is abc becomes abc.jpg, saved as ver1_abc.jpg when no version
        // is cached.
        fileName = fileName+".jpg";
        mf.pureFileName = fileName;
        String ver = retrieveVersion(picUrl);
        mf.currentVer = Integer.parseInt(ver);
        fileName = "ver" + ver + "_" + fileName;
        mf.savePath = new File(videoFolder, fileName).getAbsolutePath();
        return mf;
    }

    /**
     * The cache key is ver_ plus the full URL; empty or non-digit values fall back to "1".
     */
    private static String retrieveVersion(String picUrl) {
        String key = "ver_" + picUrl;
        String ver = KWCacher.getInstance().get(new StringAction(key));
        if (TextUtils.isEmpty(ver) || !TextUtils.isDigitsOnly(ver)) {
            ver = "1";
        }
        return ver;
    }

    /**
     * Stores the number after fv's current version, so the next lookup for this URL returns it;
     * e.g. currentVer 1 stores 2.
     */
    public static void saveFileVersion(String picUrl, MaterialFileVer fv) {
        String key = "ver_" + picUrl;
        StringAction value = new StringAction(key, "" + fv.nextVersion());
        KWCacher.getInstance().put(value);
    }
}
