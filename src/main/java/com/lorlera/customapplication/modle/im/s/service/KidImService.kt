/*
 * Receives decoded socket push messages and turns each kind into feedback for the user.
 * kwRegisterMapping tells the base service which class each business key (103, 107, 108, 111, 112)
 * decodes into, and outExecue then dispatches on the runtime type of what it receives. Depending
 * on the type, it shows a notice, posts an event-bus event or LiveData result, vibrates, plays
 * audio or opens a screen. Preference flags gate the socket itself and the reporting of socket
 * logs, and onAbort clears the stored uid.
 */
package com.lorlera.customapplication.modle.im.s.service

import android.annotation.SuppressLint
import android.text.TextUtils

import com.lorlera.customapplication.common.AppContextWrapper
import com.lorlera.customapplication.common.SharePreferenceUtil
import com.lorlera.customapplication.modle.im.cons.ImConfig
import com.lorlera.customapplication.modle.im.s.model.ImResponse103
import com.lorlera.customapplication.modle.im.s.model.ImResponse107
import com.lorlera.customapplication.modle.im.s.model.ImResponse108
import com.lorlera.customapplication.modle.im.s.model.ImResponse111
import com.lorlera.customapplication.modle.im.s.model.ImResponse112
import com.lorlera.customapplication.ui.childbutler.RKAudioManager
import com.lorlera.customapplication.ui.childbutler.RKGrabBillPushEvent
import com.lorlera.customapplication.ui.childbutler.RKGrabBillPushResultEvent
import com.lorlera.customapplication.ui.childbutler.RKGrabPregnantBillPushEvent
import com.lorlera.customapplication.ui.cloudservice.activity.CloudServiceActivity
import com.lorlera.customapplication.util.RKGlobalLiveDataUtil
import com.quarinex.component.eventbus.Events
import com.quarinex.component.function.ai.KWNotifyUtil
import com.quarinex.component.model.KwCloudServiceNotice
import com.quarinex.component.util.ActivityUtils
import com.quarinex.component.util.KWLogUtils
import com.quarinex.kidim.base.bridge.open.KidImBaseService
import com.quarinex.kidim.chat.ChatManager
import com.quarinex.kidim.monitor.service.MonitorHelper
import com.quarinex.kidsocket.http.HttpConvert
import com.quarinex.kidsocket.utils.Utils
import com.quarinex.statistics.util.AndroidUtil

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

/**
 * 描述: 自定义推送
 */
@SuppressLint("CheckResult")
class KidImService : KidImBaseService() {

