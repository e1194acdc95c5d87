package com.quarinex.kidim.base.ui.activity;

import com.quarinex.kidim.R;
import com.quarinex.kidim.base.ui.view.KWImInputBar;
import com.quarinex.kidim.ui.IChatViewCallback;
import com.quarinex.kidim.ui.base.BaseActivity;

/** A screen with the chat's input bar (R.id.kw_im_input_bar in its layout) but no voice playback. */
public abstract class KWChatInputActivityWithNotSensor extends BaseActivity {

    /** An ordinary chat (not the online service). */
    public IChatViewCallback.ChatBusinessType getChatBusinessType() {
        return IChatViewCallback.ChatBusinessType.NORMAL;
    }

    public KWImInputBar getKWInputBar() {
        return (KWImInputBar) findViewById(R.id.kw_im_input_bar);
    }
}
