package com.lorlera.customapplication.ui.rkhy.model;

import com.lorlera.customapplication.base.BaseResponse;
import com.quarinex.component.proguard.IProguardKeeper;

import java.util.List;

/**
 * Response of the member-dynamics query: the latest behaviours of the consultant's members, shown
 * as a flipping ticker on the member pool card.
 */
public class RkhyMemberDynamicsModel extends BaseResponse implements IProguardKeeper {

    private DynamicsModel data;

    public DynamicsModel getData() {
        return data;
    }

    public void setData(DynamicsModel data) {
        this.data = data;
    }

    public static class DynamicsModel implements IProguardKeeper {

        private List<Dynamics> list;

        public List<Dynamics> getList() {
            return list;
        }

        public void setList(List<Dynamics> list) {
            this.list = list;
        }
    }

    /**
     * One behaviour: who, how long ago ("3分钟前") and what, the text may mark words with <h></h>.
     */
    public static class Dynamics implements IProguardKeeper {

        private String nickName;
        private String beforeTime;
        private String behaviorConent;

        public String getNickName() {
            return nickName;
        }

        public String getBeforeTime() {
            return beforeTime;
        }

        public String getBehaviorConent() {
            return behaviorConent;
        }
    }
}
