/*
 * Adds one product to a guide list for the current worker and reports the outcome through
 * caller-supplied callbacks. addProduct picks the path: with a list id it adds straight to that
 * list; without one, fetchGuideList asks the server for today's lists. If there are none,
 * createGuideList makes a list and then adds to it; otherwise a picker lets the user reuse a list
 * or start a new one. Network calls run on the IO dispatcher, and stateCallback goes to
 * STATE_LOADING while a request is pending and back to STATE_IDLE when it ends.
 */
package com.lorlera.customapplication.ui.customlisttogether.util

import android.app.Application
import android.text.TextUtils
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.lorlera.customapplication.common.SharePreferenceUtil
import com.lorlera.customapplication.modle.rkhy.service.KwRkServiceKt
import com.lorlera.customapplication.ui.customlisttogether.fragment.RKGuideAccountListFragment
import com.lorlera.customapplication.util.DateUtil
import com.quarinex.component.function.net.KWServiceGenerator
import com.quarinex.component.util.LibDateUtil
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RkGuideListViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        /**
         * 允许点击
         */
        const val STATE_IDLE = 1

        /**
         * 禁止点击，请求中
         */
        const val STATE_LOADING = 2

        /**
         * 新建
         */
        const val TYPE_NEW = "1"

        /**
         * 旧
         */
        const val TYPE_OLD = "2"
    }

    /**
     * The open picker's answer. This model outlives the picker in the activity that holds it, so a
     * picker the system recreated takes it from here.
     */
    var pickCallback: ((number: String?) -> Unit)? = null

    /**
     * Entry point; it launches in viewModelScope, so any pending request is cancelled when the
     * model is cleared.
     */
    fun addProduct(
        fragmentManager: FragmentManager?,
        skuid: String?,
        listId: String?,
        storeCode: String?,
        successCallback: ((type: String, listId: String) -> Unit)?,
        errorCallback: ((msg: String?) -> Unit)?,
        stateCallback: ((state: Int) -> Unit)? = null,
    ) {
        // Any exception thrown in this coroutine, including from the nested suspend calls, ends
        // here: the state goes back to idle and the error callback gets a null message.
        viewModelScope.launch(CoroutineExceptionHandler { _, _ ->
            stateCallback?.invoke(STATE_IDLE)
            errorCallback?.invoke(null)
        }) {
            // A null skuid returns at once, with no state change and no callback.
            skuid ?: return@launch
            stateCallback?.invoke(STATE_LOADING)
            // 没有listId时，先获取导购清单
            if (listId.isNullOrEmpty()) {
                fetchGuideList(skuid, storeCode, fragmentManager, successCallback, errorCallback, stateCallback)
            } else {
                addProduct2GuideList(skuid, listId, storeCode, successCallback, errorCallback, stateCallback, TYPE_OLD)
            }
        }
    }

    /**
     *  获取导购清单
     */
    private suspend fun fetchGuideList(
        skuid: String?,
        storeCode: String?,
        fragmentManager: FragmentManager?,
        successCallback: ((type: String, listId: String) -> Unit)?,
        errorCallback: ((msg: String?) -> Unit)?,
        stateCallback: ((state: Int) -> Unit)? = null,
    ) {
        val showList = withContext(Dispatchers.IO) {
            val calendar = Calendar.getInstance()
            calendar.time = Date()
            // The calendar is moved to tomorrow, so the query below spans today's date to
            // tomorrow's.
            calendar.add(Calendar.DATE, 1)
            val map = HashMap<String, String>()
            map["workid"] = SharePreferenceUtil(getApplication()).uid
            map["version"] = "1"
            map["platformid"] = "1"
            map["entityid"] = storeCode ?: ""
            // Two values come from today's and tomorrow's dates and are joined by an underscore,
            // giving a two-part string such as "A_B".
            map["modifytime"] = String.format("%d_%d", DateUtil.getMillTime(DateUtil.getDataYMD(Date().time)), DateUtil.getMillTime(DateUtil.getDataYMD(calendar.timeInMillis)))
            KWServiceGenerator.createService(KwRkServiceKt::class.java).showShopList(map)
        }
        // Null data is handled the same as an empty list, so either leads to creating a new list.
        val shopList = showList.data?.shopList
        if (shopList.isNullOrEmpty()) {
            // 创建新清单
            createGuideList(skuid, storeCode, successCallback, errorCallback, stateCallback)
        } else {
            stateCallback?.invoke(STATE_IDLE)
            // 弹出列表选择框，选择复用清单或创建新的
            fragmentManager?.let {
                // The callback is stored on the model before the picker opens. A picker the system
                // rebuilt can then still reach it. An empty or null number means the user chose to
                // create a new list.
                pickCallback = {
                    viewModelScope.launch(CoroutineExceptionHandler { _, _ ->
                        stateCallback?.invoke(STATE_IDLE)
                        errorCallback?.invoke(null)
                    }) {
                        stateCallback?.invoke(STATE_LOADING)
                        if (TextUtils.isEmpty(it)) {
                            // 创建新的清单
                            createGuideList(skuid, storeCode, successCallback, errorCallback, stateCallback)
                        } else {
                            // 添加到选中的清单
                            addProduct2GuideList(skuid, it, storeCode, successCallback, errorCallback, stateCallback, TYPE_OLD)
                        }
                    }
                }
                // With a null fragmentManager no picker appears. The state is already idle and no
                // callback runs.
                RKGuideAccountListFragment.getInstance(shopList, pickCallback).show(it, null)
            }
        }
    }

    /**
     * 新增商品到导购清单
     */
    private suspend fun addProduct2GuideList(
        skuid: String?,
        listId: String?,
        storeCode: String?,
        successCallback: ((type: String, listId: String) -> Unit)?,
        errorCallback: ((msg: String?) -> Unit)?,
        stateCallback: ((state: Int) -> Unit)? = null,
        type: String,
    ) {
        listId ?: return
        val response = withContext(Dispatchers.IO) {
            val map = HashMap<String, String>()
            map["workid"] = SharePreferenceUtil(getApplication()).uid
            map["platformid"] = "1"
            map["entityid"] = storeCode ?: ""
            // A JSON string holding one entry for this sku.
            map["p"] = "{\"p\":[{\"id\":$skuid, \"bc\":1,\"tp\":1}]}"
            map["version"] = "1"
            map["number"] = listId
            KWServiceGenerator.createService(KwRkServiceKt::class.java).addShopListProduct(map)
        }
        // The state returns to idle before the success or error callback runs, so the caller sees
        // a clickable state inside those handlers.
        stateCallback?.invoke(STATE_IDLE)
        // An errno of 0 counts as success; any other value passes the server's message to
        // errorCallback.
        if (response.errno == 0) {
            successCallback?.invoke(type, listId)
        } else {
            errorCallback?.invoke(response.errmsg)
        }
    }

    /**
     *  创建新的导购清单
     */
    private suspend fun createGuideList(
        skuid: String?,
        storeCode: String?,
        successCallback: ((type: String, listId: String) -> Unit)?,
        errorCallback: ((msg: String?) -> Unit)?,
        stateCallback: ((state: Int) -> Unit)? = null,
    ) {
        val response = withContext(Dispatchers.IO) {
            val map = HashMap<String, String>()
            map["workid"] = SharePreferenceUtil(getApplication()).uid
            map["version"] = "1"
            // The new list is named after the current time, formatted to the minute.
            map["name"] = LibDateUtil.getDateStringFromMinute(System.currentTimeMillis())
            map["platformid"] = "1"
            KWServiceGenerator.createService(KwRkServiceKt::class.java).createShopList(map)
        }
        if (response.errno == 0) {
            // The server's number for the new list becomes the target, and TYPE_NEW tells the
            // caller that the list was just created.
            addProduct2GuideList(skuid, response.data.number, storeCode, successCallback, errorCallback, stateCallback, TYPE_NEW)
        } else {
            stateCallback?.invoke(STATE_IDLE)
            // A failed creation shows a toast with the server message instead of calling
            // errorCallback.
            Toast.makeText(getApplication(), response.errmsg, Toast.LENGTH_SHORT).show()
        }
    }
}
