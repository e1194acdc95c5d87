/*
 * Opens a link through an ACTION_VIEW intent. It first creates an IWXAPI for the app id and checks
 * that the chat app is installed. If the app is missing, it shows the no_wx_app toast instead.
 */
package com.lorlera.customapplication.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lorlera.customapplication.R;
import com.lorlera.customapplication.common.UrlUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxHelper {
    public static void openWeixin(Context context, String id) {
        // A non-Activity context returns silently, so startActivity is only reached with an
        // Activity.
        if (!(context instanceof Activity))
            return;
        IWXAPI api = WXAPIFactory.createWXAPI(context, UrlUtil.APPKEY.KEY_WEICHAT_APPID);
        api.registerApp(UrlUtil.APPKEY.KEY_WEICHAT_APPID);
        if (!api.isWXAppInstalled()) {
            WidgetUtil.ToastMessage(context, R.string.no_wx_app);
            return;
        }
        // id is parsed as a complete URI string, not as a bare identifier.
        Uri uri = Uri.parse(id);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }
}
