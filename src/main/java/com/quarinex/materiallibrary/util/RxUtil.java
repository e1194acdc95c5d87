/*
 * Offers one reusable transformer that moves an Observable's work off the main thread.
 */
package com.quarinex.materiallibrary.util;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxUtil {
    /** Work on the io scheduler, results on the main thread. */
    public static <T> ObservableTransformer<T, T> scheduler() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // subscribeOn puts the upstream subscription, and so the request, on io; observeOn
                // delivers every later event on the main thread.
                return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
