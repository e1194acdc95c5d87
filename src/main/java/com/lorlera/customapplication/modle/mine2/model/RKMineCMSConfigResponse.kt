/*
 * Maps a CMS configuration reply whose data holds banners, three lists of Tip entries and a
 * boolean flag that defaults to false. Tip is an ItemPlaceHolder whose getOrder returns
 * customOrder. That field starts at 233 for every entry unless it is set. Banner hands its image
 * field out as the banner image URL.
 */
package com.lorlera.customapplication.modle.mine2.model

import com.quarinex.component.base.ItemPlaceHolder
import com.quarinex.component.proguard.IProguardKeeper
import com.quarinex.component.view.banner.BaseBannerBean

class RKMineCMSConfigResponse : IProguardKeeper {
    var data: ConfigModel? = null

    class ConfigModel {
        var banner: List<Banner>? = null
        var functions: List<Tip>? = null
        var accountInfo: List<Tip>? = null
        var accountNewList: List<Tip>? = null
        var personCentreOn: Boolean = false
    }

    data class Tip(var title: String?,
                   var image: String?,
                   var desc: String?,
                   var link: String?): ItemPlaceHolder {
        var customOrder: Int = 233

        override fun getOrder(): Int {
            return customOrder
        }
    }

    class Banner(
        var title: String?,
        var image: String?,
        var link: String?
    ): BaseBannerBean {
        override fun getImageUrl(): String? {
            return image
        }
    }
}
