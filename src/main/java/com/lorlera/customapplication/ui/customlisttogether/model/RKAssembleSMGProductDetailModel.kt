/*
 * Defines the row models for an assembled product-detail list. Each nested row class implements
 * IAssembleModel and returns one of the TYPE_ constants from getType. Those constants are numbered
 * by nextInt when the object initializes, so their values depend on declaration order. Rows are
 * plain mutable holders that callers fill in.
 */
package com.lorlera.customapplication.ui.customlisttogether.model

import com.lorlera.customapplication.ui.customlisttogether.IAssembleModel
import com.quarinex.kwmoduleopenness.model.OpenProductMultiPriceModel
import com.quarinex.kwmoduleopenness.model.OpenRecommendProductModel

object RKAssembleSMGProductDetailModel {

    /**
     * Object initializers run top to bottom, so this must stay above the constants. Because it is
     * pre-incremented, the first constant gets 2.
     */
    private var index = 1
    private fun nextInt(): Int {
        return ++index
    }

    /**
     * The values run STORE_INFO 2, GOODS_INFO 3, SELL_POINT 4, SELL_INFO 5, SHARE_PLUS 6,
     * PROMOTION_LIST 7, STOCK_INFO 8 and SUPPLIER_INFO 9. Inserting or reordering a line shifts
     * every value after it.
     */
    val TYPE_STORE_INFO = nextInt()
    val TYPE_GOODS_INFO = nextInt()
    val TYPE_SELL_POINT = nextInt()
    val TYPE_SELL_INFO = nextInt()
    val TYPE_SHARE_PLUS = nextInt()
    val TYPE_PROMOTION_LIST = nextInt()
    val TYPE_STOCK_INFO = nextInt()
    val TYPE_SUPPLIER_INFO = nextInt()

    class StoreInfo : IAssembleModel {
        override fun getType() = TYPE_STORE_INFO
        var storeCode: String? = null
        var storeName: String? = null
    }

    class GoodsInfo : IAssembleModel {
        override fun getType() = TYPE_GOODS_INFO
        var skuId: String? = null
        var image: String? = null
        var showSpecSwitch = false
        var name: String? = null
        var price = 0
        var multiPriceModel: OpenProductMultiPriceModel? = null
        var attr: String? = null
        var barCode: String? = null
        var productTagsData: RKProductTagsData? = null
        var storeCode: String? = null
        var isCouponInvalid = false
    }

    /**
     * Shares TYPE_PROMOTION_LIST with Promotion, so both rows report the same type.
     */
    class PromotionTitle : IAssembleModel {
        override fun getType() = TYPE_PROMOTION_LIST
        var title: String? = null
    }

    class Promotion : IAssembleModel {
        var isRefresh = false
        /**
         * LinkedHashMap keeps keys in insertion order. Calling setPromotion again with an existing
         * key replaces that key's list without moving it.
         */
        var promotions: MutableMap<String, List<RKPromotionListModel.Promotion>> =
            LinkedHashMap()
        fun setPromotion(key: String, promotion: List<RKPromotionListModel.Promotion>) {
            this.promotions[key] = promotion
        }

        override fun getType() = TYPE_PROMOTION_LIST
        var entityName: String? = null
        var entityId: String? = null
        var showAll = false
    }

    /**
     * Not an IAssembleModel, so it has no type and cannot stand as a row.
     */
    class FreightService {
        var freight: String? = null
        var service: String? = null
    }

    class SupplierInfo : IAssembleModel {
        override fun getType() = TYPE_SUPPLIER_INFO
        var freight: String? = null
        var service: String? = null
        var productTagsData: RKProductTagsData? = null
    }

    class SellInfo : IAssembleModel {
        override fun getType() = TYPE_SELL_INFO
        var productTagsData: RKProductTagsData? = null
        var fansInfoResult: RKFansInfoBySkuData? = null
        var rmdProducts: MutableList<OpenRecommendProductModel>? = null
    }

    class StockInfo(val productTag: RKProductTagsData) : IAssembleModel {
        override fun getType() = TYPE_STOCK_INFO
    }

    class SharePlusModel(val result: RKSkuInfoModel) : IAssembleModel {
        override fun getType() = TYPE_SHARE_PLUS
    }

    class SellPointModel(val rkProductTagsData: RKProductTagsData) : IAssembleModel {
        override fun getType() = TYPE_SELL_POINT
    }

}
