/*
 * Runs an AI question-and-answer search over the network for ace-type requests. It builds one JSON
 * form field from the question, the user, the cached location and the city, sends it through
 * KWAIService, and returns the response to the callback on the main thread. A request of any other
 * type, or a null callback, is dropped without calling the callback.
 */
package com.quarinex.kidim.ai.search.spirit;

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
import com.quarinex.kidim.ai.KWAIService;
import com.quarinex.kidim.chat.ChatManager;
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
        if (callback == null) {
            return;
        }

        if (!(request instanceof KWAISearchRequestWithAce)) {
            return;
        }

        KWAISearchRequestWithAce aceRequest = (KWAISearchRequestWithAce) request;

        Map<String, String> params = kwGenarateRequestParams(aceRequest);

        Observable<KWAISearchResponseWithAce> deferObservable = KWServiceGenerator.createService(KWAIService.class).kwAiSearchAskWithAce(params);

        Context context = request.getContext();

        // When the request's context is an rxlifecycle LifecycleProvider, the call is bound to its
        // lifecycle. It is then disposed when that lifecycle ends, so the callback is not reached
        // afterward.
        if (context != null && context instanceof LifecycleProvider) {
            deferObservable = deferObservable.compose(((LifecycleProvider) context).bindToLifecycle());
        }
        // The request runs on an io thread, and both callbacks are delivered on the Android main
        // thread.
        deferObservable.map(new Function<KWAISearchResponseWithAce, KWAISearchResponseWithAce>() {
            @Override
            public KWAISearchResponseWithAce apply(KWAISearchResponseWithAce kwaiSearchResponseWithAce) throws Exception {
                return kwaiSearchResponseWithAce;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<KWAISearchResponseWithAce>() {
                    @Override
                    public void accept(KWAISearchResponseWithAce quickAsk) throws Exception {
                        callback.onSuccess(quickAsk);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Every error, whether from the network or from parsing, reaches the
                        // caller wrapped in a KidException.
                        callback.onFail(new KidException(throwable));
                    }
                });
    }

    /**
     * Builds query, uid, longitude, latitude, city and version into one fastjson object and
     * returns it as a one-entry map under "chatRequest". The location comes only from the cached
     * fix, not from a fresh lookup.
     */
    private static Map<String, String> kwGenarateRequestParams(KWAISearchRequestWithAce request) {
        JSONObject params = new JSONObject();
        params.put("query", request.getQuestion());
        params.put("uid", KWInternal.getInstance().getAuthAccount().getUid());

        params.put("longitude", KidLocationManager.getInstance(ChatManager.getInstance().getContext())
                .requestLocationOnlyCache().getLongitude());
        params.put("latitude", KidLocationManager.getInstance(ChatManager.getInstance().getContext())
                .requestLocationOnlyCache().getLatitude());

        String cachedCityName = KWInternal.getInstance().getAppProxy().getCityName();
        // A blank request city falls back to the app's cached city name. For example, city "" with
        // cached "Beijing" sends "Beijing".
        params.put("city", TextUtils.isEmpty(request.getCity())?cachedCityName:request.getCity());
        params.put("version", "v1");
        Map<String, String> map = new HashMap<>();
        String paramsString = params.toJSONString();
        map.put("chatRequest", paramsString);
        return map;
    }

}
