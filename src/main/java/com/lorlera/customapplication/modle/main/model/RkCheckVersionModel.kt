/*
 * Holds version details as nullable strings, including two links and a description, plus a string
 * list; every field starts null.
 */
package com.lorlera.customapplication.modle.main.model

import com.quarinex.component.proguard.IProguardKeeper

class RkCheckVersionModel : IProguardKeeper {
    var version_name: String? = null
    var version_code: String? = null
    var link: String? = null
    var link_android: String? = null
    var des: String? = null
    var list: List<String>? = null
}
