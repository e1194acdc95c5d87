/*
 * Static helpers that open product detail or web pages through the shared KWInternal router,
 * packing their parameters into router models that are turned into Bundles.
 * openProductDetailActivity fills an EnterProductModel and routes to "kwproduct". openCmdOrH5
 * first offers the URL to the interceptor and the router, and falls back to the "kwh5" route. Any
 * exception thrown while routing is printed and swallowed, so callers get no failure signal.
 */
package com.quarinex.kwmoduleopenness.util;

import android.content.Context;

import com.quarinex.component.base.KidBaseActivity;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.component.router.EnterH5Model;
import com.quarinex.component.router.EnterProductModel;

public class OpdRouter {

    /**
     * Shorthand for the full overload with showSpec set to false.
     */
    public static void openProductDetailActivity(Context context, String skuId, String entityid, String channelid, String fromEntityId, String sourceId, String sourceType) {
        openProductDetailActivity(context, skuId, false, entityid, channelid, fromEntityId, sourceId, sourceType);
    }

    public static void openProductDetailActivity(Context context, String skuId, boolean showSpec, String entityid,
                                                 String channelid, String fromEntityId, String sourceId, String sourceType) {
        EnterProductModel enterProductModel = new EnterProductModel();
        enterProductModel.setSkuid(skuId);
        enterProductModel.setEntityid(entityid);
        enterProductModel.setShowSpec(showSpec);
        enterProductModel.setChannelid(channelid);
        enterProductModel.setFromEntityId(fromEntityId);
        enterProductModel.setSourceId(sourceId);
        enterProductModel.setSourceType(sourceType);
        try {
            KWInternal.getInstance().getRouter().kwOpenRouter(context, "kwproduct", enterProductModel.toBundle());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openCmdOrH5(Context context, String url) {
        EnterH5Model enterH5Model = new EnterH5Model();
        enterH5Model.setUrl(url);
        try {
            // Only a KidBaseActivity context goes through the interceptor and URL routing; any
            // other context goes straight to the H5 route.
            if (context instanceof KidBaseActivity) {
                // 先交给拦截器和路由处理，都未处理时再按h5打开
                KidBaseActivity baseActivity = (KidBaseActivity) context;
                // The || short-circuits, so the router is only asked when the interceptor
                // declines, and a true result from either ends the call before the H5 page is
                // opened.
                if (KWInternal.getInstance().getInterceptor().intercept(baseActivity,
                        url, null, null) || KWInternal.getInstance().getRouter().kwOpenRouter(baseActivity, url)) {
                    return;
                }
            }
            KWInternal.getInstance().getRouter().kwOpenRouter(context, "kwh5", enterH5Model.toBundle());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
