package com.lorlera.customapplication.ui.card.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lorlera.customapplication.modle.rkhy.service.KwRkServiceKt
import com.lorlera.customapplication.ui.card.model.RKManageNoticeModel
import com.quarinex.component.function.net.KWServiceGenerator
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The card home's view model: fetches the manage notice (the business notice card) and hands its
 * content to the page; a failed or empty answer posts nothing, so the page keeps what it shows.
 */
class RKCardViewModel : ViewModel() {

    val manageNoticeLiveData = MutableLiveData<RKManageNoticeModel.Data.Content>()

    fun queryManageNotice() {
        viewModelScope.launch(Dispatchers.IO + CoroutineExceptionHandler { _, _ -> }) {
            val notice = KWServiceGenerator.createService(KwRkServiceKt::class.java).queryManageNotice()
            val content = notice.data?.content
            if (notice.code == "10000" && content != null) {
                manageNoticeLiveData.postValue(content)
            }
        }
    }
}
