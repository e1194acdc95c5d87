/*
 * Defines how the album loads pictures into ImageViews, and implements that with Glide. Thumbnail
 * calls get a square size and a placeholder; full loads get a separate width and height.
 * GlideEngine ignores the context argument and binds each request to the ImageView itself, so
 * Glide ties the load to that view.
 */
package com.quarinex.album2.engine

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/** Loads the album's pictures: thumbnails for the grid, full pictures for the preview. */
interface ImageEngine {
    fun loadThumbnail(context: Context?, resize: Int, placeholder: Drawable?, imageView: ImageView, uri: Uri?)

    fun loadGifThumbnail(context: Context?, resize: Int, placeholder: Drawable?, imageView: ImageView, uri: Uri?)

    fun loadImage(context: Context?, resizeX: Int, resizeY: Int, imageView: ImageView, uri: Uri?)

    fun loadGifImage(context: Context?, resizeX: Int, resizeY: Int, imageView: ImageView, uri: Uri?)
}

/** The image engine over Glide, used unless the spec is given another. */
class GlideEngine : ImageEngine {
    override fun loadThumbnail(context: Context?, resize: Int, placeholder: Drawable?, imageView: ImageView, uri: Uri?) {
        // asBitmap decodes a still image, so GIFs show a single frame. The override gives a
        // resize-by-resize square, center-cropped.
        Glide.with(imageView).asBitmap().load(uri)
            .apply(RequestOptions().override(resize, resize).placeholder(placeholder).centerCrop())
            .into(imageView)
    }

    override fun loadGifThumbnail(context: Context?, resize: Int, placeholder: Drawable?, imageView: ImageView, uri: Uri?) {
        // GIF thumbnails take the same still-bitmap path.
        loadThumbnail(context, resize, placeholder, imageView, uri)
    }

    override fun loadImage(context: Context?, resizeX: Int, resizeY: Int, imageView: ImageView, uri: Uri?) {
        // fitCenter scales the whole picture into the requested bounds without cropping.
        Glide.with(imageView).load(uri).apply(RequestOptions().override(resizeX, resizeY).fitCenter()).into(imageView)
    }

    override fun loadGifImage(context: Context?, resizeX: Int, resizeY: Int, imageView: ImageView, uri: Uri?) {
        // asGif keeps the animation; unlike loadImage, no fit transform is applied.
        Glide.with(imageView).asGif().load(uri).apply(RequestOptions().override(resizeX, resizeY)).into(imageView)
    }
}
