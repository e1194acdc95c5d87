/*
 * Exposes queryHomeCmsData under another name, returning its BaseModel list unchanged.
 */
package com.quarinex.kwmoduleopenness.viewmodel

internal suspend fun OpenHomeViewModel.queryHomeModuleModelsAsync(): List<BaseModel> =
    queryHomeCmsData()
