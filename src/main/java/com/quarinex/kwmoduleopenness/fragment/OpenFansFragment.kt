/*
 * Shows a paged list of recommended products with an empty/error view, and turns taps on each
 * product card into actions such as opening details, sharing, adding to a shop or a list, and
 * opening a fans page. In onViewCreated the list is set up and a PagedListFetcher is bound to it.
 * The fetcher calls queryRecommendData for each page, which asks the activity-scoped
 * OpenHomeViewModel. Results come back separately through the LiveData from queryLiveData,
 * observed in onActivityCreated, which fills the adapter and switches the empty view. The shared
 * view model also supplies spacing values and a tab top pixel stream that moves the list's top
 * edge.
 */
package com.quarinex.kwmoduleopenness.fragment

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quarinex.component.base.KidBaseFragment
import com.quarinex.component.internal.KWInternal
import com.quarinex.component.share.KwShareKeyUtil
import com.quarinex.component.share.RKSimpleShareModel
import com.quarinex.component.share.ShareScene
import com.quarinex.component.util.PreferencesUtil
import com.quarinex.kwmoduleopenness.OpenConstants
import com.quarinex.kwmoduleopenness.R
import com.quarinex.kwmoduleopenness.adapter.OpenBaseAdapter
import com.quarinex.kwmoduleopenness.adapter.OpenFansAdapter
import com.quarinex.kwmoduleopenness.model.OpenRecommendProductModel
import com.quarinex.kwmoduleopenness.model.OpenWrapperModel
import com.quarinex.kwmoduleopenness.util.FragmentArgument
import com.quarinex.kwmoduleopenness.util.PagedListFetcher
import com.quarinex.kwmoduleopenness.view.OpenEmptyView
import com.quarinex.kwmoduleopenness.viewmodel.OpenHomeViewModel
import com.quarinex.kwmoduleshare.fragment.RKCommonShareFragment
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.Locale
import kotlin.math.min

/**
 * Declared open so a subclass can override queryRecommendData and queryLiveData to swap the data
 * source while keeping the layout and click handling.
 */
open class OpenFansFragment : KidBaseFragment() {

    /**
     * Held by the FragmentArgument delegate with default 0, and used in the list's tag, so index 2
     * gives the tag "nested_recycler_view_tag_2" and each tab's list can be told apart.
     */
    var index: Int by FragmentArgument("index", 0)
    /**
     * Stays null until onViewCreated runs, which is why the empty view's retry action reaches it
     * through a safe call.
     */
    private var pagedListFetcher: PagedListFetcher? = null

    var tabName: String? by FragmentArgument("tab_name", null)

    /**
     * The view model is scoped to the activity, so it is shared with other fragments of the same
     * activity. Being lazy, a null from a first access while detached is cached and stays null.
     */
    private val homeViewModel: OpenHomeViewModel? by lazy {
        activity?.run {
            ViewModelProvider(this).get(OpenHomeViewModel::class.java)
        }
    }

    /**
     * Not attached to the container here, because the fragment manager adds the returned view
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.open_fragment_hot, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 给nestedScrollingChild设置标记
        requireView().findViewById<RecyclerView>(R.id.open_rv_products).tag = String.format("nested_recycler_view_tag_%s", index)

        requireView().findViewById<RecyclerView>(R.id.open_rv_products).layoutManager = LinearLayoutManager(view.context)
        requireView().findViewById<RecyclerView>(R.id.open_rv_products).itemAnimator = DefaultItemAnimator()
        // The adapter reports every card tap to onViewClick with a type code, position and item
        // data.
        requireView().findViewById<RecyclerView>(R.id.open_rv_products).adapter = OpenFansAdapter(this, this::onViewClick)
        requireView().findViewById<RecyclerView>(R.id.open_rv_products).addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                // Each item gets dp9 on the left and right, dp10 on top and nothing below. With
                // dp9 = 27 and dp10 = 30 the rect is (27, 30, 27, 0). With no view model, all
                // offsets are 0.
                outRect.set(homeViewModel?.dp9 ?: 0,
                        homeViewModel?.dp10 ?: 0,
                        homeViewModel?.dp9 ?: 0,
                        0)
            }
        })

        // The fetcher passes a page number and a has-more callback to queryRecommendData; the page
        // items themselves arrive through queryLiveData.
        pagedListFetcher = PagedListFetcher(recyclerView = requireView().findViewById(R.id.open_rv_products),
                lifecycle = lifecycle,
                scope = lifecycleScope,
                queryCallBack = this::queryRecommendData)
        // The empty view watches the same list, and its retry action calls onRefresh on the
        // fetcher.
        requireView().findViewById<OpenEmptyView>(R.id.open_view_empty).attach(recyclerView = requireView().findViewById(R.id.open_rv_products), lifecycle = lifecycle) { pagedListFetcher?.onRefresh() }
    }

    /**
     * 自定义查询接口
     *
     * @param page  当前页
     * @param moreCallback 是否还有更多
     */
    open fun queryRecommendData(page: Int, moreCallback: (Boolean) -> Unit) {
        // The error state is shown only when the fans query fails; successful data arrives later
        // through queryLiveData.
        homeViewModel?.queryFansProducts(page, moreCallback, { showEmptyView() })
    }

