/*
 * Serializable group-buy data for an open-platform product: bought and current people counts,
 * current price, stock and rule id as ints, plus a list of open groups. Each open group holds only
 * a remaining count. The getters hand back the stored values as they are, with no checks between
 * count, stock and remaining numbers.
 */
package com.quarinex.kwmoduleopenness.model;

import com.quarinex.component.proguard.IProguardKeeper;

import java.io.Serializable;
import java.util.List;

/**
 * @describe 团购信息
 */


public class OpennessPD_GroupbuyInfo implements IProguardKeeper, Serializable {

    private int buy_num;
    private int currpeoplenum;
    private int currprice;
    private int rulestock;
    private int ruleid;
    /**
     * Java serialization of this object succeeds only if the list implementation is Serializable;
     * OpenInfoBean is Serializable itself. getOpeninfo returns this same list, not a copy, and a
     * list that was never set stays null instead of becoming empty.
     */
    private List<OpenInfoBean> openinfo;

    public int getRulestock() {
        return rulestock;
    }

    public void setRulestock(int rulestock) {
        this.rulestock = rulestock;
    }

    public int getBuy_num() {
        return buy_num;
    }

    public void setBuy_num(int buy_num) {
        this.buy_num = buy_num;
    }

    public List<OpenInfoBean> getOpeninfo() {
        return openinfo;
    }

    public void setOpeninfo(List<OpenInfoBean> openinfo) {
        this.openinfo = openinfo;
    }

    public int getRuleid() {
        return ruleid;
    }

    public void setRuleid(int ruleid) {
        this.ruleid = ruleid;
    }

    public int getCurrpeoplenum() {
        return currpeoplenum;
    }

    public void setCurrpeoplenum(int currpeoplenum) {
        this.currpeoplenum = currpeoplenum;
    }

    public int getCurrprice() {
        return currprice;
    }

    public void setCurrprice(int currprice) {
        this.currprice = currprice;
    }

    /**
     * Static nested class, so it holds no link to an enclosing group-buy object and can be built
     * and serialized on its own.
     */
    public static class OpenInfoBean implements IProguardKeeper, Serializable {
        private int remainnum;

        public int getRemainnum() {
            return remainnum;
        }

        public void setRemainnum(int remainnum) {
            this.remainnum = remainnum;
        }
    }
}
