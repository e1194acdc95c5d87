/*
 * Holds one exposure event as posted to the tracking service. Callers fill the page, position and
 * timing fields. KwExposureWorker then overwrites the device, app, user, network and session
 * fields before sending. Only fields marked @Expose reach the JSON.
 */
package com.quarinex.flow.exposure

import android.os.Build
import com.google.gson.annotations.Expose
import com.quarinex.component.proguard.IProguardKeeper

class KwExposureModel : IProguardKeeper {

    var id = 0L

    @Expose
    var userid: String? = null

    @Expose
    var platform: String = "02"

    @Expose
    var platformid: String? = null

    @Expose
    var logtype: String? = null

    @Expose
    var sessionid: String? = null

    @Expose
    var pagelevelid: String? = null

    @Expose
    var starttime: Long? = null

    /**
     * The worker sets this to the wall-clock millis at the moment the batch is wrapped, not at any
     * earlier time a caller chose.
     */
    @Expose
    var fronttime: Long? = null

    @Expose
    var endtime: Long? = null

    @Expose
    var appid: String? = null

    @Expose
    var guid: String? = null

    @Expose
    var downchann: String? = null

    @Expose
    var display: String? = null

    /**
     * Built once per instance with no separator; for example, release " 13" gives "Android13",
     * because trim drops the surrounding spaces.
     */
    @Expose
    var os: String = "Android" + Build.VERSION.RELEASE.trim()

    @Expose
    var appversion: String? = null

    @Expose
    var devicetype: String? = null

    @Expose
    var nettype: String? = null

    @Expose
    var coordinate: String? = null

    @Expose
    var pvid: String? = null

    @Expose
    var sourceid: String? = null

    @Expose
    var sourceparam: Map<String, String>? = null

    @Expose
    var pageparam: Map<String, String>? = null

    @Expose
    var positionid: String? = null

    @Expose
    var positionparam: Map<String, String>? = null

    @Expose
    var clickid: String? = null

    @Expose
    var search: String? = null

    @Expose
    var keyword: String? = null

    @Expose
    var cpm: Map<String, String>? = null

    @Expose
    var biztype: String? = null

    @Expose
    var hserecomKey: String? = null

    @Expose
    var searchengine: String? = null

}
