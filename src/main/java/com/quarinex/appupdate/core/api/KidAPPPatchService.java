package com.quarinex.appupdate.core.api;

import com.quarinex.appupdate.core.atalas.AtalasSettingModule;
import com.quarinex.appupdate.core.model.KidKeepRespModel;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * The hot-deploy bundle's requests: the bundle zip and the apk are streamed as they come (KidKeepRespModel),
 * the bundle setting names the patch to fetch.
 */
public interface KidAPPPatchService {

    @GET
    @Streaming
    Observable<KidKeepRespModel> fetchBundleZip(@Url String url);

    @GET
    @Streaming
    Observable<KidKeepRespModel> fetchApk(@Url String url);

    @GET("https://static.bundle-host.example/data/android/plugins/setting.json")
    Observable<AtalasSettingModule> kwGetAtalasConfig(@Query("downLoadKey") String downLoadKey);
}
