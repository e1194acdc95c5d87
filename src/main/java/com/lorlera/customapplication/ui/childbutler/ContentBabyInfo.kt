/*
 * Holds nullable profile fields and turns them into one description line chosen by the babystate
 * code.
 */
package com.lorlera.customapplication.ui.childbutler

import com.quarinex.component.proguard.IProguardKeeper

data class ContentBabyInfo(
    var babystate: String?,
    var nickname: String?,
    var birthDesc: String?,
    var photo: String?,
    var sexDesc: String?
) : IProguardKeeper {
    fun getBabyDesc(): String {
        // State "2" with sexDesc "F" and a null birthDesc gives "F\t", while a null or unknown
        // state gives "".
        return when (babystate) {
            "1" -> birthDesc ?: ""
            "2" -> if (sexDesc.isNullOrEmpty()) birthDesc ?: "" else "${sexDesc}\t${birthDesc ?: ""}"
            "3" -> "备孕中"
            else -> ""
        }
    }
}
