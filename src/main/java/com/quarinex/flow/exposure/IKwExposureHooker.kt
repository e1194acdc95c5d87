package com.quarinex.flow.exposure

import android.view.View

/**
 * Hooks a kind of view (a pager ...) so that a change that the layout does not report makes the
 * exposure check run again.
 */
interface IKwExposureHooker {

    fun isValid(view: View): Boolean

    fun hookView(view: View, rootView: View? = null, invokeHandler: (() -> Unit)? = null)
}
