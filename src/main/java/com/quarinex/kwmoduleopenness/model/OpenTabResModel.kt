/*
 * Wraps a single nullable OpenTabDataModel under data, which is null until assigned.
 */
package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.proguard.IProguardKeeper

class OpenTabResModel : IProguardKeeper {
    var data: OpenTabDataModel? = null
}
