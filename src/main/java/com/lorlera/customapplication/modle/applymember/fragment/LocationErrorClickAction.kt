/*
 * Wraps a no-argument action as a View callback that ignores the view it receives.
 */
package com.lorlera.customapplication.modle.applymember.fragment

import android.view.View

internal class LocationErrorClickAction(private val errorAction: () -> Unit) : Function1<View, Unit> {
    override fun invoke(it: View) = errorAction()
}
