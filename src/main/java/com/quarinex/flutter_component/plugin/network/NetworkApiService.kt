/*
 * Retrofit service declaring GET, form POST and JSON POST calls that take a full URL, a parameter
 * map and headers, and return the raw body as a String.
 */
package com.quarinex.flutter_component.plugin.network

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * Stops Kotlin from emitting wildcard generics, which Retrofit rejects in parameter types.
 */
@JvmSuppressWildcards
interface NetworkApiService {

    /**
     * Retrofit throws at call time when a query, field or header map holds a null key or value.
     */
    @GET
    suspend fun get(
        @Url url: String,
        @QueryMap query: Map<String?, Any?>,
        @HeaderMap headers: Map<String?, Any?>
    ): String

    @FormUrlEncoded
    @POST
    suspend fun post(
        @Url url: String, @FieldMap params: Map<String, Any?>,
        @HeaderMap headers: Map<String?, Any?>
    ): String


    @POST
    suspend fun postJson(
        @Url url: String, @Body body: RequestBody,
        @HeaderMap headers: Map<String?, Any?>
    ): String

}
