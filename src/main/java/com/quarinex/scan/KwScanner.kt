/*
 * Wraps an HMS RemoteView scanner and ties it to a host activity's lifecycle. The constructor
 * registers the scanner as a lifecycle observer. ON_CREATE builds the view and attaches it to the
 * container, and later lifecycle events are forwarded to that view. A Builder carries the
 * container, crop view, callback, saved state and a weak activity reference. Live scans pass
 * through a trigger, beep, pause scanning and report the first code. Gallery images are decoded on
 * a background coroutine and reported on the main thread. After each live result, scanning stays
 * paused until restartScan or the next ON_RESUME.
 */
package com.quarinex.scan

import android.graphics.BitmapFactory
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.lifecycleScope
import com.huawei.hms.hmsscankit.RemoteView
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsScan
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions
import com.quarinex.scan.callback.KwScanCallBack
import com.quarinex.scan.exts.scanWithTrigger
import com.quarinex.scan.manager.KwBeepManager
import com.quarinex.scan.manager.KwDecodeFormatManager
import com.quarinex.scan.model.KwCameraException
import com.quarinex.scan.model.KwNoCodeException
import com.quarinex.scan.model.KwScanResult
import com.quarinex.scan.utils.KwScanUtil
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * description：统一扫码
 */
class KwScanner(val builder: Builder) : IKwScanner, LifecycleObserver {

    /**
     * Created at most once by initRemoteView. Until then every forwarding call below is a no-op
     * through the safe call.
     */
    private var scanRemoteView: RemoteView? = null//扫码view，需要添加进Layout

    // 识别区域
    private var scanCropRect: Rect? = null

    /**
     * The container is tinted and the observer added only if the activity is still reachable.
     * Without it no lifecycle events arrive, so the view is never built.
     */
    init {
        builder.wrActivity?.get()?.let {
            builder.scanContainer?.setBackgroundColor(
                ContextCompat.getColor(
                    it,
                    R.color.scan_container_bg
                )
            )
            // Observers added after the activity has moved past a state still receive the missed
            // events, so onCreate runs even when the activity is already created.
            it.lifecycle.addObserver(this)
        }
    }

    /**
     * 初始化识别区域
     */
    private fun initScanCrop() {
        // The crop rectangle is computed once and then reused.
        if (scanCropRect != null) {
            return
        }
        val intArray = IntArray(2)
        // Fills the array with the crop view's x and y in window coordinates.
        builder.scanCropView?.getLocationInWindow(intArray)
        val left = intArray.getOrNull(0) ?: 1
        val top = intArray.getOrNull(1) ?: 1 - KwScanUtil.getStatusBarHeight()
        val cropWidth = builder.scanCropView?.width ?: 1
        val cropHeight = builder.scanCropView?.height ?: 1
        // For example, a 600x600 crop view at window position (100, 300) gives Rect(100, 300, 700,
        // 900).
        scanCropRect = Rect(left, top, left + cropWidth, top + cropHeight)
    }

    /**
     * 初始化视图
     */
    private fun initView() {
        // post defers the work until the crop view has been laid out, so its size and location are
        // measured. Without a crop view, the remote view is built at once while scanCropRect is
        // still null.
        builder.scanCropView?.apply {
            post {
                initScanCrop()
                initRemoteView()
            }
        } ?: initRemoteView()
    }

    /**
     * Safe to call more than once because of the null guard. Any failure while building or
     * attaching is reported as KwCameraException.
     */
    private fun initRemoteView() {
        try {
            if (scanRemoteView != null) {
                return
            }
            // The context comes from the weak reference and can be null if the activity has been
            // collected.
            scanRemoteView = RemoteView.Builder().setContext(builder.wrActivity?.get())
                .setBoundingBox(scanCropRect)//设置识别区域
                .setContinuouslyScan(true)//设置连扫模式
                .setFormat(0).build()//设置扫描格式
            scanRemoteView?.onCreate(builder.savedInstanceState)
            // 将RemoteView添加到Activity布局中
            builder.scanContainer?.addView(
                scanRemoteView,
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
            )
            //添加扫码防抖动功能
            scanRemoteView?.scanWithTrigger {
                // Only the first decoded code is used; a null or empty array is ignored. stopScan
                // runs before the callback so later frames cannot deliver repeated results.
                it?.getOrNull(0)?.let {
                    //播放声音
                    KwBeepManager.playBeepSoundAndVibrate(builder.wrActivity?.get())
                    //暂停扫码
                    stopScan()
                    //扫码结果返回
                    builder.scanCallBack?.scanResult(getScanResult(it))
                }
            }
            //开启预览
            scanRemoteView?.onStart()
            // Starting here covers the case where the posted creation runs after ON_START and
            // ON_RESUME were already forwarded to a still-null view.
            scanRemoteView?.onResume()
        } catch (e: Exception) {
            e.printStackTrace()
            builder.scanCallBack?.scanError(KwCameraException())
        }
    }

