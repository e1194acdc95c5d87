package com.quarinex.flow.http

import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Where the tracking module posts its events: a JSON array of track events, or of exposure events.
 */
interface KwTrackService {

    @POST("https://track.flow-host.example/newflow")
    fun kwPostTracker(@Body body: RequestBody): Observable<KwTrackRespModel>

    @POST("https://track.expose-host.example/exposure")
    fun kwPostExposure(@Body body: RequestBody): Observable<KwTrackRespModel>
}
