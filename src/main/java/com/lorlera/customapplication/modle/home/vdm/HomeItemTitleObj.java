/*
 * Section header entry for the home list, carrying the section's title and whether it is the first
 * header emitted.
 */
package com.lorlera.customapplication.modle.home.vdm;

import com.lorlera.customapplication.modle.home.bean.HomeMenuResponse;
import com.lorlera.customapplication.modle.monitor.bean.IndexObj;

public class HomeItemTitleObj implements IndexObj {

	private Boolean isFirst;
	private String title;
	public Boolean getIsFirst() {
		return isFirst;
	}
	public void setIsFirst(Boolean isFirst) {
		this.isFirst = isFirst;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * funtionObj must not be null; isFirst is passed through unchanged from the caller.
	 */
	public static HomeItemTitleObj generate(HomeMenuResponse.FunctionObj funtionObj, Boolean isFirst){
		HomeItemTitleObj homeTitleObj = new HomeItemTitleObj();
		homeTitleObj.setTitle(funtionObj.getTitle());
		homeTitleObj.setIsFirst(isFirst);

		return homeTitleObj;
	}
}