    /**
     * Super runs first, and a null message stops there. Branches 103, 107, 108 and 112 pass
     * businessKey.hashCode() to generateNoticeMessage; Kotlin's nullable hashCode gives 0 when
     * content or businessKey is null, so all such messages pass 0.
     */
    override fun outExecue(`object`: Any?) {
        super.outExecue(`object`)
        if (`object` == null) {
            return
        }
        // Any Throwable from field access, UI calls or posting is caught below and logged rather
        // than propagated.
        try {
            if (`object` is ImResponse103) {
                KWLogUtils.i("收到103 管家接单提醒 " + `object`.content?.orderNo)
                val res = generateNoticeMessage(
                    `object`.content?.ptitle, `object`.content?.ppushContent,
                    `object`.content?.pjumpUrl, `object`.content?.businessKey.hashCode()
                )
                // A false result posts RKGrabBillPushEvent with the order number (null if content
                // is missing); a true result starts RKAudioManager audio 1000 ms later on the main
                // thread.
                if (!res) {
                    Events.post(RKGrabBillPushEvent(`object`.content?.orderNo))
                } else {
                    // The returned Disposable is dropped, which the class-level CheckResult
                    // suppression allows, and the empty error lambda swallows any failure from
                    // startAudio.
                    Observable.timer(1000, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ RKAudioManager.getInstance().startAudio() }, {})

                }
            } else if (`object` is ImResponse107) {
                KWLogUtils.i("收到107 管家抢单成功提醒")
                //状态广播
                generateNoticeMessage(
                    `object`.content?.ptitle,
                    `object`.content?.ppushContent,
                    `object`.content?.pjumpUrl, `object`.content?.businessKey.hashCode()
                )
                // postValue works from any thread and delivers on the main thread, keeping only
                // the latest value if several arrive before delivery; success carries the jump URL
                // and order number.
                RKGlobalLiveDataUtil.getInstance().butlerPushResultLiveData.postValue(
                    RKGrabBillPushResultEvent(
                        true, `object`.content?.pjumpUrl, `object`.content?.orderNo
                    )
                )
            } else if (`object` is ImResponse108) {
                KWLogUtils.i("收到108 管家抢单失败提醒")
                // The failure goes to the same LiveData as 107, with success false and a null URL,
                // so observers tell the two apart by the flag.
                generateNoticeMessage(
                    `object`.content?.ptitle, `object`.content?.ppushContent,
                    `object`.content?.pjumpUrl, `object`.content?.businessKey.hashCode()
                )
                //状态广播
                RKGlobalLiveDataUtil.getInstance().butlerPushResultLiveData.postValue(
                    RKGrabBillPushResultEvent(
                        false, null, `object`.content?.orderNo
                    )
                )
            } else if (`object` is ImResponse111) {
                // Elvis binds tighter than <=, so this reads (countDownTime ?: 0) <= 0: missing
                // content or a countdown such as 0 or -5 drops the message, while 30 goes on.
                if (`object`.content?.countDownTime ?: 0 <= 0) {
                    return
                }

                // Nothing is shown while the top activity's name contains KfChatActivity.
                val taskTopActivityName =
                    ActivityUtils.getTopActivityName(this)
                if (taskTopActivityName.contains("KfChatActivity")) {
                    return
                }

                KWNotifyUtil.kwOpenVibrateAsync(
                    AppContextWrapper.getAppContextWrapper().getAppContext(), 1000
                )
                // The top activity is read again after vibrating; on the Flutter cloud-service
                // page an event is posted instead of opening CloudServiceActivity with the whole
                // message.
                val topActivityName = ActivityUtils.getTopActivityName(this)
                if (topActivityName.contains("FlutterCloudServiceOnlinePage")) {
                    Events.post(KwCloudServiceNotice())
                } else {
                    CloudServiceActivity.openActivity(this, `object`)
                }

            } else if (`object` is ImResponse112) {//专家
                KWLogUtils.i("收到112 专家咨询 " + `object`.content?.orderNo)
                KWNotifyUtil.kwOpenVibrateAsync(
                    AppContextWrapper.getAppContextWrapper().getAppContext(), 1000L
                )
                val res = generateNoticeMessage(
                    `object`.content?.ptitle, `object`.content?.ppushContent,
                    `object`.content?.pjumpUrl, `object`.content?.businessKey.hashCode()
                )
                if (!res) {
                    Events.post(RKGrabPregnantBillPushEvent(`object`.content?.orderNo))
                } else {
                    Observable.timer(1000, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ RKAudioManager.getInstance().startAudio() }, {})
                }

            }
        } catch (throwable: Throwable) {
            KWLogUtils.e("解析订阅消息异常", throwable)
        }

    }

    /**
     * Super registers its mappings first, so a matching key from super is overwritten by these
     * puts; a null map is left untouched.
     */
    override fun kwRegisterMapping(map: MutableMap<String, Class<*>?>?) {
        super.kwRegisterMapping(map)
        map?.let {
            it["103"] = ImResponse103::class.java //管家接单
            it["107"] = ImResponse107::class.java
            it["108"] = ImResponse108::class.java
            it["111"] = ImResponse111::class.java
            it["112"] = ImResponse112::class.java //专家咨询
        }
    }


    override fun onAbort() {
        super.onAbort()
        SharePreferenceUtil(applicationContext).uid = ""
    }

    override fun isProtectedService(): Boolean {
        return true
    }

    /** The socket's log goes to the monitor server while the app's config lets it (AndroidSocketLogReportEnable). */
    override fun kwReportLog(msg: String?) {
        // Preferences are read on every call, so a changed flag applies to the next message;
        // TextUtils.isEmpty also skips null messages.
        val prefs = SharePreferenceUtil(applicationContext)
        if (prefs.androidSocketLogReportEnable && !TextUtils.isEmpty(msg)) {
            val versionCode = packageManager.getPackageInfo(packageName, 0).versionCode.toString()
            // The first argument is true when the app is not in the background.
            MonitorHelper.reportToServer(!ChatManager.getInstance().kwimActivityLifecycleCallbacks.isAppOnBackGround,
                HttpConvert.convertScheme(ImConfig.MONITOR_URL, true), msg, prefs.empleeNo,
                AndroidUtil.getNetType(applicationContext), versionCode, Utils.getProvidersName(applicationContext))
        }
    }

    override fun kwSocketEnable(): Boolean {
        // Read fresh from preferences each time the base service asks.
        return SharePreferenceUtil(applicationContext).androidSocketEnable
    }
}
