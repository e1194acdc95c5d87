/*
 * Collects a short text message through the soft keyboard, prefilled from the "video_message"
 * extra, and reports it when the screen closes. Every call to finish posts a MessageEvent carrying
 * the current text and an isPost flag, so listeners receive the draft even on cancel. Only the
 * tv_input button, with non-empty text and a signed-in account, sets isPost to true. Hiding the
 * keyboard or tapping empty_view closes the screen as a cancel.
 */
package com.quarinex.kwmodelvideoandimage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.quarinex.component.base.KidBaseActivity;
import com.quarinex.component.eventbus.Events;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.component.util.DeviceUtils;
import com.quarinex.kwmodelvideoandimage.R;
import com.quarinex.kwmodelvideoandimage.event.MessageEvent;
import com.quarinex.router.util.TextUtils;

/**
 * @描述: 键盘输入留言页面
 */
public class KwKeyboardActivity extends KidBaseActivity implements KeyboardChangeListener.KeyBoardListener, View.OnClickListener {
    private EditText mEdtMessage;
    /**
     * Stays false unless the send button passes the login check; finish reads it to tell a real
     * send from a cancel.
     */
    private boolean isPost;

    public static void startActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, KwKeyboardActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.media_activity_keyboard);
        initView();
    }

    private void initView() {
           mEdtMessage = findViewById(R.id.tv_message);
           if (getIntent() != null) {
               String message = getIntent().getStringExtra("video_message");
               mEdtMessage.setText(message);
           }
           new KeyboardChangeListener(this).setKeyBoardListener(this);
           findViewById(R.id.empty_view).setOnClickListener(this);
           findViewById(R.id.tv_input).setOnClickListener(this);

           // Opens the keyboard right away, so the screen shows the input panel without a tap.
           DeviceUtils.showSoftKeyboard(this, mEdtMessage);
    }

    @Override
    public void onKeyboardChange(boolean isShow, int keyboardHeight) {
        // Losing the keyboard, for example by pressing back, closes the whole screen; the text is
        // still posted with isPost false.
        if (!isShow) {
            findViewById(R.id.cl_input).setVisibility(View.GONE);
            finish();
        } else {
            findViewById(R.id.cl_input).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.empty_view) {
            finish();
        } else if (v.getId() == R.id.tv_input) {
            // Empty input neither sends nor closes, so the keyboard stays up.
            if (TextUtils.isEmpty(mEdtMessage.getText().toString())) {
                return;
            }
            // Sending needs an auth account whose uid and skey are both non-empty.
            if (KWInternal.getInstance().getAuthAccount() != null && !android.text.TextUtils.isEmpty(KWInternal.getInstance().getAuthAccount().getUid()) && !android.text.TextUtils.isEmpty(KWInternal.getInstance().getAuthAccount().getSkey())) {
                isPost = true;
                finish();
            } else {
                // When not signed in, the login flow opens and this screen stays open, so the text
                // is kept.
                openLogin(provideId(),
                        0);
            }
        }
    }

    @Override
    public void finish() {
        // The event is posted before super.finish, whichever path closed the screen.
        Events.post(new MessageEvent(mEdtMessage.getText().toString(), isPost));
        super.finish();
        // Zero animation ids turn off the exit transition.
        overridePendingTransition(0, 0);
    }
}
