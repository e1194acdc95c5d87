/*
 * Red bag chat bubble that draws its title, status text, icon and background from a config looked
 * up by the body's styleId or type, and handles taps through a two-step network flow. A tap
 * queries the order's current status, writes the result back into the message body, redraws the
 * bubble and posts a status event. It then either opens the order detail page or shows a tip
 * dialog with the sender's name and avatar. Pressing the dialog's action fetches the current
 * user's info and sends the snatch request, and its status result again updates the body, the
 * bubble and the dialog. Subclasses choose the side through kwIsRight.
 */
package com.quarinex.kidim.ui.chat;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarinex.component.eventbus.Events;
import com.quarinex.component.function.net.IKWApiClient;
import com.quarinex.component.function.net.KidException;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMImageLoadUtils;
import com.quarinex.kidim.base.bridge.kidlib.KWIMRouter;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatistics;
import com.quarinex.kidim.base.config.submodule.KWIMMsg520ItemConfig;
import com.quarinex.kidim.bi.redbag.dialog.KWIMRedBagTipDialog;
import com.quarinex.kidim.bi.redbag.event.KWIMRedBagStatusChangeEvent;
import com.quarinex.kidim.bi.redbag.module.request.KWIMSnatchOrderMsgRequest;
import com.quarinex.kidim.bi.redbag.module.request.KWIMSnatchOrderRequest;
import com.quarinex.kidim.bi.redbag.module.response.KWIMSnatchOrderMsgResponse;
import com.quarinex.kidim.bi.redbag.module.response.KWIMSnatchOrderResponse;
import com.quarinex.kidim.bi.redbag.util.KWRedBagUtils;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.external.IChatMsg;
import com.quarinex.kidim.msg.model.ChatRedBagMsgBody;
import com.quarinex.kidim.service.KidImHttpService;
import com.quarinex.kidim.ui.AbstractChatAdapter;
import com.quarinex.kidim.util.KWImToast;

import java.util.Map;

public abstract class KWIMChatRedBagView extends ChatBubbleView {


    protected ImageView bubbleIv;
    private ImageView iconIv;
    private TextView typeMessageTv;
    private TextView statusTitleTv;
    private TextView typeTitleTv;

    public KWIMChatRedBagView(Context context) {
        super(context);
    }

