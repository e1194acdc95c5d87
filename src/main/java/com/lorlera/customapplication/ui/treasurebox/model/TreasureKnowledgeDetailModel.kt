/*
 * Describes the response for one knowledge case: a nullable Content holding the case's text, main
 * picture, media type, study, exam and evaluation states, and a mutable list of Media items, each
 * an orientation and a link.
 */
package com.lorlera.customapplication.ui.treasurebox.model

import com.lorlera.customapplication.base.BaseResponse
import com.quarinex.component.proguard.IProguardKeeper

data class TreasureKnowledgeDetailModel(var content: Content?) : BaseResponse(),
    IProguardKeeper {
    data class Content(
        var caseId: String?,
        var caseName: String?,
        var caseDesc: String?,
        var caseMainPic: String?,
        var examFlag: Int,
        var caseMediaType: String?,
        var caseMediaList: MutableList<Media>?,
        var studyStatus: String?,
        var examStatus: Int,
        var evalFlag: String?
    ) : IProguardKeeper

    data class Media(var mediaOrientation: String?, var mediaLink: String?) : IProguardKeeper
}
