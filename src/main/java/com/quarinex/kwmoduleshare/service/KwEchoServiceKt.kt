/*
 * Posts a scene value that is too long for the mini program and gets back a short id that the
 * server saved for it.
 */
package com.quarinex.kwmoduleshare.service

import com.quarinex.component.proguard.IProguardKeeper
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * 小程序场景值过长时换成服务端保存的短 id
 */
interface KwEchoServiceKt {
    @FormUrlEncoded
    @POST("https://echo.vendor.example/echo/scene/save")
    suspend fun getScene(@FieldMap params: Map<String, String>): SceneResp

    /**
     * data and id start as an empty Scene and an empty string, so reading them needs no null
     * check.
     */
    class SceneResp : IProguardKeeper {
        var data: Scene = Scene()
    }

    class Scene : IProguardKeeper {
        var id: String = ""
    }
}
