/*
 * Endpoint addresses used by ConfigApiService.
 */
package com.lorlera.customapplication.plugin.toolbox.codescan.util;

public class Constants {

    /**
     * 查询城市列表接口
     */
    public static final String URL_HOME_ADDRESS = "http://address.mall.example/addressview/GetAllCityList";

    /**
     * 查询码信息接口
     */
    public static final String URL_QURRY_AWARD_INFO = "https://storeapp.store.example/dstore/awardVerify/queryAwardInfo.do";

    /**
     * Endpoint queried by queryCodeType.
     */
    public static final String URL_QUERY_CODE_TYPE = "http://rkhy.store.example/rkhy/rightDecrease/scanCodeType.do";

}
