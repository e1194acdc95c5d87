/*
 * A singleton that shows a reminder box at the top of an activity's content frame.
 * hasReminderLiveData decides whether the box is added or removed, and the unread LiveData toggles
 * its red dot. registerObserver binds both to a KidBaseActivity; other activities get no
 * observers. processParentingReminder queries the service in the background and posts the result.
 * canReminderView gates both new notices and creating the view.
 */
package com.quarinex.component.view.parenting

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.lifecycle.MutableLiveData

import com.quarinex.component.R
import com.quarinex.component.base.KidBaseActivity
import com.quarinex.component.function.net.KWServiceGenerator
import com.quarinex.component.internal.KWInternal

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object KwParentingReminderHelper {
    /**
     * Internal so other code in the module can post to or read it. Its observers add or remove the
     * box.
     */
    internal val hasReminderLiveData = MutableLiveData(false)
    private val unReadParentingNoticeLiveDate = MutableLiveData(false)
    /**
     * Gates updates and view creation only. Removal still runs while disabled.
     */
    private var canReminderView: Boolean = true
    private const val PARENTING_HOME = "https://w.shop.example/baby-care-assistant/rkhy?cmd=share&sharetype=0"

    /**
     * 是否可以显示播报盒子的 view
     */
    fun canProcessReminder(enable: Boolean) {
        canReminderView = enable
    }

    /**
     * 通知有更新
     */
    fun updateParentingNoticeState(hasUnReadNotice: Boolean) {
        if (canReminderView) {
            unReadParentingNoticeLiveDate.postValue(hasUnReadNotice)
            // value may lag behind values that were posted but not yet delivered, so a true may be
            // posted twice.
            if (hasUnReadNotice && hasReminderLiveData.value != true) {
                hasReminderLiveData.postValue(true)
            }
        }
    }

    /**
     * 移除通知
     */
    fun removeParentingNotice() {
        // Clears both flags. Through the observers, this removes the box from every registered
        // activity that still has one.
        hasReminderLiveData.postValue(false)
        unReadParentingNoticeLiveDate.postValue(false)
    }

    /**
     * 注册observer
     */
    fun registerObserver(activity: Activity) {
        // The activity is the lifecycle owner, so these observers are dropped when it is
        // destroyed.
        if (activity is KidBaseActivity) {
            unReadParentingNoticeLiveDate.observe(activity, {
                // A null value is treated as no unread notice.
                showRemindRedDot(activity, it ?: false)
            })

            hasReminderLiveData.observe(activity, { needRemind ->
                showReminder(activity, needRemind)
            })
        }
    }

    /**
     * 拉取育儿灯数据
     */
    fun processParentingReminder() {
        // Runs in GlobalScope, not bound to any activity, so the result is posted even after the
        // caller is gone.
        GlobalScope.launch(Dispatchers.IO) {
            var hasResult = false
            try {
                val mapParams: MutableMap<String, String> = HashMap()
                // When no account is present, an empty uid is still sent rather than skipping the
                // request.
                val uid = KWInternal.getInstance().authAccount?.uid ?: ""
                mapParams["uid"] = uid
                val service = KWServiceGenerator.createService(KwParentingService::class.java)
                val parentingResponseModel = service.queryParentingStatus(mapParams)
                parentingResponseModel?.let {
                    hasResult = parentingResponseModel.hasOrderProcess()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            withContext(Dispatchers.Main) {
                hasReminderLiveData.postValue(hasResult)
            }
        }
    }

    /**
     * 显示或者移除 播报盒子
     */
    internal fun showReminder(activity: Activity, isShow: Boolean) {
        if (isShow) {
            // Checking for an existing view by id keeps each activity to one box.
            if (activity.findViewById<View>(R.id.parenting_reminder_view) == null) {
                if (!canReminderView) {
                    return
                }
                val rootFrameLayout: FrameLayout? = activity.findViewById(android.R.id.content)
                val reminderView = KwParentingReminderView(activity).apply {
                    id = R.id.parenting_reminder_view
                    // The dot is set from the current value because the unread observer may have
                    // fired before this view existed.
                    showReminderRedDot(unReadParentingNoticeLiveDate.value ?: false)

                    // Dismissing and clicking both clear the notice. That posts false and the box
                    // is then removed by the observer, not directly here.
                    setRemoveCallback {
                        removeParentingNotice()
                    }
                    setViewClick {
                        removeParentingNotice()
                        KWInternal.getInstance().appProxy.openCmdOrH5(activity, PARENTING_HOME)
                    }
                }

                // Added to the content FrameLayout at full width and wrapped height. If the frame
                // is missing, nothing is added.
                rootFrameLayout?.addView(reminderView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            }
        } else {
            removeReminder(activity)
        }
    }

    private fun removeReminder(activity: Activity) {
        // Removal is skipped for finishing or destroyed activities.
        if (!activity.isFinishing && !activity.isDestroyed) {
            val exposeView: View? = activity.findViewById(R.id.parenting_reminder_view)
            val rootFrameLayout: FrameLayout? = activity.findViewById(android.R.id.content)
            if (exposeView != null && rootFrameLayout != null) {
                rootFrameLayout.removeView(exposeView)
            }
        }
    }

    internal fun showRemindRedDot(activity: Activity, show: Boolean) {
        val exposeView = activity.findViewById<View>(R.id.parenting_reminder_view)
        // The type check also covers the case where no box is present, when nothing is changed.
        if (exposeView != null && exposeView is KwParentingReminderView) {
            exposeView.showReminderRedDot(show)
        }
    }

}
