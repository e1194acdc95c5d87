package com.example.kwmodulesearch.model

import com.quarinex.component.proguard.IProguardKeeper

/**
 * Mixed search answer: one row per result type (1 products, 2 services, 3 events, ...) with its
 * title and number of records; each row becomes a result tab.
 */
class MixedSearchResponseBean : SearchRespModel(), IProguardKeeper {
    var content: Content? = null

    class Content : IProguardKeeper {
        var rows: List<RowsBean>? = null
    }

    class RowsBean : IProguardKeeper {
        var type: Int = 0
        var title: String? = null
        var records: Int = 0

        /**
         * The tab of this row starts selected.
         */
        @JvmField
        var select: Boolean = false

        val isSelect: Boolean
            get() = select
    }
}
