/*
 * Lazily builds one shared Retrofit tied to the api client KWInternal currently holds, and creates
 * service proxies from it. getRkRetrofitInstance is synchronized so concurrent callers share one
 * build. It rebuilds whenever the registered client object changes by identity. The OkHttp client
 * applies a 15-second connect, write and read timeout and runs its interceptors in the listed
 * order, ending with KWServerSetting's redirect. KeepConverterFactory is registered before Gson so
 * KWKeepRespModel answers skip JSON parsing.
 */
package com.quarinex.component.function.net;

import com.quarinex.component.internal.KWInternal;

import java.io.IOException;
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
 * Creates the Retrofit services of the app. The Retrofit is built for the api client registered in
 * KWInternal (its headers and cookies go on every request through KWCookieInterceptor) and is built
 * again when another client is registered. Services name absolute urls, the base url only fills
 * Retrofit's requirement.
 */
public class KWServiceGenerator {

    /**
     * Retrofit's Builder.baseUrl rejects a url whose path does not end in a slash, so the trailing
     * slash must stay.
     */
    public static final String BASE_URL = "https://rkhy.svc-main.example/";

    private static final long TIME_OUT = 15L;

    /**
     * Holds the client the cached Retrofit was built for. It is compared with != so a different
     * instance triggers a rebuild even if the two would be equal.
     */
    private static IKWApiClient builtFor;
    private static Retrofit retrofit;

    /**
     * A service proxy keeps the Retrofit that created it, so a service created before a client
     * change goes on using the old OkHttp client and interceptors.
     */
    public static <S> S createService(Class<S> serviceClass) {
        return getRkRetrofitInstance().create(serviceClass);
    }

    public static synchronized Retrofit getRkRetrofitInstance() {
        IKWApiClient client = KWInternal.getInstance().getClient();
        if (retrofit == null || builtFor != client) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(createOkHttpClient())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(KeepConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            builtFor = client;
        }
        return retrofit;
    }

    private static OkHttpClient createOkHttpClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(TIME_OUT, TimeUnit.SECONDS)
                .addInterceptor(new KWCookieInterceptor())
                .addInterceptor(new KWEncryptInterceptor())
                .addInterceptor(new KWTimeOutInterceptor())
                .addInterceptor(new KWRequestTimeInterceptor())
                .addInterceptor(new KWKibanaInterceptor())
                .addInterceptor(KWServerSetting.interceptor())
                .build();
    }

    /**
     * Hands KWKeepRespModel answers over as the raw body.
     */
    public static class KeepConverterFactory extends Converter.Factory {

        public static KeepConverterFactory create() {
            return new KeepConverterFactory();
        }

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // Matches the exact class only, so subclasses or generic wrappers of KWKeepRespModel
            // fall through to the next factory.
            if (type == KWKeepRespModel.class) {
                return new Converter<ResponseBody, KWKeepRespModel>() {
                    @Override
                    public KWKeepRespModel convert(ResponseBody value) throws IOException {
                        return new KWKeepRespModel(value);
                    }
                };
            }
            // Returning null tells Retrofit to ask the next registered factory, which here is
            // Gson.
            return null;
        }
    }
}
