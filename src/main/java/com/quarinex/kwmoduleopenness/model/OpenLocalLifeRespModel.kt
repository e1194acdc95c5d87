/*
 * Response holder pairing a nullable error code string with a nullable OpenLocalLifeContentModel
 * body.
 */
package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.proguard.IProguardKeeper

class OpenLocalLifeRespModel(
        var errorCode: String? = null, var content: OpenLocalLifeContentModel? = null
) : IProguardKeeper
