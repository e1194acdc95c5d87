/*
 * Decides whether an http or https url carrying a cmd query parameter is handled by the chat
 * module instead of being opened normally. intercept returns true when it took over the url and
 * false to let it pass on. Several branches run a network check, through KidImHttpService or the
 * group chat module api, and then reopen a rewritten url through KWIMRouter. Those rewritten urls
 * carry isOpend=1, and the group branches return false when they see it, so the second pass goes
 * through instead of looping. Login state, app code and config are read from the ChatManager and
 * KWConfigManager singletons on each call.
 */
package com.quarinex.kidim.cmd;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.quarinex.component.function.net.IKWApiClient;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.component.interceptor.IUrlInterceptor;
import com.quarinex.component.util.ActivityUtils;
import com.quarinex.component.util.StringUtils;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.basecomponent.KWModuleApiHelper;
import com.quarinex.kidim.base.bridge.kidlib.KWIMRouter;
import com.quarinex.kidim.base.config.KWConfigManager;
import com.quarinex.kidim.base.config.submodule.RouterEventConfig;
import com.quarinex.kidim.base.user.activity.KWIMIndividualQRCodeActivity;
import com.quarinex.kidim.bi.groupchat.moduleapi.IKWGroupChatResposity;
import com.quarinex.kidim.bi.groupchat.moduleapi.IKWGroupInfoResult;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.model.KWIMCheckUserGrayTypeResponse;
import com.quarinex.kidim.model.KWIMGroupInfoResponse;
import com.quarinex.kidim.service.KidImHttpService;
import com.quarinex.kidim.util.KWIMUtils;
import com.quarinex.kidim.util.KWImToast;

public class KWIMUrlInterceptor implements IUrlInterceptor {


