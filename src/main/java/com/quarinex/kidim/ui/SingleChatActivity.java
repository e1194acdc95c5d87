/*
 * Runs the one-to-one chat screen on top of ChatActivity. startChat packs the thread, target user
 * id and scene type into the intent, and initChatParams reads them back and reports whether the
 * target changed. loadTargetInfo reads the target's cards from the local store and also asks the
 * server for both the current user and the target. Server cards are saved locally on a background
 * thread. Both paths end in handleUserInfoOnUI, which caches the cards, redraws the list and sets
 * the title.
 */
package com.quarinex.kidim.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.db.manager.Vcard;
import com.quarinex.kidim.model.ChatUsersResponse;
import com.quarinex.kidim.util.ImToast;

import java.util.List;

public class SingleChatActivity extends ChatActivity {

    public static final String INTENT_CHAT_TARGET_USER_ID = "userid";
    public static final String INTENT_CHAT_SCENETYPE = "scenetype";
    public static final String INTENT_THREAD = "businesskey";

    /**
     * 启动聊天
     *
     * @param context
     * @param thread
     * @param chatTargetUserID
     */
    public static void startChat(Context context, String thread, String chatTargetUserID, String sceneType) {
        Intent i = new Intent(context, SingleChatActivity.class);
        i.putExtra(INTENT_THREAD, thread);
        i.putExtra(INTENT_CHAT_TARGET_USER_ID, chatTargetUserID);
        i.putExtra(INTENT_CHAT_SCENETYPE, sceneType);
        context.startActivity(i);
    }

    @Override
    protected boolean initChatParams(Intent i) {
        // Returns true only when a non-empty id differs, ignoring case, from mChatTargetID. An
        // empty id shows a toast and returns false, and an unchanged id only refreshes the scene
        // type.
        boolean invalidate = false;
        String chatId = i.getStringExtra(INTENT_CHAT_TARGET_USER_ID);
        String thread = i.getStringExtra(INTENT_THREAD);
        if (TextUtils.isEmpty(chatId)) {
            ImToast.toast(mContext, "无效聊天对象标识");
        } else {
            mSceneType = i.getStringExtra(INTENT_CHAT_SCENETYPE);
            if(TextUtils.isEmpty(mSceneType)){
                // Falls back to scene type "11" when the extra is missing or empty.
                mSceneType = "11";
            }
            if (!chatId.equalsIgnoreCase(mChatTargetID)) {
                mThread = thread;
                mChatTargetID = chatId;
                ChatManager.getInstance().setChattingThread(thread);
                invalidate = true;
            }
        }
        return invalidate;
    }

    @Override
    protected void loadTargetInfo() {
        // The local lookup runs on mThreadPool while the server request goes out, so the title can
        // be set from the database first and again when the server cards arrive.
        new ChatParticipantsLoader().executeOnExecutor(mThreadPool);
        requestUserInfo();
    }

    /**
     * Runs on the main thread, because both AsyncTasks call it from onPostExecute. It touches the
     * adapter and title bar, and does nothing for a null or empty array.
     */
    protected void handleUserInfoOnUI(Vcard... users) {
        if (users != null && users.length > 0) {
            for (Vcard info : users) {
                if (info != null) {
                    // 放入内存缓存，供消息列表显示使用
                    ChatManager.getInstance().getUserInfoLoader().cacheUserInfo(info);
                }
            }
            // 更新上端用户名显示
            mAdapter.notifyDataSetChanged();
            //设置标题栏标题
            Vcard target = (Vcard)ChatManager.getInstance().getUserInfoLoader().getUserInfo(mChatTargetID, null,false);
            if (target != null) {
                // When the cached target has no show name, the title falls back to a fixed prefix
                // followed by the target id.
                setTitleName(!TextUtils.isEmpty(target.getShowName()) ? target.getShowName() : "用户" + mChatTargetID);
            }
        }
    }

    @Override
    public int getChatType() {
        return 1;
    }

    @Override
    public String getSingleChatAvatar() {
        return null;
    }

    private class ChatParticipantsLoader extends AsyncTask<String, Void, List<Vcard>> {
        @Override
        protected List<Vcard> doInBackground(String... params) {
            // Returns null when there is no vcard manager, and onPostExecute skips a null result.
            return mVcardManager == null ? null : mVcardManager.getUserVcardById(Vcard.class, mChatTargetID,ChatManager.getInstance().getUserId());
        }

        @Override
        protected void onPostExecute(List<Vcard> result) {
            if (result != null) {
                handleUserInfoOnUI(result.toArray(new Vcard[0]));
            }
        }
    }

    /**
     * Saves each server card to the local store off the main thread, then hands the same list to
     * handleUserInfoOnUI.
     */
    private class UserInfoHandleTask extends AsyncTask<List<Vcard>, Void, List<Vcard>> {

        @Override
        protected List<Vcard> doInBackground(List<Vcard>... params) {
            List<Vcard> list = params[0];
            if (list != null) {
                for (Vcard vcard : list) {
                    mVcardManager.insertVcard(vcard);
                }
                return list;
            }
            return list;
        }

        @Override
        protected void onPostExecute(List<Vcard> result) {
            if (result != null) {
                handleUserInfoOnUI(result.toArray(new Vcard[0]));
            }
        }
    }

    private void requestUserInfo() {
        // Asks for both users in one call by joining the ids with a comma. For example, user 12
        // and target 34 give "12,34".
        String userId = new StringBuilder(String.valueOf(ChatManager.getInstance().getUserId()))
                .append(",").append(mChatTargetID).toString();
        mKidImHttpService.batchQueryUserInfo(userId, new SimpleCallback<ChatUsersResponse>() {
            @Override
            public void onSuccess(ChatUsersResponse chatUsersResponse) {
                // Only a successful response that has both content and result is used. Its users
                // list goes to UserInfoHandleTask on the shared AsyncTask pool.
                if (chatUsersResponse.getSuccess() &&
                        chatUsersResponse.getContent() != null &&
                        chatUsersResponse.getContent().getResult() != null) {
                    List<Vcard> vcards = chatUsersResponse.getContent().getResult().getUsers();
                    new UserInfoHandleTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, vcards);
                }
            }
        });
    }
}
