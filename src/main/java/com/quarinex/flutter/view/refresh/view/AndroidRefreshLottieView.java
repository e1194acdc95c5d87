/*
 * Wraps a Lottie animation as a Flutter platform view and drives it from Dart over a method
 * channel owned by this instance. The constructor creates the view, binds the channel named after
 * the view id and loads the looping refresh animation. startRefresh and stopRefresh calls then
 * restart or halt playback, and dispose unbinds the channel and cancels the animation.
 */
package com.quarinex.flutter.view.refresh.view;

import android.content.Context;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

public class AndroidRefreshLottieView implements MethodChannel.MethodCallHandler, PlatformView {

    private static final String START = "startRefresh";
    private static final String STOP = "stopRefresh";
    private final LottieAnimationView lottieAnimationView;
    private final MethodChannel methodChannel;

    public AndroidRefreshLottieView(Context context, String id, BinaryMessenger messenger) {
        lottieAnimationView = new LottieAnimationView(context);
        // The channel name is a fixed prefix plus the id, e.g. id "3" gives
        // com.flutter.app/loading_3, and the Dart side must call that exact name.
        methodChannel = new MethodChannel(messenger, "com.flutter.app/loading_" + id);
        methodChannel.setMethodCallHandler(this);
        initRefreshAnimator();
    }

    @Override
    public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        // Only these two method names are acted on; any other name is ignored and the result
        // object is not used.
        if (methodCall.method.equals(START)) {
            startRefreshAnimator();
        } else if (methodCall.method.equals(STOP)) {
            stopRefreshAnimator();
        }
    }

    /**
     * 初始化刷新动画
     */
    private void initRefreshAnimator() {
        lottieAnimationView.setImageAssetsFolder("refresh");
        lottieAnimationView.setAnimation("refresh.json");
        // 播放接近结尾时回到0.35处继续播放，形成循环
        lottieAnimationView.addAnimatorUpdateListener(animator -> {
            // The threshold is 0.9: once the fraction passes it, progress jumps back to 0.35, so
            // after the first pass the span from 0.35 to 0.9 repeats.
            if (animator.getAnimatedFraction() > 0.9f) {
                lottieAnimationView.setProgress(0.35f);
                // Playback is resumed in case the animation is no longer running when the jump
                // happens.
                if (!lottieAnimationView.isAnimating()) {
                    lottieAnimationView.playAnimation();
                }
            }
        });
    }

    private void startRefreshAnimator() {
        // A running animation is cancelled before playAnimation is called again, so a second
        // startRefresh restarts it from the beginning.
        if (lottieAnimationView != null && lottieAnimationView.isAnimating()) {
            lottieAnimationView.cancelAnimation();
        }
        if (lottieAnimationView != null) {
            lottieAnimationView.playAnimation();
        }
    }

    private void stopRefreshAnimator() {
        if (lottieAnimationView != null && lottieAnimationView.isAnimating()) {
            lottieAnimationView.cancelAnimation();
            // Resetting progress to 0 shows the first frame again; a stop while the animation is
            // idle leaves the view as it is.
            lottieAnimationView.setProgress(0);
        }
    }

    @Override
    public View getView() {
        return lottieAnimationView;
    }

    @Override
    public void dispose() {
        // Clearing the handler stops further channel calls from reaching this disposed view.
        methodChannel.setMethodCallHandler(null);
        lottieAnimationView.cancelAnimation();
    }

    @Override
    public void onFlutterViewAttached(View flutterView) {

    }

    @Override
    public void onFlutterViewDetached() {

    }

    @Override
    public void onInputConnectionLocked() {

    }

    @Override
    public void onInputConnectionUnlocked() {

    }
}
