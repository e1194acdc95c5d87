/*
 * Declares the single POST endpoint that receives each JSON report body and emits its parsed
 * reply.
 */
package com.quarinex.kibana;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface KidPrismService {

    @POST("http://collector.example/trace/apptrace/collect?source=app")
    Observable<KibanaRespModel> kwPostKibana(@Body RequestBody body);
}
