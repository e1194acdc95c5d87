package com.example.kwmodulesearch.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.kwmodulesearch.KwSearchSingIeIntance
import com.example.kwmodulesearch.R
import com.example.kwmodulesearch.activity.result.KwMixedSearchResultActivity
import com.example.kwmodulesearch.adapter.KwSearchFilterAdapter
import com.example.kwmodulesearch.model.SearchFilterModel
import com.example.kwmodulesearch.model.SearchRequestBean
import com.example.kwmodulesearch.mvp.ICategoryView
import com.example.kwmodulesearch.util.TrackUtil
import com.example.kwmodulesearch.viewmodel.MixSearchViewModel
import com.quarinex.component.base.ItemPlaceHolder
import com.quarinex.component.base.KidBaseFragment
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

/**
 * Filter drawer of the product results: the price range, the category (property "-1", one value,
 * which re-queries the filters) and the other properties of the current result. Choices go into
 * the result page's view model; they are applied when the drawer closes.
 */
class KwSearchFilterFragment : KidBaseFragment(), ICategoryView {
    private var filterAdapter: KwSearchFilterAdapter? = null

    val mixSearchViewModel: MixSearchViewModel?
        get() = (activity as? KwMixedSearchResultActivity)?.mixSearchViewModel

    /**
     * Changes made in the drawer.
     */
    interface MetaItemListener {
        fun itemClick(selected: Map<String, List<String>>)
        fun setPriceFilter(priceFilter: String?)
    }

    companion object {
        private const val CATEGORY_ID = "-1"

        fun getInstance(): KwSearchFilterFragment {
            return KwSearchFilterFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.kwsearch_fragment_filter, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val model = mixSearchViewModel
        filterAdapter = KwSearchFilterAdapter(
            requireContext(), model?.mSearchRequestBean?.priceFilter, model?.metaSelected, childFragmentManager
        ).apply {
            setListener(this@KwSearchFilterFragment, object : MetaItemListener {
                override fun itemClick(selected: Map<String, List<String>>) {
                    val map = LinkedHashMap<String, MutableList<String>>()
                    selected.forEach { (key, values) -> map[key] = values.toMutableList() }
                    mixSearchViewModel?.metaSelected = map
                }

                override fun setPriceFilter(priceFilter: String?) {
                    mixSearchViewModel?.mSearchRequestBean?.priceFilter = priceFilter
                }
            })
        }
        view.findViewById<RecyclerView>(R.id.rv_filter)?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = filterAdapter
        }
        onRefresh()
    }

    /**
     * Rebuilds the rows from the properties of the last product answer: price first, then the
     * category, then the other properties.
     */
    fun onRefresh() {
        val items = mutableListOf<ItemPlaceHolder>(SearchFilterModel.PriceModel())
        mixSearchViewModel?.mProductMetaList?.filter { !it.metaAttItems.isNullOrEmpty() }?.forEach {
            items.add(if (it.propertyId == CATEGORY_ID) SearchFilterModel.CategoryModel(it) else SearchFilterModel.MetaModel(it))
        }
        filterAdapter?.setItems(items)
    }

    /**
     * Shows the current choices of the view model again.
     */
    fun refreshSelect() {
        filterAdapter?.setData(mixSearchViewModel?.mSearchRequestBean?.priceFilter, mixSearchViewModel?.metaSelected)
    }

    /**
     * Clears every choice, the price too, and loads the properties of the unfiltered result.
     */
    fun reset() {
        val request = mixSearchViewModel?.mSearchRequestBean?.clone() as? SearchRequestBean ?: return
        lifecycleScope.launch(CoroutineExceptionHandler { _, _ -> }) {
            resetLetLambda(request)
        }
    }

    /**
     * A category was picked (or cleared with null): the properties are asked again for it.
     */
    override fun onItemClickListener(name: String?, select: Boolean) {
        val request = mixSearchViewModel?.mSearchRequestBean?.clone() as? SearchRequestBean ?: return
        lifecycleScope.launch(CoroutineExceptionHandler { _, _ -> }) {
            onItemClickLetLambda(request, name, select)
        }
    }

    internal fun reportClick(id: String, isLight: Boolean) {
        val map = hashMapOf(
            "keyword" to (KwSearchSingIeIntance.getInstance().kewWord ?: ""),
            "categoryid" to id,
            "type" to if (isLight) "1" else "0"
        )
        TrackUtil.postResultClickEventId("200148", map)
    }
}
