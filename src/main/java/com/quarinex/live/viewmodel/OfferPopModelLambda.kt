/*
 * Adds a popup item to the view model's mPopQueue, switching to the IO dispatcher for the enqueue.
 */
package com.quarinex.live.viewmodel

import com.quarinex.component.base.ItemPlaceHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun offerPopModelLambda(model: KwLiveViewModel, popData: ItemPlaceHolder) {
    withContext(Dispatchers.IO) {
        model.mPopQueue.offer(popData)
    }
}
