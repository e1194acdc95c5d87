/*
 * Base screen for a customer-service chat, built on the common chat activity with the service's
 * database manager and HTTP service. A presenter attached in onCreate fetches customer info and
 * sends comment invitations. It reports back through the view callbacks here, which retitle the
 * screen, reload messages and restore the draft. Panel items, avatar and order clicks, and a
 * transfer-success event either send the user onward or close the screen.
 */
package com.quarinex.kidim.bi.kfb.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quarinex.component.dialog.ConfirmDialog;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatistics;
import com.quarinex.kidim.base.config.KWConfigManager;
import com.quarinex.kidim.base.ui.activity.KWIMCommChatActivity;
import com.quarinex.kidim.bi.kfb.db.KfDbManager;
import com.quarinex.kidim.bi.kfb.module.ChatCustomerInfoResponse;
import com.quarinex.kidim.bi.kfb.module.ChatKfSessionMsg;
import com.quarinex.kidim.bi.kfb.mvp.IKViews;
import com.quarinex.kidim.bi.kfb.mvp.KfCustomerViews;
import com.quarinex.kidim.bi.kfb.mvp.KfPresenter;
import com.quarinex.kidim.bi.kfb.task.KfTaskManager;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.model.base.ChatGravityResponse;
import com.quarinex.kidim.msg.model.ChatCommodityOrderMsgBody;
import com.quarinex.kidim.msg.model.ChatMsg;
import com.quarinex.kidim.msg.model.KWChatEvaluteResponesObject;
import com.quarinex.kidim.service.KidImHttpService;
import com.quarinex.kidim.ui.ChatActivityHandler;
import com.quarinex.kidim.ui.KWTransferChatActivity;
import com.quarinex.kidim.ui.event.KWTransferChatSuccessEvent;
import com.quarinex.kidim.ui.view.IAction;
import com.quarinex.kidim.ui.view.ImBottomPannel;
import com.quarinex.kidim.util.KWImToast;
import com.quarinex.kidim.util.PreferencesUtil;

import java.util.Map;