    @Override
    public boolean intercept(IUrlInterceptor.IContextProvider contextProvider, String url, String callback, IUrlInterceptor mainInterceptor) {
        // Every command opens screens or shows toasts, so without an Activity context nothing is
        // handled and false is returned.
        Context context = contextProvider.provideContext();

        if (context == null) {
            return false;
        }
        if (!(context instanceof Activity)) {
            return false;
        }
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // The prefix check accepts both http and https. Any other scheme is always left to other
        // interceptors.
        if (!url.startsWith("http")) {
            return false;
        }
        // Kept final because the anonymous callbacks below use it after intercept has already
        // returned.
        final Activity mActivity = (Activity) context;
        // A cmd that matches none of the branches falls to the final else and returns false.
        String cmd = StringUtils.getUriParamValue(url,"cmd");

        if (TextUtils.equals(cmd,"sqqrcode")){
            kwOpenIndividualQRCode(context, url);
        } else if (TextUtils.equals(cmd,"kwopenpushsetting")){
            ActivityUtils.openPushSetting(context);
        } else if (TextUtils.equals(cmd, "usercard") && TextUtils.equals(StringUtils.getUriParamValue(url, "needquery"), "true") && url.contains("shequ.shopapp.example")) {
            if(kwIsLogin()) {
                RouterEventConfig.UserConfig userConfig = KWConfigManager.kwObtainUserConfig();
                if(userConfig != null && userConfig.isNeedquery()) {
                    kwQueryGroupsByOwner(context, url, userConfig.getQuerymessage());
                }
            }
            return false;
        } else if (TextUtils.equals(cmd, "imcreategroupchat")) {
            // On success the check opens the url produced by kwReplaceCmdToEmpty, not the original
            // one.
            kwCheckUserByGrayType(mActivity, StringUtils.kwReplaceCmdToEmpty(url, "imcreategroupchat"));//非hzw用户和灰度范围内用户不能创建群聊
        } else if(TextUtils.equals(cmd, "imgroupconfirm")) {
            if(TextUtils.isEmpty(url)){
                return false;
            }
            final String mBussinessKey = StringUtils.getUriParamValue(url, "key");
            if(TextUtils.isEmpty(mBussinessKey)){
                return false;
            }
            // isOpend=1 marks a url this interceptor already rewrote and reopened, so it is let
            // through.
            if(TextUtils.equals(StringUtils.getUriParamValue(url,"isOpend"),"1")){
                return false;
            }
            String mScanSource = StringUtils.getUriParamValue(url, "scanSource");
            // Three outcomes: in the group, the user identity and scene type decide the next step;
            // not in the group, or a failed query, reopens the confirm page with
            // joinWay=1&isOpend=1.
            kwOpenGroupChatConfirmPage(mBussinessKey,mScanSource,new SimpleCallback<IKWGroupInfoResult>() {
                @Override
                public void onSuccess(IKWGroupInfoResult result) {
                    if (result.isInGroupFlag()) {
                        if (result.getUserInfo() == null) {
                            return;
                        }
                        // && binds tighter than ||, so the test is (identity 1 and scene "12") or
                        // (identity 0 and scene "11"). For example, identity 1 with scene "11"
                        // fails both and shows the first tip below. An identity other than 0 or 1
                        // that fails the test does nothing.
                        if (result.getUserInfo().getUserIdentity() == 1 && TextUtils.equals(KWIMUtils.kwGetSenceTypeByAppCode(), "12")
                                || result.getUserInfo().getUserIdentity() == 0 && TextUtils.equals(KWIMUtils.kwGetSenceTypeByAppCode(), "11")) {
                            // This opens an imgroup url without isOpend, so it next goes through
                            // the imgroup branch and its own membership check.
                            KWIMRouter.kwOpenRouter(mActivity, String.format("https://api.shopapp.example?cmd=imgroup&businesskey=%s", mBussinessKey));
                        } else if (result.getUserInfo().getUserIdentity() == 1) {
                            KWImToast.toast(mActivity, mActivity.getString(R.string.im_join_group_rk_tip));
                        } else if (result.getUserInfo().getUserIdentity() == 0) {
                            KWImToast.toast(mActivity, mActivity.getString(R.string.im_join_group_hzw_tip));
                        }
                    } else {
                        KWIMRouter.kwOpenRouter(mActivity, String.format("https://api.shopapp.example?cmd=imgroupconfirm&key=%s&joinWay=1&isOpend=1",mBussinessKey));
                    }
                }

                @Override
                public void onFail(KidException e) {
                    KWIMRouter.kwOpenRouter(mActivity, String.format("https://api.shopapp.example?cmd=imgroupconfirm&key=%s&joinWay=1&isOpend=1",mBussinessKey));
                }
            });
        } else if(TextUtils.equals(cmd, "imgroup")){
            // The imgroup branch takes over only a first-pass url, only for the HZW_MALL app code,
            // and only when there is a businesskey; otherwise it returns false.
            if(TextUtils.equals(StringUtils.getUriParamValue(url,"isOpend"),"1")){
                return false;
            }
            if(!TextUtils.equals(ChatManager.getInstance().getAppCode(),"HZW_MALL")){
                return false;
            }
            final String businesskey = StringUtils.getUriParamValue(url, "businesskey");
            if(TextUtils.isEmpty(businesskey)){
                return false;
            }
            kwOpenGroupChatConfirmPage(businesskey, null,new SimpleCallback<IKWGroupInfoResult>() {
                @Override
                public void onSuccess(IKWGroupInfoResult result) {
                    // A member is sent back to the same group url with isOpend=1 so it opens
                    // normally. A non-member is sent to the message box page instead.
                    KWIMRouter.kwOpenRouter(mActivity, result.isInGroupFlag()  ? String.format("https://api.shopapp.example?cmd=imgroup&businesskey=%s&isOpend=1",businesskey) :"https://w.shopapp.example/message/index.html?cmd=immsgbox");
                }

                @Override
                public void onFail(KidException e) {
                    // On failure the url is reopened with isOpend=1, so it passes through next
                    // time instead of coming back to this check.
                    KWIMRouter.kwOpenRouter(mActivity, String.format("https://api.shopapp.example?cmd=imgroup&businesskey=%s&isOpend=1",businesskey));
                }
            });
        }else {
            return false;
        }

        return true;
    }

