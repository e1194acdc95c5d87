/*
 * Customer-service chat screen that fills in KfBaseChatActivity's factory hooks with the Kf
 * database manager, adapter, HTTP service and send manager, and routes message storage calls to
 * KfDbManager's singleton. The static starter packs the thread, customer fields, pre-service URL,
 * chat id and finished flag into an Intent as strings. initChatParams reads them back, stores the
 * thread and registers it with ChatManager as the chatting thread. onResume then uses the finished
 * flag to hide or show the input bar, and handleCmdMsg decides which command messages are
 * swallowed before display.
 */
package com.quarinex.kidim.bi.kfb.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.quarinex.fileupdownload.file.download.IKWDownloadManager;
import com.quarinex.kidim.R;
import com.quarinex.kidim.bi.kfb.adapter.KfChatAdapter;
import com.quarinex.kidim.bi.kfb.db.KfDbManager;
import com.quarinex.kidim.bi.kfb.manager.ChatKfSendManager;
import com.quarinex.kidim.bi.kfb.updown.ChatKfAudioDownloadJob;
import com.quarinex.kidim.chat.AbstractChatSendManager;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.external.IChatMsg;
import com.quarinex.kidim.msg.model.ChatMsg;
import com.quarinex.kidim.msg.model.ChatMsgBody;
import com.quarinex.kidim.msg.model.ChatSysActionMsgBody;
import com.quarinex.kidim.msg.model.ChatSysMsgBody;
import com.quarinex.kidim.msg.model.ChatTextHintMsgBody;
import com.quarinex.kidim.service.KidImHttpService;
import com.quarinex.kidim.ui.AbstractChatAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class KfChatActivity extends KfBaseChatActivity {

    /**
     * The thread travels under the literal key "businesskey", not a constant; the starter and
     * initChatParams must keep using the same text.
     */
    public static final String INTENT_CHATID = "chatid";

    public static final String INTENT_CUSTOMER_ID = "customerId";
    public static final String INTENT_CUSTOMER_NAME = "customerName";
    public static final String INTENT_CUSTOMER_STATE = "customerState";
    public static final String INTENT_PRE_SERVICE_URL = "preServiceUrl";
    public static final String INTENT_CHAT_FINISHED = "chat_finished";
    /**
     * Set in initChatParams and true only when the extra is exactly "1", so a null or any other
     * value leaves the input bar visible in onResume.
     */
    private boolean chatFinished;

    /**
     * Every value goes in as a String, including chatFinished, which the screen treats as finished
     * only when it is "1".
     */
    public static void startKfChatActivity(Context context, String thread,
                                           String targetId, String targetName, String customerState,
                                           String preServiceUrl, String chatId, String chatFinished) {
        Intent intent = new Intent(context, KfChatActivity.class);
        intent.putExtra("businesskey", thread);
        intent.putExtra(INTENT_CUSTOMER_ID, targetId);
        intent.putExtra(INTENT_CUSTOMER_NAME, targetName);
        intent.putExtra(INTENT_CUSTOMER_STATE, customerState);
        intent.putExtra(INTENT_PRE_SERVICE_URL, preServiceUrl);
        intent.putExtra(INTENT_CHAT_FINISHED, chatFinished);
        intent.putExtra(INTENT_CHATID, chatId);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The input bar may not exist yet, so both branches are skipped when it is null.
        if (getKWInputBar() != null) {
            if (chatFinished) {
                // Any open panel or keyboard is closed first so none stays up once the bar is
                // gone.
                getKWInputBar().hidePanelAndKeyboard();
                getKWInputBar().setVisibility(View.GONE);
            } else {
                getKWInputBar().setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean isChatFinished() {
        return true;
    }

    @Override
    public void sendChatMsg(ChatMsgBody msg) {

    }

    @Override
    protected String kwCreateSceneType() {
        return "10";
    }

    @Override
    protected KfDbManager kwCreateDBManager() {
        return KfDbManager.getInstance();
    }


    @Override
    protected AbstractChatAdapter<ChatMsg> kwCreateChatAdapter() {
        return  new KfChatAdapter(this, (ViewGroup) findViewById(R.id.chat_main), mListView,this);
    }

    @Override
    protected KidImHttpService kwCreateHttpService() {
        return new KidImHttpService();
    }

    @Override
    protected void kwInsertMessage2DB(ChatMsg chatMsg, int ignore) {
        // The ignore value is passed through unchanged to the database manager.
        mDBManager.insertMessage2DB(chatMsg, ignore);
    }

    @Override
    protected boolean kwUpdate2ChatSession(ChatMsg chatMsg) {
        return mDBManager.update2KfMessageDB(chatMsg);
    }

    @Override
    protected void kwDeleteFromMessageById(int id, int type) {
        // Deletes by id only; the type argument is not used here.
        mDBManager.deleteFromMessageById(id);

    }

    @Override
    protected void kwCombineLocalData(List<ChatMsg> localData, boolean reset) {
        // Merges the local rows through the singleton's combine helper, passing the reset flag
        // through.
        KfDbManager.getInstance().getKwCombineDBNET().kwCombine(localData,reset);
    }

    @Override
    protected void kwExecuteOnThreadEmpty() {

    }

    @Override
    protected ArrayList<ChatMsg> kwLoadDBFirstPage() {
        return null;
    }

    @Override
    protected void loadTargetInfo() {

    }

    @Override
    public int getChatType() {
        return 1;
    }

    @Override
    protected ChatMsg kwGetDraftMessage(String thread, int type) {
        return mDBManager.getDraftMessage(thread);
    }

    @Override
    protected boolean handleCmdMsg(ChatMsg cmdMsg) {
        // Returns true to mark a command message as handled. Any ChatSysActionMsgBody is handled
        // whatever its notice type. A ChatTextHintMsgBody is handled only when its notice type is
        // "system_msg" and showContent is null or empty; one with text returns false. Every other
        // body returns false.
        ChatMsgBody chatMsgBody = cmdMsg.getChatMsgBody();
        if (chatMsgBody instanceof ChatSysActionMsgBody) {
            ChatSysMsgBody chatSysMsgBody = (ChatSysMsgBody) chatMsgBody;
            if (TextUtils.equals("user_state", chatSysMsgBody.noticeType)) {
                Map<String, String> content = chatSysMsgBody.content;
                String businessKey = content.get("businessKey");
                String customState = content.get("state");
            }
            return true;
        }
        if (chatMsgBody instanceof ChatTextHintMsgBody) {
            ChatSysMsgBody chatSysMsgBody = (ChatSysMsgBody) chatMsgBody;
            if (TextUtils.equals("system_msg", chatSysMsgBody.noticeType) && TextUtils.isEmpty(chatSysMsgBody.showContent)) {
                return true;
            }

        }
        return false;
    }

    @Override
    protected boolean initChatParams(Intent intent) {
        customerId = intent.getStringExtra(INTENT_CUSTOMER_ID);
        String businessKey = intent.getStringExtra("businesskey");
        mChatId = intent.getStringExtra(INTENT_CHATID);
        mChatTargetName = intent.getStringExtra(INTENT_CUSTOMER_NAME);
        mPreServiceUrl = intent.getStringExtra(INTENT_PRE_SERVICE_URL);
        chatFinished = "1".equals(intent.getStringExtra(INTENT_CHAT_FINISHED)); //1 服务结束
        // Falls back to "..." when the name extra is null or empty.
        if (TextUtils.isEmpty(mChatTargetName)) {
            mChatTargetName = "...";
        }
        // The thread comes from the "businesskey" extra, and the target id is the customer id.
        mThread = businessKey;
        mChatTargetID = customerId;
        ChatManager.getInstance().setChattingThread(mThread);
        return true;
    }

    @Override
    public void markAudioMsgPlayed(IChatMsg msg) {
        // A null message is ignored; otherwise it is marked as played in the Kf database by its
        // id.
        if (msg != null) {
            KfDbManager.getInstance().markAudioMsgPlayed(msg.getId());
        }
    }

    @Override
    public void downLoadMsg(IChatMsg msg) {
        IKWDownloadManager downLoadManager = ChatManager.getInstance().getDownloadManager();
        // Each call starts a new audio download job on ChatManager's shared download manager.
        new ChatKfAudioDownloadJob(downLoadManager, msg).start();
    }

    @Override
    protected AbstractChatSendManager kwCreateChatSendManager() {
        return new ChatKfSendManager();
    }
}
