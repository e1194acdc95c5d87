/*
 * Reads the cached nav-right menu JSON from SharePreferenceUtil and parses it with fastjson into
 * KWNavRightConfigModule, then returns the list of nav-right menus inside it.
 */
package com.lorlera.customapplication.modle.chat.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lorlera.customapplication.common.SharePreferenceUtil;
import com.lorlera.customapplication.modle.splash.model.KWNavRightConfigModule;

import java.util.List;

public class KWParserNavRightMenuUtils {

    /**
     * Returns null at every stage where nothing usable exists: empty or missing JSON, a null
     * module, null data, or a null or empty list. Callers must null-check the result and never get
     * an empty list.
     */
    public static List<KWNavRightConfigModule.KWNavRightMenu> parseNavRightMenus(Context context) {
        String menusJson = new SharePreferenceUtil(context).getNavRightMenuData();
        if (TextUtils.isEmpty(menusJson)) {
            return null;
        }

        KWNavRightConfigModule module = JSON.parseObject(menusJson, KWNavRightConfigModule.class);
        if (module == null) {
            return null;
        }

        KWNavRightConfigModule.KWDataObj dataObj = module.getData();
        if (dataObj == null) {
            return null;
        }

        List<KWNavRightConfigModule.KWNavRightMenu> menus = dataObj.getList();
        if (menus != null && menus.size() > 0) {
            return menus;
        }
        return null;
    }
}
