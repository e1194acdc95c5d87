/*
 * Builds the product search request for the social e-commerce channel. It stamps the request bean
 * with the current time, serialises it with Gson, and returns a main-thread Observable bound to
 * the activity lifecycle. As in KWSearchResultPresent, the Context must be a KidBaseActivity.
 */
package com.example.kwmodulesearch.mvp;

import android.annotation.SuppressLint;
import android.content.Context;

import com.example.kwmodulesearch.model.KwSocialebSearchProductRequestBean;
import com.example.kwmodulesearch.model.KwSocialebSearchProductResponseModule;
import com.example.kwmodulesearch.service.KwSocialebProductService;
import com.google.gson.Gson;
import com.quarinex.component.base.KidBaseActivity;
import com.quarinex.component.function.net.KWServiceGenerator;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class KwSocialebSearchPresent {

    private Context context;

    public KwSocialebSearchPresent(Context context){
        this.context = context;
    }

    @SuppressLint("CheckResult")
    public Observable<KwSocialebSearchProductResponseModule> searchProduct(KwSocialebSearchProductRequestBean requestBean){
    // Writes the time in whole seconds, using integer division that drops the milliseconds, so
    // 5999 ms gives 5. The caller's bean is changed in place, and each call overwrites the field.
    requestBean.setCurrTime(System.currentTimeMillis()/1000);
        String search = new Gson().toJson(requestBean);
        return KWServiceGenerator.createService(KwSocialebProductService.class).searchProducts(search)
                .compose(((KidBaseActivity)context).bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
