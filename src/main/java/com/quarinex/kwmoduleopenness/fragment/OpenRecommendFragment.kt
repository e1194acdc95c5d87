/*
 * Shows the recommended products of one tab by supplying the two hooks that OpenFansFragment
 * calls: one loads a page and one gives the LiveData to watch. Both hooks need the tab id and the
 * view model of the host activity, and neither does anything while either is null.
 */
package com.quarinex.kwmoduleopenness.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import com.quarinex.kwmoduleopenness.model.OpenRecommendProductModel
import com.quarinex.kwmoduleopenness.model.OpenWrapperModel
import com.quarinex.kwmoduleopenness.util.FragmentArgument
import com.quarinex.kwmoduleopenness.viewmodel.OpenHomeViewModel

class OpenRecommendFragment : OpenFansFragment() {

    private var tabId: String? by FragmentArgument("tab_id", null)
    /**
     * The view model is scoped to the activity, so every fragment in the same activity shares it.
     * It stays null if the fragment is not attached when first read.
     */
    private val homeViewModel: OpenHomeViewModel? by lazy {
        activity?.run { ViewModelProvider(this).get(OpenHomeViewModel::class.java) }
    }

    override fun queryRecommendData(page: Int, moreCallback: (Boolean) -> Unit) {
        tabId?.let {
            // The trailing lambda gives showEmptyView to the view model to call.
            homeViewModel?.queryRecommendProducts(page, it, moreCallback) { showEmptyView() }
        }
    }

    override fun queryLiveData(): MutableLiveData<OpenWrapperModel<OpenRecommendProductModel>>? {
        // getOrPut creates one LiveData per tab id in the shared map, so repeated calls for one
        // tab return the same instance.
        return tabId?.let { homeViewModel?.homeRecommendLiveDataMap?.getOrPut(it) { MutableLiveData() } }
    }

    companion object {
        /**
         * tabId goes into the arguments, beside the index and tab name, and is read back by tabId
         * above; a null tabId leaves the fragment without any data.
         */
        fun getInstance(index: Int, tabId: String?, tabName: String?): Fragment =
            OpenRecommendFragment().apply {
                this.index = index
                this.tabId = tabId
                this.tabName = tabName
            }
    }
}
