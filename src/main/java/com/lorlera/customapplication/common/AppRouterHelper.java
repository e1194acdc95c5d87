/*
 * Static shortcuts that open screens through the router stored in KWInternal. Each passes a router
 * command name and a Bundle, usually built from a model object, and there are also helpers for a
 * phone call and an IM conversation. All router calls except the one in startActivity are wrapped
 * so that any Exception is swallowed and the call silently does nothing.
 */
package com.lorlera.customapplication.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.quarinex.component.internal.KWInternal;
import com.quarinex.component.router.EnterH5Model;
import com.quarinex.component.router.EnterLoginModel;
import com.quarinex.component.router.EnterProductModel;
import com.quarinex.component.router.ShareParam;

public class AppRouterHelper {

    /**
     * A null bundle is replaced by a new one; otherwise a "cmd" entry is added to the caller's own
     * bundle. Unlike the other router helpers, this one does not catch exceptions from the router.
     */
    public static void startActivity(Context context, String cmd, Bundle b){
        if(b == null){
            b = new Bundle();
        }
        b.putString("cmd", cmd);
        KWInternal
                .getInstance()
                .getRouter()
                .kwOpenRouter(context, cmd, b);
    }

    public static void openH5(Context context, String url){
        EnterH5Model model = new EnterH5Model();
        model.setUrl(url);
        try{
        KWInternal
                .getInstance()
                .getRouter()
                .kwOpenRouter(context, "kwh5", model.toBundle());}catch (Exception e){
        }
    }
    public static void openShare(Context context, ShareParam param){
        try{
            KWInternal
                    .getInstance()
                    .getRouter()
                    .kwOpenRouter(context, "kwsharing", param.toBundle());
           }catch (Exception e){
        }
    }
    public static void openLogin(Context context, int eventid, int code){
        EnterLoginModel model = new EnterLoginModel();
        model.setCode(code);
        model.setEventid(eventid);
        try{
        KWInternal
                .getInstance()
                .getRouter()
                .kwOpenRouter(context, "login", model.toBundle());
        }catch (Exception e){
        }
    }

    public static void openProductDetailActivity(Context context, String skuid,String entityId,String channelId) {
        EnterProductModel model = new EnterProductModel();
            model.setSkuid(skuid);
            model.setEntityid(entityId);
            model.setChannelid(channelId);
        try{
        KWInternal
                .getInstance()
                .getRouter()
                .kwOpenRouter(context, "kwproduct", model.toBundle());
        }catch (Exception e){
        }}

    private static void openOrderConfirmActivity(Context context, Bundle extras) {
        try{
        KWInternal
                .getInstance()
                .getRouter()
                .kwOpenRouter(context, "orderconfirm", extras);
        }catch (Exception e){
        }
    }
    /**
     * 拨打电话
     * @param context
     * @param phone
     */
    public static void openCall(Context context, String phone) {
        // ACTION_CALL dials at once and needs the CALL_PHONE permission. Without it, the
        // SecurityException is swallowed and nothing happens; other failures, such as no activity
        // to handle the intent, still propagate.
        try {
            Uri telUri = Uri.parse("tel:" + phone);
            Intent intent = new Intent(Intent.ACTION_CALL, telUri);
            context.startActivity(intent);
        } catch (SecurityException ex) {
        }
    }

    public static void openImconversation(Context context, String toUserId) {
        // Nothing happens for a null context, an empty id, or an id equal to the logged-in uid
        // from getAuthAccount(); otherwise an imconversation command is routed with scenetype 11.
        if (null != context && !TextUtils.isEmpty(toUserId) && !TextUtils.equals(toUserId, KWInternal.getInstance().getAuthAccount().getUid()))
            RkhyIntercepterHelper.interrupt(
                    context,
                    "https://api.appc.retailer.example?cmd=imconversation&userid=" + toUserId + "&scenetype=11"
            );
    }

}
