/*
 * Exposes the home activity's RenKe fragment to Flutter as a platform view registered under the
 * key "Android/RenKeFragmentView". The Flutter side must create the view with this exact key
 * string.
 */
package com.quarinex.flutter.fragment.plugin;

import android.content.Context;

import com.quarinex.flutter.fragment.plugin.view.AndroidRenKeFragmentView;
import com.quarinex.flutter_component.plugin.IFlutterView;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.platform.PlatformView;

public class FlutterRenKeFragmentPlugin extends IFlutterView {
    @Override
    public String viewKey() {
        return "Android/RenKeFragmentView";
    }

    @Override
    public PlatformView platformView(Context context, int viewId, BinaryMessenger binaryMessenger, Object args) {
        // The numeric viewId is turned into a string, and the creation args from Flutter are not
        // used.
        return new AndroidRenKeFragmentView(context,String.valueOf(viewId),binaryMessenger);
    }
}
