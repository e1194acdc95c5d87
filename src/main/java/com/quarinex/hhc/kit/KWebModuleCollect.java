/*
 * Gathers module entries by name into a map created on the first addModule; a same-name entry
 * replaces the earlier one, nulls are ignored, and getModules returns null until something is
 * added.
 */
package com.quarinex.hhc.kit;

import com.quarinex.hhc.model.SettingModel;

import java.util.HashMap;
import java.util.Map;

public class KWebModuleCollect {
	private Map<String, SettingModel.ModuleObj> collectModules;

	public Map<String, SettingModel.ModuleObj> getModules(){
		return collectModules;
	}

	public void addModule(SettingModel.ModuleObj model) {
		if (collectModules == null) {
			collectModules = new HashMap<>();
		}
		if (model != null) {
			collectModules.put(model.getName(), model);
		}
	}
}
