/*
 * On any location-status update, whether true, false or null, shows the location error panel with
 * fixed texts, and its retry action calls requestLocation.
 */
package com.lorlera.customapplication.modle.applymember.fragment

import androidx.lifecycle.Observer

internal class LocationStatusObserver(private val fragment: ApplyMemberFragment) : Observer<Boolean> {
    override fun onChanged(b: Boolean?) {
        fragment.showLocationError(
                errorTitle = "定位服务获取失败",
                errorDesc = "获取渠道信息失败，请确认周边是否有医院、物业或社区",
                errorBtn = "点我刷新",
                errorHint = "定位失败"
        ) { fragment.requestLocation() }
    }
}
