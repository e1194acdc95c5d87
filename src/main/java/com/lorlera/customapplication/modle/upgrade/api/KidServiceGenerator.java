/*
 * Builds Retrofit services that share one OkHttp configuration and a fixed base URL. createService
 * reuses a static Retrofit.Builder, sets the base URL and a client derived from the shared
 * OkHttpClient, then creates the service proxy. Converter factories are consulted in the order
 * they were added, so KeepConverterFactory handles KidKeepRespModel responses by wrapping the raw
 * body, and every other type falls through to Gson.
 */
package com.lorlera.customapplication.modle.upgrade.api;

import com.lorlera.customapplication.modle.upgrade.model.KidKeepRespModel;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import com.quarinex.component.function.net.KWServerSetting;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class KidServiceGenerator {

    private static final Retrofit.Builder builder = new Retrofit.Builder()
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(KeepConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create());

    /**
     * Connect, write and read are each capped at 10 seconds, and the KWServerSetting interceptor
     * is added to every client built from this one.
     */
    private static final OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectTimeout(10L, TimeUnit.SECONDS)
            .writeTimeout(10L, TimeUnit.SECONDS)
            .readTimeout(10L, TimeUnit.SECONDS)
            .addInterceptor(KWServerSetting.interceptor()).build();

    public static <S> S createService(Class<S> serviceClass) {
        // newBuilder starts from this client's settings, so each service gets the same timeouts
        // and interceptor.
        OkHttpClient client = httpClient.newBuilder().build();
        Retrofit retrofit = builder.baseUrl("https://rkhy.shopone.example/").client(client).build();
        return retrofit.create(serviceClass);
    }

    public static class KeepConverterFactory extends Converter.Factory {

        public static KeepConverterFactory create() {
            return new KeepConverterFactory();
        }

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // Only the exact class matches, so subclasses and parameterized types do not;
            // returning null lets Retrofit try the next factory, here Gson.
            if (type instanceof Class && type == KidKeepRespModel.class) {
                return new KeepResponseBodyConverter();
            }
            return null;
        }

        public static class KeepResponseBodyConverter implements Converter<ResponseBody, KidKeepRespModel> {

            @Override
            public KidKeepRespModel convert(ResponseBody value) throws IOException {
                // The body is wrapped without being read, so with a streaming endpoint the caller
                // receives the open stream and must consume and close it.
                KidKeepRespModel kidKeepRespModel = new KidKeepRespModel();
                kidKeepRespModel.setBody(value);
                return kidKeepRespModel;
            }

        }
    }

}
