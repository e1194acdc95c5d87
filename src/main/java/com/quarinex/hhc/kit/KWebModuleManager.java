/*
 * Static helpers that move module metadata between disk and memory and hand changed modules to the
 * download pool. Each module has a directory named after it under CONFIG_ROOTPATH holding a file
 * called metadata. generateMetaDataFile expects that file to hold a JSON list of resources and
 * overwrites it with a MetaModel keyed by resource URL. getMetaModule parses that rewritten form
 * and loadModuleMeta puts it into KWebModuleCache. loadAllLocalMeta does this for each
 * subdirectory, clearModule drops cached modules by name, and loadModuleInUpdatePool replaces the
 * pool contents and starts ModuleCacheUpdater.
 */
package com.quarinex.hhc.kit;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quarinex.hhc.cache.KWebCache;
import com.quarinex.hhc.cache.KWebModuleCache;
import com.quarinex.hhc.model.MetaModel;
import com.quarinex.hhc.model.ResourceModel;
import com.quarinex.hhc.model.SettingModel;
import com.quarinex.hhc.updater.ModuleCacheUpdater;
import com.quarinex.hhc.util.FileUtils;
import com.quarinex.hhc.util.KWebLogUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class KWebModuleManager {


	/**
	 * 加载一个模块到内存中
	 *
	 * @param packageName
	 */
	public static void loadModuleMeta(String packageName) {

		// A missing, empty or unparsable file yields null, and then nothing is cached.
		MetaModel metaModel = getMetaModule(packageName);
		if (metaModel != null) {
			// Keyed by the name stored inside the metadata, not by the packageName argument.
			KWebModuleCache.getInstance().addMeta(metaModel.getModuleName(), metaModel);
		}

	}



	//下载成功后直接加入内存
	public static void loadModuleMeta(MetaModel metaModel) {

		if (metaModel != null) {
			KWebModuleCache.getInstance().addMeta(metaModel.getModuleName(), metaModel);
		}
	}

	/**
	 * 通过模块名生成meta文件头信息
	 *
	 * @param moduleName
	 */
	public static void generateMetaDataFile(String moduleName, String version, String date) {
		try {
			StringBuffer sb = new StringBuffer();
			// Builds CONFIG_ROOTPATH/<moduleName>/metadata; for example, module "home" gives
			// root/home/metadata.
			sb.append(KWebConfig.CONFIG_ROOTPATH)
					.append(File.separator)
					.append(moduleName)
					.append(File.separator)
					.append("metadata");    //拿到metadata文件内容

			String fileData = FileUtils.readFileToString(new File(sb.toString()));
			KWebLogUtils.i("mmmmmmmmmmmmmm线上的META信息是:" + fileData);
			// Parsed as a JSON array of ResourceModel; an exception here reaches the catch before
			// any write, so the file is left as it was.
			List<ResourceModel> resourceModelList = JSON.parseArray(fileData, ResourceModel.class);

			MetaModel metaModel = new MetaModel();
			metaModel.setModuleName(moduleName);
			metaModel.setVersion(version);
			HashMap<String, ResourceModel> resourceMap = new HashMap<>();
			metaModel.setResourceMap(resourceMap);

			// If parseArray returns null, the rewritten file still holds a MetaModel with an empty
			// resource map.
			if (resourceModelList != null) {
				for (ResourceModel resourceModel : resourceModelList) {
					//补充解析版本控制
					resourceModel.setModule(moduleName);
					resourceModel.setDate(date);
					// Keyed by URL, so when two resources share a URL only the later one in list
					// order is kept.
					resourceMap.put(resourceModel.getUrl(), resourceModel);
				}
			}
			//重新生成metadata文件头
			String metaStr = JSON.toJSONString(metaModel);
			// Overwrites (append false) the same file it read, leaving it in the object form that
			// getMetaModule parses.
			FileUtils.writeTxtToFile(metaStr, sb.toString(), false);
			KWebLogUtils.i("重新生成meta文件成功");
			KWebLogUtils.i("重新生成meta文件信息是:");
			KWebLogUtils.i("META" + metaStr);


		} catch (Throwable e) {
			KWebLogUtils.e("重新生成meta文件异常", e);
		}

	}


	/**
	 * 通过模块名获取模块的meta信息
	 *
	 * @param moduleName
	 * @return
	 */
	public static MetaModel getMetaModule(String moduleName) {

		try {
			// Null or empty names and empty files fall through to return null; exceptions are
			// logged and also give null.
			if (!TextUtils.isEmpty(moduleName)) {
				StringBuffer sb = new StringBuffer();
				sb.append(KWebConfig.CONFIG_ROOTPATH)
						.append(File.separator)
						.append(moduleName)
						.append(File.separator)
						.append("metadata");    //拿到metadata文件内容

				String fileData = FileUtils.readFileToString(new File(sb.toString()));
				if (!TextUtils.isEmpty(fileData)) {
					MetaModel model = JSON.parseObject(fileData, MetaModel.class);
					KWebLogUtils.i(moduleName + "获取单个模块meta映射对象成功");
					return model;
				}
			}
		} catch (Throwable e) {
			KWebLogUtils.e(moduleName + "获取单个模块meta映射获取失败", e);
		}

		return null;
	}


	/**
	 * 加载全部本地已经下载好的模块
	 */
	public static void loadAllLocalMeta() {
		StringBuffer sb = new StringBuffer();
		sb.append(KWebConfig.CONFIG_ROOTPATH).append(File.separator);
		File file = new File(sb.toString());
		if (file.exists()) {
			// Only directories are treated as modules, and each directory name is used as the
			// module name; plain files in the root are skipped.
			for (File subFile : file.listFiles()) {
				if (subFile.isDirectory()) {
					String subFileName = subFile.getName();
					loadModuleMeta(subFileName);
				}
			}
		}
	}


	/**
	 * 清空本地模块数据
	 *
	 * @param moduleInfoMap
	 */
	public static void clearModule(Map<String, SettingModel.ModuleObj> moduleInfoMap) {
		if (moduleInfoMap != null) {

			Iterator<Map.Entry<String, SettingModel.ModuleObj>> iter = moduleInfoMap.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, SettingModel.ModuleObj> entry = iter.next();
				String moduleName = entry.getKey();
				//删除本地模块缓存
				KWebCache.getInstance().removeModuleCache(moduleName);
				KWebLogUtils.i("删除本地模块:" + moduleName);
			}

		}

	}


	/**
	 * 加线上新变化的模块到下载池中
	 *
	 * @param moduleInfoMap
	 */
	public static void loadModuleInUpdatePool(Map<String, SettingModel.ModuleObj> moduleInfoMap) {
		//用最新的替换原有的
		UpdateModulePool.getInstance().setUpdateModuleMap(moduleInfoMap);
		//启动模块下载器
		if (moduleInfoMap != null && moduleInfoMap.keySet() != null && moduleInfoMap.keySet().size() > 0) {
			// The downloader starts only for a non-empty map; a null map leaves the pool
			// unchanged, and an empty map clears it without starting a download.
			ModuleCacheUpdater moduleCacheUpdater = new ModuleCacheUpdater();
			moduleCacheUpdater.loadRemoteModule();
		}


	}


}
