/*
 * Activity lifecycle callbacks that decide where the parenting reminder may appear. On creation, a
 * KidBaseActivity gets a reminder observer unless it is the launcher, chat or login screen.
 * Opening login removes the notice. While the chat activity is resumed, the notice is removed and
 * reminder processing is switched off, and pausing it switches processing back on.
 */
package com.lorlera.customapplication.parenting

import android.app.Activity
import android.os.Bundle

import androidx.fragment.app.FragmentManager

import com.lorlera.customapplication.modle.login.login.LoginActivity
import com.lorlera.customapplication.modle.splash.LauncherActivity
import com.quarinex.component.base.KidBaseActivity
import com.quarinex.component.lifecycle.KWBaseActivityLifecycle
import com.quarinex.component.lifecycle.delegate.IKWActivityDelegate
import com.quarinex.component.view.parenting.KwParentingReminderHelper
import com.quarinex.kidim.ui.buttlerask.ButtlerAskChatActivity

class KWParentingReminderLifecycle : KWBaseActivityLifecycle() {
    override fun cacheKey(): String? {
        return null
    }

    override fun createFragmentLifecycleCallbacks(): MutableList<FragmentManager.FragmentLifecycleCallbacks>? {
        return null
    }

    override fun createActivityDelegate(activity: KidBaseActivity?): IKWActivityDelegate? {
        return null
    }


    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        super.onActivityCreated(activity, savedInstanceState)
        // Activities that are not KidBaseActivity never get an observer, even if they pass
        // canShowParentingReminder.
        if (activity is KidBaseActivity) {
            if (canShowParentingReminder(activity)) {
                KwParentingReminderHelper.registerObserver(activity)
            }
        }
        // This check runs even for non-KidBaseActivity login screens, because it sits outside the
        // type check.
        if (isLoginActivity(activity)) {
            KwParentingReminderHelper.removeParentingNotice()
        }
    }

    override fun onActivityResumed(activity: Activity) {
        super.onActivityResumed(activity)
        if (isChatActivity(activity)) {
            KwParentingReminderHelper.removeParentingNotice()
            // Paired with onActivityPaused: processing stays off only while the chat screen is in
            // the foreground.
            KwParentingReminderHelper.canProcessReminder(false)
        }
    }

    override fun onActivityPaused(activity: Activity) {
        super.onActivityPaused(activity)
        if (isChatActivity(activity)) {
            KwParentingReminderHelper.canProcessReminder(true)
        }
    }



    private fun isChatActivity(activity: Activity): Boolean {
        // Matches the exact class name, so a subclass of the chat activity does not count as chat.
        return ButtlerAskChatActivity::class.java.name == activity.javaClass.name
    }


    private fun isLoginActivity(activity: Activity): Boolean {
        return LoginActivity::class.java.name == activity.javaClass.name
    }

    /**
     * All three checks compare exact class names, so subclasses of these screens still get the
     * reminder.
     */
    private fun canShowParentingReminder(activity: Activity): Boolean {
        // 闪屏页、会话页、登录页不显示育儿提醒
        return activity.javaClass.name != LauncherActivity::class.java.name
                && !isChatActivity(activity)
                && !isLoginActivity(activity)
    }
}
