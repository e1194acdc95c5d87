/*
 * Response model whose only added field is a nullable block of member counts; data has a private
 * setter, so outside code can only read it, and every count may be null.
 */
package com.lorlera.customapplication.ui.rkhy.model

import com.lorlera.customapplication.base.BaseResponse
import com.quarinex.component.proguard.IProguardKeeper

class RkhyMbrPoolModel : BaseResponse(), IProguardKeeper {
    var data: Data? = null
        private set

    data class Data(val allMbrNum: Int?,
                    val bgMbrNum: Int?,
                    val entMicNum: Int?,
                    val maiMbrNum: Int?,
                    val myFansNum: Int?,
                    val myNewCusNum: Int?,
                    val preMbrNum: Int?,
                    val recMbrNum: Int?,
                    )
}
