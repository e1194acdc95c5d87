package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.proguard.IProguardKeeper

/**
 * Answer of adding a product to the employee's list; data.isExist tells it was there already.
 */
class OpenAdd2DetailModel(
        val code: Int = 0,
        val message: String? = null,
        val data: Data? = null
) : IProguardKeeper {
    class Data(val isExist: Boolean = false) : IProguardKeeper
}
