/*
 * Holds one promotion entry as a plain mutable bean, and is Serializable so an instance can be
 * written whole through Java object serialization. Each private field is read and written only
 * through its own getter and setter, with no checks, conversions or derived values. Fields never
 * set keep Java defaults: the strings and the gift list start as null, and the int fields start at
 * 0.
 */
package com.quarinex.kwmoduleopenness.model;

import com.quarinex.component.proguard.IProguardKeeper;
import com.quarinex.kwmoduleshare.model.rkmodel.PD_PM_Gift;

import java.io.Serializable;
import java.util.ArrayList;

public class OpennessPD_PromotionList implements Serializable, IProguardKeeper {
    private String pm_coupon;
    /**
     * Declared int, so any end time held here must fit in 32 bits, unlike the long arrival time in
     * the stock model.
     */
    private int pm_endtime;
    private String pm_info;
    private String pm_limitdesc;
    private String pm_ruletypedesc;
    private String pm_url;
    private int pm_ruletype;
    /**
     * The list reference is stored and returned as is, not copied, so changes made through
     * getPm_gift or to the list passed to setPm_gift show up in this object.
     */
    private ArrayList<PD_PM_Gift> pm_gift;
    private int promolefttimes;
    private String pm_ruleid;

    public int getPromolefttimes() {
        return promolefttimes;
    }

    public void setPromolefttimes(int promolefttimes) {
        this.promolefttimes = promolefttimes;
    }

    public void setPm_coupon(String pm_coupon) {
        this.pm_coupon = pm_coupon;
    }

    public String getPm_coupon() {
        return pm_coupon;
    }

    public void setPm_endtime(int pm_endtime) {
        this.pm_endtime = pm_endtime;
    }

    public int getPm_endtime() {
        return pm_endtime;
    }

    public void setPm_info(String pm_info) {
        this.pm_info = pm_info;
    }

    public String getPm_info() {
        return pm_info;
    }

    public void setPm_limitdesc(String pm_limitdesc) {
        this.pm_limitdesc = pm_limitdesc;
    }

    public String getPm_limitdesc() {
        return pm_limitdesc;
    }

    public void setPm_ruletypedesc(String pm_ruletypedesc) {
        this.pm_ruletypedesc = pm_ruletypedesc;
    }

    public String getPm_ruletypedesc() {
        return pm_ruletypedesc;
    }

    public void setPm_url(String pm_url) {
        this.pm_url = pm_url;
    }

    public String getPm_url() {
        return pm_url;
    }

    public int getPm_ruletype() {
        return pm_ruletype;
    }

    public void setPm_ruletype(int pm_ruletype) {
        this.pm_ruletype = pm_ruletype;
    }

    public ArrayList<PD_PM_Gift> getPm_gift() {
        return pm_gift;
    }

    public void setPm_gift(ArrayList<PD_PM_Gift> pm_gift) {
        this.pm_gift = pm_gift;
    }

    public String getPm_ruleid() {
        return pm_ruleid;
    }

    public void setPm_ruleid(String pm_ruleid) {
        this.pm_ruleid = pm_ruleid;
    }
}
