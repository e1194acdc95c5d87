package com.lorlera.customapplication.ui.rkhy.model;

import com.lorlera.customapplication.base.BaseResponse;
import com.quarinex.component.proguard.IProguardKeeper;

import java.util.List;

/**
 * Response of the robots-by-site query: the group robots of the store and whether each is online.
 */
public class RKRobotAddIntoGroup extends BaseResponse implements IProguardKeeper {

    private List<RobotData> data;

    public List<RobotData> getData() {
        return data;
    }

    public void setData(List<RobotData> data) {
        this.data = data;
    }

    public static class RobotData implements IProguardKeeper {

        private boolean online;

        public boolean isOnline() {
            return online;
        }
    }
}
