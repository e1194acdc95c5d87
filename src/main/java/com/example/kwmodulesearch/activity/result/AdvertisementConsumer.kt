/*
 * Caches each received advertisement bean as JSON in the activity's cmsMap under the type fixed at
 * construction, then hands the bean to the view model.
 */
package com.example.kwmodulesearch.activity.result

import com.example.kwmodulesearch.model.CMSHotDefaultKeyBean
import com.google.gson.Gson
import io.reactivex.functions.Consumer
import kotlin.jvm.internal.Ref

class AdvertisementConsumer(private val activity: KwMixedSearchResultActivity, private val finalCurrentType: Int, private val currentType: Ref.IntRef) : Consumer<CMSHotDefaultKeyBean.DataBean> {
    override fun accept(bean: CMSHotDefaultKeyBean.DataBean?) {
        activity.cmsMap[finalCurrentType] = Gson().toJson(bean)
        activity.mixSearchViewModel.dealAdvertiseInfo(bean) {
            // The shared IntRef is read when this callback runs, so it may differ from
            // finalCurrentType.
            activity.setting(currentType.element)
        }
    }

}
