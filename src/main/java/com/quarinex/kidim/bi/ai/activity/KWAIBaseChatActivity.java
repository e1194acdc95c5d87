/*
 * Runs an AI robot chat screen on top of the common chat activity. It stores messages through the
 * ChatMessageManager singleton and talks to the server through a KidImHttpService. Loading the
 * first page does not read the database: it fetches the robot's greeting, call and action-menu
 * data from the network and posts each as a ChatMsg on the event bus. When the chat has no thread
 * yet, or a matching login event arrives, a session token is fetched and its business key becomes
 * the thread before the list is reloaded. Typed and spoken input both become text messages passed
 * to kwAiSendMessage, and a list scroll listener switches the floating robot header on and off.
 */
package com.quarinex.kidim.bi.ai.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.quarinex.component.eventbus.Events;
import com.quarinex.component.eventbus.LoginEvent;
import com.quarinex.component.function.net.IKWApiClient;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.mvp.MVPRequestListener;
import com.quarinex.component.mvp.MvpBasePresenter;
import com.quarinex.kidim.R;
import com.quarinex.kidim.audio.AudioPlayerManagerWrapper;
import com.quarinex.kidim.base.bridge.kidlib.KWIMShare;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatisTracker;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatistics;
import com.quarinex.kidim.base.bridge.socket.heart.delegate.KWHighHeartDelegate;
import com.quarinex.kidim.base.ui.activity.KWIMCommChatActivity;
import com.quarinex.kidim.base.ui.audio.KWAudioRecorderButton;
import com.quarinex.kidim.base.ui.audio.KWAudioSpeakUtil;
import com.quarinex.kidim.bi.ai.adapter.KWAIChatAdapter;
import com.quarinex.kidim.bi.ai.adapter.KWAIGroupMsgTabAdapter;
import com.quarinex.kidim.bi.ai.manager.KWIMAIChatSendManager;
import com.quarinex.kidim.bi.ai.module.KWAIActionDetailResponse;
import com.quarinex.kidim.bi.ai.module.KWAIGroupMsgInterface;
import com.quarinex.kidim.bi.ai.module.KWIMAIRobotContentModule;
import com.quarinex.kidim.bi.ai.msgbody.KWIMAIRobotMsgBody;
import com.quarinex.kidim.bi.ai.msgfactory.AIChatMsgBuilder;
import com.quarinex.kidim.chat.AbstractChatSendManager;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.db.manager.ChatMessageManager;
import com.quarinex.kidim.external.IChatMsg;
import com.quarinex.kidim.model.ChatSessionTokenRequest;
import com.quarinex.kidim.model.ChatSessionTokenResponse;
import com.quarinex.kidim.msg.IMHelper;
import com.quarinex.kidim.msg.constants.MsgContentType;
import com.quarinex.kidim.msg.model.ChatMsg;
import com.quarinex.kidim.msg.model.ChatMsgBody;
import com.quarinex.kidim.service.KidImHttpService;
import com.quarinex.kidim.ui.AbstractChatAdapter;
import com.quarinex.kidim.ui.ChatActivityHandler;
import com.quarinex.kidim.util.KWImToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract base for AI chat screens. Subclasses take over sending by overriding the four-argument
 * kwAiSendMessage, because every send path in this class ends there.
 */
public abstract class KWAIBaseChatActivity extends KWIMCommChatActivity<ChatMessageManager, KidImHttpService> implements KWHighHeartDelegate {

    private ImageView mIvRobotAvatar;
    private RecyclerView mRvTopActionMenu;
    private RelativeLayout mRlRobotHead;
    private KWAIGroupMsgTabAdapter kwAiGroupMsgTabAdapter;

    /**
     * Holds the last robot action response that passed every check in kwLoadAiHandMsg. It stays
     * null until such a response arrives, and a response that fails a check never replaces it.
     */
    protected KWAIActionDetailResponse mKwaiActionDetailResponse;

