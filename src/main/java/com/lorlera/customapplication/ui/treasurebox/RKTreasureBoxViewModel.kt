/*
 * Loads a treasure box detail and sends knowledge evaluations and study progress to a remote
 * service from view-model coroutines. Each call builds the service with KWServiceGenerator and
 * runs the request on the IO dispatcher. The result comes back on the scope's main dispatcher. The
 * detail goes into mKnowledgeDetail; the other two results go to a caller callback. Any exception
 * thrown in these coroutines reaches the shared handler.
 */
package com.lorlera.customapplication.ui.treasurebox

import android.app.Application
import android.widget.Toast
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lorlera.customapplication.base.BaseResponse
import com.lorlera.customapplication.ui.treasurebox.model.TreasureKnowledgeDetailModel
import com.quarinex.component.function.net.KWServiceGenerator
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RKTreasureBoxViewModel(application: Application) : AndroidViewModel(application) {

    //宝箱详情
    val mKnowledgeDetail = MutableLiveData<TreasureKnowledgeDetailModel.Content>()

    /**
     * Shows the exception text as a short toast, so a failed request reports no result and skips
     * the callback.
     */
    private val handler = CoroutineExceptionHandler { _, exception ->
        Toast.makeText(application, exception.toString(), Toast.LENGTH_SHORT).show()
    }

    //宝箱详情
    fun getKnowledgeDetail(id: String) {

        viewModelScope.launch(handler) {
            val detail = withContext(Dispatchers.IO) {
                val request = KWServiceGenerator.createService(RKTreasureBoxService::class.java)
                val map = mapOf("caseId" to id)
                request.getKnowledgeDetail(map)?.content
            }
            // A null response or null content leaves the LiveData holding its previous value.
            detail?.let {
                mKnowledgeDetail.postValue(it)
            }
        }
    }

    /* 知识评估 */
    fun evaluateKnowledge(caseId: String, evalFlag: String, callback: (BaseResponse) -> Unit) {

        viewModelScope.launch(handler) {

            val map = mapOf("caseId" to caseId, "evalFlag" to evalFlag)

            val respose = withContext(Dispatchers.IO) {
                KWServiceGenerator.createService(RKTreasureBoxService::class.java).evaluateKnowladge(map)
            }
            // A null response means the callback is never called, so callers get no signal in that
            // case.
            respose?.let { callback(it) }
        }
    }

    /* 提交学习进度 */
    fun postStudyProgress(caseId: String, status: Int, time: Long, callback: (BaseResponse) -> Unit) {
        viewModelScope.launch(handler) {
            // Numbers are sent as strings, for example status 1 and time 42 become "1" and "42".
            val map = mapOf("caseId" to caseId, "studyFlag" to status.toString(), "timestamp" to time.toString())

            val response = withContext(Dispatchers.IO) {
                KWServiceGenerator.createService(RKTreasureBoxService::class.java).postStudyProgress(map)
            }

            response?.let { callback(it) }
        }
    }
}
