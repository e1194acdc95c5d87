/*
 * Wraps a store list response as a numeric code, a message and a nullable list of store-code
 * entries.
 */
package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.proguard.IProguardKeeper

data class OpenStoreListRespModel(var code: Int? = null,
                                  var message: String? = null,
                                  var data: List<OpenStoreListModel>? = null) : IProguardKeeper
