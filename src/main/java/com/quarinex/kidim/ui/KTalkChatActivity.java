/*
 * Runs an online customer-service chat on top of SingleChatActivity. initChatParams builds one
 * session-token request from the intent extras, and fetchSessionToken sends it through the
 * presenter's login task. The result replaces the thread and contact, reloads the chat and
 * notifies the server. Incoming messages move a four-value state (init, robot, manual, finish)
 * kept in an AtomicInteger, and setKTalkState turns that state into menu visibility and a title
 * suffix. Tapping the offline banner repeats the token fetch, and leaving during manual service
 * asks the user to confirm and reports an end status.
 */
package com.quarinex.kidim.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.quarinex.component.dialog.ConfirmDialog;
import com.quarinex.component.eventbus.Events;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.component.mvp.MVPRequestListener;
import com.quarinex.component.mvp.MvpBasePresenter;
import com.quarinex.kidim.R;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.db.manager.Vcard;
import com.quarinex.kidim.model.ChatCommodityDetail;
import com.quarinex.kidim.model.ChatSessionTokenRequest;
import com.quarinex.kidim.model.ChatSessionTokenResponse;
import com.quarinex.kidim.model.base.ChatCommonResponse;
import com.quarinex.kidim.model.base.ChatGravityResponse;
import com.quarinex.kidim.msg.ChatMsgBuilder;
import com.quarinex.kidim.msg.constants.MsgContentType;
import com.quarinex.kidim.msg.model.ChatCommodityMiddleMsgBody;
import com.quarinex.kidim.msg.model.ChatMsg;
import com.quarinex.kidim.msg.model.ChatMsgBody;
import com.quarinex.kidim.msg.model.ChatRobotMsgBody;
import com.quarinex.kidim.msg.model.ChatSysActionMsgBody;
import com.quarinex.kidim.msg.model.ChatSysMsgBody;
import com.quarinex.kidim.msg.model.ChatTextHintEventMsgBody;
import com.quarinex.kidim.msg.model.ChatTextHintMsgBody;
import com.quarinex.kidim.ui.dialog.ChatCommentServiceDialog;
import com.quarinex.kidim.ui.view.ChatCSMenuView;
import com.quarinex.kidim.util.ImToast;
import com.quarinex.kidim.util.Utils;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 在线客服
 */

public class KTalkChatActivity extends SingleChatActivity implements ChatCSMenuView.ChatCsMenuViewCallback {

    /**
     * Built once in initChatParams and never rebuilt: both token fetches send it, and
     * getCommodityDetail reads the skuId from its scene elements.
     */
    private ChatSessionTokenRequest chatSessionTokenRequest;
    private ChatCSMenuView mChatCSMenuView;
    /**
     * Contact from the latest successful token response; it stays null until then, so the avatar
     * is an empty string and the title falls back to the target id.
     */
    private ChatSessionTokenResponse.ContactInfo mContactInfo;
    /**
     * Current chat state, written only by setKTalkState and read by isRobot, isInService and
     * setTitleName; it starts at INIT, so there is no menu and no title suffix.
     */
    private AtomicInteger mKTalkState = new AtomicInteger(KTALK_STATE_INIT);
    /**
     * The four state values. ROBOT and MANUAL both count as in service, and INIT and FINISH both
     * hide the service menu.
     */
    private static final int KTALK_STATE_INIT = 0;
    private static final int KTALK_STATE_SERVICE_ROBOT = 1;
    private static final int KTALK_STATE_SERVICE_MANUAL = 2;
    private static final int KTALK_STATE_FINISH = 3;

    /**
     * Stores only the thread, target and fromChatSession extras, so every other extra
     * initChatParams reads is null and falls back to its default or stays unset.
     */
    public static void startChat(Context context, String thread, String targetId, String fromChatSession) {
        Intent intent = new Intent(context, KTalkChatActivity.class);
        intent.putExtra("businesskey", thread);
        intent.putExtra("targetId", targetId);
        intent.putExtra("fromChatSession", fromChatSession);
        context.startActivity(intent);
    }

