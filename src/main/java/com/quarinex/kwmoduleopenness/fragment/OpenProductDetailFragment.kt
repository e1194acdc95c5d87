/*
 * Shows a detail screen for one SKU read from the fragment arguments, with a list of rows, a
 * fading header and bottom actions for shelving, listing, sharing and saving media. onCreate hands
 * the id to OpenProductDetailViewModel, and onViewCreated wires the views, subscribes to the view
 * model's LiveData and then requests the detail and material info. When a detail result arrives,
 * its observer stores it in mZipModel, rebuilds the adapter rows and updates the benefit text;
 * recommendation pages are appended below through load-more. mZipModel is the shared state that
 * the share, download, group-buy and presell handlers read with null-safe calls, so before the
 * first result they run with missing fields or do nothing. The fragment is also the adapter's
 * OpdClickListener, so taps inside rows call back into the click* methods here.
 */
package com.quarinex.kwmoduleopenness.fragment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.quarinex.component.base.KidBaseFragment
import com.quarinex.component.base.exts.gone
import com.quarinex.component.base.exts.show
import com.quarinex.component.internal.KWInternal
import com.quarinex.component.router.EnterH5Model
import com.quarinex.component.share.KwShareKeyUtil
import com.quarinex.component.share.ShareScene
import com.quarinex.component.util.PreferencesUtil
import com.quarinex.component.util.ShareEarnUtil
import com.quarinex.component.util.StatusBarUtil
import com.quarinex.component.util.StringUtils
import com.quarinex.component.util.permissionreq.PermissionReq
import com.quarinex.component.util.permissionreq.PermissionResult
import com.quarinex.component.util.permissionreq.Permissions
import com.quarinex.kwmodelvideoandimage.model.ProductImageOrVideoModel
import com.quarinex.kwmoduleopenness.R
import com.quarinex.kwmoduleopenness.adapter.OpenProductDetailAdapter
import com.quarinex.kwmoduleopenness.model.OpdRecommendModel
import com.quarinex.kwmoduleopenness.model.OpenProductDetailBannerHolder
import com.quarinex.kwmoduleopenness.model.OpenProductDetailBrokerageHolder
import com.quarinex.kwmoduleopenness.model.OpenProductDetailCouponHolder
import com.quarinex.kwmoduleopenness.model.OpenProductDetailGroupHolder
import com.quarinex.kwmoduleopenness.model.OpenProductDetailMoreProductInfoHolder
import com.quarinex.kwmoduleopenness.model.OpenProductDetailNoMoreHolder
import com.quarinex.kwmoduleopenness.model.OpenProductDetailPreSellHolder
import com.quarinex.kwmoduleopenness.model.OpenProductDetailPriceTitleHolder
import com.quarinex.kwmoduleopenness.model.OpenProductDetailRecommendHolder
import com.quarinex.kwmoduleopenness.model.OpenProductDetailSimilarProductHolder
import com.quarinex.kwmoduleopenness.model.OpenProductDetailZipModel
import com.quarinex.kwmoduleopenness.model.OpenSaveProductMediasResult
import com.quarinex.kwmoduleopenness.model.OpennessProductDetailModel
import com.quarinex.kwmoduleopenness.model.OpennessProductPictureModel
import com.quarinex.kwmoduleopenness.util.OpdClickListener
import com.quarinex.kwmoduleopenness.util.OpdRouter
import com.quarinex.kwmoduleopenness.util.OpdShareUtils
import com.quarinex.kwmoduleopenness.util.OpdTracker
import com.quarinex.kwmoduleopenness.util.RKShareModelUtils
import com.quarinex.kwmoduleopenness.viewmodel.OpenProductDetailViewModel
import com.quarinex.kwmoduleopenness.viewmodel.OpenSavePicVideoViewModel
import com.quarinex.kwmoduleshare.fragment.RKCommonShareFragment
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import kotlin.math.abs

/**
 * Implements OpdClickListener so the adapter rows it creates can route their taps back to this
 * fragment.
 */
class OpenProductDetailFragment : KidBaseFragment(), OpdClickListener {

