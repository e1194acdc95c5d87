/*
 * Declares the two suspending Retrofit calls made against the album host: uploadAlbumContent POSTs
 * a caller-built RequestBody and yields a RespModel, while getHasUploadRes sends the caller's map
 * as query parameters.
 */
package com.quarinex.album2.uploader.service

import com.quarinex.album2.internal.model.AlbumUploadFlagRespModel
import com.quarinex.album2.uploader.utils.UploaderConsts
import com.quarinex.component.base.RespModel

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface KwAlbumService {
    @POST(UploaderConsts.URL_UPLOAD_ALBUM_CONTENT)
    suspend fun uploadAlbumContent(@Body body: RequestBody): RespModel

    @GET(UploaderConsts.URL_GET_HAS_UPLOAD_RES)
    suspend fun getHasUploadRes(@QueryMap params: Map<String, String>): AlbumUploadFlagRespModel
}
