/*
 * Helpers for the product detail screen. Two methods style key and value text on a TextView, two
 * check and format count strings, and two send tracker events. The object holds only constant
 * colors, so its calls need no setup or order.
 */
package com.lorlera.customapplication.ui.customlisttogether.util

import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.widget.TextView

import com.quarinex.component.internal.KWInternal

import kotlin.math.roundToInt

object SMGUtil {
    const val STUB_DESC="暂无数据"


    private val STOCK_INFO_KEY_COLOR = Color.parseColor("#8E8E93")
    private val STOCK_INFO_VALUE_COLOR = Color.parseColor("#222222")
    fun setStockInfoValueStyle(tv: TextView, key: String, value: String?) {
        val stockSpan = SpannableStringBuilder()
        // Key and value are split by two spaces; a null or empty value leaves the key and spaces
        // only.
        stockSpan.append(key, ForegroundColorSpan(STOCK_INFO_KEY_COLOR), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        stockSpan.append("  ")
        if (!value.isNullOrEmpty()) {
            stockSpan.append(value, ForegroundColorSpan(STOCK_INFO_VALUE_COLOR), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        tv.setText(stockSpan)
    }

    private val RATE_INFO_KEY_COLOR = Color.parseColor("#8E8E93")
    private val RATE_INFO_VALUE_COLOR = Color.parseColor("#222222")
    fun setRateInfoValueStyle(tv: TextView, key: String, value: String?) {
        val stockSpan = SpannableStringBuilder()
        stockSpan.append(key, ForegroundColorSpan(RATE_INFO_KEY_COLOR), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        stockSpan.append("  ")
        if (!value.isNullOrEmpty()) {
            // The start is taken before the value is appended, so the bold span covers the value
            // and not the key.
            val start = stockSpan.length
            stockSpan.append(value, ForegroundColorSpan(RATE_INFO_VALUE_COLOR), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            stockSpan.setSpan(StyleSpan(Typeface.BOLD), start, stockSpan.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        tv.setText(stockSpan)
    }
    
    fun validNum(num: String?): Boolean {
        // Elvis binds tighter than >=, so text that is not an integer counts as 0 and passes. Only
        // null, empty or negative numbers give false.
        return if(num.isNullOrEmpty()) false else num.toIntOrNull()?: 0 >= 0
    }

    fun formatSellCount(count:String?):String?{
        // Null or unparsable text counts as 0, giving "0件".
        val num=count?.toIntOrNull()?: 0
        if(num<10000) return "${num}件"
        // The count is rounded to two decimals: 12345 becomes 123.45, rounds to 123, then 1.23,
        // giving "1.23万件". 10000 gives "1.0万件".
        return "${((1.0f * num/100).roundToInt()/100.0f)}万件"
    }

    /**
     * Click and page events share biz and page ids and an "infotitle" parameter; only click events
     * set a block id.
     */
    fun postClickEvent(infoTitle: String) {
        val data = LinkedHashMap<String, String>()
        data["infotitle"] = infoTitle
        KWInternal.getInstance().moduleTracker.beginTracker().setBizType("006").setPageId("121011613").setBlockId("200001").setPositionParam(
            data).postClickEvent()
    }

    fun postPageEvent(infoTitle: String) {
        val data: MutableMap<String, String> = LinkedHashMap()
        data["infotitle"] = infoTitle
        KWInternal.getInstance().getModuleTracker().beginTracker().setBizType("006").setPageId("121011613").setPositionParam(
            data).postPageEvent()
    }
}
