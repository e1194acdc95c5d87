package com.quarinex.appupdate.core.api;

import com.quarinex.appupdate.core.model.KidKeepRespModel;
import com.quarinex.component.function.net.KWServerSetting;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit services of the update part, on a plain client of its own (no app headers or cookies): the bundle and
 * apk downloads name absolute urls. A KidKeepRespModel answer is the raw body, read by the caller.
 */
public class KidServiceGenerator {

    private static final Retrofit.Builder builder = new Retrofit.Builder()
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(new Converter.Factory() {
                @Override
                public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
                    return type == KidKeepRespModel.class ? (Converter<ResponseBody, KidKeepRespModel>) KidKeepRespModel::new : null;
                }
            })
            .addConverterFactory(GsonConverterFactory.create());

    private static final OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectTimeout(10L, TimeUnit.SECONDS)
            .writeTimeout(10L, TimeUnit.SECONDS)
            .readTimeout(10L, TimeUnit.SECONDS)
            .addInterceptor(KWServerSetting.interceptor())
            .build();

    public static <S> S createService(Class<S> serviceClass) {
        return builder.baseUrl("https://rkhy.shopone.example/").client(httpClient).build().create(serviceClass);
    }
}
