/*
 * Sends three GET requests through ApiService.get: the daily tool list, marking a resource as
 * default, and the main-menu counts. Each request builds a parameter map, or passes none, and
 * hands the caller's callback over, typed to the reply it expects.
 */
package com.lorlera.customapplication.modle.tool.service;

import com.lorlera.customapplication.base.BaseResponse;
import com.lorlera.customapplication.modle.home.bean.HomeMenuNumberResponse;
import com.lorlera.customapplication.modle.tool.model.DailyToolResponse;
import com.quarinex.component.function.net.IKWApiClient;
import com.quarinex.component.internal.ApiService;

import java.util.HashMap;
import java.util.Map;

public class ToolService extends ApiService {

    //每日工具
    public void getDialyTool(boolean isSetTool, IKWApiClient.Callback<DailyToolResponse> callback){

        // The single parameter fl is "choice" when isSetTool is true and "query" otherwise.
        String fl;
        if(isSetTool){
            fl = "choice";
        }else{
            fl = "query";
        }
        Map<String,String> params = new HashMap<>();
        params.put("fl", fl);
        get("https://service.example/rkhy/personal/getRkhyTools.do",
                params, callback);

    }

    public void setDefault(String id,IKWApiClient.Callback<BaseResponse> callback){

        Map<String,String> params = new HashMap<>();
        // The id is sent unchanged as resourceId.
        params.put("resourceId",id);
        get("https://service.example/rkhy/personal/setDefault.do",params,callback);

    }

    /**
     * Sends no parameters. The reply is parsed as HomeMenuNumberResponse.
     */
    public void getToolMsgNum(IKWApiClient.Callback<HomeMenuNumberResponse> callback) {


        get("https://service.example/rkhy/appUser/getMainMenuNumberAsync.do",null,callback);
    }

}
