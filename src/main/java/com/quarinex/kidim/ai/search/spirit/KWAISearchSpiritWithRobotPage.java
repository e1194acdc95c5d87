/*
 * Requests a page of robot answers for a keyword and returns the response to the callback on the
 * main thread. The start, rows, keyword, city code and aseType are serialized together into one
 * "robotAseRequest" JSON form field and sent through KWAIService. The call is tied to the caller's
 * lifecycle when its context provides one. Any other request type, or a null callback, ends the
 * call without calling the callback.
 */
package com.quarinex.kidim.ai.search.spirit;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.quarinex.component.function.ai.IKWSearchSpiritDelegate;
import com.quarinex.component.function.ai.request.IKWAISearchRequest;
import com.quarinex.component.function.ai.request.KWAISearchRequestWithRobotPage;
import com.quarinex.component.function.ai.response.KWAISendResponseWithRobotPage;
import com.quarinex.component.function.net.IKWApiClient;
import com.quarinex.component.function.net.KWServiceGenerator;
import com.quarinex.component.function.net.KidException;
import com.quarinex.kidim.ai.KWAIService;
import com.quarinex.kidim.base.bridge.kidlib.KWIMAppProxyWrapper;
import com.trello.rxlifecycle2.LifecycleProvider;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class KWAISearchSpiritWithRobotPage implements IKWSearchSpiritDelegate {

    @Override
    public void kwAISearch(IKWAISearchRequest request, final IKWApiClient.Callback callback) {
        if (callback == null) {
            return;
        }

        if (!(request instanceof KWAISearchRequestWithRobotPage)) {
            return;
        }

        KWAISearchRequestWithRobotPage aceRequest = (KWAISearchRequestWithRobotPage) request;

        ArrayMap<String, String> params = kwGenarateRequestParams(aceRequest);

        // The Retrofit Observable is cold, so nothing is sent until the subscribe call below.
        Observable<KWAISendResponseWithRobotPage> observable = KWServiceGenerator.createService(KWAIService.class).kwAIRobotAnswerWithIMPage(params);

        Context context = request.getContext();

        // Binding to the LifecycleProvider disposes the request when that lifecycle ends, so no
        // callback reaches a finished screen.
        if (context != null && context instanceof LifecycleProvider) {
            observable = observable.compose(((LifecycleProvider) context).bindToLifecycle());
        }
        // The request runs on an io thread, while onSuccess and onFail both run on the main
        // thread.
        observable.map(new Function<KWAISendResponseWithRobotPage, KWAISendResponseWithRobotPage>() {
            @Override
            public KWAISendResponseWithRobotPage apply(KWAISendResponseWithRobotPage kwaiSearchResponseWithAce) throws Exception {
                return kwaiSearchResponseWithAce;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<KWAISendResponseWithRobotPage>() {
                    @Override
                    public void accept(KWAISendResponseWithRobotPage quickAsk) throws Exception {
                        callback.onSuccess(quickAsk);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        callback.onFail(new KidException(throwable));
                    }
                });
    }

    /**
     * Packs start, rows, keyStr, cityCode and aseType into a fastjson string, which is the only
     * entry of the returned map. The city code comes from the app proxy wrapper, not from the
     * request.
     */
    private static ArrayMap<String, String> kwGenarateRequestParams(KWAISearchRequestWithRobotPage request) {
        ArrayMap<String, String> map = new ArrayMap<>();
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("start", request.getStart());
        params.put("rows", request.getRows());
        params.put("keyStr", request.getKeyStr());
        params.put("cityCode", KWIMAppProxyWrapper.kwGetCityCode());
        params.put("aseType", request.getAseType());
        String paramsString = JSON.toJSONString(params);
        map.put("robotAseRequest", paramsString);
        return map;
    }
}
