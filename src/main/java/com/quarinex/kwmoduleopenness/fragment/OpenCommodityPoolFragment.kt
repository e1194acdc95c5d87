/*
 * Shows one commodity pool's products as a paged vertical list, one tab of a tabbed screen.
 * PagedListFetcher asks queryRecommendData for each page, and that method passes the pool ids to
 * the activity-scoped OpenHomeViewModel. Results come back on that pool's LiveData, observed in
 * onActivityCreated, which merges them into the adapter and switches the empty view. Card clicks
 * go through onViewClick, which picks a handler by type code: open the detail page, share, add to
 * shop or add to list, each also posting a tracker click event. The view model also supplies the
 * pixel sizes and the tab bar offset that place the list.
 */
package com.quarinex.kwmoduleopenness.fragment

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintSet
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
import com.quarinex.component.share.RKSimpleShareModel
import com.quarinex.component.share.ShareScene
import com.quarinex.kwmoduleopenness.OpenConstants
import com.quarinex.kwmoduleopenness.R
import com.quarinex.kwmoduleopenness.adapter.OpenBaseAdapter
import com.quarinex.kwmoduleopenness.adapter.OpenCommodityPoolAdapter
import com.quarinex.kwmoduleopenness.model.OpenProductForShareModel
import com.quarinex.kwmoduleopenness.model.OpenWrapperModel
import com.quarinex.kwmoduleopenness.util.FragmentArgument
import com.quarinex.kwmoduleopenness.util.PagedListFetcher
import com.quarinex.kwmoduleopenness.view.OpenEmptyView
import com.quarinex.kwmoduleopenness.viewmodel.OpenHomeViewModel
import com.quarinex.kwmoduleshare.fragment.RKCommonShareFragment
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.Locale
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

/**
 * @Desc  商品池
 */
open class OpenCommodityPoolFragment : KidBaseFragment() {

    /**
     * Builds the list's tag in initView, so index 2 gives the tag "nested_recycler_view_tag_2".
     */
    var index: Int by FragmentArgument("index", 0)
    var tabId: String? = null
    /**
     * When null, queryRecommendData requests nothing and queryLiveData returns null, so no list
     * observer is registered.
     */
    var poolIds: String? by FragmentArgument("pool_ids", null)
    var tabName: String? by FragmentArgument("tab_name", null)

    /**
     * Stays null until initData runs; the empty view's retry action reaches it through a safe
     * call.
     */
    protected var pagedListFetcher: PagedListFetcher? = null
    /**
     * The view model is scoped to the activity, so all tabs share one instance and its per-pool
     * map; it is null while the fragment is detached.
     */
    protected val homeViewModel: OpenHomeViewModel? by lazy {
        activity?.let {
            val statusModel = ViewModelProvider(it).get(OpenHomeViewModel::class.java)
            statusModel
        }

    }

    companion object {
        /** The product card's click codes. */
        const val TYPE_ROOT = 0
        const val TYPE_OPEN_SHARE = 1
        const val TYPE_ADD_TO_SHELF = 2
        const val TYPE_ADD_TO_LIST = 3

        /**
         * The index, pool ids and tab name go into the arguments (see their properties); the tab
         * id, which nothing reads, is a plain field.
         */
        fun newInstance(index: Int, tabId: String?, tabName: String?, poolIds: String?): OpenCommodityPoolFragment {
            val fragment = OpenCommodityPoolFragment()
            fragment.index = index
            fragment.tabId = tabId
            fragment.tabName = tabName
            fragment.poolIds = poolIds
            return fragment
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.open_fragment_hot, container, false)
    }

    /**
     * initView installs the layout manager and adapter before initData hands the same RecyclerView
     * to the fetcher and the empty view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        initData()
    }

    /**
     * Open so subclasses can wire a different loading scheme onto the same list.
     */
    open fun initData() {
        // The fetcher drives paging: for each page it calls queryRecommendData with the page
        // number and a callback taking a less-data flag.
        pagedListFetcher = PagedListFetcher(
            null,
            requireView().findViewById<RecyclerView>(R.id.open_rv_products),
            lifecycle,
            lifecycleScope, null, { page: Int, callback: (lessData: Boolean) -> Unit ->
                queryRecommendData(page, callback)
            }
        )
        // A retry from the empty view restarts loading through onRefresh.
        requireView().findViewById<OpenEmptyView>(R.id.open_view_empty).attach(
            requireView().findViewById<RecyclerView>(
                R.id.open_rv_products
            ), lifecycle
        ) {
            pagedListFetcher?.onRefresh()
        }
    }

