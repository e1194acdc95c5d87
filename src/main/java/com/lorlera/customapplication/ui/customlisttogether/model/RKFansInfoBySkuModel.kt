/*
 * One fan entry: nullable photo, fans_uid and label strings.
 */
package com.lorlera.customapplication.ui.customlisttogether.model

import com.quarinex.component.proguard.IProguardKeeper

data class RKFansInfoBySkuModel(
    var photo: String?,
    var fans_uid: String?,
    var label: String?
) : IProguardKeeper
