/*
 * Chaining the supermarket navigation: loadCategories fills the left list and calls
 * selectCategory. That fetches the sub categories and calls selectSubCategory(0), which marks the
 * chosen sub category and replaces the inner product fragment with the current category and sub
 * category ids. currentCategory and subCategoryList are the state shared by the sub bar, the popup
 * and the inner fragment, so selectSubCategory works only after a category's answer has arrived.
 * Every network failure shows the same toast.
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
import com.example.kwmodulesearch.adapter.KwSearchSuperMarketSubNavAdapter
import com.example.kwmodulesearch.adapter.KwSearchSupermarketNavAdapter
import com.example.kwmodulesearch.model.NavMainBean
import com.example.kwmodulesearch.model.NavSuperMarket
import com.example.kwmodulesearch.service.KwCategoryService2
import com.example.kwmodulesearch.view.SearchCategoryWindow
import com.quarinex.component.base.KidBaseFragment
import com.quarinex.component.function.net.KWServiceGenerator
import com.quarinex.component.internal.KWInternal
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

/**
 * Supermarket page: categories on the left, the sub categories of the chosen one across the top
 * (all of them in a popup) and the products of the chosen sub category below, with a cart badge.
 * The category given at start is chosen first, else the first one.
 */
class KwSearchSuperMarketFragment : KidBaseFragment() {
    /**
     * Read from the arguments in onViewCreated and used only to pick the first category.
     */
    private var categoryId: String? = null
    private var categoryList: List<NavMainBean.Category>? = null
    /**
     * Set before the sub categories arrive, so the inner fragment and the popup use the category
     * last tapped.
     */
    private var currentCategory: NavMainBean.Category? = null
    private var subCategoryList: List<NavSuperMarket.SubCategory>? = null
    private var navAdapter: KwSearchSupermarketNavAdapter? = null
    private var subNavAdapter: KwSearchSuperMarketSubNavAdapter? = null

    companion object {
        /**
         * Navigation map of the supermarket.
         */
        private const val MAP_ID = "15"

        fun getInstance(categoryId: String?): KwSearchSuperMarketFragment {
            val fragment = KwSearchSuperMarketFragment()
            // The id goes into the arguments, which are restored with the fragment.
            fragment.arguments = Bundle().apply { putString("categoryId", categoryId) }
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.kwsearch_fragment_supermarket, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        categoryId = arguments?.getString("categoryId")
        navAdapter = KwSearchSupermarketNavAdapter { position, category -> selectCategory(position, category) }
        view.findViewById<RecyclerView>(R.id.rv_nav).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = navAdapter
        }
        subNavAdapter = KwSearchSuperMarketSubNavAdapter(object : KwSearchSuperMarketSubNavAdapter.INavSubCategoryItemClick {
            override fun onItemClick(position: Int, node: NavSuperMarket.SubCategory?) {
                // Only the position is used. It indexes subCategoryList.
                selectSubCategory(position)
            }
        })
        view.findViewById<RecyclerView>(R.id.rv_sub_nav).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = subNavAdapter
        }
        view.findViewById<View>(R.id.iv_expand).setOnClickListener { showAllSubCategories(it) }
        view.findViewById<View>(R.id.iv_cart).setOnClickListener {
            KWInternal.getInstance()?.router?.kwOpenRouter(context, "kwcart")
        }
        loadCategories()
    }

    private fun loadCategories() {
        lifecycleScope.launch(CoroutineExceptionHandler { _, _ -> showNetworkError() }) {
            val bean = KWServiceGenerator.createService(KwCategoryService2::class.java)
                .topSearchNavList(hashMapOf("mapid" to MAP_ID))
            // An answer without a category list stops here, and no category is chosen.
            val list = bean.data?.categoryList ?: return@launch
            categoryList = list
            navAdapter?.setItems(list)
            // No match, or a null categoryId, gives -1, which becomes 0. For ids ["a","b"] and
            // categoryId "c", the first category is chosen.
            val index = list.indexOfFirst { it.id == categoryId }.coerceAtLeast(0)
            // The check is needed because index 0 does not exist in an empty list.
            if (list.isNotEmpty()) selectCategory(index, list[index])
        }
    }

    private fun selectCategory(position: Int, category: NavMainBean.Category?) {
        currentCategory = category
        // The left item is highlighted at once, before the request.
        navAdapter?.setItemSelColor(position)
        lifecycleScope.launch(CoroutineExceptionHandler { _, _ -> showNetworkError() }) {
            val bean = KWServiceGenerator.createService(KwCategoryService2::class.java)
                .detailSearchNavList(hashMapOf("mapid" to MAP_ID, "navid" to (category?.id ?: "")))
            // A missing list becomes empty, so the inner fragment is still replaced, with a null
            // sub category id.
            subCategoryList = bean.data?.subCategoryList ?: emptyList()
            selectSubCategory(0)
        }
    }

    private fun selectSubCategory(position: Int) {
        val list = subCategoryList ?: return
        // Exactly one entry is marked. A position outside the list marks none.
        list.forEachIndexed { index, sub -> sub.isSelect = index == position }
        subNavAdapter?.setItems(list)
        view?.findViewById<RecyclerView>(R.id.rv_sub_nav)?.smoothScrollToPosition(position.coerceAtLeast(0))
        // The replacement is allowed even after the state is saved, since it can come from a
        // coroutine, but then it may be lost on restore. With no sub category at position, the id
        // is null.
        childFragmentManager.beginTransaction().replace(
            R.id.fl_inner,
            KwSearchSuperMarketInnerFragment.getInstance(currentCategory?.id, list.getOrNull(position)?.id)
        ).commitAllowingStateLoss()
    }

    private fun showAllSubCategories(anchor: View) {
        // The popup gets the same list and the category name. A pick goes through
        // selectSubCategory like a tap on the bar.
        val window = SearchCategoryWindow(this, currentCategory?.name, subCategoryList) { position, _ ->
            selectSubCategory(position)
        }
        window.showAsDropDown(anchor)
    }

    private fun showNetworkError() {
        // The toast is shown from a new coroutine in the lifecycle scope.
        lifecycleScope.launch {
            KWInternal.getInstance()?.toast?.kwMakeToast(activity, R.string.network_error)
        }
    }

    /**
     * A product went into the cart: count is the number of products now in the cart.
     */
    fun setCartInfo(count: Int, view: View) {
        this.view?.findViewById<TextView>(R.id.tv_cart_count)?.apply {
            visibility = if (count > 0) View.VISIBLE else View.INVISIBLE
            // Counts above 99 are capped, so 100 shows "99+".
            text = if (count > 99) "99+" else count.toString()
        }
    }
}
