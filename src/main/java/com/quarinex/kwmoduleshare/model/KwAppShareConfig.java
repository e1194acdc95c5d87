/*
 * Share settings held as plain getters and setters. Every field is null until set, so a missing
 * closeChannelList differs from an empty one. Closed channels are listed as string codes, and each
 * of the two named channels has its own tip field.
 */
package com.quarinex.kwmoduleshare.model;

import com.quarinex.component.proguard.IProguardKeeper;

import java.util.List;

/**
 * 应用分享配置：关闭的分享渠道及关闭时的提示
 */
public class KwAppShareConfig implements IProguardKeeper {
    private List<String> closeChannelList;
    private String closeWechatTip;
    private String closeWeworkTip;

    public List<String> getCloseChannelList() {
        return closeChannelList;
    }

    public void setCloseChannelList(List<String> closeChannelList) {
        this.closeChannelList = closeChannelList;
    }

    public String getCloseWechatTip() {
        return closeWechatTip;
    }

    public void setCloseWechatTip(String closeWechatTip) {
        this.closeWechatTip = closeWechatTip;
    }

    public String getCloseWeworkTip() {
        return closeWeworkTip;
    }

    public void setCloseWeworkTip(String closeWeworkTip) {
        this.closeWeworkTip = closeWeworkTip;
    }
}
