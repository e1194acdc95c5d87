/*
 * Binds one RecyclerView product card for several product models and reports taps back through a
 * single callback. bindView checks the runtime type of the item and sends it to one of five bind
 * paths. Each path fills the title, price, sell count, shelf button, image and tags, and most also
 * fill the share-earning text and the fans area. Because holders are recycled, each path resets
 * the views it owns before filling them. The last bound position and item are kept in fields so
 * that every click listener set in init can hand them to the callback.
 */
package com.quarinex.kwmoduleopenness.viewholder

import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayout
import com.quarinex.component.base.exts.getDp
import com.quarinex.component.base.exts.gone
import com.quarinex.component.base.exts.show
import com.quarinex.component.glide.GlideLoader
import com.quarinex.component.util.ShareEarnUtil
import com.quarinex.component.util.StringUtils
import com.quarinex.component.view.font.TypeFaceTextView
import com.quarinex.kwmoduleopenness.OpenConstants
import com.quarinex.kwmoduleopenness.R
import com.quarinex.kwmoduleopenness.model.OpenCommonPoolProductModel
import com.quarinex.kwmoduleopenness.model.OpenHotModel
import com.quarinex.kwmoduleopenness.model.OpenHotPmModel
import com.quarinex.kwmoduleopenness.model.OpenProductForShareModel
import com.quarinex.kwmoduleopenness.model.OpenProductModel
import com.quarinex.kwmoduleopenness.model.OpenRecommendProductModel
import com.quarinex.kwmoduleopenness.model.OpenTagModel
import com.quarinex.kwmoduleopenness.viewmodel.OpenHomeViewModel

/**
 * The holder needs a FragmentActivity context, because init casts view.context to one.
 * clickCallback receives (target code, adapter position, bound item). When it is null, taps still
 * toggle the sell tip but report nothing.
 */
