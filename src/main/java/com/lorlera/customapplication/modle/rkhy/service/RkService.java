/*
 * Sends the consultant tab's three GET requests through ApiService.get, each with no parameters.
 * Each method passes its callback through unchanged, and the callback's type names the response
 * class the reply is read into. The menu and count addresses come from UrlUtil; the goods tab
 * address is the constant here.
 */
package com.lorlera.customapplication.modle.rkhy.service;

import com.lorlera.customapplication.common.UrlUtil;
import com.lorlera.customapplication.modle.home.bean.HomeMenuNumberResponse;
import com.lorlera.customapplication.modle.rkhy.model.RkhyCommunityChoiceGoodsTitleModel;
import com.lorlera.customapplication.modle.rkhy.model.RkhyMenuResponse;
import com.quarinex.component.function.net.IKWApiClient;
import com.quarinex.component.internal.ApiService;

/**
 * The consultant tab's requests: its menu, the badge numbers of the menu items, and the tabs of the
 * community goods selection page.
 */
public class RkService extends ApiService {

    public static final String URL_COMMUNITY_CHOICE_GOODS_TITLE = "https://rkhy.mall.example/rkhy/community/queryChoiceGoodsTitle.do";

    public void pullRkhyMenuData(IKWApiClient.Callback<RkhyMenuResponse> callback) {
        get(UrlUtil.RKHY_MENU_URL, null, callback);
    }

    /**
     * Uses the same HomeMenuNumberResponse type and UrlUtil address as the home's menu counts.
     */
    public void pullMainMenuNumber(IKWApiClient.Callback<HomeMenuNumberResponse> callback) {
        get(UrlUtil.HOME_MENU_NUMBER, null, callback);
    }

    /**
     * The reply is read as RkhyCommunityChoiceGoodsTitleModel, whose results are the page's tabs.
     */
    public void getCommunityChoiceGoodsTitle(IKWApiClient.Callback<RkhyCommunityChoiceGoodsTitleModel> callback) {
        get(URL_COMMUNITY_CHOICE_GOODS_TITLE, null, callback);
    }
}
