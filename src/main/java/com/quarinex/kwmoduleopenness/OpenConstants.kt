/*
 * Constants and small helpers for the openness module: home module and tab ids, tracking click
 * types, router paths, and URL templates whose %s slots callers fill in order. openCmdOrH5 sends a
 * URL through three handlers from KWInternal, stopping at the first that accepts it: the URL
 * interceptor, then the router, then a generic H5 page. The fans reason text and its save time are
 * kept in KWCacher under two private keys, written and read through separate methods. Apart from
 * the four var URL templates, the object holds no mutable state of its own.
 */
package com.quarinex.kwmoduleopenness

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned

import com.quarinex.component.cache.cacher.KWCacher
import com.quarinex.component.interceptor.IUrlInterceptor
import com.quarinex.component.internal.KWInternal
import com.quarinex.component.router.EnterH5Model
import com.quarinex.component.util.KWLogUtils
import com.quarinex.kwmoduleopenness.util.VerticalImageSpan

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object OpenConstants {
    const val HOME_URL = "https://home.shop.example"
    const val UTF_8 = "UTF-8"
    // 默认城市对应的code
    const val DEFAULT_CITY_CODE = "320100"

    // 开放平台首页模型
    const val HOME_MODULE_HEADER = "1"
    const val HOME_MODULE_SHORTCUT = "2"
    const val HOME_MODULE_MEMBER = "3"
    const val HOME_MODULE_BANNER = "4"
    const val HOME_MODULE_CHANNEL = "5"
    const val HOME_MODULE_NEW_CHANNEL = "6"
    const val HOME_MODULE_TAB = "7"
    const val HOME_MODULE_NEW_BROADCAST = "8"
    const val HOME_MODULE_NEW_BUTTON = "101"
    const val HOME_MODULE_SHARE = "100"

    // 开放平台首页分类tab
    const val TAB_PRODUCT = "1"
    const val TAB_INSURANCE = "2"
    const val TAB_CHILD = "3"
    const val TAB_LOCAL = "4"
    const val TAB_FANS = "5"
    const val TAB_STORE = "6"
    const val TAB_RECOMMEND = "7"
    const val TAB_HOT = "8" // 热门
    const val TAB_COMMODITY_POOL = "9"
    const val TAB_NAV = "10"
    const val TAB_STORE_COMMODITY_POOL = "11"
    const val TAB_LIMIT_COMMODITY_POOL = "12"
    /**
     * Holds all twelve TAB_ ids declared above, from "1" to "12" in order.
     */
    val supportTabs = listOf(TAB_PRODUCT, TAB_INSURANCE, TAB_CHILD, TAB_LOCAL, TAB_FANS, TAB_STORE, TAB_RECOMMEND, TAB_HOT, TAB_COMMODITY_POOL, TAB_NAV, TAB_STORE_COMMODITY_POOL, TAB_LIMIT_COMMODITY_POOL)
    // 渠道维度：
    const val CHANNEL_ONLINE = "1"
    // 主体维度：
    const val STORE_ONLINE = "8000"

    const val PAGE_PRODUCT_DETAIL_4_OPEN = "https://web.shop.example?cmd=zbproductdetail&skuid=%s"

    // tab埋点
    const val CLICK_TYPE_ROOT = 1
    const val CLICK_TYPE_SHARE = 2
    const val CLICK_TYPE_LIST = 3
    const val CLICK_TYPE_SHELF = 4
    const val CLICK_TYPE_FANS = 5

    // 微信小程序 路由地址
    const val MINI_WECHAT_PATH_HOME = "/pages/mall-index/index?referer=%s"

    const val MINI_PROGRAM_ACTIVITY = "https://web.shop.example?cmd=openminip&userName=%s&miniprogramType=0&page=%s"

    const val ENTITY_SELF_SUPPORT = "8000"

    /**
     * Unlike the const templates around them, these four are var, so any code can replace the URL
     * at runtime; PRODUCT_DETAIL and STORE_PRODUCT_DETAIL each take two %s arguments, the latter
     * sku id first and entity id second.
     */
    var PRODUCT_DETAIL = "https://web.shop.example/item/%s.html?cmd=kwproduct&id=%s"
    var PRODUCT_SEARCH = "https://web.shop.example?cmd=kwb2csearch&keyType=0&inventoryFlag=1"
    var PRODUCT_SEARCH_OFFLINE = "https://web.shop.example?cmd=kwmixkeysearch&shopid=%s&inventoryFlag=1&shopname=%s"
    var STORE_PRODUCT_DETAIL = "https://web.shop.example/scan-buy/info.html?cmd=scanProductDetail&skuid=%s&entityid=%s"

    const val ROUTE_HOME_PATH = "opennesss"
    const val ROUTE_HOME_FRAGMENT_PATH = "openness/home"
    const val ROUTE_PRODUCT_DETAIL_PATH = "zbproductdetail"

    // 业务常量定义
    const val CHILD_CONSULT = "https://care.shop.example/v/product/%s"


    const val GROWTH_PLUS_201 = "https://mobile.growth.example/details/photo/%s"
    const val GROWTH_PLUS_601 = "https://mobile.growth.example/details/ticket/%s"
    const val GROWTH_PLUS_OTHERS = "https://mobile.growth.example/courses/%s?spuId=%s"

    @JvmField
    val STATE_IDLE = 1
    @JvmField
    val STATE_LOADING = 2
    @JvmField
    val NESTED_RECYCLER_VIEW_TAG = "nested_recycler_view_tag_%s"
    @JvmField
    val TAG_TAB = "tag_tab"
    @JvmField
    val TYPE_FOOTER = 1
    @JvmField
    val TYPE_ITEM =2


    //优惠卷选品池
    const val TYPE_SELECTION_POOL = "20"
    // 拼团链接
    const val PAGE_GROUPBUY_LINK = "https://web.shop.example/group-buy/group-detail.html?id=%s&entityid=%s&channelid=%s&refresh=no"

    // 商家圈子 邀请好友
    const val GUIDE_MEMBER_LIST = "https://web.shop.example/rkhy/rkhy-member/product-members?uid=%s&skuid=%s"

    // 粉丝营销
    const val GUIDE_FANS_LIST = "https://web.shop.example/rkhy/rkhy-member/list?goodsId=%s"

    // 预售商品详情
    const val PRESELL_PRODUCT_DETAIL = "https://web.shop.example/presale/item/%s.html"

    // 小商店门店详情商品列表和详情 商业详情页
    const val TYPE_MALL_DETAIL = "2"

    // 福利任务挂件
    const val BUTTON_LIST = "https://web.shop.example/rkhy/community/inventory/?activityID=%s"
    const val BUTTON_SHARE = "https://web.shop.example/rkhy/community/activity-tools/share/community-task"

    // 选择门店
    const val SELECT_STORE_H5 = "https://web.shop.example/rkhy/rkhy-store/store-selector?entityId=%s&back=2"

    /**
     * Treats the input as seconds, multiplying by 1000 for Date's milliseconds, and renders
     * year.month.day in the device's default time zone; null gives null. A new SimpleDateFormat is
     * built per call, so no formatter instance is shared between threads.
     */
    fun formatData(times: Long?): String? {
        times ?: kotlin.run { return null }
        val format = SimpleDateFormat("yyyy.MM.dd", Locale.CHINA)
        return format.format(Date(times.toLong()*1000))
    }

    /**
     * Keeps only the first character plus "***", adding the last character only from three
     * characters up: "ab" gives "a***" and "abc" gives "a***c"; null or empty gives null.
     */
    fun shadowName(name: String?): String? {
        name ?: kotlin.run { return null }
        return when (name.length) {
            0 -> null
            1 -> name[0] + "***"
            2 -> name[0] + "***"
            else -> {
                name[0] + "***" + name[name.length -1]
            }
        }
    }

    /**
     * A null context or a null or empty URL returns without doing anything.
     */
    @JvmStatic
    fun openCmdOrH5(context: Context?, url: String?) {
        if (context == null) {
            return
        }
        if (url.isNullOrEmpty()) {
            return
        }
        // Hands the interceptor this context with a fixed id of 0.
        val provider = object : IUrlInterceptor.IContextProvider {
            override fun provideContext(): Context {
                return context
            }

            override fun provideId(): Int {
                return 0
            }
        }
        // step 1 ：走拦截器拦截
        val call = KWInternal.getInstance().interceptor.intercept(provider, url, null, null)
        if (call) {
            return
        }

        // step 2 ：如果拦截器没有拦截则判断路由是否能处理
        val handle = KWInternal.getInstance().router.kwOpenRouter(context, url)
        if (handle) {
            return
        }
        val h5Model = EnterH5Model()
        h5Model.url = url
        // Reached only when both the interceptor and the router returned false; the URL travels to
        // the "kwh5" route inside an EnterH5Model bundle.
        KWInternal.getInstance().router.kwOpenRouter(context, "kwh5", h5Model.toBundle())
    }

    /**
     * Below 10000 the count is shown whole; from 10000 it becomes ten-thousands with one decimal,
     * rounded by adding 500 and then truncating. For example, 12345 becomes 12845, giving n1 1 and
     * n2 2, so "1.2w"; 10300 becomes 10800, n2 is 0, so the result is "1w" with no ".0".
     */
    fun formatSellCount(sellCount: Int?): String? {
        sellCount ?: kotlin.run { return null }
        return if (sellCount < 10000) {
            sellCount.toString()
        } else {
            var number = sellCount + 500
            var n1 = number / 10000
            val n2 = (number % 10000) / 1000
            if (n2 == 0) {
                return "${n1}w"
            }
            return "${n1}.${n2}w"
        }

    }

    /**
     * True only for the strings "3", "4", "5" and "6"; null or any other value gives false.
     */
    fun isLadderSharePlus(strategy: String?): Boolean {
        return strategy in listOf("3", "4", "5", "6")
    }

    /**
     * Builds "* " plus the text and sets a VerticalImageSpan made from the drawable resource over
     * the "*" at index 0, the space keeping it apart from the text; null text gives null.
     */
    fun formatTextWithDrawable(context: Context, text: String?, drawable: Int): SpannableStringBuilder? {
        text ?: kotlin.run { return null }
        val imageSpan = VerticalImageSpan(context, drawable)
        val stringBuilder = SpannableStringBuilder()
        stringBuilder.append("* ").append(text)
        stringBuilder.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        return stringBuilder
    }


    /** Release build: errors are not shown raw to the user. */
    const val BUILD_CONFIG_DEBUG = false
    const val BUILD_CONFIG_DATA_DEBUG = false

    /**
     * Passes the throwable to KWLogUtils.e under the tag "openness".
     */
    fun kwLog(throwable: Throwable) = KWLogUtils.e("openness", throwable)

    /**
     * Both values are stored as strings, the save time as its decimal form.
     */
    private const val KEY_FANS_TEXT = "open_fans_reason_text"
    private const val KEY_FANS_TEXT_TIME = "open_fans_reason_text_time"

    /** The fans' recommend reasons as last fetched (a JSON list), or null. */
    fun getFansText(): String? = KWCacher.getString(KEY_FANS_TEXT, "")

    fun saveFansText(text: String) = KWCacher.putString(KEY_FANS_TEXT, text)

    /** When the reasons were fetched (ms), 0 when never. */
    fun getFansTextSaveTime(): Long = KWCacher.getString(KEY_FANS_TEXT_TIME, "0")?.toLongOrNull() ?: 0L

    /**
     * Pairs with getFansTextSaveTime, which parses the string back and falls back to 0 when the
     * key is missing or not a number.
     */
    fun saveFansTextSaveTime(time: Long) = KWCacher.putString(KEY_FANS_TEXT_TIME, time.toString())

    /**
     * Does nothing when the context, the content or the global toast service is null.
     */
    fun toastSomething(context: Context?, content: String?) {
        context ?: return
        content ?: return
        val toast = KWInternal.getInstance().toast
        toast?.kwMakeToast(context, content)
    }

    /**
     * Above 99 gives "99+", 0 to 99 gives the number itself, and a negative number or null gives
     * null.
     */
    fun formatNumberText(number: Int?): String? {
        number ?: kotlin.run {
            return null
        }
        if (number > 99) {
            return "99+"
        } else if (number >=0) {
            return "$number"
        } else {
            return null
        }

    }
}
