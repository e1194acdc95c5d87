/*
 * Reconciles the online module list in a SettingModel with locally stored module metadata through
 * KWebModuleManager. Each online module is loaded from local files, queued for download, or queued
 * and cleared. After the loop, forced modules are cleared first and then the update pool is
 * loaded.
 */
package com.quarinex.hhc.kit;

import android.text.TextUtils;

import com.quarinex.hhc.cache.KWebModuleCache;
import com.quarinex.hhc.model.MetaModel;
import com.quarinex.hhc.model.SettingModel;
import com.quarinex.hhc.util.KWebLogUtils;

import java.util.List;

/**
 * @Description:配置文件分析器
 */
public class KWebConfigAnalysisor {
    /**
     * 对比配置参数
     */
     public void compareSettings(SettingModel netModel) {
        // With no online setting, every local module is loaded as it is, and this fallback is
        // recorded in the history list.
        if (netModel == null) {
            KWebLogUtils.i("线上settingModel为空," + "严格来说,不能加载本地所有模块");
            KWebModuleManager.loadAllLocalMeta();
            KWebModuleCache.getInstance().addTointerceptHistoryList("读取线上setting文件失败，所以启用本地所有模块缓存", "启用所有模块");
            return;
        }
        List<SettingModel.ModuleObj> moduleObjList;
        try {
            // A missing data object throws here and is caught, so, as with a null list, no module
            // is loaded at all.
            moduleObjList = netModel.getData().getModuleList();
            if (null == moduleObjList) {
                KWebLogUtils.i("线上settingModel读取到了，但是没有模块，不使用缓存");
                return;
            }
        } catch (Exception e) {
            KWebLogUtils.e("获取线上模块异常，不使用本地缓存", e);
            return;
        }
        KWebModuleCollect bigUpdateModuleCol = new KWebModuleCollect();//待更新的模块集合
        KWebModuleCollect clearUpdateModuleCol = new KWebModuleCollect();//待清理的模块集合
        //逐个对比线上线下模块
        for (SettingModel.ModuleObj netObj : moduleObjList) {
            MetaModel localeObj = KWebModuleManager.getMetaModule(netObj.getName());
            if (null == localeObj) {//如果本地没有
                KWebLogUtils.i("本地没有模块" + netObj.getName() + " 版本号:" + netObj.getVersion() + "因此加入到待更新池中");
                bigUpdateModuleCol.addModule(netObj);
                continue;
            }
            String localeVersion = localeObj.getVersion();
            String netVersion = netObj.getVersion();

            // 版本有变化
            if (!TextUtils.equals(localeVersion, netVersion)) {
                bigUpdateModuleCol.addModule(netObj);//无论是否需要强制更新，本地都要加入到待更新池中
                // Only forseupdate == 1 forces; any other value, such as 0 or 2, keeps serving the
                // old local files while the new version is queued.
                if (netObj.getForseupdate() != 1) {//没有强制要求更新，则直接映射老的
                    KWebLogUtils.i("网络模块" + netObj.getName() + " 版本号:" + netObj.getVersion() + "发生变化，因为非强制更新，所以映射本地模块");
                    KWebModuleCache.getInstance().addTointerceptHistoryList("非强制更新，所以从本地加载此模块", netObj.getName() + "_" + netObj.getVersion());
                    KWebModuleManager.loadModuleMeta(localeObj);
                } else {//如果需要强制更新,则不进行缓存替换
                    KWebLogUtils.i("网络模块" + netObj.getName() + " 版本号:" + netObj.getVersion() + "发生变化，因为强制更新，所以不映射老的，清理此模块");
                    clearUpdateModuleCol.addModule(netObj);
                }
            } else {
                KWebLogUtils.i("网络模块" + netObj.getName() + " 版本号:" + netObj.getVersion() + "没有发生变化，映射本地的");
                KWebModuleManager.loadModuleMeta(localeObj);
                KWebModuleCache.getInstance().addTointerceptHistoryList("比较后没有变化，所以从本地加载此模块", netObj.getName() + "_" + netObj.getVersion());
            }
        }
        //清理需要被强制更新的
        KWebModuleManager.clearModule(clearUpdateModuleCol.getModules());
        //加载需要更新的
        KWebModuleManager.loadModuleInUpdatePool(bigUpdateModuleCol.getModules());
    }
}
