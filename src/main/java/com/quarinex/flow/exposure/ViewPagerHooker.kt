/*
 * Attaches page-change listeners to ViewPager and ViewPager2 views so that a page switch calls the
 * given handler. A Boolean tag on the pager stops repeated hookView calls from adding a second
 * listener. Callers must check isValid first, because hookView casts the view and throws for other
 * types.
 */
package com.quarinex.flow.exposure

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2

class ViewPagerHooker : IKwExposureHooker {


    override fun isValid(view: View) = view is ViewPager

    override fun hookView(view: View, rootView: View?, invokeHandler: (() -> Unit)?) {

        // tag key -100003 marks a pager that already has a listener
        view.getTag(-100003).let {
            //already set
            if (it is Boolean && it) {
                return
            }
        }
        // The tag is set before the context check. A ViewPager whose context is not an
        // AppCompatActivity is therefore marked and never gets a listener on later calls.
        view.setTag(-100003, true)
        view as ViewPager
        if (view.context is AppCompatActivity) {
            view.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                // Only a page selection triggers the handler; scroll offsets and scroll-state
                // changes are ignored.
                override fun onPageSelected(position: Int) {
                    invokeHandler?.invoke()
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })
        }
    }


    /**
     * Uses the same tag guard as the outer class but has no context check. OnPageChangeCallback is
     * a class with no-op defaults, so only onPageSelected needs overriding.
     */
    class ViewPager2Hooker : IKwExposureHooker {

        override fun isValid(view: View) = view is ViewPager2

        override fun hookView(view: View, rootView: View?, invokeHandler: (() -> Unit)?) {
            view.getTag(-100003).let {
                //already set
                if (it is Boolean && it) {
                    return
                }
            }
            view.setTag(-100003, true)
            view as ViewPager2
            view.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    invokeHandler?.invoke()
                }
            })
        }
    }

}
