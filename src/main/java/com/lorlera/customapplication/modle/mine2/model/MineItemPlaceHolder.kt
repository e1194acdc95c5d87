/*
 * Adds an emptiness check to ItemPlaceHolder for mine-page section models.
 */
package com.lorlera.customapplication.modle.mine2.model

import com.quarinex.component.base.ItemPlaceHolder

interface MineItemPlaceHolder : ItemPlaceHolder {
    fun isEmpty(): Boolean
}