    @Override
    protected boolean initChatParams(Intent intent) {
        // Fixed scene type, copied into the token request and also sent by noticeSendSysMsg.
        mSceneType = "10";
        mThread = intent.getStringExtra("businesskey");
        String fromChatSession = getIntent().getStringExtra("fromChatSession");
        String contactId = getIntent().getStringExtra("targetId");
        String pageSource = getIntent().getStringExtra("pageSource");
        String orderID = getIntent().getStringExtra("orderId");
        String commodityId = getIntent().getStringExtra("skuId");
        String fCateId = getIntent().getStringExtra("categoryId");
        String brandId = getIntent().getStringExtra("brandId");
        String storeId = getIntent().getStringExtra("shopId");
        String subOrderId = getIntent().getStringExtra("refundId");
        // With no targetId extra, the request targets a fixed default contact id.
        if (TextUtils.isEmpty(contactId)) {
            contactId = "0000000000";
        }
        if (TextUtils.isEmpty(pageSource)) {
            pageSource = "020302";
        }
        // The request is built here and sent later by fetchSessionToken; this method never
        // contacts the server itself.
        chatSessionTokenRequest = new ChatSessionTokenRequest();
        chatSessionTokenRequest.setSceneType(mSceneType);
        chatSessionTokenRequest.setFromUserId(ChatManager.getInstance().getUserId());
        chatSessionTokenRequest.setFromUserType(0);
        chatSessionTokenRequest.setTargetId(contactId);
        chatSessionTokenRequest.setTargetType(1);
        chatSessionTokenRequest.setAppCode(ChatManager.getInstance().getAppCode());
        // Only entries not marked "1" by fromChatSession get the scene id and page elements. With
        // "1" the request carries no scene elements, so getCommodityDetail finds no skuId and
        // skips its request.
        if (!TextUtils.equals("1", fromChatSession)) {
            chatSessionTokenRequest.setSceneId("5e1706cea9a4401dbaa8c03403b587ce");
            ChatSessionTokenRequest.SceneElements sceneElements = new ChatSessionTokenRequest.SceneElements();
            sceneElements.setPageSource(pageSource);
            sceneElements.setOrderId(orderID);
            sceneElements.setSkuId(commodityId);
            sceneElements.setCategoryId(fCateId);
            sceneElements.setBrandId(brandId);
            sceneElements.setShopId(storeId);
            sceneElements.setRefundId(subOrderId);
            sceneElements.setCustomerId(ChatManager.getInstance().getUserId());
            // Fields with no source in the intent are sent as empty strings.
            sceneElements.setBusinessType("");
            sceneElements.setSupplierId("");
            sceneElements.setBusinessIssueCode("");   //问题大类标识
            sceneElements.setActivityId("");
            // The elements are attached only when their own isEmpty check says something is set.
            if (!sceneElements.isEmpty()) {
                chatSessionTokenRequest.setSceneElements(sceneElements);
            }
        }
        // Always accepts the parameters, even with no extras, because defaults were filled in
        // above.
        return true;
    }

    @Override
    public void initView(View root) {
        super.initView(root);
        mChatCSMenuView = findViewById(R.id.chat_cs_menu_root);
        // The banner text is set once here. handleCmdMsg or handleExtraAction makes the banner
        // visible when a chat ends, and a successful refetch hides it again.
        tvSocketState.setText("会话已结束，点击刷新本页！");
    }

    @Override
    public void bindData(Bundle savedInstanceState) {
        // Runs before fetchSessionToken because the token and message callbacks later call
        // setKTalkState, which shows or hides this menu.
        mChatCSMenuView.initMenu(ChatManager.getInstance().getChatMenuCmsForCS(), this);
        fetchSessionToken();
        // Shows any draft at once; a successful first token fetch calls showDraft again after the
        // thread has been replaced.
        showDraft();
    }

