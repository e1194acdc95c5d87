/*
 * Shows a single-chat screen for notice messages. It reuses SingleChatActivity but hides the input
 * bar, adds no right navigation action and lists messages through KWIMChatNoticeAdapter.
 * kwOpenActivity starts the screen with scene type "18", the value that adapter tests for notice
 * rows. A page event is tracked whenever a non-empty title is set.
 */
package com.quarinex.kidim.bi.chatnotice.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.quarinex.kidim.base.bridge.kidlib.KWIMStatistics;
import com.quarinex.kidim.bi.chatnotice.adapter.KWIMChatNoticeAdapter;
import com.quarinex.kidim.msg.model.ChatMsg;
import com.quarinex.kidim.ui.AbstractChatAdapter;
import com.quarinex.kidim.ui.SingleChatActivity;

public class KWIMChatNoticeActivity extends SingleChatActivity {


    @Override
    public void initView(View view) {
        super.initView(view);
        // Hidden after the base setup so the screen only displays messages and cannot send them.
        getKWInputBar().setVisibility(View.GONE);
    }

    public static void kwOpenActivity(Context context, String businessNo, String userId){
        Intent chatIntent = new Intent(context, KWIMChatNoticeActivity.class);
        chatIntent.putExtra("businesskey", businessNo);
        chatIntent.putExtra("userid", userId);
        // "18" is the same scene value the notice adapter checks before choosing a notice view
        // type.
        chatIntent.putExtra("scenetype", "18");
        context.startActivity(chatIntent);
    }


    @Override
    protected void addNavRightAction() {

    }

    @Override
    protected AbstractChatAdapter<ChatMsg> kwCreateChatAdapter(){
        return new KWIMChatNoticeAdapter(this, (ViewGroup) findViewById(com.quarinex.kidim.R.id.chat_main),mListView,this);
    }

    @Override
    protected void setTitleName(String title) {
        super.setTitleName(title);
        // Tracking runs only for a non-empty title, so setting an empty title records nothing.
        if(!TextUtils.isEmpty(title)){
            KWIMStatistics.kwTrackPageOnResume("100044", "10000", title, "016");
        }
    }
}
