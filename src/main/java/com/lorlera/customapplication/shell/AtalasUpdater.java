package com.lorlera.customapplication.shell;

import android.app.Application;
import android.content.Context;

import com.lorlera.customapplication.common.AppContextWrapper;
import com.quarinex.framework.log.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Applies a hot-deploy bundle that BundleUpdater downloaded and unzipped: its files are installed
 * into the app's bundle folder (replacing the previous ones), the bundle's name is kept as the
 * installed one, and the app is marked to restart once it goes to the background, when the new
 * bundle takes effect. An empty or missing folder, or the bundle installed already, changes nothing.
 */
public class AtalasUpdater {

    static final String BUNDLE_DIR = "hotdeploy_bundles";
    static final String PREFS = "hotdeploy";
    static final String KEY_INSTALLED = "installed_bundle";

    public static void update(String path, Application application) {
        File source = path == null ? null : new File(path);
        File[] files = source == null ? null : source.listFiles();
        if (files == null || files.length == 0) {
            LogUtils.i("hot-deploy bundle is empty: " + path);
            return;
        }
        // the bundle installed already (each start downloads the version's bundle again): nothing to install or restart for
        if (source.getName().equals(application.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_INSTALLED, null))) {
            return;
        }
        File target = application.getDir(BUNDLE_DIR, Context.MODE_PRIVATE);
        try {
            clear(target);
            copy(source, target);
        } catch (IOException e) {
            LogUtils.e("hot-deploy bundle install failed", e);
            clear(target);
            return;
        }
        application.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY_INSTALLED, source.getName()).apply();
        AppContextWrapper.getAppContextWrapper().setAtalasNeedRestart(true);
    }

    private static void copy(File from, File to) throws IOException {
        File[] files = from.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            File dest = new File(to, file.getName());
            if (file.isDirectory()) {
                if (!dest.mkdirs() && !dest.isDirectory()) {
                    throw new IOException("can't make " + dest);
                }
                copy(file, dest);
            } else {
                try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(dest)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        }
    }

    private static void clear(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                clear(file);
            }
            file.delete();
        }
    }
}