    /**
     * Must run only while the view exists, since requireView throws otherwise.
     */
    fun showEmptyView() {
        (requireView().findViewById(R.id.open_view_empty) as? OpenEmptyView)?.setViewState(OpenEmptyView.STATE_ERROR)
    }

    /**
     * 卡片各元素的点击事件
     *
     * @param type 类型
     * @param position 位置
     * @param data 数据
     */
    private fun onViewClick(type: Int, position: Int, data: Any?) {
        // A coroutine is used because onShelfClick is suspending. Any exception a handler throws
        // goes to this empty handler and is dropped, and an unknown type code does nothing.
        lifecycleScope.launch(CoroutineExceptionHandler { _, _ -> }) {
            when (type) {
                0 -> onRootClick(position, data)
                1 -> onShareClick(position, data)
                2 -> onShelfClick(position, data)
                3 -> onListClick(position, data)
                4 -> onFansClick(position, data)
            }
        }
    }

    /**
     * Only a product model with a skuid opens the detail page. The item refresh waits until the
     * fragment is resumed again. The tracking event is sent even when skuid is null, with an empty
     * string.
     */
    open fun onRootClick(position: Int, data: Any?, report: Boolean = true) {
        if (data is OpenRecommendProductModel) {
            data.skuid?.let { skuid ->
                OpenConstants.openCmdOrH5(context, String.format("https://m.store.example?cmd=zbproductdetail&skuid=%s", skuid))
                lifecycleScope.launchWhenResumed {
                    (requireView().findViewById<RecyclerView>(R.id.open_rv_products).adapter as? OpenBaseAdapter)?.notifyItemChanged(position)
                }
            }
            // 埋点上报
            mutableMapOf(
                    "skuid" to (data.skuid ?: ""),
                    "title" to (tabName ?: "")
            ).let {
                // Every step is null-safe, so nothing is posted when no tracker is set.
                KWInternal.getInstance().moduleTracker?.beginTracker()
                        ?.setBizType("006")
                        ?.setPageId("121011604")
                        ?.setBlockId("200033")
                        ?.setPositionId(position.toString())
                        ?.setPositionParam(it)
                        ?.postClickEvent()
            }
        }
    }

