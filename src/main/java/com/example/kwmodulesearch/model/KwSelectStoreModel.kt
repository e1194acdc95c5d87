/*
 * Holds a code, message and StoreModel list; all start null and only this class can set them.
 */
package com.example.kwmodulesearch.model

import com.quarinex.component.proguard.IProguardKeeper

class KwSelectStoreModel : IProguardKeeper {
    var code: String? = null
        private set
 var data: List<StoreModel>? = null
        private set
 var msg: String? = null
        private set
}
