/*
 * Request body that sends only the config_id of the work-chat QR code to delete.
 */
package com.lorlera.customapplication.modle.applymember.service.body

class WorkChatDelRequestBody {
    var config_id = ""
}
