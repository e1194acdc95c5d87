/*
 * Wraps the list of rights entries, which stays null when absent.
 */
package com.lorlera.customapplication.modle.applymember.model

import com.quarinex.component.proguard.IProguardKeeper

class ApplyRightData : IProguardKeeper {
    var rightsList: List<ApplyRightInfo>? = null
}
