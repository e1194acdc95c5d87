/*
 * Publishes a loaded activity list to the view model on the main thread. It stores the first
 * recommended entry, a copied filtered list and the original list, then signals observers.
 */
package com.quarinex.live.viewmodel

import com.quarinex.live.model.KwLiveActivityModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun filterActivityLambda(
    tmpList: MutableList<KwLiveActivityModel>,
    model: KwLiveViewModel
) {
    // Null when no activity is flagged as recommended.
    val recommend = tmpList.firstOrNull { it.is_recommend }
    withContext(Dispatchers.Main) {
        model.recommendActivity = recommend
        //过滤后
        model.filterActivities = ArrayList<KwLiveActivityModel>().apply {
            addAll(tmpList)
        }
        //原数据
        model.activities = tmpList
        model.activityLiveData.postValue(true)
    }
}
