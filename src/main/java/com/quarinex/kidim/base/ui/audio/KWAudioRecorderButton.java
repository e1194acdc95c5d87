package com.quarinex.kidim.base.ui.audio;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatButton;

import com.quarinex.component.eventbus.Events;

/**
 * "Hold to talk": pressing starts a recording (or, for the AI chat, speech recognition), sliding up
 * out of the button and letting go drops it, letting go inside keeps it. A recording under a second
 * is too short; one reaching 60 seconds ends by itself, the last 10 seconds counted down.
 */
public class KWAudioRecorderButton extends AppCompatButton implements KWAudioManagerDelegate.AudioStateListener {

    /** Gets the kept recording: its length in seconds and its file (or, for the AI chat, the text). */
    public interface AudioFinishRecorderListener {
        void onFinish(int seconds, String filePathOrText);
    }

    static final int STATE_NORMAL = 1;
    static final int STATE_RECORDING = 2;
    static final int STATE_WANT_TO_CANCEL = 3;
    private static final int DISTANCE_Y_CANCEL = 50;
    static final int MAX_SECONDS = 60;
    private static final int COUNT_DOWN_FROM = 50;
    private static final int MIN_MILLIS = 1000;

    private int mCurrentState = STATE_NORMAL;
    private boolean isRecording;
    private long mStartTime;
    private KWAudioManagerDelegate mAudioManager;
    private KWAudioDialogManager mDialogManager;
    private AudioFinishRecorderListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!isRecording) {
                return;
            }
            int seconds = elapsedSeconds();
            if (mDialogManager != null) {
                mDialogManager.updateVoiceLevel(mAudioManager.getVoiceLevel(7));
                if (seconds >= COUNT_DOWN_FROM) {
                    mDialogManager.updateCountDownTime(MAX_SECONDS - seconds);
                }
            }
            if (seconds >= MAX_SECONDS) {
                finishRecording(true);
                return;
            }
            mHandler.postDelayed(this, 100);
        }
    };

    public KWAudioRecorderButton(Context context) {
        this(context, null);
    }

    public KWAudioRecorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDialogManager = new KWAudioDialogManager(context);
        mAudioManager = kwIsAI() ? new KWAIAudioManager(context) : new KWAudioManager(context);
        mAudioManager.setOnAudioStateListener(this);
        setText("按住 说话");
    }

    /** The AI chat's button recognizes speech instead of recording it. */
    protected boolean kwIsAI() {
        return false;
    }

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
        this.mListener = listener;
    }

    @Override
    public void wellPrepared() {
        isRecording = true;
        mStartTime = System.currentTimeMillis();
        mHandler.post(mTick);
    }

    @Override
    public void onTextComplete(String text) {
        if (mListener != null) {
            mListener.onFinish(0, text);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Events.post(new KWAudioRecorderEvent());
                changeState(STATE_RECORDING);
                mDialogManager.showRecordingDialog();
                mAudioManager.prepareAudio();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mCurrentState != STATE_NORMAL) {
                    changeState(wantToCancel(x, y) ? STATE_WANT_TO_CANCEL : STATE_RECORDING);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mCurrentState != STATE_NORMAL) {
                    finishRecording(mCurrentState == STATE_RECORDING);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mCurrentState != STATE_NORMAL) {
                    finishRecording(false);
                }
                break;
            default:
                break;
        }
        return true;
    }

    /** Ends the recording: kept when asked and long enough, else dropped. */
    void finishRecording(boolean keep) {
        mHandler.removeCallbacks(mTick);
        boolean tooShort = !isRecording || System.currentTimeMillis() - mStartTime < MIN_MILLIS;
        if (keep && tooShort) {
            mDialogManager.tooShort();
            mAudioManager.cancel();
            mAudioManager.setOnAudioStateListener(this);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mDialogManager.dimissDialog();
                }
            }, 1000);
        } else if (keep) {
            mDialogManager.dimissDialog();
            int seconds = Math.max(1, Math.min(MAX_SECONDS, elapsedSeconds()));
            mAudioManager.release();
            String path = mAudioManager.getCurrentFilePath();
            // the recognizer answers later through onTextComplete
            if (!kwIsAI() && mListener != null) {
                mListener.onFinish(seconds, path);
            }
        } else {
            mDialogManager.dimissDialog();
            mAudioManager.cancel();
            mAudioManager.setOnAudioStateListener(this);
        }
        isRecording = false;
        changeState(STATE_NORMAL);
    }

    private int elapsedSeconds() {
        return (int) ((System.currentTimeMillis() - mStartTime) / 1000);
    }

    private boolean wantToCancel(int x, int y) {
        return x < 0 || x > getWidth() || y < -DISTANCE_Y_CANCEL || y > getHeight() + DISTANCE_Y_CANCEL;
    }

    private void changeState(int state) {
        if (mCurrentState == state) {
            return;
        }
        mCurrentState = state;
        switch (state) {
            case STATE_NORMAL:
                setText("按住 说话");
                setPressed(false);
                break;
            case STATE_RECORDING:
                setText("松开 结束");
                setPressed(true);
                if (isRecording) {
                    mDialogManager.recording();
                }
                break;
            case STATE_WANT_TO_CANCEL:
                setText("松开手指，取消发送");
                mDialogManager.wantToCancel();
                break;
            default:
                break;
        }
    }

    int getCurrentState() {
        return mCurrentState;
    }
}
