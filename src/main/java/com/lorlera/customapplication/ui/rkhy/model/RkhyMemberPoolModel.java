/*
 * Holds one MemberPool of member counts under the response's data field. All eight values are
 * Strings returned exactly as stored, with no parsing or defaulting. A field that is never set
 * reads as null, and callers must convert the text to numbers themselves.
 */
package com.lorlera.customapplication.ui.rkhy.model;

import com.lorlera.customapplication.base.BaseResponse;
import com.quarinex.component.proguard.IProguardKeeper;

public class RkhyMemberPoolModel extends BaseResponse implements IProguardKeeper {

    private MemberPool data;


    public MemberPool getData() {
        return data;
    }

    public void setData(MemberPool data) {
        this.data = data;
    }

    public static class MemberPool implements IProguardKeeper{

        /**
         * Counts are stored as Strings, so a value such as "" can be set here and will then fail
         * Integer.parseInt.
         */
        private String fans;

        /**
         * Here deepManager is a String count, unlike the int isFdeepManager flag on the
         * chance-pool Pool.
         */
        private String deepManager;

        private String managerMember;

        private String pregnant;

        private String monthMember;

        private String onLineMember;

        private String recruitMember;

        private String bgMemNum;

        public String getFans() {
            return fans;
        }

        public void setFans(String fans) {
            this.fans = fans;
        }

        public String getDeepManager() {
            return deepManager;
        }

        public void setDeepManager(String deepManager) {
            this.deepManager = deepManager;
        }

        public String getManagerMember() {
            return managerMember;
        }

        public void setManagerMember(String managerMember) {
            this.managerMember = managerMember;
        }

        public String getMonthMember() {
            return monthMember;
        }

        public void setMonthMember(String monthMember) {
            this.monthMember = monthMember;
        }

        public String getOnLineMember() {
            return onLineMember;
        }

        public void setOnLineMember(String onLineMember) {
            this.onLineMember = onLineMember;
        }

        public String getPregnant() {
            return pregnant;
        }

        public void setPregnant(String pregnant) {
            this.pregnant = pregnant;
        }

        public String getRecruitMember() {
            return recruitMember;
        }

        public void setRecruitMember(String recruitMember) {
            this.recruitMember = recruitMember;
        }

        public String getBgMemNum() {
            return bgMemNum;
        }

        public void setBgMemNum(String bgMemNum) {
            this.bgMemNum = bgMemNum;
        }
    }
}
