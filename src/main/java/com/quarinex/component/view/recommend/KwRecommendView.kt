/*
 * Shows one recommended product as a list card, and handles the card's "find similar" and "not
 * interested" actions. setData turns any model into a RecommendModel through a JSON round trip and
 * stores the listener and source. It then binds the picture, title badge, promotion tags and
 * prices, and subclasses change the layout, image loading and tags through the open hooks. A long
 * press or the dot button opens a mask with two animated actions, after first closing the masks on
 * sibling cards in the enclosing RecyclerView. Choosing "not interested" asks the recommendation
 * service for one item and puts it in the adapter's list at this card's position.
 */
package com.quarinex.component.view.recommend

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Paint
import android.os.Build
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewParent
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.view.animation.BounceInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.google.android.flexbox.FlexboxLayout
import com.google.gson.Gson
import com.quarinex.component.R
import com.quarinex.component.base.ItemAdapter
import com.quarinex.component.base.ItemPlaceHolder
import com.quarinex.component.base.KidBaseActivity
import com.quarinex.component.function.net.KWServiceGenerator
import com.quarinex.component.glide.GlideLoader
import com.quarinex.component.internal.KWInternal
import com.quarinex.component.router.EnterH5Model
import com.quarinex.component.util.DisplayUtil
import com.quarinex.component.util.StringUtils
import com.quarinex.component.view.QuariNexLabelView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.HashMap

open class KwRecommendView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attributeSet, defStyleAttr) {

    /**
     * Source codes passed to setData. refreshData maps some of them to a service path;
     * REC_ORDER_DETAIL, REC_ORDER_FILTER and REC_ORDER_COMMENT have no path there.
     */
    companion object {
        //常量
        const val REC_HOME = 0
        const val REC_CART = 1
        const val REC_CENTER = 2
        const val REC_ORDER_DETAIL = 3
        const val REC_ORDER_LIST = 4
        const val REC_ORDER_FILTER = 5
        const val REC_ORDER_COMMENT = 6
        const val REC_CASHIER = 7
        const val REC_CART_EMPTY = 9

        //为你找相似页面
        const val PAGE_RECOMMEND_PROD = "https://w.shop.example/my-track/recommend-prod.html?id=%s&storeid=%s&cmd=share&sharetype=0"
    }