    /**
     * Events that arrive before the view exists are dropped by the safe calls in each handler.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        initView()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        scanRemoteView?.onStart()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        scanRemoteView?.onResume()
        // Re-enables continuous scanning even if a live result had paused it.
        restartScan()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        scanRemoteView?.onPause()
        stopScan()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        scanRemoteView?.onStop()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // Views are removed and the view destroyed before the builder references are cleared. This
        // stops the builder from holding the container and crop view, and clearing the activity
        // reference makes later scanImage calls return early.
        builder.scanContainer?.removeAllViews()
        scanRemoteView?.onDestroy()
        builder.scanContainer = null
        builder.scanCropView = null
        builder.wrActivity?.clear()
    }

    /**
     * Pauses continuous recognition; restartScan or the next ON_RESUME resumes it.
     */
    override fun stopScan() {
        scanRemoteView?.pauseContinuouslyScan()
    }

    override fun restartScan() {
        scanRemoteView?.resumeContinuouslyScan()
    }

    override fun isLightOn(): Boolean {
        // Reports false while the view has not been created.
        return scanRemoteView?.lightStatus ?: false
    }

    /**
     * 切换闪光灯的状态
     */
    override fun switchLight() {
        scanRemoteView?.switchLight()
    }

    /**
     * 解析系统图库传入的二维码图片
     *
     * @param path 二维码图片路径
     */
    override fun scanImage(path: String?) {
        // Returns without any callback if the activity is gone.
        val activity = builder.wrActivity?.get() ?: return
        // lifecycleScope cancels this coroutine when the activity is destroyed.
        // Dispatchers.Default keeps file decoding off the main thread.
        activity.lifecycleScope.launch(Dispatchers.Default) {
            try {
                // Any exception thrown during decoding is caught and falls through to the no-code
                // error below.
                val scan = BitmapFactory.decodeFile(path).let {
                    ScanUtil.decodeWithBitmap(
                        builder.wrActivity?.get(),
                        it,
                        HmsScanAnalyzerOptions.Creator().setPhotoMode(true).create()
                    )
                }?.getOrNull(0)
                // A found code is delivered on the main thread and ends the coroutine, so the
                // error branch is skipped.
                if (scan != null) {
                    withContext(Dispatchers.Main) {
                        builder.scanCallBack?.scanResult(getScanResult(scan))
                    }
                    return@launch
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Reached when no code was found or decoding threw.
            withContext(Dispatchers.Main) {
                builder.scanCallBack?.scanError(KwNoCodeException())
            }
        }
    }

    //扫码结果格式转换
    internal fun getScanResult(result: HmsScan): KwScanResult {
        // Copies the display text and classifies scanType as barcode and/or QR code through
        // KwDecodeFormatManager.
        return KwScanResult().apply {
            scanContent = result.showResult
            scanBarCode = KwDecodeFormatManager.isBarCode(result.scanType)
            scanQrcode = KwDecodeFormatManager.isQrcode(result.scanType)
        }
    }

    class Builder {

        var scanContainer: FrameLayout? = null//扫码Container

        var scanCropView: View? = null//扫描区域view

        var scanCallBack: KwScanCallBack? = null//结果回调

        var savedInstanceState: Bundle? = null

        var wrActivity: WeakReference<FragmentActivity>? = null//Activity

        private var scanMode: Int? = null

        @JvmName("setScanContainer_2")
        fun setScanContainer(scanContainer: FrameLayout?): Builder {
            this.scanContainer = scanContainer
            return this
        }

        @JvmName("setScanCropView_2")
        fun setScanCropView(scanCropView: View?): Builder {
            this.scanCropView = scanCropView
            return this
        }

        @JvmName("setScanCallBack_2")
        fun setScanCallBack(scanCallBack: KwScanCallBack?): Builder {
            this.scanCallBack = scanCallBack
            return this
        }

        @JvmName("setSavedInstanceState_2")
        fun setSavedInstanceState(savedInstanceState: Bundle?): Builder {
            this.savedInstanceState = savedInstanceState
            return this
        }

        fun setActivity(activity: WeakReference<FragmentActivity>?): Builder {
            this.wrActivity = activity
            return this
        }

        fun setScanMode(scanMode: Int?): Builder {
            this.scanMode = scanMode
            return this
        }

        /**
         * The constructor registers the lifecycle observer right away, so the activity must be set
         * before build.
         */
        fun build(): KwScanner {
            return KwScanner(this)
        }
    }

}
