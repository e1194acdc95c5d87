/*
 * Nullable wrapper holding a CloudServiceResultModel under the field name result.
 */
package com.lorlera.customapplication.ui.cloudservice.model

import com.quarinex.component.proguard.IProguardKeeper

class CloudServiceContentModel : IProguardKeeper {
    var result: CloudServiceResultModel? = null
}
