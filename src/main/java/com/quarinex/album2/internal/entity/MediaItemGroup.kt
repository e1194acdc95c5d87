package com.quarinex.album2.internal.entity

/** The picked media of one day: createDate is the day, modifyDate the date the user gave it. */
class MediaItemGroup(
    val createDate: String,
    var modifyDate: String,
    var itemList: MutableList<MediaItem>
)
