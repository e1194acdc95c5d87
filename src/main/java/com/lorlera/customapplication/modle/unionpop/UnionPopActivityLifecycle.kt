package com.lorlera.customapplication.modle.unionpop

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.lorlera.customapplication.modle.main.activity.HomeActivity
import com.lorlera.customapplication.modle.unionpop.dialog.UnionPopDialogBottom
import com.lorlera.customapplication.modle.unionpop.dialog.UnionPopDialogMiddle
import com.lorlera.customapplication.modle.unionpop.dialog.UnionPopDialogTop
import com.lorlera.customapplication.modle.unionpop.model.UnionPopMsg
import com.lorlera.customapplication.modle.unionpop.model.UnionPopQueryResult
import com.lorlera.customapplication.modle.unionpop.service.UnionPopService
import com.quarinex.component.function.net.KWServiceGenerator
import com.quarinex.component.internal.KWInternal
import com.quarinex.component.lifecycle.KWBaseActivityLifecycleAdapter
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object UnionPopActivityLifecycle : KWBaseActivityLifecycleAdapter() {

    /**
     * Weak so the home screen can still be collected after it is destroyed; only ever set from
     * onActivityCreated for a HomeActivity.
     */
    private var mainActivity: WeakReference<Activity>? = null

    private var currentActivityRef: WeakReference<Activity>? = null

    /** A pop is up: the next is asked for once it has closed (clicked, or its time was up). */
    private var popUp = false

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        super.onActivityCreated(activity, savedInstanceState)
        if (activity is HomeActivity) {
            mainActivity = WeakReference(activity)
            askPops(activity)
        }
    }

    /**
     * While the home runs: the CMS's pop config (loopTime in seconds; the day's windows as "HH:mm:ss", none means all
     * day), then every loopTime, within a window and while no pop is up, the user's pop for this app.
     */
    private fun askPops(home: HomeActivity) = home.lifecycleScope.launch {
        popUp = false
        val service = KWServiceGenerator.createService(UnionPopService::class.java)
        val cms = try { service.unionPopCms().data } catch (e: Exception) { null } ?: return@launch
        while (true) {
            val now = SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(Date())
            val times = cms.timeList.orEmpty()
            if (!popUp && (times.isEmpty() || times.any { now >= it.popStartTime.orEmpty() && now <= it.popEndTime.orEmpty() })) {
                val params = mapOf("appCode" to KWInternal.getInstance().appProxy.appCode)
                try { service.queryPop(params).content?.result } catch (e: Exception) { null }?.let { show(home, service, it) }
            }
            delay(cms.loopTime * 1000L)
        }
    }

    /**
     * The pop in the dialog of its template (1 top, 3 bottom, else middle) over the showing screen (none while the app is
     * in the background: the server keeps a pop until it is clicked); a click is reported.
     */
    private fun show(home: HomeActivity, service: UnionPopService, pop: UnionPopQueryResult) {
        val screen = (getShowingActivity() as? FragmentActivity)?.takeIf { !it.supportFragmentManager.isStateSaved } ?: return
        val dialog = when (pop.templateId) {
            "1" -> UnionPopDialogTop()
            "3" -> UnionPopDialogBottom()
            else -> UnionPopDialogMiddle()
        }
        dialog.msg = Gson().fromJson(pop.msgContent, UnionPopMsg::class.java)
        dialog.countDownDismiss = { popUp = false }
        dialog.clickReport = {
            popUp = false
            home.lifecycleScope.launch { try { service.clickReport(mapOf("id" to pop.id.orEmpty())) } catch (e: Exception) { } }
        }
        popUp = true
        dialog.show(screen.supportFragmentManager, "unionPop")
    }

    override fun onActivityResumed(activity: Activity) {
        // Holds whichever activity resumed last; never cleared on pause, so callers must rely on
        // the finishing and destroyed checks below.
        currentActivityRef = WeakReference(activity)
    }

    fun getShowingActivity(): Activity? {
        // Returns null once the last resumed activity is gone, finishing or destroyed.
        return currentActivityRef?.get()?.takeIf { !it.isFinishing && !it.isDestroyed }
    }

    fun getHomeActivity(): HomeActivity? {
        return mainActivity?.get()?.takeIf {
            !it.isFinishing && !it.isDestroyed && it is HomeActivity
        } as? HomeActivity
    }
}
