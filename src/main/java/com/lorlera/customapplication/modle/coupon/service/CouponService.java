/*
 * Builds query parameter maps for the two coupon requests and issues them as GET calls through the
 * inherited ApiService.get, passing the typed callback straight through. All parameter values are
 * sent as strings.
 */
package com.lorlera.customapplication.modle.coupon.service;

import com.lorlera.customapplication.base.BaseResponse;
import com.lorlera.customapplication.modle.coupon.model.CouponListResponse;
import com.quarinex.component.function.net.IKWApiClient;
import com.quarinex.component.internal.ApiService;

import java.util.HashMap;
import java.util.Map;

public class CouponService extends ApiService{
    public void qryAllotVouchers(int start, int end, int type, IKWApiClient.Callback<CouponListResponse> callback) {
        Map<String, String> params = new HashMap<String, String>();
        // The values arrive from the fragment as page index and page size. For example, page 0 of
        // size 20 becomes start="0" and end="20".
        params.put("start", "" + start);
        params.put("end", "" + end);
        // A type of 0 or less means no filter, so the parameter is omitted.
        if (type > 0)
        params.put("type", "" + type);
        get("https://api.example/rkhy/voucherIter/qryAllotVouchers.do", params, callback);
    }

    public void sendVoucherForMem(String md5, String uid,
                                  IKWApiClient.Callback<BaseResponse> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("md5", md5);
        params.put("uid", uid);
        get("https://api.example/rkhy/voucherIter/sendVoucherForMem.do", params, callback);
    }
}
