/*
 * Marks the first good whose sort equals the change's sort as recommended, then publishes that
 * good and a copy of the list on the main thread.
 */
package com.quarinex.live.viewmodel

import com.quarinex.live.model.KwLiveGoodModel
import com.quarinex.live.model.KwLiveRecommendChangeModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun KwLiveViewModel.topGoodOpRecommend(goods: MutableList<KwLiveGoodModel>, model: KwLiveRecommendChangeModel) {
    var op: KwLiveGoodModel? = null
    // Only the first good with the changed sort becomes the recommended one
    for (good in goods) {
        if (good.sort == model.sort) {
            good.is_recommend = true
            op = good
            break
        }
    }
    // UI fields are set on Main. If no sort matched, recommendGood becomes null and no good is
    // flagged.
    withContext(Dispatchers.Main) {
        recommendGood = op
        filterGoods = ArrayList<KwLiveGoodModel>().apply { this.addAll(goods) }
        goodLiveData.postValue(true)
    }
}
