/*
 * Exposes the refresh Lottie animation to Flutter as a native platform view, registered under the
 * view key that Dart uses to request it.
 */
package com.quarinex.flutter.view.refresh;

import android.content.Context;

import com.quarinex.flutter.view.refresh.view.AndroidRefreshLottieView;
import com.quarinex.flutter_component.plugin.IFlutterView;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.platform.PlatformView;

/**
 * 提供给flutter使用的下拉刷新Lottie动画原生View
 */
public class FlutterLottiePlugin extends IFlutterView {
    @Override
    public PlatformView platformView(Context context, int viewId, BinaryMessenger messenger, Object args) {
        // The numeric view id becomes the suffix of the view's method channel name, so each
        // embedded instance gets its own channel.
        return new AndroidRefreshLottieView(context, String.valueOf(viewId), messenger);
    }

    @Override
    public String viewKey() {
        return "Android/LottieRefreshView";
    }
}
