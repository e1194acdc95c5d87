package com.lorlera.customapplication.ui.card.model

import com.google.gson.JsonArray
import com.lorlera.customapplication.base.BaseResponse
import com.quarinex.component.proguard.IProguardKeeper

/**
 * Response of the user's task list: one page of task cards. Each card's details stay raw JSON,
 * read by the template its templateId names.
 */
class RKCardDetailModel : BaseResponse(), IProguardKeeper {
    var data: Data? = null

    class Data : IProguardKeeper {
        var taskList: List<Task>? = null
    }

    class Task : IProguardKeeper {
        var taskId: String = ""
        var templateId: Int = 0
        var taskTitleText: String? = null
        var taskRightTitleText: String? = null
        var taskRightTitleUrl: String? = null
        var taskTotalCount: Int = 0
        var isTop: Boolean = false
        var taskDetailList: JsonArray? = null

        /** Set only on the list's closing row ("no more"), never by the server. */
        var end: Boolean = false
    }
}
