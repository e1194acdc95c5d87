/*
 * Wraps a nullable, mutable list of module models, null by default.
 */
package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.proguard.IProguardKeeper

data class OpenHomeContentModel(
        /** 模块列表 **/
        var moduleList: MutableList<OpenHomeModuleModel>? = null
) : IProguardKeeper
