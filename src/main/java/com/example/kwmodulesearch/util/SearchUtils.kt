/*
 * Helpers for a search feature: they pick hot words and default or guide words out of CMS config
 * beans, either by channel or by page sign through the KwSearchSingIeIntance singleton. They also
 * format prices divided by 100 and review counts in 万 units, style TextViews with a leading image
 * or a two-size price, and post a tracking event listing the selected attribute values. The object
 * holds no state of its own. getDefaultOrGuideWord, reportMetaClick and modifyCmsData read the
 * singleton's map or keyword, so their results depend on it being filled first.
 */
package com.example.kwmodulesearch.util

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.example.kwmodulesearch.KwSearchSingIeIntance
import com.example.kwmodulesearch.R
import com.example.kwmodulesearch.model.CMSHotDefaultKeyBean
import com.example.kwmodulesearch.model.CMSHotDefaultKeyBean.DataBean
import com.example.kwmodulesearch.model.CMSHotDefaultKeyBean.DefaultBean
import com.example.kwmodulesearch.model.CMSHotDefaultKeyBean.HotKeyBean
import com.example.kwmodulesearch.model.HotwordModel
import com.example.kwmodulesearch.model.SearchResponseBean.ProductMeta
import com.example.kwmodulesearch.model.SearchResponseBean.SalesLabel
import com.quarinex.component.base.exts.setTextSizeAndColor
import com.quarinex.component.view.CenterAlignImageSpan
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.math.roundToInt

object SearchUtils {

    fun getCmsHotData(
        cmsHotDefaultKeyBean: CMSHotDefaultKeyBean?,
        channelName: String?
    ): List<HotKeyBean> {
        // Uses the first channel entry whose channelName equals the argument and whose data is
        // non-null; TextUtils.equals counts two nulls as equal, so a null channelName matches
        // entries with a null name.
        cmsHotDefaultKeyBean?.data?.channelList?.filter {
            TextUtils.equals(it.channelName, channelName) && it.data != null
        }?.takeIf {
            it.isNotEmpty()
        }?.get(0)?.data?.let {
            return it
        }
        // Falls back to the global hotKey list when no channel matches, or to an empty list when
        // the bean or its data is null.
        return cmsHotDefaultKeyBean?.data?.hotKey ?: arrayListOf()
    }

    /**
     * @return 默认词
     */
    @JvmStatic fun getCmsDefaultBean(
        cmsHotDefaultKeyBean: CMSHotDefaultKeyBean?
    ): DefaultBean {
        // Skips default keys with null or empty names and returns a new DefaultBean when none
        // remain, so callers never get null.
        return cmsHotDefaultKeyBean?.data?.defaultKey?.filter {
            !it.name.isNullOrEmpty()
        }.takeIf { !it.isNullOrEmpty() }?.get(0) ?: DefaultBean()
    }

    /**
     * 取第一个默认词，没有默认词时取引导词
     */
    fun getDefaultOrGuideWord(pageSign: String): String {
        val hotwordAndDefaultKey = KwSearchSingIeIntance.getInstance()?.hotDefaultMap?.get(pageSign)
        val defaultKey = hotwordAndDefaultKey?.data?.defaultKey
        // An empty defaultKey list counts as missing, so the guide word is used; an unknown page
        // sign gives "".
        if (defaultKey.isNullOrEmpty()) {
            return hotwordAndDefaultKey?.data?.guideKey ?: ""
        }
        return defaultKey[0]?.name ?: ""
    }

    @JvmStatic fun getUnitYuan(price: Float): String {
        // For example, 1999f gives 19.99 and 2000f gives 20.0.
        val d = price / 100.0
        return doubleTrans(d)
    }

    private fun doubleTrans(d: Double): String {
        // Whole values drop the decimal: 20.0 rounds to 20 with a zero difference, giving "20",
        // while 19.99 keeps its Double.toString form "19.99".
        return if (d.roundToInt() - d == 0.0) {
            d.toInt().toString()
        } else d.toString()
    }

    /**
     * Does nothing when context is null.
     */
    @JvmStatic fun setSpan(context: Context?, title: String?, textView: TextView?, drawable: Int) {
        context?.let {
            val drawableNormal = ContextCompat.getDrawable(it, drawable)
            // Bounds must be set so the span knows the image size.
            drawableNormal?.setBounds(
                0,
                0,
                drawableNormal.intrinsicWidth,
                drawableNormal.intrinsicHeight
            )
            val span: CenterAlignImageSpan =
                CenterAlignImageSpan(drawableNormal)
            val builder = SpannableStringBuilder()
            // The "*" at index 0 is a placeholder that the image span covers, and the space
            // separates the image from the title.
            builder.append("* ").append(title)
            builder.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            textView?.text = builder
        }
    }

