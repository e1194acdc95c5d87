/*
 * Module entry points of the IM component behind the IKWModuleIM interface. Share and forward
 * requests are serialized to JSON and passed to the "imsharechatsession" router page. Sound and
 * vibration reminder switches are read and written through PreferencesUtil, and each reads as
 * false when there is no context. Sending a group voucher chains two HTTP calls on one
 * KidImHttpService: the voucher request first, then an order notice. Either result of the notice
 * call posts a red-bag chat message through Events. The last method shows an image tip dialog from
 * the current activity config when one exists.
 */
package com.quarinex.kidim.base.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.quarinex.component.eventbus.Events;
import com.quarinex.component.function.kwim.IKWModuleIM;
import com.quarinex.component.function.kwim.KWIMShareParam;
import com.quarinex.component.function.kwim.KWIMTransmisSourceParam;
import com.quarinex.component.function.kwim.KWSendButchGroupVoucherRequest;
import com.quarinex.component.function.kwim.KWSendButchGroupVoucherResponse;
import com.quarinex.component.function.net.IKWApiClient;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.kidim.base.config.KWConfigModule;
import com.quarinex.kidim.base.config.activity.KWIMActivityEngine;
import com.quarinex.kidim.base.config.activity.subactivity.KWIMActivity1218Obj;
import com.quarinex.kidim.bi.redbag.module.request.KWIMSendOrderNoticeInnerRequest;
import com.quarinex.kidim.bi.redbag.module.response.KWIMSendOrderNoticeInnerResponse;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.msg.ChatMsgBuilder;
import com.quarinex.kidim.service.KidImHttpService;
import com.quarinex.kidim.ui.dialog.KWIMPopImageTipDialog;
import com.quarinex.kidim.util.PreferencesUtil;

/**
 * 模块工具类
 */
public class KWModuleIM implements IKWModuleIM{
    @Override
    public void kwShareToIm(Context context,KWIMShareParam imShareParam){

        // Returns quietly, without opening any page, when the router is not available or the param
        // is null.
        if(KWInternal.getInstance()==null||KWInternal.getInstance().getRouter()==null||
                       imShareParam==null){
            return;
        }

        Bundle bundle=new Bundle();
        // The receiving page reads the share param back from the "imshareParam" key as a JSON
        // string.
        bundle.putString("imshareParam",JSON.toJSONString(imShareParam));
        KWInternal.getInstance().getRouter().kwOpenRouter(context,"imsharechatsession",bundle);
    }

    @Override
    public void kwTransmisToIm(Context context, KWIMTransmisSourceParam kwimTransmisParam) {
        if(KWInternal.getInstance()==null||KWInternal.getInstance().getRouter()==null||
                kwimTransmisParam==null){
            return;
        }

        Bundle bundle=new Bundle();
        bundle.putString("imtransmisParam",JSON.toJSONString(kwimTransmisParam));
        // Opens the same page as sharing; only the bundle key "imtransmisParam" tells the page
        // this is a forward.
        KWInternal.getInstance().getRouter().kwOpenRouter(context,"imsharechatsession",bundle);
    }

    @Override
    public String kwFetchConsultPannelUrl() {

        KWConfigModule module=ChatManager.getInstance().kwObtainConfig();
        // Gives an empty URL when ChatManager has no config loaded.
        return module!=null?module.getData().getLaunchConfig().getConsultChatKeyboardItemCmsURL():"";
    }

    @Override
    public void kwSetSoundRemindSwitchStatus(Context context, boolean isOpen) {
        if(context!=null){
            PreferencesUtil.kwPutSoundRemindStatus(context,isOpen);
        }
    }

    @Override
    public void kwSetVibrationRemindSwitchStatus(Context context, boolean isOpen) {
        if(context!=null){
            PreferencesUtil.kwPutVibrationRemindStatus(context,isOpen);
        }
    }

    @Override
    public boolean kwGetVibrationRemindSwitchStatus(Context context) {
        // With no context the switch reads as off; the setters above likewise skip writing.
        if(context==null){
            return false;
        }
        return PreferencesUtil.kwGetVibrationRemindStatus(context);
    }

    @Override
    public boolean kwGetSoundRemindSwitchStatus(Context context) {
        if(context==null){
            return false;
        }
        return PreferencesUtil.kwGetSoundRemindStatus(context);
    }

