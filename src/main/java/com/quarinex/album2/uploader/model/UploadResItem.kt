/*
 * Mutable result record for one uploaded file, holding a progress percent, file and cover URLs, an
 * identifier, a state code and a duration.
 */
package com.quarinex.album2.uploader.model

import com.quarinex.component.proguard.IProguardKeeper

class UploadResItem : IProguardKeeper {
    var percent = 0f
    var fileUrl: String? = null
    var coverUrl: String? = null
    var identifier: String? = null
    var uploadState: Int? = 0
    var duration: Long = 0

    override fun toString(): String {
        return "UploadResItem(percent=$percent, fileUrl=$fileUrl, coverUrl=$coverUrl, identifier=$identifier, uploadState=$uploadState, duration=$duration)"
    }

}
