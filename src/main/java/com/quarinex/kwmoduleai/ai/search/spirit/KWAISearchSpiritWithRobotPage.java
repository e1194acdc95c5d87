/*
 * Runs a paged search against the AI robot endpoint and reports the result through a callback.
 * kwAISearch checks the callback and that the request is a KWAISearchRequestWithRobotPage. It
 * builds parameters with kwGenarateRequestParams and calls kwAIRobotAnswerWithIMPage. It
 * optionally binds the call to the context's lifecycle, runs it on the io scheduler and delivers
 * success or failure on the main thread. The request supplies the paging window, search key and
 * type, and the city code is added from KWAILibUtils.
 */
package com.quarinex.kwmoduleai.ai.search.spirit;

import android.content.Context;

import androidx.collection.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.quarinex.component.function.ai.IKWSearchSpiritDelegate;
import com.quarinex.component.function.ai.request.IKWAISearchRequest;
import com.quarinex.component.function.ai.request.KWAISearchRequestWithRobotPage;
import com.quarinex.component.function.ai.response.KWAISendResponseWithRobotPage;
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

public class KWAISearchSpiritWithRobotPage implements IKWSearchSpiritDelegate {

    @Override
    public void kwAISearch(IKWAISearchRequest request, final IKWApiClient.Callback callback) {

        // Without a callback the call returns immediately and no request is made.
        if (callback == null) {
            return;
        }

        // Any other request type is dropped here without calling the callback.
        if (!(request instanceof KWAISearchRequestWithRobotPage)) {
            return;
        }

        KWAISearchRequestWithRobotPage kWAISearchRequestWithRobotPage = (KWAISearchRequestWithRobotPage) request;
        ArrayMap<String, String> params = KWAISearchSpiritWithRobotPage.kwGenarateRequestParams(kWAISearchRequestWithRobotPage);

        Observable<KWAISendResponseWithRobotPage> observable = KWServiceGenerator.createService(KWAIService.class).kwAIRobotAnswerWithIMPage(params);

        Context context = request.getContext();
        // bindToLifecycle ends the stream at the matching lifecycle event. A page that returns
        // after that point reaches neither callback method.
        if (context != null && context instanceof LifecycleProvider) {
            observable = observable.compose(((LifecycleProvider) context).bindToLifecycle());
        }

        // The map returns its input unchanged. The io scheduler runs the call, and main-thread
        // observation lets the callback update views directly.
        observable
                .map(new Function<KWAISendResponseWithRobotPage, KWAISendResponseWithRobotPage>() {
                    @Override
                    public KWAISendResponseWithRobotPage apply(KWAISendResponseWithRobotPage response) throws Exception {
                        return response;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<KWAISendResponseWithRobotPage>() {
                    @Override
                    public void accept(KWAISendResponseWithRobotPage response) throws Exception {
                        callback.onSuccess(response);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // Network, parsing or chain errors are all wrapped in a KidException for
                        // onFail.
                        callback.onFail(new KidException(e));
                    }
                });


    }


    /**
     * Runs synchronously inside kwAISearch, so exceptions from the request getters or KWAILibUtils
     * propagate to the caller.
     */
    private static ArrayMap<String, String> kwGenarateRequestParams(KWAISearchRequestWithRobotPage request) {

        ArrayMap<String, String> params = new ArrayMap<>();

        ArrayMap<String, Object> param = new ArrayMap<>();
        // start and rows come straight from the request and set the paging window sent to the
        // server.
        param.put("start", request.getStart());
        param.put("rows", request.getRows());
        param.put("keyStr", request.getKeyStr());
        param.put("cityCode", KWAILibUtils.kwGetCityCode());
        param.put("aseType", request.getAseType());

        // The whole map is sent as one JSON string under "robotAseRequest", not as individual form
        // fields.
        params.put("robotAseRequest", JSON.toJSONString(param));
        return params;

    }

}
