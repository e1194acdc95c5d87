/*
 * Loads images into ImageViews with Glide from a Context or a Fragment. Each source is normalised
 * first: strings become resource ids, local paths, unchanged URLs or URLs with a webp conversion
 * query appended, and anything else falls back to a no-picture drawable. Both displayWithGlide
 * overloads choose a RequestManager and pass every option to execGlide. execGlide builds a single
 * request with caching, placeholders, optional resizing, corner, circle, crop and blur transforms,
 * and an optional listener. displayAsBitmap and displayAsGif forward to the Context overload.
 */
package com.quarinex.component.glide

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.gif.GifOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.quarinex.component.R
import java.util.Locale

object GlideLoader {

    private const val NETWORK_IMAGE_SIZE_FORMAT_1 = "%s?imageView2/2/w/%d/h/%d/format/webp"
    /**
     * formatImage applies this only to URLs that have no "?" yet, so img/a.jpg becomes
     * img/a.jpg?imageMogr2/format/webp and never gains a second query marker.
     */
    private const val NETWORK_IMAGE_FORMAT_WEBP = "%s?imageMogr2/format/webp"

    /**
     * display as bitmap
     */
    @JvmOverloads
    fun displayAsBitmap(
        context: Context,
        uri: Any?,
        imageView: ImageView?,
        width: Int = 0,
        height: Int = 0,
        radius: Int = 0,
        placeholR: Int = R.color._F9F9F9,
        circle: Boolean = false,
        callback: LoaderCallback? = null
    ) {
        // Forwards with centerCrop false and isGaussian left at its default of false.
        GlideLoader.displayWithGlide(
            context,
            uri,
            imageView,
            width,
            height,
            radius,
            placeholR,
            circle,
            false,
            callback
        )
    }

    /**
     * display as gif
     */
    @JvmOverloads
    fun displayAsGif(
        context: Context,
        uri: Any?,
        imageView: ImageView?,
        width: Int = 0,
        height: Int = 0,
        radius: Int = 0,
        placeholR: Int = R.color._F9F9F9
    ) {
        // Forwards with circle and centerCrop false and no callback, so load results are not
        // reported.
        GlideLoader.displayWithGlide(context, uri, imageView, width, height, radius, placeholR, false, false, null)
    }


    /**
     * show Glide
     */
    @JvmOverloads
    fun displayWithGlide(
        context: Context,
        uri: Any?,
        imageView: ImageView?,
        width: Int = 0,
        height: Int = 0,
        radius: Int = 0,
        placeholR: Int = R.color._F9F9F9,
        circle: Boolean = false,
        centerCrop: Boolean = false,
        callback: LoaderCallback? = null,
        isGaussian: Boolean = false
    ) {
        if (context is Activity) {
            //排除glide从activity获取context错误的问题
            if (context.isDestroyed) {
                // Glide.with throws for a destroyed Activity, so the call returns without loading
                // anything.
                return
            }
        }
        val glide = Glide.with(context)
        execGlide(glide, uri, imageView, width, height, radius, placeholR, circle, centerCrop, callback, isGaussian)
    }

    /**
     * show Glide
     */
    @JvmOverloads
    fun displayWithGlide(fragment: Fragment, uri: Any?,
        imageView: ImageView?, width: Int = 0, height: Int = 0, radius: Int = 0, placeholR: Int = R.color._F9F9F9,
        circle: Boolean = false, centerCrop: Boolean = false, callback: LoaderCallback? = null, isGaussian: Boolean = false) {

        // Ties the request to the fragment's lifecycle; unlike the Context overload, there is no
        // destroyed check here.
        val glide = Glide.with(fragment)

        execGlide(glide, uri, imageView, width, height, radius, placeholR, circle, centerCrop, callback, isGaussian)
    }

    /**
     * supper exec glide(In more detail)
     */
    private fun execGlide(requestManager: RequestManager, uri: Any?,
            imageView: ImageView?,
            width: Int, height: Int, radius: Int, placeholR: Int, circle: Boolean, centerCrop: Boolean, callback: LoaderCallback?, isGaussian: Boolean = false) {
        // With no view to load into, nothing is requested and the callback never fires.
        if (imageView == null) return
        val url = formatImage(uri, width, height)
        // formatImage yields either a String or an Int resource id, and each is handed to the
        // matching Glide load overload.
        var requestBuilder = when (url) {
            is String -> {
                requestManager.load(url)
            }
            is Int -> {
                requestManager.load(url)
            }
            else -> {
                requestManager.load(R.drawable.base_no_pictures)
            }
        }
        // Uses automatic disk caching and shows placeholR both while loading and on error.
        requestBuilder
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .placeholder(placeholR)
            .error(placeholR)

        // Resizes only when both sizes are positive; width 200 with height 0 leaves the size to
        // the target view.
        if (width > 0 && height > 0) requestBuilder = requestBuilder.override(width, height)

        if (radius > 0) requestBuilder = requestBuilder.transform(RoundedCorners(radius))

        if (circle) requestBuilder = requestBuilder.transform(CircleCrop())

        if (centerCrop) requestBuilder = requestBuilder.transform(CenterCrop())

        // Gaussian-style blur, applied after the crops
        if (isGaussian) requestBuilder = requestBuilder.transform(BlurTransformation())

        // Each listener method returns false, so Glide still sets the drawable or error image and
        // the callback is only notified.
        if (callback != null) {
            requestBuilder = requestBuilder.addListener(object : RequestListener<Drawable?> {

                override fun onLoadFailed(e: GlideException?, model: Any?,
                        target: Target<Drawable?>, isFirstResource: Boolean): Boolean {
                    callback.onLoadFailed(e)
                    return false
                }

                override fun onResourceReady(resource: Drawable?, model: Any?,
                        target: Target<Drawable?>, dataSource: DataSource?,
                        isFirstResource: Boolean): Boolean {
                    callback.onResourceReady(resource)
                    return false
                }
            })
        }
        //指定 gif 解码器的使用
        requestBuilder.apply(RequestOptions().set(GifOptions.DECODE_FORMAT, DecodeFormat.DEFAULT)).into(imageView)
    }
    /*
    * 格式化图片url为图床支持的webp格式url
    */
    private fun formatImage(url: Any?, width: Int, height: Int): Any {
        return if (url is String) {
            when {
                // A blank or whitespace-only string shows the no-picture drawable.
                url.isBlank() -> R.drawable.base_no_pictures
                url.startsWith("drawable://") -> try {
                    url.replace("drawable://", "").toInt()
                } catch (e: Exception) {
                    R.drawable.base_no_pictures
                }
                // File paths, content URIs and absolute paths are loaded unchanged.
                url.startsWith("file://") || url.startsWith("content://") || url.startsWith("/") -> url
                // URLs with a query already, the listed hosts, and URLs already asking for webp
                // are kept as they are.
                url.contains("?") -> url
                url.startsWith("http://wx.qlogo.cn/") -> url
                url.contains("/format/webp/") -> url
                url.contains("wework.qpic.cn/wwpic") -> {
                    url
                }
                url.startsWith("https://wework.qpic.cn/") -> {
                    url
                }
                url.startsWith("https://mp.weixin.qq.com") -> {
                    url
                }
                else -> {
                    //default use webp formatter
                    String.format(
                        Locale.CHINA,
                        GlideLoader.NETWORK_IMAGE_FORMAT_WEBP,
                        url
                    )
                }
            }
        } else if (url is Int) {
            // An Int is passed through as a resource id.
            url
        } else {
            // null and any other type map to the no-picture drawable.
            R.drawable.base_no_pictures
        }
    }
}
