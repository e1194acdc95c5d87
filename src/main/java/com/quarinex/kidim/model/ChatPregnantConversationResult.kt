/*
 * Conversation status and customer details, with babyInfo kept as a raw JSON string. isTalking is
 * true only when chatStatus is "1". customerDesc parses babyInfo with Gson on each read and builds
 * a display line chosen by babystate.
 */
package com.quarinex.kidim.model

import com.google.gson.Gson
import com.quarinex.component.proguard.IProguardKeeper

class ChatPregnantConversationResult : IProguardKeeper {
    var chatStatus: String? = null
    var chatStatusDesc: String? = null
    var customerName: String? = null
    var customerAvatar: String? = null
    var babyInfo: String? = null


    fun isTalking(): Boolean = "1" == chatStatus

    val customerDesc: String
        get() {
            try {
                // A null babyInfo string makes Gson return null, so the when below falls to its
                // else branch and gives "".
                val babyInfo = Gson().fromJson<ChatPregnantConversationBabyInfo>(babyInfo, ChatPregnantConversationBabyInfo::class.java)
                return when (babyInfo?.babystate) {
                    "1" -> {
                        //1是宝宝；2是孕妈；3是备孕
                        when {
                            // For example, userAge "3" with a null birthDesc gives "3岁\t\t" with
                            // nothing after the tabs.
                            !babyInfo.userAge.isNullOrEmpty() -> babyInfo.userAge + "岁\t\t" +(babyInfo.birthDesc?:"")
                            babyInfo.birthDesc !=null -> babyInfo.birthDesc?:""
                            else -> ""
                        }
                    }
                    "2" -> when {
                        !babyInfo.sexDesc.isNullOrEmpty() -> babyInfo.sexDesc + "\t\t" +(babyInfo.birthDesc?:"")
                        babyInfo.birthDesc !=null -> babyInfo.birthDesc?:""
                        else -> ""
                    }
                    "3" -> "备孕中"
                    else -> ""
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Reached only after an exception, because every branch of the when returns.
            return ""
        }
}
