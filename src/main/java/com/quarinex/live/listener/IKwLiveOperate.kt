package com.quarinex.live.listener

/**
 * Actions of the live room's bottom bar and its "more" panel.
 */
interface IKwLiveOperate {
    fun kwShowLoadingProgress()
    fun kwHideLoadingProgress()
    fun kwSendMsg()
    fun kwOpenItemList()
    fun kwOpenActivityList()
    fun kwOpenNotice()
    fun kwCloseNotice()
    fun kwNotice()
    fun kwMore()
    fun kwBeauty()
    fun kwBeauty(beautyLevel: Int, whiteningLevel: Int, ruddyLevel: Int)
    fun kwSwitchCamera()
    fun kwForbiddenManagement()
    fun kwCloseLive()
    fun kwBack()
    fun kwShare()
}
