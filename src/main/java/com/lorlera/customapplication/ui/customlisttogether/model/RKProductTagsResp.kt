/*
 * Pairs optional RKProductTagsData with a nullable Int code, so readers must null-check both.
 */
package com.lorlera.customapplication.ui.customlisttogether.model

import com.quarinex.component.proguard.IProguardKeeper

data class RKProductTagsResp(
    var data: RKProductTagsData?,
    var code: Int?
) : IProguardKeeper
