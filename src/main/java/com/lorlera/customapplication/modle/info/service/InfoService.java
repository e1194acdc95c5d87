/*
 * Wraps the employee-profile endpoints of the server. Each method builds a parameter map and hands
 * the URL, the map and a typed callback to the inherited get. Every method returns void, so
 * results reach the caller only through the callback. Each single-field update method serializes a
 * small map with fastjson into one "po" parameter and sends it to the same updateEmpInfo endpoint.
 * bindApp, encEmpId and sendSms instead send flat parameters, and updateEmpInfo sends the
 * bean-derived map as it is. No state is kept between calls.
 */
package com.lorlera.customapplication.modle.info.service;

import com.alibaba.fastjson.JSON;
import com.lorlera.customapplication.base.BaseResponse;
import com.lorlera.customapplication.modle.info.model.CertRequest;
import com.lorlera.customapplication.modle.info.model.EmpInfoResponse;
import com.lorlera.customapplication.modle.info.model.EncEmpIdIResponse;
import com.lorlera.customapplication.modle.info.model.LableResponse;
import com.lorlera.customapplication.modle.info.model.UpdateInfoRequest;
import com.lorlera.customapplication.modle.mine.model.MineInfoResponse;
import com.lorlera.customapplication.util.BeanToMapUtil;
import com.quarinex.component.function.net.IKWApiClient;
import com.quarinex.component.internal.ApiService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InfoService extends ApiService {


    /**
     * Sends mobile and smsCode as two flat parameters, and the callback gets a plain BaseResponse.
     */
    public void bindApp(String mobile, String smsCode, IKWApiClient.Callback<BaseResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("smsCode", smsCode);
        get("https://api.example/rkhy/empDatum/addBind.do", params, callback);
    }


    /**
     * The encoded result comes back as EncEmpIdIResponse through the callback, not as a return
     * value.
     */
    public void encEmpId(String empId, IKWApiClient.Callback<EncEmpIdIResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("empId", empId);
        get("https://api.example/rkhy/api/empApi/encEmpId.do", params, callback);
    }

    /**
     * Passes null instead of a parameter map. qryLable and queryEmpInfo are the only calls here
     * with no parameters.
     */
    public void qryLable(IKWApiClient.Callback<LableResponse> callback) {
        get("https://api.example/rkhy/empDatum/qryLable.do", null, callback);
    }

    public void queryEmpInfo(IKWApiClient.Callback<EmpInfoResponse> callback) {
        get("https://api.example/rkhy/empDatum/queryEmpInfo.do", null, callback);
    }

    /**
     * Typed with MineInfoResponse rather than BaseResponse, so the callback must accept that type.
     */
    public void sendSms(String mobile, IKWApiClient.Callback<MineInfoResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        get("https://api.example/rkhy/empDatum/sendAppBindSms.do", params, callback);
    }

    /**
     * Unlike the other update methods, the map that BeanToMapUtil builds goes out as is, not
     * JSON-encoded under a single po key.
     */
    public void updateEmpInfo(UpdateInfoRequest updateInfoRequest, IKWApiClient.Callback<BaseResponse> callback) {

        Map params = BeanToMapUtil.ConvertObjToMap(updateInfoRequest);
        get("https://api.example/rkhy/empDatum/updateEmpInfo.do", params, callback);
    }


    /**
     * 添加资质
     *
     * @param certRequest
     * @param callback
     */
    public void updateOrAddCertInfo(CertRequest certRequest, IKWApiClient.Callback<BaseResponse> callback) {
        // Serializes the whole CertRequest with fastjson into po, so the server receives it as one
        // JSON object on the shared update endpoint.
        Map<String,String> params = new HashMap<>();
        params.put("po",JSON.toJSONString(certRequest));
        get("https://api.example/rkhy/empDatum/updateEmpInfo.do", params, callback);
    }

    /**
     * 更新昵称
     *
     * @param name
     * @param callback
     */
    public void updateMineNick(String name, IKWApiClient.Callback<BaseResponse> callback) {

        // For example, updateMineNick("Ann") sends po={"nickName":"Ann"}.
        Map<String, String> mapObj = new HashMap<>();
        mapObj.put("nickName", name);

        Map<String, String> params = new HashMap<>();
        params.put("po", JSON.toJSONString(mapObj));

        get("https://api.example/rkhy/empDatum/updateEmpInfo.do", params, callback);
    }


    /**
     * 更新手机号
     *
     * @param phone
     * @param callback
     */
    public void updatePhone(String phone, IKWApiClient.Callback<BaseResponse> callback) {

        // The mobile is nested one level down. updatePhone("123") sends
        // po={"contact":{"mobile":"123"}}.
        Map<String, String> mapObj = new HashMap<>();
        mapObj.put("mobile", phone);

        Map<String, Object> mm = new HashMap<>();
        mm.put("contact", mapObj);

        Map<String, String> params = new HashMap<>();
        params.put("po", JSON.toJSONString(mm));

        get("https://api.example/rkhy/empDatum/updateEmpInfo.do", params, callback);
    }


    /**
     * 更新邮箱
     *
     * @param email
     * @param callback
     */
    public void updateEmail(String email, IKWApiClient.Callback<BaseResponse> callback) {

        // Uses the same contact wrapper as updatePhone with email in place of mobile, so each call
        // carries only one contact field.
        Map<String, String> mapObj = new HashMap<>();
        mapObj.put("email", email);

        Map<String, Object> mm = new HashMap<>();
        mm.put("contact", mapObj);

        Map<String, String> params = new HashMap<>();
        params.put("po", JSON.toJSONString(mm));

        get("https://api.example/rkhy/empDatum/updateEmpInfo.do", params, callback);
    }


    /**
     * 更新头像
     *
     * @param pic
     * @param callback
     */
    public void updateHeadPic(String pic, IKWApiClient.Callback<BaseResponse> callback) {

        // Only headPic appears in po, e.g. po={"headPic":"a.jpg"}.
        Map<String, String> mapObj = new HashMap<>();
        mapObj.put("headPic", pic);

        Map<String, String> params = new HashMap<>();
        params.put("po", JSON.toJSONString(mapObj));

        get("https://api.example/rkhy/empDatum/updateEmpInfo.do", params, callback);
    }


    /**
     * 更新微信图片
     *
     * @param pic
     * @param callback
     */
    public void updateWxPic(String pic, IKWApiClient.Callback<BaseResponse> callback) {

        // Only wxPic appears in po, built the same way as updateHeadPic.
        Map<String, String> mapObj = new HashMap<>();
        mapObj.put("wxPic", pic);

        Map<String, String> params = new HashMap<>();
        params.put("po", JSON.toJSONString(mapObj));

        get("https://api.example/rkhy/empDatum/updateEmpInfo.do", params, callback);
    }


    /**
     * 更新标签
     *
     * @param lableList
     * @param callback
     */
    public void updateLables(List<String> lableList, IKWApiClient.Callback<BaseResponse> callback) {

        // The list becomes a JSON array: ["a","b"] sends po={"labelList":["a","b"]}.
        Map<String, List<String>> mapObj = new HashMap<>();
        mapObj.put("labelList", lableList);

        Map<String, String> params = new HashMap<>();
        params.put("po", JSON.toJSONString(mapObj));

        get("https://api.example/rkhy/empDatum/updateEmpInfo.do", params, callback);
    }

    /**
     * 更新图片列表
     *
     * @param picList
     * @param callback
     */
    public void updatePics(List<String> picList, IKWApiClient.Callback<BaseResponse> callback) {

        // Same shape as updateLables under picList, e.g. ["p1"] sends po={"picList":["p1"]}.
        Map<String, List<String>> mapObj = new HashMap<>();
        mapObj.put("picList", picList);

        Map<String, String> params = new HashMap<>();
        params.put("po", JSON.toJSONString(mapObj));

        get("https://api.example/rkhy/empDatum/updateEmpInfo.do", params, callback);
    }


    /**
     * 修改个人描述
     *
     * @param profile
     * @param callback
     */
    public void updateProfile(String profile, IKWApiClient.Callback<BaseResponse> callback) {

        // The profile text is placed in po unchanged; fastjson escapes quotes and newlines inside
        // the string.
        Map<String, String> mapObj = new HashMap<>();
        mapObj.put("profile", profile);

        Map<String, String> params = new HashMap<>();
        params.put("po", JSON.toJSONString(mapObj));

        get("https://api.example/rkhy/empDatum/updateEmpInfo.do", params, callback);
    }

    /**
     * 修改咨询时间
     * @param consultationTime
     * @param callback
     */
    public void updateConsultationTime(String consultationTime, IKWApiClient.Callback<BaseResponse> callback) {

        // The consultation time is sent as the caller's string with no parsing or format check.
        Map<String, String> mapObj = new HashMap<>();
        mapObj.put("consultationTime", consultationTime);

        Map<String, String> params = new HashMap<>();
        params.put("po", JSON.toJSONString(mapObj));

        get("https://api.example/rkhy/empDatum/updateEmpInfo.do", params, callback);
    }

    /**
     * Deletion also goes through the update endpoint: typeId "7" sends po={"delcertificate":"7"}.
     */
    public void delteCert(String typeId, IKWApiClient.Callback<BaseResponse> callback) {

        Map<String, String> mapObj = new HashMap<>();
        mapObj.put("delcertificate", typeId);
        Map<String, String> params = new HashMap<>();
        params.put("po", JSON.toJSONString(mapObj));

        get("https://api.example/rkhy/empDatum/updateEmpInfo.do", params, callback);
    }
}
