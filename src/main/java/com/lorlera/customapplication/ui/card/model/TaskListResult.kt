/*
 * Carries one batch of tasks for the list, together with a flag for replacing the current
 * contents.
 */
package com.lorlera.customapplication.ui.card.model

class TaskListResult(
    /*是否清空列表 */
    val clear: Boolean,
    val list: List<RKCardDetailModel.Task>
)
