/*
 * Top-level rights wrapper whose data stays null when nothing arrives.
 */
package com.lorlera.customapplication.modle.applymember.model

import com.quarinex.component.proguard.IProguardKeeper

class ApplyRightResponse : IProguardKeeper {
    var data: ApplyRightData? = null
}
