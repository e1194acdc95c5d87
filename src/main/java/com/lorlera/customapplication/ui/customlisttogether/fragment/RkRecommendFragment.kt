/*
 * Loads a recommendation page for one tab as a list of RKFansLoveModel products, by overriding
 * queryRemoteData of RKFansLoveFragment. The request carries the inherited page and pageSize,
 * fixed scene, source and version values, the stored uid and this fragment's tab id. The
 * response's rmdlist is flattened: only modules whose moduleId equals "10006" contribute, and
 * their non-null products are appended in order.
 */
package com.lorlera.customapplication.ui.customlisttogether.fragment

import android.os.Bundle
import android.text.TextUtils

import com.lorlera.customapplication.common.SharePreferenceUtil
import com.lorlera.customapplication.modle.rkhy.service.KwRkService
import com.lorlera.customapplication.ui.customlisttogether.model.RKFansLoveModel
import com.quarinex.component.function.net.KWServiceGenerator

import io.reactivex.Observable

import java.util.HashMap

class RkRecommendFragment : RKFansLoveFragment() {
    /**
     * Read from the arguments bundle, so it survives the system recreating the fragment.
     */
    val tabId: String?
        get() = arguments?.getString("tab_id")

    /**
     * The mapping runs on the Observable returned by fansLove, so it happens only when the caller
     * subscribes and a response arrives.
     */
    override fun queryRemoteData(): Observable<List<RKFansLoveModel.Product>> {
        val params = HashMap<String, String>()
        params["version"] = "v2"
        params["source"] = "4"
        // page and pageSize come from the base fragment, so each call requests whatever page it
        // currently points at.
        params["pagenum"] = this.page.toString()
        params["pagesize"] = this.pageSize.toString()
        params["scene"] = "RMD_YK_SPTJ"
        params["busiVersion"] = "7"
        params["uid"] = SharePreferenceUtil(activity).uid
        // A missing tab id is sent as an empty string rather than left out of the request.
        params["tabId"] = tabId ?: ""
        return KWServiceGenerator.createService(KwRkService::class.java).fansLove(params)
            .map { it ->
                val result = mutableListOf<RKFansLoveModel.Product>()
                val rmdlist = it.rmdlist
                (rmdlist ?: emptyList()).forEach {
                    if (it != null && TextUtils.equals(it.moduleId, "10006")) {
                        val products = it.data ?: emptyList()
                        products.forEach {
                            if (it != null) {
                                result.add(it)
                            }
                        }
                    }
                }
                result
            }
    }

    companion object {
        fun getInstance(position: Int, accessShop: Boolean, tabId: String?): RkRecommendFragment {
            val result = RkRecommendFragment()
            result.arguments = Bundle().apply {
                this.putInt("viewpager_position", position)
                this.putBoolean("access_shop", accessShop)
                // tab_id is read by tabId above.
                this.putString("tab_id", tabId)
            }
            return result
        }
    }
}
