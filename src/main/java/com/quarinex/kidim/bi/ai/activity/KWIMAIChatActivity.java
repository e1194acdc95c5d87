/*
 * Runs the AI assistant chat screen and decides how each outgoing text message is answered. Text
 * from the input bar or a hot-key goes through sendMessageWithMatch, which first tries to match an
 * AI action title and then the CMS search list of the last action clicked. Each link's CMS
 * response is fetched once and cached in cmsLinkDataMap, then reused for later matches and hot-key
 * refreshes. A search hit builds a local AI reply that is queued right after the user's message.
 * The screen also listens to audio player events between onCreate and onDestroy so that play and
 * pause redraw the message list.
 */
package com.quarinex.kidim.bi.ai.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.quarinex.audio.KWAudioApi;
import com.quarinex.audio.constants.BufferStatusEnum;
import com.quarinex.audio.model.Music;
import com.quarinex.audio.service.OnPlayerEventListener;
import com.quarinex.component.eventbus.Events;
import com.quarinex.component.function.net.IKWApiClient;
import com.quarinex.component.function.net.KidException;
import com.quarinex.fileupdownload.file.download.IKWDownloadManager;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatisTracker;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatistics;
import com.quarinex.kidim.base.ui.view.KWImAIInputBar;
import com.quarinex.kidim.base.ui.view.KWImInputBar;
import com.quarinex.kidim.base.util.KWTimeCheckOutUtil;
import com.quarinex.kidim.bi.ai.module.AIActionCmsResponse;
import com.quarinex.kidim.bi.ai.module.KWAIActionDetailResponse;
import com.quarinex.kidim.bi.ai.msgfactory.AIChatMsgBuilder;
import com.quarinex.kidim.chat.ChatAudioDownloadJob;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.external.IChatMsg;
import com.quarinex.kidim.msg.ChatMsgBuilder;
import com.quarinex.kidim.msg.IMHelper;
import com.quarinex.kidim.msg.constants.MsgContentType;
import com.quarinex.kidim.msg.model.ChatMsg;
import com.quarinex.kidim.msg.model.ChatMsgBody;
import com.quarinex.kidim.msg.model.ChatTextMsgBody;
import com.quarinex.kidim.ui.ChatActivityHandler;
import com.quarinex.kidim.util.KWImToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KWIMAIChatActivity extends KWAIBaseChatActivity implements OnPlayerEventListener {
    /**
     * Cache of CMS responses keyed by cms link, so each link is fetched over the network at most
     * once after a success.
     */
    private Map<String, AIActionCmsResponse> cmsLinkDataMap = new HashMap<>();

    public static final String INTENT_CHAT_SCENETYPE = "scenetype";
    public static final String INTENT_CHAT_TARGET_USER_ID = "userid";

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        KWAudioApi.addOnPlayEventListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        KWAudioApi.removeOnPlayEventListener(this);
    }

    @Override
    protected boolean initChatParams(Intent intent) {
        String chatTargetID = intent.getStringExtra(INTENT_CHAT_TARGET_USER_ID);
        String thread = intent.getStringExtra("businesskey");
        if (TextUtils.isEmpty(chatTargetID)) {
            KWImToast.toast(mContext, "无效聊天对象标识");
            return false;
        }
        mSceneType = intent.getStringExtra(INTENT_CHAT_SCENETYPE);
        // A missing or empty scene type falls back to "17".
        if (TextUtils.isEmpty(mSceneType)) {
            mSceneType = "17";
        }
        if (chatTargetID.equalsIgnoreCase(mChatTargetID)) {
            return false;
        }
        mThread = thread;
        mChatTargetID = chatTargetID;
        ChatManager.getInstance().setChattingThread(thread);
        return true;
    }

    @Override
    public void downLoadMsg(IChatMsg chatMsg) {
        IKWDownloadManager downloadManager = ChatManager.getInstance().getDownloadManager();
        new ChatAudioDownloadJob(downloadManager, chatMsg).start();
    }


    @Override
    public int getLayoutId() {
        return R.layout.chat_ai_main;
    }


    @Override
    public void bindData(Bundle savedInstanceState) {
        super.bindData(savedInstanceState);
    }

    /**
     * 点击下方热词
     *
     * @param event
     */
    public void onEventMainThread(AIActionCmsResponse.HotKeyBean event) {
        if (event == null) {
            return;
        }
        KWIMStatistics.kwTrackPageOnClick(event.getAiSource() + "", event.getTitle());
        kwAiSendMessage(AIChatMsgBuilder.buildTextMsgBody(event.getTitle(), event.getIgnoreReply(), event.getAiActionType()), MsgContentType.TEXT, 0);
    }

    private KWImAIInputBar kwHideAIInputBarHotKey() {
        KWImInputBar kwImInputBar = getKWInputBar();
        if (kwImInputBar instanceof KWImAIInputBar) {
            //隐藏底部热词
            KWImAIInputBar kwImAIInputBar = (KWImAIInputBar) kwImInputBar;
            kwImAIInputBar.kwHideBottomData();
            return kwImAIInputBar;
        }
        return null;
    }

    /**
     * Last clicked action that has a non-empty cms link. kwMatchCmsSearchResult reads it to choose
     * which CMS search list later messages are checked against.
     */
    private KWAIActionDetailResponse.AiAction mAition;

    /**
     * 点击我的action,按照aiAction刷新热词,通过cmslink
     *
     * @param aiAction
     */
    public void onEventMainThread(KWAIActionDetailResponse.AiAction aiAction) {
        if (aiAction == null) {
            return;
        }
        KWImAIInputBar kwImAIInputBar = kwHideAIInputBarHotKey();
        if (kwImAIInputBar == null) {
            return;
        }
        //统计
        KWIMStatistics.kwTrackPageOnClick(aiAction.getAisource() + "", aiAction.getTitle());
        KWIMStatisTracker.kwimClickInfo("1589967843572", "1589967915575", aiAction.getTitle());
        // isMatchAction is false here. kwMatchActionByChatMsg posts the same action back to this
        // handler, so matching again would repeat without end. The title goes straight to CMS
        // matching instead.
        sendMessageWithMatch(AIChatMsgBuilder.buildTextMsgBody(aiAction.getTitle(), aiAction.getIgnoreReply(), aiAction.getAiActionType()), MsgContentType.TEXT, 0, false, aiAction.getAisource());

        if (TextUtils.isEmpty(aiAction.getCmslink())) {
            return;
        }
        mAition = aiAction;
        String cmsLink = aiAction.getCmslink();
        if (!TextUtils.isEmpty(cmsLink)) {
            // This fetch always hits the network, even if cmsLinkDataMap already holds the link,
            // and on success it overwrites the cached entry. A failure leaves the hot-keys hidden.
            mChatHttpService.kwgetAiActionCmsDeatil(cmsLink, new IKWApiClient.Callback<AIActionCmsResponse>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(AIActionCmsResponse o) {
                    cmsLinkDataMap.put(cmsLink, o);
                    kwImAIInputBar.kwRefreshBottomData(o.getData().getHotkey());

                }

                @Override
                public void onFail(KidException e) {
                }
            });
        }
    }

    /**
     * 如果是我的action直接跳转路由
     *
     * @param chatMsg
     * @param aiSource
     */
    private boolean kwMatchActionByChatMsg(ChatMsg chatMsg, int aiSource) {
        try {
            //如果第一次选择的action，则匹配
            if (mKwaiActionDetailResponse != null && chatMsg.getChatMsgBody() instanceof ChatTextMsgBody) {
                ChatTextMsgBody chatTextMsgBody = (ChatTextMsgBody) chatMsg.getChatMsgBody();
                List<KWAIActionDetailResponse.AiAction> aiActionList = mKwaiActionDetailResponse.getContent().getResult().getAiActionList();
                for (KWAIActionDetailResponse.AiAction aiAction : aiActionList) {
                    if (TextUtils.equals(aiAction.getTitle(), chatTextMsgBody.content)) {
                        //要统计区分
                        aiAction.setAisource(aiSource);
                        Events.post(aiAction);
                        return true;
                    }
                }
            }
        } catch (Throwable throwable) {

        }
        return false;
    }

    /**
     * 通过cms匹配要发文字消息
     *
     * @param message
     * @param aiSource
     */
    protected void kwMatchCmsSearchResult(final ChatMsg message, final int aiSource) {
        //第一次需要通过cms情况返回检测文字是否匹配
        if (mAition != null && message.getChatMsgBody() instanceof ChatTextMsgBody) {
            final String cmsLink = mAition.getCmslink();
            if (TextUtils.isEmpty(cmsLink)) {
                kwAIExecuteMatchAfterResponse(message, null, aiSource);
                return;
            }
            if (!cmsLinkDataMap.containsKey(cmsLink)) {
                mChatHttpService.kwgetAiActionCmsDeatil(cmsLink, new IKWApiClient.Callback<AIActionCmsResponse>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(AIActionCmsResponse o) {
                        cmsLinkDataMap.put(cmsLink, o);
                        kwAIExecuteMatchAfterResponse(message, o, aiSource);
                    }

                    @Override
                    public void onFail(KidException e) {
                        kwAIExecuteMatchAfterResponse(message, null, aiSource);
                    }
                });
                return;
            } else {
                kwAIExecuteMatchAfterResponse(message, cmsLinkDataMap.get(cmsLink), aiSource);
                return;
            }
        }

        kwAIExecuteMatchAfterResponse(message, null, aiSource);
    }

    /**
     * Looks up the message's exact text in the CMS search list. For example, with "hello" as a
     * key, the user message gets ignoreReply = 1 and a local AI message is built from that entry.
     * A miss, or a null response, only adds and sends the user message.
     */
    private void kwAIExecuteMatchAfterResponse(ChatMsg message, AIActionCmsResponse o, int aiSource) {
        ChatMsg aiChatMsg = null;
        if (o != null && message.getChatMsgBody() instanceof ChatTextMsgBody) {
            ChatTextMsgBody chatTextMsgBody = (ChatTextMsgBody) message.getChatMsgBody();
            String searchKey = chatTextMsgBody.content;
            //获取搜索出的内容

            AIActionCmsResponse.SearchResultObj searchResultObj = o.getData().getSearchlist().get(searchKey);
            // ignoreReply is set before sendMsg below, so the body that is sent already carries
            // the flag.
            if (searchResultObj != null) {
                chatTextMsgBody.ignoreReply = 1;
                aiChatMsg = AIChatMsgBuilder.buildKWChatAIMsg(searchResultObj.getMsgContent()
                        , searchResultObj.getMsgType(), mChatTargetID, this.mThread);
                //统计
                KWIMStatistics.kwTrackPageOnClick(aiSource + "", searchKey);
            }
        }
        // Handler message ADD_MSG adds the message to the list. It is posted with no delay but after
        // the current call returns, so the user message is queued before the AI reply.
        mHandler.sendMessageDelayed(mHandler.obtainMessage(ChatActivityHandler.ADD_MSG,
                message), 0);
        //发消息
        if (message.getChatMsgBody().save2DB) {
            // Only bodies marked save2DB are passed to the send manager; other bodies are added to
            // the list only.
            mAbstractChatSendManager.sendMsg(message);
        }

        if (aiChatMsg != null) {
            // A local reply also hides the bottom hot-keys, and its ADD_MSG is posted after the
            // user message's, so it appears below it.
            kwHideAIInputBarHotKey();
            mHandler.sendMessageDelayed(mHandler.obtainMessage(ChatActivityHandler.ADD_MSG,
                    aiChatMsg), 0);
        }
    }


    /**
     * Builds the outgoing message with the current time, target, thread and chat type, and sets
     * its date display against the last message. It adds scene type and app code, then goes to
     * action or CMS matching. The channel argument is not used.
     */
    private void sendMessageWithMatch(ChatMsgBody body, int contentType, int channel, boolean isMatchAction, int aiSource) {
        ChatMsg lastChatMsg = getLastChatMsg();
        long sendTime = KWTimeCheckOutUtil.getCurrentTimeMillis();
        ChatMsg message = ChatMsgBuilder.buildSendMsg(body, mChatTargetID, ChatManager
                .getInstance().getUserId(), "", mThread, getChatType(), contentType, sendTime);
        IMHelper.checkDate(message, lastChatMsg);
        message.sceneType = mSceneType;
        message.appCode = ChatManager.getInstance().getAppCode();
        //匹配action
        if (isMatchAction) {
            if (!kwMatchActionByChatMsg(message, aiSource)) {
                //匹配cms
                kwMatchCmsSearchResult(message, aiSource);
            }
        } else {
            kwMatchCmsSearchResult(message, aiSource);
        }
    }

    @Override
    protected void kwAiSendMessage(ChatMsgBody body, int contentType, int channel, int aiSource) {
        //和第一次不一样，总是需要匹配action
        sendMessageWithMatch(body, contentType, channel, true, aiSource);
    }


    /**
     * 右上角到关闭按钮
     */
    @Override
    protected void addNavRightAction() {
        View backRl = findViewById(R.id.aiBackRL);
        if (backRl != null) {
            backRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the aiBackRL view ends the chat through onFinishChat.
                    onFinishChat();
                }
            });
        }
    }


    @Override
    public void onOrderClick(ChatMsg msg) {

    }

    @Override
    protected void loadTargetInfo() {
    }

    @Override
    protected void kwCombineLocalData(final List<ChatMsg> outChatMsgList, final boolean firstRequest) {

    }

    /**
     * Redraws every row so that audio message views can reflect the new player state.
     */
    @Override
    public void onPlayerStart(boolean success, Music music) {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPlayerPause() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPlayCompletion(Music music) {

    }

    @Override
    public void onPlayError() {

    }

    @Override
    public void onPlayChange(Music music) {
    }

    @Override
    public void onPlayPublish(int i) {

    }

    @Override
    public void onPlayStop() {
    }

    @Override
    public void onBufferingUpdate(int i) {
    }

    @Override
    public void onBufferingStatus(BufferStatusEnum bufferStatus) {
    }

    @Override
    public void onRealDuration(int canPlayMax) {
    }

    @Override
    public int getChatType() {
        // The value 1 is passed as the chat type to ChatMsgBuilder.buildSendMsg for every outgoing
        // message.
        return 1;
    }

    @Override
    public String getSingleChatAvatar() {
        return null;
    }
}
