/*
 * Holds the data for one share as mutable properties, most of them nullable. A few methods derive
 * answers from these properties: whether the item has a share-plus plan, whether it is a store
 * SKU, and the image and video material-detail links built from skuId.
 */
package com.quarinex.component.share

import android.text.TextUtils

import com.quarinex.component.proguard.IProguardKeeper

import java.util.ArrayList

class RKSimpleShareModel : IProguardKeeper {

    /**
     * JvmField properties are plain public fields to Java callers. The others go through generated
     * accessors, and Boolean properties named isX keep isX as their getter name.
     */
    @JvmField
    var skuId: String? = null
    @JvmField
    var type: Int = 0
    @JvmField
    var linkType: String? = null
    @JvmField
    var empId: String? = null
    @JvmField
    var uid: String? = null
    @JvmField
    var utype: String? = null
    @JvmField
    var storeCode: String? = null

    @JvmField
    var accessterminal: String? = null
    @JvmField
    var commercialname: String? = null

    @JvmField
    var icon: String? = null
    var remark: String? = null
    @JvmField
    var path: String? = null

    var groupRuleId: String? = null
    /**
     * groupPrice is nullable but starts at 0, so it is null only if a caller sets it to null.
     */
    var groupPrice: Int? = 0
    var groupLabel: String? = null
    var isDisplayShareEarnInfo: Boolean = false
    var isNeedNewPanel: Boolean = false
    var isNeedNewQrPage: Boolean = false

    var copyWriting: String? = null

    @JvmField
    var miniProgramID: String? = null
    var isHasMiniProgramCard: Boolean = false
    @JvmField
    var miniProgramCardPic: String? = null

    var isHasPoster: Boolean = false

    var isNeedShortLinkTransfer: Boolean = false

    @JvmField
    var applyMemberQrLink: String? = null
    @JvmField
    var applyMemberShareBg: String? = null
    @JvmField
    var applyMemberType: Int = 0
    @JvmField
    var applyMemberQrType: Int = 0
    @JvmField
    var applyMemberQrImage: String? = null
    /**
     * couponLink and shareSceneId default to an empty string rather than null.
     */
    var couponLink: String? = ""

    @JvmField
    var videoUrl: String? = null

    var needQueryMaterial: Boolean = false
    var hasImageMaterial: Boolean = false
    var hasVideoMaterial: Boolean = false

    var materialPoster: ArrayList<String> = arrayListOf()

    var couponSaleAmt: Int = 0
    var couponValue: Int = 0
    var couponType: Int = -1
    var onlyUseCopyWriting: Boolean = false

    @JvmField
    var activityName: String? = null
    @JvmField
    var activityId: String? = null
    @JvmField
    var activityLink: String? = null

    @JvmField
    var sharePlusPlanId: String? = null

    var scene: ShareScene? = null

    var shareSceneId: String? = ""

    var isNeedShareDesc: Boolean = false

    fun isSharePlusProduct(): Boolean {
        // Any non-empty sharePlusPlanId counts; both null and the empty string give false.
        return !TextUtils.isEmpty(sharePlusPlanId)
    }

    fun isStoreSku(): Boolean {
        // Copying into a local lets the null check smart-cast. For example, "8001" gives true,
        // while "8000", "" or null give false.
        val code = storeCode
        return !code.isNullOrEmpty() && code != "8000"
    }

    fun getImageMaterialLink(): String {
        // Returns "" rather than null when there is no image material or no skuId, so callers
        // check for emptiness. Otherwise skuId is inserted with materialType=1.
        if (hasImageMaterial && !skuId.isNullOrEmpty()) {
            return "https://w.cekid.com?cmd=material_detail&skuId=$skuId&materialType=1&productType=1"
        }
        return ""
    }

    fun getVideoMaterialLink(): String {
        // Works the same way as getImageMaterialLink, but checks hasVideoMaterial and uses
        // materialType=2.
        if (hasVideoMaterial && !skuId.isNullOrEmpty()) {
            return "https://w.cekid.com?cmd=material_detail&skuId=$skuId&materialType=2&productType=1"
        }
        return ""
    }

}
