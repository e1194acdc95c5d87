/*
 * Marks the activity whose sort matches the change message as recommended. It then republishes the
 * recommended item and a fresh filtered copy on the main thread.
 */
package com.quarinex.live.viewmodel

import com.quarinex.live.model.KwLiveActivityModel
import com.quarinex.live.model.KwLiveRecommendChangeModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun topActivityOpLambda(
    tmpList: MutableList<KwLiveActivityModel>,
    model: KwLiveViewModel,
    msg: KwLiveRecommendChangeModel
) {
    // firstOrNull stops at the first match, so only that item is flagged, and other items keep
    // their existing flags.
    val recommend = tmpList.firstOrNull {
        if (it.sort == msg.sort) {
            it.is_recommend = true
            true
        } else {
            false
        }
    }

    withContext(Dispatchers.Main) {
        model.recommendActivity = recommend
        //过滤后
        model.filterActivities = ArrayList<KwLiveActivityModel>().apply {
            addAll(tmpList)
        }

        model.activityLiveData.postValue(true)
    }
}
