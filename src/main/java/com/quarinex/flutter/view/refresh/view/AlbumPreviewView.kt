/*
 * Hosts a native album detail preview inside a Flutter platform view and talks to Dart over a
 * method channel of its own. Dart sends updatePreview with a JSON media list, which is decoded,
 * mapped to MediaItem objects and turned into a detail view placed in a black FrameLayout. Page
 * changes go back to Dart as previewMediaIndexChange. Widget visibility changes are posted as
 * FlutterAlbumDetailShowWidgetEvent, which onEventMainThread forwards to Dart as showInfoWidget.
 * The host activity is only captured in onFlutterViewAttached, so updatePreview builds nothing
 * before that; the event-bus registration made there is undone on detach or dispose.
 */
package com.quarinex.flutter.view.refresh.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.fragment.app.FragmentActivity

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.quarinex.album2.KwAlbum
import com.quarinex.album2.MimeType
import com.quarinex.album2.internal.entity.MediaItem
import com.quarinex.component.eventbus.Events
import com.quarinex.flutter.activity.FlutterAlbumDetailShowWidgetEvent

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformView

import java.lang.ref.SoftReference

/**
 * Description: 宝贝相册flutter预览类
 */
class AlbumPreviewView(context: Context?, id: String, messenger: BinaryMessenger?) :
    MethodChannel.MethodCallHandler, PlatformView {

    companion object {
        private const val UPDATE_PREVIEW = "updatePreview"
    }

    /**
     * The !! throws while the view is being constructed if the factory passes a null context.
     */
    private val containerView = FrameLayout(context!!)
    /**
     * Each instance listens on a channel keyed by its id, so several previews on one screen do not
     * receive each other's calls.
     */
    private val methodChannel: MethodChannel = MethodChannel(messenger, "com.quarinex.app/album_preview_$id")
    /**
     * A soft reference so this view does not keep the activity alive; it may be unset or cleared,
     * and in either case updatePreview skips building the view.
     */
    private var activityReference: SoftReference<FragmentActivity?>? = null

    init {
        methodChannel.setMethodCallHandler(this)
        containerView.setBackgroundResource(android.R.color.black)
    }


    /**
     * Only updatePreview is handled; any other method name is ignored.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            UPDATE_PREVIEW -> {
                // A missing index or bottomHeight defaults to 0.
                val index = call.argument<Int>("index") ?: 0
                val mediaBeans= call.argument<String>("mediaList")
                // A TypeToken keeps the element type as AlbumPreviewItem, so Gson does not produce
                // generic maps.
                val viewType = object : TypeToken<List<AlbumPreviewItem>>() {}.type
                val mediaList = Gson().fromJson<List<AlbumPreviewItem>>(mediaBeans, viewType)
                val bottomHeight = call.argument<Int>("bottomHeight") ?: 0
                val items = ArrayList<MediaItem>()
                for (item in mediaList) {
                    // Live images with no positive duration are previewed as a still image. The
                    // cover becomes the media source, with an empty cover and a duration of 0. For
                    // example, a duration of null or 0 takes this branch, while 1500 takes the
                    // else branch.
                    if (MimeType.isLiveImage(item.name) && (item.duration?.toInt() ?: 0) <= 0) {
                        items.add(
                            MediaItem.buildFromPreview(
                                item.cover,
                                "",
                                0L,
                                item.cachedImageFileUrl
                            )
                        )
                    } else {
                        // Every other item uses its url as the source and its cover as the
                        // thumbnail, with the duration converted to Long, or 0 when absent.
                        items.add(
                            MediaItem.buildFromPreview(
                                item.url,
                                item.cover,
                                item.duration?.toLong() ?: 0L,
                                item.cachedImageFileUrl
                            )
                        )
                    }
                }
                // Nothing is shown if no activity was captured on attach or the soft reference has
                // been cleared.
                activityReference?.get()?.apply {
                    val detailView = KwAlbum.from(this)
                        .detailPreview(items, index, bottomHeight)
                        .detailPreviewPageCallBack(callBack = {
                            this@AlbumPreviewView.previewMediaIndexChange(it)
                        })
                        .detailPreviewShowWidgetCallBack(callBack = {
                            Events.get().post(FlutterAlbumDetailShowWidgetEvent(it))
                        })
                        .requestDetailView(this)
                    // Removing the old children first makes a repeated updatePreview replace the
                    // preview instead of stacking views.
                    containerView.removeAllViews()
                    containerView.addView(
                        detailView,
                        ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                    )
                }
            }
        }
    }

    override fun getView(): View = containerView

    override fun dispose() {
        // Clearing the handler stops Dart calls from reaching this disposed view; the detach path
        // is then reused to leave the event bus.
        methodChannel.setMethodCallHandler(null)
        onFlutterViewDetached()
    }

    private fun previewMediaIndexChange(index: Int) {
        // Sent to Dart each time the native pager reports a new page index.
        methodChannel.invokeMethod("previewMediaIndexChange", mutableMapOf("index" to index))
    }

    fun onEventMainThread(event: FlutterAlbumDetailShowWidgetEvent?) {
        // The flag is sent as the string "1" or "0"; a null event or a false flag sends "0".
        methodChannel.invokeMethod("showInfoWidget", mutableMapOf("show" to if (event?.show == true) "1" else "0"))
    }

    override fun onFlutterViewAttached(flutterView: View) {
        // The safe cast yields null when the context is not a FragmentActivity, which leaves
        // updatePreview without an activity.
        activityReference = SoftReference<FragmentActivity?>(flutterView.context as? FragmentActivity)
        Events.get().apply {
            // Checking isRegistered first keeps repeated attaches from registering twice.
            if (!isRegistered(this@AlbumPreviewView)) {
                register(this@AlbumPreviewView)
            }
        }
    }

    override fun onFlutterViewDetached() {
        Events.get().apply {
            if (isRegistered(this@AlbumPreviewView)) {
                unregister(this@AlbumPreviewView)
            }
        }
    }

}
