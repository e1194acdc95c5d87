/*
 * Holds the modules waiting to be downloaded, keyed by name, and picks which of them to fetch now.
 * setUpdateModuleMap fills the pool, getActivityModule reads it for downloads, and removeModule,
 * clearModule or placeModuleToLast trim it. placeModuleToLast counts retries and gives a module a
 * new index from a shared counter. The singleton registers itself for network changes when it is
 * created. On reconnect it starts a download-only check when modules are still pending and no
 * check is running.
 */
package com.quarinex.hhc.kit;

import android.text.TextUtils;

import com.quarinex.hhc.enums.NetType;
import com.quarinex.hhc.listener.NetChangeListener;
import com.quarinex.hhc.listener.NetChangeListenerPool;
import com.quarinex.hhc.model.SettingModel;
import com.quarinex.hhc.util.KWebLogUtils;
import com.quarinex.hhc.util.NetWorkUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 更新模块池,记录线上对比出来的模块信息列表
 */
public class UpdateModulePool implements NetChangeListener {
	private static UpdateModulePool mInstance;
	/**
	 * Counting from a retry value of 0, a module can be requeued three times; the fourth
	 * placeModuleToLast call removes it.
	 */
	private static final int maxRetry = 3;
	private ConcurrentHashMap<String, SettingModel.ModuleObj> mUpdateModuleMap;
	/**
	 * Shared counter for indexes: getActivityModule resets it to the last sorted module's index,
	 * and placeModuleToLast increments it.
	 */
	private static int index = 0;

	public static UpdateModulePool getInstance() {
		if (mInstance == null) {
			mInstance = new UpdateModulePool();
			// init creates the map and registers the listener, so every method that touches the
			// map depends on the instance coming from getInstance.
			mInstance.init();
		}
		return mInstance;
	}

	private UpdateModulePool() {

	}

	/**
	 * 设置新的模块下载列表
	 */
	public void setUpdateModuleMap(Map<String, SettingModel.ModuleObj> moduleMap) {
		// A null map leaves the pool untouched; otherwise its contents are replaced, not merged.
		if (moduleMap != null) {
			mUpdateModuleMap.clear();
			mUpdateModuleMap.putAll(moduleMap);
		}
	}


	/**
	 * 清空模块列表,即所有模块已经更新完毕
	 */
	public void clearModuleMap() {
		mUpdateModuleMap.clear();
	}

	/**
	 * 删除特定模块
	 *
	 * @param moduleName
	 */
	public void removeModule(String moduleName) {
		if (!TextUtils.isEmpty(moduleName)) {
			mUpdateModuleMap.remove(moduleName);
		}

	}


	/**
	 * 将模块放入末尾
	 *
	 * @param moduleName
	 */
	public void placeModuleToLast(String moduleName) {
		if (!TextUtils.isEmpty(moduleName)) {
			SettingModel.ModuleObj info = mUpdateModuleMap.get(moduleName);
			// Each requeue raises retry by one: retry 2 becomes 3 with a fresh index, while a
			// module already at 3 is removed instead.
			int retry = info.getRetry();
			if (retry + 1 > maxRetry) {
				KWebLogUtils.i("超过最大重试次数，从更新池移除模块" + info.getName() + "版本号:" + info.getVersion());
				removeModule(moduleName);
			} else {
				// Pre-increment, so the module gets a value one above the current counter.
				info.setIndex(++UpdateModulePool.index);
				info.setRetry(retry + 1);
			}
		}
	}


	private void init() {
		mUpdateModuleMap = new ConcurrentHashMap<>();
		NetChangeListenerPool.addListener(this);
	}


	@Override
	public void netStateChanged(NetType netType) {
		//网络状态发生变化，更新模块下载池
		if (netType != NetType.TYPE_DISCONNECT) {
			KWebLogUtils.i("检测到网络变化，当前为连接状态");
			// A download-only check (checkXml false) starts only when no check is running and
			// modules remain; otherwise the pending count is just logged.
			if (!KWebConfigCheck.getInstance().isRunning && mUpdateModuleMap != null && mUpdateModuleMap.keySet() != null && mUpdateModuleMap.keySet().size() > 0) {
				KWebConfigCheck.getInstance().startCheck(KWebConfig.mContext, false);
			} else {
				KWebLogUtils.i("不重新检查,上次运行状态:" + KWebConfigCheck.getInstance().isRunning);
				int count = 0;
				if (mUpdateModuleMap != null && mUpdateModuleMap.keySet() != null && mUpdateModuleMap.keySet().size() > 0) {
					count = mUpdateModuleMap.size();
				}
				KWebLogUtils.i("不重新检查,上次更新池数量为:" + count + "个模块");
			}
		}
	}


	/**
	 * 获取当前需要下载的模块列表,没有网络时返回null
	 */
	public ArrayList<SettingModel.ModuleObj> getActivityModule() {
		ArrayList<SettingModel.ModuleObj> activeModule = null;
		// Offline gives null rather than an empty list, so callers must handle both.
		if (NetWorkUtils.hasNetWork(KWebConfig.mContext)) {
			activeModule = new ArrayList<>();
			boolean wifi = NetWorkUtils.isUsingWifi(KWebConfig.mContext);
			Iterator<Map.Entry<String, SettingModel.ModuleObj>> iter = this.mUpdateModuleMap.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, SettingModel.ModuleObj> entry = iter.next();
				SettingModel.ModuleObj val = entry.getValue();
				KWebLogUtils.i(" 准备下载此模块:" + val.getName() + " forseupdate " + val.getForseupdate());

				//如果当前是非wifi环境,且本次下载模块为强制更新模块则进行更新,否则不更新
				if (wifi) {
					KWebLogUtils.i(" 当前是WIFI,准备下载此模块:" + val.getName() + " 版本号 " + val.getVersion());
					activeModule.add(val);
				} else {
					// Modules skipped here are not removed, so they remain in the pool for a later
					// Wi-Fi pass.
					if (val.getForseupdate() == 1) {
						KWebLogUtils.i(" 当前不是WIFI,因为强制更新,准备下载此模块:" + val.getName() + " 版本号 " + val.getVersion());
						activeModule.add(val);
					}
				}


			}

			//按照优先级排序
			Collections.sort(activeModule);
			//记录最大的index值
			if (activeModule != null && activeModule.size() > 0) {
				// After sorting, the last element's index becomes the counter, so the next
				// placeModuleToLast hands out a value above it.
				UpdateModulePool.index = activeModule.get(activeModule.size() - 1).getIndex();
			}
		}


		return activeModule;
	}

}
