/*
 * Keeps the generic nullable-list type of OpenShareDataModel for Gson deserialization.
 */
package com.quarinex.kwmoduleopenness.viewmodel

import com.google.gson.reflect.TypeToken
import com.quarinex.kwmoduleopenness.model.OpenShareDataModel

class OpenShareDataListType internal constructor(): TypeToken<List<OpenShareDataModel?>?>()