    @JvmStatic fun formatSellCount(count: Int?): String? {
        // A null count returns null instead of text.
        val sellCount = count ?: return null
        if (sellCount < 10000) {
            return "${sellCount}条评价"
        }
        // Adding 500 rounds to the nearest thousand before the count is split into 万 and one
        // decimal digit. For example, 12345 becomes 12845, so i = 1 and i1 = 2, giving "1.2万+条评价";
        // 10400 becomes 10900, so i1 = 0, giving "1万+条评价".
        val i = (sellCount + 500) / 10000
        val i1 = (sellCount + 500) % 10000 / 1000
        return if (i1 == 0) {
            "${i}万+条评价"
        } else {
            "$i.${i1}万+条评价"
        }
    }

    @JvmStatic fun setPrice(context: Context?, tv: TextView?, price: Float) {
        // split always returns at least one element, so split[0] is the integer part, for example
        // "19" from "19.99".
        val split = getUnitYuan(price).split(".")
        if (split.isEmpty()) {
            return
        }
        // The full formatted string and its integer part go to setTextSizeAndColor with two sizes;
        // a null context makes the string null.
        val string = context?.getString(R.string.price_have_space, getUnitYuan(price))
        val intpart = split[0]
        tv?.setTextSizeAndColor(
            string,
            intpart,
            R.color._FF397E,
            R.dimen.text_size_12sp,
            R.color._FF397E,
            R.dimen.text_size_18sp
        )
    }

    /**
     * 结构化相关event
     */
    @JvmStatic fun reportMetaClick(
        propertyId: String?,
        mProductMetaList: List<ProductMeta>?,
        metaSelected: Map<String, List<String>>?
    ) {
        val sb = StringBuilder()
        // Only the meta whose propertyId matches and that has items is used. The selected value
        // ids for that property decide which item names are joined with commas.
        mProductMetaList?.find {
            it.propertyId == propertyId && it.metaAttItems != null
        }?.let { productMeta ->
            metaSelected?.keys?.find {
                it == productMeta.propertyId
            }?.let {
                productMeta.metaAttItems
                    ?.filter { metaAttItem ->
                        metaSelected[it]?.contains(metaAttItem.valueId) ?: false
                    }
                    .also { metaAttItems ->
                        metaAttItems?.forEach { attem ->
                            if (sb.isNotEmpty()) {
                                sb.append(",")
                            }
                            sb.append(attem.valueName)
                        }
                    }
            }
        }
        val extraInfo = hashMapOf<String, String>()
        // Posts event 200759 with the current keyword and the joined names; when nothing matches,
        // the selection is sent as "".
        extraInfo["keyword"] = KwSearchSingIeIntance.getInstance()?.kewWord ?: ""
        extraInfo["selcetword"] = sb.toString()
        TrackUtil.postResultClickEventId("200759", extraInfo)
    }

    @JvmStatic fun timeStampToDate(timeStamp: Long): String {
        return try {
            val date = Date(timeStamp)
            // A new formatter is created on each call and uses the default locale and time zone.
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            sdf.format(date)
        } catch (e: Exception) {
            ""
        }
    }

    @JvmStatic fun getSaleLabel(saleLabels: MutableList<SalesLabel>?, type: Int): String? {
        // The first label of the given type wins; the result is null when no label matches or the
        // list is null.
        return saleLabels?.find { it.salesLabelType == type }?.salesLabelUrl
    }

    @JvmStatic fun kwCheckIsChinese(str: String?): Boolean {
        var ch: Char
        // A null or empty string returns true, because the loop never runs.
        val strlen = str?.length ?: 0
        for (i in 0 until strlen) {
            ch = str?.get(i) ?: continue
            val ub = Character.UnicodeBlock.of(ch)
            // Any character outside these CJK and punctuation blocks makes the result false, so
            // ASCII letters or digits fail the check.
            if (ub !== Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS && ub !== Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS && ub !== Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A && ub !== Character.UnicodeBlock.GENERAL_PUNCTUATION && ub !== Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION && ub !== Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
                return false
            }
        }
        return true
    }

    @JvmStatic
    fun modifyCmsData(data: DataBean?, hotwordModel: HotwordModel?): DataBean? {
        // Sets data.row to the row whose word equals the singleton's current keyword, or to null
        // when none matches, and returns the same data object.
        val find = hotwordModel?.content?.rows?.find {
            it.word == KwSearchSingIeIntance.getInstance().kewWord
        }
        data?.row = find
        return data
    }
}
