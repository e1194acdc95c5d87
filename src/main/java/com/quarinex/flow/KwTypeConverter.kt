package com.quarinex.flow

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Stores the events' parameter maps (page, position, source params, cpm) as JSON text columns.
 */
class KwTypeConverter {

    private val gson = Gson()

    @TypeConverter
    fun map2String(map: Map<String, String>?): String? = map?.let { gson.toJson(it) }

    @TypeConverter
    fun string2Map(json: String?): Map<String, String>? =
        json?.let { gson.fromJson<Map<String, String>>(it, object : TypeToken<Map<String, String>>() {}.type) }
}
