/*
 * Receives the uncompleted, completed and expired task counts together.
 */
package com.lorlera.customapplication.ui.card.viewholder

interface TaskCountCallback {
    fun updateCount(unCompleteCount: Int, completeCount: Int, expireCount: Int)
}
