package com.lorlera.customapplication.modle.applymember.fragment

import android.content.Intent
import android.provider.Settings
import android.view.View
import androidx.fragment.app.Fragment
import com.lorlera.customapplication.util.ActivityUtils
import com.quarinex.component.exts.showToast

/**
 * What the member page does when location is refused or off: tell the user, and open the app's
 * settings page or the system's location settings.
 */
internal fun Fragment.showToast(msg: String?) {
    context?.showToast(msg)
}

internal fun Fragment.openAppDetail(view: View) {
    ActivityUtils.openAppDetail(view.context)
}

internal fun Fragment.openGpsSettings() {
    startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
}
