/*
 * Holds the home-page payload as nullable lists of item, promotion, channel and broadcast models.
 */
package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.proguard.IProguardKeeper

/**
 * The first four lists default to null, but the last three have no default, so every constructor
 * call must pass them, even as null.
 */
data class OpenHomeDataModel(
        var rightBarBtns: List<OpenHomeItemModel>? = null,
        var rightNewBarBtns: List<OpenHomeItemModel>? = null,
        var promotions: List<OpenHomePromotionModel>? = null,
        var banners: List<OpenHomeItemModel>? = null,
        var kwHeartTab: List<OpenHomeItemModel>?,
        var channelInfo: List<OpenHomeChannelModel>?,
        var broadcastList: List<OpenHomeBroadcastInfoModel>?
) : IProguardKeeper
