/*
 * Groups server contents under a name, totalling their audio seconds and file counts.
 */
package com.quarinex.model

class LivePlayAdapterModel(val name: String, val list: List<ServerConfigContent>) {
    val totalTime: Int get() = list.sumBy { it.audioTime }
    fun getTotalFileCount() = list.sumBy { it.audioList?.size ?: 0 }
}