class OpenProductViewHolder(
    val view: View,
    private val lifecycleOwner: LifecycleOwner,
    private val clickCallback: ((Int, Int, Any) -> Unit)? = null
) : RecyclerView.ViewHolder(view) {

    /**
     * These stay null until the first bindView, and the click listeners do nothing while either
     * one is null.
     */
    private var position: Int? = null
    private var data: Any? = null
    /**
     * This is the pixel size of the product image, passed as both width and height to every
     * GlideLoader call for ivIcon.
     */
    private val dp115 = view.context.resources.getDimensionPixelOffset(R.dimen.open_115dp)

    private val ivIcon = itemView.findViewById<ImageView>(R.id.open_iv_icon)
    private val ivMain = itemView.findViewById<ImageView>(R.id.open_iv_main)
    /**
     * Nullable lookups such as this one allow item layouts that leave out the view. Every later
     * use goes through a safe call.
     */
    private val ivTag: ImageView? = itemView.findViewById(R.id.open_iv_activity)
    private val ivShare: ImageView? = itemView.findViewById(R.id.open_iv_share)
    private val ivStock = itemView.findViewById<ImageView>(R.id.open_iv_stock)
    private val ivVideo = itemView.findViewById<ImageView>(R.id.open_iv_video)
    private val tvTitle: TypeFaceTextView? = itemView.findViewById(R.id.open_tv_title)
    private val tvPrice = itemView.findViewById<TypeFaceTextView>(R.id.open_tv_price)
    private val tvShare = itemView.findViewById<TypeFaceTextView>(R.id.open_tv_share)
    private val tvSell = itemView.findViewById<TypeFaceTextView>(R.id.open_tv_sell)
    private val imgTip: ImageView? = itemView.findViewById(R.id.open_iv_sell_help)
    private val tvAddList: TextView? = itemView.findViewById(R.id.open_tv_add_list)
    private val tvAddShelf = itemView.findViewById<TextView>(R.id.open_tv_add_shelf)
    /**
     * This is public and is read as a platform type. Only the OpenProductModel tag path checks it
     * for null before clearing it.
     */
    val llTag = itemView.findViewById<LinearLayout>(R.id.open_ll_tags)

    //fans view
    private val ivFansLayout = itemView.findViewById<ConstraintLayout>(R.id.icon_group)
    private val ivFans1 = itemView.findViewById<ImageView>(R.id.iv_fans_1)
    private val ivFans2 = itemView.findViewById<ImageView>(R.id.iv_fans_2)
    private val ivFans3 = itemView.findViewById<ImageView>(R.id.iv_fans_3)
    private val ivFans4 = itemView.findViewById<ImageView>(R.id.iv_fans_4)
    private val ivFans5 = itemView.findViewById<ImageView>(R.id.iv_fans_5)
    private val tvFansCount = itemView.findViewById<TextView>(R.id.tv_fans_count)
    private val tvFansArrow = itemView.findViewById<TextView>(R.id.tv_fans_view)
    private val tvReason = itemView.findViewById<TextView>(R.id.tv_recommend_reason)
    private val tvFansView = itemView.findViewById<TextView>(R.id.tv_click_fans_layout)
    /**
     * Index i here pairs with ivFans(i+1), so the fans binders can show a cover over the avatar at
     * the same index.
     */
    private val vFansCover = arrayListOf<View>(
        itemView.findViewById(R.id.v_cover_1),
        itemView.findViewById(R.id.v_cover_2),
        itemView.findViewById(R.id.v_cover_3),
        itemView.findViewById(R.id.v_cover_4),
        itemView.findViewById(R.id.v_cover_5)
    )

    private val recommendText =
        itemView.findViewById<TypeFaceTextView>(R.id.open_recommendations)

    private val cardRootView = itemView.findViewById<View>(R.id.open_cl_root)
    private val cardLimitTimeInfoView =
        itemView.findViewById<TextView>(R.id.tv_limit_time_info)

    private val cardSloganLayout =
        itemView.findViewById<FlexboxLayout>(R.id.open_slogan_layout)

    /**
     * This is the vertical cutoff in bindTagLayout(pmModels): a tag whose top lands at or below
     * this offset inside llTag is hidden.
     */
    private val dp10 = view.context.resources.getDimensionPixelOffset(R.dimen.open_10dp)

    private val dp42 = view.context.resources.getDimensionPixelOffset(R.dimen.open_42dp)

    /**
     * The item is dispatched by runtime type, and the first matching branch wins. An item of any
     * other type binds nothing, yet it is still stored, so a tap on a card left stale from its
     * last bind reports this new item. isLimitType is only read by the OpenCommonPoolProductModel
     * path.
     */
    fun bindView(position: Int, data: Any?, isLimitType: Boolean = false) {

        if (data is OpenHotModel) {
            bindHotData(data)
        } else if (data is OpenProductModel) {
            bindStoreData(data)
        } else if (data is OpenRecommendProductModel) {
            bindRecommendProductData(data)
        } else if (data is OpenProductForShareModel) {
            bindCommodityPoolData(data)
        } else if (data is OpenCommonPoolProductModel) {
            bindCommonPoolData(data, isLimitType)
        }
        // These are stored after binding, so a tap always reports the item most recently passed
        // in.
        this.position = position
        this.data = data
    }


    /**
     * Shows the add-to-shelf button only while the activity-scoped OpenHomeViewModel reports that
     * the user has a shop. A context that is not a FragmentActivity makes the chain null, and then
     * no observer is added.
     */
    private fun initObserver() {
        val haveOwnShop =
            (view.context as? FragmentActivity)?.run {
                ViewModelProvider(this).get(OpenHomeViewModel::class.java)
            }?.haveOwnShop
        haveOwnShop?.observe(lifecycleOwner, Observer<Boolean> { haveShop ->
            tvAddShelf.visibility = if (haveShop == true) View.VISIBLE else View.GONE
        })
    }

    /**
     * Every click handler reads position and data, so a click before the first bindView does
     * nothing. The callback's first argument identifies the target, as the fragments dispatch it:
     * 0 is the whole card, 1 is share, 2 is add to shelf, 3 is add to list and 4 is the fans area.
     */
    init {
        // Scrolling reported through the activity-scoped OpenHomeViewModel hides an open
        // sell-count tip. The observer is tied to lifecycleOwner, and the
        // context must be a FragmentActivity or this cast throws.
        ViewModelProvider(view.context as FragmentActivity).get(OpenHomeViewModel::class.java).scrollLiveData
            .observe(lifecycleOwner, Observer {
                // The same tip that a tap on tvSell can show is hidden on scroll. The tip stays
                // shown until the next scroll event or another tap.
                if (imgTip != null && imgTip!!.visibility == View.VISIBLE) {//点击tip后在滑动框架后清除提示
                    imgTip!!.gone()
                }
            })
        // A tap anywhere on the card reports code 0.
        view.setOnClickListener {
            position?.let { p ->
                data?.let { d ->
                    clickCallback?.invoke(
                        0,
                        p,
                        d
                    )
                }
            }

        }
        // The fans count and the fans link both report code 4, so the callback cannot tell them
        // apart.
        tvFansCount?.setOnClickListener {
            position?.let { p ->
                data?.let { d ->
                    clickCallback?.invoke(
                        4,
                        p,
                        d
                    )
                }
            }
        }
        tvFansView?.setOnClickListener {
            position?.let { p ->
                data?.let { d ->
                    clickCallback?.invoke(
                        4,
                        p,
                        d
                    )
                }
            }
        }
        // The share icon reports code 1.
        ivShare?.setOnClickListener {
            position?.let { p ->
                data?.let { d ->
                    clickCallback?.invoke(
                        1,
                        p,
                        d
                    )
                }
            }
        }
        // The add-to-shelf button reports code 2. Its selected state and text come from the bind
        // path, not from this listener.
        tvAddShelf?.setOnClickListener {
            position?.let { p ->
                data?.let { d ->
                    clickCallback?.invoke(
                        2,
                        p,
                        d
                    )
                }
            }
        }
        // The add-to-list view reports code 3.
        tvAddList?.setOnClickListener {
            position?.let { p ->
                data?.let { d ->
                    clickCallback?.invoke(
                        3,
                        p,
                        d
                    )
                }
            }
        }
        // This is a local toggle and does not call clickCallback. A tap shows the sell-count help
        // tip when it is hidden and hides it when it is shown.
        tvSell?.setOnClickListener {
            if (imgTip != null && imgTip!!.visibility == View.VISIBLE) {
                imgTip!!.gone()
            } else {
                imgTip?.let { imgTip!!.show() }
            }
        }
    }

    // 爆品热销
    private fun bindHotData(data: OpenHotModel) {
        // Items with skuOperationModel "1" or "5" get the self badge. A global item ("1") gets the
        // global badge instead, because bindTitleView checks global first.
        bindTitleView(
            data.skuTitle, data.skuIsGlobal == "1", data.skuOperationModel == "1" || data
                .skuOperationModel == "5"
        )
        // A null pmprice is shown as a price of 0 rather than leaving the old text in place.
        tvPrice.text = StringUtils.getUnitYuan(data.pmprice ?: 0)

        // The sell count shows only from 50 sales up. For example, saleNum 49 hides it and 50
        // shows it. The text is still set either way.
        tvSell.visibility = if ((data.saleNum ?: 0) >= 50) View.VISIBLE else View.GONE
        tvSell.text = view.context.getString(
            R.string.open_text_sell_count,
            OpenConstants.formatSellCount(data.saleNum)
        )
        // Each bind hides the tip, so a tip opened on a recycled card does not carry over to the
        // new item.
        imgTip?.let { it.gone() }
        tvAddShelf.text =
            view.context.getString(if (data.status == true) R.string.open_text_add_shelf_already else R.string.open_text_add_shelf)
        // isSelected lets the button's state drawables mark items that are already on the shelf,
        // matching the "already added" text.
        tvAddShelf.isSelected = data.status == true

        GlideLoader.displayWithGlide(
            view.context, data.skuPicCdnUrl, ivIcon, dp115, dp115,
            getDp(8f).toInt()
        )

        // When hasStock is anything but true, the out-of-stock mark shows and the video and ivMain
        // marks below are both hidden. For example, hasStock null shows ivStock and hides ivVideo.
        ivStock.visibility = if (data.hasStock == true) View.GONE else View.VISIBLE
        ivVideo.visibility =
            (if (data.hasStock == true && !data.videoUrl.isNullOrEmpty()) {
                View.VISIBLE
            } else {
                View.GONE
            })
        ivMain.visibility =
            (if (data.hasStock == true && data.flag == "0") {
                View.VISIBLE
            } else {
                View.GONE
            })
        // Hot items have no group-buy, same-store, new or presale flags, so only their promotion
        // list becomes tags.
        bindTagLayout(pmModels = data.pminfoList)
        bindShareLayout(data)
    }

    //商城商品
    private fun bindStoreData(data: OpenProductModel) {
        bindTitleView(
            data.skuTitle, data.skuIsGlobal == "1", data.skuOperationModel == "1" || data
                .skuOperationModel == "5"
        )
        val promotion = data.promotion
        // The price comes from the promotion block, so a product without promotion shows 0.
        tvPrice.text = StringUtils.getUnitYuan(promotion?.pmprice ?: 0)
        // Only the hot and common-pool paths fill the sell count. Here the text is cleared, but
        // its visibility is left as it was.
        tvSell.text = null
        imgTip?.let { it.gone() }
        tvAddShelf.text =
            view.context.getString(if (data.isInShop == true) R.string.open_text_add_shelf_already else R.string.open_text_add_shelf)
        tvAddShelf.isSelected = data.isInShop == true
        GlideLoader.displayWithGlide(
            view.context, data.skuPicCdnUrl, ivIcon, dp115, dp115,
            getDp(8f).toInt()
        )

        ivStock.visibility = if (data.hasStock == true) View.GONE else View.VISIBLE
        ivVideo.visibility =
            (if (data.hasStock == true && !data.videoUrl.isNullOrEmpty()) {
                View.VISIBLE
            } else {
                View.GONE
            })

        ivMain.visibility =
            (if (data.hasStock == true && data.opt == 1) {
                View.VISIBLE
            } else {
                View.GONE
            })

        // A coupon with couponAmt > 0 becomes a "coupon" tag ahead of the promotion tags.
        // bindTagLayout later moves it to the front even if other entries come first.
        val tags = arrayListOf<OpenHotPmModel>()
        data.shareCoupon?.let {
            if (it.couponAmt > 0) {
                OpenHotPmModel().apply {
                    p1 = it.getTagContent()
                    tagType = "coupon"
                }.apply {
                    tags.add(this)
                }
            }
        }
        data.promotion?.pminfo?.let {
            tags.addAll(it)
        }
        // The group-buy price, same-store, new and presale flags are passed separately so that
        // bindTagLayout can turn them into text tags placed before this list.
        bindTagLayout(data.bgprice, data.sameStoreSale, data.skuIsNew, data.preSaleLabel, tags)//附加拼团、同店购、新品、预售信息

        bindShareLayout(data)

        bindStoreProductFansView(data)

    }

    // 推荐商品
    private fun bindRecommendProductData(data: OpenRecommendProductModel) {

        // The recommend model has only one operation code: "1" marks it as self-operated.
        bindTitleView(data.skuname, data.global == "1", data.operation == "1")
        tvPrice.text = StringUtils.getUnitYuan(data.sellprice ?: 0)
        tvSell.text = null
        imgTip?.let { it.gone() }
        tvAddShelf.text =
            view.context.getString(if (data.isInShop == true) R.string.open_text_add_shelf_already else R.string.open_text_add_shelf)
        tvAddShelf.isSelected = data.isInShop == true
        GlideLoader.displayWithGlide(
            view.context, data.picurl, ivIcon, dp115, dp115,
            getDp(8f).toInt()
        )
        // The video mark here depends only on a non-blank video value. This path does not touch
        // ivStock or ivMain.
        if (data.video.isNullOrBlank()) {
            ivVideo.gone()
        } else {
            ivVideo.show()
        }
        bindTagLayout(data)
        bindShareLayout(data)
        bindFansView(data)
    }

    /**
     * Sets the title, prefixed with a badge drawable through OpenConstants.formatTextWithDrawable.
     * Global wins over self, and a title that is neither is set as plain text. Null flags count as
     * false.
     */
    private fun bindTitleView(title: String?, isGlobal: Boolean?, isSelf: Boolean?) {
        if (isGlobal == true) {
            tvTitle?.text =
                OpenConstants.formatTextWithDrawable(view.context, title, R.drawable.open_icon_global)
            return
        }
        if (isSelf == true) {
            tvTitle?.text =
                OpenConstants.formatTextWithDrawable(view.context, title, R.drawable.open_icon_self)
            return
        }
        tvTitle?.text = title
    }

    /**
     * Rebuilds llTag from the flags and the promotion list. Built-in labels come first in this
     * order: group buy, same store, new, presale, then pmModels. A "coupon" tag is then moved to
     * the front. For example, [group buy, new, coupon] becomes [coupon, group buy, new].
     */
    private fun bindTagLayout(
        bgprice: String? = null,
        sameStoreSale: String? = null,
        skuIsNew: String? = null,
        preSaleLabel: String? = null,
        pmModels: List<OpenHotPmModel>?
    ) {
        if (llTag == null) {
            return
        }
        // Removing the old children first prevents tags from a previous item from piling up on a
        // recycled card.
        llTag.removeAllViews()
        val tags = arrayListOf<OpenHotPmModel>()
        // Any non-null bgprice adds the group-buy label. The value is not checked, so an empty
        // string still counts.
        if (bgprice != null) {
            tags.add(OpenHotPmModel().apply { p1 = view.context.resources.getString(R.string.open_text_gb) })
        }
        if (sameStoreSale == "1") {
            tags.add(OpenHotPmModel().apply { p1 = view.context.resources.getString(R.string.open_text_same_store_sale) })
        }
        if (skuIsNew == "1") {
            tags.add(OpenHotPmModel().apply { p1 = view.context.resources.getString(R.string.open_text_sku_is_new) })
        }
        if (preSaleLabel != null) {
            tags.add(OpenHotPmModel().apply { p1 = preSaleLabel })
        }
        tags.addAll(pmModels ?: arrayListOf())
        // Only the first "coupon" tag is moved, so a second coupon entry stays where it was.
        tags.find { it.tagType == "coupon" }?.let {
            tags.remove(it)
            tags.add(0, it)
        }
        /**
         * 去除没有文案的标签
         */
        val tempTags = tags.filter {
            // A tag is kept if it has p1 or pmmark text. p1 is preferred when both exist.
            !it.p1.isNullOrBlank() || !it.pmmark.isNullOrBlank()
        }
        /**
         * 只有一个标签时显示其规则信息，否则不显示
         */
        val showDesc = tempTags.size == 1
        tempTags.forEach {
            val layout = if (it.tagType == "coupon") {
                R.layout.open_item_product_tag_coupon
            } else {
                R.layout.open_item_product_tag
            }
            val tagView = LayoutInflater.from(view.context).inflate(layout, llTag, false).apply {
                findViewById<TextView>(R.id.open_tv_tag).text =
                    if (!it.p1.isNullOrBlank()) it.p1 else it.pmmark
                //不显示规则信息时，根据高度限制标签行数
                if (!showDesc) {
                    // The check runs once, after the first layout pass, and then the listener
                    // removes itself. A tag whose top offset inside llTag reaches dp42 is hidden,
                    // which caps how many rows of tags can show.
                    viewTreeObserver.addOnGlobalLayoutListener(
                        object : ViewTreeObserver.OnGlobalLayoutListener {
                            override fun onGlobalLayout() {
                                this@apply.viewTreeObserver.removeOnGlobalLayoutListener(this)
                                if (this@apply.top >= dp42) {
                                    this@apply.visibility = View.GONE
                                }
                            }
                        }
                    )
                }
            }
            llTag.addView(tagView)
            //显示规则信息
            if (showDesc && !it.pmdesc.isNullOrEmpty()) {
                val descView = LayoutInflater.from(tagView.context)
                    .inflate(R.layout.open_item_product_tag_desc, llTag, false).apply {
                        findViewById<TextView>(R.id.open_tv_desc).text = it.pmdesc
                    }
                llTag.addView(descView)
            }
        }
        //没有标签时隐藏
        llTag.visibility = if (llTag.childCount > 0) View.VISIBLE else View.GONE
    }

    /**
     * Builds tags for recommended products in this order: coupon (only when the amount is above
     * 0), cashback, item price name, then each rule type description. It uses OpenTagModel, so the
     * coupon is placed first here rather than being moved there later.
     */
    private fun bindTagLayout(data: OpenRecommendProductModel) {
        val tags = arrayListOf<OpenTagModel>()
        data.sharePlus?.couponInfo?.let {
            if (it.couponAmt > 0) {
                tags.add(OpenTagModel(it.getTagContent(), "coupon"))
            }
        }
        // Cashback tags are typed "black_gold" and get a dark background with light text further
        // down.
        if (data.cashbackFlag == "1") {
            tags.add(
                OpenTagModel(
                    view.context.getString(R.string.open_text_cash_back),
                    "black_gold"
                )
            )
        }
        data.itemPriceName?.let {
            tags.add(OpenTagModel(it))
        }
        data.ruleTypeDesc?.forEach { tagName ->
            tags.add(OpenTagModel(tagName))
        }
        // Unlike the other tag path, this one does not check llTag for null and does not change
        // llTag's visibility afterwards.
        llTag.removeAllViews()
        tags.filter {
            !it.tag.isNullOrEmpty()
        }.forEach {
            val layout = if (it.type == "coupon") {
                R.layout.open_item_product_tag_coupon
            } else {
                R.layout.open_item_product_tag
            }
            val tagView = LayoutInflater.from(view.context).inflate(layout, llTag, false).apply {
                val tv = findViewById<TextView>(R.id.open_tv_tag)
                tv.text = it.tag
                if (it.type == "black_gold") {
                    tv.setBackgroundResource(R.drawable.shape_open_black_7dp)
                    tv.setTextColor(ContextCompat.getColor(context, R.color.open_FFD588))
                }
                /**
                 * 根据绘制情况调整显示
                 */
                viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        this@apply.viewTreeObserver.removeOnPreDrawListener(this)
                        if (this@apply.right > llTag.width) {
                            this@apply.visibility = View.GONE
                        }
                        return true
                    }
                })
            }
            llTag.addView(tagView)
        }
    }

    // 分享文案
    private fun bindShareLayout(data: OpenHotModel) {
        // Clearing the text first means any branch that sets nothing leaves the share line empty
        // rather than showing the previous item's text.
        tvShare.text = null
        if (data.skuCommission?.planId.isNullOrEmpty() || data.skuCommission?.planId == "0") {
            if ((data.sharePrice ?: 0) > 0) {
                tvShare.text = ShareEarnUtil.formatShareEarnText(
                    StringUtils.getUnitYuan(data.sharePrice ?: 0),
                    data.skuCommission?.showEarnIntegral() ?: false
                )
            }
            return
        }
        data.skuCommission?.let {
            if (OpenConstants.isLadderSharePlus(it.strategyType)) {
                tvShare.text = view.context.getString(R.string.open_text_earn_gift)
                return
            }
            tvShare.text = ShareEarnUtil.formatShareEarnText(
                StringUtils.getUnitYuan(it.commissionAmount ?: 0),
                it.showEarnIntegral()
            )
        }
    }

    /**
     * Follows the same three cases for store products: no plan id means plain share price; a
     * ladder plan type means gift text; otherwise the plus price is shown. For example,
     * sharePlusPlanId null with sharePrice 0 leaves the text empty.
     */
    private fun bindShareLayout(data: OpenProductModel) {
        tvShare.text = null
        if (data.sharePlusPlanId == null) {
            if ((data.sharePrice ?: 0) > 0) {
                tvShare.text = ShareEarnUtil.formatShareEarnText(
                    StringUtils.getUnitYuan(data.sharePrice ?: 0),
                    data.showEarnIntegral()
                )
            }
            return
        }
        if (OpenConstants.isLadderSharePlus(data.sharePlusPlanType)) {
            tvShare.text = view.context.getString(R.string.open_text_earn_gift)
            return
        }
        tvShare.text = ShareEarnUtil.formatShareEarnText(
            StringUtils.getUnitYuan(data.sharePlusPrice ?: 0),
            data.showEarnIntegral()

        )
    }

    /**
     * Here the plan is the sharePlus object itself. The no-plan branch runs only when sharePlus is
     * null, so the earn-integral flag passed in that branch is always false.
     */
    private fun bindShareLayout(data: OpenRecommendProductModel) {
        tvShare.text = null
        if (data.sharePlus == null) {
            if ((data.shareMoney ?: 0) > 0) {
                tvShare.text = ShareEarnUtil.formatShareEarnText(
                    StringUtils.getUnitYuan(data.shareMoney ?: 0),
                    data.sharePlus?.showEarnIntegral() ?: false
                )
            }
            return
        }
        data.sharePlus?.let {
            if (OpenConstants.isLadderSharePlus(it.strategyType)) {
                tvShare.text = view.context.getString(R.string.open_text_earn_gift)
                return
            }
            tvShare.text = ShareEarnUtil.formatShareEarnText(
                StringUtils.getUnitYuan(it.commissionAmount ?: 0),
                it.showEarnIntegral()
            )
        }
    }

    //商店商品的粉丝数据
    private fun bindStoreProductFansView(model: OpenProductModel) {
        val fansCount = model.fans?.count ?: 0
        tvFansCount.text = null
        tvFansCount.visibility = View.GONE
        ivFansLayout.visibility = View.GONE
        listOf(
            ivFans1, ivFans2, ivFans3, ivFans4, ivFans5
        ).forEach { it.visibility = View.GONE }

        vFansCover.forEach { it.visibility = View.GONE }

        tvFansView.visibility = View.GONE
        tvFansArrow.visibility = View.GONE
        if (fansCount > 0) {
            ivFansLayout.visibility = View.VISIBLE
            tvFansView.visibility = View.VISIBLE
            tvFansArrow.visibility = View.VISIBLE
            // The count is formatted into the text and then located again, so that only its digits
            // can be colored. For example, 12 fans colors the characters "12" where indexOf finds
            // them. If the digits are not found (index -1), the text stays uncolored.
            val fullText = view.context.getString(R.string.open_text_fans_count, "$fansCount")
            val span = SpannableString(fullText)
            val index = fullText.indexOf("$fansCount")
            if (index >= 0) {
                span.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            tvFansCount.context,
                            R.color.open_FF397E
                        )
                    ), index, index + "$fansCount".length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            tvFansCount.text = span
            tvFansCount.visibility = View.VISIBLE
            val iconSize = view.context.resources.getDimensionPixelOffset(R.dimen.open_27dp)
            val list = listOf(
                ivFans1, ivFans2, ivFans3, ivFans4, ivFans5
            )
            // take(5) keeps each index within the five avatar views and covers. Rows beyond five
            // are ignored, and fewer rows leave the remaining slots hidden.
            model.fans?.rows?.take(5)?.forEachIndexed { index, s ->
                list[index].visibility = View.VISIBLE
                vFansCover[index].visibility = View.VISIBLE
                GlideLoader.displayWithGlide(
                    view.context,
                    s.photo,
                    list[index],
                    iconSize,
                    iconSize,
                    isGaussian = true,
                )
            }
        }
    }

    /**
     * Like the store fans binder, but when there are no fans it shows the recommend reason
     * instead. The fans row and the reason never show together after one bind.
     */
    private fun bindFansView(model: OpenRecommendProductModel) {
        tvFansCount.text = null
        tvReason.text = null
        ivFansLayout.visibility = View.GONE
        tvFansCount.visibility = View.GONE
        tvReason.visibility = View.GONE
        listOf(
            ivFans1, ivFans2, ivFans3, ivFans4, ivFans5
        ).forEach { it.visibility = View.GONE }
        vFansCover.forEach { it.visibility = View.GONE }

        tvFansView.visibility = View.GONE
        tvFansArrow.visibility = View.GONE
        // A null fansCount counts as 0, which leads to the recommend-reason branch.
        if ((model.fansCount ?: 0) > 0) {
            val fullText =
                view.context.getString(R.string.open_text_fans_count, "${model.fansCount}")
            val span = SpannableString(fullText)
            val index = fullText.indexOf("${model.fansCount}")
            if (index >= 0) {
                span.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            tvFansCount.context,
                            R.color.open_FF397E
                        )
                    ), index, index + "${model.fansCount}".length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            tvFansCount.text = span
            ivFansLayout.visibility = View.VISIBLE
            tvFansCount.visibility = View.VISIBLE
            tvFansView.visibility = View.VISIBLE
            tvFansArrow.visibility = View.VISIBLE
            val iconSize = view.context.resources.getDimensionPixelOffset(R.dimen.open_27dp)

            val list = listOf(
                ivFans1, ivFans2, ivFans3, ivFans4, ivFans5
            )
            model.fansList?.take(5)?.forEachIndexed { index, openFansModel ->
                list[index].visibility = View.VISIBLE
                vFansCover[index].visibility = View.VISIBLE
                GlideLoader.displayWithGlide(
                    view.context,
                    openFansModel.pic,
                    list[index],
                    iconSize,
                    iconSize,
                    isGaussian = true,
                )
            }
        } else {
            // TextUtils.isEmpty is true for both null and empty, so the reason stays hidden and
            // its text stays cleared in those cases.
            if (!TextUtils.isEmpty(model.recReason)) {
                tvReason.visibility = View.VISIBLE
                val fullText =
                    view.context.getString(R.string.open_text_recommend_reason, "${model.recReason}")
                tvReason.text = fullText
            }
        }
    }

    //商品池
    private fun bindCommodityPoolData(data: OpenProductForShareModel) {
        // Pool products mark self-operated items by cooperator_id "3" rather than by an operation
        // code.
        bindTitleView(
            data.name, data.is_global == "1",
            data.cooperator_id == "3"
        )
        // The multiprice field is the shown price, and null shows 0.
        tvPrice.text = StringUtils.getUnitYuan(data.multiprice ?: 0)
        tvSell.text = null
        imgTip?.let { it.gone() }
        tvAddShelf.text =
            view.context.getString(if (data.isInShop == true) R.string.open_text_add_shelf_already else R.string.open_text_add_shelf)
        tvAddShelf.isSelected = data.isInShop == true
        GlideLoader.displayWithGlide(
            view.context, data.picurl, ivIcon, dp115, dp115,
            getDp(8f).toInt()
        )
        bindTagLayout(data)
        bindShareLayout(data)
    }

    /**
     * Binds common-pool products. isLimitType switches the card to the limited-time layout:
     * background, short title, start-time line and slogans. The steps run in order, so the
     * limited-time block at the end overrides what was set earlier for recommendText, llTag and
     * tvShare.
     */
    private fun bindCommonPoolData(data: OpenCommonPoolProductModel, isLimitType: Boolean) {

        // The background is set on every bind in both modes, so a recycled card never keeps the
        // other mode's background.
        cardRootView?.also {
            it.setBackgroundResource(
                if (isLimitType) R.drawable.open_limit_card_background else R.drawable.shape_open_white_6dp
            )
        }

        bindTitleView(
            data.name, data.is_global == "1",
            data.cooperator_id == "3"
        )

        recommendText?.also {
            it.text = data.recommendations ?: ""
        }

        recommendText?.also {
            // Recommendations and the sell count share the space: from 50 sales up the count shows
            // and the recommendation is hidden. For example, saleNum 60 with recommendations
            // present shows only the count.
            it.visibility =
                if (data.recommendations.isNullOrEmpty() || (data.saleNum ?: 0) >= 50) View.GONE else View.VISIBLE
        }

        tvPrice?.text = StringUtils.getUnitYuan(data.multiprice ?: 0)

        tvSell?.visibility = if ((data.saleNum ?: 0) >= 50) View.VISIBLE else View.GONE
        tvSell?.text = view.context.getString(
            R.string.open_text_sell_month_count,
            OpenConstants.formatSellCount(data.saleNum)
        )

        tvShare?.also {
            it.text = null
        }
        imgTip?.let { it.gone() }
        // Hiding llTag first means it stays hidden only if bindTagLayout below adds no children.
        // That method sets visibility from the child count.
        llTag?.let { it.gone() }

        GlideLoader.displayWithGlide(
            view.context, data.picurl, ivIcon, dp115, dp115,
            getDp(8f).toInt()
        )

        // property5 is shown as an image in ivTag and is hidden when null or empty. The load call
        // runs even when it is hidden.
        ivTag?.visibility = if (!data.property5.isNullOrEmpty()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        GlideLoader.displayWithGlide(
            view.context,
            data.property5,
            ivTag
        )
        bindTagLayout(data)

        cardLimitTimeInfoView?.also {
            //限时抢购--距离开抢时间
            it.visibility = if (isLimitType && !data.property8.isNullOrEmpty()) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

        cardLimitTimeInfoView?.also {
            //限时抢购--距离开抢时间
            it.text = data.property8 ?: ""
        }

        // Everything in this block applies only to limited-time cards. In normal mode, tvShare
        // stays cleared and cardSloganLayout is left as it was.
        if (isLimitType) {

            // 短标题文案
            recommendText?.also {
                it.text = data.shortname ?: ""
            }

            // 短标题文案
            recommendText?.also {
                // In limited-time mode the short name takes the recommendText slot, replacing the
                // recommendations text and visibility set above.
                it.visibility = if (data.shortname.isNullOrEmpty()) View.GONE else View.VISIBLE
            }

            llTag?.also {
                // The tag row stays visible only if tags were built and there is no short name, so
                // a short name always replaces the tag row.
                it.visibility =
                    if (data.shortname.isNullOrEmpty() && it.visibility == View.VISIBLE) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
            }

            // 营销文案以分号分隔，第一条显示在分享文案位置，其余作为标语
            val tagList = (data.marketSlogan ?: "").split(";")
            if (tagList.isNotEmpty()) {
                tvShare.text = tagList[0]

                cardSloganLayout?.also {
                    it.show()
                }

                cardSloganLayout?.also {
                    // Old slogans are removed before adding, so a recycled card does not keep the
                    // previous item's slogans.
                    it.removeAllViews()
                }

                if (tagList.size > 1) {
                    cardSloganLayout?.also {
                        addSlogan(tagList[1], it)
                    }
                }
                if (tagList.size > 2) {
                    cardSloganLayout?.also {
                        addSlogan(tagList[2], it)
                    }
                }

            } else {
                tvShare.text = null
                cardSloganLayout?.also {
                    it.gone()
                }
            }
        }

    }

    /**
     * Inflates one slogan item with attachToRoot false and then adds it, so the FlexboxLayout's
     * layout params apply to it.
     */
    private fun addSlogan(slogan: String, flexBoxView: FlexboxLayout) {
        val item = LayoutInflater.from(flexBoxView.context)
            .inflate(R.layout.open_item_slogan_item_view, flexBoxView, false).also {
                val tv = it.findViewById<TextView>(R.id.tv_title)
                tv.text = slogan
            }
        flexBoxView.addView(item)
    }

    /**
     * Pool products have only a commission. It is shown only when above 0, so null or 0 leaves the
     * share line empty.
     */
    private fun bindShareLayout(data: OpenProductForShareModel) {
        tvShare.text = null
        if ((data.commission ?: 0) > 0) {
            tvShare.text = ShareEarnUtil.formatShareEarnText(
                StringUtils.getUnitYuan(
                    data.commission ?: 0,
                ), data.showEarnIntegral()
            )
        }
    }

    /**
     * Builds pool tags in this order: coupon (amount above 0), group buy with gb_slogan as its
     * rule text, then each promotion. Each promotion prefers pm_minislogan over pm_label and
     * carries pm_slogan as its rule text. It then calls the general tag binder with no extra
     * flags, so the rule text shows only when a single tag remains.
     */
    private fun bindTagLayout(data: OpenProductForShareModel) {
        val tags = arrayListOf<OpenHotPmModel>()
        data.couponInfo?.let {
            if (it.couponAmt > 0) {
                OpenHotPmModel().apply {
                    p1 = it.getTagContent()
                    tagType = "coupon"
                }.apply {
                    tags.add(this)
                }
            }
        }
        data.gb_label?.let {
            OpenHotPmModel().apply {
                p1 = it
                pmdesc = data.gb_slogan
            }.apply {
                tags.add(this)
            }
        }

        data.pm_list?.forEach {
            tags.add(
                OpenHotPmModel().apply {
                    p1 =
                        if (!it.pm_minislogan.isNullOrBlank()) it.pm_minislogan else it.pm_label
                    pmdesc = it.pm_slogan
                }
            )
        }

        bindTagLayout(pmModels = tags)
    }

    /**
     * Builds the same tag list as the OpenProductForShareModel version, from the common-pool
     * model's matching fields. The general binder then sets llTag's visibility, which
     * bindCommonPoolData may override in limited-time mode.
     */
    private fun bindTagLayout(data: OpenCommonPoolProductModel) {

        val tags = arrayListOf<OpenHotPmModel>()
        data.couponInfo?.let {
            if (it.couponAmt > 0) {
                OpenHotPmModel().apply {
                    p1 = it.getTagContent()
                    tagType = "coupon"
                }.apply {
                    tags.add(this)
                }
            }
        }
        data.gb_label?.let {
            OpenHotPmModel().apply {
                p1 = it
                pmdesc = data.gb_slogan
            }.apply {
                tags.add(this)
            }
        }

        data.pm_list?.forEach {
            tags.add(
                OpenHotPmModel().apply {
                    p1 =
                        if (!it.pm_minislogan.isNullOrBlank()) it.pm_minislogan else it.pm_label
                    pmdesc = it.pm_slogan
                }
            )
        }

        bindTagLayout(pmModels = tags)

    }

}
