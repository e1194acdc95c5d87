package com.quarinex.kidim.base.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quarinex.kidim.R;
import com.quarinex.kidim.base.ui.audio.KWAudioRecorderButton;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;

/**
 * The chat's input bar: a voice/keyboard switch, the text box (or the hold-to-talk button), the
 * emoji and "+" buttons that open the panels under the bar, and the send button that replaces
 * "+" while there is text. Sent texts and voice messages go to the screen's ViewDelegate.
 */
public class KWImInputBar extends LinearLayout {

    /** The screen's side of the bar. */
    public interface ViewDelegate {
        void onSendClick(String text);

        /** A voice message: its length in seconds and its file (or, in the AI chat, the recognized text). */
        void onSendAudio(int seconds, String filePathOrText);
    }

    private final ImageView mVoiceSwitch;
    private final FrameLayout mEditLayout;
    private final EditText mEditView;
    private final ImageView mEmojiView;
    private final ImageView mPlusView;
    private final Button mSendView;
    private KWAudioRecorderButton mRecorderButton;
    private ViewGroup mPanelRoot;
    private ViewDelegate mDelegate;
    private boolean mVoiceMode;
    private boolean mKeyboardShowing;
    private boolean mPanelShowing;
    private String mSenceType;
    private String mThread;

    public KWImInputBar(Context context) {
        this(context, null);
    }

    public KWImInputBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mVoiceSwitch = new ImageView(context);
        mVoiceSwitch.setImageResource(R.drawable.im_input_voice);
        addView(mVoiceSwitch, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mEditLayout = new FrameLayout(context);
        mEditView = new EditText(context);
        mEditView.setMaxLines(4);
        mEditLayout.addView(mEditView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mEditLayout, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mEmojiView = new ImageView(context);
        mEmojiView.setImageResource(R.drawable.im_input_emoji);
        addView(mEmojiView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mPlusView = new ImageView(context);
        mPlusView.setImageResource(R.drawable.im_input_plus);
        addView(mPlusView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mSendView = new Button(context);
        mSendView.setText("发送");
        mSendView.setVisibility(GONE);
        addView(mSendView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mVoiceSwitch.setVisibility(GONE);

        mEditView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshSendView();
            }
        });
        mSendView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = mEditView.getText().toString();
                if (TextUtils.isEmpty(text.trim())) {
                    return;
                }
                if (mDelegate != null) {
                    mDelegate.onSendClick(text);
                }
                mEditView.setText("");
            }
        });
        mVoiceSwitch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVoiceMode(!mVoiceMode);
            }
        });
    }

    /** Joins the bar to the panel root under it and to the screen. */
    public void init(ViewGroup panelRoot, ViewDelegate delegate) {
        this.mPanelRoot = panelRoot;
        this.mDelegate = delegate;
    }

    /** Lets the bar offer hold-to-talk with this button (it is shown in place of the text box). */
    public void kwSetAudioRecorderButton(KWAudioRecorderButton recorderButton) {
        this.mRecorderButton = recorderButton;
        if (recorderButton == null) {
            mVoiceSwitch.setVisibility(GONE);
            return;
        }
        if (recorderButton.getParent() == null) {
            mEditLayout.addView(recorderButton, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        recorderButton.setVisibility(mVoiceMode ? VISIBLE : GONE);
        recorderButton.setAudioFinishRecorderListener(new KWAudioRecorderButton.AudioFinishRecorderListener() {
            @Override
            public void onFinish(int seconds, String filePathOrText) {
                if (mDelegate != null) {
                    mDelegate.onSendAudio(seconds, filePathOrText);
                }
            }
        });
        mVoiceSwitch.setVisibility(VISIBLE);
    }

    void setVoiceMode(boolean voiceMode) {
        if (mRecorderButton == null) {
            return;
        }
        mVoiceMode = voiceMode;
        mRecorderButton.setVisibility(voiceMode ? VISIBLE : GONE);
        mEditView.setVisibility(voiceMode ? GONE : VISIBLE);
        mVoiceSwitch.setImageResource(voiceMode ? R.drawable.im_input_keyboard : R.drawable.im_input_voice);
        if (voiceMode) {
            hidePanelAndKeyboard();
        }
        refreshSendView();
    }

    boolean isVoiceMode() {
        return mVoiceMode;
    }

    private void refreshSendView() {
        boolean hasText = !mVoiceMode && !TextUtils.isEmpty(mEditView.getText());
        mSendView.setVisibility(hasText ? VISIBLE : GONE);
        mPlusView.setVisibility(hasText ? GONE : VISIBLE);
    }

    /** Puts a small emoji's code ("[name]") into the text where the cursor is. */
    public void kwSetSmallEmjInfo(String emjName) {
        if (TextUtils.isEmpty(emjName)) {
            return;
        }
        String code = emjName.startsWith("[") ? emjName : "[" + emjName + "]";
        int start = Math.max(mEditView.getSelectionStart(), 0);
        mEditView.getText().insert(start, code);
    }

    /** Closes the panel and the keyboard. */
    public void hidePanelAndKeyboard() {
        if (mPanelRoot != null) {
            KPSwitchConflictUtil.hidePanelAndKeyboard(mPanelRoot);
        }
        mPanelShowing = false;
        mKeyboardShowing = false;
    }

    /** The keyboard opened or closed (KeyboardUtil). */
    public void kwKeyBoardEvent(boolean isShowing) {
        mKeyboardShowing = isShowing;
        if (isShowing) {
            mPanelShowing = false;
            setVoiceModeOff();
        }
    }

    /** The keyboard opened or closed, as told by the list's layout (Android 10 and later). */
    public void kwKeyBoardEvent2(boolean isShowing) {
        kwKeyBoardEvent(isShowing);
    }

    /** The emoji or "+" panel opened (true) or the keyboard took its place (false). */
    public void notifyPannelChange(boolean switchOn) {
        mPanelShowing = switchOn;
        if (switchOn) {
            mKeyboardShowing = false;
            setVoiceModeOff();
        }
    }

    private void setVoiceModeOff() {
        if (mVoiceMode) {
            setVoiceMode(false);
        }
    }

    /** The user touched the list: nothing of the bar stays open. */
    public void onBlankClick() {
        mPanelShowing = false;
        mKeyboardShowing = false;
        mEditView.clearFocus();
    }

    /** Makes the bar usable again (after the chat was reopened). */
    public void kwEnableSelf() {
        setEnabled(true);
        mEditView.setEnabled(true);
        setVisibility(VISIBLE);
    }

    /** Makes the bar unusable (a dissolved group, one the user left): nothing can be typed or sent. */
    public void kwDisableSelf() {
        hidePanelAndKeyboard();
        setEnabled(false);
        mEditView.setEnabled(false);
        setVisibility(GONE);
    }

    /** The panel under the bar (emoji, "+" items). */
    public View getPlusKeybordView() {
        return mPanelRoot;
    }

    public boolean isKeyBoardShowing() {
        return mKeyboardShowing;
    }

    boolean isPanelShowing() {
        return mPanelShowing;
    }

    boolean isKeyboardShowing() {
        return mKeyboardShowing;
    }

    public View getPlusMainPannelView() {
        return mPlusView;
    }

    public View getPlusEmojiView() {
        return mEmojiView;
    }

    public EditText getEditView() {
        return mEditView;
    }

    public View getEditLayout() {
        return mEditLayout;
    }

    public View getSendView() {
        return mSendView;
    }

    public void setmSenceType(String senceType) {
        this.mSenceType = senceType;
    }

    public void setmThread(String thread) {
        this.mThread = thread;
    }
}
