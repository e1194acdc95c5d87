/*
 * Shows the CMS brand list with a letter side bar. One coroutine in the lifecycle scope fetches
 * the brands and runs them through SearchUtil.calculateBrandListWithHot. The result goes to
 * KwBrandAdapter, which also gets the side bar. Touching a letter asks ListContantsUtil for its
 * position, scrolls there and shows the letter in the head view. Tapping a brand opens the mixed
 * search result with the brand name under "key" and posts a click event.
 */
package com.example.kwmodulesearch.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.kwmodulesearch.R
import com.example.kwmodulesearch.activity.result.KwMixedSearchResultActivity
import com.example.kwmodulesearch.adapter.KwBrandAdapter
import com.example.kwmodulesearch.model.CMSBrandBean
import com.example.kwmodulesearch.service.KWCmsService
import com.example.kwmodulesearch.util.ListContantsUtil
import com.example.kwmodulesearch.util.SearchUtil
import com.example.kwmodulesearch.view.MySideBar
import com.quarinex.component.base.KidBaseFragment
import com.quarinex.component.function.net.KWServiceGenerator
import com.quarinex.component.internal.KWInternal
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

/**
 * Brand tab of the category page: CMS brands by letter (hot brands first under "★") with a letter
 * side bar; tapping a brand searches for its name.
 */
class KwSearchBrandFragment : KidBaseFragment() {
    private var adapter: KwBrandAdapter? = null

    companion object {
        fun getInstance(): KwSearchBrandFragment {
            return KwSearchBrandFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.kwsearch_fragment_brand, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = view.findViewById<RecyclerView>(R.id.rv_brand)
        val sideBar = view.findViewById<MySideBar>(R.id.side_bar)
        val layoutManager = LinearLayoutManager(context)
        recyclerView.layoutManager = layoutManager
        // The adapter gets the side bar and this fragment as well as the click listener set below.
        adapter = KwBrandAdapter(requireContext(), sideBar, this)
        adapter?.setmOnClickListener { v ->
            val brand = v.tag as? CMSBrandBean.Brand ?: return@setmOnClickListener
            val bundle = Bundle()
            bundle.putString("key", brand.name)
            KwMixedSearchResultActivity.startActivity(requireContext(), bundle)
            // The position id of the click event is the brand's pos.
            KWInternal.getInstance()?.moduleTracker?.beginTracker()?.setBizType("001")
                ?.setPageId("160302")?.setBlockId("20547")?.setPositionId(brand.pos.toString())
                ?.postClickEvent()
        }
        recyclerView.adapter = adapter
        sideBar.setOnTouchingLetterChangedListener { letter ->
            val position = ListContantsUtil.getPositionForLetter(letter)
            // A negative position means the letter has no section. Then the list does not move and
            // the head view stays as it is.
            if (position >= 0) {
                // Offset 0 puts the start of the section at the very top.
                layoutManager.scrollToPositionWithOffset(position, 0)
                setHeadView(position, letter)
            }
        }
        loadBrands()
    }

    private fun loadBrands() {
        // Any failure of the request shows the network error toast, posted from a new coroutine in
        // the same scope.
        lifecycleScope.launch(CoroutineExceptionHandler { _, _ ->
            lifecycleScope.launch {
                KWInternal.getInstance()?.toast?.kwMakeToast(activity, R.string.network_error)
            }
        }) {
            val bean = KWServiceGenerator.createService(KWCmsService::class.java).brandSearchNavList()
            adapter?.setItems(SearchUtil.calculateBrandListWithHot(bean.data))
        }
    }

    /**
     * Shows the letter of the section at the top of the list.
     */
    fun setHeadView(position: Int, title: String?) {
        view?.findViewById<TextView>(R.id.tv_head)?.apply {
            // "★" is shown as the hot brand text. Any other letter is shown as it is.
            text = if (title == "★") getString(R.string.search_hot_brand) else title
            visibility = View.VISIBLE
        }
    }
}
