/*
 * Handles a scene picked by index: it writes the place's name into the scene label and builds an
 * ApplyChannel from that place's code and the enclosing item's lev3Code. It stores the channel as
 * the fragment's current one, then requests rights for the place code.
 */
package com.lorlera.customapplication.modle.applymember.fragment

import android.widget.TextView
import com.lorlera.customapplication.R
import com.lorlera.customapplication.modle.applymember.model.ApplyChannel
import com.lorlera.customapplication.modle.applymember.model.PlaceByCoorItem
import com.lorlera.customapplication.modle.applymember.model.PlaceItem
import com.lorlera.customapplication.modle.applymember.util.ApplyMemberUtil

internal class SceneSelectionHandler(
        private val fragment: ApplyMemberFragment,
        private val placeList: List<PlaceItem>,
        private val item: PlaceByCoorItem) : Function1<Int, Unit> {

    override fun invoke(index: Int) {
        fragment.requireView().findViewById<TextView>(R.id.tv_scene_value).text = placeList[index].placeName
        val placeCode = placeList[index].placeCode
        val channel = ApplyChannel(
                channelId = placeCode,
                pub_p = ApplyMemberUtil.placeCode2Pub(item.lev3Code),
                level3Code = item.lev3Code
        )
        fragment.curApplyChannel = channel
        fragment.requestRightList(placeCode) { fragment.requestChannel(channel, false) }
    }

}
