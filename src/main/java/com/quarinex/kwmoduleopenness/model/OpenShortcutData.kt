/*
 * Groups a home module model with a broadcast response; only the broadcast response must be passed
 * explicitly.
 */
package com.quarinex.kwmoduleopenness.model

data class OpenShortcutData(
        var moduleModel: OpenHomeModuleModel? = null,
        var homeBroadcastRespModel: OpenHomeBroadcastRespModel?
)