    public KWIMChatRedBagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KWIMChatRedBagView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }

    @Override
    public void initViews(Context context, View view) {
        super.initViews(context, view);
        bubbleIv = findViewById(R.id.bubbleIv);
        iconIv = findViewById(R.id.iconIv);
        typeMessageTv = findViewById(R.id.typeMessageTv);
        statusTitleTv = findViewById(R.id.statusTitleTv);
        typeTitleTv = findViewById(R.id.typeTitleTv);
        clearChatViewBg();
    }

    @Override
    public void bindListener() {
        super.bindListener();

    }

    @Override
    protected void onRealContentSingleClick(View view) {
        // Every single tap on the bubble content sends a fresh status query.
        kwShowDialog();
    }


    /**
     * Redraws the bubble from chatMsg's body; with notify true it first posts a
     * KWIMRedBagStatusChangeEvent carrying the message and 0. setMessage passes false, and the
     * network callbacks pass true after changing body.status.
     */
    private void kwRedBagFreshMessage(boolean notify) {
        if (notify) {
            Events.post(new KWIMRedBagStatusChangeEvent(chatMsg, 0));
        }
        ChatRedBagMsgBody body = (ChatRedBagMsgBody) chatMsg.getChatMsgBody();
        int type = body.type;
        int styleId = body.styleId;
        // A positive styleId wins over type: styleId 7 with type 3 looks up 7, while styleId 0
        // with type 3 looks up 3.
        KWIMMsg520ItemConfig config = KWRedBagUtils.kwGetKWIMMsg520ItemConfig(styleId > 0 ? styleId : type);
        // The three texts are cleared before the early returns, so without a config or message
        // object the texts show empty while icon and background are left as they were.
        typeTitleTv.setText("");
        statusTitleTv.setText("");
        typeMessageTv.setText("");
        if (config == null) {
            return;
        }
        if (config.getMessage() == null) {
            return;
        }
        KWIMMsg520ItemConfig.MessageObj message = config.getMessage();
        Map<String, String> msgMap = message.getStatustitle();
        String backGroundUrl = "";
        String title = body.title;
        // An empty title in the body falls back to the config's title.
        if (TextUtils.isEmpty(title)) {
            title = message.getTitle();
        }
        typeMessageTv.setText(title);
        // Statuses are map keys in string form, so status 2 looks up "2"; a missing key leaves the
        // status text empty.
        if (msgMap.containsKey(body.status + "")) {
            statusTitleTv.setText(msgMap.get(body.status + ""));
        }
        typeTitleTv.setText(message.getTypetitle());
        KWIMImageLoadUtils.displayImage(iconIv, message.getIcon());
        // Background depends on side and on whether status is 0: right with 0 uses the right
        // normal image, right with any other status the right disabled one, and the left side
        // works the same way.
        if (kwIsRight() && body.status == 0) {
            backGroundUrl = message.getBackgroundRightNormal();
        } else if (kwIsRight() && body.status != 0) {
            backGroundUrl = message.getBackgroundRightDisabled();
        } else if (!kwIsRight() && body.status == 0) {
            backGroundUrl = message.getBackgroundLeftNormal();
        } else if (!kwIsRight() && body.status != 0) {
            backGroundUrl = message.getBackgroundLeftDisabled();
        }
        KWIMImageLoadUtils.displayImage(bubbleIv, backGroundUrl);
    }

    /**
     * Default side is right; KWIMChatRedBagLeftView overrides this to return false and
     * KWIMChatRedBagRightView to return true.
     */
    protected boolean kwIsRight() {
        return true;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void setMessage(int pos, IChatMsg msg) {
        super.setMessage(pos, msg);
        kwRedBagFreshMessage(false);
    }


    private void kwShowDialog() {
        final ChatRedBagMsgBody body = (ChatRedBagMsgBody) chatMsg.getChatMsgBody();
        int type = body.type;
        int styleId = body.styleId;
        // Click statistic carrying the body type as text.
        KWIMStatistics.kwTrackPageOnClick("200138", type + "");
        // Looked up the same way as in kwRedBagFreshMessage; it is used only when the dialog is
        // built, and a null config means no dialog.
        final KWIMMsg520ItemConfig kwimMsg520ItemConfig = KWRedBagUtils.kwGetKWIMMsg520ItemConfig(styleId > 0 ? styleId : type);
        KidImHttpService httpService = new KidImHttpService();
        KWIMSnatchOrderMsgRequest request = new KWIMSnatchOrderMsgRequest();
        // The thread serves as business key and the type is sent as a string, the same as in the
        // snatch request built later.
        request.setBusinessKey(chatMsg.getThread());
        request.setOrderId(body.id);
        request.setOrderType(body.type + "");
        request.setSceneType(chatMsg.getSceneType());
        httpService.kwSnatchOrderMsg(request, new IKWApiClient.Callback<KWIMSnatchOrderMsgResponse>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(KWIMSnatchOrderMsgResponse kwimSnatchOrderMsgResponse) {
                // A null response or a nonzero code is treated as failure and shown as a toast
                // through onFail.
                if (kwimSnatchOrderMsgResponse == null) {
                    onFail(new KidException());
                    return;
                }
                if (kwimSnatchOrderMsgResponse.getCode() != 0) {
                    onFail(new KidException(kwimSnatchOrderMsgResponse.getMessage()));
                    return;
                }
                try {
                    // Any exception from the nested getters, such as a missing content or result,
                    // lands in the catch and becomes a toast.
                    body.status = kwimSnatchOrderMsgResponse.getContent().getResult().getOrderStatus();
                    kwRedBagFreshMessage(true);
                    // Status 1 opens the order detail URL and skips the dialog; every other status
                    // fetches the sender's info and shows the tip dialog.
                    if (body.status == 1) {
                        String url = kwimSnatchOrderMsgResponse.getContent().getResult().getOrderDetailUrl();
                        KWIMRouter.kwOpenRouter(mActivity, url);
                        return;
                    }
                    KWRedBagUtils.kwFetchRedBagUserInfo(chatMsg.getSceneType(), chatMsg.getThread(),
                            kwimSnatchOrderMsgResponse.getContent().getResult().getSendUserId(),
                            new KWRedBagUtils.KWIMRedBagUserInfoCallBack() {
                                @Override
                                public void redBagCallBack(KWRedBagUtils.RedBagUserInfo userInfo) {
                                    // A null user info, config or alert block skips the dialog
                                    // without any message.
                                    if (userInfo == null) {
                                        return;
                                    }
                                    if (kwimMsg520ItemConfig == null) {
                                        return;
                                    }
                                    if (kwimMsg520ItemConfig.getAlert() == null) {
                                        return;
                                    }
                                    KWIMRedBagTipDialog.RedBagTipDialogDataModule dataModule = new KWIMRedBagTipDialog.RedBagTipDialogDataModule();
                                    dataModule.setTipTitle(kwimSnatchOrderMsgResponse.getContent().getResult().getTipTitle());
                                    String mainTitle = kwimSnatchOrderMsgResponse.getContent().getResult().getMainTitle();
                                    // The body title replaces an empty main title only while the
                                    // status is 0.
                                    if (TextUtils.isEmpty(mainTitle) && body.status == 0) {
                                        mainTitle = body.title;
                                    }
                                    dataModule.setFromName(userInfo.getUserName());
                                    dataModule.setHeadUrl(userInfo.getHeadUrl());
                                    dataModule.setMainTitle(mainTitle);
                                    dataModule.setInvalidTitle(kwimSnatchOrderMsgResponse.getContent().getResult().getInvalidTitle());
                                    dataModule.setStatus(kwimSnatchOrderMsgResponse.getContent().getResult().getOrderStatus());
                                    dataModule.setType(body.type);
                                    dataModule.setDetailUrl(kwimSnatchOrderMsgResponse.getContent().getResult().getOrderDetailUrl());
                                    dataModule.setBackground(kwimMsg520ItemConfig.getAlert().getBackground());
                                    dataModule.setSubmitImageUrl(kwimMsg520ItemConfig.getAlert().getSubmitImageUrl());
                                    final KWIMRedBagTipDialog kwimRedBagTipDialog = KWIMRedBagTipDialog.getInstance(dataModule);
                                    // The dialog's action fetches the current user's info before
                                    // sending the snatch request.
                                    kwimRedBagTipDialog.setKwimRedBagTipDialogListener(new KWIMRedBagTipDialog.KWIMRedBagTipDialogListener() {
                                        @Override
                                        public void kwExecuteQiangListener() {
                                            //开始抢，先去拉取当前用户的头像
                                            kwPreExceuteQiangAction(kwimRedBagTipDialog, dataModule);
                                        }
                                    });
                                    kwimRedBagTipDialog.show(mActivity.getSupportFragmentManager(), null);
                                }
                            });
                } catch (Throwable e) {
                    onFail(new KidException(e));
                }
            }

            @Override
            public void onFail(KidException e) {
                KWImToast.toast(mActivity, e);
            }
        });
    }

    /**
     * Looks up the current user by ChatManager's user id, then sends the snatch request with
     * whatever info comes back, null included.
     */
    private void kwPreExceuteQiangAction(final KWIMRedBagTipDialog kwimRedBagTipDialog, final KWIMRedBagTipDialog.RedBagTipDialogDataModule dataModule) {
        KWRedBagUtils.kwFetchRedBagUserInfo(chatMsg.getSceneType(), chatMsg.getThread(), ChatManager.getInstance().getUserId(), new KWRedBagUtils.KWIMRedBagUserInfoCallBack() {
            @Override
            public void redBagCallBack(KWRedBagUtils.RedBagUserInfo userInfo) {
                kwExecuteQiangAction(kwimRedBagTipDialog, dataModule, userInfo);
            }
        });
    }

    private void kwExecuteQiangAction(final KWIMRedBagTipDialog kwimRedBagTipDialog, final KWIMRedBagTipDialog.RedBagTipDialogDataModule dataModule, KWRedBagUtils.RedBagUserInfo userInfo) {
        final ChatRedBagMsgBody body = (ChatRedBagMsgBody) chatMsg.getChatMsgBody();
        KidImHttpService httpService = new KidImHttpService();
        KWIMSnatchOrderRequest request = new KWIMSnatchOrderRequest();
        request.setBusinessKey(chatMsg.getThread());
        request.setOrderId(body.id);
        request.setOrderType(body.type + "");
        request.setSceneType(chatMsg.getSceneType());
        // Without user info the request goes out with no name or avatar.
        if (userInfo != null) {
            request.setUserName(userInfo.getUserName());
            request.setUserAvatar(userInfo.getHeadUrl());
        }
        httpService.kwSnatchOrder(request, new IKWApiClient.Callback<KWIMSnatchOrderResponse>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(KWIMSnatchOrderResponse kwimSnatchOrderResponse) {
                if (kwimSnatchOrderResponse == null) {
                    onFail(new KidException());
                    return;
                }
                if (kwimSnatchOrderResponse.getCode() != 0) {
                    onFail(new KidException(kwimSnatchOrderResponse.getMessage()));
                    return;
                }
                try {
                    final int statueResult = kwimSnatchOrderResponse.getContent().getResult().getOrderStatus();
                    // Status 5 only shows the response message as a toast, leaving body and dialog
                    // unchanged. Status 1 updates the body, opens the detail URL and closes the
                    // dialog. Any other status updates the body and refreshes the dialog's status
                    // and titles in place.
                    if (statueResult == 5) {
                        KWImToast.toast(mActivity, new KidException(kwimSnatchOrderResponse.getMessage()));
                    } else if (statueResult == 1) {
                        body.status = statueResult;
                        kwRedBagFreshMessage(true);
                        String url = kwimSnatchOrderResponse.getContent().getResult().getOrderDetailUrl();
                        KWIMRouter.kwOpenRouter(mActivity, url);
                        kwimRedBagTipDialog.dismissAllowingStateLoss();
                    } else {
                        body.status = statueResult;
                        kwRedBagFreshMessage(true);
                        dataModule.setStatus(statueResult);
                        dataModule.setTipTitle(kwimSnatchOrderResponse.getContent().getResult().getTipTitle());
                        dataModule.setMainTitle(kwimSnatchOrderResponse.getContent().getResult().getMainTitle());
                        dataModule.setInvalidTitle(kwimSnatchOrderResponse.getContent().getResult().getInvalidTitle());
                        kwimRedBagTipDialog.kwRefreshRedBagDialog(dataModule);
                    }
                } catch (Throwable e) {
                    // An exception while reading the result is shown as a toast through a new,
                    // empty KidException.
                    onFail(new KidException());
                }
            }

            @Override
            public void onFail(KidException e) {
                KWImToast.toast(mActivity, e);
            }
        });
    }
}
