/*
 * Wraps a non-null HomeTabData under data; its list may still be null.
 */
package com.lorlera.customapplication.modle.main.model

import com.quarinex.component.proguard.IProguardKeeper

data class HomeTabResp(
    val data: HomeTabData
) : IProguardKeeper
