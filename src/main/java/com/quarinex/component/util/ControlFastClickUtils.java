/*
 * Sends a view's clicks through RxBinding with throttleFirst, so at most one click in each
 * one-second window reaches the listener.
 */
package com.quarinex.component.util;

import android.view.View;

import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * 控制按钮的快速点击
 */

public class ControlFastClickUtils {


    public static void onClick(View view, View.OnClickListener clickListener) {
        if (view == null) {
            return;
        }
        // throttleFirst passes the first click and drops the rest until one second has passed:
        // taps at 0 s, 0.4 s and 1.2 s call the listener at 0 s and 1.2 s.
        RxView.clicks(view)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Observer<Object>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        // A null listener still subscribes but ignores every click.
                        if (clickListener != null) {
                            clickListener.onClick(view);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
