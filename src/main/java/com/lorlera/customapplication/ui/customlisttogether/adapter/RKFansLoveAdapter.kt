/*
 * Binds a growing list of products to cards, each showing an image, a title with a flag, the
 * price, an earnings line, promotion tags, the shelf state and either fan avatars or a
 * recommendation reason. Taps on the card, the share icon, the shelf control and the add-to-list
 * text all go to one onClick in the view holder. Depending on the view, it opens the detail page,
 * shows a share sheet or hands the skuid-tagged view to the listener given in setData, then posts
 * a tracking event. After a shelf change, callers find a row with getPositionBySkuId and pass it
 * to notifyItemChangedView, which marks the product shelved and rebinds it.
 * compareSearchGoodsShelfStatus can supply positions for changes reported as status results.
 */
package com.lorlera.customapplication.ui.customlisttogether.adapter

import android.content.Context
import android.text.TextPaint
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView

import com.google.android.flexbox.FlexboxLayout
import com.lorlera.customapplication.R
import com.lorlera.customapplication.base.BaseActivity
import com.lorlera.customapplication.common.AppRouterHelper
import com.lorlera.customapplication.common.Constants
import com.lorlera.customapplication.ui.customlisttogether.model.RKCommodityStatusModel
import com.lorlera.customapplication.ui.customlisttogether.model.RKFansLoveModel
import com.lorlera.customapplication.util.StringUtils
import com.lorlera.customapplication.util.Util
import com.quarinex.component.glide.GlideLoader
import com.quarinex.component.internal.KWInternal
import com.quarinex.component.share.RKSimpleShareModel
import com.quarinex.component.view.QuariNexLabelView
import com.quarinex.kwmoduleshare.fragment.RKCommonShareFragment

import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.HashMap
import java.util.Locale

/**
 * Uses a single view type; every row is a FansLoveViewHolder.
 */
class RKFansLoveAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backing data, only ever appended to by setData, so positions stay stable between calls.
     */
    private val list = ArrayList<RKFansLoveModel.Product>()

    private var mClickListener: View.OnClickListener? = null
    /**
     * Applied to every row at bind time to show or hide the shelf control.
     */
    private var mAccessShop = false

    /**
     * Returns the live list itself, typed read-only, so it reflects later setData calls.
     */
    val items: List<RKFansLoveModel.Product>
        get() = list

    /**
     * Appends rather than replaces, so calling it twice keeps the earlier rows; the flag and
     * listener are replaced for all rows and notifyDataSetChanged rebinds every holder.
     */
    fun setData(
        datas: List<RKFansLoveModel.Product>,
        accessShop: Boolean,
        clickListener: View.OnClickListener?,

    ) {
        mAccessShop = accessShop
        mClickListener = clickListener
        list.addAll(datas)
        notifyDataSetChanged()
    }

    /**
     * Linear scan returning the first matching index, or -1 so notifyItemChangedView can ignore a
     * miss; two null ids compare equal under TextUtils.equals.
     */
    fun getPositionBySkuId(skuId: String): Int {
        list.forEachIndexed { index, product ->
            if (TextUtils.equals(skuId, product.skuid)) {
                return index
            }
        }
        return -1
    }

    /**
     * 比对 数据
     */
    fun compareSearchGoodsShelfStatus(datas: List<RKCommodityStatusModel.Result?>?): List<Int> {
        // For each non-null result in input order, adds every list index whose skuid matches, so
        // results [B, A] against list [A, B] give [1, 0], and a repeated skuId yields a repeated
        // index.
        val changed = mutableListOf<Int>()
        // A null input returns an empty list rather than null.
        datas ?: return changed
        datas.forEach { result ->
            result ?: return@forEach
            list.forEachIndexed { index, product ->
                if (TextUtils.equals(result.skuId, product.skuid)) {
                    changed.add(index)
                }
            }
        }
        return changed
    }

    fun notifyItemChangedView(position: Int) {
        // Filters out the -1 from getPositionBySkuId; a position at or above itemCount is still
        // not allowed here.
        if (position < 0) return
        list[position].apply {
            // Any non-empty shelfOnId makes setData show the shelved state; passing the product as
            // payload still triggers a full rebind because only the two-argument onBindViewHolder
            // is overridden.
            shelfOnId = "00"
            notifyItemChanged(position, this)
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.ren_dan_heart_selection_goods, parent, false)
        return FansLoveViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is FansLoveViewHolder) {
            holder.setData(list[position])
        }
    }

    inner class FansLoveViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {

        /**
         * Cached views are reused across rebinds, so setData must reset every piece of state it
         * can change.
         */
        private val context = view.context
        private val clRoot: ConstraintLayout = view.findViewById(R.id.cl_heart_goods_item_root)
        private val ivImage: ImageView = view.findViewById(R.id.iv_image)
        private val ivVideo: ImageView = view.findViewById(R.id.iv_video)
        private val ivStock: ImageView = view.findViewById(R.id.iv_stock)
        private val ivNecessary: ImageView = view.findViewById(R.id.iv_necessary)
        private val tvTitle: QuariNexLabelView = view.findViewById(R.id.tv_title)
        private val fblFlags: FlexboxLayout = view.findViewById(R.id.fl_flags)
        private var tvOnlyOnePromotion: TextView = view.findViewById(R.id.tv_only_one_promotion)
        private var tvOnlyOnePromotionDesc: TextView = view.findViewById(R.id.tv_only_one_promotion_desc)
        private val tvPrice: TextView = view.findViewById(R.id.tv_price)
        private val tvEarnMoney: TextView = view.findViewById(R.id.tv_earn_money)
        private val tvSaleNumDay: TextView = view.findViewById(R.id.tv_sale_num_day)
        private val ivSaleNumDayHelp: ImageView = view.findViewById(R.id.iv_sale_num_day_help)
        private val tvCommentCount: TextView = view.findViewById(R.id.tv_comment_count)
        private val llShelfOn = view.findViewById<LinearLayout>(R.id.ll_shelf_op)
        private val tvGoodsShelf = itemView.findViewById<TextView>(R.id.tv_goods_shelf)
        private val ivGoodsShelf = itemView.findViewById<ImageView>(R.id.iv_goods_shelf)
        private val ivShare = view.findViewById<ImageView>(R.id.iv_share)
        private val tvAddDetailList = view.findViewById<TextView>(R.id.tv_add_detail_list)
        private val ivFans1 = view.findViewById<ImageView>(R.id.iv_fans_1)
        private val ivFans2 = view.findViewById<ImageView>(R.id.iv_fans_2)
        private val ivFans3 = view.findViewById<ImageView>(R.id.iv_fans_3)
        private val ivFans4 = view.findViewById<ImageView>(R.id.iv_fans_4)
        private val ivFans5 = view.findViewById<ImageView>(R.id.iv_fans_5)
        private val tvFansCount = view.findViewById<TextView>(R.id.tv_fans_count)
        private val tvReason = view.findViewById<TextView>(R.id.tv_recommend_reason)
        /**
         * Overlay views paired by index with the five avatar ImageViews; bindFansView shows and
         * hides them together.
         */
        private val vFansCover = arrayListOf<View>(
            view.findViewById(R.id.v_cover_1),
            view.findViewById(R.id.v_cover_2),
            view.findViewById(R.id.v_cover_3),
            view.findViewById(R.id.v_cover_4),
            view.findViewById(R.id.v_cover_5)
        )
        /**
         * Pixel margins that bindFansView applies through ConstraintSet.
         */
        private val mDp42: Int = view.context.resources.getDimensionPixelOffset(R.dimen.rk_42dp)
        private val mDp10: Int = view.context.resources.getDimensionPixelOffset(R.dimen.rk_10dp)

        /**
         * Product last bound to this holder; onClick reads it and returns early while it is still
         * null.
         */
        private var mProduct: RKFansLoveModel.Product? = null

        init {
            // All four views share this holder's onClick, which tells them apart by id.
            clRoot.setOnClickListener(this)
            ivShare.setOnClickListener(this)
            llShelfOn.setOnClickListener(this)
            tvAddDetailList.setOnClickListener(this)
        }


        fun setData(model: RKFansLoveModel.Product?) {
            // A null model leaves the holder showing whatever it last displayed.
            model ?: return
            mProduct = model

            GlideLoader.displayWithGlide(
                context,
                model.picurl,
                ivImage,
                0,
                0,
                0,
                R.color._F9F9F9
            )
            // These views are always hidden for this list; resetting them also clears state left
            // by any earlier binding.
            ivNecessary.visibility = View.GONE
            ivStock.visibility = View.GONE
            tvSaleNumDay.visibility = View.GONE
            ivSaleNumDayHelp.visibility = View.GONE
            tvCommentCount.visibility = View.GONE
            ivVideo.visibility = if (TextUtils.isEmpty(model.video)) View.GONE else View.VISIBLE
            // The global flag takes precedence; only non-global products are checked for the
            // self-operated marker in operationtext.
            if (model.global == 1) {
                tvTitle.setResource(false, model.skuname, R.drawable.goods_global_flag)
            } else {
                val operationtext = model.operationtext
                if (operationtext.contains("自营", false)) {
                    tvTitle.setResource(false, model.skuname, R.drawable.goods_self_flag)
                } else {
                    tvTitle.setResource(false, model.skuname, 0)
                }
            }
            tvPrice.text = StringUtils.getUnitYuan(model.sellprice)
            bindEarnText(model)
            llShelfOn.visibility = if (mAccessShop) View.VISIBLE else View.GONE
            // Empty or null shelfOnId means not shelved; onClick later reads this selected state
            // to decide between a toast and the listener.
            ivGoodsShelf.isSelected = !TextUtils.isEmpty(model.shelfOnId)
            tvGoodsShelf.setText(if (TextUtils.isEmpty(model.shelfOnId)) R.string.shelf_off else
                R.string.shelf_on)
            fblFlags.removeAllViews()
            tvOnlyOnePromotion.visibility = View.GONE
            tvOnlyOnePromotionDesc.visibility = View.GONE
            // Tag order is the cashback label first, then itemPriceName, then every entry of
            // ruleTypeDesc.
            val promotions = ArrayList<String>()
            if (mProduct != null && mProduct!!.cashbackFlag == 1) {
                val blackGoldName = context.getString(R.string.black_gold_crash)
                promotions.add(blackGoldName)
            }

            if (!TextUtils.isEmpty(model.itemPriceName)) {
                promotions.add(model.itemPriceName)
            }
            promotions.addAll(model.ruleTypeDesc)
            // Posted so createTextView runs after layout and reads a measured fblFlags width
            // instead of zero.
            fblFlags.post {
                setPromotionFlags(promotions)
            }

            bindFansView(model)
        }


        internal fun setPromotionFlags(promotions: List<String>?) {
            // A null or empty list hides the container; otherwise tags are added to it.
            if (promotions != null && promotions.isNotEmpty()) {
                fblFlags.visibility = View.VISIBLE
                createTextView(promotions)
            } else {
                fblFlags.visibility = View.GONE
            }
        }


        /**
         * 按容器宽度添加促销标签，最多显示两行
         *
         * @param pminfoList
         */
        private fun createTextView(pminfoList: List<String>) {
            // Counts row wraps; a second wrap stops adding tags, which caps the display at two
            // rows.
            var extra = 0
            val paint = TextPaint()
            // Estimates tag widths with a 10sp paint plus 15dp of padding per tag, instead of
            // measuring the inflated views.
            paint.textSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 10f,
                context.resources.displayMetrics
            )
            var containerWidth = fblFlags.width
            for (sm in pminfoList) {
                val textView =
                    LayoutInflater.from(context).inflate(R.layout.goods_flag_bg, fblFlags, false) as TextView
                // Empty strings are skipped and take no width.
                if (TextUtils.isEmpty(sm)) {
                    continue
                }
                textView.text = sm
                // Only a tag whose text equals this literal gets the selected background.
                textView.isSelected = TextUtils.equals(sm, "黑金返现")
                val tagWidth = paint.measureText(sm) + context.resources.getDimensionPixelOffset(R.dimen._15dp)
                // With width 300 and tags costing 120, 120 and 100, the first two leave 60, so the
                // third wraps: containerWidth resets to 300, extra becomes 1 and 200 remains. The
                // next wrap makes extra 2, and the loop returns before adding that tag.
                if (tagWidth > containerWidth) {
                    containerWidth = fblFlags.width
                    extra++
                }
                containerWidth -= tagWidth.toInt()
                if (extra > 1) {
                    return
                }
                fblFlags.addView(textView)
            }
        }


        /**
         * 绑定赚钱文案
         *
         * @param product
         */
        private fun bindEarnText(product: RKFansLoveModel.Product) {
            // Cleared first so a recycled row shows no stale amount when neither branch below
            // applies.
            tvEarnMoney.text = null
            // A share-plus plan id takes precedence over shareMoney; ladder strategies get fixed
            // text, others show the commission, with null treated as 0.
            if (!TextUtils.isEmpty(
                    product.sharePlus?.planId
                )
            ) {
                if (Util.isLadderSharePlus(product.sharePlus?.strategyType)) {
                    tvEarnMoney.text = context.getString(R.string.earn_share_plus)
                } else {
                    tvEarnMoney.text = String.format(
                        context.getString(R.string.earn_money),
                        StringUtils.getUnitYuan((product.sharePlus?.commissionAmount ?: 0).toLong())
                    )
                }
            } else if (product.shareMoney > 0) {
                tvEarnMoney.text = String.format(
                    context.getString(R.string.earn_money),
                    StringUtils.getUnitYuan(product.shareMoney.toLong())
                )
            }
        }

        /**
         * fansList	推荐用户头像集合
         *  fansCount	推荐用户数
         *  recReason	推荐理由
         */
        private fun bindFansView(model: RKFansLoveModel.Product) {
            // True when there are fans or there is a reason, and false only when fansCount is at
            // most 0 and recReason is empty.
            val haveFans = !(model.fansCount <= 0 && TextUtils.isEmpty(model.recReason))
            // Opens a 42dp gap with a 1px line2 when there is fan or reason content; otherwise the
            // gap and line height collapse to 0.
            ConstraintSet().apply {
                clone(clRoot)
                connect(R.id.line2, ConstraintSet.TOP, R.id.line, ConstraintSet.BOTTOM, if (haveFans) mDp42 else 0)
                if (model.fansCount > 0) {
                    // Anchors the count text after the last avatar cover: fansCount 3 uses cover
                    // index 2, and fansCount 8 is capped to index 4. This is based on fansCount,
                    // not on fansList size.
                    val size = minOf(model.fansCount, vFansCover.size)
                    connect(R.id.tv_fans_count, ConstraintSet.START, vFansCover[size - 1].id, ConstraintSet.END, mDp10)
                }
                constrainHeight(R.id.line2, if (haveFans) 1 else 0)
            }.applyTo(clRoot)

            tvFansCount.text = null
            tvReason.text = null
            val imageViews = arrayOf(ivFans1, ivFans2, ivFans3, ivFans4, ivFans5)
                .toList()
            (imageViews + vFansCover).forEach { it.visibility = View.GONE }
            if (model.fansCount > 0) {
                tvFansCount.text = context.getString(R.string.fans_count, model.fansCount.toString())
                val resize = context.resources.getDimensionPixelOffset(R.dimen.rk_27dp)
                // Shows at most the first five fans, each as an avatar loaded at 27dp square
                // together with its matching cover.
                model.fansList?.filterIndexed { index, _ ->
                    index < 5
                }?.forEachIndexed { index, fans ->
                    imageViews[index].visibility = View.VISIBLE
                    vFansCover[index].visibility = View.VISIBLE
                    GlideLoader.displayWithGlide(
                        context,
                        fans.pic,
                        imageViews[index],
                        resize,
                        resize,
                        0,
                        0,
                        true
                    )
                }
            } else if (!TextUtils.isEmpty(model.recReason)) {
                tvReason.text = context.getString(R.string.text_recommend_reason, model.recReason)
            }
        }

        override fun onClick(v: View) {
            // Every branch returns early when no product has been bound, and each posts a click
            // event whose block id names the action.
            when (v.id) {
                R.id.cl_heart_goods_item_root -> {
                    mProduct ?: return
                    // The detail page URL format takes the skuid twice.
                    val url = java.lang.String.format(
                        Constants.PAGE_H5.PRODUCT_DETAIL,
                        mProduct?.skuid,
                        mProduct?.skuid
                    )
                    AppRouterHelper.openH5(context, url)
                    // The capacity hint of 2 holds the single skuid parameter.
                    val params = HashMap<String, String>(2)
                    params["skuid"] = mProduct?.skuid.orEmpty()
                    KWInternal.getInstance().getModuleTracker().beginTracker()
                        .setBizType("006")
                        .setPageId("121011604")
                        .setBlockId("200028")
                        .setPositionId("0")
                        .setPositionParam(params)
                        .postClickEvent()

                }
                R.id.iv_share -> {
                    mProduct ?: return
                    val model: RKSimpleShareModel =
                        Util.rkGenerateShareModel(context)
                    model.type = 2
                    model.linkType = "2"
                    val url = java.lang.String.format(
                        Constants.PAGE_H5.PRODUCT_DETAIL,
                        mProduct?.skuid,
                        mProduct?.skuid
                    )
                    // The mini-program path carries the encoded detail URL as referer; if encoding
                    // throws, path stays null while activityLink still holds the URL.
                    var rul: String? = null
                    try {
                        rul = String.format(
                            Locale.CHINA,
                            "/pages/mall-index/index?referer=%s",
                            URLEncoder.encode(url, "utf-8")
                        )
                    } catch (e: UnsupportedEncodingException) {
                    }
                    model.path = rul
                    model.activityLink = url
                    model.skuId = mProduct?.skuid
                    model.sharePlusPlanId = mProduct?.sharePlus?.planId
                    // The holder's context must be a BaseActivity, or this cast throws before the
                    // sheet is shown.
                    RKCommonShareFragment.getInstance(model)
                        .show((context as BaseActivity).supportFragmentManager, "")

                    val params = HashMap<String, String>(2)
                    params["skuid"] = mProduct?.skuid.orEmpty()
                    KWInternal.getInstance().getModuleTracker().beginTracker()
                        .setBizType("006")
                        .setPageId("121011604")
                        .setBlockId("200031")
                        .setPositionId("0")
                        .setPositionParam(params)
                        .postClickEvent()
                }
                R.id.ll_shelf_op -> {
                    mProduct ?: return
                    // An already shelved product only gets a toast; the listener runs only for
                    // unshelved products, and the event is posted in both cases.
                    if (ivGoodsShelf.isSelected) {
                        Toast.makeText(context, R.string.on_shelf_tip, Toast.LENGTH_SHORT).show()
                    } else {
                        // The skuid travels in the view tag so the shared listener can tell which
                        // product was tapped.
                        v.tag = mProduct?.skuid
                        mClickListener?.onClick(v)
                    }
                    val params = HashMap<String, String>(2)
                    params["skuid"] = mProduct?.skuid.orEmpty()
                    KWInternal.getInstance().getModuleTracker().beginTracker()
                        .setBizType("006")
                        .setPageId("121011604")
                        .setBlockId("200030")
                        .setPositionId("0")
                        .setPositionParam(params)
                        .postClickEvent()
                }
                R.id.tv_add_detail_list -> {
                    mProduct ?: return
                    // With no listener set, nothing happens apart from the tracking event.
                    mClickListener?.let {
                        v.tag = mProduct?.skuid
                        it.onClick(v)
                    }
                    val params = HashMap<String, String>(2)
                    params["skuid"] = mProduct?.skuid.orEmpty()
                    KWInternal.getInstance().getModuleTracker().beginTracker()
                        .setBizType("006")
                        .setPageId("121011604")
                        .setBlockId("200029")
                        .setPositionId("0")
                        .setPositionParam(params)
                        .postClickEvent()
                }
            }
        }
    }

}
