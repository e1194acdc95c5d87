/*
 * Flattens menu sections into the home list's entries: for each section, a title entry followed by
 * its rows of items.
 */
package com.lorlera.customapplication.modle.home.vdm;

import com.lorlera.customapplication.modle.home.bean.HomeMenuResponse;
import com.lorlera.customapplication.modle.monitor.bean.IndexObj;

import java.util.ArrayList;
import java.util.List;

public class HomeObjFactory {
	public static List<IndexObj> generateHomeObjList(List<HomeMenuResponse.FunctionObj> funtionObjList) {
		int i = 0;
		List<IndexObj> indexObjList = new ArrayList<IndexObj>();
		if(funtionObjList != null){
			for(HomeMenuResponse.FunctionObj funtionObj : funtionObjList){
				// Null or empty sections emit nothing, and i counts only emitted sections, so with
				// sections [empty, A, B] A gets isFirst true.
				if(funtionObj != null && funtionObj.getItems() != null && funtionObj.getItems().size() > 0){
					indexObjList.add(HomeItemTitleObj.generate(funtionObj, i == 0));
					indexObjList.addAll(HomeItemObj.generate(funtionObj));
					i++;
				}
			}
		}
		return indexObjList;
	}
}
