/*
 * Picks share-earn UI text from string resources. Each method chooses the integral variant when
 * the app proxy's shareEarnSwitch() is on or forceShow is true, and the money variant otherwise.
 * Templates that take earnText insert it as the format argument. When the app proxy has no
 * context, every method returns an empty string instead of null.
 */
package com.quarinex.component.util

import android.content.Context
import com.quarinex.component.R
import com.quarinex.component.internal.KWInternal
import kotlin.jvm.JvmStatic

/**
 * 赚乐米字段转换工具类
 */
object ShareEarnUtil {
    /**
     * 视频分享带赚时的按钮描述文案
     */
    @JvmStatic
    fun formatShareEarnDesc(earnText : String,forceShow: Boolean): String{
        // forceShow overrides the switch: with forceShow true the integral text is used even when
        // shareEarnSwitch() returns false, though the switch is still queried first on each call.
        if (KWInternal.getInstance().appProxy.shareEarnSwitch() || forceShow){//是否使用乐米
            // A null context or null resources short-circuits to "", so callers never receive
            // null.
            return KWInternal.getInstance().appProxy.kwGetContext()?.resources?.getString(R.string.share_earn_integral_desc,earnText) ?: ""
        }else{//使用credit
            return KWInternal.getInstance().appProxy.kwGetContext()?.resources?.getString(R.string.share_earn_money_desc,earnText) ?: ""
        }
    }

    /**
     * 视频分享带赚时的item列表text字段
     */
    @JvmStatic
    fun formatShareEarnText(earnText: String,forceShow: Boolean): String{
        // Same choice as formatShareEarnDesc, but with the list-item text templates; earnText
        // fills their format argument.
        if (KWInternal.getInstance().appProxy.shareEarnSwitch() || forceShow){//是否使用乐米
            return KWInternal.getInstance().appProxy.kwGetContext()?.resources?.getString(R.string.share_earn_integral_text,earnText) ?: ""
        }else{//使用credit
            return KWInternal.getInstance().appProxy.kwGetContext()?.resources?.getString(R.string.share_earn_money_text,earnText) ?: ""
        }
    }

    /**
     * 仅查看有赚取信息的视频
     */
    @JvmStatic
    fun getShareEarnFilterText(forceShow: Boolean): String{
        // Takes no earnText; the two filter strings are returned as they are, unformatted.
        if (KWInternal.getInstance().appProxy.shareEarnSwitch() || forceShow){//是否使用乐米
            return KWInternal.getInstance().appProxy.kwGetContext()?.resources?.getString(R.string.see_share_earn_integral_only) ?: ""
        }else{//使用credit
            return KWInternal.getInstance().appProxy.kwGetContext()?.resources?.getString(R.string.see_share_earn_money_only) ?: ""
        }
    }

    /**
     * 成功分享赚取提示弹框
     */
    @JvmStatic
    fun getShareEarnText(forceShow: Boolean): String{
        // Title for the success dialog; like the filter text, it needs no format argument.
        if (KWInternal.getInstance().appProxy.shareEarnSwitch() || forceShow){//是否使用乐米
            return KWInternal.getInstance().appProxy.kwGetContext()?.resources?.getString(R.string.share_earn_integral_title) ?: ""
        }else{//使用credit
            return KWInternal.getInstance().appProxy.kwGetContext()?.resources?.getString(R.string.share_earn_money_title) ?: ""
        }
    }

    /**
     * 成功分享赚取乐米弹框的xx%
     */
    @JvmStatic
    fun getShareEarnPercentText(earnText: String,forceShow: Boolean): String{
        // earnText is inserted as given, and the method does no number formatting of its own.
        if (KWInternal.getInstance().appProxy.shareEarnSwitch() || forceShow){//是否使用乐米
            return KWInternal.getInstance().appProxy.kwGetContext()?.resources?.getString(R.string.share_earn_integral_percent,earnText) ?: ""
        }else{//使用credit
            return KWInternal.getInstance().appProxy.kwGetContext()?.resources?.getString(R.string.share_earn_money_percent,earnText) ?: ""
        }
    }

    /**
     * 成功分享赚取乐米弹框的xx%
     */
    @JvmStatic
    fun getShareEarnPercentDesc(earnText: String,forceShow: Boolean): String{
        // Pairs with getShareEarnPercentText, using the description templates under the same
        // switch-or-forceShow rule.
        if (KWInternal.getInstance().appProxy.shareEarnSwitch() || forceShow){//是否使用乐米
            return KWInternal.getInstance().appProxy.kwGetContext()?.resources?.getString(R.string.share_earn_integral_percent_desc,earnText) ?: ""
        }else{//使用credit
            return KWInternal.getInstance().appProxy.kwGetContext()?.resources?.getString(R.string.share_earn_money_percent_desc,earnText) ?: ""
        }
    }

    /**
     * 仅查看赚取外快的视频
     */
    @JvmStatic
    fun getShareEarnBenefitText(earnText: String,forceShow: Boolean): String{
        // Same selection rule; earnText fills the benefit text template of the chosen variant.
        if (KWInternal.getInstance().appProxy.shareEarnSwitch() || forceShow){//是否使用乐米
            return KWInternal.getInstance().appProxy.kwGetContext()?.resources?.getString(R.string.see_share_earn_benefit_integral_text,earnText) ?: ""
        }else{//使用credit
            return KWInternal.getInstance().appProxy.kwGetContext()?.resources?.getString(R.string.see_share_earn_benefit_money_text,earnText) ?: ""
        }
    }

}
