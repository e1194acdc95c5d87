/*
 * Keeps the current keyword in LiveData; setKey assigns through value, so it must be called on the
 * main thread.
 */
package com.example.kwmodulesearch.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

class SearchKeyModel(application: Application) : AndroidViewModel(application) {
    var keyWord = MutableLiveData<String>()

    fun setKey(key:String){
        keyWord.value = key
    }
}
