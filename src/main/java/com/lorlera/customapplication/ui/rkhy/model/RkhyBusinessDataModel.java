/*
 * Carries one BusinessData snapshot under the response's data field. BusinessData is a plain bean:
 * every getter returns its field as stored, with no parsing, formatting or null defaulting. Its
 * targets, actual values, rates and counts mix String and float types. A caller doing arithmetic
 * must itself parse the String ones, which are prodTarget, prodReal, allMemberNum, newCusNum,
 * newblackGoldNum and managePayAmount.
 */
package com.lorlera.customapplication.ui.rkhy.model;

import com.lorlera.customapplication.base.BaseResponse;
import com.quarinex.component.proguard.IProguardKeeper;

public class RkhyBusinessDataModel extends BaseResponse implements IProguardKeeper {


    private BusinessData data;


    public BusinessData getData() {
        return data;
    }

    public void setData(BusinessData data) {
        this.data = data;
    }

    public static class BusinessData implements IProguardKeeper{

        /**
         * prodTarget and prodReal are Strings while the related prodReach is a float, so comparing
         * target with real needs a parse that fails on empty or non-numeric text.
         */
        private String prodTarget;
        private String prodReal;

        /**
         * A float field that is never set reads as 0, which looks the same as a real zero.
         */
        private float prodReach;
        private float conTarget;
        private float conReach;
        private float actMemberRate;
        private float consMemberRate;
        private float newCusRate;

        /**
         * 会员总数
         */
        private String allMemberNum;
        /**
         * Like the other String counts, this is null if it is never set.
         */
        private String newCusNum;
        private String newblackGoldNum;
        /**
         * conReal is a float like conTarget and conReach, whereas prodReal on the production side
         * is a String.
         */
        private float conReal;


        /**
         * Kept as text with no numeric handling in this class.
         */
        private String managePayAmount;


        public String getManagePayAmount() {
            return managePayAmount;
        }

        public void setManagePayAmount(String managePayAmount) {
            this.managePayAmount = managePayAmount;
        }

        public String getProdTarget() {
            return prodTarget;
        }

        public void setProdTarget(String prodTarget) {
            this.prodTarget = prodTarget;
        }

        public String getProdReal() {
            return prodReal;
        }

        public void setProdReal(String prodReal) {
            this.prodReal = prodReal;
        }

        public float getProdReach() {
            return prodReach;
        }

        public void setProdReach(float prodReach) {
            this.prodReach = prodReach;
        }

        public float getConTarget() {
            return conTarget;
        }

        public void setConTarget(float conTarget) {
            this.conTarget = conTarget;
        }

        public float getConReach() {
            return conReach;
        }

        public void setConReach(float conReach) {
            this.conReach = conReach;
        }

        public String getAllMemberNum() {
            return allMemberNum;
        }

        public void setAllMemberNum(String allMemberNum) {
            this.allMemberNum = allMemberNum;
        }

        public String getNewCusNum() {
            return newCusNum;
        }

        public void setNewCusNum(String newCusNum) {
            this.newCusNum = newCusNum;
        }

        public String getNewblackGoldNum() {
            return newblackGoldNum;
        }

        public void setNewblackGoldNum(String newblackGoldNum) {
            this.newblackGoldNum = newblackGoldNum;
        }

        public float getActMemberRate() {
            return actMemberRate;
        }

        public void setActMemberRate(float actMemberRate) {
            this.actMemberRate = actMemberRate;
        }

        public float getConsMemberRate() {
            return consMemberRate;
        }

        public void setConsMemberRate(float consMemberRate) {
            this.consMemberRate = consMemberRate;
        }

        public float getNewCusRate() {
            return newCusRate;
        }

        public void setNewCusRate(float newCusRate) {
            this.newCusRate = newCusRate;
        }

        public float getConReal() {
            return conReal;
        }

        public void setConReal(float conReal) {
            this.conReal = conReal;
        }
    }
}
