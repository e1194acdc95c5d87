/*
 * TaskViewHolder rows receive this callback through TaskAdapter to report task operations.
 */
package com.lorlera.customapplication.ui.card.viewholder

interface OperateTaskCallback {

    fun operateTask(taskId: String, businessId: String?, opType: Int)
}
