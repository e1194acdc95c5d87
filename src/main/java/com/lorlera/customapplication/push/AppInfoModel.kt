/*
 * Mutable holder of four push fields, all with default values.
 */
package com.lorlera.customapplication.push

class AppInfoModel {
    var isShaking: Int = 0
    var sound: String? = null
    var busType: String? = null
    var speakContent: String? = null
}
