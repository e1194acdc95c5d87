/*
 * Describes one element of OpenHotListModel.list: SKU, SPU and seller identifiers, several Int
 * prices, stock and validity state, media URLs, a list of OpenHotPmModel entries and an
 * OpenHotSharePlusModel commission.
 */
package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.proguard.IProguardKeeper

/**
 * Every property is nullable with a null default, so a no-argument instance is valid; skuIsGlobal
 * and skuIsNew are Strings, while hasStock, status and valid are Booleans.
 */
data class OpenHotModel(
    var activityId: String? = null,

    var areaPrice: Int? = null,

    var brandNo: String? = null,

    var categoryId: String? = null,

    var flag: String? = null,

    var hasStock: Boolean? = null,

    var pmprice: Int? = null,

    var pminfoList: List<OpenHotPmModel>? = null,

    var saleNum: Int? = null,

    var sellerId: String? = null,

    var sharePrice: Int? = null,

    var skuBuyLimit: Int? = null,

    var skuId: String? = null,

    var skuIsGlobal: String? = null,

    var skuIsNew: String? = null,

    var skuOperationModel: String? = null,

    var skuPicCdnUrl: String? = null,

    var skuTitle: String? = null,

    var spuId: String? = null,

    var status: Boolean? = null,

    var valid: Boolean? = null,

    var videoUrl: String? = null,
    var skuCommission: OpenHotSharePlusModel? = null

) :  IProguardKeeper
