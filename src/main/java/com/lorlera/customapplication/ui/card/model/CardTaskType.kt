/*
 * These are the status values for card tasks. TaskAdapter passes one to each TaskViewHolder it
 * creates.
 */
package com.lorlera.customapplication.ui.card.model

enum class CardTaskType {
    /**
     * 空
     */
    NULL,

    /**
     * 未完成
     */
    UNCOMPLETED,

    /**
     * 已完成
     */
    COMPLETED,

    /**
     * 已过期
     */
    EXPIRE,
}
