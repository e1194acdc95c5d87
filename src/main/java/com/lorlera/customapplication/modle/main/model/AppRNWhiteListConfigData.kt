/*
 * Holds a nullable list of AppRNWhiteListItem entries.
 */
package com.lorlera.customapplication.modle.main.model

import com.quarinex.component.proguard.IProguardKeeper

class AppRNWhiteListConfigData : IProguardKeeper {
    var list: List<AppRNWhiteListItem>? = null
}
