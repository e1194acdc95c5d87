/*
 * Fans one exposure hook out to the pager hookers. When a ViewPager or ViewPager2 nested inside a
 * tracked root changes page, it calls the constructor's handler with that root.
 */
package com.quarinex.flow.exposure

import android.view.View

class KwExposureHooker(invokeHandler: (View) -> Unit) : IKwExposureHooker {

    private val exposureInvokeHandler: (View) -> Unit = invokeHandler

    private val viewHookers = arrayListOf<IKwExposureHooker>(
        ViewPagerHooker(),
        ViewPagerHooker.ViewPager2Hooker()
    )


    /**
     * Does nothing when rootView is null. The caller's invokeHandler is ignored and replaced by
     * the stored handler bound to rootView.
     */
    override fun hookView(view: View, rootView: View?, invokeHandler: (() -> Unit)?) {
        rootView?.also { nonNullView ->
            viewHookers.forEach { hooker ->
                if (hooker.isValid(view)) {
                    // re-run the exposure check on the root view whenever the nested pager changes
                    hooker.hookView(view, invokeHandler = { exposureInvokeHandler(nonNullView) })
                }
            }
        }
    }

    /**
     * Matches no view, since this class only dispatches to the pager hookers.
     */
    override fun isValid(view: View) = false

}
