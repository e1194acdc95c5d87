/*
 * Decides whether a share scene may be shown, using scene lists read from preferences through the
 * app context. Any exception yields false.
 */
package com.quarinex.component.share

import com.quarinex.component.internal.KWInternal
import com.quarinex.component.util.PreferencesUtil

/**
 * @Description：分享场景工具
 */
object ShareSceneUtil {

    /**
     * 是否允许开启该分享场景
     */
    fun isSceneEnable(scene: ShareScene?, originLink: String? = null): Boolean =
        try {
            //限时达特价分享ignore是否是h5都可以分享
            if (scene == ShareScene.SCENE_LIMIT_SHARE_H5) {
                true
            } else {
                val isUserBlackSite =
                    if (scene == ShareScene.SCENE_H5) isSceneH5Enable(originLink) else false
                // A null scene is looked up as "". For SCENE_H5, a link containing any entry from
                // the H5 list gives false even when "h5" is enabled.
                PreferencesUtil.getShareSceneList(KWInternal.getInstance().appProxy.kwGetContext())
                    .contains(scene?.scene ?: "") && !isUserBlackSite
            }
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }


    /**
     * 链接是否包含h5场景名单中的任一项
     */
    private fun isSceneH5Enable(h5Url: String?): Boolean {
        return try {
            PreferencesUtil.getShareSceneH5List(KWInternal.getInstance().appProxy.kwGetContext())
                ?.any {
                    // A null URL matches nothing, and a null list also gives false.
                    h5Url?.contains(it) ?: false
                } ?: false
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
}