    @Override
    public void bindListener() {
        super.bindListener();
        // A tap on the ended-session banner asks for a new session token, not a full restart of
        // the activity.
        tvSocketState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reFetchSessionTokenKisListener();
            }
        });
    }

    @Override
    protected boolean checkChatParams() {
        // Accepts all parameters without checks, because initChatParams already supplied defaults.
        return true;
    }

    @Override
    public IChatViewCallback.ChatBusinessType getChatBusinessType() {
        return IChatViewCallback.ChatBusinessType.KTALK;
    }

    @Override
    public boolean avatarClickable() {
        return false;
    }

    @Override
    public String getSingleChatAvatar() {
        return mContactInfo != null ? mContactInfo.getContactAvatar() : "";
    }

    @Override
    protected String getChatPanelCmsUrl() {
        return ChatManager.getInstance().getChatPanelCmsUrlForCS();
    }

    @Override
    protected void onFinishChat() {
        // Asks for confirmation only during manual service, meaning in service but not the robot.
        // Example: state 2 opens the dialog, while state 1 (robot), 0 or 3 goes straight to the
        // parent's finish.
        if (!isRobot() && isInService()) {
            ConfirmDialog.getInstance(R.string.chat_ktalk_finish_hint,
                    R.string.chat_ktalk_finish_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // This button reports end status 1 ("continue later") and then leaves.
                            backLaterKisListener();
                        }
                    }, R.string.chat_ktalk_finish_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // This button reports end status 2 ("finished"); isCommented returns
                            // false, so it also always leaves.
                            finishKisListener();
                        }
                    }).show(getSupportFragmentManager(), null);
        } else {
            super.onFinishChat();
        }
    }

    @Override
    protected boolean handleCmdMsg(ChatMsg chatMsg) {
        // A true result marks the message as a command for the caller; false leaves it as an
        // ordinary message.
        boolean isCmdMsg = false;
        ChatMsgBody chatMsgBody = chatMsg.getChatMsgBody();
        //处理SYS类型消息
        if (chatMsgBody instanceof ChatSysActionMsgBody) {
            ChatSysMsgBody chatSysMsgBody = (ChatSysMsgBody) chatMsgBody;
            // Every system-action message counts as a command, whatever its noticeType.
            isCmdMsg = true;
            // Service going offline or the token timing out ends the chat: the refresh banner
            // appears and the state becomes FINISH.
            if (TextUtils.equals(chatSysMsgBody.noticeType, "cs_offline")
                    || TextUtils.equals(chatSysMsgBody.noticeType, "token_timeout")) {
                tvSocketState.setVisibility(View.VISIBLE);
                setKTalkState(KTALK_STATE_FINISH);
            }
            //处理HINT类型消息
        } else if (chatMsgBody instanceof ChatTextHintMsgBody) {
            // Hint messages are commands only for the two end-chat cmd values; any other hint, or
            // a null content map, returns false.
            ChatSysMsgBody chatSysMsgBody = (ChatSysMsgBody) chatMsgBody;
            if (TextUtils.equals(chatSysMsgBody.noticeType, "system_msg")) {
                Map<String, String> msgContent = chatSysMsgBody.content;
                if (msgContent != null) {
                    //会话结束的提示消息不显示
                    if (TextUtils.equals("ACTIVE_END_CHAT", msgContent.get("cmd"))
                            || TextUtils.equals("FIVE_MINUTES_END_CHAT", msgContent.get("cmd"))) {
                        isCmdMsg = true;
                    }
                }
            }
        }
        return isCmdMsg;
    }

    @Override
    public void handleTextHintEvent(ChatMsg chatMsg) {
        if (chatMsg != null) {
            ChatMsgBody chatMsgBody = chatMsg.getChatMsgBody();
            if (chatMsgBody instanceof ChatTextHintEventMsgBody) {
                ChatTextHintEventMsgBody chatSysMsgBody = (ChatTextHintEventMsgBody) chatMsgBody;
                if (TextUtils.equals(chatSysMsgBody.noticeType, "system_msg")) {
                    Map<String, String> msgContent = chatSysMsgBody.content;
                    if (msgContent != null) {
                        if (TextUtils.equals("OFF_LINE", msgContent.get("cmd"))) {
                            // The router receives a null appType here and only the page link.
                            ChatManager.getInstance().chatRouter(this, null, "https://service.example/customer-center/leave.html#/new", null);
                        } else if (TextUtils.equals("EVALUATE_ASK", msgContent.get("cmd"))) {
                            showCommentDialogKisListener();
                        }
                        // Runs for every system_msg hint that has content, whatever its cmd.
                        doOffLineMsgKisListener();
                    }
                } else if (TextUtils.equals("local_msg_manual_service", chatSysMsgBody.noticeType)) {
                    // Same path as the manual-service menu item: ask the server to end the robot
                    // chat.
                    endRobotChat();
                }
            }
        }
    }

    /**
     * Drives the state machine from incoming messages after the parent has handled them. A
     * robot-service (SERVICE_ROBOT) message also posts a local, unsaved hint that offers a
     * switch to manual service, and handleTextHintEvent later receives that hint when it is used.
     */
    @Override
    protected void handleExtraAction(ChatMsg chatMsg) {
        super.handleExtraAction(chatMsg);
        if (chatMsg != null) {
            ChatMsgBody chatMsgBody = chatMsg.getChatMsgBody();
            //机器人服务监听
            if (chatMsg.getContentType() == MsgContentType.SERVICE_ROBOT) {
                // The state moves to ROBOT for any robot-service message, even when its body is
                // not a ChatRobotMsgBody.
                setKTalkState(KTALK_STATE_SERVICE_ROBOT);
                if (chatMsgBody instanceof ChatRobotMsgBody) {
                    ChatTextHintEventMsgBody eventMsg = new ChatTextHintEventMsgBody();
                    eventMsg.noticeType = "local_msg_manual_service";
                    eventMsg.showContent = "若小精灵未能解决您的问题，可以转 %s";
                    eventMsg.eventContent = "人工客服";
                    // The manual-service offer is local only and is not saved to the message
                    // database.
                    eventMsg.save2DB = false;
                    Events.post(eventMsg);
                }
            } else if (chatMsgBody instanceof ChatSysMsgBody) {
                ChatSysMsgBody chatSysMsgBody = (ChatSysMsgBody) chatMsgBody;
                if (TextUtils.equals(chatSysMsgBody.noticeType, "system_msg")) {
                    Map<String, String> msgContent = chatSysMsgBody.content;
                    if (msgContent != null) {
                        // Maps each server cmd to a state. OFF_LINE gives FINISH, ROBOT_SERVICE
                        // gives ROBOT, the four waiting or serving cmds give MANUAL, and the two
                        // end-chat cmds give FINISH with the banner. Unknown cmds leave the state
                        // as it is.
                        String cmdMsg = msgContent.get("cmd");
                        if (TextUtils.equals(cmdMsg, "OFF_LINE")) {
                            setKTalkState(KTALK_STATE_FINISH);
                        } else if (TextUtils.equals(cmdMsg, "ROBOT_SERVICE")) {
                            setKTalkState(KTALK_STATE_SERVICE_ROBOT);
                        } else if (TextUtils.equals(cmdMsg, "WILL_SERVICE")
                                || TextUtils.equals(cmdMsg, "IN_SERVICE")
                                || TextUtils.equals(cmdMsg, "SWITCH_SERVICE")
                                || TextUtils.equals(cmdMsg, "IN_QUEUE")) {
                            // Waiting in the queue already counts as manual service, so the title
                            // shows as online and leaving asks for confirmation.
                            setKTalkState(KTALK_STATE_SERVICE_MANUAL);
                        } else if (TextUtils.equals(cmdMsg, "ACTIVE_END_CHAT")
                                || TextUtils.equals(cmdMsg, "FIVE_MINUTES_END_CHAT")) {
                            // These same cmds are also flagged by handleCmdMsg, so the end-chat
                            // hint itself is not shown.
                            tvSocketState.setVisibility(View.VISIBLE);
                            setKTalkState(KTALK_STATE_FINISH);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected boolean handleFlyingMsg() {
        // The commodity lookup runs only when the parent handled the flying message; this method
        // reports true whatever the parent returned.
        boolean handle = super.handleFlyingMsg();
        if (handle) {
            getCommodityDetail();
        }
        return true;
    }

    private boolean isRobot() {
        return mKTalkState.get() == KTALK_STATE_SERVICE_ROBOT;
    }

    /**
     * The stored state changes first, then the menu, then the title, so refreshTitle's suffix
     * always matches the new state. Example: MANUAL shows the menu in non-robot mode, and INIT or
     * FINISH hide it.
     */
    private void setKTalkState(int state) {
        mKTalkState.set(state);
        if (state == KTALK_STATE_SERVICE_ROBOT) {
            mChatCSMenuView.setVisibility(View.VISIBLE);
            mChatCSMenuView.setIsRobot(true);
        } else if (state == KTALK_STATE_SERVICE_MANUAL) {
            mChatCSMenuView.setVisibility(View.VISIBLE);
            mChatCSMenuView.setIsRobot(false);
        } else {
            mChatCSMenuView.setVisibility(View.GONE);
        }
        refreshTitle();
    }

    private boolean isInService() {
        // True for ROBOT and MANUAL only; INIT and FINISH are both out of service.
        return mKTalkState.get() == KTALK_STATE_SERVICE_ROBOT || mKTalkState.get() == KTALK_STATE_SERVICE_MANUAL;
    }

    private boolean isCommented() {
        // Always false, so finishKisListener always leaves through super.onFinishChat.
        return false;
    }

    private void refreshTitle() {
        // Prefers the contact's name and falls back to a prefix plus the target id. Example: with
        // no name, target id "123" and MANUAL state, the title is "用户123(在线)".
        String title = null;
        if (mContactInfo != null) {
            title = mContactInfo.getContactName();
        }
        if (TextUtils.isEmpty(title)) {
            title = "用户" + mChatTargetID;
        }
        setTitleName(title);
    }

    @Override
    protected void setTitleName(String nickName) {
        // Every title passed here, including one set by the parent, gets the suffix for the
        // current state: online while in service, offline after FINISH, and none in INIT.
        if (isInService()) {
            nickName += "(在线)";
        } else if (mKTalkState.get() == KTALK_STATE_FINISH) {
            nickName += "(离线)";
        }
        super.setTitleName(nickName);
    }

    private void showCommentDialogKisListener() {
        // The rating dialog is tied to the current thread, which holds the server business key
        // after a successful token fetch.
        ChatCommentServiceDialog csd = new ChatCommentServiceDialog(this, mThread);
        csd.show();
    }

    @Override
    public void onChatCsMenuClick(Context context, String appType, String link) {
        // appType codes: "0" auto-answer, "1" manual service, "2" send an order, "10000" open a
        // link in the web view. Any other code goes to the shared router.
        if (TextUtils.equals(appType, "0")) {//自动回复
            onChatCsMenuAutoAnswerKisListener();
        } else if (TextUtils.equals(appType, "1")) {//人工客服
            onChatCsMenuManualServiceKisListener();
        } else if (TextUtils.equals(appType, "2")) {//发送订单
            onChatCsMenuSendCommodityOrderKisListener(context, appType);
        } else if (TextUtils.equals(appType, "10000")) {//链接
            onChatCsMenuLinkKisListener(link);
        } else {
            ChatManager.getInstance().chatRouter(context, appType, link, null);
        }
    }

    @Override
    public void onPanelItemClickListener(String appType, String link, Map<String, String> params) {
        // Panel items: "20000" opens the rating dialog and "0" calls the photo handler; every
        // other code is ignored here.
        if (TextUtils.equals(appType, "20000")) {//评价（cs）
            showCommentDialogKisListener();
        } else if (TextUtils.equals(appType, "0")) {//照片
            onPanelPhotoKisListener();
        }
    }

    private void onPanelPhotoKisListener() {
    }

    private void onChatCsMenuAutoAnswerKisListener() {
        getRobotQuestion();//获取答案
    }

    private void onChatCsMenuManualServiceKisListener() {
        endRobotChat();//转人工
    }

    private void onChatCsMenuSendCommodityOrderKisListener(Context context, String appType) {
        // Adds cmd=ktalkorderlist to the configured app URL, and the router then receives it with
        // appType "2".
        String sendOrderOder = Utils.addUrlParam(ChatManager.getInstance().getChatParams().getAppUpgradeUrl(), "cmd", "ktalkorderlist");//传递给app参数(消息类型)
        ChatManager.getInstance().chatRouter(context, appType, sendOrderOder, null);
    }

    private void onChatCsMenuLinkKisListener(String link) {
        // Opens the menu link inside the in-app web activity.
        IMWebShareActivity.startActivity(this, link);
    }

    @Override
    public void fetchSessionToken() {
        // The request runs inside the presenter's login task, and the loading indicator is hidden
        // in both final callbacks.
        mMvpPresenter.doLoginTask(new Runnable() {
            @Override
            public void run() {
                showLoadingProgress();
                mKidImHttpService.fetchSessionToken(chatSessionTokenRequest, new MVPRequestListener<ChatSessionTokenResponse>() {
                    @Override
                    public MvpBasePresenter getPresenter() {
                        return mMvpPresenter;
                    }

                    @Override
                    public void onSuccess(ChatSessionTokenResponse o) {
                        super.onSuccess(o);
                    }

                    @Override
                    public void onFinalSuccess(ChatSessionTokenResponse o) {
                        hideLoadingProgress();
                        // When the response's success flag is false, the only effect is the hidden
                        // progress indicator; the old thread and contact remain.
                        if (o.getSuccess()) {
                            ChatSessionTokenResponse.ContentObj contentObj = o.getContent();
                            if (contentObj != null && contentObj.getResult() != null) {
                                ChatSessionTokenResponse.ResultObj resultObj = contentObj.getResult();
                                String businessKey = resultObj.getBusinessKey();
                                mThread = businessKey;
                                // The business key replaces mThread before the reload and before
                                // noticeSendSysMsg, which reads mThread.
                                ChatManager.getInstance().setChattingThread(mThread);
                                //开始建立长连接
                                mHandler.sendEmptyMessage(ChatActivityHandler.RELOAD_DATA);
                                //通知移动端
                                noticeSendSysMsg();

                                //设置用户信息
                                ChatSessionTokenResponse.ContactInfo contactInfo = resultObj.getContactInfo();
                                if (contactInfo != null) {
                                    mContactInfo = contactInfo;
                                    // The target id is replaced by the contact id, which
                                    // refreshTitle uses when the contact has no name.
                                    mChatTargetID = contactInfo.getContactId();
                                    Vcard vcard = new Vcard();
                                    vcard.setUserId(contactInfo.getContactId());
                                    vcard.setNickName(contactInfo.getContactName());
                                    vcard.setHeadUrl(contactInfo.getContactAvatar());
                                    // The contact is saved as a vcard and pushed to the UI so the
                                    // name and avatar show before any message arrives.
                                    mVcardManager.insertVcard(vcard);
                                    handleUserInfoOnUI(vcard);
                                }
                                showDraft();
                            }
                        }
                    }

                    @Override
                    public void onFinalFail(KidException ex) {
                        hideLoadingProgress();
                        // Any error text is shown as a toast.
                        if (!TextUtils.isEmpty(ex.getMessage())) {
                            ImToast.toast(KTalkChatActivity.this, ex.getMessage());
                        }
                        // The activity closes only when no thread is known. A launch that passed a
                        // businesskey extra stays open on its old thread after a failure.
                        if (TextUtils.isEmpty(mThread)) {
                            finish();
                        }
                    }
                });
            }
        });
    }

    private void noticeSendSysMsg() {
        // Skipped while there is no thread; the last argument is a null callback.
        if (!TextUtils.isEmpty(mThread)) {
            mKidImHttpService.noticeSendSysMsg(mThread, ChatManager.getInstance().getUserId(), ChatManager.getInstance().getAppCode(), mSceneType, null);
        }
    }

    @Override
    protected void onClickSwitchKisListener(boolean switchToPanel) {
        super.onClickSwitchKisListener(switchToPanel);
        onKTalkClickSwitchKisListener();
    }

    /**
     * 点击键盘切换回调
     */
    private void onKTalkClickSwitchKisListener() {

    }

    /**
     * 刷新本页(重新进线)
     */
    public void reFetchSessionTokenKisListener() {
        // Unlike fetchSessionToken, a refetch resets the state to INIT and hides the banner. It
        // does not reload the chat, notify the server or show the draft, and a failure here never
        // closes the activity.
        mMvpPresenter.doLoginTask(new Runnable() {
            @Override
            public void run() {
                showLoadingProgress();
                mKidImHttpService.fetchSessionToken(chatSessionTokenRequest, new MVPRequestListener<ChatSessionTokenResponse>() {
                    @Override
                    public MvpBasePresenter getPresenter() {
                        return mMvpPresenter;
                    }

                    @Override
                    public void onSuccess(ChatSessionTokenResponse o) {
                        super.onSuccess(o);
                    }

                    @Override
                    public void onFinalSuccess(ChatSessionTokenResponse o) {
                        hideLoadingProgress();
                        if (o.getSuccess()) {
                            ChatSessionTokenResponse.ContentObj contentObj = o.getContent();
                            if (contentObj != null && contentObj.getResult() != null) {
                                // The banner is hidden only when the response has a result, so a
                                // failed refetch leaves it visible for another tap.
                                tvSocketState.setVisibility(View.GONE);
                                // INIT hides the service menu and drops the title suffix until the
                                // next service message sets a state.
                                setKTalkState(KTALK_STATE_INIT);
                                ChatSessionTokenResponse.ResultObj resultObj = contentObj.getResult();
                                String businessKey = resultObj.getBusinessKey();
                                mThread = businessKey;
                                ChatManager.getInstance().setChattingThread(mThread);

                                //设置用户信息
                                ChatSessionTokenResponse.ContactInfo contactInfo = resultObj.getContactInfo();
                                if (contactInfo != null) {
                                    mContactInfo = contactInfo;
                                    mChatTargetID = contactInfo.getContactId();
                                    Vcard vcard = new Vcard();
                                    vcard.setUserId(contactInfo.getContactId());
                                    vcard.setNickName(contactInfo.getContactName());
                                    vcard.setHeadUrl(contactInfo.getContactAvatar());
                                    mVcardManager.insertVcard(vcard);
                                    handleUserInfoOnUI(vcard);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFinalFail(KidException ex) {
                        hideLoadingProgress();
                        if (!TextUtils.isEmpty(ex.getMessage())) {
                            ImToast.toast(KTalkChatActivity.this, ex.getMessage());
                        }
                    }
                });
            }
        });
    }

    /**
     * 机器人转人工
     */
    private void endRobotChat() {
        // On a successful response the state becomes MANUAL. A response whose success flag is
        // false is passed to onFail with its message, so the error appears as a toast.
        showLoadingProgress();
        mKidImHttpService.endRobotChat(mThread, new SimpleCallback<ChatCommonResponse>() {

            @Override
            public void onSuccess(ChatCommonResponse o) {
                hideLoadingProgress();
                if (o.getSuccess()) {
                    setKTalkState(KTALK_STATE_SERVICE_MANUAL);
                } else {
                    String errMsg = o.getMsg();
                    onFail(new KidException(errMsg));
                }
            }

            @Override
            public void onFail(KidException e) {
                hideLoadingProgress();
                if (!TextUtils.isEmpty(e.getMessage())) {
                    ImToast.toast(KTalkChatActivity.this, e.getMessage());
                }
            }
        });
    }


    /**
     * Reports the user's end status to the server without waiting, and both results are ignored;
     * the callers leave right after calling it.
     */
    private void endRobotChat(int endStatus) {
        mKidImHttpService.sendUserState(mThread, endStatus, new SimpleCallback<ChatCommonResponse>() {

            @Override
            public void onSuccess(ChatCommonResponse o) {
            }

            @Override
            public void onFail(KidException e) {
            }
        });
    }

    /**
     * 稍后继续
     * 小精灵结束会话
     */
    private void backLaterKisListener() {
        // Reports status 1 and leaves at once, without waiting for the server.
        endRobotChat(1);
        super.onFinishChat();
    }

    /**
     * 已完成
     * 小精灵结束会话
     */
    private void finishKisListener() {
        // Reports status 2 and leaves at once, without waiting for the server.
        endRobotChat(2);
        if (!isCommented()) {
            super.onFinishChat();
        }
    }

    /**
     * 离线信息处理回调
     */
    private void doOffLineMsgKisListener() {

    }

    /**
     * 获取小精灵自动问答
     */
    private void getRobotQuestion() {
        // No loading indicator is shown. Only a failure, or a response whose success flag is
        // false, reaches the user as a toast.
        mKidImHttpService.getRobotQuestion(mThread, new SimpleCallback<ChatCommonResponse>() {
            @Override
            public void onSuccess(ChatCommonResponse chatCommonResponse) {
                if (!chatCommonResponse.getSuccess()) {
                    String errMsg = chatCommonResponse.getMsg();
                    onFail(new KidException(errMsg));
                }
            }

            @Override
            public void onFail(KidException e) {
                if (!TextUtils.isEmpty(e.getMessage())) {
                    ImToast.toast(KTalkChatActivity.this, e.getMessage());
                }
            }
        });
    }

    private void getCommodityDetail() {
        mMvpPresenter.doLoginTask(new Runnable() {
            @Override
            public void run() {
                String userId = ChatManager.getInstance().getUserId();
                String skey = ChatManager.getInstance().getSkey();
                // The skuId comes from the scene elements built in initChatParams, so there is
                // none when fromChatSession was "1" or no skuId extra was passed.
                String skuId = "";
                if (chatSessionTokenRequest != null && chatSessionTokenRequest.getSceneElements() != null) {
                    skuId = chatSessionTokenRequest.getSceneElements().getSkuId();
                }
                if (TextUtils.isEmpty(skuId)) {
                    // With no skuId, the pending login task is cleared instead of sending a
                    // request.
                    mMvpPresenter.clearLoginTask();
                } else {
                    mKidImHttpService.getCommodityDetail(userId, skey, skuId, new MVPRequestListener<ChatGravityResponse<ChatCommodityDetail>>() {
                        @Override
                        public MvpBasePresenter getPresenter() {
                            return mMvpPresenter;
                        }

                        @Override
                        public void onSuccess(ChatGravityResponse<ChatCommodityDetail> o) {
                            super.onSuccess(o);
                        }

                        @Override
                        public void onFinalSuccess(ChatGravityResponse<ChatCommodityDetail> chatCommodityDetailChatGravityResponse) {
                            if (chatCommodityDetailChatGravityResponse.success()) {
                                ChatCommodityDetail chatCommodityDetail = chatCommodityDetailChatGravityResponse.getData();
                                if (chatCommodityDetail != null) {
                                    // A commodity card is built from the detail's id, picture,
                                    // title and reference price, then posted on the event bus.
                                    ChatCommodityMiddleMsgBody chatMsgBody = ChatMsgBuilder.buildCommodityMiddleMsgBody(chatCommodityDetail.getSkuid(), chatCommodityDetail.getOneSkuPic(), chatCommodityDetail.getSkuTitle(), chatCommodityDetail.getSkuReferPrice());
                                    Events.post(chatMsgBody);
                                }
                            }
                        }

                        @Override
                        public void onFinalFail(KidException ex) {
                            // Any error text from the commodity request is shown as a toast.
                            if (!TextUtils.isEmpty(ex.getMessage())) {
                                ImToast.toast(KTalkChatActivity.this, ex.getMessage());
                            }
                        }
                    });
                }
            }
        });
    }

}
