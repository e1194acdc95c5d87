/*
 * Registers the album preview as a Flutter platform view under a fixed key and creates one
 * AlbumPreviewView per view id; the args from Dart are ignored.
 */
package com.quarinex.flutter.view.refresh.view

import android.content.Context

import com.quarinex.flutter_component.plugin.IFlutterView

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.platform.PlatformView

class FlutterAlbumPreviewView: IFlutterView() {
    override fun viewKey(): String {
        // Dart must request exactly this view type for this factory to be used.
        return "Android/BabyAlbumPreviewView"
    }

    override fun platformView(
        context: Context,
        viewId: Int,
        messenger: BinaryMessenger,
        args: Any?
    ): PlatformView {
        // The numeric view id becomes the channel suffix, e.g. id 3 gives
        // "com.quarinex.app/album_preview_3".
        return AlbumPreviewView(context, viewId.toString(), messenger)
    }
}
