/*
 * Shows the store home's insurance tab. The list is tagged with its tab index and filled from
 * homeInsuranceLiveData of the activity-shared OpenHomeViewModel. A PagedListFetcher pages it,
 * using QueryInsuranceProductsAction as its query. Adapter clicks come back through onViewClick,
 * which opens or shares the product.
 */
package com.quarinex.kwmoduleopenness.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quarinex.component.base.KidBaseFragment
import com.quarinex.component.internal.KWInternal
import com.quarinex.component.share.ShareScene
import com.quarinex.kwmoduleopenness.OpenConstants
import com.quarinex.kwmoduleopenness.R
import com.quarinex.kwmoduleopenness.adapter.OpenInsuranceAdapter
import com.quarinex.kwmoduleopenness.model.OpenInsuranceModel
import com.quarinex.kwmoduleopenness.util.FragmentArgument
import com.quarinex.kwmoduleopenness.util.PagedListFetcher
import com.quarinex.kwmoduleopenness.view.OpenEmptyView
import com.quarinex.kwmoduleopenness.viewmodel.OpenHomeViewModel

/**
 * The store home's insurance tab (tab type 2): the insurance products in one page; a tap opens the
 * product's page, the share icon shares its share link.
 */
class OpenInsuranceFragment : KidBaseFragment() {

    companion object {
        /**
         * Stores the index in the arguments bundle through FragmentArgument before the fragment is
         * attached, so a fragment the system recreates still knows its tab.
         */
        fun getInstance(index: Int): OpenInsuranceFragment {
            val fragment = OpenInsuranceFragment()
            fragment.index = index
            return fragment
        }
    }

    var index: Int by FragmentArgument("index", 0)
    private var pagedListFetcher: PagedListFetcher? = null

    /**
     * Scoped to the activity, so this tab shares its view model with the other tabs. It is first
     * read in onViewCreated, and lazy keeps that first result, null included.
     */
    val homeViewModel: OpenHomeViewModel? by lazy {
        activity?.let { ViewModelProvider(it).get(OpenHomeViewModel::class.java) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.open_fragment_hot, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val rvProducts = view.findViewById<RecyclerView>(R.id.open_rv_products)
        rvProducts.tag = String.format(OpenConstants.NESTED_RECYCLER_VIEW_TAG, index)
        rvProducts.layoutManager = LinearLayoutManager(view.context)
        rvProducts.adapter = OpenInsuranceAdapter(::onViewClick)
        val emptyView = view.findViewById<OpenEmptyView>(R.id.open_view_empty)
        // Observing with viewLifecycleOwner stops updates once the view is destroyed, and a
        // recreated view gets the last posted answer again. Each answer goes to the adapter with
        // its page and next flag, and the empty view then shows empty or full by the adapter's
        // product count.
        homeViewModel?.homeInsuranceLiveData?.observe(viewLifecycleOwner, Observer {
            val adapter = rvProducts.adapter as OpenInsuranceAdapter
            adapter.updateItems(it.page, it.next, it.items)
            emptyView.setViewState(if (adapter.getProductModels().isEmpty()) OpenEmptyView.STATE_EMPTY else OpenEmptyView.STATE_FULL)
        })
        // No refresh layout or empty view is passed, so the fetcher only drives paging. It asks
        // for page 0 on ON_START of the view lifecycle and for later pages when the list is
        // scrolled near its end.
        pagedListFetcher = PagedListFetcher(recyclerView = rvProducts, lifecycle = viewLifecycleOwner.lifecycle,
            scope = lifecycleScope, queryCallBack = QueryInsuranceProductsAction(this))
        emptyView.attach(rvProducts, viewLifecycleOwner.lifecycle) { pagedListFetcher?.onRefresh() }
    }

    /**
     * Type 1 opens redirectUrl. Type 2 shares the product, linking shareUrl or, when that is null,
     * redirectUrl. Other types and non-insurance data are ignored.
     */
    private fun onViewClick(type: Int, position: Int, data: Any) {
        if (data !is OpenInsuranceModel) return
        when (type) {
            1 -> OpenConstants.openCmdOrH5(context, data.redirectUrl)
            2 -> KWInternal.getInstance().share
                .setTitle(data.name)
                .setContent(data.subTitle)
                .setIcon(data.imageUrl)
                .setLink(data.shareUrl ?: data.redirectUrl)
                .setShareScene(ShareScene.SCENE_TAB_YUNKE)
                .appendCommon().share((context as FragmentActivity).supportFragmentManager)
        }
    }
}
