/*
 * Runs a paid question-and-answer chat between a customer and an expert on top of the generic
 * single-chat screen, and switches its controls to match the state of the consultation. The role
 * is fixed in onCreate from the app code. Every button, event and incoming command goes through
 * the presenter, which calls back into setTargetUser, setConsultStatus, setOrder, goOnConsult or
 * closerConsult. Each request carries a flag that is echoed back, so one callback can serve
 * several flows. Two shared booleans, isOver and isCheckProfessorStatus, stop the timer, server
 * commands and dialogs from ending the consultation twice or creating two orders.
 */
package com.quarinex.wdim.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quarinex.component.eventbus.Events;
import com.quarinex.component.function.kwim.IKWModuleIM;
import com.quarinex.component.glide.GlideLoader;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.kidim.base.bridge.kidlib.KWIMRouter;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.msg.ChatMsgBuilder;
import com.quarinex.kidim.msg.IMHelper;
import com.quarinex.kidim.msg.constants.MsgContentType;
import com.quarinex.kidim.msg.model.ChatMsg;
import com.quarinex.kidim.msg.model.ChatMsgBody;
import com.quarinex.kidim.msg.model.ChatSysMsgBody;
import com.quarinex.kidim.msg.model.ChatTextHintMsgBody;
import com.quarinex.kidim.msg.model.ChatWDQuestionMsgBody;
import com.quarinex.kidim.ui.SingleChatActivity;
import com.quarinex.kidim.ui.event.WDQuestionClickEvent;
import com.quarinex.kidim.util.KWImToast;
import com.quarinex.wdim.R;
import com.quarinex.wdim.bean.WDConsultStatus;
import com.quarinex.wdim.bean.WDIMConsultQuestion;
import com.quarinex.wdim.bean.WDOrder;
import com.quarinex.wdim.bean.WDUser;
import com.quarinex.wdim.cons.Constants;
import com.quarinex.wdim.dialog.WDIMHintDialog;
import com.quarinex.wdim.eventbus.ShareConsultSuccessEvent;
import com.quarinex.wdim.mvp.IWDIMQuestionAnswerView;
import com.quarinex.wdim.mvp.KWDMQuestionAnswerPresenter;
import com.quarinex.wdim.view.WDIMStausView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WDIMQuestionAnswerUserActivity extends SingleChatActivity implements IWDIMQuestionAnswerView {

    /**
     * The chat input bar. It is hidden for the customer whenever the current state does not allow
     * typing, and shown for the expert in almost every state.
     */
    private View mInputView;

    private ImageView mUserIconImageView;

    private TextView mUserNameTextView;

    private View mUserInfoLayout;

    private View mBackView;

    private View mCloseConsultView;

    /**
     * Shows either the queue count or the conversation countdown. Its timer reports expiry through
     * mOnTimeOverListener.
     */
    private WDIMStausView mStatusView;

    private KWDMQuestionAnswerPresenter mPresenter;

    private WDUser mCurrentUser;

    /**
     * Last status received from the presenter, for either flag. It is replaced even when the
     * answer is null, so the click handlers below check it for null before reading id or order_id.
     */
    private WDConsultStatus mCurrentStatus;

    /**
     * A single entry keyed by INFO holding the received-question label. It is posted as a local
     * system message after a share succeeds.
     */
    private HashMap<String, String> mReceiveConsultQuestionSysMsgMap;

    private View mBottomView;

    private View mConsultNewQuestionView;

    private TextView mConsultCountTextView;

    /**
     * True once the consultation has ended by timeout, server command or manual close. The timer,
     * the END command and the close dialog each check it, so the end is handled only once.
     */
    private boolean isOver;

    /**
     * Set when createOrder starts an order request and cleared in setOrder. While it is set,
     * repeated question-card clicks are ignored and a second createOrder call only hides the
     * progress indicator.
     */
    private boolean isCheckProfessorStatus;

    /**
     * Becomes true only after a non-null user arrives in setTargetUser. Until then, every
     * reloadData asks for the user details again.
     */
    private boolean isLoadedUserInfo;

    /**
     * Raised by a share-success event and consumed once in handleFlyingMsg.
     */
    private boolean isNeedMockSysMessage;

    public static final String INFO = "info";

    public static final String KEY_TARGET_ID = "target_id";

    private String mUserId;

    private final String BUSINESS_KEY = "businessKey";

    private final String EXPERT_UID = "expertUid";

    private final String ORDER_ID = "orderId";

    private final String CMD_WD_QUESTION_SHARE = "sqimconsultpublish";

    private final String EXPERT_ID = "expert_id";

    private final String EXPERT_DETAIL_ID = "detail_id";

    /**
     * Status-query flags passed to queryConsultStatus and returned unchanged to setConsultStatus.
     * STATUS_INIT lays out the screen, and CHECK_ON_LINE runs the new-question flow.
     */
    private final int STATUS_INIT = 0x1;

    private final int CHECK_ON_LINE = 0x2;

    private int mRole;

    /**
     * Close flags passed to closeConsult and returned to closerConsult. Only ACTIVE_CLOSE is acted
     * on there.
     */
    private final int TIME_OVER = 0x1;

    private final int ACTIVE_CLOSE = 0x2;

    private final int USER = 0x1;

    private final int PROFESSOR = 0x2;

    /**
     * Built in initChatParams and shared by the status-driven countdown and the START_COUNTDOWN
     * command, so both timers end through the same code.
     */
    private WDIMStausView.OnTimeOverListener mOnTimeOverListener;

    public static final String TERMINAL_TYPE = "ANDROID";

    public static final String CMD = "cmd";

    /**
     * Passes the target under KEY_TARGET_ID. initChatParams reads a "userid" extra first and uses
     * this key only when that extra is empty.
     */
    public static void startActivity(Context context, String targetId) {
        Intent intent = new Intent(context, WDIMQuestionAnswerUserActivity.class);
        intent.putExtra(KEY_TARGET_ID, targetId);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.wd_im_activity_question_answer_user;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the HZW_MALL app code gives the customer role. Any other code, including null,
        // makes this screen the expert side.
        mRole = TextUtils.equals(ChatManager.getInstance().getAppCode(), "HZW_MALL") ? USER : PROFESSOR;
        mReceiveConsultQuestionSysMsgMap = new HashMap<>();
        mReceiveConsultQuestionSysMsgMap.put(INFO, getString(R.string.wd_im_receive_consult_question_label));
        mPresenter = new KWDMQuestionAnswerPresenter();
        // The presenter stays bound to this view until onDestroy calls detachView.
        mPresenter.attachView(this);
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        mInputView = findViewById(R.id.chat_bottom_layout_input);
        mUserIconImageView = findViewById(R.id.kw_im_iv_icon);
        mUserNameTextView = findViewById(R.id.kw_im_tv_name);
        mUserInfoLayout = findViewById(R.id.ll_user_info);
        mBackView = findViewById(R.id.kw_im_iv_left);
        mCloseConsultView = findViewById(R.id.kw_im_tv_right);
        mStatusView = findViewById(R.id.kw_im_status_view);
        mBottomView = findViewById(R.id.wd_im_bottom);
        mConsultNewQuestionView = findViewById(R.id.wd_im_tv_consult_new_question);
        mConsultCountTextView = findViewById(R.id.wd_im_tv_go_on_consult);
        // Must run after every findViewById above, because the listeners dereference these fields.
        initListener();

    }

    private void initListener() {
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mCloseConsultView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCloseConsultComfirmDialog();
            }
        });

        mConsultNewQuestionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                consultNewQuestion();
            }
        });

        mUserInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the user role opens the target profile, and only once mCurrentUser has loaded
                // (userType comes from it).
                if (USER == mRole && !TextUtils.isEmpty(mChatTargetID) && mCurrentUser != null) {
                    KWIMRouter.kwChatUserClickRouter(getContext(), mChatTargetID, mCurrentUser.userType);
                }
            }
        });

        mConsultCountTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // postGoOnConsult reads mCurrentStatus.id, so the button does nothing until a
                // status has been received.
                if (mCurrentStatus != null) {
                    postGoOnConsult();
                }
            }
        });

    }

    @Override
    protected String getChatPanelCmsUrl() {
        // Uses the panel URL from the IM module when that module exists, and falls back to the
        // default panel otherwise.
        IKWModuleIM im = KWInternal.getInstance().kwGetModuleIM();
        if (im != null) {
            return im.kwFetchConsultPannelUrl();
        }
        return super.getChatPanelCmsUrl();
    }

    @Override
    protected boolean initChatParams(Intent intent) {
        mUserId = KWInternal.getInstance().getAuthAccount().getUid();
        // The same scene type that kwCreateSceneType returns.
        mSceneType = "16";
        mChatTargetID = getIntent().getStringExtra("userid");
        if (TextUtils.isEmpty(mChatTargetID)) {
            mChatTargetID = getIntent().getStringExtra(KEY_TARGET_ID);
        }
        // On timeout, a TIME_OVER close is requested and the controls are hidden right away.
        // closerConsult ignores TIME_OVER, so this is the only place the timeout is reflected in
        // the UI. The isOver guard keeps a late timer from running the same steps again.
        mOnTimeOverListener = new WDIMStausView.OnTimeOverListener() {
            @Override
            public void onTimeOver() {
                if (!isOver) {
                    isOver = true;
                    mPresenter.closeConsult(getUserId_2(), getExpertId(), TIME_OVER);
                    hidenCloseConsultView();
                    hidenBottomView();
                    hideStatusView();
                    if (isUser()) {
                        hidenInputView();
                        showConsultOverHintDialog();
                    }
                }
            }
        };

        // Always accepts the parameters, even when no target id was found in either extra.
        return true;
    }

    @Override
    public String getSingleChatAvatar() {
        // An empty string until the user details have loaded.
        return mCurrentUser != null ? mCurrentUser.photo : "";
    }

    @Override
    public void reloadData() {
        super.reloadData();
        // Clears isOver on every reload, so the next status or command can decide again whether
        // the consultation has ended.
        initStatus();
        if (!isLoadedUserInfo) {
            mPresenter.queryUserDetail(mChatTargetID);
        }
    }


    private void initStatus() {
        isOver = false;
    }

    @Override
    protected boolean handleFlyingMsg() {
        // Extra work runs only when the base class reports success. The method then returns true
        // whether or not it did.
        if (super.handleFlyingMsg()) {
            if (isNeedMockSysMessage) {
                isNeedMockSysMessage = false;
                // Posts the received-question notice once, after a share, before the status is
                // queried again.
                mockSysMessage(mReceiveConsultQuestionSysMsgMap);
            }
            mPresenter.queryConsultStatus(getUserId_2(), getExpertId(), STATUS_INIT);
        }
        return true;
    }

    @Override
    public void setTargetUser(WDUser user) {
        // A null user is ignored, which leaves isLoadedUserInfo false so the next reload retries.
        if (user != null) {
            mCurrentUser = user;
            isLoadedUserInfo = true;
            mUserNameTextView.setText(TextUtils.isEmpty(user.nickname) ? "" : user.nickname);
            GlideLoader.INSTANCE.displayAsBitmap(mUserIconImageView.getContext(), user.photo, mUserIconImageView, 0,
                    0, 0, R.drawable.wd_im_default_head_icon, true);

        }
    }

    @Override
    public void setConsultStatus(WDConsultStatus status, int flag) {

        // Stored before the switch, so a null answer also clears any earlier status.
        mCurrentStatus = status;
        switch (flag) {
            case STATUS_INIT:
                if (status != null) {
                    initConsultStatus(status);
                }
                break;
            case CHECK_ON_LINE:
                // A null status is handled the same as offline.
                if (status != null && status.expert_status == Constants.EXPERT_STATUS.ON_LINE) { //在线
                    // CONSULTABLE already has an order, so the publish page opens directly;
                    // otherwise an order is created first.
                    if (status.consult_status == Constants.CONSULT_STATUS.CONSULTABLE) {  //新的咨询
                        hideLoadingProgress();
                        goToPublishQuestionActivity(status.order_id);
                    } else {
                        createOrder();
                    }

                } else { // 不在线
                    hideLoadingProgress();
                    showProfessorOfflineDialog();
                }
                break;
        }

    }

    private void initConsultStatus(WDConsultStatus status) {
        // ORADERABLE and CONSULTABLE share the same branch by fall-through.
        switch (status.consult_status) {
            case Constants.CONSULT_STATUS.ORADERABLE:   //未提问，显示：发布提问

            case Constants.CONSULT_STATUS.CONSULTABLE://新的咨询，显示：发布提问

                // Every state first hides the controls it does not use, so the layout depends only
                // on the new state and not on the previous one.
                hidenCloseConsultView();
                hidenInputView();
                hideStatusView();
                hidenBottomView();

                if (isUser()) {
                    hidenInputView();
                    sendQuestionMessage(new ChatWDQuestionMsgBody(getString(R.string.wd_im_question_title), getString(R.string.wd_im_question_hint)));
                } else {
                    showInputView();
                }

                break;
            case Constants.CONSULT_STATUS.QUEUING:   //队列中，显示：排队人数

                // Queued customers see only the queue count. The expert can still type.
                isOver = false;
                hidenCloseConsultView();
                hidenBottomView();
                if (isUser()) {
                    hidenInputView();
                    showStatusView();
                    mStatusView.setVisibility(View.VISIBLE);
                    mStatusView.setQuenueCount();
                } else {
                    showInputView();
                }
                break;
            case Constants.CONSULT_STATUS.CONSULTING: //会话中，显示：倒计时
                // The only state that shows the close button and input together. The timer starts
                // from converse_left_time and ends through mOnTimeOverListener.
                isOver = false;
                showCloseConsultView();
                showInputView();
                showStatusView();
                hidenBottomView();

                mStatusView.setTimeCountDown(status.converse_left_time, mOnTimeOverListener);
                break;
            case Constants.CONSULT_STATUS.GO_ON_CONSULT: //倒计时结束，显示：继续提问

                // The countdown has finished but follow-up questions may remain.
                isOver = true;
                hidenCloseConsultView();
                hidenInputView();
                hideStatusView();
                if (isUser()) {
                    showBottomView();
                    // The button is enabled only while follow-ups remain. For example, 2 left of 3
                    // makes it selected and clickable, with the text formatted from (2, 3). With 0
                    // left it is neither selected nor clickable.
                    mConsultCountTextView.setSelected(status.left_additional_count > 0);
                    mConsultCountTextView.setClickable(status.left_additional_count > 0);
                    mConsultCountTextView.setText(getString(R.string.wd_im_go_on_consult, status.left_additional_count, status.additional_count));
                } else {
                    showInputView();
                }
                break;
            case Constants.CONSULT_STATUS.CONSTULT_COLSE:    //咨询结束
                // A closed consultation is shown like a new one: the customer is offered the
                // question card again.
                isOver = true;

                hidenCloseConsultView();
                hidenInputView();
                hideStatusView();
                hidenBottomView();

                if (isUser()) {
                    hidenInputView();
                    sendQuestionMessage(new ChatWDQuestionMsgBody(getString(R.string.wd_im_question_title), getString(R.string.wd_im_question_hint)));
                } else {
                    showInputView();
                }
                break;
        }

    }

    @Override
    public void setOrder(WDOrder order) {
        hideLoadingProgress();
        // Clearing the flag here lets a later click create an order again, whether or not this
        // order succeeded.
        isCheckProfessorStatus = false;
        if (order != null) {
            // If the new order has no id, the order_id from the last status is used instead.
            goToPublishQuestionActivity(TextUtils.isEmpty(order.order_id) ? mCurrentStatus.order_id : order.order_id);
        } else {
            KWImToast.toast(getContext(), R.string.wd_im_create_order_faile);
        }

    }

    @Override
    public void goOnConsult(boolean status, String message) {
        // On success, a local text bubble echoes the label sent by postGoOnConsult. The status is
        // then queried with STATUS_INIT so the screen moves to its next state.
        if (status) {
            mockSendMessage(ChatMsgBuilder.buildTextMsgBody(getString(R.string.wd_im_go_on_consult_show_label)), MsgContentType.TEXT);
            hidenBottomView();
            mPresenter.queryConsultStatus(getUserId_2(), getExpertId(), STATUS_INIT);
        } else {
            if (!TextUtils.isEmpty(message)) {
                KWImToast.toast(getContext(), message);
            }
        }
    }

    @Override
    public void closerConsult(boolean status, String message, int flag) {

        // The progress indicator is hidden for every flag, including the ones that return early
        // below.
        hideLoadingProgress();
        switch (flag) {
            case ACTIVE_CLOSE: //主动关闭
                // A manual close that arrives after the consultation has already ended changes
                // nothing.
                if (isOver) {
                    return;
                }
                if (!status) {
                    KWImToast.toast(WDIMQuestionAnswerUserActivity.this, R.string.wd_im_colse_faile);
                    return;
                }
                break;
            default:
                // TIME_OVER results and any unknown flags end here. The timeout listener has
                // already updated the screen.
                return;
        }

        // From here on the close succeeded. The customer is sent to the evaluation page, which
        // also finishes this screen.
        isOver = true;

        hidenCloseConsultView();
        hideStatusView();
        hidenBottomView();
        if (isUser()) {
            hidenInputView();
            goToEvaluateActivity();
        }

    }

    @Override
    protected boolean handleCmdMsg(final ChatMsg msg) {
        // The command name is read from the body's content map under CMD. Bodies that are not text
        // hints, and unknown commands, go to the base handler.
        ChatMsgBody body = msg.getChatMsgBody();
        if (body instanceof ChatTextHintMsgBody) {
            ChatTextHintMsgBody chatTextHintMsgBody = (ChatTextHintMsgBody) body;
            ChatSysMsgBody sysMsgBody = (ChatSysMsgBody) body;

            if (TextUtils.equals("WELCOME_CUSTOMER_EXPERT", sysMsgBody.content.get(CMD))) { //开始会话
                // The welcome command returns false, unlike the other handled commands, and skips
                // the base handler.
                return false;
            } else if (TextUtils.equals("START_COUNTDOWN_EXPERT", sysMsgBody.content.get(CMD))) { //进入倒计时
                try {
                    // The views switch before INFO is parsed. If INFO is missing or not a number,
                    // Integer.valueOf throws, the exception is caught and no countdown starts, but
                    // the command still counts as handled.
                    isOver = false;
                    showInputView();
                    showStatusView();
                    hidenBottomView();
                    showCloseConsultView();
                    mHandler.sendEmptyMessage(1014);
                    int timeDown = Integer.valueOf(chatTextHintMsgBody.content.get(INFO));
                    mStatusView.setTimeCountDown(timeDown, mOnTimeOverListener);
                } catch (Exception e) {
                }
                return true;
            } else if (TextUtils.equals("END_EXPERT_EXPERT", sysMsgBody.content.get(CMD))) {
                // Same end-of-consultation steps as the timeout listener, minus the server close
                // request. isOver keeps a second END command, or a timeout after it, from showing
                // the dialog again.
                if (!isOver) {
                    isOver = true;
                    hideStatusView();
                    hidenBottomView();
                    hidenCloseConsultView();
                    if (isUser()) {
                        hidenInputView();
                        showConsultOverHintDialog();
                    }
                    mHandler.sendEmptyMessage(1014);
                }
                return true;
            } else if (TextUtils.equals("CUSTOMER_IN_QUEUE_EXPERT", sysMsgBody.content.get(CMD))) {
                // Entering the queue reopens the consultation, so isOver is cleared.
                isOver = false;
                if (isUser()) {
                    mStatusView.setQuenueCount();
                    hidenInputView();
                    showStatusView();
                    hidenBottomView();
                    showCloseConsultView();
                } else {
                    showInputView();
                }
                return true;
            }
        }

        return super.handleCmdMsg(msg);
    }

    private void createOrder() {
        // Only the first call while no order is pending does any work.
        if (!isCheckProfessorStatus) {
            isCheckProfessorStatus = true;
            if (mCurrentStatus.consult_status == Constants.CONSULT_STATUS.CONSULTABLE) {
                hideLoadingProgress();
                goToPublishQuestionActivity(mCurrentStatus.order_id);
            } else {
                // The order is requested for the chat target. setOrder receives the result and
                // clears isCheckProfessorStatus.
                mPresenter.submitOrder(mChatTargetID);
            }

        } else {
            hideLoadingProgress();
        }
    }

    @Override
    public boolean avatarClickable() {
        return mRole == USER;
    }

    public void onEventMainThread(WDQuestionClickEvent event) {
        // Question-card taps count only for the customer, and only while no order request is
        // pending.
        if (event != null && isUser() && !isCheckProfessorStatus) {
            consultNewQuestion();
        }
    }

    private void consultNewQuestion() {
        // The progress indicator started here is hidden along the CHECK_ON_LINE paths: the publish
        // page, createOrder, setOrder or the offline dialog.
        showLoadingProgress();
        mPresenter.queryConsultStatus(getUserId_2(), getExpertId(), CHECK_ON_LINE);
    }

    public void onEventMainThread(ShareConsultSuccessEvent event) {
        if (event != null && isUser()) { //需要调用后台接口
            // Changes how the base class reloads messages. The reload then resets isOver, and
            // handleFlyingMsg posts the notice and queries the status.
            mQueryMsgFromNetwork = false; //视为是否走接口得标志位
            isNeedMockSysMessage = true;
            reloadData();
        }
    }

    /**
     * Sends one follow-up text whose msgContent is the JSON string {"message": label}, tagged with
     * this thread as the business key. Callers make sure mCurrentStatus is non-null, because its
     * id is used.
     */
    private void postGoOnConsult() {
        WDIMConsultQuestion wdQuestion = new WDIMConsultQuestion();
        wdQuestion.businessKey = mThread;
        wdQuestion.fromUserId = getUserId_2();
        wdQuestion.appCode = ChatManager.getInstance().getAppCode();
        wdQuestion.terminalType = TERMINAL_TYPE;
        WDIMConsultQuestion.MsgBody msgBody = new WDIMConsultQuestion.MsgBody();
        msgBody.msgType = MsgContentType.TEXT;
        Map<String, String> map = new HashMap<>();
        map.put("message", getString(R.string.wd_im_go_on_consult_show_label));
        msgBody.msgContent = JSONObject.toJSONString(map);
        ArrayList<WDIMConsultQuestion.MsgBody> listBody = new ArrayList<>();
        listBody.add(msgBody);
        wdQuestion.msgBody = listBody;
        mPresenter.goOnConsult(getUserId_2(), mCurrentStatus.id, mChatTargetID, wdQuestion);
    }


    private void goToEvaluateActivity() {
        Bundle bundle = new Bundle();
        bundle.putString(EXPERT_ID, getExpertId());
        // The detail id is added only when the status carries a non-empty expert_id. The expert id
        // is always sent.
        if (mCurrentStatus != null && !TextUtils.isEmpty(mCurrentStatus.expert_id)) {
            bundle.putString(EXPERT_DETAIL_ID, mCurrentStatus.expert_id);
        }
        KWInternal.getInstance().getRouter().kwOpenRouter(this, "sqimconsultcomment", bundle);
        // Finishing here means Back from the evaluation page does not return to the closed chat.
        finish();
    }

    private void goToPublishQuestionActivity(String orderId) {
        Bundle bundle = new Bundle();
        // The publish page gets the chat thread as its business key and the chat target as the
        // expert uid.
        bundle.putString(BUSINESS_KEY, mThread);
        bundle.putString(EXPERT_UID, mChatTargetID);
        bundle.putString(ORDER_ID, orderId);
        KWInternal.getInstance().getRouter().kwOpenRouter(this, CMD_WD_QUESTION_SHARE, bundle);
    }

    private void showProfessorOfflineDialog() {
        // Can be dismissed. The positive button opens the expert list with an empty bundle.
        new WDIMHintDialog.Builder(getContext())
                .isCancle(true)
                .setTitle(R.string.wd_im_hint_professor_off_line)
                .setSubTitle(R.string.wd_im_hint_consult_ohter_professor)
                .setNegativeButton(R.string.wd_im_hint_i_know, null)
                .setPositiveButton(R.string.wd_im_hint_go_consult_other_professor, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        KWInternal.getInstance().getRouter().kwOpenRouter(WDIMQuestionAnswerUserActivity.this, "sqimconsultexpertlist", new Bundle());
                    }
                }).
                build().show(getSupportFragmentManager(), null);

    }

    private void showConsultOverHintDialog() {
        // Cannot be dismissed, so the customer must either end the consultation and evaluate it,
        // or continue.
        new WDIMHintDialog.Builder(getContext())
                .isCancle(false)
                .setTitle(R.string.wd_im_hint_this_consult_is_over)
                .setSubTitle(R.string.wd_im_hint_consult_go_on_other_qustion)
                .setNegativeButton(R.string.wd_im_hint_consult_over, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goToEvaluateActivity();

                    }
                }).
                setPositiveButton(R.string.wd_im_hint_consult_go_on, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Continues with a follow-up while at least one remains. Otherwise it
                        // starts the same online check as asking a new question.
                        if (mCurrentStatus != null && mCurrentStatus.left_additional_count > 0) {
                            postGoOnConsult();
                        } else {
                            showLoadingProgress();
                            mPresenter.queryConsultStatus(getUserId_2(), getExpertId(), CHECK_ON_LINE);
                        }
                    }
                }).
                build().show(getSupportFragmentManager(), null);

    }

    private void showCloseConsultComfirmDialog() {
        new WDIMHintDialog.Builder(getContext())
                .isCancle(true)
                .setTitle(R.string.wd_im_hint_consult_over)
                .setSubTitle(R.string.wd_im_hint_consult_confirm_over)
                .setNegativeButton(R.string.wd_im_hint_label_cancel, null)
                .setPositiveButton(R.string.wd_im_hint_label_confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Skipped if the consultation ended while the dialog was open. The result
                        // comes back through closerConsult with ACTIVE_CLOSE.
                        if (!isOver) {
                            showLoadingProgress();
                            mPresenter.closeConsult(getUserId_2(), getExpertId(), ACTIVE_CLOSE);
                        }
                    }
                }).
                build().show(getSupportFragmentManager(), null);

    }

    private boolean isUser() {
        return mRole == USER;
    }


    @Deprecated
    private void mockSendLocalQuestionMsg(ShareConsultSuccessEvent event) {
        if (!TextUtils.isEmpty(event.content)) {
            mockSendMessage(ChatMsgBuilder.buildTextMsgBody(event.content), MsgContentType.TEXT);
        }
        if (event.pics != null && !event.pics.isEmpty()) {
            for (ShareConsultSuccessEvent.WDPic pic : event.pics) {
                mockSendMessage(ChatMsgBuilder.buildPicMsgBody(pic.localUrl, pic.url, pic.width, pic.height), MsgContentType.IMG);
            }
        }
    }

    private void mockSysMessage(Map<String, String> hashMap) {
        // Builds a received system message on the current thread and posts it on the event bus,
        // without sending anything to the server.
        ChatMsgBody body = ChatMsgBuilder.buildSystemMsgBody("system_msg", hashMap);
        ChatMsg msg = ChatMsgBuilder.buildReceiveMsg(body, "", "", "", mThread, 1, 2147483645, "", System.currentTimeMillis());
        Events.post(msg);
    }

    private void sendQuestionMessage(ChatWDQuestionMsgBody body) {
        // Built as a message sent from this user to the target, dated against the last message and
        // handed to mHandler with status 1. Unlike mockSendMessage, it uses message channel 0.
        body.save2DB = false;
        final ChatMsg lastMsg = getLastChatMsg();
        final long time = System.currentTimeMillis();
        final int channel = getChatType();
        final ChatMsg msg = ChatMsgBuilder.buildSendMsg(body, mChatTargetID, mUserId, "", mThread, channel, 2147483642, time);
        IMHelper.checkDate(msg, lastMsg);
        msg.sceneType = mSceneType;
        msg.msgSendStatus = 1;
        msg.setMsgChannel(0);
        mHandler.sendMessage(mHandler.obtainMessage(1015, msg));

    }

    private void mockSendMessage(ChatMsgBody body, int stype) {
        // Builds a local sent bubble on channel 1 with status 1, dated against the last message,
        // and hands it to mHandler for display.
        final ChatMsg lastMsg = getLastChatMsg();
        final long time = System.currentTimeMillis();
        final int channel = getChatType();
        final ChatMsg msg = ChatMsgBuilder.buildSendMsg(body, mChatTargetID, mUserId, "", mThread, channel, stype, time);
        IMHelper.checkDate(msg, lastMsg);
        msg.sceneType = mSceneType;
        msg.setMsgChannel(1);
        msg.msgSendStatus = 1;
        mHandler.sendMessage(mHandler.obtainMessage(1015, msg));
    }

    public String getUserId_2() {
        // Together with getExpertId, this swaps the ids by role so the presenter always gets the
        // customer first and the expert second. In the customer role that is (own uid, target). In
        // the expert role it is (target, own uid).
        return isUser() ? mUserId : mChatTargetID;
    }

    public String getExpertId() {
        return isUser() ? mChatTargetID : mUserId;
    }

    @Override
    protected String kwCreateSceneType() {
        return "16";
    }

    public void showCloseConsultView() {
        // The show and hide helpers below switch between VISIBLE and GONE, so hidden bars take up
        // no layout space.
        mCloseConsultView.setVisibility(View.VISIBLE);
    }

    public void hidenCloseConsultView() {
        mCloseConsultView.setVisibility(View.GONE);
    }

    public void showBottomView() {
        mBottomView.setVisibility(View.VISIBLE);
    }

    public void hidenBottomView() {
        mBottomView.setVisibility(View.GONE);
    }

    public void showStatusView() {
        mStatusView.setVisibility(View.VISIBLE);
    }

    public void hideStatusView() {
        mStatusView.setVisibility(View.GONE);
    }

    public void showInputView() {
        mInputView.setVisibility(View.VISIBLE);
    }

    public void hidenInputView() {
        mInputView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The status view is hidden during teardown, and the presenter is detached from the
        // binding made in onCreate.
        if (mStatusView != null) {
            mStatusView.setVisibility(View.GONE);
        }
        if(mPresenter != null){
            mPresenter.detachView();
        }
    }
}
