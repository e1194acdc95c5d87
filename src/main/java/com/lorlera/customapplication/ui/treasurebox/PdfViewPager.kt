package com.lorlera.customapplication.ui.treasurebox

import android.content.Context
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import androidx.viewpager.widget.ViewPager
import es.voghdev.pdfviewpager.library.remote.DownloadFile
import es.voghdev.pdfviewpager.library.remote.DownloadFileUrlConnectionImpl
import es.voghdev.pdfviewpager.library.util.FileUtil
import java.io.File

/**
 * Vertically paging [ViewPager] that downloads the PDF at the given url into the cache directory
 * and forwards the download callbacks to [listener].
 */
class PdfViewPager(context: Context, pdfUrl: String?, private var listener: DownloadFile.Listener) :
    ViewPager(context),
    DownloadFile.Listener {
    var preX = 0
    private fun initData(pdfUrl: String?) {
        val downloadFile: DownloadFile = DownloadFileUrlConnectionImpl(
            context,
            Handler(),
            this
        )
        downloadFile.download(
            pdfUrl,
            File(context?.cacheDir, FileUtil.extractFileNameFromURL(pdfUrl)).absolutePath
        )
    }

    override fun onSuccess(url: String, destinationPath: String) {
        listener.onSuccess(url, destinationPath)
    }

    override fun onFailure(e: Exception) {
        listener.onFailure(e)
    }

    override fun onProgressUpdate(progress: Int, total: Int) {
        listener.onProgressUpdate(progress, total)
    }

    init {
        // The download starts during construction, so callbacks can arrive before the view is
        // attached or given an adapter.
        initData(pdfUrl = pdfUrl)
        setPageTransformer(true, VerticalPageTransformer())
        overScrollMode = OVER_SCROLL_IF_CONTENT_SCROLLS
    }

    private class VerticalPageTransformer : ViewPager.PageTransformer {
        override fun transformPage(view: View, position: Float) {
            when {
                position < -1 -> { // [-Infinity,-1)
                    // This page is way off-screen to the left.
                    view.alpha = 0f
                }
                position <= 1 -> { // [-1,1]
                    view.alpha = 1f
                    // Counteract the default slide transition
                    view.translationX = view.width * -position
                    //set Y position to swipe in from top
                    val yPosition = position * view.height
                    // The page then moves by a whole page height per unit of position, so
                    // neighbours enter from above or below.
                    view.translationY = yPosition
                }
                else -> { // (1,+Infinity]
                    // This page is way off-screen to the right.
                    view.alpha = 0f
                }
            }
        }
    }

    // Swaps the touch coordinates so that vertical swipes drive the horizontal paging.
    private fun swapXY(ev: MotionEvent): MotionEvent {
        val width = width.toFloat()
        val height = height.toFloat()
        // Mutates the caller's event in place rather than copying it; the width and height above
        // are not used.
        ev.setLocation(ev.y, ev.x)
        return ev
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // The superclass sees swapped coordinates, so it measures its horizontal drag against the
        // finger's vertical motion.
        val intercept = super.onInterceptTouchEvent(swapXY(ev))
        // The same MotionEvent was mutated in place, so swapping again restores it before children
        // or the caller read it.
        swapXY(ev)
        // The event was swapped back after the super call, so ev.y here is the original vertical
        // coordinate even though the field is named preX.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            preX = ev.y.toInt()
        } else {
            // Any move of more than 10 px along the original y axis since the last event is
            // claimed for paging, regardless of what the superclass decided.
            if (Math.abs(ev.y.toInt() - preX) > 10) {
                return true
            }
            preX = ev.y.toInt()
        }
        return intercept
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return super.onTouchEvent(swapXY(ev))
    }
}
