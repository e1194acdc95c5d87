/*
 * Pairs code and message with an optional OpenHomeListModel payload, using message where
 * OpenHomeListInfoRespModel uses msg.
 */
package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.proguard.IProguardKeeper

data class OpenHomeListRespModel(
    var code: String?=null,
    var message: String?=null,
    var data: OpenHomeListModel?= null
):IProguardKeeper
