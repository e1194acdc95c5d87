package com.lorlera.customapplication.modle.applymember.fragment

import androidx.lifecycle.Observer

internal class LocationStatusObserver(private val fragment: ApplyMemberFragment) : Observer<Boolean> {
    /**
     * Any emitted value, true, false or null, shows the same error; the retry action re-requests
     * location.
     */
    override fun onChanged(b: Boolean?) {
        fragment.showLocationError(
                radarNetText = "定位服务获取失败",
                networkText = "获取渠道信息失败，请确认周边是否有医院、物业或社区",
                refreshText = "点我刷新",
                infoText = "定位失败"
        ) { fragment.requestLocation() }
    }
}
