/*
 * Sends batches of exposure events to the tracking service and stores failed batches in the local
 * database. postEvent stamps each model with the module's shared values, logs the batch, then
 * posts it as JSON on the IO scheduler. A network error saves the batch through the exposure DAO.
 * postHistoryInDb reposts the stored rows and deletes them only after a successful response.
 */
package com.quarinex.flow.exposure

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.quarinex.component.function.net.KWServiceGenerator
import com.quarinex.flow.KwTrackModule
import com.quarinex.flow.KwTrackUtils
import com.quarinex.flow.http.KwTrackService
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.RequestBody

class KwExposureWorker(kwTrackModule: KwTrackModule) {

    private val trackModule: KwTrackModule = kwTrackModule

    private val gson: Gson = GsonBuilder()
        .excludeFieldsWithoutExposeAnnotation()
        .setLenient()
        .create()

    fun postEvent(exposureModels: List<KwExposureModel>) {
        // An empty list sends nothing and stores nothing.
        exposureModels.takeIf { it.isNotEmpty() }?.also {

            for (exposureModel in it) {
                // Wrapping happens before log, so the logged JSON matches what is sent.
                wrapExposureModel(exposureModel)
            }

            log(it)

            // on failure keep the events in the database for a later retry
            batchPostExposureEvent(it, null, { send2Database(exposureModels) })
        }

    }


    fun log(exposureModels: List<KwExposureModel>) {
        KwTrackUtils.e(gson.toJson(exposureModels))
    }

    /**
     * Overwrites these fields on every call, so any value a caller set for them is replaced by the
     * module's current values.
     */
    private fun wrapExposureModel(exposureModel: KwExposureModel) {
        exposureModel.apply {
            platformid = trackModule.platformId
            logtype = "80000"
            fronttime = System.currentTimeMillis()
            appid = trackModule.appId
            guid = trackModule.guid
            downchann = trackModule.downChannel
            display = trackModule.display
            appversion = trackModule.appVersion
            devicetype = trackModule.deviceType
            userid = trackModule.fetchUid()
            nettype = trackModule.fetchNetType()
            coordinate = trackModule.fetchCoordinate()
            sessionid = trackModule.sessionId
            pvid = trackModule.pvId
            sourceid = trackModule.sourceId
            sourceparam = trackModule.sourceParam
        }

    }

    /**
     * The request runs on Schedulers.io, so both handlers run off the caller's thread. The empty
     * error consumer stops a failed request from reaching RxJava's global error handler after
     * doOnError has run.
     */
    private fun batchPostExposureEvent(exposures: List<KwExposureModel>, successHandler: ((List<KwExposureModel>) -> Unit)?, errorHandler: ((List<KwExposureModel>) -> Unit)?) {
        val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
            gson.toJson(exposures))
        KWServiceGenerator.createService(KwTrackService::class.java).kwPostExposure(requestBody)
            .subscribeOn(Schedulers.io())
            .doOnError { errorHandler?.invoke(exposures) }
            .subscribe({ successHandler?.invoke(exposures) }, { })
    }

    /**
     * Does nothing when the module has no database.
     */
    private fun send2Database(exposureModels: List<KwExposureModel>) {
        trackModule.trackDb?.exposureDao()?.insertAll(exposureModels)
    }

    /**
     * Makes no request when there is no database or no stored row. Rows are deleted only on
     * success, so a failed retry leaves them for the next call.
     */
    fun postHistoryInDb() {
        trackModule.trackDb?.exposureDao()?.also { dao ->
            dao.queryAll()?.takeIf { it.isNotEmpty() }?.apply {
                batchPostExposureEvent(this, {
                    dao.deleteExposures(it)
                }, null)
            }
        }
    }

}
