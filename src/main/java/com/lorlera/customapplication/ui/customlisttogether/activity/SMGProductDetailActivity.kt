/*
 * Shows the detail page of one product for the current store and lets the user act on it. Extras
 * are read in initView, a store is checked for, and loading starts through the view model, either
 * from the sku id or, without one, from the barcode. LiveData observers then fill the list and
 * handle the empty and error cases. skuId and storeCode are shared state: the view model, the
 * EventBus handlers for store and spec changes, and the share, guide and link actions all read or
 * update them, and any change reloads the product through getSkuInfo.
 */
package com.lorlera.customapplication.ui.customlisttogether.activity

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.lorlera.customapplication.R
import com.lorlera.customapplication.base.BaseActivity
import com.lorlera.customapplication.common.RkhyIntercepterHelper
import com.lorlera.customapplication.ui.customlisttogether.adapter.SMGProductDetailAdapter
import com.lorlera.customapplication.ui.customlisttogether.fragment.RKPrintPriceFlagDialogFragment
import com.lorlera.customapplication.ui.customlisttogether.lifecycle.LoadingStatus
import com.lorlera.customapplication.ui.customlisttogether.lifecycle.SMGProductDetailViewModel
import com.lorlera.customapplication.ui.customlisttogether.model.RKAssembleSMGProductDetailModel
import com.lorlera.customapplication.ui.customlisttogether.util.RkGuideListViewModel
import com.lorlera.customapplication.ui.customlisttogether.util.SMGClickListener
import com.lorlera.customapplication.ui.customlisttogether.util.SMGUtil
import com.lorlera.customapplication.ui.customlisttogether.util.SpecDialogDismissOutsideEvent
import com.lorlera.customapplication.ui.customlisttogether.view.KwStoreSpecificationsDialog
import com.lorlera.outcomm.zxing.model.RkSelectStoreModel
import com.quarinex.component.base.exts.compoundDrawable
import com.quarinex.component.base.exts.gone
import com.quarinex.component.base.exts.safeClick
import com.quarinex.component.base.exts.safeFinish
import com.quarinex.component.base.exts.show
import com.quarinex.component.dialog.ConfirmDialog
import com.quarinex.component.internal.KWInternal
import com.quarinex.component.share.KwShareKeyUtil
import com.quarinex.component.share.RKSimpleShareModel
import com.quarinex.component.share.ShareScene
import com.quarinex.component.util.StatusBarUtil
import com.quarinex.kwmoduleopenness.OpenConstants
import com.quarinex.kwmoduleshare.fragment.RKCommonShareFragment
import com.quarinex.kwmoduleshare.model.rkmodel.RKProductImageOrVideo
import de.greenrobot.event.EventBus

/**
 * Intent extra keys written by getInstance and read back in initView; both sides must use these
 * same constants, or the extras read back as null.
 */
private const val KEY_CODE = "code"
private const val KEY_FROMTAG = "fromtag"
private const val KEY_STORE_CODE = "entityid"
private const val KEY_SKUID = "skuid"
private const val KEY_LIST_ID = "list_id"


/**
 * Also acts as the SMGClickListener; the adapter is built with this activity, and the spec, fan
 * and related-product actions are the overrides below.
 */
class SMGProductDetailActivity : BaseActivity(), SMGClickListener {
    companion object {
        /**
         * Starts the activity rather than returning one. The store code is only put when
         * non-empty, so an empty value reaches initView as null, becomes "", and onCreate then
         * shows the store prompt.
         */
        fun getInstance(context: Context, code: String?, storeCode: String?, listId: String?, skuid: String?, fromTag: String? = null) {
            val intent = Intent(context, SMGProductDetailActivity::class.java)
            intent.putExtra(KEY_CODE, code)
            intent.putExtra(KEY_FROMTAG, fromTag)
            if (!TextUtils.isEmpty(storeCode)) {
                intent.putExtra(KEY_STORE_CODE, storeCode)
            }
            intent.putExtra(KEY_LIST_ID, listId)
            intent.putExtra(KEY_SKUID, skuid)
            context.startActivity(intent)
        }
    }

