/*
 * Holds one broadcast entry's store ID, nickname, photo URL and skuid, each null unless set.
 */
package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.proguard.IProguardKeeper

/**
 * Price is the only field that defaults to 0 instead of null, though it stays nullable.
 */
data class OpenHomeBroadcastModel(
        /** 店铺ID **/
        var store_id: String? = null,
        /** 店铺昵称 **/
        var nick_name: String? = null,
        /** 价格 **/
        var cpprice: Int? = 0,
        /** 店铺头像 **/
        var photo_url: String? = null,
        /** skuid **/
        var skuid: String? = null
) : IProguardKeeper
