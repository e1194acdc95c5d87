/*
 * Shows one media image in a zoomable PhotoView and reports taps to a callback. The item travels
 * in the arguments bundle, while the tap callback is kept only in a field; newInstance sets both.
 * onViewCreated picks the image source, and the zoom goes back to 1 whenever the fragment pauses.
 */
package com.quarinex.album2.internal.ui.preview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.github.chrisbanes.photoview.PhotoView
import com.quarinex.album2.R
import com.quarinex.album2.internal.entity.MediaItem
import com.quarinex.album2.internal.entity.SelectionSpec
import com.quarinex.album2.internal.utils.PhotoMetadataUtils
import com.quarinex.component.base.KidBaseFragment
import com.quarinex.component.glide.GlideLoader
import com.quarinex.component.util.DeviceUtils
import kotlin.jvm.JvmStatic

class AlbumPreviewImageFragment : KidBaseFragment() {
    companion object {
        private const val ARGS_ITEM = "args_item"

        @JvmStatic
        fun newInstance(item: MediaItem?, tapCallBack: (() -> Unit)?) = AlbumPreviewImageFragment().apply {
            arguments = Bundle().apply {
                putParcelable(ARGS_ITEM, item)
            }
            this.tapCallBack = tapCallBack
        }
    }

    private var tapCallBack: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.album_fragment_preview_item, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without an item, nothing is loaded and no tap listener is set.
        val item = arguments?.getParcelable<MediaItem>(ARGS_ITEM) ?: return
        val photView = view.findViewById<PhotoView>(R.id.image_view)
        photView.setOnPhotoTapListener { _, _, _ ->
            tapCallBack?.invoke()
        }
        // Web items load from the cache display path. Local items load from localImageDisplayPath
        // when a local path exists. Otherwise they load from the content URI through the
        // configured image engine, which picks its gif or still loader by isGif.
        if (item.isWebUrl) {
            context?.also {
                GlideLoader.displayAsGif(it, item.cacheImageDisplayPath, photView, 0, 0, 0, R.color.transparent)
            }
        } else {
            val path = item.localPath
            if (path.isNullOrBlank()) {
                item.contentUri?.also {
                    // The bitmap size read from the URI is passed as the target width and height.
                    val size = PhotoMetadataUtils.getBitmapSize(it, activity)
                    if (item.isGif) {
                        SelectionSpec.instance.imageEngine?.loadGifImage(context, size.x, size.y, photView, it)
                    } else {
                        SelectionSpec.instance.imageEngine?.loadImage(context, size.x, size.y, photView, it)
                    }
                }
            } else {
                context?.also {
                    GlideLoader.displayAsGif(it, item.localImageDisplayPath, photView)
                }
            }
        }
    }

    /**
     * Scales back to 1 around the screen centre, without animation.
     */
    fun resetView() {
        (view?.findViewById<View>(R.id.image_view) as? PhotoView)?.setScale(
            1f,
            DeviceUtils.getScreenWidth() / 2f,
            DeviceUtils.getScreenHeight() / 2f,
            false
        )
    }

    override fun onPause() {
        super.onPause()
        // A page left while zoomed is at scale 1 when it is shown again.
        resetView()
    }
}
