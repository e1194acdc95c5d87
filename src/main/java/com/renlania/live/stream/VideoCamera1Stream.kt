/*
 * Drives a camera preview onto a TextureView and forwards preview frames as video data while
 * streaming is active. It registers itself as the view's surface listener and as CameraHelper's
 * info listener. When a surface becomes available, the preview starts with the current display
 * rotation. When the camera opens, it reports its preview size, and codec info is then sent with
 * width and height swapped for 90 and 270 degrees. start() and stop() only gate frame forwarding,
 * while release() and surface destruction stop the preview.
 */
package com.renlania.live.stream

import android.app.Activity
import android.graphics.SurfaceTexture
import android.util.Size
import android.view.Surface
import android.view.TextureView
import com.renlania.live.camera.CameraHelper
import com.renlania.live.camera.CameraInfoListener
import com.renlania.live.listener.OnFrameDataCallback
import com.renlania.live.param.VideoParam

/**
 * 摄像头推流
 */
class VideoCamera1Stream(
    private val context: Activity,
    private val videoParam: VideoParam,
    textureView: TextureView,
    private val callback: OnFrameDataCallback?
) : VideoStream, TextureView.SurfaceTextureListener, CameraInfoListener {

    private val cameraHelper: CameraHelper
    private var isLiving = false
    private var previewSize: Size? = null
    private var rotation = 0
    private var currentCameraId: String? =null

    init {
        currentCameraId = videoParam.cameraId
        cameraHelper = CameraHelper(context.applicationContext,
            Size(videoParam.width, videoParam.height),this)
        textureView.surfaceTextureListener = this
        // Covers a surface that is already available when the listener is attached, so the preview
        // still starts.
        if (textureView.isAvailable && textureView.surfaceTexture != null) {
            onSurfaceTextureAvailable(textureView.surfaceTexture!!, textureView.measuredWidth, textureView.measuredHeight)
        }
    }

    override fun start() {
        isLiving = true
    }

    override fun stop() {
        isLiving = false
    }

    override fun release() {
        cameraHelper.stopPreview()
    }

    override fun switchCamera() {
        var windowManager = context.windowManager
        var defaultDisplay = windowManager.defaultDisplay;
        rotation = defaultDisplay.rotation
        // The returned camera id is kept so that a recreated surface reopens the same camera.
        currentCameraId = cameraHelper.switchCamera(rotation)
    }

    override fun setPreviewDegree(degree: Int) {
        updateVideoCodecInfo(degree)
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        cameraHelper.updatePreviewSurface(surface)
        var windowManager = context.windowManager
        var defaultDisplay = windowManager.defaultDisplay;
        rotation = defaultDisplay.rotation
        // Without a camera id, no preview is started.
        currentCameraId?.let {
            cameraHelper.startPreview(it, rotation)
        }
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {

    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        cameraHelper.stopPreview()
        // Returning false means the TextureView does not release the SurfaceTexture itself.
        return false
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {

    }

    override fun onPreviewFrame(yuvData: ByteArray) {
        // Frames that arrive before start() or after stop() are dropped.
        if (!isLiving) {
            return
        }
        callback?.onVideoFrame(yuvData, 2)
    }

    override fun onCameraOpened(previewSize: Size, displayOrientation: Int) {
        this.previewSize = previewSize
        // Codec info is computed from the rotation captured when the preview last started or the
        // camera was switched.
        updateVideoCodecInfo(getPreviewDegree(rotation))
    }

    override fun onCameraClosed() {
    }

    override fun onCameraError(e: Exception) {
        e.printStackTrace()
    }

    /**
     * Also reached through setPreviewDegree. Nothing is sent to the callback until a camera has
     * reported its preview size.
     */
    private fun updateVideoCodecInfo(degree: Int) {
        cameraHelper.updatePushVideoDegree(degree)
        previewSize?.let{
            // For 90 or 270 degrees, a 1280x720 preview is reported as 720x1280.
            val width = if(degree == 90||degree==270) it.height else it.width
            val height = if(degree == 90||degree==270) it.width else it.height
            callback?.onVideoCodecInfo(width,
                height,
                videoParam.frameRate,
                videoParam.bitRate)
        }
    }

    /**
     * ROTATION_0 maps to 90, ROTATION_90 to 0, ROTATION_180 to 270 and ROTATION_270 to 180. Any
     * other value gives -1, which updateVideoCodecInfo treats as unrotated.
     */
    private fun getPreviewDegree(rotation: Int): Int {
        if (rotation == Surface.ROTATION_0) {
            return 90
        } else if (rotation == Surface.ROTATION_90) {
            return 0
        } else if (rotation == Surface.ROTATION_180) {
            return 270
        } else if (rotation == Surface.ROTATION_270) {
            return 180
        }
        return -1
    }
}
