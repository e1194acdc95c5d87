/*
 * Reply carrying a result code, a message and the QR code string inside data.
 */
package com.lorlera.customapplication.modle.mine2.model

class RkMineCompanyWXResponse {
    var data: Content? = null
    var code = 0
    var msg: String? = null

    data class Content(var qr_code: String?)
}
