/*
 * Shows a horizontal nav of top-level entries fetched from the network and swaps an inner fragment
 * into fl_container for the selected entry. fragmentNavType() decides whether the entries are
 * categories or age groups, and also sets the request mapid and the tracking ids. onViewCreated
 * builds the views and adapter, starts the nav fetch, then fills the search hint after a short
 * delay. For CATEGORY the fetched ids go to a collection service before the first entry loads, so
 * its inner fragment gets collectionModel; other types load the first entry at once. Each
 * selection stores its id and name in KwSearchSingIeIntance.
 */
package com.example.kwmodulesearch.fragment

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.example.kwmodulesearch.KwSearchSingIeIntance
import com.example.kwmodulesearch.R
import com.example.kwmodulesearch.activity.key.KwSearchKeyMainActivity
import com.example.kwmodulesearch.adapter.KwSearchCategoryNavAdapter
import com.example.kwmodulesearch.model.CollectionModel
import com.example.kwmodulesearch.model.NavMainBean
import com.example.kwmodulesearch.mvp.SearchNavInterface
import com.example.kwmodulesearch.service.KwCategoryService2
import com.example.kwmodulesearch.service.KwCollectionService
import com.example.kwmodulesearch.util.SearchNavType
import com.example.kwmodulesearch.util.SearchUtils
import com.example.kwmodulesearch.view.CenterLayoutManager
import com.example.kwmodulesearch.viewmodel.SearchCategoryViewModel
import com.quarinex.component.base.KidBaseFragment
import com.quarinex.component.function.net.KWServiceGenerator
import com.quarinex.component.internal.KWInternal
import com.quarinex.component.view.font.TypeFaceTextView
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Subclasses choose the nav through fragmentNavType(), which almost every method here reads to
 * branch between the category and age behaviour.
 */
