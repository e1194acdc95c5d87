/*
 * Web page screen built on KidH5Activity; it slides up and shows a send icon in the title's share
 * slot. Tapping the icon calls the inherited kidSendMessage. When onMessageReceived gets text from
 * the page, it wraps it as a LINK ChatMsgJsonObject, posts that on the event bus and closes the
 * screen. Closing through finish plays a slide-down animation, but onMessageReceived replaces it.
 */
package com.quarinex.kidim.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quarinex.component.eventbus.Events;
import com.quarinex.component.h5.KidH5Activity;
import com.quarinex.kidim.R;
import com.quarinex.kidim.msg.constants.MsgContentType;
import com.quarinex.kidim.msg.model.ChatMsgJsonObject;

public class IMWebShareActivity extends KidH5Activity implements View.OnClickListener {

    /**
     * The context must be an Activity, because it is cast to one to set the slide-up enter
     * animation; the URL is passed under key_web_url.
     */
    public static void startActivity(Context context, String url) {
        Intent intent = new Intent(context, IMWebShareActivity.class);
        intent.putExtra("key_web_url", url);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.push_up_in, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Forces the window to full width and height.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void initView() {
        super.initView();
        ImageView rightAction = (ImageView) findViewById(R.id.iv_h5_share);
        rightAction.setImageResource(R.drawable.icon_action_send);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rightAction.getLayoutParams();
        // Right margin of 20 pixels, since setMargins takes pixels; the cast needs the icon's
        // parent to be a LinearLayout.
        lp.setMargins(0, 0, 20, 0);
        rightAction.setLayoutParams(lp);
        rightAction.setVisibility(View.VISIBLE);
    }

    /**
     * The page's message is posted as chat message type LINK over the event bus, then the screen
     * closes without animation.
     */
    @Override
    public void onMessageReceived(String message) {
        super.onMessageReceived(message);
        ChatMsgJsonObject chatMsgJsonObject = new ChatMsgJsonObject();
        chatMsgJsonObject.setChatMsgInfo(MsgContentType.LINK, message);
        Events.post(chatMsgJsonObject);
        // The overridden finish sets the push-down exit animation; the call after it replaces that
        // with none.
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_h5_share) {
            kidSendMessage();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.push_down_out);
    }
}
