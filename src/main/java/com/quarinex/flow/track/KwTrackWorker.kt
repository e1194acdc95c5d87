/*
 * Uploads tracking events and keeps failed ones for a later retry. A single event is stamped with
 * module-wide values, logged as JSON, then sent as a one-element batch, and a failed request
 * inserts that batch through the DAO. postHistoryInDb resends everything stored as one batch and
 * deletes it only after a successful response, so a failed retry leaves the rows in place.
 */
package com.quarinex.flow.track

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.quarinex.component.function.net.KWServiceGenerator
import com.quarinex.flow.KwTrackModule
import com.quarinex.flow.KwTrackUtils
import com.quarinex.flow.db.KwTrackDao
import com.quarinex.flow.http.KwTrackService
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.RequestBody

class KwTrackWorker(kwTrackModule: KwTrackModule) {
    private val trackModule: KwTrackModule = kwTrackModule
    private val gson: Gson = GsonBuilder().excludeFieldsWithoutExposeAnnotation().setLenient().create()
    fun postEvent(trackModel: KwTrackModel) {
        //组装少传的参数
        wrapTrackModel(trackModel)
        //log
        log(trackModel)
        // 上报一条数据
        postTrackEvent(trackModel)
    }

    fun log(trackModel: KwTrackModel) {
        val json = gson.toJson(trackModel)
        KwTrackUtils.e(json)
    }

    /**
     * Overwrites whatever the caller set in these fields. The fetch* values are read fresh for
     * each event, while the rest come from module properties.
     */
    private fun wrapTrackModel(trackModel: KwTrackModel) {
        //fronttime
        trackModel.fronttime = System.currentTimeMillis()

        //平台片码
        trackModel.platformid = trackModule.platformId
        //模块
        trackModel.appid = trackModule.appId
        //guid
        trackModel.guid = trackModule.guid
        //下载渠道
        trackModel.downchann = trackModule.downChannel

        //设备信息
        trackModel.display = trackModule.display

        //app版本
        trackModel.appversion = trackModule.appVersion
        //devicetype
        trackModel.devicetype = trackModule.deviceType
        //userid
        trackModel.userid = trackModule.fetchUid()

        //nettype
        trackModel.nettype = trackModule.fetchNetType()
        //coordinate
        trackModel.coordinate = trackModule.fetchCoordinate()
        //会话id
        trackModel.sessionid = trackModule.sessionId
        //pvid
        trackModel.pvid = trackModule.pvId


    }

    private fun postTrackEvent(trackModel: KwTrackModel) {
        // There is no success action, because a sent event needs no cleanup and only failures are
        // kept.
        batchPostTrackEvent(arrayListOf(trackModel), null) {
            send2Database(it)
        }
    }

    private fun batchPostTrackEvent(trackModels: List<KwTrackModel>, successHandler: ((List<KwTrackModel>) -> Unit)?, errorHandler: ((List<KwTrackModel>) -> Unit)?) {
        val requestBody: RequestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                gson.toJson(trackModels))
        val service: KwTrackService = KWServiceGenerator.createService(KwTrackService::class.java)
        // doOnError passes the batch to errorHandler before the error reaches subscribe. The empty
        // error callback there swallows the error, so RxJava's global handler never sees it.
        // Handlers run on io threads, keeping DAO work off the caller's thread.
        service.kwPostTracker(requestBody).doOnError { errorHandler?.invoke(trackModels) }
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe({ successHandler?.invoke(trackModels) }, { })
    }

    //上报失败时存入数据库
    private fun send2Database(trackModels: List<KwTrackModel>) {
        val dao: KwTrackDao? = trackModule.trackDb?.trackDao()
        dao?.insertAll(trackModels)
    }

    fun postHistoryInDb() {
        var list: List<KwTrackModel>? = null
        // queryAll runs synchronously on whatever thread calls this method.
        val dao: KwTrackDao? = trackModule.trackDb?.trackDao()
        if (dao != null) {
            list = dao.queryAll()
        }
        // The list is only filled when dao is non-null, so the dao!! below relies on passing this
        // check.
        if (list == null || list.isEmpty()) return
        batchPostTrackEvent(list, { dao!!.deleteTracks(it) }, null)
    }

}
