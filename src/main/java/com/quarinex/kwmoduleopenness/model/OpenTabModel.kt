/*
 * Pairs a tab name with a link; both are nullable and start null.
 */
package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.proguard.IProguardKeeper

class OpenTabModel : IProguardKeeper {
    var tabName: String? = null
    var link: String? = null
}