    /**
     * Starts as an empty string but is replaced in onCreate by the "skuid" argument, which may be
     * null; every tracker map falls back to "" when it is null.
     */
    var skuId: String? = ""
    /**
     * Created along with the fragment and given this as its listener; it owns the row list that
     * buildListData and the recommend observer fill.
     */
    private val adapter = OpenProductDetailAdapter(this)
    /**
     * Scoped to the fragment through ViewModelProvider(this), so it outlives view recreation; the
     * lazy delegate creates it on first use in onCreate.
     */
    private val viewModel: OpenProductDetailViewModel by lazy {
        ViewModelProvider(this).get(OpenProductDetailViewModel::class.java)
    }

    /**
     * Separate view model for saving the product's pictures and videos; its LiveData is observed
     * in subscribeUI and saveMedia is called from the download permission callback.
     */
    internal val saveMediaViewModel: OpenSavePicVideoViewModel by lazy {
        ViewModelProvider(this).get(OpenSavePicVideoViewModel::class.java)
    }
    /**
     * Latest value from productDetailLiveData, or null until the first emission.
     */
    var mZipModel: OpenProductDetailZipModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses the same key that clickRmdProduct puts into the bundle when it opens another detail
        // page, so recommended products open here with their own id.
        skuId = arguments?.getString("skuid")
        // Set before onViewCreated calls getProductDetail(), which takes no argument.
        viewModel.productId = skuId
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.open_fragment_product_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        StatusBarUtil.setLightMode(requireActivity())
        viewModel.getActivityId()
        val headCSTitle = requireView().findViewById<ConstraintLayout>(R.id.head_cs_title)
        // A fresh white drawable is set on each view creation, so the header stays fully opaque
        // until the first scroll callback changes its alpha.
        headCSTitle.background = ColorDrawable(Color.WHITE)

