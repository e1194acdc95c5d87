/*
 * Holds the key strings for the selected channel ID and medical channel ID; JvmStatic gives Java
 * callers static getters.
 */
package com.lorlera.customapplication.modle.applymember.util

object ApplyMemberConstants {
    @JvmStatic
    val KEY_SELECTED_CHANNEL_ID = "KEY_SELECTED_CHANNEL_ID"
    @JvmStatic
    val KEY_SELECTED_MEDICAL_CHANNEL_ID = "KEY_SELECTED_MEDICAL_CHANNEL_ID"
}
