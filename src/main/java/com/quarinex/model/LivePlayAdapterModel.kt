package com.quarinex.model

class LivePlayAdapterModel(val name: String, val list: List<ServerConfigContent>) {
    /**
     * The sum over all contents of each content's audio seconds.
     */
    fun getTotalTime() = list.sumBy { it.getAudioTime() }
    fun getTotalFileCount() = list.sumBy { it.audioList?.size ?: 0 }
}
