/*
 * Builds a live-streaming screen: a camera preview with a cover layout supplied by the subclass on
 * top, plus a LivePusher that streams to an RTMP path. Setup runs in onCreate when audio, camera
 * and storage permissions are already held, or after the permission prompt otherwise. startPusher,
 * stopPusher, switchCamera and prepareAudioFile all call through the nullable livePusher, so they
 * do nothing before initPusher has run. startPusher, stopPusher and releasePusher share the
 * isPushing flag, so a push is stopped only once. Pushing stops on every onPause, and the pusher
 * is released in onDestroy.
 */
package com.renlania.live.ui

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.renlania.live.LivePusher
import com.renlania.live.R
import com.renlania.live.camera.CameraHelper
import com.renlania.live.helper.OrientationHandler
import com.renlania.live.listener.OnLocalAudioPlayCallback
import com.renlania.live.param.AudioFileType
import com.renlania.live.param.AudioParam
import com.renlania.live.param.LocalFileAudioParam
import com.renlania.live.param.VideoParam
import com.renlania.live.stream.AudioExtStream
import com.renlania.live.stream.LocalFileAudioStream
import com.renlania.live.util.FileUtil

/**
 * Implements OnLocalAudioPlayCallback so the activity can be passed as the callback of
 * LocalFileAudioStream in prepareAudioFile.
 */
abstract class KidBaseLiveActivity: AppCompatActivity(), OnLocalAudioPlayCallback {

    companion object {
        private val TYPE_2K = Size(1920, 1080)
        private val TYPE_2_5K = Size(2560, 1440)
        private val TYPE_4K = Size(3840, 2160)
    }

    /**
     * Other code can read this flag, but only this class changes it: startPusher sets it, and
     * stopPusher and releasePusher clear it.
     */
    var isPushing = false
        private set
    private lateinit var ratioTextureView: RatioTextureView
    private var livePusher: LivePusher? = null
    /**
     * Stays null until prepareAudioFile has finished downloading its files.
     */
    internal var extAudioStream: AudioExtStream? = null

    private var orientationHandler: OrientationHandler? = null

    abstract fun getCoverLayoutId(): Int

    /**
     * When this returns true, initPusher starts an OrientationHandler that keeps the preview angle
     * in step with device rotation.
     */
    open fun enableOrientationCamera(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.statusBarColor = Color.WHITE

        // The light status bar flag exists only from API 23 (M), so older versions get just the
        // fullscreen layout flags.
        val visibility = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        } else View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.decorView.systemUiVisibility = visibility

        setContentView(R.layout.layout_base_live_activity)
        ratioTextureView = findViewById(R.id.id_live_texture_view)
        val coverContainer: FrameLayout = findViewById(R.id.id_live_root_view)

        // The cover layout is inflated and attached straight into the root container.
        LayoutInflater.from(this).inflate(getCoverLayoutId(), coverContainer)

        // All four permissions must be held; otherwise setup waits for the permission result.
        if (!checkPermission()) {
            val reqPermissions = arrayOf(
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            // onRequestPermissionsResult matches this same request code.
            ActivityCompat.requestPermissions(this, reqPermissions, 0x3E9)
        } else {
            initPusher()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            0x3E9 -> {
                // Checks the permissions actually held rather than reading grantResults; any
                // denial shows a toast and closes the screen.
                if (checkPermission()) {
                    initPusher()
                } else {
                    Toast.makeText(this, R.string.error_video_permission, Toast.LENGTH_SHORT).show()
                    finish()
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Pushing stops whenever the screen leaves the foreground, and startPusher must be called
        // again to resume.
        stopPusher()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops listening for rotation before the pusher is released.
        orientationHandler?.disable()
        releasePusher()
    }

    private fun checkPermission(): Boolean {
        val hasPermission = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.RECORD_AUDIO
        ) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.READ_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED
        return hasPermission
    }

    open fun initPusher() {
        if (enableOrientationCamera()) {
            // Shifts the reported angle by 90 degrees and wraps at 360: 0 gives 90, and 270 gives
            // 0.
            val cb: (orientation: Int) -> Unit = { degree ->
                val regularDegree = (degree + 90) % 360
                livePusher?.setPreviewDegree(regularDegree)
            }
            orientationHandler = OrientationHandler(this, cb)
            orientationHandler?.enable()
        }

        // init video param --> base 2K
        val videoSize = if (CameraHelper.getSupportCameraSize(this, "0")
                .contains(TYPE_2_5K)
        ) {
            // 2560x1440 is used only when camera "0" lists it among its supported sizes.
            TYPE_2_5K
        } else {
            TYPE_2K
        }

        val videoParam = VideoParam(
            videoSize.width,
            videoSize.height,
            "0"
        )
        val audioParam = AudioParam()
        // Width over height, for example 2560/1440 ≈ 1.78; RatioTextureView uses it to size the
        // preview.
        val ratio = videoSize.width * 1.0f / videoSize.height
        ratioTextureView.setRatio(ratio)
        // Created after the preview ratio is set, so the pusher is bound to a view already sized
        // for the chosen resolution.
        livePusher = LivePusher.create(this, videoParam, audioParam, ratioTextureView)
    }

    private fun releasePusher() {
        // Clearing the flag first means a later stopPusher does not call into the released pusher.
        isPushing = false
        livePusher?.release()
    }

    /**
     * prepare file for using
     */
    fun prepareAudioFile(fileList: List<String>,
                         loop: Boolean,
                         mixPercent: Int,
                         completeCallback: () -> Unit) {
        FileUtil.downloadFile(this, fileList) { map ->
            val localList = fileList.mapNotNull {
                map[it]
            }
            // local audio in file
            val localFileAudioParam = LocalFileAudioParam(
                true,
                loop,
                mixPercent,
                AudioFileType.WAV
            )
            extAudioStream = LocalFileAudioStream(
                localList,
                localFileAudioParam,
                this
            )
            // If no pusher was created, the stream is still stored but not attached.
            livePusher?.setExtAudioStream(extAudioStream!!)

            // Runs after the stream is attached, so the caller can start pushing with the mixed
            // audio.
            completeCallback()
        }
    }

    fun startPusher(rtmpPath: String) {
        // The flag is set before startPush is called, whether or not a pusher exists.
        isPushing = true
        livePusher?.startPush(rtmpPath) { errorTip ->
            lifecycleScope.launchWhenResumed {
                Toast.makeText(this@KidBaseLiveActivity, errorTip, Toast.LENGTH_SHORT).show()
            }
        }
    }

    fun stopPusher() {
        // Because of this guard, repeated stops, such as onPause after an explicit stop, do
        // nothing.
        if (isPushing) {
            isPushing = false
            livePusher?.stopPush()
        }
    }

    fun switchCamera() {
        livePusher?.switchCamera()
    }
}
