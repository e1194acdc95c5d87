/*
 * Maps a list index to that place's placeName; an out-of-range index throws.
 */
package com.lorlera.customapplication.modle.applymember.fragment

import com.lorlera.customapplication.modle.applymember.model.PlaceItem

internal class SceneNameFormatter(private val placeList: List<PlaceItem>) : Function1<Int, String> {
    override fun invoke(index: Int): String = placeList[index].placeName
}
