/*
 * Stores page parameters for observers: setPageParams wraps the three nullable values in a new
 * PageParamModel and publishes it through pageParamModel.
 */
package com.quarinex.component.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class KidBaseViewModel : ViewModel() {


    var whiteList:List<String>  ?=null


    var pageParamModel:MutableLiveData<PageParamModel> = MutableLiveData()

    fun setPageParams(pageLevelId: String?, cmdId: String?, currentUrl: String?){
        var model = PageParamModel(pageLevelId, cmdId, currentUrl)
        // Each call replaces the previous model, so observers see only the latest values.
        pageParamModel.value = model
    }

    data class PageParamModel(var pageLevelId:String?,var cmdId:String?,var currentUrl:String?)


}
