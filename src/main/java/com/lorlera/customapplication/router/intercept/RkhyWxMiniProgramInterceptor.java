/*
 * Router interceptor that offers each navigation to the mini-program handler. process passes the
 * destination key, the postcard extras and the app id given at construction to KwMiniProgramUtil.
 * When that call returns true, the navigation is interrupted; otherwise the same postcard
 * continues.
 */
package com.lorlera.customapplication.router.intercept;

import android.content.Context;
import android.os.Bundle;

import com.lorlera.customapplication.util.KwMiniProgramUtil;
import com.quarinex.router.facade.Postcard;
import com.quarinex.router.facade.callback.InterceptorCallback;
import com.quarinex.router.facade.template.IInterceptor;

public class RkhyWxMiniProgramInterceptor implements IInterceptor {

    private String mAppId;

    public RkhyWxMiniProgramInterceptor(String appId) {
        mAppId = appId;
    }

    @Override
    public void process(Context context, Postcard postcard, InterceptorCallback interceptorCallback) {
        String cmd = postcard.getDestinationKey();
        postcard.getPath();
        Bundle bundle = postcard.getExtras();
        if (KwMiniProgramUtil.INSTANCE.process(context, mAppId, cmd,bundle)) {
            interceptorCallback.onInterrupt(null);
        } else {
            interceptorCallback.onContinue(postcard);
        }
    }

}
