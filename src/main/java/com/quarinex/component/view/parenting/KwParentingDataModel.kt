/*
 * Holds a nullable status code for parenting data, starting at 0.
 */
package com.quarinex.component.view.parenting

import com.quarinex.component.proguard.IProguardKeeper

class KwParentingDataModel : IProguardKeeper {
    var status: Int? = 0
}
