/*
 * Starts the home-module query and the share-data query concurrently in the given scope, then
 * publishes both results together in one OpenHomeData on the view model. Each await is caught on
 * its own, so a failed query becomes null without discarding the other. Tab-style modules get some
 * function tabs removed before publishing, and moreCallback receives false once the data is set.
 */
package com.quarinex.kwmoduleopenness.viewmodel

import com.quarinex.kwmoduleopenness.OpenConstants
import com.quarinex.kwmoduleopenness.model.OpenHomeData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

class QueryHomeDataTask(
    private val viewModel: OpenHomeViewModel,
    private val moreCallback: ((Boolean) -> Unit)?
) {


    suspend fun run(coroutineScope: CoroutineScope) {
        val homeScreenTask = coroutineScope.async { viewModel.queryHomeModuleData() }
        val shareTask = coroutineScope.async { viewModel.queryHomeShareData() }
        val homeModules = try {
            homeScreenTask.await()
        } catch (ex: Exception) {
            null
        }
        val shareData = try {
            shareTask.await()
        } catch (ex: Exception) {
            null
        }

        // 模块样式为 7 时，去掉 tabType 为 3 和 4 的功能项
        homeModules?.forEach {
            if (it.moduleStyle == OpenConstants.HOME_MODULE_TAB) {
                // Replaces the function list with a filtered copy; a null list stays null.
                it.moduleFunctions = it.moduleFunctions?.filter {
                    it.tabType != OpenConstants.TAB_CHILD && it.tabType != OpenConstants.TAB_LOCAL
                }
            }
        }

        viewModel.homeModuleLiveData.value = OpenHomeData(
            homeModules,
            shareData,
            null
        )
        moreCallback?.invoke(false)
    }
}
