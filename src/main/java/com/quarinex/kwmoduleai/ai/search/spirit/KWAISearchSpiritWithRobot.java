/*
 * Sends a question to the AI robot answer endpoint and returns the result through a callback.
 * kwAISearch accepts only a KWAISearchRequestWithRobot and builds parameters with
 * kwGenarateRequestParams. It calls kwAIRobotAnswerWithIM and, when the context is a
 * LifecycleProvider, binds the call to that lifecycle. The call runs on the io scheduler, and
 * success or failure is reported on the main thread.
 */
package com.quarinex.kwmoduleai.ai.search.spirit;

import android.content.Context;

import androidx.collection.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.quarinex.component.function.ai.IKWSearchSpiritDelegate;
import com.quarinex.component.function.ai.request.IKWAISearchRequest;
import com.quarinex.component.function.ai.request.KWAISearchRequestWithRobot;
import com.quarinex.component.function.ai.response.KWAISendResponseWithIM;
import com.quarinex.component.function.net.IKWApiClient;
import com.quarinex.component.function.net.KWServiceGenerator;
import com.quarinex.component.function.net.KidException;
import com.quarinex.kwmoduleai.ai.KWAIService;
import com.quarinex.kwmoduleai.ai.lib.KWAILibUtils;
import com.trello.rxlifecycle2.LifecycleProvider;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class KWAISearchSpiritWithRobot implements IKWSearchSpiritDelegate {

    @Override
    public void kwAISearch(IKWAISearchRequest request, final IKWApiClient.Callback callback) {

        // A null callback returns before any work, because the result would have no receiver.
        if (callback == null) {
            return;
        }

        // A mismatched request type is ignored silently, and no callback method is invoked.
        if (!(request instanceof KWAISearchRequestWithRobot)) {
            return;
        }

        KWAISearchRequestWithRobot kWAISearchRequestWithRobot = (KWAISearchRequestWithRobot) request;
        ArrayMap<String, String> params = KWAISearchSpiritWithRobot.kwGenarateRequestParams(kWAISearchRequestWithRobot);

        Observable<KWAISendResponseWithIM> observable = KWServiceGenerator.createService(KWAIService.class).kwAIRobotAnswerWithIM(params);

        Context context = request.getContext();
        // Binding to the lifecycle disposes the call at the matching lifecycle event. Once
        // disposed, the callback is not invoked.
        if (context != null && context instanceof LifecycleProvider) {
            observable = observable.compose(((LifecycleProvider) context).bindToLifecycle());
        }

        // The identity map leaves the response as it is. The network work runs on io and the
        // consumers run on the main thread, where UI code can use the result.
        observable
                .map(new Function<KWAISendResponseWithIM, KWAISendResponseWithIM>() {
                    @Override
                    public KWAISendResponseWithIM apply(KWAISendResponseWithIM response) throws Exception {
                        return response;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<KWAISendResponseWithIM>() {
                    @Override
                    public void accept(KWAISendResponseWithIM response) throws Exception {
                        callback.onSuccess(response);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // Every failure in the chain is converted to a KidException so the
                        // callback sees one error type.
                        callback.onFail(new KidException(e));
                    }
                });


    }


    /**
     * Called synchronously from kwAISearch, so an exception from the KWAILibUtils lookups is
     * thrown to the caller, not passed to onFail.
     */
    private static ArrayMap<String, String> kwGenarateRequestParams(KWAISearchRequestWithRobot request) {

        ArrayMap<String, String> params = new ArrayMap<>();

        ArrayMap<String, Object> param = new ArrayMap<>();
        // The user id and city code come from KWAILibUtils rather than from the request. Only the
        // action type and the question come from the request.
        param.put("fromUid", KWAILibUtils.kwGetAuthUid());
        param.put("cityCode", KWAILibUtils.kwGetCityCode());
        param.put("aiActionType", request.getAiActionType());
        param.put("question", request.getQuestion());

        // fastjson serialises the inner map into one JSON string. The endpoint gets it as the
        // single form field "answerRequest".
        params.put("answerRequest", JSON.toJSONString(param));
        return params;

    }

}
