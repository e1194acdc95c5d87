/*
 * Room database exposing the DAOs for track and exposure events.
 */
package com.quarinex.flow.db

import androidx.room.RoomDatabase

abstract class KwTrackDatabase : RoomDatabase() {

    abstract fun trackDao(): KwTrackDao

    abstract fun exposureDao(): KwExposureDao

}
