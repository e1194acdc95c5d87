/*
 * Groups the item type codes for assembled card entries with small holder classes, one per entry
 * kind, each implementing IAssembleModel. Each holder's getType returns one of these static codes,
 * and RKManageNoticeModel's Content returns TYPE_MANAGE_NOTICE from here, which ties entries
 * across these model files to one set of codes. The holders only store what callers set and
 * compute or check nothing.
 */
package com.lorlera.customapplication.ui.card.model;

import com.lorlera.customapplication.ui.customlisttogether.IAssembleModel;
import com.lorlera.customapplication.ui.customlisttogether.model.RKHomeMenuModel;
import com.lorlera.customapplication.ui.rkhy.model.RkhyMbrPoolModel;
import com.lorlera.customapplication.ui.rkhy.model.RkhyMemberDynamicsModel;

import java.util.List;

public class RKAssembleCardModel {
    /**
     * Each code is returned by one getType implementation: 11 by CommonApplication, 10 by
     * MemberPool, 9 by SoulWord, 12 by Advertising, 14 by UserTask, and 8 by RKManageNoticeModel's
     * Content.
     */
    public static int TYPE_COMMON_APPLICATION = 11;
    public static int TYPE_MEMBER_POOL = 10;
    public static int TYPE_SOUL_WORDS = 9;
    public static int TYPE_MANAGE_NOTICE = 8;
    public static int TYPE_ADVERTISING = 12;
    public static int TYPE_CARD_LINE = 13;
    public static int TYPE_CARD = 14;


    /**
     * Carries a list of home menu items and a refresh flag, which stay null and false until their
     * setters are called.
     */
    public static class CommonApplication implements IAssembleModel {
        private List<RKHomeMenuModel.Item> items;
        private boolean isRefresh;

        @Override
        public int getType() {
            return TYPE_COMMON_APPLICATION;
        }

        public boolean isRefresh() {
            return isRefresh;
        }

        public void setRefresh(boolean refresh) {
            isRefresh = refresh;
        }

        public List<RKHomeMenuModel.Item> getItems() {
            return items;
        }

        public void setItems(List<RKHomeMenuModel.Item> items) {
            this.items = items;
        }

    }

    /**
     * Holds three pieces: pool data, member dynamics, and a member configuration list typed from
     * RKSoulWordModel. Each has its own setter, so any one can be null while the others are
     * present.
     */
    public static class MemberPool implements IAssembleModel{
        private RkhyMbrPoolModel.Data mbrPool;
        private RkhyMemberDynamicsModel.DynamicsModel dynamicsModel;
        private List<RKSoulWordModel.Member> memberConfig;

        public List<RKSoulWordModel.Member> getMemberConfig() {
            return memberConfig;
        }

        public void setMemberConfig(List<RKSoulWordModel.Member> memberConfig) {
            this.memberConfig = memberConfig;
        }

        @Override
        public int getType() {
            return TYPE_MEMBER_POOL;
        }

        public RkhyMbrPoolModel.Data getMbrPool() {
            return mbrPool;
        }

        public void setMbrPool(RkhyMbrPoolModel.Data mbrPool) {
            this.mbrPool = mbrPool;
        }

        public RkhyMemberDynamicsModel.DynamicsModel getDynamicsModel() {
            return dynamicsModel;
        }

        public void setDynamicsModel(RkhyMemberDynamicsModel.DynamicsModel dynamicsModel) {
            this.dynamicsModel = dynamicsModel;
        }
    }

    public static class SoulWord implements IAssembleModel{

        private RKSoulWordModel soulWord;

        /**
         * Starts at -1, which no list index can equal, until setSoulWordPosition stores a
         * position.
         */
        private int soulWordPosition = -1;

        @Override
        public int getType() {
            return TYPE_SOUL_WORDS;
        }

        public RKSoulWordModel getSoulWord() {
            return soulWord;
        }

        public void setSoulWord(RKSoulWordModel soulWord) {
            this.soulWord = soulWord;
        }

        public int getSoulWordPosition() {
            return soulWordPosition;
        }

        public void setSoulWordPosition(int soulWordPosition) {
            this.soulWordPosition = soulWordPosition;
        }
    }

    /**
     * Same shape as CommonApplication, but the list holds RKSoulWordModel banners and getType
     * reports the advertising code.
     */
    public static class Advertising implements IAssembleModel{
        private List<RKSoulWordModel.Banner> banners;
        private boolean isRefresh;

        public boolean isRefresh() {
            return isRefresh;
        }

        public void setRefresh(boolean refresh) {
            isRefresh = refresh;
        }

        public List<RKSoulWordModel.Banner> getBanners() {
            return banners;
        }

        public void setBanners(List<RKSoulWordModel.Banner> banners) {
            this.banners = banners;
        }

        @Override
        public int getType() {
            return TYPE_ADVERTISING;
        }
    }

    /**
     * Holds only a refresh flag and reports TYPE_CARD as its type.
     */
    public static class UserTask implements IAssembleModel{
        private boolean isRefresh;

        @Override
        public int getType() {
            return TYPE_CARD;
        }

        public boolean isRefresh() {
            return isRefresh;
        }

        public void setRefresh(boolean refresh) {
            isRefresh = refresh;
        }
    }
}
