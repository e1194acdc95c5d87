/*
 * Maps a list index to that item's lev3Name; an out-of-range index throws.
 */
package com.lorlera.customapplication.modle.applymember.fragment

import com.lorlera.customapplication.modle.applymember.model.PlaceByCoorItem

internal class ChannelNameFormatter(private val list: List<PlaceByCoorItem>) : Function1<Int, String> {
    override fun invoke(index: Int): String = list[index].lev3Name
}
