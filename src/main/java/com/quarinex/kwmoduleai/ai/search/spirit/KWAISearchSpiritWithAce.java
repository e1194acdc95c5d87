/*
 * Sends a search question to the AI service and hands the response to a caller's callback on the
 * main thread. kwAISearch accepts only a KWAISearchRequestWithAce. It builds form parameters
 * through kwGenarateRequestParams, then calls kwAiSearchAskWithAce on a service made by
 * KWServiceGenerator. If the request's context is a LifecycleProvider, the call is tied to that
 * lifecycle. The network call runs on the io scheduler and the result is delivered on the Android
 * main thread. The parameters are one entry, "chatRequest", holding a JSON object with the query,
 * user id, cached coordinates, city and version "v2".
 */
package com.quarinex.kwmoduleai.ai.search.spirit;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.quarinex.component.function.ai.IKWSearchSpiritDelegate;
import com.quarinex.component.function.ai.request.IKWAISearchRequest;
import com.quarinex.component.function.ai.request.KWAISearchRequestWithAce;
import com.quarinex.component.function.ai.response.KWAISearchResponseWithAce;
import com.quarinex.component.function.net.IKWApiClient;
import com.quarinex.component.function.net.KWServiceGenerator;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.component.util.gaode.KidLocationManager;
import com.quarinex.kwmoduleai.ai.KWAIService;
import com.quarinex.kwmoduleai.ai.lib.KWAILibUtils;
import com.trello.rxlifecycle2.LifecycleProvider;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class KWAISearchSpiritWithAce implements IKWSearchSpiritDelegate {

    @Override
    public void kwAISearch(IKWAISearchRequest request, final IKWApiClient.Callback callback) {

        // With no callback there is nowhere to deliver a result, so no request is made.
        if (callback == null) {
            return;
        }

        // A request of any other type returns here without calling the callback, so the caller
        // gets neither success nor failure.
        if (!(request instanceof KWAISearchRequestWithAce)) {
            return;
        }

        KWAISearchRequestWithAce kWAISearchRequestWithAce = (KWAISearchRequestWithAce) request;
        Map<String, String> params = kwGenarateRequestParams(kWAISearchRequestWithAce);

        Observable<KWAISearchResponseWithAce> observable = KWServiceGenerator.createService(KWAIService.class).kwAiSearchAskWithAce(params);

        Context context = request.getContext();
        // When the context is a LifecycleProvider, bindToLifecycle ends the stream at the matching
        // lifecycle event. After that, neither onSuccess nor onFail runs.
        if (context != null && context instanceof LifecycleProvider) {
            observable = observable.compose(((LifecycleProvider) context).bindToLifecycle());
        }

        // The map passes the response through unchanged. subscribeOn keeps the network call off
        // the main thread, and observeOn runs both consumers on the main thread.
        observable
                .map(new Function<KWAISearchResponseWithAce, KWAISearchResponseWithAce>() {
                    @Override
                    public KWAISearchResponseWithAce apply(KWAISearchResponseWithAce response) throws Exception {
                        return response;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<KWAISearchResponseWithAce>() {
                    @Override
                    public void accept(KWAISearchResponseWithAce response) throws Exception {
                        callback.onSuccess(response);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // Any error in the chain, from the network call or from parsing, is
                        // wrapped in a KidException before it reaches the callback.
                        callback.onFail(new KidException(e));
                    }
                });


    }

    /**
     * This runs on the calling thread, before the Rx chain exists. An exception thrown here
     * reaches the caller of kwAISearch rather than onFail.
     */
    private static Map<String, String> kwGenarateRequestParams(KWAISearchRequestWithAce request) {

        JSONObject map = new JSONObject();
        map.put("query", request.getQuestion());
        map.put("uid", KWInternal.getInstance().getAuthAccount().getUid());
        // Longitude and latitude each call requestLocationOnlyCache separately. If that call
        // returned null, these lines would throw before any request is sent.
        map.put("longitude", KidLocationManager.getInstance(KWAILibUtils.kwGetContext()).requestLocationOnlyCache().getLongitude());
        map.put("latitude", KidLocationManager.getInstance(KWAILibUtils.kwGetContext()).requestLocationOnlyCache().getLatitude());
        String sourceCityName = KWInternal.getInstance().getAppProxy().getCityName();
        // The request's own city wins when it is non-empty. For example, a request city of null or
        // "" sends the app proxy's city name instead.
        map.put("city", !TextUtils.isEmpty(request.getCity())?request.getCity():sourceCityName);
        map.put("version", "v2");

        Map<String, String> params = new HashMap<>();
        // The server receives the whole payload as one JSON string under "chatRequest", not as
        // separate form fields.
        params.put("chatRequest", map.toJSONString());
        return params;
    }

}