    private fun initView(view: View) {
        requireView().findViewById<RecyclerView>(R.id.open_rv_products).tag =
            String.format("%s_%s", "nested_recycler_view_tag", index)
        requireView().findViewById<RecyclerView>(R.id.open_rv_products).layoutManager = LinearLayoutManager(view.context)
        requireView().findViewById<RecyclerView>(R.id.open_rv_products).itemAnimator = DefaultItemAnimator()
        // Goes through createAdapter so subclasses can supply their own adapter.
        requireView().findViewById<RecyclerView>(R.id.open_rv_products).adapter = createAdapter()
        requireView().findViewById<RecyclerView>(R.id.open_rv_products)
            .addItemDecoration(object : RecyclerView.ItemDecoration() {

                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)

                    // Gives each item dp9 on the left and right, dp10 on top and nothing below;
                    // all offsets are 0 if the view model is null. The values are read again on
                    // every layout pass.
                    outRect.set(
                        homeViewModel?.dp9 ?: 0,
                        homeViewModel?.dp10 ?: 0,
                        homeViewModel?.dp9 ?: 0, 0
                    )
                }
            })
    }

    open fun createAdapter(): OpenCommodityPoolAdapter {
        // The adapter reports clicks as type, position and data, and all of them go through
        // onViewClick.
        return OpenCommodityPoolAdapter(this) { type: Int, position: Int, data: Any? ->
            onViewClick(type, position, data)
        }
    }

    open fun queryRecommendData(page: Int, callback: (lessData: Boolean) -> Unit) {
        // Without pool ids nothing is requested, so neither the fetcher's callback nor the failure
        // handler runs.
        poolIds?.let {
            homeViewModel?.queryCommodityPoolProducts(page, it, callback, {
                showEmptyView()
            })
        }
    }

    protected fun showEmptyView() {
        // Called when the pool query reports failure.
        requireView().findViewById<OpenEmptyView>(R.id.open_view_empty)?.setViewState(OpenEmptyView.STATE_ERROR)
    }

    protected fun onViewClick(type: Int, position: Int, data: Any?) {
        // The coroutine belongs to the fragment's lifecycleScope, so it is cancelled with the
        // fragment, and suspending handlers such as onShelfClick can run inside it. Throwables
        // that escape the catch below are only logged.
        lifecycleScope.launch(CoroutineExceptionHandler { _, throwable ->
            OpenConstants.kwLog(throwable)
        }) {
            // A null payload ends the click before dispatch, even for onShelfClick, which reads
            // its item from the adapter instead.
            if (data == null) {
                return@launch
            }
            try {
                // A type code not listed here does nothing.
                when (type) {

                    TYPE_ROOT -> {
                        onRootClick(position, data)
                    }

                    TYPE_ADD_TO_SHELF -> {
                        onShelfClick(position, data)
                    }
                    TYPE_OPEN_SHARE -> {
                        onShareClick(position, data)
                    }
                    TYPE_ADD_TO_LIST -> {
                        onListClick(position, data)
                    }

                }
            } catch (th: Throwable) {
                // 假如已经隐藏了，则不显示弹窗
                if (!isResumed) {
                    return@launch
                }
                // Debug builds show the raw exception message; other builds show a generic retry
                // message.
                if (OpenConstants.BUILD_CONFIG_DEBUG || OpenConstants.BUILD_CONFIG_DATA_DEBUG) {
                    Toast.makeText(context, "出错了：${th.message}", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(context, R.string.open_text_data_error_retry, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Opens the product detail page for the skuid, then records the product as last browsed in the
     * view model. The click is tracked even when skuid is null, with an empty skuid value.
     */
    open fun onRootClick(position: Int, data: Any?, report: Boolean = true) {
        if (data is OpenProductForShareModel) {
            val skuid = data.skuid
            if (skuid != null) {
                OpenConstants.openCmdOrH5(
                    context,
                    String.format(
                        "https://w.store.example?cmd=zbproductdetail&skuid=%s",
                        skuid
                    )
                )
                // The block suspends until the fragment is at least resumed before touching the
                // shared view model.
                lifecycleScope.launchWhenResumed {
                    // Clicking the same product twice in a row does not update the position again
                    // or call onUserSearch again.
                    if (skuid != homeViewModel?.homeLastBrowsePid?.value) {
                        homeViewModel?.homeLastBrowsePid?.value = skuid
                        homeViewModel?.homeLastBrowsePositionLiveData?.value = position
                        homeViewModel?.onUserSearch(data)
                    }
                }
            }
            KWInternal.getInstance().moduleTracker?.beginTracker()?.setBizType("006")
                ?.setPageId("121011604")
                ?.setBlockId("200033")
                ?.setPositionId(position.toString())
                ?.setPositionParam(mutableMapOf("skuid" to (data.skuid ?: ""), "title" to (tabName ?: "")))
                ?.postClickEvent()
        }
    }

    /**
     * Fills a share model for the product and shows the common share panel, then posts a tracker
     * event.
     */
    open fun onShareClick(position: Int, data: Any?, report: Boolean = true) {
        if (data is OpenProductForShareModel) {
            val model = RKSimpleShareModel()
            model.isNeedShareDesc = true
            model.isNeedShortLinkTransfer = true
            model.isNeedNewPanel = true
            model.isNeedNewQrPage = true
            val userId = KWInternal.getInstance().authAccount?.empId ?: ""
            model.empId = userId
            model.type = 2
            model.linkType = "2"
            // PRODUCT_DETAIL takes the skuid in both of its format slots.
            val linkUrl = String.format(OpenConstants.PRODUCT_DETAIL, data.skuid, data.skuid)
            var path: String? = null
            try {
                // The mini-program path carries the detail link, URL-encoded, as its referer
                // parameter. The JVM always supports UTF-8, so the catch that leaves the path null
                // is not expected to run.
                path =
                    String.format(
                        Locale.CHINA,
                        "/pages/mall-index/index?referer=%s",
                        URLEncoder.encode(linkUrl, "UTF-8")
                    )
            } catch (e: UnsupportedEncodingException) {
                path = null
            }

            model.path = path
            model.activityLink = linkUrl
            model.skuId = data.skuid
            // Coupon fields are copied only when couponInfo exists; missing amounts default to 0
            // and a missing coupon type to -1.
            if (data.couponInfo != null) {
                model.couponLink = data.couponInfo?.couponLink
                model.couponValue = data.couponInfo?.couponAmt ?: 0
                model.couponSaleAmt = data.couponInfo?.saleAmt ?: 0
                model.couponType = data.couponInfo?.isCashCoupon ?: -1
            }
            model.scene = ShareScene.SCENE_TAB_YUNKE
            val fragment = RKCommonShareFragment.getInstance(model)
            // The cast needs the host context to be a FragmentActivity; any exception here is
            // caught by onViewClick, which shows the error toast.
            fragment.show((context as FragmentActivity).supportFragmentManager, null)
            KWInternal.getInstance().moduleTracker?.beginTracker()?.setBizType("006")
                ?.setPageId("121011604")
                ?.setBlockId("200036")
                ?.setPositionId(position.toString())
                ?.setPositionParam(mutableMapOf("skuid" to (data.skuid ?: ""), "title" to (tabName ?: "")))
                ?.postClickEvent()

        }
    }

    /**
     * Ignores the passed payload and reads the item at the position from the adapter, so setting
     * isInShop changes the adapter's own instance.
     */
    open suspend fun onShelfClick(position: Int, d: Any?, report: Boolean = true) {
        val adapter = requireView().findViewById<RecyclerView>(R.id.open_rv_products).adapter
        val data = (adapter as? OpenBaseAdapter)?.getItem(position)
        if (data !is OpenProductForShareModel) {
            return
        }
        // A product already in the shop shows a toast and returns before tracking.
        if (data.isInShop == true) {
            KWInternal.getInstance().toast?.kwMakeToast(context, R.string.open_text_already_in_shop)
            return
        }
        // Passes three callbacks: success, failure with an optional message, and state changes.
        // Each first checks isResumed, so callbacks arriving after the fragment leaves the resumed
        // state do nothing.
        data.skuid?.let { skuid ->
            homeViewModel?.addProduct2Shop(skuid, null, {
                if (!isResumed) {
                    // This returns from the callback lambda only, not from onShelfClick.
                    return@addProduct2Shop
                }
                hideLoadingProgress()
                // Marks the item, so the next click on it shows the already-in-shop toast.
                data.isInShop = true
            }, {
                if (!isResumed) {
                    return@addProduct2Shop
                }
                hideLoadingProgress()
                OpenConstants.toastSomething(context, it ?: getString(R.string.open_text_add_shop_fail))
            }, {
                if (!isResumed) {
                    return@addProduct2Shop
                }
                // STATE_LOADING shows the progress indicator; any other state hides it.
                if (it == OpenConstants.STATE_LOADING) {
                    showLoadingProgress()
                } else {
                    hideLoadingProgress()
                }
            })
        }

        // Runs right after the request is issued, whatever its outcome, and also when skuid is
        // null.
        KWInternal.getInstance().moduleTracker?.beginTracker()?.setBizType("006")
            ?.setPageId("121011604")
            ?.setBlockId("200035")
            ?.setPositionId(position.toString())
            ?.setPositionParam(mutableMapOf("skuid" to (data.skuid ?: ""), "title" to (tabName ?: "")))
            ?.postClickEvent()
    }

    /**
     * Unlike onShelfClick, these callbacks do not check isResumed before showing toasts or
     * progress.
     */
    open fun onListClick(position: Int, data: Any?) {
        if (data is OpenProductForShareModel) {
            homeViewModel?.addProduct2List(data.skuid, {
                // A result of true means the product was already in the list; false or null shows
                // the success message.
                OpenConstants.toastSomething(
                    context,
                    getString(
                        if (it ?: false) R.string.open_text_goods_exist else R.string.open_text_add_inventory_success
                    )
                )
            }, {
                OpenConstants.toastSomething(
                    context,
                    it ?: getString(R.string.open_text_add_list_fail)
                )
            }, {
                if (it == OpenConstants.STATE_LOADING) {
                    showLoadingProgress()
                } else {
                    hideLoadingProgress()
                }
            })
            KWInternal.getInstance().moduleTracker?.beginTracker()?.setBizType("006")
                ?.setPageId("121011604")
                ?.setBlockId("200029")
                ?.setPositionId(position.toString())
                ?.setPositionParam(mutableMapOf("skuid" to (data.skuid ?: ""), "title" to (tabName ?: "")))
                ?.postClickEvent()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // On each update the adapter merges the page's items, then the empty view follows
        // whether the adapter holds products.
        queryLiveData()?.observe(viewLifecycleOwner, Observer<OpenWrapperModel<OpenProductForShareModel>> {
            val adapter = requireView().findViewById<RecyclerView>(R.id.open_rv_products).adapter
            (adapter as? OpenCommodityPoolAdapter)?.run {
                // Passes the page, the next marker and the items; the empty state below is read
                // from the adapter's productModels after this merge.
                updateItems(
                    it.page,
                    it.next, it.items
                )
                requireView().findViewById<OpenEmptyView>(R.id.open_view_empty)?.setViewState(
                    if (productModels.isNullOrEmpty()) OpenEmptyView.STATE_EMPTY else OpenEmptyView.STATE_FULL
                )
            }
        })
        // Moves the list's top below the tab bar: the margin is min(pixel + dp8, dp20). For
        // example, with dp8 = 24 and dp20 = 60, a pixel of 10 gives 34 and a pixel of 100 gives
        // 60. Without the view model, both sizes are 0, so the margin is min(pixel, 0).
        homeViewModel?.tabTopPixel?.observe(viewLifecycleOwner, Observer<Int> {
            val set = ConstraintSet()
            // Cloning the current constraints keeps every other constraint, so only the list's top
            // connection changes.
            set.clone(requireView().findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.open_cl_root))
            set.connect(
                R.id.open_rv_products,
                ConstraintSet.TOP,
                R.id.open_cl_root,
                ConstraintSet.TOP,
                Math.min(
                    it + (homeViewModel?.dp8 ?: 0),
                    homeViewModel?.dp20 ?: 0
                )
            )
            set.applyTo(requireView().findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.open_cl_root))
        })
    }

    /**
     * Subclasses override this to observe a different list source; the observer in
     * onActivityCreated applies it to the adapter either way. Each pool's products have their
     * own LiveData, so tabs of other pools don't show them.
     */
    open fun queryLiveData(): MutableLiveData<OpenWrapperModel<OpenProductForShareModel>>? {
        // getOrPut creates the pool's LiveData the first time it is asked for. The key is the
        // whole poolIds string, so tabs with identical ids share one LiveData.
        return poolIds?.let { homeViewModel?.homeCommodityPoolLiveDataMap?.getOrPut(it) { MutableLiveData() } }
    }
}
