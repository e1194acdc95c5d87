/*
 * Sends page-view and click statistics through KWInternal's module tracker. Each report needs a
 * non-empty tracker type from ChatManager's chat params. Every incoming standard id must also map
 * through the tracker table that KWConfigManager holds. If any check fails, the method returns
 * without reporting.
 */
package com.quarinex.kidim.base.bridge.kidlib;

import android.text.TextUtils;

import com.quarinex.component.internal.KWInternal;
import com.quarinex.kidim.base.config.KWConfigManager;
import com.quarinex.kidim.chat.ChatManager;

import java.util.HashMap;
import java.util.Map;

public class KWIMStatisTracker {

    /**
     * pageParam is passed to the tracker unchanged and may be null.
     */
    public static void kwimResume(String pageId, Map<String, String> pageParam) {

        if (TextUtils.isEmpty(pageId)) {
            return;
        }

        if (ChatManager.getInstance().getChatParams() == null) {
            return;
        }

        String bizType = ChatManager.getInstance().getChatParams().getTrackerType();
        if (TextUtils.isEmpty(bizType)) {
            return;
        }

        // An id that is not in the config table maps to null, so the page view is dropped.
        pageId = kwimConvertTrackerId(pageId);
        if (TextUtils.isEmpty(pageId)) {
            return;
        }

        kwimReportPageResume(bizType, pageId, pageParam);
    }

    /**
     * < 点击事件 >
     *
     * @param positionId positionId
     * @param pageId     pageId
     * @param infoTitle  信息标题
     */
    public static void kwimClickInfo(String positionId, String pageId, String infoTitle) {
        // A single value is wrapped in a new map under the key "infotitle" before the shared click
        // path runs.
        Map<String, String> positionParam = new HashMap<>();
        positionParam.put("infotitle", infoTitle);
        kwimClick(positionId, pageId, positionParam);
    }

    /**
     * < 点击事件 >
     *
     * @param positionId positionId
     * @param pageId     pageId
     * @param skuId      商品id
     */
    public static void kwimClickSku(String positionId, String pageId, String skuId) {
        // Same as above, but the value is stored under "skuid".
        Map<String, String> positionParam = new HashMap<>();
        positionParam.put("skuid", skuId);
        kwimClick(positionId, pageId, positionParam);
    }

    /**
     * < 点击事件 >
     *
     * @param positionId    positionId
     * @param pageId        pageId
     * @param positionParam positionParam
     */
    public static void kwimClick(String positionId, String pageId, Map<String, String> positionParam) {
        if (TextUtils.isEmpty(positionId)) {
            return;
        }

        if (TextUtils.isEmpty(pageId)) {
            return;
        }

        if (ChatManager.getInstance().getChatParams() == null) {
            return;
        }

        String bizType = ChatManager.getInstance().getChatParams().getTrackerType();
        if (TextUtils.isEmpty(bizType)) {
            return;
        }

        // Both ids must map. If either is missing from the table, the click is not reported.
        String positionName = kwimConvertTrackerId(positionId);
        String pageName = kwimConvertTrackerId(pageId);

        if (TextUtils.isEmpty(positionName)) {
            return;
        }

        if (TextUtils.isEmpty(pageName)) {
            return;
        }

        kwimReportEventClick(bizType, positionName, pageName, positionParam);
    }

    /**
     * < 埋点统一转化 >
     *
     * @param standard standard
     * @return String
     */
    private static String kwimConvertTrackerId(String standard) {
        // The table is read from KWConfigManager on every call. A key that is present but maps to
        // null also returns null, so callers drop it.
        Map<String, String> localMap = KWConfigManager.kwGetTrackConfig();
        if (localMap != null && localMap.containsKey(standard)) {
            return localMap.get(standard);
        }

        return null;
    }

    /**
     * < 上报pv >
     *
     * @param bizType   bizType
     * @param pageId    pageId
     * @param pageParam pageParam
     */
    public static void kwimReportPageResume(String bizType, String pageId, Map<String, String> pageParam) {
        // When called directly, the ids go out exactly as given, skipping the table mapping and
        // the tracker-type check of kwimResume.
        KWInternal.getInstance().getModuleTracker()
                .beginTracker()
                .setBizType(bizType)
                .setPageId(pageId)
                .setPageParam(pageParam)
                .postPageEvent();
    }

    /**
     * < 上报click >
     *
     * @param bizType       bizType
     * @param pageId        pageId
     * @param positionId    positionId
     * @param positionParam positionParam
     */
    public static void kwimReportEventClick(String bizType, String pageId, String positionId, Map<String, String> positionParam) {
        // The block id carries the position, and postClickEvent sends the built click event.
        KWInternal.getInstance().getModuleTracker()
                .beginTracker()
                .setBizType(bizType)
                .setPageId(pageId)
                .setBlockId(positionId)
                .setPositionParam(positionParam)
                .postClickEvent();
    }
}
