/*
 * Queries product material info with query parameters and returns it wrapped in MaterialResp.
 */
package com.quarinex.kwmoduleshare.service

import com.quarinex.component.proguard.IProguardKeeper
import com.quarinex.kwmoduleshare.model.KwMaterialInfoData
import retrofit2.http.GET
import retrofit2.http.QueryMap

/**
 * 商品素材信息
 */
interface KwMaterialService {
    @GET("https://material.vendor.example/material/product/info")
    suspend fun queryMaterial(@QueryMap params: Map<String, String>): MaterialResp?

    class MaterialResp : IProguardKeeper {
        // Null when the answer carries no material data, so callers check it before use.
        var data: KwMaterialInfoData? = null
    }
}
