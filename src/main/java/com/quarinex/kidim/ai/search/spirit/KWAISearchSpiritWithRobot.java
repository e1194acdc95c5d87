/*
 * Sends a question to the AI robot answer endpoint for robot-type requests and returns the
 * IM-style response through the callback. The parameters are packed as JSON into a single
 * "answerRequest" form field. The call runs on an io thread, and results arrive on the main
 * thread, bound to the caller's lifecycle when its context provides one. Other request types and a
 * null callback are ignored without calling the callback.
 */
package com.quarinex.kidim.ai.search.spirit;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.quarinex.component.function.ai.IKWSearchSpiritDelegate;
import com.quarinex.component.function.ai.request.IKWAISearchRequest;
import com.quarinex.component.function.ai.request.KWAISearchRequestWithRobot;
import com.quarinex.component.function.ai.response.KWAISendResponseWithIM;
import com.quarinex.component.function.net.IKWApiClient;
import com.quarinex.component.function.net.KWServiceGenerator;
import com.quarinex.component.function.net.KidException;
import com.quarinex.kidim.ai.KWAIService;
import com.quarinex.kidim.base.bridge.kidlib.KWIMAppProxyWrapper;
import com.quarinex.kidim.chat.ChatManager;
import com.trello.rxlifecycle2.LifecycleProvider;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class KWAISearchSpiritWithRobot implements IKWSearchSpiritDelegate {

    @Override
    public void kwAISearch(IKWAISearchRequest request, final IKWApiClient.Callback callback) {
        if (callback == null) {
            return;
        }

        // A request of another type returns here without onFail, so the caller never hears back.
        if (!(request instanceof KWAISearchRequestWithRobot)) {
            return;
        }

        KWAISearchRequestWithRobot aceRequest = (KWAISearchRequestWithRobot) request;

        ArrayMap<String, String> params = kwGenarateRequestParams(aceRequest);

        Observable<KWAISendResponseWithIM> observable = KWServiceGenerator.createService(KWAIService.class).kwAIRobotAnswerWithIM(params);

        Context context = request.getContext();

        // Lifecycle binding disposes the call when the provider's lifecycle ends, so a finished
        // screen receives no callback.
        if (context != null && context instanceof LifecycleProvider) {
            observable = observable.compose(((LifecycleProvider) context).bindToLifecycle());
        }
        observable.map(new Function<KWAISendResponseWithIM, KWAISendResponseWithIM>() {
            @Override
            public KWAISendResponseWithIM apply(KWAISendResponseWithIM kwaiSendResponseWithIM) throws Exception {
                return kwaiSendResponseWithIM;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<KWAISendResponseWithIM>() {
                    @Override
                    public void accept(KWAISendResponseWithIM quickAsk) throws Exception {
                        callback.onSuccess(quickAsk);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failures are wrapped in a KidException before they reach onFail.
                        callback.onFail(new KidException(throwable));
                    }
                });
    }

    /**
     * Serializes fromUid, cityCode, aiActionType and question with fastjson and stores the result
     * under "answerRequest". For example, question "hi" gives a string such as
     * {"fromUid":...,"question":"hi",...}. The sender's uid comes from the chat manager, not from
     * the request.
     */
    private static ArrayMap<String, String> kwGenarateRequestParams(KWAISearchRequestWithRobot request) {
        ArrayMap<String, String> map = new ArrayMap<String, String>();
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("fromUid", ChatManager.getInstance().getUserId());
        params.put("cityCode", KWIMAppProxyWrapper.kwGetCityCode());
        params.put("aiActionType", request.getAiActionType());
        params.put("question", request.getQuestion());
        String paramsString = JSON.toJSONString(params);
        map.put("answerRequest", paramsString);
        return map;
    }
}
