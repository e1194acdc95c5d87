/*
 * Holds an optional ReasonWrapper in a mutable data class that defaults to null.
 */
package com.lorlera.customapplication.ui.customlisttogether.model

import com.quarinex.component.proguard.IProguardKeeper

data class RKFansReasonModel(
        var data: ReasonWrapper? = null
) : IProguardKeeper
