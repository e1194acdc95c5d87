/*
 * Drives a Camera2 preview that sends each frame both to a caller-supplied SurfaceTexture and to
 * an ImageReader whose data is passed to CameraInfoListener.onPreviewFrame. startPreview starts a
 * background HandlerThread and opens the camera on it. The onOpened callback builds a capture
 * session, and onConfigured starts a repeating preview request with autofocus and metering
 * settings. A one-permit semaphore is held from the open request until a device callback runs, so
 * closeCamera cannot tear down a half-opened device. stopPreview closes everything and ends the
 * thread, and switchCamera chains stop and start with the other of the two fixed camera ids.
 */
package com.renlania.live.camera

import android.content.Context
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.params.MeteringRectangle
import android.media.ImageReader
import android.os.Handler
import android.os.HandlerThread
import android.util.Size
import android.view.Surface
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit
import kotlin.math.abs

class CameraHelper(
    private val context: Context,
    private val previewViewSize: Size,
    private val cameraListener: CameraInfoListener
){
    /**
     * Set by updatePreviewSurface and only read when a session is built, so a texture given later
     * takes effect on the next camera open.
     */
    private var mSurfaceTexture: SurfaceTexture? = null
    private var mSurface: Surface? = null
    private var mImageReaderListener : ImageReaderAvailableListener? = null
    private var mImageReader: ImageReader? = null
    /**
     * Chosen in openCamera by getBestSupportedSize; when it is still null,
     * createCameraPreviewSession returns early and onCameraOpened is not reported.
     */
    private var mPreviewSize: Size? = null
    /**
     * Stays set after stopPreview, which is what lets switchCamera decide which camera to open
     * next.
     */
    private var mCameraId: String? = null
    /** Guards opening and closing of the camera.  */
    private val mCameraOpenCloseLock: Semaphore = Semaphore(1)
    private var mCameraDevice: CameraDevice? = null
    private var mBackgroundHandler: Handler? = null
    private var mBackgroundThread: HandlerThread? = null
    private var mCaptureSession: CameraCaptureSession? = null
    /**
     * Falls back to 0 when the characteristics lack SENSOR_ORIENTATION; getCameraOrientation uses
     * it to compute the display angle.
     */
    private var mSensorOrientation: Int = 0

    companion object {
        /**
         * Lists every SurfaceTexture output size the given camera reports, or an empty list when
         * it has no stream configuration map.
         */
        fun getSupportCameraSize(context: Context, cameraId: String): List<Size> {
            val result = ArrayList<Size>()
            val cameraManager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager

            val characteristics = cameraManager.getCameraCharacteristics(cameraId)
            val map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
            if (map != null) {
                val previewSizes = map.getOutputSizes(SurfaceTexture::class.java)
                result.addAll(previewSizes)
            }
            return result
        }

        const val CAMERA_ID_FRONT = "1"
        const val CAMERA_ID_BACK = "0"
    }

    /**
     * Each call creates and starts a new handler thread, so calls should alternate with
     * stopPreview; otherwise the earlier thread is left running unreferenced.
     */
    fun startPreview(cameraId: String, rotation: Int) {
        mBackgroundThread = HandlerThread("CameraBackground")
        mBackgroundThread?.start()
        mBackgroundHandler = Handler(mBackgroundThread!!.looper)

        openCamera(cameraId, rotation)
    }

    /**
     * The camera is closed before the thread quits. quitSafely still lets already queued callbacks
     * run, and join blocks the caller until the thread has ended.
     */
    fun stopPreview() {
        try {
            closeCamera()
            mBackgroundThread?.quitSafely()
            mBackgroundThread?.join()
            mBackgroundThread = null
            mBackgroundHandler = null
        } catch (e: Exception) {
            cameraListener.onCameraError(e)
        }
    }

    /**
     * Returns the id now opening, or null when the current id is neither constant; in that case
     * the preview stays stopped after stopPreview.
     */
    fun switchCamera(rotation: Int): String? {
        stopPreview()
        return if (CAMERA_ID_BACK == mCameraId) {
            startPreview(CAMERA_ID_FRONT, rotation)
            CAMERA_ID_FRONT
        } else if (CAMERA_ID_FRONT == mCameraId) {
            startPreview(CAMERA_ID_BACK, rotation)
            CAMERA_ID_BACK
        } else {
            null
        }
    }

    /**
     * Has no effect until a session has been built, because the listener only comes from
     * ImageSurfaceReader inside createCameraPreviewSession.
     */
    fun updatePushVideoDegree(rotateDegree: Int) {
        mImageReaderListener?.updateRotateDegree(rotateDegree)
    }

    fun updatePreviewSurface(surfaceTexture: SurfaceTexture) {
        mSurfaceTexture = surfaceTexture
    }

    /**
     * mCameraOpenCloseLock.acquire() -> mCameraOpenCloseLock.release()
     */
    private fun openCamera(cameraId: String, rotation: Int) {
        // Stored before any checks, so even a rejected id becomes the current one that
        // switchCamera later compares against.
        mCameraId = cameraId

        val cameraManager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        val cameraIdList = cameraManager.cameraIdList
        //判断当前手机是否支持 需要打开的cameraId
        if (cameraIdList.contains(cameraId).not()) {
            cameraListener.onCameraError(RuntimeException("cameraId is not in support cameraIdList"))
            return
        }
        val characteristics = cameraManager.getCameraCharacteristics(cameraId)
        mSensorOrientation = characteristics[CameraCharacteristics.SENSOR_ORIENTATION] ?: 0
        //选取最佳的 预览 宽-高
        characteristics[CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP]?.let {
            val previewSizes = it.getOutputSizes(SurfaceTexture::class.java)
            mPreviewSize = getBestSupportedSize(previewSizes.toList(), previewViewSize)
        }

        // The permit taken here is released in onOpened, onDisconnected or onError, or below when
        // openCamera throws. closeCamera() blocks on acquire until one of those callbacks has run,
        // so a close never overlaps an open still in progress.
        if (mCameraOpenCloseLock.tryAcquire(2500, TimeUnit.MILLISECONDS)) {
            try {
                cameraManager.openCamera(cameraId, object : CameraDevice.StateCallback() {
                    override fun onOpened(cameraDevice: CameraDevice) {
                        mCameraOpenCloseLock.release()
                        mCameraDevice = cameraDevice
                        createCameraPreviewSession()

                        mPreviewSize?.run {
                            //相机打开
                            cameraListener.onCameraOpened(
                                this,
                                getCameraOrientation(rotation, cameraId)
                            )
                        }
                    }

                    override fun onDisconnected(cameraDevice: CameraDevice) {
                        mCameraOpenCloseLock.release()
                        cameraDevice.close()
                        mCameraDevice = null
                        //相机关闭
                        cameraListener.onCameraClosed()
                    }

                    override fun onError(cameraDevice: CameraDevice, errorCode: Int) {
                        mCameraOpenCloseLock.release()
                        cameraDevice.close()
                        mCameraDevice = null
                        cameraListener.onCameraError(Exception("cameraError-code=$errorCode"))
                    }
                }, mBackgroundHandler)
            } catch (e: Exception) {
                mCameraOpenCloseLock.release()
                throw e
            }
        } else {
            cameraListener.onCameraError(RuntimeException("Time out waiting to lock camera opening."))
        }
    }

    /**
     * Picks the size whose pixel area is closest to the view's area, ignoring aspect ratio; the
     * strict less-than keeps the earliest size on ties. Example: for a 1080x1920 view (2073600
     * px), 1920x1080 gives a difference of 0 and beats 1280x720 with 1152000.
     */
    private fun getBestSupportedSize(sizes: List<Size>, previewViewSize: Size): Size {
        var defaultSize = sizes[0]
        var previewDisparity =
            abs((defaultSize.width * defaultSize.height) - (previewViewSize.width * previewViewSize.height))
        for (size in sizes) {
            val diparity = abs((size.width * size.height) - (previewViewSize.width * previewViewSize.height))
            if (diparity < previewDisparity) {
                previewDisparity = diparity
                defaultSize = size
            }
        }
        return defaultSize
    }

    private fun createCameraPreviewSession() {
        try {
            // The local copy of the nullable field lets the rest of the method use the size
            // without repeated null checks.
            val mPreviewSize = mPreviewSize ?: return
            // Sizing the texture buffer to the chosen preview size keeps the display output
            // matching the camera output.
            mSurfaceTexture?.setDefaultBufferSize(mPreviewSize.width, mPreviewSize.height)
            mSurface = Surface(mSurfaceTexture)

            // The returned pair supplies the reader whose surface becomes the second session
            // output, and the listener that updatePushVideoDegree later drives.
            ImageSurfaceReader.getImageReader(mCameraId ?: "", mPreviewSize, mBackgroundHandler) {
                cameraListener.onPreviewFrame(it)
            }.let {
                mImageReader = it.first
                mImageReaderListener = it.second
            }

            mCameraDevice?.createCaptureSession(listOf(mSurface, mImageReader?.surface),
                object : CameraCaptureSession.StateCallback() {
                    override fun onConfigured(cameraCaptureSession: CameraCaptureSession) {
                        // Any earlier session has its repeating request stopped before the field
                        // is replaced by the new one.
                        stopCaptureSession()
                        mCaptureSession = cameraCaptureSession
                        startAutoFocusPreview(true)
                    }

                    override fun onConfigureFailed(cameraCaptureSession: CameraCaptureSession) {
                        cameraListener.onCameraError(Exception("createCameraPreviewSession-configureFailed"))
                    }
                }, mBackgroundHandler
            )
        } catch (e: Exception) {
            cameraListener.onCameraError(e)
        }
    }

    /**
     * mCameraOpenCloseLock.acquire() -> mCameraOpenCloseLock.release()
     */
    private fun closeCamera() {
        try {
            mCameraOpenCloseLock.acquire()
            // Session, device and reader are released in that order while holding the permit, so
            // this cannot run between openCamera's request and its device callback.
            mCaptureSession?.close()
            mCaptureSession = null
            mCameraDevice?.close()
            mCameraDevice = null
            mImageReader?.close()
            mImageReader = null

            cameraListener.onCameraClosed()
        } catch (e: Exception) {
            cameraListener.onCameraError(e)
        } finally {
            mCameraOpenCloseLock.release()
        }
    }

    /**
     * 相机preview角度适应
     */
    private fun getCameraOrientation(rotation: Int, cameraId: String): Int {
        // For the four Surface.ROTATION_ values this gives 0, 90, 180 or 270. Any other value
        // keeps rotation * 90.
        var degrees = rotation * 90
        when (rotation) {
            Surface.ROTATION_0 -> degrees = 0
            Surface.ROTATION_90 -> degrees = 90
            Surface.ROTATION_180 -> degrees = 180
            Surface.ROTATION_270 -> degrees = 270
            else -> {}
        }
        // Example: front camera with sensor 270 at ROTATION_90 gives (360 - 360 % 360) % 360 = 0;
        // back camera with sensor 90 at ROTATION_0 gives (90 - 0 + 360) % 360 = 90.
        val result = if (CAMERA_ID_FRONT == cameraId) {
            (360 - (mSensorOrientation + degrees) % 360) % 360
        } else {
            (mSensorOrientation - degrees + 360) % 360
        }
        return result
    }

    /**
     * Builds a preview-template request, adjusts focus, mode and metering, then repeats it on the
     * current session until stopCaptureSession or close. It does nothing when no device is open.
     */
    private fun startAutoFocusPreview(continuousFocusVideo: Boolean) {
        val cameraDevice = mCameraDevice ?: return
        val manager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        val characteristics = manager.getCameraCharacteristics(cameraDevice.id)

        val captureRequest = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)

        //AF
        if (continuousFocusVideo) {
            getValidAFMode(
                characteristics,
                CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO
            )?.apply {
                captureRequest[CaptureRequest.CONTROL_AF_MODE] = this
            }
        }

        // The trigger is set to idle so the repeating request only runs the AF mode chosen above
        // and never starts a focus scan of its own.
        captureRequest[CaptureRequest.CONTROL_AF_TRIGGER] =
            CaptureRequest.CONTROL_AF_TRIGGER_IDLE
        captureRequest[CaptureRequest.CONTROL_MODE] = CaptureRequest.CONTROL_MODE_AUTO

        // Metering regions are only written when the camera reports at least one AF region, since
        // isMeteringSupport returns false for a missing key.
        if (isMeteringSupport(characteristics, true)) {
            captureRequest[CaptureRequest.CONTROL_AF_REGIONS] =
                arrayOf(MeteringRectangle(0, 0, 0, 0, 0))
        }

        //AE
        if (isMeteringSupport(characteristics, false)) {
            captureRequest[CaptureRequest.CONTROL_AE_REGIONS] =
                arrayOf(MeteringRectangle(0, 0, 0, 0, 0))
        }

        //预览
        mSurface?.apply {
            // Both the display surface and the reader surface are targets, so each repeating frame
            // reaches the screen and the frame callback.
            captureRequest.addTarget(this)
        }
        //推流视频数据
        mImageReader?.apply {
            captureRequest.addTarget(this.surface)
        }
        //发送预览请求
        mCaptureSession?.setRepeatingRequest(
            captureRequest.build(),
            null,
            mBackgroundHandler
        )
    }

    private fun stopCaptureSession() {
        mCaptureSession?.apply {
            stopRepeating()
            abortCaptures()
        }
    }

    /**
     * Returns the target mode when the camera supports it, otherwise the first supported mode. It
     * returns null when the list is missing or empty, in which case the caller leaves the
     * template's AF mode unchanged.
     */
    private fun getValidAFMode(
        cameraCharacteristics: CameraCharacteristics,
        targetMode: Int
    ): Int? {
        val supportModes =
            cameraCharacteristics[CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES]
                ?: IntArray(0)
        return when {
            supportModes.contains(targetMode) -> targetMode
            supportModes.isNotEmpty() -> supportModes.first()
            else -> null
        }
    }

    /**
     * Reports whether the maximum number of AF regions (focusArea true) or AE regions (false) is
     * above zero; a missing key counts as zero.
     */
    private fun isMeteringSupport(
        cameraCharacteristics: CameraCharacteristics,
        focusArea: Boolean
    ): Boolean {
        return if (focusArea) 0 < (cameraCharacteristics[CameraCharacteristics.CONTROL_MAX_REGIONS_AF]
            ?: 0) else 0 < (cameraCharacteristics[CameraCharacteristics.CONTROL_MAX_REGIONS_AE]
            ?: 0)
    }
}
