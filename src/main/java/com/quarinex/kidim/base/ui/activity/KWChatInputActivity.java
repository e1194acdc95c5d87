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

    /** Opens the keyboard on the edit view (after an @-mention was inserted), or closes it if it is open. */
    protected void kwToggleSoftInput(android.widget.EditText editText) {
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager)
                getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        if (imm != null && editText != null) {
            imm.toggleSoftInputFromWindow(editText.getWindowToken(), android.view.inputmethod.InputMethodManager.SHOW_FORCED, 0);
        }
    }
}
