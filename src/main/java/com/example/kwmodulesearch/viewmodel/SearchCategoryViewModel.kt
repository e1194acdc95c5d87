/*
 * Holds a lazily created in-memory map from string keys to item lists, kept for the ViewModel's
 * lifetime.
 */
package com.example.kwmodulesearch.viewmodel

import androidx.collection.ArrayMap
import androidx.lifecycle.ViewModel

/**
 * 分类搜索的viewmodel
 */
class SearchCategoryViewModel : ViewModel() {

    /**
     * 缓存map
     */
    val tempItemMap: ArrayMap<String, List<Any>> by lazy {
        ArrayMap()
    }

}
