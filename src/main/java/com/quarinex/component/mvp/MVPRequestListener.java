/*
 * Callback base that checks each response's ResponseStatus before subclass code sees it. Failures
 * go through onFinalFail only after the presenter's login task has been cleared.
 */
package com.quarinex.component.mvp;

import com.quarinex.component.function.net.IKWApiClient;
import com.quarinex.component.function.net.KidException;

/**
 * 可以根据具体业务替换自己的实现
 *
 */

public abstract class MVPRequestListener<T> implements IKWApiClient.Callback<T> {


    @Override
    public void onStart() {}


    @Override
    public void onSuccess(T data) {

        // Throws ClassCastException unless T implements ResponseStatus.
        ResponseStatus  entity = (ResponseStatus) data;

        final MvpView view = getPresenter().getView();

        // With a view attached, a relogin response starts the login flow and returns, so neither
        // final callback runs. With no view attached, relogin is not checked at all.
        if (view != null) {
            if (entity.reLogin()) {
                view.hideLoadingProgress();
                view.reLogin();
                return;
            } else {
                getPresenter().clearLoginTask();
            }
        }

        if (entity.success()) {
            onFinalSuccess(data);
        } else {
            onFail(new KidException(entity.getMessage()));
        }

    }

    @Override
    public final void onFail(KidException e) {

        getPresenter().clearLoginTask();

        onFinalFail(e);
    }

    public abstract void onFinalFail(KidException e);
    public abstract void onFinalSuccess(T data);
    public abstract MvpBasePresenter getPresenter();
}
