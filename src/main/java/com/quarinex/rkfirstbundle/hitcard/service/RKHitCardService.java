/*
 * Retrofit declarations of three GET calls, each returning an RxJava Observable: a card record
 * fetch, an attendance exception count and the confirmation query. Each annotation carries an
 * absolute address, which Retrofit uses instead of the client's base URL. The query map's entries
 * become URL query parameters.
 */
package com.quarinex.rkfirstbundle.hitcard.service;

import com.lorlera.customapplication.modle.home.bean.RKCardRecordModel;
import com.quarinex.rkfirstbundle.hitcard.model.QueryCardExCountResponse;
import com.quarinex.rkfirstbundle.hitcard.model.RKAttendanceQueryConfirmModel;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface RKHitCardService {

    /**
     * Takes no parameters, so the request carries only what the shared client adds.
     */
    @GET("https://attendance.example/rkhy/stamp/stampInfo.do")
    Observable<RKCardRecordModel> rkGetCardRecord();


    /**
     * Also parameterless; the count arrives wrapped in QueryCardExCountResponse.
     */
    @GET("https://attendance.example/rkhy/stamp/queryCardExCount.do")
    Observable<QueryCardExCountResponse> rkGetAttendanceExceptionCount();


    /*考勤查询不正常考勤确认*/
    @GET("https://attendance.example/rkhy/ncAttendance/queryEmpConfirm.do")
    Observable<RKAttendanceQueryConfirmModel> rkQueryConfirm(@QueryMap Map<String,String> map);

}
