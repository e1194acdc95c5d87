/*
 * Fetches the tab configuration on an IO thread and delivers it to a caller-supplied callback on
 * the main thread, with the request tied to the view model's scope.
 */
package com.quarinex.kwmoduleopenness.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.quarinex.component.function.net.KWServiceGenerator
import com.quarinex.kwmoduleopenness.model.OpenMenuModel
import com.quarinex.kwmoduleopenness.model.OpenTabModel
import com.quarinex.kwmoduleopenness.service.KwOpenService
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class OpenHomeTabViewModel(application: Application) : AndroidViewModel(application) {

    fun queryCmsTab(callback: (Boolean, List<OpenMenuModel>?, List<OpenTabModel>) -> Unit) {
        // Any exception thrown by the request or its handling ends in one callback with false and
        // two empty lists.
        val handler = CoroutineExceptionHandler { _, _ ->
            callback.invoke(false, emptyList(), emptyList())
        }
        viewModelScope.launch(Dispatchers.Main + handler) {
            withContext(Dispatchers.IO) {
                val service = KWServiceGenerator.createService(KwOpenService::class.java)
                val model = service.queryTabCms()
                // Tabs missing a link or tab name are dropped, and a null data or tabList gives an
                // empty list, never null.
                val tabList = model.data?.tabList?.filter {
                    !it.link.isNullOrEmpty() && !it.tabName.isNullOrEmpty()
                } ?: emptyList()
                // Switches back to Main so the callback runs on the UI thread.
                withContext(Dispatchers.Main) {
                    // A missing flag defaults to false.
                    val showNewWindow = model.data?.new_h5_window ?: false
                    callback.invoke(showNewWindow, model.data?.rightNewBarBtns, tabList)
                }
            }
        }
    }

}
