/*
 * Loads the data for a personal profile page and hands each result to observers through its own
 * LiveData field. Each request runs as a separate coroutine on the IO dispatcher inside
 * viewModelScope, so the calls started by initContentInfo run at the same time and can finish in
 * any order. Each launch builds a fresh RKMineService through KWServiceGenerator. Most requests
 * attach a CoroutineExceptionHandler that posts a fallback value (a menu model, null or 0), so
 * observers still get a value when the request fails; the staff card and QR requests post nothing
 * on failure. The commission, points and staff card requests all share loginLiveData, and
 * requestWxQr is not part of initContentInfo and has to be called separately.
 */
package com.lorlera.customapplication.modle.mine2.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lorlera.customapplication.base.ReponseCode
import com.lorlera.customapplication.common.AppContextWrapper
import com.lorlera.customapplication.common.SharePreferenceUtil
import com.lorlera.customapplication.modle.mine2.model.RKMineCMSConfigResponse
import com.lorlera.customapplication.modle.mine2.model.RKMineCmsMenuResponse
import com.lorlera.customapplication.modle.mine2.model.RKMineMenuModel
import com.lorlera.customapplication.modle.mine2.model.RkMineCompanyWXResponse
import com.lorlera.customapplication.modle.mine2.model.RkQueryTotalIncomeResult
import com.lorlera.customapplication.modle.mine2.service.RKMineService
import com.lorlera.customapplication.ui.rkhy.model.RkhyChildConsultantModel
import com.quarinex.component.function.net.KWServiceGenerator
import com.quarinex.component.internal.KWInternal
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RKMineViewModel : ViewModel() {
    /**
     * Only ever posted true, when a response carries code "1024" or ReponseCode.LOGIN_CODE, so it
     * can be posted up to three times in one refresh.
     */
    val loginLiveData: MutableLiveData<Boolean> = MutableLiveData()
    val verticalMenuLiveData: MutableLiveData<RKMineMenuModel> = MutableLiveData()
    val commissionInfoLiveData: MutableLiveData<RkQueryTotalIncomeResult> = MutableLiveData()
    val integralLiveData: MutableLiveData<RkQueryTotalIncomeResult> = MutableLiveData()
    val cmsConfigLiveData: MutableLiveData<RKMineCMSConfigResponse.ConfigModel> = MutableLiveData()
    val badgeNumLiveData: MutableLiveData<Int> = MutableLiveData()
    val staffInfoLiveData: MutableLiveData<RkhyChildConsultantModel.ConsultantContent?> = MutableLiveData()
    val wxQrLiveData: MutableLiveData<RkMineCompanyWXResponse?> = MutableLiveData()

    /**
     * 初始化我的页面相关数据
     */
    fun initContentInfo() {
        //初始化专属员工名片
        initStaffInfo()
        // 请求CMS配置
        getCmsConfig()
        //个人收益统计
        getCommissionInfo()
        // 请求个人积分账户
        getIntegralInfo()
        // 请求任务奖章数
        getBadgeNum()
        // 请求cms菜单配置
        requestVerticalMenu()
    }

    /**
     * 请求菜单列表
     */
    private fun requestVerticalMenu() {
        // Created outside the coroutine so the exception handler can post this same model on
        // failure, with menuList left at its default.
        val menuModel = RKMineMenuModel()
        viewModelScope.launch(CoroutineExceptionHandler { _, _ ->
            verticalMenuLiveData.postValue(menuModel)
        } + Dispatchers.IO) {
            // Only the items of the first function group are used: with three groups, only
            // functions[0].items is copied into a new ArrayList. A null response, null data, empty
            // functions or empty items leave menuList unchanged.
            getCmsMenuInfo()?.let { response ->
                response.data?.let { data ->
                    data.functions?.let { functions ->
                        if (functions.isNotEmpty()) {
                            functions[0].items?.let {
                                if (it.isNotEmpty()) {
                                    menuModel.menuList = ArrayList(it)
                                }
                            }
                        }
                    }
                }
            }
            // Posted even when nothing was filled in, so observers always get a model.
            verticalMenuLiveData.postValue(menuModel)
        }
    }

    /**
     * 个人收益统计
     */
    private fun getCommissionInfo() {
        viewModelScope.launch(CoroutineExceptionHandler { _, _ ->
            commissionInfoLiveData.postValue(null)
        } + Dispatchers.IO) {
            val service = KWServiceGenerator.createService(RKMineService::class.java)
            // Same endpoint as the points request, but with monthLately "0" and no settleType, and
            // its result goes to commissionInfoLiveData.
            service.rkQueryTotalAccount(
                mutableMapOf(
                    "date" to "",
                    "monthLately" to "0"
                )
            ).let { response ->
                commissionInfoLiveData.postValue(response.content?.result)
                if (response.code == "1024") {
                    loginLiveData.postValue(true)
                }
            }
        }
    }

    /**
     * 积分
     */
    private fun getIntegralInfo() {
        viewModelScope.launch(CoroutineExceptionHandler { _, _ ->
            integralLiveData.postValue(null)
        } + Dispatchers.IO) {
            // Same query as the commission request, plus settleType "3" and monthLately "2".
            val responseNet = KWServiceGenerator.createService(RKMineService::class.java).rkQueryTotalAccount(
                mutableMapOf(
                    "date" to "",
                    "settleType" to "3",
                    "monthLately" to "2"
                )
            )
            integralLiveData.postValue(responseNet.content?.result)
            if (responseNet.code == "1024") {
                loginLiveData.postValue(true)
            }
        }
    }

    /**
     * 请求cms菜单数据，失败时返回null
     */
    private suspend fun getCmsMenuInfo(): RKMineCmsMenuResponse? {
        val fields = HashMap<String, String>()
        // The fixed type "2" is the only field sent.
        fields["type"] = "2"
        // Any exception thrown here becomes null, so requestVerticalMenu's handler is not reached
        // by a failed menu call and the model is posted by the normal path.
        return try {
            val service = KWServiceGenerator.createService(RKMineService::class.java)
            service.rkGetMyDataOrCms(fields)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 获取cms配置接口
     */
    private fun getCmsConfig() {
        viewModelScope.launch(CoroutineExceptionHandler { _, _ ->
            cmsConfigLiveData.postValue(null)
        } + Dispatchers.IO) {
            // Posts data as it is, null when it is absent; this request never checks for a login
            // code.
            KWServiceGenerator.createService(RKMineService::class.java).rkGetCMSConfig().let {
                cmsConfigLiveData.postValue(it.data)
            }
        }
    }

    private fun getBadgeNum() {
        viewModelScope.launch(CoroutineExceptionHandler { _, _ ->
            badgeNumLiveData.postValue(0)
        } + Dispatchers.IO) {
            // An empty empCode is sent when there is no auth account or empId is null.
            val empCode = KWInternal.getInstance().authAccount?.empId ?: ""
            val responseNet = KWServiceGenerator.createService(RKMineService::class.java)
                .rkGetBadgeNum(mutableMapOf("empCode" to empCode))
            // On failure the handler posts 0 instead.
            badgeNumLiveData.postValue(responseNet.content)
        }
    }

    private fun initStaffInfo() {
        // The handler is empty, so on failure staffInfoLiveData keeps its last value.
        viewModelScope.launch(CoroutineExceptionHandler { _, _ -> } + Dispatchers.IO) {
            KWServiceGenerator.createService(RKMineService::class.java).rkGetCardInfo().let {
                staffInfoLiveData.postValue(it.data.content)
                if (it.code == ReponseCode.LOGIN_CODE) {
                    loginLiveData.postValue(true)
                }
            }
        }
    }

    /**
     * 请求企业微信二维码
     */
    fun requestWxQr() {
        val handler = CoroutineExceptionHandler { _, _ -> }
        viewModelScope.launch(handler + Dispatchers.IO) {
            // Built on each call from the app context; stoken and suserId fill the request URL,
            // and empleeNo falls back to an empty user_id.
            val sharePreferenceUtil = SharePreferenceUtil(AppContextWrapper.getAppContextWrapper().appContext)
            KWServiceGenerator.createService(RKMineService::class.java).rkGetCompanyWX(
                String.format(
                    "https://workchat.example/work-wechat/b/v1/qrcontact?site_token=%s&site_userid=%s",
                    sharePreferenceUtil.stoken,
                    sharePreferenceUtil.suserId
                ), mutableMapOf(
                    "type" to "1",
                    "scene" to "2",
                    "channel_id" to "pub_p_renke",
                    "user_id" to (sharePreferenceUtil.empleeNo ?: "")
                )
            ).let {
                // The whole response is posted, not just its data; nothing is posted on failure.
                wxQrLiveData.postValue(it)
            }
        }
    }

}