    @Override
    protected void onPause() {
        // Stops any robot speech started by kwSpeackContentForAI so it does not keep playing after
        // the screen leaves the foreground.
        KWAudioSpeakUtil.kwStopSpeackContent(getApplicationContext());
        super.onPause();
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        findViewById(R.id.im_share_head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the share click with the tracker before opening the share panel.
                KWIMStatisTracker.kwimClick("1589967843572", "1589968104578", null);
                KWIMShare.kwOpenShare(KWAIBaseChatActivity.this);
            }
        });
        // Sets up the floating robot header, with its avatar, head and top action-menu strip, and
        // attaches the list scroll listener that switches between them.
        kwInitFloatTopRobot();
        //显示语音按钮
        getKWInputBar().kwSetAudioRecorderButton((KWAudioRecorderButton) findViewById(R.id.id_recorder_button_fromactivity));
    }

    /**
     * Scans adapter positions from firstVisibleItem up to lastVisibleItem, excluding the last. The
     * first robot message whose contentType is "local_robot_actionmenu" decides the result, and
     * later messages are not checked. The method returns true if that message's sub-body has a
     * non-empty group item list (the top tab adapter is refreshed with it first) or if the
     * sub-body is not a KWAIGroupMsgInterface. It returns false if the list is null or empty, and
     * also when no such message is visible.
     */
    private boolean isActionMenuOnScreen(AbsListView view, int firstVisibleItem, int lastVisibleItem) {
        int beginPos = firstVisibleItem;
        while (beginPos < lastVisibleItem) {
            Object itemObject = view.getAdapter().getItem(beginPos);
            if (itemObject instanceof ChatMsg) {
                ChatMsgBody chatMsgBody = ((ChatMsg) itemObject).getChatMsgBody();
                if (chatMsgBody instanceof KWIMAIRobotMsgBody) {
                    KWIMAIRobotMsgBody kwimAiRobotMsgBody = (KWIMAIRobotMsgBody) chatMsgBody;
                    if (TextUtils.equals(kwimAiRobotMsgBody.contentType, "local_robot_actionmenu")) {
                        ChatMsgBody kwGetSubMsgBody = kwimAiRobotMsgBody.kwGetSubMsgBody();
                        if (kwGetSubMsgBody instanceof KWAIGroupMsgInterface) {
                            KWAIGroupMsgInterface kwaiGroupMsgInterface = (KWAIGroupMsgInterface) kwGetSubMsgBody;
                            if (kwaiGroupMsgInterface.kwGetGroupMsgItemList() != null && !kwaiGroupMsgInterface.kwGetGroupMsgItemList().isEmpty()) {
                                // This side effect keeps the top tab strip in step with the action
                                // menu found in the list, so the strip shows the same items when
                                // it later becomes visible.
                                kwAiGroupMsgTabAdapter.kwRefreshTabItems(kwaiGroupMsgInterface.kwGetGroupMsgItemList(),
                                        "local_top_robot_actionmenu");
                            } else {
                                return false;
                            }
                        }
                        return true;
                    }
                }
            }
            beginPos++;
        }
        return false;
    }

    private void kwInitFloatTopRobot() {
        mRvTopActionMenu = findViewById(R.id.rv_ai_top_actionmenu);
        mIvRobotAvatar = findViewById(R.id.iv_ai_robot_head);
        mRlRobotHead = findViewById(R.id.rl_im_ai_robot_head);

        // The top action menu scrolls horizontally, one tab per group item.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        kwAiGroupMsgTabAdapter = new KWAIGroupMsgTabAdapter<>(this);
        mRvTopActionMenu.setLayoutManager(layoutManager);
        mRvTopActionMenu.setAdapter(kwAiGroupMsgTabAdapter);

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // This is exclusive, so with firstVisibleItem 3 and visibleItemCount 5 the check
                // covers positions 3 to 7.
                int lastVisibleItem = firstVisibleItem + visibleItemCount;
                // While the first list item is still on screen (index 0), no visibility is changed
                // and the header keeps its previous state.
                if (firstVisibleItem > 0) {
                    boolean isExistActionMenu = isActionMenuOnScreen(view, firstVisibleItem, lastVisibleItem);
                    // If an action menu is visible in the list, only the small avatar shows.
                    // Otherwise the robot head and the top action menu show and the avatar is
                    // hidden.
                    mIvRobotAvatar.setVisibility(isExistActionMenu ? View.VISIBLE : View.GONE);
                    mRlRobotHead.setVisibility(isExistActionMenu ? View.GONE : View.VISIBLE);
                    mRvTopActionMenu.setVisibility(isExistActionMenu ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    /**
     * Text messages are always built with content type TEXT. playType and messageType are passed
     * through unchanged.
     */
    private void kwAiSendTextMessage(int playType, String content, int messageType) {
        ChatMsgBody body = AIChatMsgBuilder.buildTextMsgBody(content, 0, 0);
        kwAiSendMessage(body, MsgContentType.TEXT, playType, messageType);
    }

    /**
     * Uses 200102 as the default message type, the same value a typed send passes.
     */
    protected void kwAiSendMessage(ChatMsgBody body, int contentType, int playType) {
        kwAiSendMessage(body, contentType, playType, 200102);
    }

    protected void kwAiSendMessage(ChatMsgBody body, int contentType, int playType, int messageType) {

    }

    private void kwLoadAiHandMsg() {
        // Requests the robot's action data. Each check below that fails calls onFail(null) and
        // returns, and nothing is posted or stored until the response, its content and its result
        // are all present.
        mChatHttpService.kwGetAiSlipAction("1", null, new IKWApiClient.Callback<KWAIActionDetailResponse>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(KWAIActionDetailResponse response) {
                try {
                    // The callback can arrive after the activity is closing; in that case nothing
                    // is posted or spoken.
                    if (isFinishing()) {
                        return;
                    }
                    if (response == null || !response.getSuccess()) {
                        onFail(null);
                        return;
                    }
                    if (response.getContent() == null) {
                        onFail(null);
                        return;
                    }
                    if (response.getContent().getResult() == null) {
                        onFail(null);
                        return;
                    }
                    mKwaiActionDetailResponse = response;
                    // Marks that this page's messages came from the network.
                    mQueryMsgFromNetwork = true;
                    String creetingMsgJson = response.kwGetCreetingMsgJson();
                    if (!TextUtils.isEmpty(creetingMsgJson)) {
                        // The greeting message is built from JSON and posted without being written
                        // to the database here.
                        ChatMsg chatMsg = AIChatMsgBuilder.buildKWChatAIMsg(creetingMsgJson, 401, mChatTargetID,
                                mThread);
                        Events.post(chatMsg);
                    }
                    String kwGreetingMsg = response.getContent().getResult().getGreetingMsg();
                    if (!TextUtils.isEmpty(kwGreetingMsg)) {
                        // The greeting text is also read aloud. This speech is what onPause stops.
                        KWAudioSpeakUtil.kwSpeackContentForAI(getApplicationContext(), kwGreetingMsg);
                    }
                    if (!TextUtils.isEmpty(response.kwGetAiSomeCallMsgJson())) {
                        // Its packet id is made from the call's audio URL and then used to look
                        // the message up in the database. The chained getters run inside the try,
                        // so a missing somecall or audio object ends in the catch, which reports
                        // through onFail(null).
                        ChatMsg simpleMsg = AIChatMsgBuilder.buildKWChatAIMsg(response.kwGetAiSomeCallMsgJson(),
                                2147483640, mChatTargetID, mThread, IMHelper.makeAIAUdioPacketId(response.getContent().getResult()
                                .getSomecall().getAudio().getAudio_url()));
                        List<ChatMsg> chatMsgs = new ArrayList<>();
                        chatMsgs.add(simpleMsg);
                        ChatMsg dbMsg = ChatMessageManager.getInstance().getDBChatMsg(simpleMsg.msgPacketId);
                        // A message not yet stored is inserted with send status 0. One already
                        // stored is merged through the DB/network combiner instead of being
                        // inserted again. The message is posted in either case.
                        if (dbMsg == null) {
                            ChatMessageManager.getInstance().insertMessage2DB(simpleMsg, 0);
                        } else {
                            ChatMessageManager.getInstance().getKwCombineDBNET().kwCombine(chatMsgs, true);
                        }
                        Events.post(simpleMsg);
                    }
                    // The action-menu message is built from JSON, posted and not written to the
                    // database here. It is the message isActionMenuOnScreen later looks for.
                    String kwAiActionMsgJson = response.kwGetAiActionMsgJson(false);
                    if (!TextUtils.isEmpty(kwAiActionMsgJson)) {
                        ChatMsg actionMsg = AIChatMsgBuilder.buildKWChatAIMsg(kwAiActionMsgJson, 401,
                                mChatTargetID, mThread);
                        Events.post(actionMsg);
                    }
                    // Transcript mode is turned off after the messages are posted.
                    mKwimBaseChatWiget.kwSetTranscriptModeDisable();
                } catch (Throwable ex) {
                    onFail(null);
                }
            }

            @Override
            public void onFail(KidException e) {

            }
        });
    }

    @Override
    protected AbstractChatAdapter<ChatMsg> kwCreateChatAdapter() {
        return new KWAIChatAdapter(this, (ViewGroup) findViewById(R.id.chat_main), mListView, this);
    }

    @Override
    protected AbstractChatSendManager kwCreateChatSendManager() {
        return new KWIMAIChatSendManager();
    }

    @Override
    protected ChatMessageManager kwCreateDBManager() {
        // Shares the process-wide message manager rather than creating one per screen.
        return ChatMessageManager.getInstance();
    }

    @Override
    protected KidImHttpService kwCreateHttpService() {
        return new KidImHttpService();
    }

    @Override
    protected void kwInsertMessage2DB(ChatMsg chatMsg, int sendStatus) {
        mDBManager.insertMessage2DB(chatMsg, sendStatus);
    }

    @Override
    protected boolean kwUpdate2ChatSession(ChatMsg msg) {
        return mDBManager.update2ChatSession(msg);
    }

    @Override
    protected void kwDeleteFromMessageById(int sceneType, int targetId) {
        mDBManager.deleteFromMessageById(sceneType, targetId);
    }

    @Override
    protected int kwMarkMessage2Read(String thread, int sceneType) {
        // Ignores both parameters and marks messages read for the field mThread and getChatType(),
        // which returns 0.
        return mDBManager.markMessage2Read(mThread, getChatType());
    }

    @Override
    protected ChatMsg kwGetDraftMessage(String mThread, int sceneType) {
        // The parameter mThread hides the field of the same name, so the draft is looked up for
        // the caller's thread.
        return mDBManager.getDraftMessage(mThread, sceneType);
    }

    @Override
    protected ArrayList<ChatMsg> kwLoadDBFirstPage() {
        // The first page comes from the network: the fetch starts here and its results arrive
        // later as posted events, so no database list is returned.
        kwLoadAiHandMsg();
        return null;
    }

    @Override
    protected void kwQueryChatMsgRequest(boolean canReadThread, String mThread, String mSenderId, int lastId, boolean isPullUp, String action) {

    }

    @Override
    protected void kwExecuteOnThreadEmpty() {
        // With no thread yet, a session token is fetched, and its business key becomes the thread.
        fetchSessionToken();
    }

    public void fetchSessionToken() {
        mMvpPresenter.doLoginTask(new Runnable() {
            @Override
            public void run() {
                // The loading indicator is hidden on both final success and final failure.
                showLoadingProgress();
                ChatSessionTokenRequest chatSessionTokenRequest = new ChatSessionTokenRequest();
                chatSessionTokenRequest.setSceneType(mSceneType);
                chatSessionTokenRequest.setAppCode(ChatManager.getInstance().getAppCode());
                chatSessionTokenRequest.setFromUserId(ChatManager.getInstance().getUserId());
                // Both the sender and the target are sent with user type 0. The scene comes from
                // mSceneType, and the target is the current chat target.
                chatSessionTokenRequest.setFromUserType(0);
                chatSessionTokenRequest.setTargetId(mChatTargetID);
                chatSessionTokenRequest.setTargetType(0);
                mChatHttpService.fetchSessionToken(chatSessionTokenRequest, new MVPRequestListener<ChatSessionTokenResponse>() {
                    @Override
                    public MvpBasePresenter getPresenter() {
                        return mMvpPresenter;
                    }

                    @Override
                    public void onSuccess(ChatSessionTokenResponse chatSessionTokenResponse) {
                        super.onSuccess(chatSessionTokenResponse);
                    }

                    @Override
                    public void onFinalSuccess(ChatSessionTokenResponse chatSessionTokenResponse) {
                        hideLoadingProgress();
                        if (chatSessionTokenResponse.getSuccess() && chatSessionTokenResponse.getContent() != null && chatSessionTokenResponse.getContent()
                                .getResult() != null) {
                            String businessKey = chatSessionTokenResponse.getContent().getResult().getBusinessKey();
                            // mThread and the manager's chatting thread must be set before message
                            // RELOAD_DATA is sent and the draft is shown, because both can depend on the
                            // thread. If the response is unsuccessful or has no result, the
                            // loading indicator is hidden but nothing else changes.
                            mThread = businessKey;
                            ChatManager.getInstance().setChattingThread(businessKey);
                            mHandler.sendEmptyMessage(ChatActivityHandler.RELOAD_DATA);
                            showDraft();
                        }
                    }

                    @Override
                    public void onFinalFail(KidException kidException) {
                        hideLoadingProgress();
                        // The server's message is shown only when it is non-empty. The screen
                        // closes either way, because without a token it has no thread to chat in.
                        if (!TextUtils.isEmpty(kidException.getMessage())) {
                            KWImToast.toast(KWAIBaseChatActivity.this, kidException.getMessage());
                        }
                        finish();
                    }
                });
            }
        });
    }

    @Override
    public void onSendClick(String msg) {
        // Typed text is sent with play type 0 and message type 200102.
        kwAiSendTextMessage(0, msg, 200102);
    }

    @Override
    public void onOrderClick(ChatMsg msg) {

    }

    @Override
    public void onUserAvatarClick(ChatMsg msg) {

    }

    @Override
    protected String kwCreateSceneType() {
        // The scene type is fixed at "17" for every AI chat screen built on this class.
        return "17";
    }

    @Override
    protected void queryChatMsgRequestByApend() {

    }

    @Override
    protected void queryChatMsgRequest(boolean isPullUp) {
        // No history is loaded on pull. The refresh is completed at once with 0 so the pull
        // indicator does not stay spinning.
        mChatPullToLoadMoreListView.onRefreshComplete(0);
    }

    @Override
    protected String getChatPanelCmsUrl() {
        return null;
    }

    @Override
    public MvpBasePresenter createPresenter() {
        return new MvpBasePresenter();
    }

    @Override
    protected void kwAfterTextChanged(Editable s) {

    }

    @Override
    protected void kwIMTrackPageOnResume() {
        KWIMStatisTracker.kwimResume("1589967843572", null);
        KWIMStatistics.kwTrackPageOnResume("100042");
    }

    @Override
    public void markAudioMsgPlayed(IChatMsg chatMsg) {

    }

    @Override
    public void downLoadMsg(IChatMsg chatMsg) {

    }

    @Override
    public void onSendAudio(int playTime, String audioUrl) {
        // speech was not recognised: show the robot's reply locally instead of sending it
        if (TextUtils.equals(audioUrl, "抱歉，我好像没有听清楚呢")) {
            // The reply is built as a local robot message with content type "text" and type 401,
            // then posted on the event bus without going through kwAiSendMessage.
            KWIMAIRobotContentModule kwaiRobotContentModule = new KWIMAIRobotContentModule();
            kwaiRobotContentModule.setMessage(audioUrl);
            kwaiRobotContentModule.setContentType("text");
            ChatMsg chatMsg = AIChatMsgBuilder.buildKWChatAIMsg(JSON.toJSONString(kwaiRobotContentModule), 401, mChatTargetID,
                    mThread);
            Events.post(chatMsg);
            return;
        }
        // Recognised speech arrives as text in audioUrl and is sent like typed text, but with
        // message type 200101.
        kwAiSendTextMessage(0, audioUrl, 200101);
    }

    @Override
    protected void kwCombineLocalData(List<ChatMsg> combineDBNET, boolean clearFirst) {

    }

    @Override
    protected AudioPlayerManagerWrapper fetchAudioPlayer() {
        return null;
    }

    @Override
    public int getChatType() {
        // Reports chat type 0, which kwMarkMessage2Read also uses.
        return 0;
    }

    @Override
    public String getSingleChatAvatar() {
        return null;
    }

    public void onEventMainThread(LoginEvent loginEvent) {
        // Login events carry an id, and only one equal to provideId() belongs to this screen.
        // Others are ignored, so another screen's login does not start a token fetch here.
        if (loginEvent.getEventid() != provideId()) {
            return;
        }
        fetchSessionToken();
    }
}
