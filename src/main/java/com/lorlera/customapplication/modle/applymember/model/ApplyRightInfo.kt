/*
 * One rights entry inside ApplyRightData's list; every field is a nullable string that starts
 * null, so readers must handle missing values.
 */
package com.lorlera.customapplication.modle.applymember.model

import com.quarinex.component.proguard.IProguardKeeper

class ApplyRightInfo : IProguardKeeper {
    var rightsName: String? = null
    var sendType: String? = null
    var rightsValue: String? = null
    var rightsType: String? = null
    var jumpUrl: String? = null
    var brandId: String? = null
    var brandName: String? = null
}
