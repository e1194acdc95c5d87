/*
 * Request body for creating a work-chat QR code. Type, scene, both welcome flags and app_code are
 * fixed. Callers set emp_id and channel_id, and may add an expiry, ext and welcome messages.
 */
package com.lorlera.customapplication.modle.applymember.service.body

class WorkChatQrRequestBody {
    val type = 1

    val scene = 2

    var emp_id = ""

    var channel_id = ""

    var expires_in: Int? = null

    var ext: String? = null

    val create_welcome = true

    val update_welcome = true

    val app_code = "rkhy"

    var welcomes: List<WelcomeBody>? = null

    class WelcomeBody {
        var type = 1

        var content: WelcomeContentBody? = null
    }

    class WelcomeContentBody {
        var content: String? = null

        var pic_url: String? = null
    }
}
