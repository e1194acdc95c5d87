/*
 * Event that holds only the int tag passed to KidEvent.
 */
package com.quarinex.kidim.ui.event;

import com.quarinex.component.eventbus.KidEvent;

/**
 * 关闭提醒开启详情页面
 */
public class KWIMClosePushSettingNoticeEvent extends KidEvent {
    public KWIMClosePushSettingNoticeEvent(int tag) {
        super(tag);
    }
}
