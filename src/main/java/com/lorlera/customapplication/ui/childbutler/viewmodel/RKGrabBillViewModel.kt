/*
 * Loads an order's detail and sends a cancel request, running each network call on the IO
 * dispatcher. Results go to LiveData back on viewModelScope's main thread. A cancel that returns
 * code 10000 starts a one-shot timer, which later sets mCloseAfter3Second to true.
 */
package com.lorlera.customapplication.ui.childbutler.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.lorlera.customapplication.ui.childbutler.RKGrabBillModel
import com.lorlera.customapplication.ui.childbutler.service.RKGrabBillService
import com.quarinex.component.base.RespModel
import com.quarinex.component.function.net.KWServiceGenerator

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.HashMap
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RKGrabBillViewModel: ViewModel() {
    val mOrderDetailLiveData = MutableLiveData<RKGrabBillModel>()
    fun orderDetail(orderNo: String, uid: String, skey: String) {
        viewModelScope.launch {
            try {
                val map: MutableMap<String, String> = HashMap()
                map["orderNo"] = orderNo
                map["uid"] = uid
                map["skey"] = skey
                withContext(Dispatchers.IO) {
                    KWServiceGenerator.createService(RKGrabBillService::class.java).getOrderDetail(map)
                }.let {
                    // withContext resumes on viewModelScope's main dispatcher, so setting value
                    // directly is allowed here.
                    mOrderDetailLiveData.value = it
                }
            } catch (e: Exception) {
                // On any exception, including a network or parse failure, observers still get a
                // model built with null.
                mOrderDetailLiveData.value = RKGrabBillModel(null)
            }
        }
    }

    val mKillOrderLiveData = MutableLiveData<RespModel>()
    fun killBill(orderNo: String) {
        // The map is built before launching, and bizType is always sent as "1".
        val map: MutableMap<String?, String?> = HashMap()
        map["orderNo"] = orderNo
        map["bizType"] = "1"
        viewModelScope.launch {
            try {
                withContext(Dispatchers.IO) {
                    KWServiceGenerator.createService(RKGrabBillService::class.java).killOrder(map)
                }.let {
                    mKillOrderLiveData.value = it
                    // Only code 10000 schedules the close signal. Any other code still publishes
                    // the response.
                    if (it?.code == 10000) {
                        closeAfter3s()
                    }
                }
            } catch (e: Exception) {
                // On failure this publishes a default RespModel, so observers always receive a
                // value.
                mKillOrderLiveData.value = RespModel()
            }
        }
    }

    val mCloseAfter3Second = MutableLiveData<Boolean>()
    private fun closeAfter3s() {
        // A count of 1 emits a single tick 5000 ms after subscribing, so the 1000 ms period never
        // applies.
        Observable.intervalRange(0, 1, 5000, 1000, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { mCloseAfter3Second.value = true }
    }
}