    private var view: View? = null
    var rootView: ConstraintLayout? = null
    private var mTvProductPrice: TextView? = null
    private var mIvProductIcon: ImageView? = null
    private var mTvProductTitle: QuariNexLabelView? = null
    private var mTvProductPriceOld: TextView? = null
    private var mTvProductPriceLabel: TextView? = null
    private var mFlowPromotionLabel: FlexboxLayout? = null
    private var mTvFindLike: TextView? = null
    private var mTvDoNotLike: TextView? = null
    /**
     * mVgMask and mFlMask both look up R.id.fl_mask, so they hold the same view. showMask finds
     * that view again by id.
     */
    private var mVgMask: FrameLayout? = null //当前View的蒙板层
    private var mFlMask: FrameLayout? = null //当前View的蒙板层
    private var recommendModel: RecommendModel? = null//当前view 绑定的数据model
    internal var listener: IRecommendListener? = null
    /**
     * Picks the service path in refreshData. It stays REC_HOME (0) until setData sets it.
     */
    private var source = 0
    private var cart: RelativeLayout? = null

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        // Inflating with this as the root attaches the layout directly to this FrameLayout.
        view = LayoutInflater.from(context).inflate(layoutId, this)
        rootView = view?.findViewById(R.id.rl_search_item)
        mIvProductIcon = view?.findViewById(R.id.iv_product_icon)
        mTvProductTitle = view?.findViewById(R.id.tv_product_title)
        mTvProductPrice = view?.findViewById(R.id.tv_price)
        mTvProductPriceOld = view?.findViewById(R.id.tv_price_old)
        mTvProductPriceLabel = view?.findViewById(R.id.tv_price_label)
        mFlowPromotionLabel = view?.findViewById(R.id.flow_promotion_flag)
        mTvFindLike = view?.findViewById(R.id.find_left_tv)
        mTvDoNotLike = view?.findViewById(R.id.un_left_tv)
        mVgMask = view?.findViewById(R.id.fl_mask)
        mFlMask = view?.findViewById(R.id.fl_mask)
        // Click handlers read recommendModel and listener at click time, so they use whatever the
        // latest setData stored. Before setData they do nothing, because listener is null.
        rootView?.setOnClickListener { listener?.onProductClick(recommendModel) }
        cart = view?.findViewById(R.id.rl_add_cart)
        cart?.setOnClickListener { listener?.onAdd2CartClick(recommendModel) }
    }

    /**
     * Replaces the item at pos with a newly requested recommendation. context must be a
     * KidBaseActivity, because the cast binds the request to that activity's lifecycle. The result
     * arrives on the main thread, where the list and adapter are changed.
     */
    internal fun refreshData(pos: Int, items: MutableList<ItemPlaceHolder>?, adapter: ItemAdapter<*>) {
        val map = HashMap<String, String>(8)
        // With pagesize 1 the request asks for a single item, and only the first element of the
        // reply is used.
        map["pagenum"] = (-1).toString()
        map["pagesize"] = 1.toString()
        // Login and device fields are added only when the account or proxy exists. A missing uid,
        // skey, deviceId or visitkey is sent as an empty string.
        KWInternal.getInstance()?.authAccount?.let {
            map["uid"] = it.uid ?: ""
            map["skey"] = it.skey ?: ""
        }
        KWInternal.getInstance().appProxy?.let {
            map["guid"] = it.deviceId ?: ""
            map["visitkey"] = it.visitkey ?: ""
        }
        map["source"] = "1"
        map["version"] = "v1"
        map["busiVersion"] = "3"
        // Falls back to the fixed store id when no model is bound or the model has no storeid.
        val storeid = recommendModel?.storeid ?: "8000"
        map["storeid"] = storeid
        val paths = when (source) {
            REC_HOME -> "RmdInHomePage"
            REC_CART -> "RmdInShoppingNonEmpty"
            REC_CASHIER -> "RmdInPaidPage"
            REC_CART_EMPTY -> "RmdInShopingEmpty"
            REC_ORDER_LIST -> "RmdInOrderListEmpty"
            REC_CENTER -> "RmdInSelfCenter"
            else -> null
        }

        var url = String.format("https://recommend.shop.example/recommendsvc/%s", paths)
        KWServiceGenerator.createService(KWRecommendService::class.java).getHomeRecommendInfo(url, map)
                .compose((context as KidBaseActivity).bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The first element replaces the entry at pos, and only that row is redrawn. A
                    // null reply or null list, or a failed request, leaves the list unchanged.
                    it?.rmdlist?.get(0)?.let { single ->
                        items?.set(pos, single)
                        adapter.notifyItemChanged(pos)
                    }
                }, {

                })
    }

    /**
     * Serializes any model to JSON and parses it back as RecommendModel, so only fields whose JSON
     * names match are carried over. Any exception gives null.
     */
    private fun <A> modelA2Rec(modelA: A, bClass: Class<RecommendModel>): RecommendModel? {
        return try {
            val gson = Gson()
            val modelJson = gson.toJson(modelA)
            gson.fromJson(modelJson, bClass)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Hides the mask when the card leaves the window, so a recycled card does not come back with
     * its mask still open.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        showMask(false)
    }

    /**
     * INVISIBLE keeps the mask's layout space, unlike the GONE used after "not interested".
     */
    private fun showMask(show: Boolean) {
        findViewById<FrameLayout>(R.id.fl_mask).visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Over 300ms with a bounce, the first label slides up 40dp and the second slides down 40dp at
     * the same time. Meanwhile the mask is revealed as a growing circle.
     */
    private fun playAnimation(view1: TextView?, view2: TextView?, fl: FrameLayout) {
        val animatorSet = AnimatorSet()
        val va1 = ObjectAnimator.ofFloat(view1, "translationY", 0f, DisplayUtil.dip2px(context, -40f).toFloat())
        val va2 = ObjectAnimator.ofFloat(view2, "translationY", 0f, DisplayUtil.dip2px(context, 40f).toFloat())
        animatorSet.playTogether(va1, va2)
        animatorSet.duration = 300
        animatorSet.interpolator = BounceInterpolator()
        animatorSet.start()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The reveal grows from the center, starting at half the height and ending at the
            // diagonal. For a 300x200 mask it goes from radius 100 at (150, 100) to about 360.6,
            // which reaches every corner.
            val va4 = ViewAnimationUtils.createCircularReveal(fl, fl.width / 2, fl.height / 2, (fl.height / 2).toFloat(), Math.hypot(fl.width.toDouble(), fl.height.toDouble()).toFloat())
            va4.interpolator = AccelerateInterpolator()
            va4.duration = 300
            va4.start()
        }
    }

    fun setRecPadding(left: Int, top: Int, right: Int, bottom: Int) {
        rootView?.setPadding(left, top, right, bottom)
    }

    fun showCart(show: Boolean) {
        cart?.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Keeps only one card in the list with its mask open. The loop covers only attached children,
     * so cards that are off screen depend on onDetachedFromWindow.
     */
    private fun openMask() {
        val parent: ViewParent? = kwGetParent(parent)
        if (parent is RecyclerView) {
            val recyclerView: RecyclerView? = parent
            val childCount = recyclerView?.childCount ?: 0
            for (i in 0 until childCount) {
                if (recyclerView?.getChildAt(i) is KwRecommendView) {
                    (recyclerView.getChildAt(i) as KwRecommendView).showMask(false)
                    // The tag is the skuname that setData stores.
                    Log.e("child", recyclerView.getChildAt(i).tag.toString())
                }
            }
        }
        showMask(true)
        mVgMask?.let { playAnimation(mTvFindLike, mTvDoNotLike, it) }
    }

    /**
     * The dot button both notifies the listener and opens this card's mask. Hiding uses GONE, so
     * the button takes no space.
     */
    fun showDotView(show: Boolean) {
        if (show) {
            findViewById<RelativeLayout>(R.id.rl_mask)?.visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_mask)?.setOnClickListener {
                listener?.moreClick()
                openMask()
            }
        } else {
            findViewById<RelativeLayout>(R.id.rl_mask)?.visibility = View.GONE
        }
    }

    /**
     * Sets up the mask actions only when show is true. Passing false returns early and leaves any
     * handlers from an earlier call in place.
     */
    fun setMask(show: Boolean) {
        if (!show) {
            return
        }
        rootView?.setOnLongClickListener {
            openMask()
            true
        }
        //为你找
        mTvFindLike?.setOnClickListener {
            val bundle = EnterH5Model()
            // The store id is fixed here, unlike refreshData, which uses the model's storeid.
            val url = String.format(PAGE_RECOMMEND_PROD, recommendModel?.skuid, "8000")
            bundle.url = url
            // The page opens only when a router is available; findLikeClick is reported either
            // way.
            if (KWInternal.getInstance() != null) {
                if (KWInternal.getInstance().router != null) {
                    KWInternal.getInstance().router.kwOpenRouter(context, "kwh5", bundle.toBundle())
                }
            }
            listener?.findLikeClick()
        }
        //不感兴趣
        mTvDoNotLike?.let { doNotLike ->
            doNotLike.setOnClickListener {
                var recyclerView: RecyclerView? = null
                val parent = kwGetParent(parent)
                if (parent is RecyclerView) {
                    recyclerView = parent
                }
                if (recyclerView?.adapter is ItemAdapter<*>) {
                    // Adapter position of this card, used both to read its item and to replace it.
                    val clickPos = recyclerView.getChildAdapterPosition(this)

                    val adapter = recyclerView.adapter as ItemAdapter<*>
                    val data = adapter.items as MutableList<ItemPlaceHolder>?
                    val tmpSingle = adapter.getItem(clickPos)
                    // A replacement is requested only when the current item is a RecommendModel;
                    // the animation runs for any item type.
                    if (tmpSingle is RecommendModel) {
                        refreshData(clickPos, data, adapter)
                    }
                    // Over 500ms the button grows to five times its size while fading to fully
                    // transparent.
                    val va1 = ObjectAnimator.ofFloat(doNotLike, "scaleX", 1f, 5f)
                    val va2 = ObjectAnimator.ofFloat(doNotLike, "scaleY", 1f, 5f)
                    val va3 = ObjectAnimator.ofFloat(doNotLike, "alpha", 1f, 0f)

                    val animatorSet = AnimatorSet()
                    animatorSet.playTogether(va1, va2, va3)
                    animatorSet.duration = 500
                    animatorSet.interpolator = AccelerateDecelerateInterpolator()
                    animatorSet.addListener(object : AnimatorListenerAdapter() {
                        // When the animation ends the mask is hidden with GONE, and the button
                        // goes back to scale 1 and alpha 1 so it looks normal the next time the
                        // mask opens.
                        override fun onAnimationEnd(animator: Animator) {
                            findViewById<FrameLayout>(R.id.fl_mask).visibility = View.GONE
                            doNotLike.scaleY = 1f
                            doNotLike.scaleX = 1f
                            doNotLike.alpha = 1f
                        }
                    })
                    animatorSet.start()
                }
                // The listener is notified even when no enclosing RecyclerView with an ItemAdapter
                // is found.
                listener?.doNotLikeClick()
            }
        }
    }

    /**
     * The listener and source are stored first so that the exposure event and a later refreshData
     * use them. The exposure event fires even when the conversion gives null, and in that case the
     * views keep their old content.
     */
    fun <A> setData(modelA: A, listener: IRecommendListener?, source: Int) {
        this.listener = listener
        recommendModel = modelA2Rec(modelA, RecommendModel::class.java)
        this.source = source
        listener?.onPostExposureEvent(recommendModel)
        recommendModel?.let { model ->
            tag = model.skuname
            loadPic(model.picurl, mIvProductIcon)
            // The global badge wins when both isGlobal and isSelf are true. If neither is true,
            // the title gets no badge (0).
            if (model.isGlobal()) {
                mTvProductTitle?.setResource(false, model.skuname ?: "", R.drawable.base_global_bg)
            } else if (model.isSelf()) {
                mTvProductTitle?.setResource(false, model.skuname ?: "", R.drawable.base_self_bg)
            } else {
                mTvProductTitle?.setResource(false, model.skuname ?: "", 0)
            }
            // Works on a copy, so inserting a label does not change the model's own list.
            val promotionList = ArrayList<String>(model.ruleTypeDesc ?: ArrayList())
            //显示黑金标签
            if (model.cashbackFlag == 1) {
                if (!promotionList.contains(context.getString(R.string.recommend_black_desc))) {
                    promotionList.add(0, context.getString(R.string.recommend_black_desc))
                } else {
                    promotionList.remove(context.getString(R.string.recommend_black_desc))
                }
            }
            // The video icon is shown only when the video value is non-null and not empty.
            findViewById<ImageView>(R.id.iv_video).visibility = if (model.video?.isNotEmpty() == true) View.VISIBLE else View.GONE

            // Tags must fit within the _150dp dimension resource.
            onPromotionRecMeasure(context, mFlowPromotionLabel, promotionList, resources.getDimensionPixelOffset(R.dimen._150dp))
            mTvProductPrice?.text = kwFormatPrice(StringUtils.getUnitYuan(model.sellprice))//产品价格

            //产品原价。marketprice!=0,则使用marketprice
            if (TextUtils.isEmpty(model.itemPriceName)) {
                mTvProductPriceLabel?.visibility = View.GONE
                // For example, marketprice 5999 and sellprice 4999 show the old price struck
                // through. A marketprice of 0, or one not above sellprice, hides it.
                if (model.marketprice != 0 && model.marketprice > model.sellprice) {
                    mTvProductPriceOld?.visibility = View.VISIBLE
                    // The paint flags are replaced, not combined, so any other flags already on
                    // the paint are dropped.
                    mTvProductPriceOld?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG  //0x11
                    mTvProductPriceOld?.text = kwFormatPrice(StringUtils.getUnitYuan(model.marketprice))//产品价格
                } else {
                    mTvProductPriceOld?.visibility = View.GONE
                }
            } else {
                mTvProductPriceOld?.visibility = View.GONE
                mTvProductPriceLabel?.visibility = View.VISIBLE
                mTvProductPriceLabel?.text = model.itemPriceName
            }

            doSpecialView(model, this.view)
        }
    }

    /**
     * Puts the price into the string resource and sets the first character of the result to 10sp.
     * The rest keeps the TextView's own size.
     */
    private fun kwFormatPrice(priceAsString: String): Spannable {
        val str = String.format(context.getString(R.string.recommend_price_no_space), priceAsString)
        val spannableBuilder = SpannableStringBuilder(str)
        spannableBuilder.setSpan(AbsoluteSizeSpan(DisplayUtil.sp2px(context, 10f)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableBuilder
    }

    /**
     * Rebuilds the tags from scratch. Each tag adds its text width plus 15dp to a running total,
     * and once the total goes over size, the non-local return ends the whole method. That drops
     * the current tag and all later ones: with size 400 and tags measuring 180 and 250, only the
     * first is shown.
     */
    private fun onPromotionRecMeasure(context: Context, promotionFlex: FlexboxLayout?, promotionList: List<String>?, size: Int) {
        promotionList ?: return
        var tagWidth = 0f
        promotionFlex?.removeAllViews()
        promotionList.forEach {
            val promotionTag = LayoutInflater.from(context).inflate(R.layout.item_recommend_promotion, null) as TextView
            // Empty strings are skipped without adding to the width, although a view has already
            // been inflated for them.
            if (TextUtils.isEmpty(it)) {
                return@forEach
            }
            tagWidth += promotionTag.paint.measureText(it) + context.resources.getDimensionPixelOffset(R.dimen._15dp)
            if (tagWidth > size) {
                return
            }
            promotionTag.text = it
            // The style is chosen by comparing the text with string resources: black-gold,
            // installment, or the default.
            if (TextUtils.equals(it, context.getString(R.string.recommend_black_desc))) {
                promotionTag.setBackgroundResource(R.drawable.recommend_promotion_black_gold_shape)
                promotionTag.setTextColor(context.resources.getColor(R.color._FFD588))
            } else if (TextUtils.equals(it, context.getString(R.string.fenqiyouhui))) {
                promotionTag.setBackgroundResource(R.drawable.recommend_promotion_price_fenqi_shape)
                promotionTag.setTextColor(context.resources.getColor(R.color._4F74F5))
            } else {
                promotionTag.setBackgroundResource(R.drawable.recommend_promotion_price_shape)
                promotionTag.setTextColor(context.resources.getColor(R.color._FFFFFF))
            }
            doSpecialTagView(it, promotionTag)
            promotionFlex?.addView(promotionTag)
            // The params are read after addView, because FlexboxLayout supplies its LayoutParams
            // when a child is added without any. Each tag gets a 5dp right margin before the
            // subclass hook runs.
            val layoutParams = promotionTag.layoutParams as FlexboxLayout.LayoutParams
            layoutParams.setMargins(0, 0, context.resources.getDimensionPixelOffset(R.dimen._5dp), 0)
            doSpecialParams(layoutParams)
            promotionTag.layoutParams = layoutParams
        }
    }

    /**
     * A replacement layout must still contain fl_mask and iv_video, because those are looked up
     * with a non-null findViewById.
     */
    open val layoutId: Int
        @LayoutRes
        get() = R.layout.item_recommend_view

    open fun loadPic(url: String?, pic: ImageView?) {
        GlideLoader.displayAsBitmap(context, url, pic)
    }

    /**
     * Called for each tag after the default background and color are set, so an override's changes
     * take precedence.
     */
    open fun doSpecialTagView(name: String, tag: TextView) {

    }

    /**
     * Runs after the default 5dp right margin is set, and the params are applied to the tag right
     * after it.
     */
    open fun doSpecialParams(param: FlexboxLayout.LayoutParams) {

    }

    /**
     * Runs last in setData's binding, with the model and the inflated layout, so subclass changes
     * win over the defaults.
     */
    open fun doSpecialView(rec: RecommendModel, rootView: View?) {

    }

    /**
     * Walks up the parent chain and returns the first RecyclerView it finds.
     */
    internal fun kwGetParent(view: ViewParent?): ViewParent? {
        return if (view is RecyclerView) {
            view
        } else {
            kwGetParent(view?.parent)
        }
    }
}
