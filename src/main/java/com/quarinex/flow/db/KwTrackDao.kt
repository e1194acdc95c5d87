package com.quarinex.flow.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import com.quarinex.flow.track.KwTrackModel

/**
 * Track events that could not be posted (track_table), kept until a later batch post succeeds.
 */
@Dao
interface KwTrackDao {

    @Insert
    fun insertAll(track: List<KwTrackModel>)

    @Delete
    fun deleteTracks(track: List<KwTrackModel>)

    @Query("SELECT * FROM track_table")
    fun queryAll(): List<KwTrackModel>
}
