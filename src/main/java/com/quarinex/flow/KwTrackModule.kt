/*
 * Holds the shared configuration and session state for event tracking, and builds that state once
 * from a Builder. At construction it assigns a session id and fills the display, version and
 * device fields. It then opens the Room database and, on an IO coroutine, asks the track worker
 * and then the exposure worker to post their stored history. Last, it binds a lifecycle callback
 * that renews the session. beginTracker and beginExposure return new objects, and these share the
 * module's single track and exposure workers. The view hooks forward touch, layout and focus
 * events to an exposure trigger only after checking window focus and the exposure switch or
 * session id.
 */
package com.quarinex.flow

import android.app.Application
import android.content.pm.PackageManager
import android.os.Build
import android.view.MotionEvent
import android.view.View
import androidx.room.Room
import com.quarinex.component.function.statisticsnew.IKwExposureTrigger
import com.quarinex.component.function.statisticsnew.IKwTrackModule
import com.quarinex.component.function.statisticsnew.IKwTracker
import com.quarinex.component.internal.KWInternal
import com.quarinex.flow.db.KwTrackDatabase
import com.quarinex.flow.exposure.KwExposureTrigger
import com.quarinex.flow.exposure.KwExposureWorker
import com.quarinex.flow.track.KwTrackImpl
import com.quarinex.flow.track.KwTrackWorker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class KwTrackModule(builder: Builder) : IKwTrackModule {

    companion object {
        const val TYPE_PAGE = "10000"
        const val TYPE_CLICK = "20000"
        const val TYPE_EXPOSURE = "80000"

        const val DB_NAME = "db_track"
        const val TRACK_TABLE_NAME = "track_table"
        const val EXPOSURE_TABLE_NAME = "exposure_table"

        const val ANDROID = "android"

        const val TIMESTAMP = 1569859200000L

        /**
         * 曝光事件：
         *      true：批量发送
         *      false：实时发送
         */
        const val EXPOSURE_BATCH_POST = false

        /**
         * view 曝光阈值
         */
        const val VIEW_DIM_THRESHOLD = 0.80f

        /**
         * 最小曝光时间阈值，单位毫秒。
         * 曝光时间小于该值，不记录。
         */
        const val EXPOSURE_TIME_THRESHOLD = 400L

        /**
         * 最大曝光时间阈值，单位毫秒。
         * 曝光时间大于该值，处理为该值大小。
         */
        const val EXPOSURE_MAX_TIME_THRESHOLD = 60L * 60 * 1000
        /**
         * 曝光总开关的默认值。
         */
        const val EXPOSURE_SWITCH = false
        /**
         * Negative integer keys, kept apart from the page, click and exposure type codes above.
         */
        const val VIEW_TAG_UNIQUE_NAME = -100001
        const val VIEW_TAG_PARAM = -100002
        const val VIEW_HOOK_TAG = -100003
    }

    val application = builder.application
    /**
     * Stays null when no Application was given, because the database is only built inside the
     * application block of init.
     */
    var trackDb: KwTrackDatabase? = null

    var platformId = builder.platformId
    var appId = builder.appId
    var guid = builder.guid
    var downChannel = builder.downChannel
    var debug = builder.debug

    /**
     * These three device fields are filled by buildField and stay null without an Application.
     */
    var display: String? = null
    var deviceType: String? = null
    var appVersion: String? = null

    var exposureSwitch = builder.exposureSwitch
    var batchExposure = builder.batchExposure
    var viewDimThreshold = builder.viewDimThreshold
    var exposureThreshold = builder.exposureThreshold
    var maxExposureThreshold = builder.maxExposureThreshold

    /**
     * Assigned first thing in init, so postHistoryInDb and the view hooks can read it without an
     * uninitialized-property exception.
     */
    lateinit var sessionId: String
    /**
     * Only refreshPvId changes this value; refreshing the session leaves it unchanged.
     */
    var pvId: String? = null
    var sourceId: String? = null
    var sourceParam: Map<String, String>? = null


    private var trackWorker: KwTrackWorker = KwTrackWorker(this)

    private var exposureWorker: KwExposureWorker = KwExposureWorker(this)

    init {
        // This must run before postHistoryInDb, which reads sessionId.
        refreshSessionId()
        application?.apply {
            buildField(this)
            trackDb =
                Room.databaseBuilder(this, KwTrackDatabase::class.java, DB_NAME)
                    .build()
            // This call comes after trackDb is assigned, because the workers post history from the
            // database.
            postHistoryInDb()
            bindLifeRecycle(this)
        }
        KwTrackUtils.debug = builder.debug
    }

    private fun buildField(application: Application) {
        val resources = application.resources
        val displayMetrics = resources.displayMetrics
        // A 1080 by 2340 screen gives "1080*2340".
        display = displayMetrics.widthPixels.toString() + "*" + displayMetrics.heightPixels
        // A PackageManager.NameNotFoundException from this lookup is not caught, so it would abort
        // construction.
        appVersion = application.packageManager.getPackageInfo(
            application.packageName,
            PackageManager.GET_CONFIGURATIONS
        ).versionName

        val brand = Build.BRAND
        val model = Build.MODEL
        // The fallback value is used only when both brand and model are blank. If only the brand
        // is blank, the result is "-" followed by the model.
        deviceType = if (brand.isNullOrBlank() && model.isNullOrBlank()) {
            ANDROID
        } else {
            (Build.BRAND + "-" + Build.MODEL)
        }
    }

    private fun postHistoryInDb() {
        // Posting is skipped only when the exposure switch is off and the session id is blank.
        val postSwitch = exposureSwitch || sessionId.isNotBlank()
        if (!postSwitch) {
            return
        }

        // The two workers run one after the other in the same coroutine, so exposure history is
        // posted only after track history finishes.
        GlobalScope.launch(Dispatchers.IO) {
            trackWorker.postHistoryInDb()
            exposureWorker.postHistoryInDb()
        }
    }

    private fun bindLifeRecycle(application: Application) {
        // Coming back after more than 30 minutes in the background starts a new session and clears
        // the source.
        KwPeriodHelper().bindActivityLifeRecycle(application, callBack = {
            refreshSessionId()
        })
    }

    /**
     * When appId is "2", an employee id of 42 gives "gh-42". Other apps use trackUid and fall back
     * to uid. Any missing account or id gives "0".
     */
    fun fetchUid(): String {
        return if (appId == "2") {
            KWInternal.getInstance().authAccount?.empId?.let {
                "gh-$it"
            }
        } else {
            KWInternal.getInstance().authAccount?.trackUid ?: KWInternal.getInstance().authAccount?.uid
        } ?: "0"
    }

    /**
     * Network class "4G" and operator "X" give "4G-X". If either value is null or blank, the code
     * keeps the class when it is non-null, even if blank, and otherwise uses the operator. With no
     * Application, the result is null.
     */
    fun fetchNetType(): String? {
        var type: String? = null
        application?.apply {
            type = KwTrackUtils.getNetWorkClass(this)
            val operator = KwTrackUtils.getNetworkOperatorName(this)
            type = if (type.isNullOrBlank() || operator.isNullOrBlank()) {
                type ?: operator
            } else {
                type + "-" + operator

            }
        }
        return type
    }

    fun fetchCoordinate(): String? {
        // Only the two coordinate keys are kept. A null proxy or a null location map makes this
        // value null.
        val extendLogMap =
            KWInternal.getInstance().appProxy?.getLocationRightNow()?.filter {
                it.key == "key_longitude" || it.key == "key_latitude"
            }

        if (extendLogMap.isNullOrEmpty()) {
            return null
        }

        val longitude = extendLogMap["key_longitude"]
        val latitude = extendLogMap["key_latitude"]

        return if (longitude.isNullOrEmpty() || latitude.isNullOrEmpty()) {
            null
        } else {
            // Longitude 116.3 and latitude 39.9 give "116.3_39.9".
            longitude + "_" + latitude
        }
    }

    /**
     * The source is cleared along with the session, so a new session never carries the previous
     * source. Init, the lifecycle callback and updateSourceId all call this method.
     */
    private fun refreshSessionId() {
        sourceId = null
        sourceParam = null
        sessionId = KwTrackUtils.createUniqueId()
    }

    fun refreshPvId() {
        pvId = KwTrackUtils.createUniqueId()
    }

    /**
     * A null sourceId is ignored. A different id or a param map that is not equal starts a new
     * session and then stores the pair. The same id with an equal map changes nothing.
     */
    fun updateSourceId(sourceId: String?, sourceParam: Map<String, String>?) {
        sourceId?.let {
            // Map comparison uses equals, so two maps with the same entries count as unchanged.
            if (it != this.sourceId || sourceParam != this.sourceParam) {
                refreshSessionId()
                this.sourceId = it
                this.sourceParam = sourceParam
            }
        }
    }

    override fun fetchSessionId(): String = sessionId

    override fun fetchSourceId(): String? = sourceId

    override fun fetchSourceParam(): Map<String, String>? = sourceParam

    /**
     * Each call returns a new tracker, but every tracker writes through the same trackWorker.
     */
    override fun beginTracker(): IKwTracker {
        return KwTrackImpl(this, trackWorker)
    }

    override fun beginExposure(): IKwExposureTrigger {
        return KwExposureTrigger(exposureWorker, this)
    }

    override fun dispatchTouchEvent(
        trigger: IKwExposureTrigger?,
        rootView: View,
        ev: MotionEvent
    ): Boolean {
        // Without window focus, touches are neither counted nor consumed.
        if (!rootView.hasWindowFocus()) return false
        if ((exposureSwitch) && sessionId.isNotBlank()) {
            // A null trigger yields false, so the event is reported as not handled.
            return trigger?.dispatchTouchEvent(rootView, ev) ?: false
        }
        return false
    }

    override fun onLayout(
        trigger: IKwExposureTrigger?,
        rootView: View,
        changed: Boolean,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int
    ) {
        // Layout passes are ignored while the window lacks focus.
        if (!rootView.hasWindowFocus()) return
        if (!(exposureSwitch || sessionId.isBlank())) {
            return
        }

        trigger?.onLayout(rootView)
    }

    override fun onWindowFocusChanged(
        trigger: IKwExposureTrigger?,
        rootView: View,
        hasWindowFocus: Boolean
    ) {
        if (!((exposureSwitch) || sessionId.isBlank())) return
        // Unlike the touch and layout hooks, this method does not check window focus, so the
        // trigger also learns when focus is lost.
        trigger?.onWindowFocusChanged(rootView, hasWindowFocus)
    }

    /**
     * Collects settings with chained setters; each setter returns this Builder. The exposure
     * defaults come from the companion constants.
     */
    class Builder {
        var application: Application? = null
        var platformId: String? = null
        var appId: String? = null
        var guid: String? = null
        var downChannel: String? = null
        var debug: Boolean = false
        var exposureSwitch: Boolean = false
        var batchExposure: Boolean = EXPOSURE_BATCH_POST
        var viewDimThreshold: Float = VIEW_DIM_THRESHOLD
        var exposureThreshold: Long =
            EXPOSURE_TIME_THRESHOLD
        var maxExposureThreshold: Long =
            EXPOSURE_MAX_TIME_THRESHOLD

        /**
         * 设置唯一application
         */
        fun application(application: Application) =
            apply { this.application = application }

        /**
         * 设置平台id
         */
        fun platformId(platformId: String) = apply { this.platformId = platformId }

        /**
         * 设置应用app id
         */
        fun appId(appId: String) = apply { this.appId = appId }

        /**
         * 设置guid
         */
        fun guid(guid: String) = apply { this.guid = guid }

        /**
         * 设置下发的渠道
         */
        fun downChannel(channel: String?) = apply { this.downChannel = channel }


        /**
         * 设置是否 debug。
         */
        fun debug(debug: Boolean) = apply { this.debug = debug }


        /**
         * 是否开启曝光开关
         */
        fun exposureSwitch(exposureSwitch: Boolean) =
            apply { this.exposureSwitch = exposureSwitch }


        /**
         * 是否开启曝光批量提交
         */
        fun batchExposure(batch: Boolean) = apply { this.batchExposure = batch }


        /**
         * 设置 view 曝光占比阈值，默认 0.8f
         */
        fun viewDimThreshold(viewDim: Float) = apply { this.viewDimThreshold = viewDim }


        /**
         * 设置曝光最小阈值，单位毫秒。
         * 曝光少于该阈值不会被记录，默认 400。
         */
        fun exposureTimeThreshold(threshold: Long) =
            apply { this.exposureThreshold = threshold }


        /**
         * 设置曝光最大阈值，单位毫秒。
         * 最大曝光时间，超过该值，以该值为最大曝光时间，默认 3600000。
         */
        fun exposureMaxTimeThreshold(threshold: Long) =
            apply { this.maxExposureThreshold = threshold }


        /**
         * The asserts require a view ratio between 0 and 1, a positive minimum time and a maximum
         * above it, for example 400 and 3600000. They also require a non-empty appId and
         * platformId. Kotlin's assert only takes effect when JVM assertions are enabled.
         */
        fun build(): IKwTrackModule {
            assert(viewDimThreshold in 0.0f..1.0f)
            assert(exposureThreshold > 0)
            assert(maxExposureThreshold > exposureThreshold)
            assert(!appId.isNullOrEmpty())
            assert(!platformId.isNullOrEmpty())
            return KwTrackModule(this)
        }
    }

}
