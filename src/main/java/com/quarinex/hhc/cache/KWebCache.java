/*
 * Deletes a module's unpacked cache directory under KWebConfig.CONFIG_ROOTPATH, either together
 * with its sibling .zip archive or with the archive left in place; callers reach it through a
 * lazily created singleton.
 */
package com.quarinex.hhc.cache;

import android.text.TextUtils;

import com.quarinex.hhc.kit.KWebConfig;
import com.quarinex.hhc.util.FileUtils;

import java.io.File;

/**
 * 缓存管理类
 */
public class KWebCache {
    private static KWebCache instance;

    private KWebCache() {
    }

    /**
     * Creates the single instance on the first call and returns the same one afterwards.
     */
    public static KWebCache getInstance() {
        if (null == instance) {
            instance = new KWebCache();
        }
        return instance;
    }

    /**
     * 清除缓存
     */
    public void removeModuleCache(String moduleName) {
        // A null or empty name does nothing; without this check the path would be the cache root
        // plus a separator, and the whole root would be deleted.
        if (!TextUtils.isEmpty(moduleName)) {
            String moduleFilePath = KWebConfig.CONFIG_ROOTPATH + File.separator + moduleName;
            // For module "home" the archive is <root>/home.zip, which sits beside the <root>/home
            // directory.
            String zipFilePath = moduleFilePath + ".zip";
            File moduleFile = new File(moduleFilePath);
            FileUtils.deleteFile(moduleFile);
            FileUtils.deleteFile(zipFilePath);
        }
    }

    public void removeModuleCacheNoZip(String moduleName) {
        if (!TextUtils.isEmpty(moduleName)) {
            String moduleFilePath = KWebConfig.CONFIG_ROOTPATH + File.separator + moduleName;
            File moduleFile = new File(moduleFilePath);
            FileUtils.deleteFile(moduleFile);
        }
    }
}
