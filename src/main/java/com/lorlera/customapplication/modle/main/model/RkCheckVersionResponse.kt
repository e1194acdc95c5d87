/*
 * Wraps an RkCheckVersionModel under data, which stays null unless set.
 */
package com.lorlera.customapplication.modle.main.model

import com.quarinex.component.proguard.IProguardKeeper

class RkCheckVersionResponse : IProguardKeeper {
    var data: RkCheckVersionModel? = null
}
