/*
 * Holds one push message's fields behind getters and setters, with nothing validated or defaulted
 * here. The text fields are what the notification shows or speaks. jumpUrl and jumpType describe
 * what a tap opens, taskCode identifies the push task, and channel records the route the message
 * came by.
 */
package com.quarinex.kidpush.model;

import com.quarinex.kidsocket.core.model.ISocketResponseMessage;

/**
 * A push message: what the notification shows and where a tap leads. Arrives over the push socket
 * (busType "PU") or a vendor channel, and travels to the tap as JSON.
 */
public class KidPushResponse implements ISocketResponseMessage {

    private String ticker;// 状态栏提示
    private String title;// 标题
    private String pushContent;// 内容
    private String speakContent;// 播报内容
    private String jumpUrl;// 点击后打开的链接
    private String jumpType;
    private String taskCode;// 推送任务编号
    private String notifyId;
    private String largeIconUrl;
    /**
     * A String rather than a boolean, so callers compare it with "1" instead of testing a flag.
     */
    private String isShaking;// "1" 震动
    private String sound;
    private String appInfo;
    /**
     * An int, so a message without a channel reads as 0.
     */
    private int channel;// 送达的通道，见 KWThirdTokenType / ChannelType

    public String getTicker() {
        return ticker;
    }

    public void setTicker(String ticker) {
        this.ticker = ticker;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPushContent() {
        return pushContent;
    }

    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    public String getSpeakContent() {
        return speakContent;
    }

    public void setSpeakContent(String speakContent) {
        this.speakContent = speakContent;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getJumpType() {
        return jumpType;
    }

    public void setJumpType(String jumpType) {
        this.jumpType = jumpType;
    }

    public String getTaskCode() {
        return taskCode;
    }

    public void setTaskCode(String taskCode) {
        this.taskCode = taskCode;
    }

    public String getNotifyId() {
        return notifyId;
    }

    public void setNotifyId(String notifyId) {
        this.notifyId = notifyId;
    }

    public String getLargeIconUrl() {
        return largeIconUrl;
    }

    public void setLargeIconUrl(String largeIconUrl) {
        this.largeIconUrl = largeIconUrl;
    }

    public String getIsShaking() {
        return isShaking;
    }

    public void setIsShaking(String isShaking) {
        this.isShaking = isShaking;
    }

    public String getSound() {
        return sound;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public String getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(String appInfo) {
        this.appInfo = appInfo;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }
}
