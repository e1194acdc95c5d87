/*
 * Does the same for goods: it stores the first recommended good, a copied filtered list and the
 * original list on the main thread, then signals goodLiveData.
 */
package com.quarinex.live.viewmodel

import com.quarinex.live.model.KwLiveGoodModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun filterGoodLambda(
    tmpList: MutableList<KwLiveGoodModel>,
    model: KwLiveViewModel
) {
    // Null if no good is recommended.
    val recommend = tmpList.firstOrNull { it.is_recommend }
    withContext(Dispatchers.Main) {
        model.recommendGood = recommend
        //过滤后
        model.filterGoods = ArrayList<KwLiveGoodModel>().apply {
            addAll(tmpList)
        }
        //原数据
        model.goods = tmpList
        model.goodLiveData.postValue(true)
    }
}
