/*
 * Splits a menu section's entries into rows of at most GROUP entries, so each HomeItemObj backs
 * one row of the home list.
 */
package com.lorlera.customapplication.modle.home.vdm;

import com.lorlera.customapplication.modle.home.bean.HomeMenuResponse;
import com.lorlera.customapplication.modle.monitor.bean.IndexObj;

import java.util.ArrayList;
import java.util.List;

public class HomeItemObj implements IndexObj {

	/**
	 * Row width; for 10 entries generate yields rows of 4, 4 and 2.
	 */
	static int GROUP = 4;
	List<HomeMenuResponse.ItemObj> items;

	public List<HomeMenuResponse.ItemObj> getItems() {
		return items;
	}

	public void setItems(List<HomeMenuResponse.ItemObj> items) {
		this.items = items;
	}

	public static List<HomeItemObj> generate(HomeMenuResponse.FunctionObj funtionObj) {
		int i = 0;

		HomeItemObj homeItemObj = null;

		List<HomeItemObj> itemObjList = new ArrayList<HomeItemObj>();

		List<HomeMenuResponse.ItemObj> entries = funtionObj.getItems();
		if(entries != null) {
			for(HomeMenuResponse.ItemObj entryObj : entries) {
				// A new row starts at entries 0, 4, 8 and so on; homeItemObj is never null at the
				// add below because entry 0 always opens a row.
				if(i % HomeItemObj.GROUP == 0){
					homeItemObj = new HomeItemObj();
					homeItemObj.setItems(new ArrayList<HomeMenuResponse.ItemObj>());
					itemObjList.add(homeItemObj);
				}
				homeItemObj.getItems().add(entryObj);
				i++;
			}
		}
		return itemObjList;
	}
}