    private var fromTag: String? = null
    private val adapter = SMGProductDetailAdapter(this)
    private var code: String? = null
    /**
     * Lazy, so the first access after the activity exists creates the view model scoped to this
     * activity; initView touches it first to pass in code and storeCode.
     */
    val viewModel by lazy {
        ViewModelProvider(this).get(SMGProductDetailViewModel::class.java)
    }
    private val guideViewModel by lazy {
        ViewModelProvider(this).get(RkGuideListViewModel::class.java)
    }

    /**
     * Filled from the intent in initView and later replaced by the barcode result, the spec-dialog
     * event or the store-change event, so the share, guide and link actions always use the latest
     * values.
     */
    private var storeCode: String? = null
    private var skuId: String? = null
    private var listId: String? = null

    override fun initStatusBar() {
        StatusBarUtil.setTransparentForImageView(this, null)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_smg_product_detail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before any store prompt is shown so the store-change event can be delivered;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this)
        StatusBarUtil.setLightMode(this)
        // The status bar is made transparent in initStatusBar, so the title bar is padded down by
        // the status bar height to stay below it.
        findViewById<ConstraintLayout>(R.id.fl_title_container).setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0)
        // Must run before the store check, because it copies storeCode and code from the intent
        // into the fields and into the view model.
        initView()
        initObserver()
        // A missing store code or "0000" shows a prompt whose button opens the store selector with
        // "0000" as the entity id when none is set; the chosen store comes back through the
        // RkSelectStoreModel handler, which starts the load.
        if(storeCode.isNullOrEmpty() || storeCode == "0000"){
            ConfirmDialog.getInstance("\u60a8\u8fd8\u672a\u9009\u62e9\u95e8\u5e97", "\u53bb\u9009\u62e9", DialogInterface.OnClickListener { _, _ ->
                val url = String.format("https://w.shop.example/rkhy/rkhy-store/store-selector?entityId=%s&back=2",
                if(TextUtils.isEmpty(storeCode)) "0000" else storeCode)
                RkhyIntercepterHelper.interrupt(this, url)
            }).show(supportFragmentManager, null)
        }else{
            // Hidden again by the barcode-empty branch, the product result observer or the view
            // model's loading status.
            showLoadingProgress()
            //先通过skuid，不能获取就获取条码接口
            if(!TextUtils.isEmpty(skuId)){
                viewModel.getSkuInfo(skuId)
            }else{
                viewModel.getSkuIdByBarCode()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // This local shadows the field, which is why the check below uses this.fromTag; the click
        // event is only posted for "1", while the page event is always posted, with an empty label
        // otherwise.
        val fromTag = if(fromTag == "1") "\u901a\u8fc7\u7535\u5b50\u4ef7\u7b7e\u8fdb\u5165\uff08\u626b\u7801+touchgo\uff09" else  ""
        if(this.fromTag == "1"){
            SMGUtil.postClickEvent(fromTag)
        }
        SMGUtil.postPageEvent(fromTag)
    }

    private fun initView() {
        code = intent?.getStringExtra(KEY_CODE)
        viewModel.code = code
        // A missing store extra becomes "" so the view model never receives null here.
        storeCode = intent?.getStringExtra(KEY_STORE_CODE) ?: ""
        viewModel.storeCode = storeCode
        skuId = intent?.getStringExtra(KEY_SKUID)
        listId = intent?.getStringExtra(KEY_LIST_ID)
        fromTag = intent?.getStringExtra(KEY_FROMTAG)
        findViewById<Group>(R.id.group_goods_detail).gone()
        findViewById<RecyclerView>(R.id.rv_detail_content).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_detail_content).adapter = adapter
        // The first item gets a top offset as well, and every item gets a bottom offset, so the
        // list starts with one 10dp gap and items are separated by 10dp.
        findViewById<RecyclerView>(R.id.rv_detail_content).addItemDecoration(object: RecyclerView.ItemDecoration(){
            override fun getItemOffsets(outRect: Rect, itemPosition: Int, parent: RecyclerView) {
                if (itemPosition == 0) {
                    outRect.top = resources.getDimensionPixelOffset(R.dimen._10dp)
                }
                outRect.bottom = resources.getDimensionPixelOffset(R.dimen._10dp)
            }
        })
        findViewById<TextView>(R.id.fl_add_account).isSelected = true
        findViewById<TextView>(R.id.fl_add_account).safeClick {
            add2GuideList()
        }
        findViewById<ImageView>(R.id.iv_back).safeClick {
            safeFinish()
        }
        findViewById<TextView>(R.id.fl_print_price_flag).safeClick {
            printErp()
        }
        findViewById<FrameLayout>(R.id.fl_share).safeClick {
            shareCurrentProduct()
        }
    }

    private fun initObserver() {
        // After a product is added, the shelf page is opened and this page closes.
        viewModel.mAddCommodityLiveData.observe(this, Observer {
            RkhyIntercepterHelper.interrupt(this, "https://w.shop.example/empowerment/shelfProducts?tab=2")
            safeFinish()
        })
        viewModel.mLoginLiveData.observe(this, Observer {
            openLogin(0)
        })
        // Only LOADING and HIDE change the progress indicator; any other status is ignored.
        viewModel.mLoadingStatusLiveData.observe(this, Observer {
            if(it == LoadingStatus.LOADING){
                showLoadingProgress()
            }else if(it == LoadingStatus.HIDE){
                hideLoadingProgress()
            }
        })
        viewModel.printErpLiveData.observe(this, Observer {
            KWInternal.getInstance().toast.kwMakeToast(this, if(it) "\u6253\u5370\u4ef7\u7b7e\u6210\u529f" else "\u6253\u5370\u4ef7\u7b7e\u51fa\u9519")
        })
        // Result of the barcode lookup: with no match a dialog closes the page on confirm,
        // otherwise only the first sku is used. The field stores "" when its skuid is null, but
        // getSkuInfo receives the raw value.
        viewModel.barSkuListResultLiveData.observe(this, androidx.lifecycle.Observer {
            if(it.isEmpty()){
                hideLoadingProgress()
                ConfirmDialog.getInstance("\u672a\u67e5\u8be2\u5230\u5546\u54c1", "\u786e\u5b9a", DialogInterface.OnClickListener { _, _ ->
                    finish()
                }).show(supportFragmentManager, null)
            }else{
                this.skuId = it[0].skuid ?: ""
                viewModel.getSkuInfo(it[0].skuid)
            }
        })
        viewModel.noProductLiveData.observe(this, Observer {
            ConfirmDialog.getInstance("\u672a\u67e5\u8be2\u5230\u5546\u54c1", "\u786e\u5b9a", DialogInterface.OnClickListener { _, _ ->
                finish()
            }).show(supportFragmentManager, null)
        })
        // The detail group stays hidden from initView until the first result arrives. The share
        // icon is set only when a SharePlusModel row exists with shareEarnOrPlusMoney above 0; a
        // value of 0, or no such row, clears the drawable.
        viewModel.smgProductResultLiveData.observe(this, Observer {
            hideLoadingProgress()
            findViewById<Group>(R.id.group_goods_detail).show()
            adapter.setData(it, true)
            val sharePlusModel = it.firstOrNull {
                it.type == RKAssembleSMGProductDetailModel.TYPE_SHARE_PLUS
            } as? RKAssembleSMGProductDetailModel.SharePlusModel
            if(sharePlusModel != null && sharePlusModel.result.shareEarnOrPlusMoney > 0){
                findViewById<TextView>(R.id.tv_share).compoundDrawable(R.drawable.smg_share_icon, 0, 0, 0)
            }else{
                findViewById<TextView>(R.id.tv_share).compoundDrawable(0, 0, 0, 0)
            }
        })
    }

    /**
     * Only events whose eventid matches this activity's provideId are handled, which
     * clickSwitchAttr hands to the dialog. Choosing the sku already shown, or none, does not
     * reload.
     */
    fun onEventMainThread(event: SpecDialogDismissOutsideEvent?){
        event?.let {event->
            if(event.eventid == provideId()){
                event.specModel ?: return@let
                if(event.specModel.skuid == skuId) return@let
                this.skuId = event.specModel.skuid
                showLoadingProgress()
                viewModel.getSkuInfo(event.specModel.skuid)
            }
        }
    }

    //门店改变
    fun onEventMainThread(event: RkSelectStoreModel){
        // Reloads with the new store, using the current sku id when there is one and the barcode
        // lookup otherwise; no loading indicator is shown here directly.
        this.storeCode = event.storeCode
        viewModel.storeCode = storeCode
        if(!TextUtils.isEmpty(skuId)){
            viewModel.getSkuInfo(skuId)
        }else{
            viewModel.getSkuIdByBarCode()
        }
    }

    private fun printErp() {
        // saveStoreErpInfo runs only when the dialog's button is pressed, and its outcome comes
        // back through printErpLiveData as a toast. The tracking event below is posted as soon as
        // the dialog opens.
        RKPrintPriceFlagDialogFragment.getInstance(DialogInterface.OnClickListener { _, _ ->
            viewModel.saveStoreErpInfo()
        }).show(supportFragmentManager, null)
        KWInternal.getInstance().moduleTracker.beginTracker().setBizType("006")
                .setPageId("121011613").setBlockId("200001")
                .setPositionParam(mutableMapOf<String, String>().apply {
                    put("infotitle", "\u6253\u5370\u4ef7\u7b7e")
                })
                .postClickEvent()
    }

    private fun add2GuideList() {
        // On success the guide detail page for the returned guideId is opened, and the tracking
        // title depends on whether type equals "2". Errors show the message, or a fallback string
        // when it is null. A state of 2 means loading, and any other value hides it, routed
        // through the view model's LiveData so the same observer applies.
        guideViewModel.addProduct(supportFragmentManager, skuId, listId, storeCode, successCallback = { type: String, guideId: String ->
            val url = String.format("https://w.shop.example/index.html?cmd=guide_assistant_detail&number=%s", guideId)
            RkhyIntercepterHelper.interrupt(this, url)
            KWInternal.getInstance().moduleTracker.beginTracker().setBizType("006")
                    .setPageId("121011613").setBlockId("200001")
                    .setPositionParam(mutableMapOf<String, String>().apply {
                        put("infotitle", if (TextUtils.equals(type, "2")) "\u52a0\u5165\u5df2\u6709\u5bfc\u8d2d\u5355" else "\u52a0\u5165\u5e76\u65b0\u5efa\u5bfc\u8d2d\u5355")
                    })
                    .postClickEvent()
        }, errorCallback = {
            Toast.makeText(this, it ?: getString(R.string.add_to_guide_account_fail), Toast.LENGTH_LONG).show()
        }, stateCallback =  {
            viewModel.mLoadingStatusLiveData.value = if(it == 2) LoadingStatus.LOADING else LoadingStatus.HIDE
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate so the bus keeps no reference to a destroyed
        // activity.
        EventBus.getDefault().unregister(this)
    }

    override fun clickSwitchAttr() {
        // The dialog gets this activity's provideId and the current sku, so its dismiss event can
        // be matched in onEventMainThread and an unchanged choice skipped.
        val switchSpecDialog = KwStoreSpecificationsDialog.newInstance()
        switchSpecDialog.provideId = provideId()
        switchSpecDialog.skuId = skuId
        switchSpecDialog.rkSkuInfoModel = viewModel.rkSkuModel
        switchSpecDialog.show(supportFragmentManager, "KwStoreSpecificationsDialog")
        SMGUtil.postClickEvent("\u5207\u6362\u89c4\u683c")
    }

    override fun clickRmdFans() {
        // Uses the current sku id at click time, which may be null before loading finishes.
        OpenConstants.openCmdOrH5(this, "https://w.shop.example/rkhy/rkhy-member/product-members?skuid=$skuId")
        SMGUtil.postClickEvent("\u70b9\u51fb\u673a\u4f1a\u4eba\u7fa4")
    }

    /**
     * An empty sku id does nothing. An empty store id or "8000" opens one product URL; any other
     * store id is formatted into STORE_PRODUCT_DETAIL together with the sku id.
     */
    override fun clickRmdProducts(skuId: String?, storeId: String?) {
        if (skuId.isNullOrEmpty()) return
        if (storeId.isNullOrEmpty() || storeId == "8000"){
            OpenConstants.openCmdOrH5(this, "https://w.shop.example?cmd=zbproductdetail&skuid=$skuId")
        } else{
            OpenConstants.openCmdOrH5(this, String.format(OpenConstants.STORE_PRODUCT_DETAIL,  skuId, storeId))
        }
        SMGUtil.postClickEvent("\u70b9\u51fb\u5173\u8054\u5546\u54c1")
    }

    /**
     * Takes the first detail_list entry whose detailchannel is "6" and parses its detailinfo JSON
     * with Gson into RKProductImageOrVideo to get the url, which may be null. With no sku model,
     * no such entry or empty info, it returns "".
     */
    private fun getBannerVideoUrl(): String? {
        val rkSkuModel = viewModel.rkSkuModel
        rkSkuModel?.detail_list?.firstOrNull {
            it.detailchannel == "6"
        }?.detailinfo?.let {
            if (it.isNotEmpty()) {
                val entity = Gson().fromJson(it, RKProductImageOrVideo::class.java)
                return entity?.url
            }
        }
        return ""
    }

    private fun shareCurrentProduct(){
        // Coupon fields are set only when the sku model has a couponInfo, and the remark is a
        // share key built from a scan-buy URL carrying the current store code and sku id.
        val rkSimpleShareModel = RKSimpleShareModel()
        rkSimpleShareModel.videoUrl = getBannerVideoUrl()
        rkSimpleShareModel.isNeedShareDesc = true
        rkSimpleShareModel.isNeedShortLinkTransfer = true
        rkSimpleShareModel.isNeedNewPanel = true
        rkSimpleShareModel.isNeedNewQrPage = true
        rkSimpleShareModel.empId = KWInternal.getInstance().authAccount?.empId ?: ""
        rkSimpleShareModel.type = 3
        rkSimpleShareModel.linkType = "2"
        rkSimpleShareModel.storeCode = this.storeCode
        rkSimpleShareModel.skuId = this.skuId
        rkSimpleShareModel.miniProgramCardPic = this.viewModel.rkSkuModel?.productPic

        rkSimpleShareModel.sharePlusPlanId = this.viewModel.rkSkuModel?.sharePlusModel?.planId
        viewModel.rkSkuModel?.sharePlusModel?.couponInfo?.let{couponInfo->
            rkSimpleShareModel.couponLink = couponInfo.couponLink
            rkSimpleShareModel.couponValue = couponInfo.couponAmt
            rkSimpleShareModel.couponSaleAmt = couponInfo.saleAmt
            rkSimpleShareModel.couponType = couponInfo.isCashCoupon
        }

        rkSimpleShareModel.remark = KwShareKeyUtil.getShareKeyJson(201, null,
                        "https://w.shop.example/scan-buy/info.html?entityid=${this.storeCode}&skuid=${skuId}", 102, skuId, storeCode)
        rkSimpleShareModel.scene = ShareScene.SCENE_STORE_PRODUCT_DETAIL
        RKCommonShareFragment.getInstance(rkSimpleShareModel).show(supportFragmentManager, null)
        SMGUtil.postClickEvent("\u70b9\u51fb\u5206\u4eab")
    }
}
