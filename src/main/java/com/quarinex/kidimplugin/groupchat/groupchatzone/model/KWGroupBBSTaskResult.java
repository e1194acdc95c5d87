/*
 * Serializable holder for two string values, exp and integral, with public fields and matching
 * getters and setters.
 */
package com.quarinex.kidimplugin.groupchat.groupchatzone.model;

import java.io.Serializable;

public class KWGroupBBSTaskResult implements Serializable {
    public String exp;
    public String integral;

    public String getExp() {
        return exp;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }
}
