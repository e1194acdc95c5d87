/*
 * Serves as the router's interceptor service by recursing over the shared list. execute hands the
 * postcard to the interceptor at the given index, with a one-shot callback that moves on to index
 * + 1. Once the index passes the end, the caller's callback continues with whatever postcard the
 * last interceptor passed on.
 */
package com.quarinex.router.core;

import android.content.Context;

import com.quarinex.router.exception.HandlerException;
import com.quarinex.router.facade.Postcard;
import com.quarinex.router.facade.callback.InterceptorCallback;
import com.quarinex.router.facade.service.InterceptorService;

/**
 * Runs Warehouse.interceptors in order on the calling thread. Each one must continue or interrupt;
 * only its first answer counts, and an interrupt stops the chain.
 */
public class InterceptorServiceImpl implements InterceptorService {

    /**
     * Nothing to prepare, because the list is read from Warehouse on every step.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public void doInterceptions(Context context, Postcard postcard, InterceptorCallback callback) {
        execute(0, context, postcard, callback);
    }

    private static void execute(final int index, final Context context, Postcard postcard, final InterceptorCallback callback) {
        // An empty list continues at once. With two interceptors, the chain runs index 0, then 1,
        // then reaches 2 and continues.
        if (index >= Warehouse.interceptors.size()) {
            callback.onContinue(postcard);
            return;
        }
        Warehouse.interceptors.get(index).process(context, postcard, new InterceptorCallback() {
            // Held per interceptor, so a second onContinue or onInterrupt from the same one is
            // dropped.
            private boolean answered;

            @Override
            public void onContinue(Postcard postcard) {
                if (!answered) {
                    answered = true;
                    // The postcard passed on may be a different object, and later interceptors and
                    // the caller see that one.
                    execute(index + 1, context, postcard, callback);
                }
            }

            @Override
            public void onInterrupt(Throwable exception) {
                if (!answered) {
                    answered = true;
                    // A null cause becomes a HandlerException, so the caller always gets a
                    // non-null throwable.
                    callback.onInterrupt(null == exception ? new HandlerException("No message.") : exception);
                }
            }
        });
    }
}
