/*
 * Holds the share-earn-money payload: the rule-agreement text and a nested
 * OpennessShareEarnReminDes reminder configuration, both read and written through plain getters
 * and setters.
 */
package com.quarinex.kwmoduleopenness.model;

import com.quarinex.component.proguard.IProguardKeeper;

public class OpennessShareEarnMoneyData implements IProguardKeeper {
    private String agreeRule; //已阅读分享赚钱规则

    public String getAgreeRule() {
        return agreeRule;
    }

    public void setAgreeRule(String agreeRule) {
        this.agreeRule = agreeRule;
    }

    public OpennessShareEarnReminDes getRemindDes() {
        return remindDes;
    }

    public void setRemindDes(OpennessShareEarnReminDes remindDes) {
        this.remindDes = remindDes;
    }

    private OpennessShareEarnReminDes remindDes; //提醒配置

}
