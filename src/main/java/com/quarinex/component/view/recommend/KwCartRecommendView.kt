/*
 * Renders a recommended product card for the cart by overriding members of KwRecommendView: image
 * loading, discount tag, share click, badged title, price, tag styling and tag margins.
 * doSpecialView fills the card's children by id, setResource prefixes the title with badge
 * drawables drawn as image spans, and setRecMargin spaces cards by index parity. The class keeps
 * no state of its own.
 */
package com.quarinex.component.view.recommend

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import com.google.android.flexbox.FlexboxLayout
import com.quarinex.component.R
import com.quarinex.component.glide.GlideLoader
import com.quarinex.component.internal.KWInternal
import com.quarinex.component.router.EnterH5Model
import com.quarinex.component.util.StringUtils
import com.quarinex.component.util.Utils
import com.quarinex.component.view.CenterAlignImageSpan
import com.quarinex.component.view.font.TypeFaceTextView

open class KwCartRecommendView(context: Context) : KwRecommendView(context) {

    override val layoutId: Int
        get() = R.layout.item_recommend_view_4_cart

    override fun loadPic(url: String?, pic: ImageView?) {
        GlideLoader.displayAsBitmap(context, url, pic, 0, 0)
    }

    override fun doSpecialView(rec: RecommendModel, rootView: View?) {
        // rootView is used only as this guard; the lookups below search this view, not rootView.
        if (rootView == null) {
            return
        }
        val tvDiscount = findViewById<TypeFaceTextView>(R.id.low_promotion)
        tvDiscount?.let {
            // A null or empty spreadprice hides the tag; otherwise the tag shows a fixed localized
            // string, not the spreadprice value.
            if (rec.spreadprice.isNullOrEmpty()) {
                tvDiscount.visibility = View.GONE
            } else {
                tvDiscount.text = context.getString(R.string.cart_recommend_price_reduction)
                tvDiscount.visibility = View.VISIBLE
            }
        }

        // A click formats an H5 address with the sku id and a fixed store id and opens it through
        // the router; if KWInternal or its router is null, the click does nothing.
        val ivShare: ImageView? = findViewById<ImageView>(R.id.find_like)
        ivShare?.setOnClickListener {
            val enterModel = EnterH5Model()
            enterModel.url = String.format("https://w.shop.example/my-track/recommend-prod.html?id=%s&storeid=%s&cmd=share&sharetype=0", rec.skuid, "8000")
            if(KWInternal.getInstance()!=null &&  KWInternal.getInstance().router!=null){
                KWInternal.getInstance().router.kwOpenRouter(this@KwCartRecommendView.context, "kwh5",enterModel.toBundle())
            }
        }
        // The global badge wins over the self badge; 0 adds no badge or spaces. A null skuname
        // becomes empty, and setResource then leaves the title's earlier text in place.
        if (rec.isGlobal()) {
            setResource(findViewById(R.id.cart_tv_product_title), rec.skuname ?: "", R.drawable.base_global_bg)
        } else {
            if (rec.isSelf()) {
                setResource(findViewById(R.id.cart_tv_product_title), rec.skuname ?: "", R.drawable.base_self_bg)
            } else {
                setResource(findViewById(R.id.cart_tv_product_title), rec.skuname ?: "", 0)
            }
        }

        // The price text comes from StringUtils.getUnitYuan applied to sellprice, inserted into
        // the recommend_price_no_space string.
        Utils.kwSetPointTextSize(context, context.getString(R.string.recommend_price_no_space, StringUtils.getUnitYuan(rec.sellprice)), findViewById<TypeFaceTextView>(R.id.tv_price), 12)
    }

    override fun doSpecialTagView(name: String, tag: TextView) {
        // The style is chosen by comparing the tag text with two localized strings; any other text
        // gets the red shape.
        if (TextUtils.equals(name, context.getString(R.string.recommend_black_desc))) {
            tag.setBackgroundResource(R.drawable.recommend_promotion_black_gold_shape)
            tag.setTextColor(context.resources.getColor(R.color._FFD588))
        } else if (TextUtils.equals(name, context.getString(R.string.cart_recommend_ping_tuan))) {
            tag.setBackgroundResource(R.drawable.recommend_yellow_shape)
            tag.setTextColor(context.resources.getColor(R.color._FF9500))
        } else {
            tag.setBackgroundResource(R.drawable.recommend_red_shape)
            tag.setTextColor(context.resources.getColor(R.color._FF397E))
        }
    }

    override fun doSpecialParams(param: FlexboxLayout.LayoutParams) {
        // Only an end margin of _4dp is set, spacing each tag from the next.
        param.setMargins(0, 0, context.resources.getDimensionPixelOffset(R.dimen._4dp), 0)
    }

    /**
     * Does nothing when the card is missing or its params are not FrameLayout.LayoutParams. Index
     * 4 gets a _12dp start and no end margin; index 3 gets a _9dp start and a _12dp end; every
     * card gets a _9dp bottom margin.
     */
    fun setRecMargin(index: Int) {
        findViewById<CardView>(R.id.cart_cv)?.run {
            if (layoutParams is FrameLayout.LayoutParams) {
                if (index % 2 == 0) {
                    (layoutParams as FrameLayout.LayoutParams).marginStart = context.resources.getDimensionPixelOffset(R.dimen._12dp)
                    (layoutParams as FrameLayout.LayoutParams).marginEnd = 0

                } else {
                    (layoutParams as FrameLayout.LayoutParams).marginStart = context.resources.getDimensionPixelOffset(R.dimen._9dp)
                    (layoutParams as FrameLayout.LayoutParams).marginEnd = context.resources.getDimensionPixelOffset(R.dimen._12dp)
                }
                (layoutParams as FrameLayout.LayoutParams).bottomMargin = context.resources
                        .getDimensionPixelOffset(R.dimen._9dp)
            }
        }
    }

    /**
     * Builds a text that starts with two spaces for each positive drawable id, followed by
     * content. An image span then covers one character of each pair. With two positive ids the
     * text is four spaces plus content, and spans cover indices 0 and 2. An empty content returns
     * before this point and leaves the view's earlier text.
     */
    fun setResource(tvContent: TextView, content: String, vararg drawables: Int) {
        if (TextUtils.isEmpty(content)) {
            return
        }
        val ssb = SpannableStringBuilder()

        for (drawRes in drawables) {
            if (drawRes > 0) {
                val space = "  "
                ssb.append(space)
            }
        }
        ssb.append(content)

        val length = drawables.size
        var preLength = 0
        // i counts every id, including non-positive ones, while preLength counts only the spans
        // already placed. Together they give the first character of each two-space pair.
        for (i in 0 until length) {
            val drawRes = drawables[i]
            if (drawRes > 0) {
                var sample: Drawable? = null
                sample = ContextCompat.getDrawable(context, drawRes)
                // A null drawable places no span and does not advance preLength, so its spaces
                // stay plain and any later span lands one character earlier.
                if (sample != null) {
                    // Without bounds the drawable would draw at zero size, so it is sized to its
                    // intrinsic dimensions.
                    sample.setBounds(0, 0, sample.intrinsicWidth,
                            sample.intrinsicHeight)
                    val span = CenterAlignImageSpan(sample)
                    ssb.setSpan(span, i + preLength, i + preLength + 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    preLength += 1
                }
            }
        }
        tvContent.text = ssb
    }
}
