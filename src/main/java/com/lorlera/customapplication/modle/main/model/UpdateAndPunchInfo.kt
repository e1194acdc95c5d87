/*
 * Holds morning and night start and end times as nullable strings plus the nullable list
 * punchWhiteEmpId; every field starts null.
 */
package com.lorlera.customapplication.modle.main.model

import com.quarinex.component.proguard.IProguardKeeper

class UpdateAndPunchInfo :  IProguardKeeper {
    var morningStartTime: String? = null
    var morningEndTime: String? = null
    var nightStartTime: String? = null
    var nightEndTime: String? = null
    var punchWhiteEmpId: List<String>? = null
}
