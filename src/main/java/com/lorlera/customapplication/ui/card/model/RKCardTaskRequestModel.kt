package com.lorlera.customapplication.ui.card.model

import com.quarinex.component.proguard.IProguardKeeper

/**
 * The task list query, sent as JSON in the "param" field; a null taskMainState is left out.
 */
class RKCardTaskRequestModel : IProguardKeeper {
    var page: Int = 0
    var pageSize: Int = 0
    var taskMainState: Int? = null
}
