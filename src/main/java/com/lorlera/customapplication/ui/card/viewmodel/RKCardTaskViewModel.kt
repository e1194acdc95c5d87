/*
 * Loads a paged card task list and task counts, and performs task operations through
 * KwRkServiceKt, publishing every outcome through LiveData for the UI to observe. Each method
 * launches on viewModelScope with Dispatchers.IO plus its own exception handler class, which
 * resets the shared state if the request throws. loadingLiveData is shared by all three calls:
 * getTaskList and operateTask set it to true before launching, and every path clears it at the
 * end. Set taskMainStatus before calling getTaskList to filter the list.
 */
package com.lorlera.customapplication.ui.card.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.google.gson.Gson
import com.lorlera.customapplication.base.ReponseCode
import com.lorlera.customapplication.modle.rkhy.service.KwRkServiceKt
import com.lorlera.customapplication.ui.card.model.CardTaskType
import com.lorlera.customapplication.ui.card.model.RKCardDetailModel
import com.lorlera.customapplication.ui.card.model.RKCardTaskRequestModel
import com.lorlera.customapplication.ui.card.model.RKUserTaskListCountModel
import com.lorlera.customapplication.ui.card.model.TaskListResult
import com.quarinex.component.function.net.KWServiceGenerator

import java.util.ArrayList

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RKCardTaskViewModel : ViewModel() {
    /**
     * TaskListResult carries whether this was page 0, so an observer can tell a fresh list from an
     * appended page.
     */
    val tasksLiveData = MutableLiveData<TaskListResult>()
    /**
     * Only ever posted true, and only when page 0 returns no tasks; nothing here resets it to
     * false.
     */
    val emptyLiveData = MutableLiveData<Boolean>()
    val loginLiveData = MutableLiveData<Boolean>()
    val loadingLiveData = MutableLiveData<Boolean>()
    val taskCountLiveData = MutableLiveData<RKUserTaskListCountModel.Data>()
    val operateTaskLiveData = MutableLiveData<Boolean>()

    /**
     * When non-null, its ordinal is sent as taskMainState; when null, the request keeps its
     * default state.
     */
    var taskMainStatus: CardTaskType? = null


    /**
     * moreCallback receives whether another page may exist, and receives false on a login redirect
     * or when the request throws.
     */
    fun getTaskList(page: Int, moreCallback: ((Boolean) -> Unit)? = null) {
        loadingLiveData.postValue(true)
        viewModelScope.launch(
            Dispatchers.IO + RKCardTaskViewModelGetTaskListHandler(
                this,
                moreCallback
            )
        ) {
            val taskRequestModel = RKCardTaskRequestModel()
            taskRequestModel.page = page
            taskRequestModel.pageSize = 10
            taskMainStatus?.let {
                taskRequestModel.taskMainState = it.ordinal
            }
            val param = Gson().toJson(taskRequestModel)
            val kwKtService = KWServiceGenerator.createService(KwRkServiceKt::class.java)
            val result = kwKtService.rkQueryUserTaskList(mapOf("param" to param))
            // Code 1024 ends the load after asking for login, posting loading false and
            // reporting no more pages to moreCallback.
            if(result.code == ReponseCode.LOGIN_CODE) {
                //跳转登录页面
                loginLiveData.postValue(true)
                moreCallback?.invoke(false)
                loadingLiveData.postValue(false)
                return@launch
            }
            val taskEntityList = result.data?.taskList ?: listOf()
            // A full page counts as more: 10 tasks gives true and 7 gives false, so exactly 10
            // remaining tasks costs one extra request that returns empty.
            val hasMore = taskEntityList.size >= taskRequestModel.pageSize
            moreCallback?.invoke(hasMore)
            // A later page that comes back empty falls to the else branch, so it posts
            // TaskListResult(false, []) with no end marker.
            if (page == 0 && taskEntityList.isEmpty()) {
                emptyLiveData.postValue(true)
            } else {
                val list = ArrayList<RKCardDetailModel.Task>()
                list.addAll(taskEntityList)
                // The end marker goes only on a non-empty last page, so a following empty page
                // cannot add a second marker.
                if (taskEntityList.isNotEmpty() && !hasMore) {
                    //末尾标记，显示没有更多了
                    list.add(RKCardDetailModel.Task().apply {
                        end = true
                    })
                }
                tasksLiveData.postValue(TaskListResult(page == 0, list))
            }
            loadingLiveData.postValue(false)
        }
    }

    /**
     * Clears the shared loading flag when it finishes, even though it never sets that flag.
     */
    fun refreshTaskCount() {
        viewModelScope.launch(Dispatchers.IO + RKCardTaskViewModelRefreshTaskCountHandler(this)) {
            val kwKtService = KWServiceGenerator.createService(KwRkServiceKt::class.java)
            val taskCountModel = kwKtService.rkQueryUserTaskListCount()
            loadingLiveData.postValue(false)
            taskCountLiveData.postValue(taskCountModel.data)
        }
    }

    fun operateTask(taskId: String, businessId: String?, opType: Int) {
        loadingLiveData.postValue(true)
        val param = mutableMapOf<String, String>()
        param["taskId"] = taskId
        // businessId is sent only when it is non-null and non-empty.
        if (businessId?.isNotEmpty() == true) {
            param["businessId"] = businessId
        }
        param["opType"] = opType.toString()
        viewModelScope.launch(Dispatchers.IO + RKCardTaskViewModelOperateTaskHandler(this)) {
            val kwKtService = KWServiceGenerator.createService(KwRkServiceKt::class.java)
            val result = kwKtService.operateTaskCard(param)
            // Only code 10000 counts as success; any other code posts false.
            operateTaskLiveData.postValue(result.code == 10000)
            loadingLiveData.postValue(false)
        }
    }

}
