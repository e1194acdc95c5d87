/*
 * A hold-to-talk voice search panel. A press on the gesture frame first checks the microphone
 * permission, then resets the session flags, shows the sound indicator, slides the hint lines
 * upward and notifies the listener. A release, a scroll-up, or a speech result or error then
 * decides whether to show a loading spinner, a "too short" or "no voice" message, or the
 * recognized text. setHotwords sets count, and count decides whether the hint animations run
 * (count > 1) and how many are built, so it should be called before attach, which only computes
 * the slide heights when count > 1. The handler hides timed messages, and detach cancels
 * everything still pending.
 */
package com.example.kwmodulesearch.view;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.example.kwmodulesearch.R;
import com.example.kwmodulesearch.util.SearchDisplayUtil;
import com.quarinex.component.util.permissionreq.PermissionReq;
import com.quarinex.component.util.permissionreq.PermissionResult;
import com.quarinex.component.util.permissionreq.Permissions;

public class SpeechSearchView extends LinearLayout implements
        GestureFrameLayout.OnGestureListener {


    private final static String TAG = "SpeechSearchView";
    // base heights for the advice and not-detection animations
    private float baseHForAdvice;
    /**
     * Always 72 below baseHForAdvice; it is set together with it in calculateBaseHeight.
     */
    private float baseHForNotDetection;
    // for advice box animator
    private float fromYDeltaForAdvice;
    /**
     * Both fromYDelta fields are negated and used as the starting Y of every hint slide, so the
     * lines start that far above their layout position.
     */
    private float fromYDeltaForNotDetection;
    /**
     * Each hint slide lasts this long, and the staggered start offsets of all slides fit within
     * the same span.
     */
    private final int ANIMATOR_DURATION = 1500;
    // press animator duration and short-press threshold
    private final int SHORT_TIME_DURATION = 1000;
    private View speechView;
    private FrameLayout flNotDetection;
    private Animator pressAnimator;
    private TextView tvNotDetection;
    /**
     * True from the start of the first not-detection slide until the end of the last one; it stops
     * onSpeechError from starting the message a second time.
     */
    private boolean flagStart;
    /**
     * Slot 0 holds the "try saying" prompt and slots 1 to 6 hold hotwords, so at most six hotwords
     * are shown.
     */
    private TextView[] tvAdvices;
    /**
     * Created on the thread that constructs the view; detach clears its queue and sets it to null,
     * after which the methods that post to it should no longer run.
     */
    private Handler handler = new Handler();
    /**
     * Rebuilt with exactly count entries each time a hint or not-detection animation starts.
     */
    private TranslateAnimation[] mAnimations;
    /**
     * This flag and the two below are cleared on every press; onUpListener and onSpeechResult read
     * them to skip the spinner or the result display.
     */
    private boolean flagSpeechResult;
    private boolean flagSpeechError;
    private boolean flagScrollUp;
    /**
     * Wall-clock time of the last press-down, in milliseconds; a release or message less than
     * SHORT_TIME_DURATION after it counts as a short press.
     */
    private long currentTime;
    private float intervalForAdvice;
    private float intervalForNotDetection;

    // the number of animations
    private int count = 0;
    private int eventId;
    /**
     * Receives press, release and recognized-text callbacks.
     */
    private SpeechSearchPressListener mListner;
    private LinearLayout lySound;
    private ImageView imgVolumeIcon;
    /**
     * Source of the down, up and scroll gestures; initView registers this view as its listener.
     */
    private GestureFrameLayout flSpeechPress;
    private TextView tvSpeechPress;
    private RelativeLayout rlLoading;
    private FrameLayout fyContainer;
    private TextView tvGestureTip;

    public SpeechSearchView(Context context) {
        this(context, null);
    }

    public SpeechSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, and init inflates the layout into this view and looks up its
     * children.
     */
    public SpeechSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Returns the panel to its idle look and scales the press button in. Example: after
     * setHotwords with two non-empty words (count 3), the base heights are recomputed from
     * addHeight; with count 1, no hint slide runs, so the old heights are left as they are.
     */
    public void attach(int eventId, int addHeight) {
        Log.d(TAG, "attach: ");
        this.eventId = eventId;
        speechView.setBackgroundColor(Color.TRANSPARENT);
        flNotDetection.setVisibility(View.INVISIBLE);
        fyContainer.setVisibility(View.INVISIBLE);
        lySound.setVisibility(View.INVISIBLE);
        rlLoading.setVisibility(View.GONE);
        if (count > 1) {
            calculateBaseHeight(addHeight);
        }
        startPressAnimator();
    }


    // calculate the base heights of the advice and not-detection animations
    private void calculateBaseHeight(int addHeight) {
        // Example: screen height 1920, status bar 60, addHeight 100 and bottom bar 0 give 1920 -
        // 60 - 120 - 100 - 0 - 110 = 1530, and baseHForNotDetection becomes 1458.
        baseHForAdvice = SearchDisplayUtil.getScreenHeight(getContext())
                - SearchDisplayUtil.getStatusBarHeight(getContext()) - 120 - addHeight
                - SearchDisplayUtil.getBottomStatusHeight(getContext()) - 110;

        Log.d(TAG, "calculateBaseHeight: baseHForAdvice = " + baseHForAdvice
                + ", fromYDeltaForAdvice"
                + fromYDeltaForAdvice);
        baseHForNotDetection = baseHForAdvice - 72.0F;
        Log.d(TAG, "calculateBaseHeight: baseHForNotDetection = " + baseHForNotDetection
                + ", fromYDeltaForNotDetection" + fromYDeltaForNotDetection);

    }

    /**
     * Safe to call more than once, because each resource is checked for null before it is
     * cancelled.
     */
    public void detach() {
        if (null != pressAnimator) {
            pressAnimator.cancel();
            pressAnimator = null;
        }
        if (null != mAnimations) {
            for (int i = 0; i < mAnimations.length; i++) {
                if (null != mAnimations[i]) {
                    mAnimations[i].cancel();
                    mAnimations[i] = null;
                }
            }
        }
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

    }

    public void setOnPressListener(SpeechSearchPressListener listener) {
        this.mListner = listener;
    }

    /**
     * Sets count to one for the prompt plus one for each non-empty word among the first six.
     * Example: {"a", "", "b"} writes the prompt, "a", "", "b" into slots 0 to 3 and gives count 3.
     * Null or empty input only writes the prompt and gives count 1.
     */
    public void setHotwords(String[] words) {
        count = 0;
        if (null == words || words.length <= 0) {
            count = count + 1;
            tvAdvices[0].setText(R.string.try_say_like_this);
            return;
        }
        for (int i = 0; i < tvAdvices.length; i++) {
            if (i == 0) {
                count = count + 1;
                tvAdvices[i].setText(R.string.try_say_like_this);
            } else if (i - 1 < words.length) {
                // An empty word still overwrites its slot, which clears it, but it does not raise
                // count.
                if (!TextUtils.isEmpty(words[i - 1])) {
                    count = count + 1;
                }
                tvAdvices[i].setText(words[i - 1]);
            }
        }
    }


    private void init(Context context) {
        initView(context);
    }


    private void initView(Context context) {
        Log.d(TAG, "initView: ");
        // Because this view is the root, inflate attaches the layout to it and returns the root
        // itself, so speechView is this same view.
        speechView = LayoutInflater.from(context).inflate(R.layout.kwsearch_speech, this);

        flNotDetection = speechView.findViewById(R.id.fl_not_detection);
        tvNotDetection = speechView.findViewById(R.id.tv_not_detection);

        fyContainer = speechView.findViewById(R.id.container);


        tvAdvices = new TextView[7];
        tvAdvices[0] = (TextView) speechView.findViewById(R.id.tv_try);
        tvAdvices[1] = (TextView) speechView.findViewById(R.id.tv1);
        tvAdvices[2] = (TextView) speechView.findViewById(R.id.tv2);
        tvAdvices[3] = (TextView) speechView.findViewById(R.id.tv3);
        tvAdvices[4] = (TextView) speechView.findViewById(R.id.tv4);
        tvAdvices[5] = (TextView) speechView.findViewById(R.id.tv5);
        tvAdvices[6] = (TextView) speechView.findViewById(R.id.tv6);

        lySound = (LinearLayout) speechView.findViewById(R.id.ly_sound);
        tvGestureTip = (TextView) speechView.findViewById(R.id.gesture_tip);
        imgVolumeIcon = (ImageView) speechView.findViewById(R.id.img_volume_icon);

        flSpeechPress = (GestureFrameLayout) speechView.findViewById(R.id.fl_speech_press);
        // Delivers onDownListener, onUpListener, onScrollListener and onScrollUpListener to this
        // view.
        flSpeechPress.setOnGestureListener(this);

        tvSpeechPress = (TextView) speechView.findViewById(R.id.tv_speech_press);
        rlLoading = (RelativeLayout) speechView.findViewById(R.id.rl_loading);


    }

    // init the advice display animator
    private void initAdviceAnimator() {
        Log.d(TAG, "initAdviceAnimator: ");
        mAnimations = new TranslateAnimation[count];
        for (int i = 0; i < count; i++) {
            float toYValue = 0;

            if (i == 0) {
                toYValue = baseHForAdvice;
            } else {
                toYValue = baseHForAdvice - 32.0F - 40.0F - (i - 1) * 52;
            }
            mAnimations[i] = new TranslateAnimation(0, 0,
                    -fromYDeltaForAdvice,
                    -toYValue);

            mAnimations[i].setDuration(ANIMATOR_DURATION);

            // Integer arithmetic staggers the starts. For count 4 the offsets are 0, 375, 750 and
            // 1125 ms.
            mAnimations[i].setStartTime(AnimationUtils.currentAnimationTimeMillis() + ANIMATOR_DURATION * i / count);
            // Keeps each line at its final position after the slide ends, until onUpListener calls
            // clearAnimation.
            mAnimations[i].setFillAfter(true);
        }

        mAnimations[0].setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                Log.d(TAG, "Advice ===> onAnimationStart: " + 0);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Log.d(TAG, "Advice ===> onAnimationEnd: " + 0);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mAnimations[count - 1].setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                Log.d(TAG, "Advice ===> onAnimationStart: count-1");
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Log.d(TAG, "Advice ===> onAnimationEnd: count-1");
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    // init the not detection animator
    private void initNotDetectionAnimator(boolean flagShortTime) {
        mAnimations = new TranslateAnimation[count];
        for (int i = 0; i < count; i++) {
            float toYValue = 0;
            if (i == 0) {
                toYValue = baseHForNotDetection;
            } else {
                toYValue = baseHForNotDetection - 32.0F - 80.0F - (i - 1) * 52;
            }

            mAnimations[i] = new TranslateAnimation(0, 0,
                    -fromYDeltaForNotDetection,
                    -toYValue);
            mAnimations[i].setDuration(ANIMATOR_DURATION);
            mAnimations[i].setStartTime(AnimationUtils.currentAnimationTimeMillis() + ANIMATOR_DURATION * i / count);

            mAnimations[i].setFillAfter(true);
        }
        // The message appears only when the first slide starts, and its text comes from
        // flagShortTime and not from the measured press time.
        mAnimations[0].setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                Log.d(TAG, "NotDetection ==> onAnimationStart: ");
                flagStart = true;
                flNotDetection.setVisibility(View.VISIBLE);
                tvNotDetection.setText(flagShortTime ? R.string.say_time_short_hint : R.string.no_detect_voice);
                tvNotDetection.setTextColor(ContextCompat.getColor(getContext(), R.color.main_color_red));
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // This is only called when count > 1, so this listener sits on a different animation from
        // the first one, and the message is hidden only after the whole staggered sequence ends.
        mAnimations[count - 1].setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Log.d(TAG, "NotDetection ==> onAnimationEnd: ");
                flagStart = false;
                flNotDetection.setVisibility(View.GONE);
                fyContainer.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    // start press animator
    private void startPressAnimator() {
        // Scales the press button horizontally from 0 to full width over one second; detach
        // cancels it.
        pressAnimator = ObjectAnimator
                .ofFloat(flSpeechPress, "scaleX", 0f, 1f)
                .setDuration(SHORT_TIME_DURATION);
        pressAnimator.start();
    }

    /**
     * The loop is bounded by tvAdvices, so no more than seven lines are animated even though count
     * comes from the hotword setup.
     */
    private void startAdviceAnimator() {
        Log.d(TAG, "startAdviceAnimator: flagStart = " + flagStart);
        initAdviceAnimator();
        for (int i = 0; i < tvAdvices.length; i++) {
            if (i < mAnimations.length) {
                tvAdvices[i].startAnimation(mAnimations[i]);
            }
        }
    }

    private void startNotDetectionAnimator(boolean flagShortTime) {
        Log.d(TAG, "startNotDetectionAnimator: flagStart = " + flagStart);
        initNotDetectionAnimator(flagShortTime);
        for (int i = 0; i < tvAdvices.length; i++) {
            if (i < mAnimations.length) {
                tvAdvices[i].startAnimation(mAnimations[i]);
            }
        }
    }

    /**
     * With count > 1, the animated route is used and trusts flagShortTime. Otherwise, the static
     * route measures the time since the press itself. Example: 600 ms after the press it shows the
     * short-time hint, and 1200 ms after it shows "no voice". Either way the message is hidden one
     * second later.
     */
    private void showNotDetection(boolean flagShortTime) {

        if (count > 1) {
            startNotDetectionAnimator(flagShortTime);
        } else {
            flNotDetection.setVisibility(View.VISIBLE);
            tvNotDetection.setTextColor(ContextCompat.getColor(getContext(), R.color.main_color_red));
            if (Math.abs(System.currentTimeMillis() - currentTime) < SHORT_TIME_DURATION) {

                tvNotDetection.setText(R.string.say_time_short_hint);
            } else {
                tvNotDetection.setText(R.string.no_detect_voice);
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    flNotDetection.setVisibility(View.GONE);
                    fyContainer.setVisibility(View.INVISIBLE);
                }
            }, SHORT_TIME_DURATION);
        }
    }

    /**
     * flagSpeechResult is set before the early returns, so even an empty result stops onUpListener
     * from showing the spinner or a message. The text is shown in black on a white background and
     * then hidden after 1000 + 1000 / 2 = 1500 ms.
     */
    public void onSpeechResult(String result) {
        flagSpeechResult = true;
        if (TextUtils.isEmpty(result)) {
            return;
        }
        if (flagSpeechError) {
            return;
        }
        if (flagScrollUp) {
            return;
        }
        speechView.setVisibility(View.VISIBLE);
        speechView.setBackgroundColor(ContextCompat
                .getColor(getContext(), R.color.whlie));
        rlLoading.setVisibility(View.GONE);
        flNotDetection.setVisibility(View.VISIBLE);
        tvNotDetection.setText(result);
        tvNotDetection.setTextColor(ContextCompat.getColor(getContext(), R.color.main_color_black));

        fyContainer.setVisibility(View.INVISIBLE);
        lySound.setVisibility(View.INVISIBLE);
        mListner.onResultListener(result);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                speechView.setBackgroundColor(Color.TRANSPARENT);
                flNotDetection.setVisibility(View.GONE);
                fyContainer.setVisibility(View.INVISIBLE);
            }
        }, SHORT_TIME_DURATION + SHORT_TIME_DURATION / 2);
    }

    /**
     * The exception is not read. If the not-detection slides are already running (flagStart), only
     * the spinner is hidden.
     */
    public void onSpeechError(Exception e) {
        flagSpeechError = true;
        rlLoading.setVisibility(View.GONE);
        if (!flagStart) {
            showNotDetection(false);
        }
    }


    /**
     * The time is recorded before the permission check, so any time spent in the permission dialog
     * counts toward the press length. The context must be an Activity for the cast to succeed.
     */
    @Override
    public void onDownListener() {
        currentTime = System.currentTimeMillis();
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            PermissionReq.with(((Activity) (getContext()))).permissions(Permissions.MICROPHONE[0]).result(new PermissionResult() {
                @Override
                public void onGranted(String[] permissions, int[] result) {
                    if (result == null || result.length == 0) {
                        return;
                    }
                    // Only one permission is requested, so checking the last entry is checking
                    // that one.
                    if (permissions[permissions.length - 1].equals(Permissions.MICROPHONE[0])) {
                        int status = result[result.length - 1];
                        if (status == PackageManager.PERMISSION_GRANTED) {
                            downListener();
                        }
                    }
                }

                @Override
                public void onDenied(String[] permissions, int[] result) {

                }
            }).request();
        } else {
            downListener();
        }

    }

    /**
     * Starts a new listening session. It clears all four flags, switches the button to its active
     * look, shows the sound indicator and fling tip, starts the hint slides only when there are
     * hotwords (count > 1), and notifies the listener last.
     */
    public void downListener() {
        flagSpeechResult = false;
        flagSpeechError = false;
        flagScrollUp = false;
        flagStart = false;
        flSpeechPress.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.bbs_color_line_border));
        tvSpeechPress.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_speeching, 0, 0, 0);
        flNotDetection.setVisibility(View.GONE);
        fyContainer.setVisibility(View.VISIBLE);

        lySound.setVisibility(View.VISIBLE);
        tvGestureTip.setText(getResources().getString(R.string.geture_tip_fling));

        rlLoading.setVisibility(View.GONE);
        if (count > 1) {
            startAdviceAnimator();
        }
        if (null != mListner) {
            mListner.onPressListener();
        }
    }

    /**
     * clearAnimation sends every hint line back to its layout position. If no result or error has
     * arrived yet, a release within one second shows the short-time hint, and a longer one shows
     * the spinner while recognition finishes.
     */
    @Override
    public void onUpListener() {
        flSpeechPress.setBackgroundColor(ContextCompat.getColor(getContext(), R.color._F4F4F4));
        tvSpeechPress.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_speech, 0, 0, 0);
        lySound.setVisibility(View.INVISIBLE);
        for (TextView tv : tvAdvices) {
            tv.clearAnimation();
        }
        if (!flagSpeechError && !flagSpeechResult) {
            if (Math.abs(System.currentTimeMillis() - currentTime) < SHORT_TIME_DURATION) {
                rlLoading.setVisibility(View.GONE);
                showNotDetection(true);
            } else {
                rlLoading.setVisibility(View.VISIBLE);
            }
        }
        if (null != mListner) {
            mListner.onReleaseListener();
        }
    }

    /**
     * Restores the idle look of the button and changes the tip to the release text, but leaves the
     * sound indicator visible.
     */
    @Override
    public void onScrollListener() {
        flSpeechPress.setBackgroundColor(ContextCompat.getColor(getContext(), R.color._F4F4F4));
        tvSpeechPress.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_speech, 0, 0, 0);
        tvGestureTip.setText(getContext().getString(R.string.geture_tip_release));
    }

    public interface SpeechSearchPressListener {
        void onPressListener();

        void onReleaseListener();

        void onResultListener(String result);
    }

    /**
     * Once this is set, onSpeechResult ignores results until the next press clears the flag.
     */
    @Override
    public void onScrollUpListener() {
        flagScrollUp = true;
        fyContainer.setVisibility(View.INVISIBLE);
        lySound.setVisibility(View.INVISIBLE);
    }

    /**
     * Maps volume 0–1 to level 0, 2–6 to level 1 and 7–9 to level 2. Any other value, including
     * negatives and values of 10 or more, maps to level 3. Example: 5 gives audio_volume_1.
     */
    public void updateVolumeIcon(int volume) {
        int img;
        switch (volume) {
            case 0:
            case 1:
                img = R.drawable.audio_volume_0;
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                img = R.drawable.audio_volume_1;
                break;
            case 7:
            case 8:
            case 9:
                img = R.drawable.audio_volume_2;
                break;
            default:
                img = R.drawable.audio_volume_3;
                break;
        }
        imgVolumeIcon.setImageResource(img);
    }
}
