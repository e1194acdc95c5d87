/*
 * Wraps a response that carries a profile id and a list of BabyInfo child profiles.
 */
package com.example.kwmodulesearch.model;

import com.quarinex.component.base.RespModel;
import com.quarinex.component.proguard.IProguardKeeper;

import java.util.ArrayList;
import java.util.List;

public class BabyRespModel extends RespModel implements IProguardKeeper {

    private BabyEntity data;


    public BabyEntity getData() {
        return data;
    }

    public void setData(BabyEntity data) {
        this.data = data;
    }

    public static class BabyEntity implements IProguardKeeper {

        private String bid;
        private List<BabyInfo> babyInfo;

        public String getBid() {
            return bid;
        }

        public void setBid(String bid) {
            this.bid = bid;
        }

        public List<BabyInfo> getBabyInfo() {
            // A missing list comes back as a new empty list on each call, so items added to it are
            // not stored in the entity.
            return babyInfo == null ? new ArrayList<BabyInfo>() : babyInfo;
        }

        public void setBabyInfo(List<BabyInfo> babyInfo) {
            this.babyInfo = babyInfo;
        }


    }
}
