package com.quarinex.flow.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import com.quarinex.flow.exposure.KwExposureModel

/**
 * Exposure events that could not be posted (exposure_table), kept until a later batch post succeeds.
 */
@Dao
interface KwExposureDao {

    @Insert
    fun insertAll(exposures: List<KwExposureModel>)

    @Delete
    fun deleteExposures(exposures: List<KwExposureModel>)

    @Query("SELECT * FROM exposure_table")
    fun queryAll(): List<KwExposureModel>
}
