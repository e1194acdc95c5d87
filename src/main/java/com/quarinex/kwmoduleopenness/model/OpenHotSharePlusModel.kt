/*
 * Holds a plan's commission, time window, strategy and unit fields, all nullable with null
 * defaults. showEarnIntegral derives its flag from unitType alone.
 */
package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.proguard.IProguardKeeper

data class OpenHotSharePlusModel(var commissionAmount :Int? = null,
        var planEndTime : Long? = null,
        var planId : String? = null,
        var planName : String? = null,
        var planStartTime : String? = null,
        var strategyType : String? = null,
        //计算单位 2=展示积分
        var unitType : String? = null) : IProguardKeeper{


    /**
     * 展示赚积分
     */
    fun showEarnIntegral() : Boolean{
        // Only the exact string "2" returns true; null, an empty string or any other text returns
        // false.
        return unitType == "2"
    }

}
