/*
 * Groups the generated outputs of one member application; each field starts null or empty until
 * filled.
 */
package com.lorlera.customapplication.modle.applymember.model

import android.graphics.Bitmap

class ApplyMemberPicsResult {
    /**
     * 生成的VIP二维码
     */
    var vipQr: Bitmap? = null
    /**
     * 生成VIP二维码的原始链接
     */
    var vipQrLink: String = ""
    /**
     * 工作牌的背景
     */
    var workQr: String = ""
}
