package com.lorlera.outcomm.zxing.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.quarinex.component.internal.KWInternal;
import com.quarinex.component.router.EnterH5Model;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Opens an H5 page in the app's web container, or a WeChat mini program.
 */
public class AppRoute {

    public static void openH5(Context context, String url) {
        EnterH5Model enterH5Model = new EnterH5Model();
        enterH5Model.setUrl(url);
        KWInternal.getInstance().getRouter().kwOpenRouter(context, "kwh5", enterH5Model.toBundle());
    }

    /**
     * args: "userName" (mini program id) and "path"; nothing happens without a user name.
     */
    public static void openMiniProgramWithUserName(Context context, Bundle args) {
        if (args == null || TextUtils.isEmpty(args.getString("userName"))) {
            return;
        }
        String appId = KWInternal.getInstance().getAppProxy().getThirdAccount().getWxAppid();
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = args.getString("userName");
        req.path = args.getString("path");
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        api.sendReq(req);
    }
}