abstract class AbstractKwSearchNavFragment : KidBaseFragment(), View.OnClickListener,
    SearchNavInterface {

    val viewModel by lazy {
        ViewModelProvider(this).get(SearchCategoryViewModel::class.java)
    }
    private var categoryAdapter: KwSearchCategoryNavAdapter? = null
    /**
     * Stays null until getCollection succeeds; loadFragment passes whatever is current, so inner
     * fragments for non-category types, or loaded before that response, receive null.
     */
    private var collectionModel: CollectionModel? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.kwsearch_activity_category, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView must run before categoryList, since the fetch result is pushed through
        // categoryAdapter and would be dropped if the adapter were still null.
        initView()
        categoryList()
        setDefaultKey()
    }

    private fun initView() {

        // view!! is non-null here because this is only reached from onViewCreated.
        view!!.findViewById<TypeFaceTextView>(R.id.tv_goSearch)?.setOnClickListener(this)
        view!!.findViewById<RelativeLayout>(R.id.category_head)?.setOnClickListener(this)
        this.activity?.let {
            val manager = CenterLayoutManager(it)
            view!!.findViewById<RecyclerView>(R.id.rv_category)?.layoutManager = manager
            // On a tap the adapter passes the position and item; the inner fragment is replaced,
            // the row highlighted and scrolled to centre, and the selection is stored under
            // category or age fields by nav type.
            categoryAdapter =
                KwSearchCategoryNavAdapter { pos: Int, item: NavMainBean.Category? ->
                    val fisrtName = item?.name ?: ""
                    val categoryid = item?.id ?: ""
                    loadFragment(categoryid, pos)
                    categoryAdapter?.setItemSelColor(pos)
                    view!!.findViewById<RecyclerView>(R.id.rv_category)
                        ?.smoothScrollToPosition(pos)
                    if (fragmentNavType() == SearchNavType.CATEGORY) {
                        KwSearchSingIeIntance.getInstance()?.categoryId = item?.id
                        KwSearchSingIeIntance.getInstance()?.categoryName = item?.name
                    } else {
                        KwSearchSingIeIntance.getInstance()?.ageId = item?.id
                        KwSearchSingIeIntance.getInstance()?.ageName = item?.name
                    }
                    // The tracker position is one-based: tapping the row at pos 0 posts "1".
                    KWInternal.getInstance()?.moduleTracker?.beginTracker()?.setBizType("001")
                        ?.setPageId(if (fragmentNavType() == SearchNavType.CATEGORY) "160101" else "160303")
                        ?.setBlockId(if (fragmentNavType() == SearchNavType.CATEGORY) "280138" else "20479")
                        ?.setPositionId("${pos + 1}")
                        ?.setPositionParam(
                            hashMapOf(
                                Pair(
                                    "categoryid", categoryid
                                ), Pair("firstName", fisrtName)
                            )

                        )?.postClickEvent()
                }

            view!!.findViewById<RecyclerView>(R.id.rv_category)?.adapter = categoryAdapter
        }
    }

    private fun setDefaultKey() {
        // Waits 300 ms before reading the hint word; view? is used because the view may be gone by
        // then.
        lifecycleScope.launchWhenCreated {
            delay(300)
            val defaultOrGuideWord = SearchUtils.getDefaultOrGuideWord("")
            view?.findViewById<TypeFaceTextView>(R.id.tv_goSearch)?.text = defaultOrGuideWord
        }
    }

    private fun getCollection(
        cateIds: String, navMainBean: NavMainBean?
    ) {
        // On failure the first category is still shown, just without collection data
        val exceptionHandler= CoroutineExceptionHandler{_,_ ->
            lifecycleScope.launch {
              // getOrNull keeps an empty list from throwing again inside the handler; the inner
              // fragment then loads with an empty id.
              loadFragment(navMainBean?.data?.categoryList?.getOrNull(0)?.id ?: "", 0)
              KwSearchSingIeIntance.getInstance()?.categoryId = navMainBean?.data?.categoryList?.getOrNull(0)?.id
              KwSearchSingIeIntance.getInstance()?.categoryName =
                  navMainBean?.data?.categoryList?.getOrNull(0)?.name
            }
        }
        lifecycleScope.launch (exceptionHandler){
            // If the service cannot be created, or the response below is null, no inner fragment
            // is loaded at all.
            val service = KWServiceGenerator.createService(KwCollectionService::class.java)?:return@launch
            val data = service.getsCollection(hashMapOf(Pair("ids",cateIds)))
            data?.let {
                collectionModel = it
                // With an empty category list get(0) throws, and the handler above takes over and
                // loads with an empty id instead.
                loadFragment(navMainBean?.data?.categoryList?.get(0)?.id ?: "", 0)
                KwSearchSingIeIntance.getInstance()?.categoryId = navMainBean?.data?.categoryList?.get(0)?.id
                KwSearchSingIeIntance.getInstance()?.categoryName =
                    navMainBean?.data?.categoryList?.get(0)?.name
            }
        }
    }

    private fun categoryList() {
        val exceptionHandler = CoroutineExceptionHandler {_, throwable ->
            lifecycleScope.launch {
                Log.e("channel", throwable.message ?: "")
                // On any failure of the nav request the adapter is cleared and a network error
                // toast is shown.
                categoryAdapter?.setItems(null)
                KWInternal.getInstance()?.toast?.kwMakeToast(
                    activity, R.string.network_error
                )
            }

        }
        lifecycleScope.launch (exceptionHandler){
            val service = KWServiceGenerator.createService(KwCategoryService2::class.java)?:return@launch

            // The same fragmentNavType().value is later handed to each inner fragment in
            // loadFragment.
            val data = service.topSearchNavList(hashMapOf(Pair("mapid",fragmentNavType().value)))
            data?.let {bean ->
                categoryAdapter?.setItems(bean.data?.categoryList)
                // Comma-separated ids of all top-level categories
                val sb = StringBuffer()
                bean.data?.categoryList?.forEach {
                    // Commas go only between ids: ids 12 and 34 give "12,34", with none before the
                    // first.
                    if (sb.isNotBlank()) {
                        sb.append(",")
                    }
                    sb.append(it.id)
                }

                // For categories the first inner fragment waits until the collection request ends,
                // so it can receive collectionModel.
                if (fragmentNavType() == SearchNavType.CATEGORY) {
                    getCollection(sb.toString(), bean)
                } else {
                    // Here an empty list makes get(0) throw, which reaches the categoryList
                    // handler and ends in the error toast.
                    loadFragment(bean.data?.categoryList?.get(0)?.id ?: "", 0)
                    KwSearchSingIeIntance.getInstance()?.ageId = bean.data?.categoryList?.get(0)?.id
                    KwSearchSingIeIntance.getInstance()?.ageName = bean.data?.categoryList?.get(0)?.name
                }
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_goSearch, R.id.category_head -> {
                // Both the search text and the header open the key search screen with the same
                // source extra.
                startActivity(
                    Intent(
                        activity,
                        KwSearchKeyMainActivity::class.java
                    ).putExtra("search_page_source", "fenlei")
                )

                // Only the tracker page and block ids differ between the two nav types; the
                // position is always "0".
                if (fragmentNavType() == SearchNavType.CATEGORY) {
                    KWInternal.getInstance()?.moduleTracker?.beginTracker()?.setBizType("001")
                        ?.setPageId("160101")?.setBlockId("280136")?.setPositionId("0")
                        ?.postClickEvent()
                } else {
                    KWInternal.getInstance()?.moduleTracker?.beginTracker()?.setBizType("001")
                        ?.setPageId("160303")?.setBlockId("20549")?.setPositionId("0")?.postClickEvent()
                }

            }
        }
    }

    fun loadFragment(
        navId: String, position: Int
    ) {
        // replace drops the previous inner fragment, so only one is shown; commitAllowingStateLoss
        // lets network callbacks commit after state is saved, at the risk of that change not being
        // restored.
        childFragmentManager.beginTransaction().replace(
            R.id.fl_container,
            KwSearchCategoryInnerFragment.getInstance(
                navId, fragmentNavType().value, collectionModel, position
            )
        ).commitAllowingStateLoss()
    }
}
