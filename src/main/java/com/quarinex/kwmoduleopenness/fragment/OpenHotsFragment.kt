/*
 * Shows one tab of hot products as a paged vertical list and handles the actions on each row:
 * opening the product, sharing it, putting it on the shop shelf and adding it to a list. Paging
 * and network work go through an OpenHomeViewModel taken from the host activity. PagedListFetcher
 * only asks that view model to query a page. The loaded page comes back through homeHotLiveData,
 * which fills the adapter and sets the empty view's state. The observers in onActivityCreated cast
 * the adapter that onViewCreated installed, so the list must be set up first. Every row action
 * also posts a tracker click event with the sku id and tab name.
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
import com.quarinex.kwmoduleopenness.OpenConstants
import com.quarinex.kwmoduleopenness.R
import com.quarinex.kwmoduleopenness.adapter.OpenBaseAdapter
import com.quarinex.kwmoduleopenness.adapter.OpenHotsAdapter
import com.quarinex.kwmoduleopenness.model.OpenHotModel
import com.quarinex.kwmoduleopenness.util.FragmentArgument
import com.quarinex.kwmoduleopenness.util.PagedListFetcher
import com.quarinex.kwmoduleopenness.view.OpenEmptyView
import com.quarinex.kwmoduleopenness.viewmodel.OpenHomeViewModel
import com.quarinex.kwmoduleshare.fragment.RKCommonShareFragment
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlin.math.min

class OpenHotsFragment : KidBaseFragment() {

    /**
     * Read from the fragment arguments, defaulting to 0. It is only used to build the list's tag,
     * so index 2 gives "nested_recycler_view_tag_2".
     */
    private var index: Int by FragmentArgument("index", 0)
    /**
     * Sent as the "title" tracker parameter on every click, with null sent as an empty string.
     */
    private var tabName: String? by FragmentArgument("tab_name", null)

    /**
     * Created in onViewCreated, so it stays null before that. The empty view's retry action
     * reaches it through a safe call.
     */
    private var pagedListFetcher: PagedListFetcher? = null

    /**
     * Obtained from the activity's ViewModelProvider, so fragments of the same activity share one
     * instance. It is null when there is no activity at the first read, which is why every use
     * below is null-safe.
     */
    private val homeViewModel: OpenHomeViewModel? by lazy {
        activity?.let {
            ViewModelProvider(it).get(OpenHomeViewModel::class.java)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.open_fragment_hot, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The tag carries the tab index, so lists in different tabs get different tags.
        requireView().findViewById<RecyclerView>(R.id.open_rv_products).tag =
            String.format("nested_recycler_view_tag_%s", index)
        requireView().findViewById<RecyclerView>(R.id.open_rv_products).apply {
            layoutManager = LinearLayoutManager(view.context)
            itemAnimator = DefaultItemAnimator()
            adapter =
                OpenHotsAdapter(this@OpenHotsFragment, clickCallback = ::onViewClick)
        }

        // Gives each row dp9 on the left and right, dp10 on top and nothing below. Each offset
        // falls back to 0 when there is no view model.
        requireView().findViewById<RecyclerView>(R.id.open_rv_products).addItemDecoration(object :
            RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                outRect.set(
                    homeViewModel?.dp9 ?: 0,
                    homeViewModel?.dp10 ?: 0,
                    homeViewModel?.dp9 ?: 0,
                    0
                )
            }
        })

        val rvProducts = requireView().findViewById<RecyclerView>(R.id.open_rv_products)
        val lifecycle = this@OpenHotsFragment.lifecycle
        val coroutineScope = lifecycleScope
        // The fetcher only triggers queryHotProducts for a page. Loaded data comes back through
        // homeHotLiveData, which is observed in onActivityCreated.
        pagedListFetcher = PagedListFetcher(
            recyclerView = rvProducts,
            lifecycle = lifecycle,
            coroutineScope = coroutineScope,
            fetcher = { page, more ->
                homeViewModel?.queryHotProducts(page, more) {
                    // Runs only when a page query fails, and switches the empty view to its error
                    // state.
                    view.findViewById<OpenEmptyView>(R.id.open_view_empty)?.setViewState(OpenEmptyView.STATE_ERROR)
                }
            })
        // Binds the empty view to the list for this lifecycle. The trailing lambda is its retry
        // action, which restarts paging through the fetcher.
        requireView().findViewById<OpenEmptyView>(R.id.open_view_empty).attach(
            requireView().findViewById(R.id.open_rv_products),
            lifecycle
        ) {
            pagedListFetcher?.onRefresh()
        }
    }

    /**
     * Adapter callback that maps type 0 to opening the row, 1 to sharing, 2 to the shelf and 3 to
     * the list. Any other type does nothing. The handlers run in lifecycleScope so the suspend
     * shelf handler can be called, and the empty exception handler swallows anything they throw.
     */
    private fun onViewClick(type: Int, position: Int, data: Any?) {
        lifecycleScope.launch(context = CoroutineExceptionHandler { _, _ -> }) {
            when (type) {
                0 -> onRootClick(position, data)
                1 -> onShareClick(position, data)
                2 -> onShelfClick(position, data)
                3 -> onListClick(position, data)
            }
        }
    }

    /**
     * When skuId is null, the detail page is not opened but the click is still tracked with an
     * empty sku id. launchWhenResumed delays the row refresh until the fragment is resumed again,
     * for example after coming back from the opened page.
     */
    fun onRootClick(position: Int, data: Any?) {
        if (data is OpenHotModel) {
            data.skuId?.let {
                val url = String.format("https://w.shop.example?cmd=zbproductdetail&skuid=%s", it)
                OpenConstants.openCmdOrH5(context, url)
                lifecycleScope.launchWhenResumed {
                    requireView().findViewById<RecyclerView>(R.id.open_rv_products).adapter?.notifyItemChanged(
                        position
                    )
                }
            }
            val positionParam = mutableMapOf(
                "skuid" to data.skuId.orEmpty(),
                "title" to tabName.orEmpty()
            )
            // Tracks the row click as block 200033.
            KWInternal.getInstance().moduleTracker?.beginTracker()
                ?.setBizType("006")
                ?.setPageId("121011604")
                ?.setBlockId("200033")
                ?.setPositionId("$position")
                ?.setPositionParam(positionParam)?.postClickEvent()
        }
    }

    /**
     * A null or empty activityId selects type 2 and link type "2". Any other activityId selects
     * type 1 and link type "20". The share panel is shown from the context's
     * supportFragmentManager, so the context must be a FragmentActivity.
     */
    fun onShareClick(position: Int, data: Any?) {
        if (data is OpenHotModel) {
            val shareModel = RKSimpleShareModel()
            shareModel.isNeedShareDesc = true
            shareModel.videoUrl = data.videoUrl
            shareModel.isNeedShortLinkTransfer = true
            shareModel.isNeedNewPanel = true
            shareModel.isNeedNewQrPage = true
            shareModel.empId = KWInternal.getInstance().authAccount?.empId.orEmpty()
            shareModel.type = if (data.activityId.isNullOrEmpty()) 2 else 1
            shareModel.linkType = if (data.activityId.isNullOrEmpty()) "2" else "20"
            shareModel.activityId = data.activityId
            shareModel.skuId = data.skuId
            shareModel.miniProgramCardPic = data.skuPicCdnUrl
            shareModel.sharePlusPlanId = data.skuCommission?.planId
            // The share key remark embeds the product URL built from the sku id.
            shareModel.remark = KwShareKeyUtil.getShareKeyJson(
                203,
                null,
                "https://w.shop.example?cmd=kwproduct&id=${data.skuId}",
                101,
                data.skuId,
                null,
                null,
                null
            )
            shareModel.scene = ShareScene.SCENE_TAB_YUNKE
            val fragment = RKCommonShareFragment.getInstance(shareModel)
            fragment.show((context as FragmentActivity).supportFragmentManager, null)
            val positionParam = mutableMapOf(
                "skuid" to data.skuId.orEmpty(),
                "title" to tabName.orEmpty()
            )
            // Tracks the share click as block 200036.
            KWInternal.getInstance().moduleTracker?.beginTracker()
                ?.setBizType("006")
                ?.setPageId("121011604")
                ?.setBlockId("200036")
                ?.setPositionId("$position")
                ?.setPositionParam(positionParam)?.postClickEvent()
        }
    }

    /**
     * The d argument is not used. The item is read from the adapter at position instead, so the
     * status flag set on success lands on the adapter's own object and the refreshed row shows it.
     * An item whose status is already true only gets a toast and returns before tracking.
     */
    suspend fun onShelfClick(position: Int, d: Any?) {
        val adapter = requireView().findViewById<RecyclerView>(R.id.open_rv_products).adapter
        val data = (adapter as? OpenBaseAdapter)?.getItem(position)
        if (data is OpenHotModel) {
            if (data.status == true) {
                KWInternal.getInstance().toast?.kwMakeToast(
                    context,
                    R.string.open_text_already_in_shop
                )
                return
            }
            data.skuId?.let {
                // When exceed is true the "already added" message is shown, otherwise the success
                // message. On success the item is marked as on the shelf and its row redrawn. An
                // error message that is null or empty falls back to the fail string. The loading
                // progress is shown while the state is STATE_LOADING and hidden on any other
                // state.
                homeViewModel?.addProduct2Shop(
                    it,
                    successCallback = { exceed ->
                        val message = getString(
                            if (exceed == true) R.string.open_text_already_add else R.string.open_text_add_shelf_success
                        )
                        OpenConstants.toastSomething(context, message)
                        data.status = true
                        requireView().findViewById<RecyclerView>(R.id.open_rv_products).adapter?.notifyItemChanged(
                            position
                        )
                    },
                    errorCallback = { msg ->
                        OpenConstants.toastSomething(
                            context,
                            if (msg.isNullOrEmpty()) getString(R.string.open_text_add_shelf_fail) else msg
                        )
                    },
                    stateCallback = { state ->
                        if (state == OpenConstants.STATE_LOADING) {
                            showLoadingProgress()
                        } else {
                            hideLoadingProgress()
                        }
                    })
            }
            // This is reached as soon as the request has been started, not when it finishes, and
            // also when skuId is null.
            val positionParam = mutableMapOf(
                "skuid" to data.skuId.orEmpty(),
                "title" to tabName.orEmpty()
            )
            KWInternal.getInstance().moduleTracker?.beginTracker()
                ?.setBizType("006")
                ?.setPageId("121011604")
                ?.setBlockId("200035")
                ?.setPositionId("$position")
                ?.setPositionParam(positionParam)?.postClickEvent()
        }
    }

    /**
     * The sku id is passed as it is, even when null. When exist is true the "goods exist" message
     * is shown, otherwise the success message. Only a null error message is replaced by the fail
     * string. The loading progress follows the same state rule as the shelf action.
     */
    fun onListClick(position: Int, data: Any?) {
        if (data is OpenHotModel) {
            homeViewModel?.addProduct2List(
                data.skuId,
                successCallback = { exist ->
                    val message = getString(
                        if (exist == true) R.string.open_text_goods_exist else R.string.open_text_add_inventory_success
                    )
                    OpenConstants.toastSomething(context, message)
                },
                errorCallback = { msg ->
                    OpenConstants.toastSomething(
                        context,
                        msg
                            ?: getString(R.string.open_text_add_list_fail)
                    )
                },
                stateCallback = { state ->
                    if (state == OpenConstants.STATE_LOADING) {
                        showLoadingProgress()
                    } else {
                        hideLoadingProgress()
                    }
                })
            // Tracks the list click as block 200029, right after the request is started.
            val positionParam = mutableMapOf(
                "skuid" to data.skuId.orEmpty(),
                "title" to tabName.orEmpty()
            )
            KWInternal.getInstance().moduleTracker?.beginTracker()
                ?.setBizType("006")
                ?.setPageId("121011604")
                ?.setBlockId("200029")
                ?.setPositionId("$position")
                ?.setPositionParam(positionParam)?.postClickEvent()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Both observers use viewLifecycleOwner, so they stop when the view is destroyed. Each
        // loaded page is passed to the adapter with its page number and next flag. The empty or
        // full state is then decided from all the adapter's items, so a later empty page leaves a
        // non-empty list showing.
        homeViewModel?.homeHotLiveData?.observe(viewLifecycleOwner, { sHot ->
            val adapter =
                requireView().findViewById<RecyclerView>(R.id.open_rv_products).adapter as? OpenHotsAdapter
            if (adapter != null) {
                adapter.updateItems(
                    sHot.page,
                    sHot.next,
                    sHot.items
                )

                // Decided from the adapter's items after the update.
                requireView().findViewById<OpenEmptyView>(R.id.open_view_empty)
                    ?.setViewState(if (adapter.getHotModels().isNullOrEmpty()) OpenEmptyView.STATE_EMPTY else OpenEmptyView.STATE_FULL)
            }
        })
        // Moves the list's top to min(top + dp8, dp20). With dp8 = 8 and dp20 = 20, a top of 5
        // gives 13 and a top of 30 is capped at 20. Cloning the current constraints first means
        // only this one connection changes.
        homeViewModel?.tabTopPixel?.observe(viewLifecycleOwner, { top ->
            val set = ConstraintSet()
            set.clone(requireView().findViewById<ConstraintLayout>(R.id.open_cl_root))
            set.connect(
                R.id.open_rv_products,
                ConstraintSet.TOP,
                R.id.open_cl_root,
                ConstraintSet.TOP,
                min((top + (homeViewModel?.dp8 ?: 0)), (homeViewModel?.dp20 ?: 0))
            )
            set.applyTo(requireView().findViewById<ConstraintLayout>(R.id.open_cl_root))
        })
    }

    companion object {

        /**
         * Assigns index and tabName through their FragmentArgument delegates before returning the
         * new fragment.
         */
        fun getInstance(index: Int, tabName: String?): Fragment {
            val instance = OpenHotsFragment()
            instance.index = index
            instance.tabName = tabName
            return instance
        }
    }
}
