package com.quarinex.flow.exposure

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.quarinex.component.function.statisticsnew.IKwExposureTrigger
import com.quarinex.flow.KwTrackModule

/**
 * Watches the views that a tracker marked for exposure under one root view. A marked view counts as
 * seen from the check that finds it visible past the module's dimension threshold until the check
 * that no longer does (or the window loses focus). A sighting shorter than the module's exposure
 * threshold is dropped, a longer one is capped at its maximum. Sightings are posted at once, or on
 * loss of focus when the module posts exposures in batches.
 */
class KwExposureTrigger(private val exposureWorker: KwExposureWorker, private val trackModule: KwTrackModule) :
    IKwExposureTrigger {

    private class Sighting(val factory: () -> KwExposureModel, val start: Long)

    private val showing = LinkedHashMap<String, Sighting>()
    private val seen = ArrayList<KwExposureModel>()
    private val hooker = KwExposureHooker { check(it) }

    override fun onLayout(rootView: View) {
        check(rootView)
    }

    override fun onWindowFocusChanged(rootView: View, hasWindowFocus: Boolean) {
        if (hasWindowFocus) {
            check(rootView)
        } else {
            val now = System.currentTimeMillis()
            showing.keys.toList().forEach { end(it, now) }
            post()
        }
    }

    override fun dispatchTouchEvent(rootView: View, ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_UP || ev.actionMasked == MotionEvent.ACTION_CANCEL) {
            check(rootView)
        }
        return false
    }

    private fun check(rootView: View) {
        val visible = LinkedHashMap<String, View>()
        collect(rootView, rootView, visible)
        val now = System.currentTimeMillis()
        showing.keys.filter { it !in visible }.forEach { end(it, now) }
        for ((name, view) in visible) {
            if (name !in showing) {
                @Suppress("UNCHECKED_CAST")
                val factory = view.getTag(KwTrackModule.VIEW_TAG_PARAM) as? () -> KwExposureModel ?: continue
                showing[name] = Sighting(factory, now)
            }
        }
        if (!trackModule.batchExposure) {
            post()
        }
    }

    private fun collect(view: View, rootView: View, out: MutableMap<String, View>) {
        if (view.visibility != View.VISIBLE) return
        hooker.hookView(view, rootView, null)
        if (KwExposureUtils.isViewHasTag(view) &&
            KwExposureUtils.checkExposureViewDimension(view, trackModule.viewDimThreshold)) {
            out[view.getTag(KwTrackModule.VIEW_TAG_UNIQUE_NAME).toString()] = view
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                collect(view.getChildAt(i), rootView, out)
            }
        }
    }

    private fun end(name: String, now: Long) {
        val sighting = showing.remove(name) ?: return
        val time = now - sighting.start
        if (time < trackModule.exposureThreshold) return
        seen.add(sighting.factory().also {
            it.starttime = sighting.start
            it.endtime = sighting.start + minOf(time, trackModule.maxExposureThreshold)
        })
    }

    private fun post() {
        if (seen.isEmpty()) return
        val batch = ArrayList(seen)
        seen.clear()
        exposureWorker.postEvent(batch)
    }
}
