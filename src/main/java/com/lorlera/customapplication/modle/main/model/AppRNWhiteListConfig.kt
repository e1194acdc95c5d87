/*
 * Wraps the whitelist payload in a BaseResponse, with data null when absent.
 */
package com.lorlera.customapplication.modle.main.model

import com.lorlera.customapplication.base.BaseResponse

class AppRNWhiteListConfig : BaseResponse() {
    var data: AppRNWhiteListConfigData? = null
}
