package com.quarinex.kidim.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarinex.component.function.net.KidException;
import com.quarinex.component.mvp.MVPRequestListener;
import com.quarinex.component.mvp.MvpBasePresenter;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.ui.activity.KWIMCommChatActivity;
import com.quarinex.kidim.chat.AbstractChatSendManager;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.chat.ChatSendManager;
import com.quarinex.kidim.db.manager.ChatMessageManager;
import com.quarinex.kidim.external.IChatMsg;
import com.quarinex.kidim.model.ChatSessionTokenRequest;
import com.quarinex.kidim.model.ChatSessionTokenResponse;
import com.quarinex.kidim.msg.model.ChatMsg;
import com.quarinex.kidim.service.KidImHttpService;
import com.quarinex.kidim.ui.view.ImBottomPannel;
import com.quarinex.kidim.util.KWImToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The chat screen of the IM's own chats (single chat, online service, butler, pregnancy, notice
 * chats): messages are kept by ChatMessageManager, sent by ChatSendManager, the history comes from
 * KidImHttpService. A chat opened without its thread asks the server for a session token first.
 */
public abstract class ChatActivity extends KWIMCommChatActivity<ChatMessageManager, KidImHttpService>
        implements ImBottomPannel.IMBottomPanelListener {

    /** The http service of this chat (the same object as mChatHttpService). */
    protected KidImHttpService mKidImHttpService;

    /** The "session ended, tap to refresh" banner over the list; hidden until a chat says so. */
    protected TextView tvSocketState;

    @Override
    public int getLayoutId() {
        return R.layout.chat_main;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        tvSocketState = (TextView) findViewById(R.id.tv_socket_state);
    }

    @Override
    public void bindData(Bundle savedInstanceState) {
        // A chat without a target cannot be shown (the intent's parsing told the user why).
        if (!checkChatParams()) {
            finish();
            return;
        }
        super.bindData(savedInstanceState);
    }

    /** Whether the chat has what it needs to open; a single chat needs its target's id. */
    protected boolean checkChatParams() {
        return !TextUtils.isEmpty(mChatTargetID);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        if (showSubTitleExtraInfo() && !TextUtils.isEmpty(mChatTargetID)) {
            mTitleBar.setTitle("用户" + mChatTargetID);
        }
    }

    /** Whether the title may name the chat partner by id until the partner's card is loaded. */
    protected boolean showSubTitleExtraInfo() {
        return true;
    }

    @Override
    protected String kwCreateSceneType() {
        return "11";
    }

    @Override
    protected ChatMessageManager kwCreateDBManager() {
        return ChatMessageManager.getInstance();
    }

    @Override
    protected KidImHttpService kwCreateHttpService() {
        mKidImHttpService = new KidImHttpService();
        return mKidImHttpService;
    }

    @Override
    protected AbstractChatSendManager kwCreateChatSendManager() {
        return new ChatSendManager();
    }

    @Override
    protected AbstractChatAdapter<ChatMsg> kwCreateChatAdapter() {
        return new ChatAdapter(this, (ViewGroup) findViewById(R.id.chat_main), mListView, this);
    }

    @Override
    protected ArrayList<ChatMsg> kwLoadDBFirstPage() {
        return mDBManager.getMessageByPage(mThread, getChatType(), "", CHAT_PAGE_SIZE, System.currentTimeMillis());
    }

    /** The server's page is shown as it came; the local rows were read before it. */
    @Override
    protected void kwCombineLocalData(List<ChatMsg> msgs, boolean append) {
    }

    @Override
    protected void kwInsertMessage2DB(ChatMsg msg, int chatType) {
        mDBManager.insertMessage2DB(msg);
    }

    @Override
    protected void kwDeleteFromMessageById(int id, int chatType) {
        mDBManager.deleteFromMessageById(id, chatType);
    }

    @Override
    protected ChatMsg kwGetDraftMessage(String thread, int chatType) {
        return mDBManager.getDraftMessage(thread, chatType);
    }

    @Override
    protected boolean kwUpdate2ChatSession(ChatMsg msg) {
        return mDBManager.update2ChatSession(msg);
    }

    @Override
    protected int kwMarkMessage2Read(String thread, int chatType) {
        return mDBManager.markMessage2Read(thread, chatType);
    }

    @Override
    protected void kwExecuteOnThreadEmpty() {
        fetchSessionToken();
    }

    @Override
    protected String getChatPanelCmsUrl() {
        return ChatManager.getInstance().getChatPanelCmsUrl();
    }

    /**
     * Asks the server for the session (its business key) between the user and the target; the
     * chat then loads its messages. A chat that gets none closes.
     */
    public void fetchSessionToken() {
        mMvpPresenter.doLoginTask(new Runnable() {
            @Override
            public void run() {
                showLoadingProgress();
                ChatSessionTokenRequest request = new ChatSessionTokenRequest();
                request.setSceneType(mSceneType);
                request.setAppCode(ChatManager.getInstance().getAppCode());
                request.setFromUserId(ChatManager.getInstance().getUserId());
                request.setFromUserType(0);
                request.setTargetId(mChatTargetID);
                request.setTargetType(0);
                mKidImHttpService.fetchSessionToken(request, new MVPRequestListener<ChatSessionTokenResponse>() {
                    @Override
                    public MvpBasePresenter getPresenter() {
                        return mMvpPresenter;
                    }

                    // declared here so the api client reads the answer's type from it
                    @Override
                    public void onSuccess(ChatSessionTokenResponse response) {
                        super.onSuccess(response);
                    }

                    @Override
                    public void onFinalSuccess(ChatSessionTokenResponse response) {
                        hideLoadingProgress();
                        if (response.getContent() != null && response.getContent().getResult() != null) {
                            mThread = response.getContent().getResult().getBusinessKey();
                            ChatManager.getInstance().setChattingThread(mThread);
                            getKWInputBar().setmThread(mThread);
                            mHandler.sendEmptyMessage(ChatActivityHandler.RELOAD_DATA);
                            showDraft();
                        }
                    }

                    @Override
                    public void onFinalFail(KidException e) {
                        hideLoadingProgress();
                        if (!TextUtils.isEmpty(e.getMessage())) {
                            KWImToast.toast(ChatActivity.this, e.getMessage());
                        }
                        finish();
                    }
                });
            }
        });
    }

    @Override
    public MvpBasePresenter createPresenter() {
        return new MvpBasePresenter();
    }

    @Override
    public String onPanelItemTargetId() {
        return mChatTargetID;
    }

    /** A one-to-one chat has no group. */
    @Override
    public String onPanelItemTargetGroup() {
        return null;
    }

    /** Panel item "10" ends the chat; the panel itself has opened every other item. */
    @Override
    public void onPanelItemClickListener(String type, String link, Map<String, String> wrapInfo) {
        if (TextUtils.equals("10", type)) {
            onFinishChat();
        }
    }

    @Override
    public void onOrderClick(ChatMsg msg) {
    }

    @Override
    public void onUserAvatarClick(ChatMsg msg) {
    }

    @Override
    public void markAudioMsgPlayed(IChatMsg msg) {
        if (msg != null) {
            mDBManager.markAudioMsgPlayed(msg.getId(), getChatType());
        }
    }

    @Override
    public void downLoadMsg(IChatMsg msg) {
        new com.quarinex.kidim.chat.ChatAudioDownloadJob(ChatManager.getInstance().getDownloadManager(), msg).start();
    }
}
