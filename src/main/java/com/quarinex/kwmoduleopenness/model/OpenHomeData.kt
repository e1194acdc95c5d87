/*
 * Gathers modules, share data, the broadcast response and a store list, any of which may be left
 * null.
 */
package com.quarinex.kwmoduleopenness.model

data class OpenHomeData(
        // 首页数据，包括模块、分享和直播
        var homeModuleModels: MutableList<OpenHomeModuleModel>? = null,
        var homeShareDataModel: OpenHomeShareModel? = null,
        var homeBroadcastRespModel: OpenHomeBroadcastRespModel? = null,
        var storeList: List<OpenStoreListModel>? = null
)
