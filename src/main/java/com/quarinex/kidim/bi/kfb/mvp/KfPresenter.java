/*
 * Connects chat screens to KidImHttpService: a screen attaches itself as the view, then each fetch
 * method sends a request and routes the response to that view's callback interface. Most request
 * methods first check whether the attached view implements the matching callback interface
 * (KfCustomerViews, KfUserInfoViews, KfUserStateViews, KWIReChatSessionView or
 * KfChattingAmountViews) and do nothing if it does not. Requests rely on the shared ChatManager
 * chat params for the employee id, site credentials and the user-info refresh callback. Call
 * attach before any request, and detach when the screen goes away so pending requests are
 * cancelled.
 */
package com.quarinex.kidim.bi.kfb.mvp;

import android.app.Activity;
import android.text.TextUtils;

import com.quarinex.component.function.net.IKWApiClient;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMRouter;
import com.quarinex.kidim.bi.kfb.db.KfDbManager;
import com.quarinex.kidim.bi.kfb.module.ChatCustomerInfoResponse;
import com.quarinex.kidim.bi.kfb.module.ChatKfSessionMsg;
import com.quarinex.kidim.bi.kfb.module.KcspUserInfoResponse;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.model.ReChatSessionResponse;
import com.quarinex.kidim.model.base.ChatBaseResponse;
import com.quarinex.kidim.model.base.ChatCommonResponse;
import com.quarinex.kidim.service.KidImHttpService;
import com.quarinex.kidim.util.Base64Utils;

import java.util.HashMap;
import java.util.Map;

public class KfPresenter {
    /**
     * The view set by attach. It can implement several of the callback interfaces, and each
     * request method casts it to the one it needs.
     */
    private IKViews mIViews;
    private Activity mActivity;

    /**
     * Created once in the constructor and reused for every request, so detach cancels all of this
     * presenter's pending calls at once.
     */
    private KidImHttpService mKidImHttpService;

    public KfPresenter() {
        mKidImHttpService=new KidImHttpService();
    }

    public void attach(Activity activity,IKViews iViews) {
        mIViews = iViews;
        mActivity = activity;
    }

    /**
     * Clears the view and activity references and cancels pending requests through the shared HTTP
     * service.
     */
    public void detach() {
        mIViews = null;
        if(mKidImHttpService!=null) {
            mKidImHttpService.cancel();
        }
        mActivity = null;
    }

