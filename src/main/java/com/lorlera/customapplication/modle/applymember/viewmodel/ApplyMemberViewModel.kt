/*
 * Backs a member signup screen. It reads session and store values from shared preferences once at
 * construction, then runs requests in viewModelScope and reports results through LiveData or
 * callbacks. Location flows from requestLocation into requestPlaceTypeByLocation and ends in
 * placeLiveData, or in locateErrorLiveData or loginLiveData when it fails. getQrPics puts a
 * work-chat QR link and a generated VIP QR image into one ApplyMemberPicsResult; the link comes
 * from KWCacher when allowed. deleteOldWeworkCode clears that cache entry and deletes the code
 * remotely, so the next request fetches a fresh one.
 */
package com.lorlera.customapplication.modle.applymember.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.alibaba.fastjson.JSON
import com.lorlera.customapplication.common.SharePreferenceUtil
import com.lorlera.customapplication.common.StoreUnionManager
import com.lorlera.customapplication.modle.applymember.model.ApplyChannel
import com.lorlera.customapplication.modle.applymember.model.ApplyMemberPicsResult
import com.lorlera.customapplication.modle.applymember.model.ApplyRightInfo
import com.lorlera.customapplication.modle.applymember.model.PlaceByCoorItem
import com.lorlera.customapplication.modle.applymember.service.ApplyMemberService
import com.lorlera.customapplication.modle.applymember.service.body.WorkChatDelRequestBody
import com.lorlera.customapplication.modle.applymember.service.body.WorkChatQrRequestBody
import com.quarinex.component.base.exts.getDp
import com.quarinex.component.cache.cacher.KWCacher
import com.quarinex.component.function.net.KWServiceGenerator
import com.quarinex.component.internal.KWInternal
import com.quarinex.component.util.DisplayUtil
import com.quarinex.component.util.KWLogUtils
import com.quarinex.component.util.gaode.KidLocation
import com.quarinex.component.util.gaode.KidLocationMgrKT
import com.quarinex.kwmoduleshare.ShareUtil
import com.quarinex.kwmoduleshare.model.KwGetCustomerAssitCmsConfig
import com.quarinex.kwmoduleshare.service.KwGetCustomerAssitService
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ApplyMemberViewModel(val context: Application) : AndroidViewModel(context) {

    /**
     * The session and store values below are assigned only in init, so every later request uses
     * these snapshots.
     */
    private var token = ""
    private var userId = ""
    private var empId = ""
    private var uid = ""
    private var skey = ""
    private var storeCode = ""
    private var userName = ""
    private var cityCode = ""
    /**
     * Filled lazily by requestWeWorkQrRemote while it is null; a null result leaves it null, so
     * the next remote request tries again.
     */
    var posterConfig: KwGetCustomerAssitCmsConfig.PosterConfig? = null

    val qrPicLiveData = MutableLiveData<ApplyMemberPicsResult>()
    val placeLiveData = MutableLiveData<List<PlaceByCoorItem>>()
    val loginLiveData = MutableLiveData<Boolean>()
    val locateErrorLiveData = MutableLiveData<Boolean>()

    init {
        with(SharePreferenceUtil(context)) {
            token = stoken
            userId = suserId
            empId = empleeNo
            // The qualified this is required because inside with() a bare uid resolves to the
            // preferences object's property, so the assignment would miss this field.
            this@ApplyMemberViewModel.uid = this.uid
            this@ApplyMemberViewModel.skey = this.skey
            storeCode = StoreUnionManager.getStorePair(true).storeCode ?: ""
            this@ApplyMemberViewModel.userName = this.userName
            cityCode = this.locationCityCode
            // Falls back to a fixed default when no city code is stored.
            if (cityCode.isEmpty()) cityCode = "320100"
        }
    }

    // 定位失败或经纬度为空时通知 locateErrorLiveData
    @SuppressLint("MissingPermission")
    fun requestLocation() {
        // Any exception from the location call posts the same error as a missing coordinate.
        val exceptionHandler = CoroutineExceptionHandler { _, _ ->
            locateErrorLiveData.postValue(true)
        }
        viewModelScope.launch(exceptionHandler) {
            val kidLocation = KidLocationMgrKT.requestLocationWithNoCache()
            // Either coordinate being null or empty posts the error; only a location with both
            // values goes on to the place lookup.
            if (kidLocation == null || kidLocation.marslatitude.isNullOrEmpty()) {
                locateErrorLiveData.postValue(true)
            } else if (kidLocation.marslongitude.isNullOrEmpty()) {
                locateErrorLiveData.postValue(true)
            } else {
                // This starts its own coroutine with its own handler, so a failed lookup posts an
                // empty place list rather than a location error.
                requestPlaceTypeByLocation(kidLocation)
            }
        }
    }

    /**
     * 经纬度换取片区编码和列表
     */
    private fun requestPlaceTypeByLocation(kidLocation: KidLocation) {
        val exceptionHandler = CoroutineExceptionHandler { _, exp ->
            placeLiveData.postValue(emptyList())
            KWLogUtils.d("thr=====${exp.message}")
        }
        viewModelScope.launch(exceptionHandler) {
            val service = KWServiceGenerator.createService(ApplyMemberService::class.java)
            val placeByCoorResp = service.queryPlaceByCoordinate(mutableMapOf(
                "longitude" to kidLocation.marslongitude,
                "latitude" to kidLocation.marslatitude,
                "uid" to uid,
                "skey" to skey,
                "radius" to "1"
            ))
            // A "1024" code posts true to loginLiveData and leaves placeLiveData unchanged; any
            // other code posts the result list, or an empty list when content or result is
            // missing.
            if (placeByCoorResp.code == "1024") {
                loginLiveData.postValue(true)
            } else {
                val list = placeByCoorResp.content?.result ?: emptyList()
                placeLiveData.postValue(list)
            }
        }
    }

    fun getQrPics(applyRightInfo: ApplyRightInfo?, applyChannel: ApplyChannel, manualRefresh: Boolean = false, errorCallback: ((String?) -> Unit)?) {
        // errorCallback runs only when something throws, and in that case qrPicLiveData receives
        // nothing.
        val exceptionHandler = CoroutineExceptionHandler { _, exp ->
            errorCallback?.invoke(exp.message)
        }
        viewModelScope.launch(exceptionHandler) {
            val result = ApplyMemberPicsResult()
            // A null link becomes "", so the result is still posted with an empty workQr. The VIP
            // QR is built only after the work QR call returns.
            val weWorkQr = requestWeWorkQrInner(applyRightInfo, applyChannel, manualRefresh) ?: ""
            result.workQr = weWorkQr
            requestVipQr(applyChannel, result)
            qrPicLiveData.postValue(result)
        }
    }

    /**
     * The cache is skipped when manualRefresh is true or the channel disallows caching. Otherwise
     * the stored code is read on IO and the remote call runs only if it is empty. For example,
     * with allowCache true, no manual refresh and a cached link, no network request is made.
     */
    private suspend fun requestWeWorkQrInner(applyRightInfo: ApplyRightInfo?, applyChannel: ApplyChannel, manualRefresh: Boolean = false) = if (manualRefresh || !applyChannel.allowCache) {
        requestWeWorkQrRemote(applyRightInfo, applyChannel)
    } else {
        withContext(Dispatchers.IO) {
            val cacheKey = getWeWorkCacheKey(TAG_WEWORK_CODE, applyChannel)
            val code = KWCacher.getString(cacheKey, "")
            if (code.isNullOrEmpty()) {
                requestWeWorkQrRemote(applyRightInfo, applyChannel)
            } else {
                code
            }
        }
    }

    private suspend fun requestWeWorkQrRemote(applyRightInfo: ApplyRightInfo?, applyChannel: ApplyChannel): String? {
        if (posterConfig == null) {
            posterConfig = rkGetCustomerAsstCms()
        }
        val weWorkRequestBody = WorkChatQrRequestBody()
        weWorkRequestBody.expires_in = 0
        weWorkRequestBody.channel_id = applyChannel.pub_p
        // ext 携带渠道来源和品牌
        val ext = JSON.toJSONString(mutableMapOf("source" to applyChannel.channelId, "brand" to (applyRightInfo?.brandId ?: "")))
        weWorkRequestBody.ext = ext
        weWorkRequestBody.emp_id = empId
        val service = KWServiceGenerator.createService(ApplyMemberService::class.java)
        val data = service.createWorkChatQrCode(
            weWorkRequestBody, mutableMapOf(
                "site_token" to token,
                "site_userid" to userId,
                "source" to "rkhy"
            )
        )
        val qr = data?.data?.qr_url
        data?.data?.let {
            if (!qr.isNullOrEmpty()) {
                // An expires_time of "0" stores both the link and the config id, so later
                // non-refresh calls reuse them. Any other expiry writes empty strings to both
                // keys, so the next cache lookup misses and goes remote.
                if (it.expires_time == "0") {
                    //永久, 存贮本地
                    cacheWeWork(qr, it.config_id, applyChannel)
                } else {
                    cacheWeWork(applyChannel = applyChannel)
                }
            }
        }
        return qr
    }

    /**
     * The key includes the channel and the uid. For example, pub_p "p", channelId "c" and uid "u"
     * give "key_wework_TAG_WEWORK_CODE_p_c_u", so different accounts or channels never share an
     * entry.
     */
    private fun getWeWorkCacheKey(tag: String, applyChannel: ApplyChannel) = "key_wework_${tag}_${applyChannel.pub_p}_${applyChannel.channelId}_${uid}"

    /**
     * Called with only the channel, this writes "" to both keys, which requestWeWorkQrInner treats
     * as a cache miss.
     */
    private fun cacheWeWork(qr: String? = "", configId: String? = "", applyChannel: ApplyChannel) {
        val getWeWorkCacheKey = getWeWorkCacheKey(TAG_WEWORK_CODE, applyChannel)
        val getWeWorkCacheKeyId = getWeWorkCacheKey(TAG_WEWORK_CODE_ID, applyChannel)
        KWCacher.putString(getWeWorkCacheKey, qr ?: "")
        KWCacher.putString(getWeWorkCacheKeyId, configId ?: "")
    }

    fun deleteOldWeworkCode(applyChannel: ApplyChannel, execFinish: MutableLiveData<Boolean>?) {
        val exceptionHandler = CoroutineExceptionHandler { _, _ ->
            execFinish?.postValue(false)
        }
        viewModelScope.launch(exceptionHandler + Dispatchers.IO) {
            val getWeWorkCacheKeyId = getWeWorkCacheKey(TAG_WEWORK_CODE_ID, applyChannel)
            // The config id must be read before cacheWeWork below blanks it, or the delete request
            // would carry an empty id.
            val configId = KWCacher.getString(getWeWorkCacheKeyId, "")
            // The cache is cleared before the remote delete, so even if the delete throws, the
            // next QR request goes to the server.
            cacheWeWork(applyChannel = applyChannel)
            val workChatDelRequestBody = WorkChatDelRequestBody()
            workChatDelRequestBody.config_id = configId
            val service = KWServiceGenerator.createService(ApplyMemberService::class.java)
            val mutableMapOf = mutableMapOf(
                "site_token" to token,
                "site_userid" to userId
            )
            service.deleteWorkChatQrCode(workChatDelRequestBody, mutableMapOf)
            // A delete that returns posts true, so the caller asks for a new code; a thrown
            // request posts false through the exception handler.
            execFinish?.postValue(true)
        }
    }

    private suspend fun requestVipQr(applyChannel: ApplyChannel, result1: ApplyMemberPicsResult) {
        // The link depends on the channel: HONOR_VIP uses one form for three listed store codes
        // and another form for every other store.
        val vipQrUrl =
                        if (applyChannel == ApplyChannel.BLACK_VIP) {
                            //黑卡
                            "https://vip.shop.example/previlege/upgrade?sid=${storeCode}&eid=${empId}&name=${userName}&cmd=share&type=1&scanfrom=rkupgrade"
                        } else if (applyChannel == ApplyChannel.HONOR_VIP) {
                            //荣耀卡
                            if (storeCode == "8589" || storeCode == "8594" || storeCode == "8593") {
                                "https://vip.shop.example/register/honor?sid=${storeCode}&eid=${empId}&name=${userName}&cmd=share&type=1&scanfrom=rkhonor&registersource=rkhyregister"
                            } else {
                                "https://w.shop.example/vip-newstore?entityid=${storeCode}&sid=${storeCode}&eid=${empId}&name=${userName}&cmd=share&type=1&scanfrom=rkhonor&registersource=rkhyregister"
                            }
                        } else {
                            "https://w.shop.example/cms/publish/998/activity/50877.html?sid=${storeCode}&eid=${empId}&name=${userName}&source=${applyChannel.channelId}&sharetype=0&scanfrom=rkmember&registersource=rkhyregister"
                        }
        result1.vipQrLink = vipQrUrl
        withContext(Dispatchers.IO) {
            // The QR image is square. For example, a screen width of 1080 and a getDp(32f) result
            // of 96 give (1080 − 96) × 0.7 = 688.8, which truncates to 688 for both sides.
            val dp = ((DisplayUtil.getScreenWidth(context) - (getDp(32f))) * 0.7).toInt()
            result1.vipQr = ShareUtil.createQrCode(vipQrUrl, dp, dp)
        }
    }

    suspend fun rkGetCustomerAsstCms(): KwGetCustomerAssitCmsConfig.PosterConfig? {
        // Any exception while fetching the config is swallowed and null is returned, so the QR
        // request goes ahead without a poster config.
        try {
            return withContext(Dispatchers.IO){
                val kwGetCustomerAssitService = KWServiceGenerator.createService(KwGetCustomerAssitService::class.java)
                val body = kwGetCustomerAssitService.kwShareCmsConfigK()
                return@withContext body?.data?.posterBgConfig
            }
        } catch (exp: Exception) {
            // 获取配置失败时返回 null
        }
        return null
    }

    /**
     * The two tags give separate cache keys for the QR link and for the config id that
     * deleteOldWeworkCode sends.
     */
    companion object {
        const val TAG_WEWORK_CODE = "TAG_WEWORK_CODE"
        const val TAG_WEWORK_CODE_ID = "TAG_WEWORK_CODE_ID"
    }


    //入会全部权益
    fun getRightInfo(placeCode:String,callback: (List<ApplyRightInfo>) -> Unit) {
        // A throw hands the callback an empty list, so the callback is reached on the failure path
        // as well as on success.
        val exceptionHandler = CoroutineExceptionHandler { _, _ ->
            callback.invoke(emptyList())
        }
        viewModelScope.launch(Dispatchers.Main + exceptionHandler) {
            withContext(Dispatchers.IO) {
                val service = KWServiceGenerator.createService(ApplyMemberService::class.java)
                // These credentials come from KWInternal's auth account rather than from the
                // fields filled in init; a missing account sends empty strings.
                val map = mutableMapOf("uid" to (KWInternal.getInstance().authAccount?.uid ?: ""), "skey" to (KWInternal.getInstance().authAccount?.skey ?: ""),"placeCode" to placeCode)
                val queryRightInfo = service.queryRightInfo(map)
                withContext(Dispatchers.Main){
                    // A missing rights list gives the callback an empty list.
                    queryRightInfo?.data?.rightsList?.let { list ->
                        val sets = HashSet<String>()
                        val newList = ArrayList<ApplyRightInfo>()
                        for (rightInfo in list) {
                            // Keeps the first right for each brandId and preserves the order. Null
                            // brandIds all count as "", so only the first of them survives; for
                            // example, brands A, B, A, null, null become A, B, null.
                            if (sets.add(rightInfo.brandId ?: "")) {
                                newList.add(rightInfo)
                            }
                        }
                        callback.invoke(newList)
                    } ?: callback.invoke(emptyList())
                }
            }
        }
    }
}