    /**
     * 非hzw用户和灰度范围内用户不能创建群聊
     */
    private void kwCheckUserByGrayType(final Activity activity, final String url) {
        // Each invalid response shape, whether null, unsuccessful, or missing content or result,
        // is sent to onFail so it ends in a toast. The url is opened only when the inner result
        // reports success.
        new KidImHttpService().kwCheckUserByGrayType(new IKWApiClient.Callback<KWIMCheckUserGrayTypeResponse>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(KWIMCheckUserGrayTypeResponse orderResponse) {

                if (orderResponse == null) {
                    onFail(new KidException());
                    return;
                }

                if (!orderResponse.getSuccess()) {
                    onFail(new KidException(orderResponse.getMessage()));
                    return;
                }

                if (orderResponse.getContent() == null) {
                    onFail(new KidException());
                    return;
                }

                if (orderResponse.getContent().getResult() == null) {
                    onFail(new KidException());
                    return;
                }

                if (orderResponse.getContent().getResult().isSuccess()) {
                    KWIMRouter.kwOpenRouter(activity, url);
                } else {
                    // The server's message for a refused result becomes the toast text.
                    String msg = orderResponse.getContent().getResult().getMsg();
                    onFail(new KidException(msg));
                }
            }

            @Override
            public void onFail(KidException e) {
                KWImToast.toast(activity, e);
            }
        });
    }

    /**
     * Looks up groups for the userid taken from the url, passing the fixed arguments "1" and "-1".
     * A non-empty result shows the configured querymessage. A null or empty result calls onFail
     * with a message-less exception, which shows nothing.
     */
    private void kwQueryGroupsByOwner(final Context context, String url, final String querymessage) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String userid = StringUtils.getUriParamValue(url, "userid");
        new KidImHttpService().kwQueryGroupsByOwner(userid, "1", "-1", new SimpleCallback<KWIMGroupInfoResponse>() {
            @Override
            public void onSuccess(KWIMGroupInfoResponse response) {
                if (response == null || response.getContent() == null || response.getContent().getResult() == null || response.getContent().getResult().isEmpty()) {
                    onFail(new KidException());
                } else {
                    KWImToast.toast(context, querymessage);
                }
            }

            @Override
            public void onFail(KidException e) {
                // Failures without a message stay silent, so only a server-supplied message is
                // ever shown.
                if (e == null || TextUtils.isEmpty(e.getMessage())) {
                    return;
                }
                KWImToast.toast(context, e.getMessage());
            }
        });
    }


    /**
     * Reads uid, nickname and usertype from the url and hands them to the QR code activity
     * unchanged.
     */
    private void kwOpenIndividualQRCode(Context context, String url) {
        KWIMIndividualQRCodeActivity.kwStartActivity(context, StringUtils.getUriParamValue(url, "uid"),
                StringUtils.getUriParamValue(url, "nickname"),
                StringUtils.getUriParamValue(url, "usertype"));
    }

    /**
     * Counts as logged in only when the ChatManager instance exists and has a non-empty user id.
     */
    private boolean kwIsLogin(){
       if (ChatManager.getInstance() == null){
           return false;
       }
       return !TextUtils.isEmpty(ChatManager.getInstance().getUserId());
    }

    /**
     * If no IKWGroupChatResposity module is registered, the query is skipped and the callback is
     * never called. In that case the calling branch has still returned true.
     */
    private void kwOpenGroupChatConfirmPage(String businessKey,String scanSource,SimpleCallback<IKWGroupInfoResult> callback){
        IKWGroupChatResposity groupChatResposity = KWModuleApiHelper.getModuleApi(IKWGroupChatResposity.class);
        if (groupChatResposity != null){
            groupChatResposity.kwQuerySelfInGroupChatOnlyByNet(businessKey,scanSource,callback);
        }
    }
}
