/*
 * Group chat screen that configures KWGroupChatBaseActivity through overrides. initChatParams
 * takes the business key from the intent, falling back to STATE_THREAD_VALUE when it is empty, and
 * uses it both as this screen's thread and as ChatManager's current chatting thread. The scene
 * type is set to "15" and the chat type is fixed at 2. Event handlers close the screen when a
 * group is exited or deleted and update the title when a group name changes. System text messages
 * either open the dissolved-group confirmation page or route to an order detail link.
 */
package com.quarinex.kidimplugin.groupchat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.quarinex.fileupdownload.file.download.IKWDownloadManager;
import com.quarinex.kidim.base.bridge.kidlib.KWIMRouter;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatistics;
import com.quarinex.kidim.bi.groupchat.event.KWExitAndDelGroupEvent;
import com.quarinex.kidim.chat.ChatAudioDownloadJob;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.db.manager.Vcard;
import com.quarinex.kidim.external.IChatMsg;
import com.quarinex.kidim.msg.model.ChatMsg;
import com.quarinex.kidim.msg.model.ChatMsgBody;
import com.quarinex.kidim.msg.model.KWChatSysTextMsgBody;
import com.quarinex.kidimplugin.groupchat.event.KWGroupNameEvent;
import com.quarinex.kidimplugin.groupchat.manager.KWNavGroupActionFactory;

import java.util.List;

public class KWGroupChatActivity extends KWGroupChatBaseActivity {

    /**
     * The extra name must match the one initChatParams reads; it differs from the name the QR
     * share screen uses for its own key.
     */
    public static void startGroupChatActivity(final Context context, String businessKey) {
        Intent intent = new Intent(context, KWGroupChatActivity.class);
        intent.putExtra("businesskey", businessKey);
        context.startActivity(intent);
    }

    @Override
    protected boolean initChatParams(Intent intent) {
        String businesskey = intent.getStringExtra("businesskey");
        // Null and empty keys both fall back to STATE_THREAD_VALUE, and the method always returns
        // true, so this override never rejects the intent.
        if (TextUtils.isEmpty(businesskey)) {
            businesskey = STATE_THREAD_VALUE;
        }
        mSceneType = "15";
        mThread = businesskey;
        ChatManager.getInstance().setChattingThread(businesskey);
        return true;
    }



    @Override
    protected void loadTargetInfo() {
        // The loader runs on the base activity's thread pool, and its result reaches
        // handleUserInfoOnUI only when it is non-null.
        new ChatParticipantsLoader().executeOnExecutor(mThreadPool);
        requestUserInfo();
    }

    private class ChatParticipantsLoader extends AsyncTask<String, Void, List<Vcard>> {

        @Override
        protected List<Vcard> doInBackground(String... params) {
            return null;
        }

        @Override
        protected void onPostExecute(List<Vcard> last) {
            if (last != null) {
                handleUserInfoOnUI(last.toArray(new Vcard[0]));
            }
        }
    }

    private void requestUserInfo() {

    }


    protected void handleUserInfoOnUI(Vcard... vcards) {

    }

    @Override
    public void onUserAvatarClick(ChatMsg msg) {

    }

    @Override
    public void onOrderClick(ChatMsg msg) {

    }
    @Override
    public void markAudioMsgPlayed(IChatMsg msg) {
        // Both the database manager and the message are checked, so a call before the manager
        // exists or with a null message does nothing.
        if (mDBManager != null) {
            if (msg != null) {
                mDBManager.markAudioMsgPlayed(msg.getId(), msg.getChatType());
            }
        }
    }

    @Override
    public int getChatType() {
        return 2;
    }

    @Override
    public void downLoadMsg(IChatMsg msg) {
        IKWDownloadManager downloadManager = ChatManager.getInstance().getDownloadManager();
        // Each call starts a new download job for the message using ChatManager's shared download
        // manager.
        new ChatAudioDownloadJob(downloadManager, msg).start();
    }

    @Override
    public void bindData(Bundle savedInstanceState) {

        super.bindData(savedInstanceState);

    }

    @Override
    public String getSingleChatAvatar() {
        return null;
    }


    public void onEventMainThread(KWExitAndDelGroupEvent event) {
        // Any received event of this type closes the screen, without comparing its group to
        // mThread.
        finish();
    }

    public void onEventMainThread(KWGroupNameEvent event) {
        // Null events and empty names leave the current title unchanged.
        if (event != null && !TextUtils.isEmpty(event.getGroupName()))
            mTitleBar.setTitle(event.getGroupName());
    }

    @Override
    protected void kwAddCancelAction() {
        KWNavGroupActionFactory.kwAddCancelAction(mAdapter, mTitleBar, this);
    }

    @Override
    public void handleTextHintEvent(ChatMsg chatMsg) {
        if (chatMsg == null) {
            return;
        }
        ChatMsgBody messageBody = chatMsg.getChatMsgBody();
        // Only system text bodies are handled. The dissolution command opens the confirmation page
        // in mode 1 for the group given by otherGroupBk, and any other command opens
        // orderDetailUrl through the router when it is present.
        if (messageBody instanceof KWChatSysTextMsgBody) {
            KWChatSysTextMsgBody textMsgBody = (KWChatSysTextMsgBody) messageBody;
            if (TextUtils.equals(textMsgBody.cmd, "dissolutionGroup")) {
                //群已解散，打开确认页面
                String otherGroupBk = textMsgBody.otherGroupBk;
                KWIMStatistics.kwTrackPageOnClick("200137");
                KWGroupChatConfirmActivity.startActivity(this, otherGroupBk, 1);
            } else {
                String orderDetailUrl = textMsgBody.orderDetailUrl;
                if (!TextUtils.isEmpty(orderDetailUrl)) {
                    KWIMRouter.kwOpenRouter(this, orderDetailUrl);
                }
            }
        }

    }

}