    // 邀请客服评价
    public void inviteComment(String chatId, String kfKey, String customerId) {

        // Only non-empty ids go into the form, while userId is always sent. A response with code 0
        // produces no callback. Failures reach onInviteCustomerFail only when they carry a
        // non-empty message, so a null response or a failure with no message passes silently.
        Map<String, String> params = new HashMap<>();

        if (!TextUtils.isEmpty(chatId)) {
            params.put("chatId", chatId);
        }
        if (!TextUtils.isEmpty(kfKey)) {
            params.put("businessKey", kfKey);
        }
        if (!TextUtils.isEmpty(customerId)) {
            params.put("customerId", customerId);
        }
        params.put("userId", ChatManager.getInstance().getChatParams().kwGetEmpId());
        final KfCustomerViews kfCustomerViews = (KfCustomerViews) mIViews;
        mKidImHttpService.inviteComment(params, new IKWApiClient.Callback<ChatBaseResponse>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(ChatBaseResponse chatBaseResponse) {
                if(null != chatBaseResponse) {
                    if(chatBaseResponse.getCode() != 0) {
                        onFail(new KidException(chatBaseResponse.getMsg()));
                    }
                } else {
                    onFail(new KidException());
                }
            }

            @Override
            public void onFail(KidException e) {
                if(!TextUtils.isEmpty(e.getMessage())) {
                    kfCustomerViews.onInviteCustomerFail(e.getMessage());
                }
            }
        });
    }


    // 获取用户信息
    public void fetchCustomerInfo(String chatId, String customerId,Object object) {
        // The attached view is captured at request time. Any exception thrown while unwrapping
        // content, result and customer info is turned into a failure. A valid customer is saved to
        // the local KF database asynchronously before the view is told, and the caller's extra
        // object is passed back unchanged.
        if(mIViews==null)return;
        if(!(mIViews instanceof KfCustomerViews))return;
        final KfCustomerViews kfCustomerViews = (KfCustomerViews) this.mIViews;
        mKidImHttpService.getCustomerInfo(chatId, customerId, new IKWApiClient.Callback<ChatCustomerInfoResponse>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(ChatCustomerInfoResponse chatCustomerInfoResponse) {
                // Errors thrown while reading the nested content are caught and reported through
                // the fail callback.
                try {
                    if (null != chatCustomerInfoResponse) {
                        if (chatCustomerInfoResponse.getCode() == 0) {
                            ChatCustomerInfoResponse.CustomerInfo customerInfo = chatCustomerInfoResponse.getContent().getResult().getCustomerInfo();
                            if (null != customerInfo) {
                                KfDbManager.getInstance().getKfDBCustomerManager().asyncInsertOrUpdateCustomerInfo(customerInfo);
                                kfCustomerViews.OnCustomerInfoSuccess(customerInfo,object);
                            } else {
                                onFail(new KidException());
                            }
                        } else {
                            onFail(new KidException(chatCustomerInfoResponse.getMessage()));
                        }
                    } else {
                        onFail(new KidException());
                    }
                } catch (Throwable e) {
                    KidException exception=new KidException(e);
                    onFail(exception);
                }
            }

            @Override
            public void onFail(KidException e) {
                // The message may be null, for example after a null response or a missing
                // customer.
                kfCustomerViews.OnCustomerInfoFail(e.getMessage());
            }
        });
    }

    /**
     * Builds "name(state label)" from the im_user_state string array indexed by state. For
     * example, an empty name, code "102" and state "1" give "用户102(" followed by the array's
     * second label and ")". A negative or out-of-range state, an empty state or a detached
     * activity returns only the name. A non-numeric state throws NumberFormatException, which the
     * catch turns into that same plain name.
     */
    public String getKfDetailTitle(String empName, String empCode, String state) {
        try {
            if (TextUtils.isEmpty(empName)) {
                empName = "用户" + empCode;
            }

            if (!TextUtils.isEmpty(state)) {
                int st = Integer.parseInt(state);
                if (mActivity != null) {
                    String[] strs = mActivity.getResources().getStringArray(R.array.im_user_state);
                    for (int i = 0; i < strs.length; i++) {
                        if (st == i) {
                            return empName + "(" + strs[i] + ")";
                        }
                    }
                }
            }
        } catch (Exception e) {
            // fall back to the plain title
        }
        return empName;
    }

    /**
     * The site user id and token are Base64-encoded before they are sent, and needLogout is passed
     * through to the service.
     */
    public void fetchKcspUserInfo(final boolean needLogout) {
        if(mIViews==null)return;
        if(!(mIViews instanceof KfUserInfoViews))return;
        final KfUserInfoViews userInfoViews=(KfUserInfoViews)mIViews;
        mKidImHttpService.getKscpUserInfo(needLogout, Base64Utils.base64Encode(ChatManager.getInstance().getChatParams().getSiteUserId()), Base64Utils.base64Encode(ChatManager.getInstance().getChatParams().getSiteToken()), new IKWApiClient.Callback<KcspUserInfoResponse>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(KcspUserInfoResponse userInfoResponse) {
                // Code 1024 opens the login screen, but only when the attached view is itself an
                // Activity. Otherwise that code falls through to the generic failure branch with
                // the server message.
                if(null!=userInfoResponse&&userInfoResponse.getCode()==1024&&mIViews!=null&&mIViews instanceof Activity&&mIViews instanceof Activity) {
                    Activity activity=(Activity)mIViews;
                    KWIMRouter.kwOpenLogin(activity);
                }
                else if (null != userInfoResponse) {
                    if (userInfoResponse.getCode() == 0) {
                        // The shared params callback gets the fresh user info before the view
                        // does.
                        ChatManager.getInstance().getChatParams().getKfParamCallBack().refreshUserInfoFormKscp(userInfoResponse);
                        userInfoViews.OnUserInfoSuccess(userInfoResponse);
                    } else {
                        KidException errorEntity = new KidException(userInfoResponse.getMessage());
                        onFail(errorEntity);
                    }

                } else {
                    // A null exception is reported to the view as an empty message.
                    onFail(null);
                }
            }

            @Override
            public void onFail(KidException e) {
                String errMsg = "";
                if (null != e) {
                    errMsg = e.getMessage();
                }
                userInfoViews.OnUserInfoFail(errMsg);
            }
        });
    }


    /**
     * Sends no request. When a user code is present and the view implements KfUserStateViews, it
     * reports success at once with a null response and the requested state. With no user code,
     * nothing happens.
     */
    public void changUserState(final int states) {
        if (mKidImHttpService == null) return;
        KfUserStateViews kfUserStateViews=null;
        if (mIViews != null && mIViews instanceof KfUserStateViews) {
            kfUserStateViews = (KfUserStateViews) mIViews;
        }


        String userCode = ChatManager.getInstance().getChatParams().getKfParamCallBack().getUserCode();
        if (TextUtils.isEmpty(userCode)) {
            return;
        }
        if(null!=kfUserStateViews){
            kfUserStateViews.OnUserStateChangeSuccess(null,states);
        }

    }

    /**
     * The view is read from the field again when the response arrives, not captured at request
     * time.
     */
    public void reChatSession(final ChatKfSessionMsg msg){
        if(mKidImHttpService==null)return;
        if(mIViews!=null&&mIViews instanceof KWIReChatSessionView){
            mKidImHttpService.initSessionChat(msg.getChatId(), new SimpleCallback<ReChatSessionResponse>() {
                @Override
                public void onSuccess(ReChatSessionResponse t) {
                    int code=t.getCode();
                    KWIReChatSessionView kwiReChatSessionView=((KWIReChatSessionView)mIViews);
                    // A zero code with no content or no result produces no callback at all.
                    if(code==0){
                        ReChatSessionResponse.ReChatSessionContent content= t.getContent();
                        if(null!=content){
                            ReChatSessionResponse.ReChatSessionResut result= content.getResult();
                            if(result!=null){
                                kwiReChatSessionView.onReChatSesssionSuccess(result,msg);
                            }
                        }


                    }else{
                        kwiReChatSessionView.onReChatSesssionFail(t.getMsg());
                    }

                }
            });
        }



    }

    /**
     * Passes the raw response and exception straight to the view without checking the code.
     */
    public void fetchatingAmount(){
        if(mKidImHttpService==null)return;
        if(mIViews!=null&&mIViews instanceof KfChattingAmountViews){
            final KfChattingAmountViews kfChattingAmountViews=(KfChattingAmountViews) mIViews ;
            mKidImHttpService.fetchChattingAmount(new IKWApiClient.Callback<ChatCommonResponse>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(ChatCommonResponse chatCommonResponse) {
                    kfChattingAmountViews.OnChattingAmountSuccess(chatCommonResponse);
                }

                @Override
                public void onFail(KidException e) {
                    kfChattingAmountViews.OnChattingAmountFail(e);
                }
            });
        }


    }

}