public abstract class KfBaseChatActivity extends KWIMCommChatActivity<KfDbManager, KidImHttpService> implements
        IKViews,
        ImBottomPannel.IMBottomPanelListener,
        KfCustomerViews {
    /**
     * Set by OnCustomerInfoSuccess; until then getSingleChatAvatar returns null.
     */
    private ChatCustomerInfoResponse.CustomerInfo mCustomerInfo;
    protected String mChatTargetName = "";
    protected String mPreServiceUrl = "";
    protected String mChatTargetState = "";
    protected String mChatId = "";
    protected String customerId = "";
    /**
     * Created with the activity, attached in onCreate and detached in onDestroy.
     */
    protected KfPresenter mKfPresenter = new KfPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, this + ": onCreate");
        // Attached before the base onCreate runs, so base-class setup already has a presenter to
        // call.
        mKfPresenter.attach(this, this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        // The first title uses mChatTargetName, which starts empty, and is replaced once customer
        // info arrives.
        mTitleBar.setTitle(mKfPresenter.getKfDetailTitle(mChatTargetName, mChatTargetID, mChatTargetState));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        queryEvaluateCmsInfo();
    }

    private void queryEvaluateCmsInfo() {
        if (mChatHttpService != null) {
            // Fetches evaluation content from a fixed CMS address and saves its message and event
            // strings to preferences. Failures fall through to the default handler.
            mChatHttpService.queryCms("https://cms.example/publish/97/evaluatecontent.json", new SimpleCallback<ChatGravityResponse<KWChatEvaluteResponesObject>>() {

                @Override
                public void onSuccess(ChatGravityResponse<KWChatEvaluteResponesObject> chatGravityResponse) {
                    KWChatEvaluteResponesObject kwChatEvaluteResponesObject = chatGravityResponse.getData();
                    if (kwChatEvaluteResponesObject != null) {
                        PreferencesUtil.kwAddEvaluteMessage(KfBaseChatActivity.this, kwChatEvaluteResponesObject.getMessage());
                        PreferencesUtil.kwAddEvaluteEvent(KfBaseChatActivity.this, kwChatEvaluteResponesObject.getEvent());
                    }
                }

                @Override
                public void onFail(KidException e) {
                    super.onFail(e);
                }
            });
        }
    }


    @Override
    protected void kwSendReloadDataMessageOnEnterPage() {

        // 重新拉取顾客信息
        mKfPresenter.fetchCustomerInfo(mChatId, mThread, null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.im_kf_current_chat_main;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tears down the shared task manager each time one of these screens is destroyed.
        KfTaskManager.getInstance().destory();
        if (null != mKfPresenter) {
            mKfPresenter.detach();
        }
    }

    @Override
    public String onPanelItemTargetId() {
        return mChatTargetID;
    }

    public void onPanelItemClickListener(String id, String content, Map<String, String> params) {
        // Panel item "2" invites the customer to rate the service and "3" opens the transfer
        // screen; other ids are ignored.
        if (TextUtils.equals("2", id)) {
            KWIMStatistics.kwTrackPageOnClick("200010", getString(R.string.im_invist_comment));
            if (mKfPresenter != null) {
                mKfPresenter.inviteComment(mChatId, mThread, customerId);
            }
        } else if (TextUtils.equals("3", id)) {
            // 转接
            ChatKfSessionMsg m = new ChatKfSessionMsg();
            m.setChatId(mChatId);
            m.setThread(mThread);
            // The thread value is reused as the business key of the transfer message.
            m.setBusinessKey(mThread);
            KWTransferChatActivity.startKWTransferChatActivity(this, m);
        }
    }

    @Override
    protected int kwMarkMessage2Read(String clientId, int msgId) {
        // Ignores the client id and message id, marks messages read for the whole thread, and
        // returns the database manager's result.
        return mDBManager.markKfMessage2Read(mThread);
    }

    /**
     * 接收客服转接事件 关闭这个窗口
     *
     * @param event
     */
    public void onEventMainThread(KWTransferChatSuccessEvent event) {
        // A transfer has succeeded, so this chat closes unless it is already finishing.
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    protected String getChatPanelCmsUrl() {
        return KWConfigManager.obtainkFSKeyboardItemCmsURL();
    }

    @Override
    public void OnCustomerInfoSuccess(ChatCustomerInfoResponse.CustomerInfo info, Object localData) {
        mCustomerInfo = info;
        // The title now uses the customer's name, then the handler is asked to reload messages,
        // and the draft is shown after that request.
        mTitleBar.setTitle(mKfPresenter.getKfDetailTitle(info.getCustomerName(), mChatTargetID, mChatTargetState));
        mHandler.sendEmptyMessage(ChatActivityHandler.RELOAD_DATA);
        showDraft();
    }

    @Override
    public void OnCustomerInfoFail(String msg) {
        // Ends any pull-to-refresh spinner, passing 0, and shows the failure message.
        mChatPullToLoadMoreListView.onRefreshComplete(0);
        KWImToast.toast(getApplicationContext(), msg);
    }

    @Override
    public void onInviteCustomerFail(String msg) {
        KWImToast.toast(getApplicationContext(), msg);
    }

    public String getSingleChatAvatar() {
        if (mCustomerInfo != null)
            return mCustomerInfo.getCustomerAvatar();
        return null;
    }

    @Override
    protected void addNavRightAction() {
        // The pre-service action is added to the title bar only when a URL is set.
        if (TextUtils.isEmpty(mPreServiceUrl)) {
            return;
        }

        IAction preAction = new IAction() {
            @Override
            public void performAction(View view) {
                if (TextUtils.isEmpty(mPreServiceUrl)) {
                    ConfirmDialog.getInstance(R.string.im_no_pre_service, R.string.im_ok, null).show(getSupportFragmentManager(), null);
                } else {
                    // Routes to the pre-service URL and records a click statistic.
                    ChatManager.getInstance().chatRouter(mContext, null, mPreServiceUrl, null);
                    KWIMStatistics.kwTrackPageOnClick("200004");
                }
            }

            public View getActionView(Context context) {
                View view = LayoutInflater.from(context).inflate(R.layout.pre_service_action, null);
                return view;
            }

            public ViewGroup.LayoutParams getActionLayoutParams() {
                return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        };
        mTitleBar.addAction(preAction);

    }

    @Override
    public void onOrderClick(ChatMsg msg) {
        try {
            ChatCommodityOrderMsgBody body = (ChatCommodityOrderMsgBody) msg.getChatMsgBody();
            // Builds the order page URL from the order body's number. Any failure, such as a
            // message body that is not an order body, is swallowed and nothing opens.
            String url = String.format("https://shop.example/order/%s", body.number);
            ChatManager.getInstance().chatRouter(getContext(), null, url, null);
        } catch (Throwable e) {
        }
    }

    @Override
    public void onUserAvatarClick(ChatMsg msg) {
        // Only messages with channel 0 open the customer info screen, passing the chat id, thread
        // and pre-service URL.
        if (msg != null && msg.msgChannel == 0) {
            KfCustomerInfoActivity.startActivity(this, mChatId, mThread, mPreServiceUrl);
        }
    }

    @Override
    public String onPanelItemTargetGroup() {
        // No group target is supplied for this chat.
        return null;
    }
}
