package com.quarinex.model

import com.quarinex.component.proguard.IProguardKeeper

/**
 * One module of a live record: id is the record's module id, moduleId the CMS content it plays.
 */
class LiveModuleInfo : IProguardKeeper {
    var id: String? = null
    var moduleId: String? = null
    var moduleName: String? = null
}
