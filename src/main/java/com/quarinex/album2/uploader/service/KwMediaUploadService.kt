/*
 * Declares one suspending Retrofit GET whose query string comes wholly from the caller's map and
 * is parsed into a SecretRespModel.
 */
package com.quarinex.album2.uploader.service

import com.quarinex.album2.uploader.model.SecretRespModel
import com.quarinex.album2.uploader.utils.UploaderConsts

import retrofit2.http.GET
import retrofit2.http.QueryMap

interface KwMediaUploadService {
    @GET(UploaderConsts.URL_GET_TMP_SECRET)
    suspend fun getSecret(@QueryMap map: Map<String, String>): SecretRespModel
}
