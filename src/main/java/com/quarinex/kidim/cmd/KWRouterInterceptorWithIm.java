/*
 * Intercepts routing for two destination keys, immychildconsultant and mychildconsultantchat, when
 * the context is an Activity. For each it calls onInterrupt and opens a page chosen from the
 * consultant uid held in ChatManager's chat params, the postcard extras and the stored chat
 * sessions. Every path, including those two, finishes with onContinue(postcard).
 */
package com.quarinex.kidim.cmd;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.quarinex.component.internal.KWInternal;
import com.quarinex.kidim.base.bridge.kidlib.KWIMRouter;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.db.manager.ChatMessageManager;
import com.quarinex.kidim.model.ConsultantInfo;
import com.quarinex.kidim.msg.model.ChatSessionMsg;
import com.quarinex.kidim.ui.SingleChatActivity;
import com.quarinex.router.facade.Postcard;
import com.quarinex.router.facade.callback.InterceptorCallback;
import com.quarinex.router.facade.template.IInterceptor;

public class KWRouterInterceptorWithIm implements IInterceptor {
    @Override
    public void process(Context context, Postcard postcard, InterceptorCallback interceptorCallback) {
        // Non-Activity contexts skip both branches, because the pages are opened through
        // KWIMRouter, which needs an Activity.
        if (context != null && context instanceof Activity){
            String cmd = postcard.getDestinationKey();
            if (TextUtils.equals("immychildconsultant",cmd)){
                interceptorCallback.onInterrupt(null);
                // A null, empty or "0" uid, or one equal to the leaveuid extra, counts as having
                // no consultant.
                String consultantId = getConsultantUid();
                Bundle bundle = postcard.getExtras();
                String leaveUid = "";
                if (bundle != null){
                    leaveUid = bundle.getString("leaveuid");
                }
                String url = "https://shequ.shopapp.example/personify/yegwIndex.html";
                // Without a usable consultant, the store workers page is used when a storecode
                // extra is present and is not the literal string "null". For example, consultantId
                // "0" with storecode "S1" opens the workers page with store_code=S1. Otherwise the
                // consultant index page from the default stays.
                if (TextUtils.isEmpty(consultantId) || TextUtils.equals(consultantId,"0") || TextUtils.equals(consultantId,leaveUid)) {
                    Bundle extras = postcard.getExtras();
                    if (extras != null) {
                        String storeCode = extras.getString("storecode");
                        if (!TextUtils.isEmpty(storeCode) && !TextUtils.equals(storeCode, "null")) {
                            url = String.format("https://life.shopapp.example/v/store/workers?store_code=%s",storeCode);
                        }
                    }
                }else {
                    // The consultant uid fills both the path segment and the userid parameter of
                    // the user card url.
                    url = String.format("https://shequ.shopapp.example/bbs/user/%s?cmd=usercard&userid=%s", consultantId, consultantId);
                }
                KWIMRouter.kwOpenRouter((Activity) context,url);
            }else if (TextUtils.equals("mychildconsultantchat",cmd)){//如果未登录跳转到登录界面
                interceptorCallback.onInterrupt(null);
                // Missing chat params are treated as not logged in, as getConsultantUid also
                // checks them.
                if (ChatManager.getInstance().getChatParams() == null || TextUtils.isEmpty(ChatManager.getInstance().getChatParams().getUserId())) {
                    //未登录
                    KWInternal.getInstance().getRouter().kwOpenRouter(context,"login",null);
                }else {
                    //已登录
                    String consultantId = getConsultantUid();
                    if (!TextUtils.isEmpty(consultantId) && !TextUtils.equals(consultantId,"0")) {//如果顾问ID存在,则跳转到私聊页面
                        // The scene type "11" is passed as a fixed value for the direct consultant
                        // chat.
                        SingleChatActivity.startChat(context,null,consultantId, "11");
                    }else {//否则查询会话列表中是否有与母婴顾问的聊天记录,如果有则跳转到那个会话,目标ID就是母婴顾问ID;如果没有也跳转到顾问个人详情页.
                        ChatSessionMsg chatSessionMsg = ChatMessageManager.getInstance().kwQueryChatSessionWithParentingAdviser();
                        if (chatSessionMsg != null){
                            // Reuses the stored session's thread, target user id and scene type,
                            // so the existing conversation reopens.
                            SingleChatActivity.startChat(context,chatSessionMsg.thread,chatSessionMsg.targetUserID,chatSessionMsg.sceneType);
                        }else {
                            KWIMRouter.kwOpenRouter((Activity) context,"https://shequ.shopapp.example/personify/yegwIndex.html");
                        }
                    }
                }
            }
        }
        // Reached on every path, including after onInterrupt in the two handled branches.
        interceptorCallback.onContinue(postcard);
    }

    /**
     * Returns null when there are no chat params or no consultant info, and callers treat null
     * like "0".
     */
    private String getConsultantUid() {
        if (ChatManager.getInstance().getChatParams() == null) {
            return null;
        }
        ConsultantInfo consultantInfo = ChatManager.getInstance().getChatParams().getConsultantInfo();
        if (consultantInfo == null) {
            return null;
        }
        return consultantInfo.uid;
    }


}