    @Override
    public void kwSendButchGroupVoucher(KWSendButchGroupVoucherRequest kwSendButchGroupVoucherRequest, final IKWApiClient.Callback<KWSendButchGroupVoucherResponse> callback) {
        // One service instance serves both the voucher call and the follow-up notice call.
        final KidImHttpService HttpService = new KidImHttpService();
        HttpService.kwSendButchGroupVoucher(kwSendButchGroupVoucherRequest, new IKWApiClient.Callback<KWSendButchGroupVoucherResponse>() {
            @Override
            public void onSuccess(final KWSendButchGroupVoucherResponse kwSendButchGroupVoucherResponse) {

                if (kwSendButchGroupVoucherResponse == null) {
                    // Here onFail is this outer callback's own method, so a null response reaches
                    // the caller as a KidException with no message.
                    onFail(new KidException());
                    return;
                }
                // Only code 10000 counts as success; any other code, for example 10001, is passed
                // to the caller with the server message.
                if (kwSendButchGroupVoucherResponse.getCode() != 10000) {
                    onFail(new KidException(kwSendButchGroupVoucherResponse.getMsg()));
                    return;
                }

                // The caller gets success before the order notice is sent, so a later notice
                // failure is never reported to the caller.
                if (callback != null) {
                    callback.onSuccess(kwSendButchGroupVoucherResponse);
                }

                // The notice reuses the voucher request's bk and scene type and sends the
                // response's md5 list as the order id, with order type "100".
                KWIMSendOrderNoticeInnerRequest request = new KWIMSendOrderNoticeInnerRequest();
                request.setBusinessKey(kwSendButchGroupVoucherRequest.getBk());
                request.setOrderId(kwSendButchGroupVoucherResponse.getData().getMd5List());
                request.setOrderType("100");
                request.setSceneType(kwSendButchGroupVoucherRequest.getSceneType());

                HttpService.kwSendOrderNoticeInner(request, new IKWApiClient.Callback<KWIMSendOrderNoticeInnerResponse>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(KWIMSendOrderNoticeInnerResponse kwimSendOrderNoticeInnerResponse) {
                        try {
                            // This API uses code 0 for success, unlike the 10000 checked for the
                            // voucher call.
                            if (kwimSendOrderNoticeInnerResponse == null || kwimSendOrderNoticeInnerResponse.getCode() != 0) {
                                // Calls the notice callback's own onFail, which still posts a
                                // red-bag message, only without a message id.
                                onFail(new KidException(kwimSendOrderNoticeInnerResponse != null ? kwimSendOrderNoticeInnerResponse.getMessage() : null));
                                return;
                            }
                            String msgid = kwimSendOrderNoticeInnerResponse.getContent().getResult().getMsgId();
                            // Posts a red-bag message of type 100 built from the order id and
                            // message id returned by the server.
                            Events.post(ChatMsgBuilder.buildChatRedSendMsg(ChatMsgBuilder.buildRedBagMsgBody(100, kwimSendOrderNoticeInnerResponse.getContent().getResult().getOrderId(), null), kwSendButchGroupVoucherRequest.getSceneType(), kwSendButchGroupVoucherRequest.getBk(), msgid));
                        } catch (Throwable e) {
                            // Any error while reading the nested result goes the same way as a
                            // failed response.
                            onFail(new KidException(e));
                        }
                    }

                    @Override
                    public void onFail(KidException e) {
                        // Fallback message built from the voucher response's md5 list, with a null
                        // message id; it is posted whatever the failure was.
                        Events.post(ChatMsgBuilder.buildChatRedSendMsg(ChatMsgBuilder.buildRedBagMsgBody(100, kwSendButchGroupVoucherResponse.getData().getMd5List(), null), kwSendButchGroupVoucherRequest.getSceneType(), kwSendButchGroupVoucherRequest.getBk(), null));
                    }
                });

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFail(KidException e) {
                // Voucher-call failures, including the null and non-10000 cases above, reach the
                // caller only here, and the caller callback may be null.
                if(callback!=null){
                    callback.onFail(e);
                }

            }
        });

    }

    /**
     * 弹窗
     */
    @Override
    public void kwPopActivityInfo(Activity activity) {

        if(activity==null){
            return;
        }

        // The dialog needs a support FragmentManager, so plain Activity instances are skipped.
        if(!(activity instanceof AppCompatActivity)){
            return;
        }

        AppCompatActivity appCompatActivity=(AppCompatActivity)activity;

        KWIMActivity1218Obj.PopViewInfoObj popViewInfoObj =
                KWIMActivityEngine.kwGetPopViewInfoObj(activity);

        // A null result means there is no pop-up configured for this activity, and nothing is
        // shown.
        if(null!=popViewInfoObj){
            KWIMPopImageTipDialog.getInstance(popViewInfoObj.getImage(),
                    popViewInfoObj.getLink()).show(appCompatActivity.getSupportFragmentManager(),null);
        }
    }
}
