package com.quarinex.kidim.base.ui.activity;

import com.quarinex.kidim.R;
import com.quarinex.kidim.base.ui.view.KWImInputBar;

/**
 * A chat screen with the input bar (R.id.kw_im_input_bar in its layout) and voice playback through
 * the ear sensor (KWSensorActivity).
 */
public abstract class KWChatInputActivity extends KWSensorActivity {

    public KWImInputBar getKWInputBar() {
        return (KWImInputBar) findViewById(R.id.kw_im_input_bar);
    }
}