        requireView().findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            requireActivity().onBackPressed()
        }

        // Adds the page's SKU to the inventory list; with a null skuId the tap does nothing, and
        // the outcome is shown by the addInventoryProduct observer.
        requireView().findViewById<TextView>(R.id.tv_add_list).setOnClickListener {
            skuId?.apply {
                viewModel.addInventoryProduct(this)
                val fuid =
                    KWInternal.getInstance().getAuthAccount()?.uid ?: ""
                // Each tracker call sends the page name, the SKU and the signed-in uid, or an
                // empty uid when there is no account.
                OpdTracker.postClickEvent(
                    "200013", mutableMapOf(
                        "surl" to "zbproductdetail",
                        "skuid" to this,
                        "fuid" to fuid
                    )
                )
            }
        }
        requireView().findViewById<RecyclerView>(R.id.rv_product).layoutManager =
            LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.rv_product).adapter = adapter

        // Share icon: posts its own click event, then runs the same share flow as the bottom share
        // area.
        requireView().findViewById<ImageView>(R.id.iv_share).setOnClickListener {
            val fuid =
                KWInternal.getInstance().getAuthAccount()?.uid ?: ""
            OpdTracker.postClickEvent(
                "200002", mutableMapOf(
                    "surl" to "zbproductdetail",
                    "skuid" to (skuId ?: ""),
                    "fuid" to fuid
                )
            )
            shareCurrentProduct()
        }

        requireView().findViewById<RecyclerView>(R.id.rv_product)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                // Converted to pixels once, when the listener is created.
                val dis = resources.getDimension(R.dimen._40dp)
                // Running sum of dy since the listener was added; it approximates the offset from
                // the top and is not reset when the adapter reloads.
                var scrollDistance = 0
                // Fades the title bar in over the first 40dp of scrolling
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    scrollDistance += dy
                    // Example: with dis at 120px and a total scroll of 60px, alpha is 0.5, the
                    // title is half visible and the background alpha becomes 127.
                    var alpha = abs(scrollDistance) / dis
                    // Past dis pixels the fade stays at fully opaque; abs turns a negative total
                    // into a positive ratio too.
                    if (alpha > 1) {
                        alpha = 1f
                    }
                    if (alpha < 0) {
                        alpha = 0f
                    }
                    requireView().findViewById<TextView>(R.id.head_tv_title).alpha = alpha
                    val cslayout =
                        requireView().findViewById<ConstraintLayout>(R.id.head_cs_title)
                    // Maps the 0..1 ratio to the drawable's 0..255 range, truncating toward zero.
                    cslayout.background.alpha = (alpha * 255).toInt()
                }
            })
        requireView().findViewById<TextView>(R.id.tv_add_shop)
            .setOnClickListener {
                val fuid =
                    KWInternal.getInstance().getAuthAccount()?.uid ?: ""
                OpdTracker.postClickEvent(
                    "200011", mutableMapOf(
                        "surl" to "zbproductdetail",
                        "skuid" to (skuId ?: ""),
                        "fuid" to fuid
                    )
                )
                // Compares against the literal label that the addCommodity observer writes after a
                // successful shelf; when it matches, a toast is shown and no new request is sent.
                if (requireView().findViewById<TextView>(R.id.tv_add_shop).text == "已上架") {
                    KWInternal.getInstance().getToast()
                        .kwMakeToast(requireContext(), R.string.open_text_already_in_shop)
                } else {
                    skuId?.apply {
                        viewModel.addCommodity(this)
                    }
                }
            }
        // Tapping the header title scrolls the list back to the first row.
        requireView().findViewById<TextView>(R.id.head_tv_title).setOnClickListener {
            requireView().findViewById<RecyclerView>(R.id.rv_product).smoothScrollToPosition(0)
        }
        // Bottom share area: posts a different event id from the share icon, then shares the same
        // way.
        requireView().findViewById<View>(R.id.v_share_bg).setOnClickListener {
            val fuid =
                KWInternal.getInstance().getAuthAccount()?.uid ?: ""
            OpdTracker.postClickEvent(
                "200010", mutableMapOf(
                    "surl" to "zbproductdetail",
                    "skuid" to (skuId ?: ""),
                    "fuid" to fuid
                )
            )
            shareCurrentProduct()

        }
        requireView().findViewById<ImageView>(R.id.iv_download).setOnClickListener {
            val fuid =
                KWInternal.getInstance().getAuthAccount()?.uid ?: ""
            OpdTracker.postClickEvent(
                "200001", mutableMapOf(
                    "surl" to "zbproductdetail",
                    "skuid" to (skuId ?: ""),
                    "fuid" to fuid
                )
            )
            // Requests the second entry of Permissions.STORAGE before saving.
            PermissionReq.with(requireActivity())
                .permissions(Permissions.STORAGE[1])
                .result(object : PermissionResult {
                    override fun onGranted(permissions: Array<String>, grantResults: IntArray?) {
                        // Saves only when a detail result has loaded; otherwise the granted
                        // callback does nothing.
                        mZipModel?.productDetailModel?.let {
                            saveMediaViewModel.saveMedia(it)
                        }
                    }

                    override fun onDenied(permissions: Array<String>, grantResults: IntArray?) {
                        KWInternal.getInstance().getToast()
                            .kwMakeToast(activity, R.string.base_permissions_content)
                    }

                }).request()
        }
        // Pull-to-refresh stays off; load-more starts off and is turned on only by the recommend
        // observer after a full page.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableRefresh(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
            .setEnableLoadMore(false)
        // Registered now but fires only after setEnableLoadMore(true).
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
            .setOnLoadMoreListener {
                viewModel.loadMore()
            }
        // Observers are bound to viewLifecycleOwner, so they are added again each time the view is
        // recreated.
        subscribeUI()

        // With a null or empty SKU nothing is requested, the list stays empty and no spinner is
        // shown.
        if (!skuId.isNullOrEmpty()) {
            // The spinner is hidden only when hideLoadingLiveData emits.
            showLoadingProgress()
            viewModel.getProductDetail()
            this.skuId?.apply {
                // Requested alongside the detail; shareCurrentProduct later reads
                // viewModel.materialLiveData and treats a missing value as false.
                viewModel.getSkuMaterialInfo(this)
            }
        }
    }

    /**
     * Picks the first detail_list entry whose detailchannel is 6 and parses its detailinfo JSON
     * into ProductImageOrVideoModel to take its url. It returns "" when there is no such entry or
     * the info is empty, and null when the parsed object or its url is null. All three product
     * share paths use it for the share video.
     */
    private fun getBannerVideoUrl(): String? {
        val temp =
            mZipModel?.productDetailModel?.detail_list?.firstOrNull { it.detailchannel == 6 }?.detailinfo
        if (!temp.isNullOrEmpty()) {
            val video = JSON.parseObject(
                temp,
                ProductImageOrVideoModel::class.java
            )
            return video?.url
        }
        return ""
    }

    /**
     * Builds a share model from mZipModel and the view model, then opens RKCommonShareFragment.
     */
    private fun shareCurrentProduct() {
        // Null when no detail or share strategy has loaded.
        val portId = mZipModel?.shareStrategy?.planId


        val shareModel = RKShareModelUtils.genDefaultShareModel()
        shareModel.videoUrl = getBannerVideoUrl()
        shareModel.skuId = skuId
        shareModel.sharePlusPlanId = portId
        // False until materialLiveData holds a value.
        shareModel.needQueryMaterial = viewModel.materialLiveData.value ?: false

        val product = mZipModel?.productDetailModel
        // A loaded product with rel_store_id 0 gives type 2; otherwise type 3 with storeCode set
        // to the id as text, so rel_store_id 5 gives storeCode "5".
        if (product != null && product.rel_store_id == 0) {
            shareModel.type = 2
        } else {
            shareModel.type = 3
            shareModel.storeCode = product?.rel_store_id.toString()
        }

        // Coupon fields are copied whenever couponInfo exists, without the amount and
        // remaining-count checks that buildListData applies to the coupon row.
        val couponInfo = mZipModel?.shareStrategy?.couponInfo
        if (couponInfo != null) {
            shareModel.couponValue = couponInfo.couponAmt
            shareModel.couponLink = couponInfo.couponLink
            shareModel.couponSaleAmt = couponInfo.saleAmt
            shareModel.couponType = couponInfo.isCashCoupon
        }
        // Remark built by KwShareKeyUtil from fixed codes and a product link that carries skuId.
        val needQueryMaterialRemark = KwShareKeyUtil.getShareKeyJson(
            201,
            "",
            "https://w.mall.example?cmd=kwproduct&id=" + skuId,
            101,
            skuId
        )
        shareModel.remark = needQueryMaterialRemark

        val sharePriceNames =
            PreferencesUtil.getShareAppPriceNameList(context)
        // True when any price entry for this SKU has a pricename in the stored list; a null price
        // model or list gives false through == true. Example: stored names {A} and price names [B,
        // A] give true, so the limited H5 scene is used.
        val limit =
            mZipModel?.multiPriceModel?.getPriceList(skuId)
                ?.any { sharePriceNames.contains(it.pricename ?: "") } == true

        shareModel.scene = if (limit) ShareScene.SCENE_LIMIT_SHARE_H5 else ShareScene.SCENE_ONLINE_PRODUCT_DETAIL
        // Shown on the activity's fragment manager with an empty tag, so each call adds another
        // dialog instance.
        val instance = RKCommonShareFragment.getInstance(shareModel)
        instance.show(requireActivity().supportFragmentManager, "")
    }

    /**
     * Registers every observer that turns view-model results into rows, toasts and button labels.
     */
    private fun subscribeUI() {
        viewModel.hideLoadingLiveData.observe(viewLifecycleOwner) {
            hideLoadingProgress()
        }
        // mZipModel is replaced on every emission, but the list is cleared and rebuilt only when
        // productDetailModel is non-null; clearing also drops recommendation rows added earlier.
        viewModel.productDetailLiveData.observe(viewLifecycleOwner) {
            mZipModel = it
            if (it.productDetailModel != null) {
                adapter.clear()
                buildListData(it)
                updateProductInfo(it)
            }
        }
        // On a refresh page with data, a similar-product header row goes before the items; each
        // item row reads accessShop from mZipModel at that moment, false if no detail has loaded.
        viewModel.recommendLiveData.observe(viewLifecycleOwner) {
            if (it.isRefresh) {
                if (it.data.isNotEmpty()) {
                    adapter.addItem(
                        OpenProductDetailSimilarProductHolder()
                    )
                }
            }
            for (item in it.data) {
                adapter.addItem(
                    OpenProductDetailRecommendHolder(
                        item,
                        mZipModel?.accessShop ?: false
                    )
                )
            }
            // Pages are taken as 10 items: a first page of 10 turns load-more on; a next page of 4
            // adds 4 rows, a no-more row, and turns it off. An empty refresh page adds only the
            // no-more row.
            if (it.data.size < 10) {
                adapter.addItem(OpenProductDetailNoMoreHolder())
            }
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                .setEnableLoadMore(it.data.size == 10)
            // Full refresh because rows were appended without range notifications; finishLoadMore
            // then ends any load-more spinner.
            adapter.notifyDataSetChanged()
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
        }

        // Code 1024 opens login, code 0 is success and any other code shows the server message or
        // a fallback string. On success the page's own SKU relabels the bottom button, while any
        // other SKU marks a recommendation row through notifyGoodsOnShelf.
        viewModel.addCommodity.observe(viewLifecycleOwner) {
            if (it.code == 1024) {
                openLogin(0, 0)
            } else if (it.code == 0) {
                KWInternal.getInstance().getToast()
                    .kwMakeToast(requireContext(), R.string.open_text_add_shelf_success)
                if (it.skuid == skuId) {
                    requireView().findViewById<TextView>(R.id.tv_add_shop).text = "已上架"
                } else {
                    notifyGoodsOnShelf(it.skuid)
                }
            } else {
                KWInternal.getInstance().getToast().kwMakeToast(
                    requireContext(),
                    if (TextUtils.isEmpty(it.msg)) getString(R.string.open_text_add_shelf_fail) else it.msg
                )
            }
        }
        // START and LOADING show the same toast; states not listed here show nothing.
        saveMediaViewModel.saveMediaLiveData.observe(viewLifecycleOwner) {
            when (it.state) {
                OpenSaveProductMediasResult.START -> {
                    KWInternal.getInstance().getToast().kwMakeToast(requireContext(), "已开始下载")
                }
                OpenSaveProductMediasResult.LOADING -> {
                    KWInternal.getInstance().getToast().kwMakeToast(requireContext(), "已开始下载")
                }
                OpenSaveProductMediasResult.SUCCESS -> {
                    KWInternal.getInstance().getToast()
                        .kwMakeToast(requireContext(), "下载成功，请在相册中查看")
                }
            }
        }
        // Emits only after checkMainProductShelfOn, which updateProductInfo calls when the user
        // can access a shop.
        viewModel.mainProductShelfOnLiveData.observe(viewLifecycleOwner) {
            if (it) {
                requireView().findViewById<TextView>(R.id.tv_add_shop).text =
                    getString(R.string.open_text_add_shelf_already)
            } else {
                requireView().findViewById<TextView>(R.id.tv_add_shop).text =
                    getString(R.string.open_text_add_shelf)
            }
        }
        // Code 0 with null data falls through to the failure toast; with data, isExist chooses
        // between the already-exists and success messages.
        viewModel.addInventoryProduct.observe(viewLifecycleOwner) { it1 ->
            if (it1.code == 1024) {
                openLogin(0, 0)
            } else if (it1.code == 0 && it1.data != null) {
                KWInternal.getInstance().getToast().kwMakeToast(
                    requireContext(),
                    if (it1.data.isExist) getString(R.string.open_text_goods_exist) else getString(R.string.open_text_add_inventory_success)
                )
            } else {
                KWInternal.getInstance().getToast().kwMakeToast(
                    requireContext(),
                    if (it1.message.isNullOrEmpty()) getString(R.string.open_text_add_list_fail) else it1.message
                )
            }

        }
    }

    /**
     * Lets the adapter mark the row holding this SKU as shelved without rebuilding the list.
     */
    fun notifyGoodsOnShelf(skuid: String) {
        adapter.refreshShelfOnStatus(skuid)
    }

    /**
     * Requires productDetailModel to be non-null, which the productDetailLiveData observer checks
     * before calling. The benefit line shows only when shareEarnOrPlusMoney is above 0 and is
     * hidden otherwise; the integral flag is false when there is no share strategy.
     */
    private fun updateProductInfo(zipModel: OpenProductDetailZipModel) {
        val model = zipModel.productDetailModel!!
        if (model.shareEarnOrPlusMoney > 0) {
            requireView().findViewById<TextView>(R.id.tv_benefit_maybe).text =
                ShareEarnUtil.getShareEarnBenefitText(
                    StringUtils.getUnitYuan(
                        model.getShareEarnOrPlusMoney()
                    ), zipModel.shareStrategy?.shareEarnIntegral()?:false
                )
            requireView().findViewById<TextView>(R.id.tv_benefit_maybe).show()
        } else {
            requireView().findViewById<TextView>(R.id.tv_benefit_maybe).gone()
        }

        // Compared with true because accessShop is nullable; null skips the shelf check.
        if (zipModel.accessShop == true) {
            viewModel.checkMainProductShelfOn(model.skuid)
        }
    }

    /**
     * Appends rows in a fixed order: banner, price/title, then coupon, brokerage, group buy and
     * presell when their conditions hold, and always a more-info row. It requires a non-null
     * productDetailModel and expects an adapter the caller has just cleared, and recommendation
     * rows are added after it.
     */
    private fun buildListData(zipModel: OpenProductDetailZipModel) {
        val data: OpennessProductDetailModel =
            zipModel.productDetailModel!!
        val model =
            OpennessProductPictureModel()
        model.setRefreshData(true)
        model.setmProductId(data.skuid)
        // Self-run products use flagship_store_id as the pop id; others use cooper_id.
        model.setPopId(if (data.isSelf) data.flagship_store_id.toString() else data.cooper_id)
        model.setmPicList(data.pic_list)
        model.setmDetailList(data.detail_list)

        model.setCertifyLogo(data.certify_url)
        model.setCornerMark(data.corner_mark)
        adapter.addItem(
            OpenProductDetailBannerHolder(
                model,
                data
            )
        )
        adapter.addItem(
            OpenProductDetailPriceTitleHolder(
                data, zipModel.multiPriceModel
            )
        )

        zipModel.shareStrategy?.apply {
            val couponInfo = this.couponInfo
            // The coupon row needs a positive amount and a positive remaining count.
            if (couponInfo != null && couponInfo.couponAmt > 0 && couponInfo.couponLeftNum > 0) {
                adapter.addItem(
                    OpenProductDetailCouponHolder(
                        couponInfo
                    )
                )
            }
        }
        if (!TextUtils.isEmpty(data.shareEarnOrPlusDesc)) {
            adapter.addItem(
                OpenProductDetailBrokerageHolder(
                    zipModel
                )
            )
        }
        // Needs both the group-buy flag equal to 1 and non-null group-buy info.
        if (data.is_groupbuy == 1 && data.groupbuyinfo != null) {
            adapter.addItem(
                OpenProductDetailGroupHolder(
                    data
                )
            )
        }

        data.pminfo?.apply {
            // Inside pminfo, presell needs a non-empty pslbl and pset above 0.
            if (!TextUtils.isEmpty(pslbl) && pset > 0) {
                adapter.addItem(
                    OpenProductDetailPreSellHolder(
                        data
                    )
                )
            }
        }
        adapter.addItem(
            OpenProductDetailMoreProductInfoHolder()
        )
        // Called after every conditional row has been added, so it works on the final list.
        adapter.fixDividerHolder()
        adapter.notifyDataSetChanged()
    }

    /**
     * Opens the product's H5 page through the "kwh5" route, with skuId filled into both
     * placeholders. Any exception from the router is caught and nothing else happens.
     */
    override fun clickMoreDetailInfo() {
        val fuid =
            KWInternal.getInstance().getAuthAccount()?.uid ?: ""
        OpdTracker.postClickEvent(
            "200006", mutableMapOf(
                "surl" to "zbproductdetail",
                "skuid" to (skuId ?: ""),
                "fuid" to fuid
            )
        )
        val model = EnterH5Model()
        val h5 = String.format(
            "https://w.mall.example/item/%s.html?cmd=kwproduct&id=%s",
            skuId, skuId
        )
        model.setUrl(h5)
        try {
            KWInternal.getInstance().getRouter()
                .kwOpenRouter(context, "kwh5", model.toBundle())
        } catch (e: Exception) {
        }
    }

    /**
     * Opens the group-buy page for the loaded product with a fixed entity id, and uses channel "1"
     * when channelid is empty; it does nothing before the detail loads.
     */
    override fun clickGroupBuyInfo() {
        val fuid =
            KWInternal.getInstance().getAuthAccount()?.uid ?: ""
        OpdTracker.postClickEvent(
            "200004", mutableMapOf(
                "surl" to "zbproductdetail",
                "skuid" to (skuId ?: ""),
                "fuid" to fuid
            )
        )
        mZipModel?.productDetailModel?.run {
            val h5Url = String.format(
                "https://w.mall.example/group-buy/group-detail.html?id=%s&entityid=%s&channelid=%s&refresh=no",
                skuid,
                "8000",
                if (TextUtils.isEmpty(channelid)) "1" else channelid
            )
            OpdRouter.openCmdOrH5(requireContext(), h5Url)
        }
    }

    /**
     * Uses the loaded product's skuid rather than the skuId field, and opens the page before
     * posting the click event.
     */
    override fun clickPreSellInfo() {
        val h5Url = String.format(
            "https://w.mall.example/presale/item/%s.html",
            mZipModel?.productDetailModel?.skuid
        )
        OpdRouter.openCmdOrH5(requireContext(), h5Url)
        val fuid =
            KWInternal.getInstance().getAuthAccount()?.uid ?: ""
        OpdTracker.postClickEvent(
            "200005", mutableMapOf(
                "surl" to "zbproductdetail",
                "skuid" to (skuId ?: ""),
                "fuid" to fuid
            )
        )
    }

    /**
     * Called from a recommendation row with that row's SKU; the tracker receives one map for the
     * clicked SKU and a second for the page's SKU.
     */
    override fun clickAddInventoryProduct(skuId: String?) {
        skuId?.apply {
            viewModel.addInventoryProduct(this)
            val fuid =
                KWInternal.getInstance().getAuthAccount()?.uid ?: ""
            OpdTracker.postClickEvent(
                "200014", mutableMapOf(
                    "surl" to "zbproductdetail",
                    "skuid" to this,
                    "fuid" to fuid
                ), mutableMapOf(
                    "surl" to "zbproductdetail",
                    "skuid" to (this@OpenProductDetailFragment.skuId ?: ""),
                    "fuid" to fuid
                )
            )
        }
    }

    /**
     * A row already shelved locally only shows a toast; otherwise addCommodity runs for the row's
     * SKU, and its result reaches the addCommodity observer, which marks that row because its SKU
     * differs from the page's.
     */
    override fun clickShelfOp(opdRecommendModel: OpdRecommendModel) {
        val fuid =
            KWInternal.getInstance().getAuthAccount()?.uid ?: ""
        OpdTracker.postClickEvent(
            "200009", mutableMapOf(
                "surl" to "zbproductdetail",
                "skuid" to (opdRecommendModel.skuid ?: ""),
                "fuid" to fuid
            ), mutableMapOf(
                "surl" to "zbproductdetail",
                "skuid" to (skuId ?: ""),
                "fuid" to fuid
            )
        )
        if (opdRecommendModel.localShelfOn) {
            KWInternal.getInstance().getToast()
                .kwMakeToast(requireContext(), R.string.open_text_already_in_shop)
        } else
            opdRecommendModel.skuid?.apply {
                viewModel.addCommodity(this)
            }
    }

    /**
     * Fetches a share plan id for a recommended product, then opens the share dialog for it.
     */
    override fun clickShareRmdProduct(opdRecommendModel: OpdRecommendModel) {
        val fuid =
            KWInternal.getInstance().getAuthAccount()?.uid ?: ""
        OpdTracker.postClickEvent(
            "200008", mutableMapOf(
                "surl" to "zbproductdetail",
                "skuid" to (opdRecommendModel.skuid ?: ""),
                "fuid" to fuid
            ), mutableMapOf(
                "surl" to "zbproductdetail",
                "skuid" to (skuId ?: ""),
                "fuid" to fuid
            )
        )
        // The rmd label lets the observer below refer to the recommended SKU as this@rmd.
        opdRecommendModel.skuid?.apply rmd@{

            // Each tap creates a new LiveData with an observer tied to the fragment's lifecycle;
            // when the view model sets the plan id, the observer hides the spinner and opens a
            // type 2 share dialog.
            viewModel.queryRmdProductDetail(this, MutableLiveData<String>().apply {
                this.observe(this@OpenProductDetailFragment, Observer {
                    hideLoadingProgress()
                    val shareModel = RKShareModelUtils.genDefaultShareModel()
                    shareModel.videoUrl = opdRecommendModel.video
                    shareModel.skuId = this@rmd
                    shareModel.sharePlusPlanId = it
                    shareModel.type = 2
                    val sharePriceNames =
                        PreferencesUtil.getShareAppPriceNameList(context)
                    // Uses the row's own priceLabels instead of the multi-price lookup used for
                    // the main product; a null list gives false.
                    val limit = opdRecommendModel.priceLabels?.any { sharePriceNames.contains(it) } == true
                    shareModel.scene = if (limit) ShareScene.SCENE_LIMIT_SHARE_H5 else ShareScene.SCENE_ONLINE_PRODUCT_DETAIL
                    val instance = RKCommonShareFragment.getInstance(shareModel)
                    instance.show(requireActivity().supportFragmentManager, "")

                })
            }
            )
            showLoadingProgress()

        }
    }

    /**
     * Opens another detail page through the "zbproductdetail" route, passing the SKU under the key
     * that onCreate reads.
     */
    override fun clickRmdProduct(opdRecommendModel: OpdRecommendModel) {
        val bundle = Bundle(1)
        bundle.putString("skuid", opdRecommendModel.skuid)
        KWInternal.getInstance().getRouter()
            .kwOpenRouter(requireContext(), "zbproductdetail", bundle)
        val fuid =
            KWInternal.getInstance().getAuthAccount()?.uid ?: ""
        OpdTracker.postClickEvent(
            "200007", mutableMapOf(
                "surl" to "zbproductdetail",
                "skuid" to (opdRecommendModel.skuid ?: ""),
                "fuid" to fuid
            ), mutableMapOf(
                "surl" to "zbproductdetail",
                "skuid" to (skuId ?: ""),
                "fuid" to fuid
            )
        )
    }

    /**
     * Delegates presell sharing for the loaded product with the banner video url; does nothing
     * until productDetailModel is set.
     */
    override fun clickSharePreSell() {
        mZipModel?.run {
            productDetailModel?.apply {
                OpdShareUtils.doPreSellShare(
                    requireContext(),
                    childFragmentManager,
                    this,null,null,null,true, getBannerVideoUrl()
                )
            }
        }
    }

    /**
     * Same pattern as clickSharePreSell, for group-buy sharing.
     */
    override fun clickShareGroupBuy() {
        mZipModel?.run {
            productDetailModel?.apply {
                OpdShareUtils.doGroupBuyShare(
                    requireContext(),
                    childFragmentManager,
                    this, null,null,null,true, getBannerVideoUrl()
                )
            }
        }
    }

    /**
     * Posts the page event every time the fragment resumes, so returning to this page posts it
     * again.
     */
    override fun onResume() {
        super.onResume()

        val fuid =
            KWInternal.getInstance().getAuthAccount()?.uid ?: ""
        OpdTracker.postPageEvent(
            mutableMapOf(
                "surl" to "zbproductdetail",
                "skuid" to (skuId ?: ""),
                "fuid" to fuid
            )
        )

    }

}
