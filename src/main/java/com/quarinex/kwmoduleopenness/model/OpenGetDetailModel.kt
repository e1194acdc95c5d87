/*
 * Carries the answer's code and, nested in data, the list activity id, which stays null when
 * absent.
 */
package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.proguard.IProguardKeeper

/**
 * The employee's current list activity (data.activityID).
 */
class OpenGetDetailModel : IProguardKeeper {
    var code: Int = 0
    var data: Data? = null

    class Data : IProguardKeeper {
        var activityID: String? = null
    }
}
