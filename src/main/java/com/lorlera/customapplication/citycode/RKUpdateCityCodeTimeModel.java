/*
 * Response model wrapping one Result that carries a last-update time as a long. A missing Result
 * stays null, and a missing time reads as 0.
 */
package com.lorlera.customapplication.citycode;

import com.quarinex.component.proguard.IProguardKeeper;

public class RKUpdateCityCodeTimeModel implements IProguardKeeper {

    private Result Result;

    /**
     * The field has the same name as the nested type, so the type is written out in full here.
     */
    public RKUpdateCityCodeTimeModel.Result getResult() {
        return Result;
    }

    public void setResult(RKUpdateCityCodeTimeModel.Result Result) {
        this.Result = Result;
    }

    public static class Result implements IProguardKeeper {

        private long LastUdpateTime;

        public long getLastUdpateTime() {
            return LastUdpateTime;
        }

        public void setLastUdpateTime(long LastUdpateTime) {
            this.LastUdpateTime = LastUdpateTime;
        }
    }
}