    /**
     * Builds the share model from the product, picks a share scene from its price labels, shows
     * the common share panel and then posts a tracking event.
     */
    open fun onShareClick(position: Int, data: Any?, report: Boolean = true) {
        if (data is OpenRecommendProductModel) {
            val model = RKSimpleShareModel()
            model.isNeedShareDesc = true
            model.videoUrl = data.video
            model.isNeedShortLinkTransfer = true
            model.isNeedNewPanel = true
            model.isNeedNewQrPage = true
            model.empId = KWInternal.getInstance().authAccount?.empId ?: ""
            model.type = 2
            model.linkType = "2"
            // The skuid fills both format placeholders of PRODUCT_DETAIL. The same URL becomes the
            // activity link and, URL-encoded, the referer in the page path.
            var shareUrl = String.format(OpenConstants.PRODUCT_DETAIL, data.skuid, data.skuid)
            try {
                model.path = String.format(Locale.CHINA, "/pages/mall-index/index?referer=%s", URLEncoder.encode(shareUrl, "UTF-8"))
            } catch (e: UnsupportedEncodingException) {
                // When encoding fails the path is left null, while the activity link is still set.
                model.path = null
            }
            model.activityLink = shareUrl
            model.skuId = data.skuid
            model.sharePlusPlanId = data.sharePlus?.planId
            model.needQueryMaterial = data.hasMaterial()
            // Coupon fields are copied only when the product has both sharePlus and couponInfo.
            data.sharePlus?.couponInfo?.let {
                model.couponValue = it.couponAmt
                model.couponLink = it.couponLink
                model.couponSaleAmt = it.saleAmt
                model.couponType = it.isCashCoupon
            }
            val remark = KwShareKeyUtil.getShareKeyJson(203,
                    null,
                    "https://m.store.example?cmd=kwproduct&id=" + data.skuid,
                    101,
                    data.skuid,
                    null,
                    null,
                    null)
            model.remark = remark
            var isLimitShare = false
            // A product is limit-shared when any of its price labels is in the stored list. Labels
            // ["a","b"] with a stored list ["b"] set the flag at "b" and stop the loop. Null
            // labels leave it false.
            val listPriceNames = PreferencesUtil.getShareAppPriceNameList(context)
            data.priceLabels?.let { priceLabels ->
                for (name in priceLabels) {
                    if (listPriceNames.contains(name)) {
                        isLimitShare = true
                        break
                    }
                }
            }
            model.scene = if (isLimitShare) ShareScene.SCENE_LIMIT_SHARE_H5 else ShareScene.SCENE_TAB_YUNKE
            // The context must be a FragmentActivity; a null or other context makes this cast
            // throw.
            RKCommonShareFragment.getInstance(model).show((context as FragmentActivity).supportFragmentManager, null)

            // 埋点上报
            mutableMapOf(
                    "skuid" to (data.skuid ?: ""),
                    "title" to (tabName ?: "")
            ).let {
                KWInternal.getInstance().moduleTracker?.beginTracker()
                        ?.setBizType("006")
                        ?.setPageId("121011604")
                        ?.setBlockId("200036")
                        ?.setPositionId(position.toString())
                        ?.setPositionParam(it)
                        ?.postClickEvent()
            }
        }
    }

    /**
     * Takes the model from the adapter by position instead of from the data argument, so item
     * state changes land on the adapter's own object.
     */
    open suspend fun onShelfClick(position: Int, data: Any?, report: Boolean = true) {
        val model = (requireView().findViewById<RecyclerView>(R.id.open_rv_products).adapter as? OpenBaseAdapter)?.getItem(position) as? OpenRecommendProductModel
        if (model != null) {
            // An item already in the shop only gets a toast, and returns before any request or
            // tracking.
            if (model.isInShop == true) {
                KWInternal.getInstance().toast?.kwMakeToast(context, R.string.open_text_already_in_shop)
                return
            }
            // Both callbacks set isInShop and redraw the row. The state callback shows a loading
            // progress for STATE_LOADING and hides it for any other state. With a null skuid no
            // request is sent, but tracking still runs.
            model.skuid?.let { skuid ->
                homeViewModel?.addProduct2Shop(skuid,
                    successCallback = {
                        // Added now or there already, the product is in the shop either way.
                        model.isInShop = true
                        (requireView().findViewById<RecyclerView>(R.id.open_rv_products).adapter as? OpenBaseAdapter)?.notifyItemChanged(position)
                    },
                    errorCallback = {
                        model.isInShop = false
                        (requireView().findViewById<RecyclerView>(R.id.open_rv_products).adapter as? OpenBaseAdapter)?.notifyItemChanged(position)
                    },
                    stateCallback = { state -> if (state == OpenConstants.STATE_LOADING) showLoadingProgress() else hideLoadingProgress() })
            }
            // 埋点上报
            mutableMapOf(
                    "skuid" to (model.skuid ?: ""),
                    "title" to (tabName ?: "")
            ).let {
                KWInternal.getInstance().moduleTracker?.beginTracker()
                        ?.setBizType("006")
                        ?.setPageId("121011604")
                        ?.setBlockId("200035")
                        ?.setPositionId(position.toString())
                        ?.setPositionParam(it)
                        ?.postClickEvent()
            }
        }
    }

