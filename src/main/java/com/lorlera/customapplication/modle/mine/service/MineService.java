/*
 * Wraps a single GET request made through the inherited ApiService.get, passing null as its second
 * argument and delivering a MineInfoResponse to the caller's callback.
 */
package com.lorlera.customapplication.modle.mine.service;

import com.lorlera.customapplication.modle.mine.model.MineInfoResponse;
import com.quarinex.component.function.net.IKWApiClient;
import com.quarinex.component.internal.ApiService;

public class MineService extends ApiService {
    public void pullMineData(IKWApiClient.Callback<MineInfoResponse> callback) {
        get("https://staff.example/rkhy/empDatum/queryEmpInfoAndMyCmsMenu.do", null, callback);
    }
}