    /**
     * The success callback's Boolean picks the toast: true shows the goods-exist text, and false
     * or null shows the added text. A failure shows the returned message, or the add-fail text
     * when it is null. The inner it shadows the product model.
     */
    open fun onListClick(position: Int, data: Any?) {
        (data as? OpenRecommendProductModel)?.let {
                homeViewModel?.addProduct2List(it.skuid,
                        {
                            OpenConstants.toastSomething(context, getString(if (it == true) {
                                R.string.open_text_goods_exist
                            } else {
                                R.string.open_text_add_inventory_success
                            }))
                        },
                        {
                            OpenConstants.toastSomething(context, it ?: getString(R.string.open_text_add_list_fail))
                        },
                        { state -> if (state == OpenConstants.STATE_LOADING) showLoadingProgress() else hideLoadingProgress() })
                // 埋点上报
                mutableMapOf(
                        "skuid" to (it.skuid ?: ""),
                        "title" to (tabName ?: "")
                ).let {
                    KWInternal.getInstance().moduleTracker?.beginTracker()
                            ?.setBizType("006")
                            ?.setPageId("121011604")
                            ?.setBlockId("200029")
                            ?.setPositionId(position.toString())
                            ?.setPositionParam(it)
                            ?.postClickEvent()
                }
        }
    }

    /**
     * Acts only when the context and skuid are both present. It opens the member list for the
     * goods id and posts a page event carrying only the skuid, with no position.
     */
    fun onFansClick(position: Int, data: Any?) {
        (data as? OpenRecommendProductModel)?.let { recommend ->
            context?.let { ctx ->
                recommend.skuid?.let { skuid ->
                    OpenConstants.openCmdOrH5(ctx, String.format(Locale.CHINA, "https://m.store.example/rkhy/rkhy-member/list?goodsId=%s", skuid))
                    // Unlike the other handlers, this chain has no safe calls.
                    KWInternal.getInstance().moduleTracker
                            .beginTracker()
                            .setBizType("006")
                            .setPageId("121011604")
                            .setBlockId("200038")
                            .setPositionParam(mutableMapOf("skuid" to skuid))
                            .postPageEvent()
                }
            }
        }
    }

    /**
     * Both observers are bound to viewLifecycleOwner, so they stop when the view is destroyed and
     * are added again for a new view.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The adapter is rebuilt from each emitted page, then the empty view is switched by whether
        // the adapter holds products; it is observed with the view lifecycle so updates stop when
        // the view is destroyed.
        queryLiveData()?.observe(viewLifecycleOwner, Observer {
            (requireView().findViewById<RecyclerView>(R.id.open_rv_products).adapter as? OpenFansAdapter)?.let(fun(adapter: OpenFansAdapter) {
                // Items are merged by page and next before the empty view checks productModels, so
                // an empty first result shows STATE_EMPTY.
                adapter.updateItems(it.page, it.next, it.items)
                (requireView().findViewById(R.id.open_view_empty) as? OpenEmptyView)?.setViewState(if (adapter.productModels.isNullOrEmpty()) OpenEmptyView.STATE_EMPTY else OpenEmptyView.STATE_FULL)
            })
        })
        homeViewModel?.tabTopPixel?.observe(viewLifecycleOwner, Observer<Int> {
                    // Cloning the current layout keeps every other constraint; only the list's top
                    // connection is replaced before applying.
                    val set = ConstraintSet()
                    set.clone(requireView().findViewById<ConstraintLayout>(R.id.open_cl_root))
                    // The top margin is min(tabTop + dp8, dp20). With dp8 = 24 and dp20 = 60, a
                    // tabTop of 5 gives 29, and a tabTop of 50 gives 74, capped to 60.
                    set.connect(R.id.open_rv_products,
                            ConstraintSet.TOP,
                            R.id.open_cl_root,
                            ConstraintSet.TOP,
                            min(it + (homeViewModel?.dp8 ?: 0), homeViewModel?.dp20
                                    ?: 0))
                    set.applyTo(requireView().findViewById<ConstraintLayout>(R.id.open_cl_root))
                })
    }

    /**
     * A null return, also used when there is no view model, means nothing is observed and the list
     * is never filled.
     */
    open fun queryLiveData(): MutableLiveData<OpenWrapperModel<OpenRecommendProductModel>>? {
        return homeViewModel?.homeFansLiveData
    }

    companion object {

        /**
         * The index and tab name go into the arguments (see their properties).
         */
        fun getInstance(index: Int, tabName: String?): Fragment {
            // Always builds the base class, so a subclass needs its own factory to be created with
            // these arguments.
            return OpenFansFragment().apply {
                this.index = index
                this.tabName = tabName
            }
        }
    }
}
