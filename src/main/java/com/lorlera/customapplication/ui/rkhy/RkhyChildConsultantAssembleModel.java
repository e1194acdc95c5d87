/*
 * Groups the row models that RkhyChildConsultantAdapter stores, and each one tags itself with a
 * fixed ModelType constant through getModelType. The constants double as view types and as
 * SparseArray keys in the adapter, so their numeric order sets the row order: head (1), member
 * pool (4), dynamics (5), member-pool bottom (6), tools title (8), tools (9), chance-pool title
 * (101), chance pool (102). Five classes hold data behind plain getters and setters. The two title
 * models and the bottom model carry no data and only mark where a fixed row goes.
 */
package com.lorlera.customapplication.ui.rkhy;

import com.lorlera.customapplication.modle.rkhy.model.RkhyMenuResponse;
import com.lorlera.customapplication.ui.rkhy.model.RKChancePoolTabModel;
import com.lorlera.customapplication.ui.rkhy.model.RkhyMemberDynamicsModel;
import com.lorlera.customapplication.ui.rkhy.model.RkhyMemberPoolModel;

import java.util.List;

/**
 * 实体类组合模型
 */
public class RkhyChildConsultantAssembleModel {
    /**
     * The adapter never calls this; the key passed to setData picks the holder, so using this
     * value as that key keeps the model and its holder matched.
     */
    public interface IChildConsultantModel {
        int getModelType();
    }

    /**
     * Values must stay distinct, because two models with the same key overwrite each other in the
     * adapter; changing a value also moves that row, since rows follow ascending key order.
     */
    public interface ModelType {
        //首页头部工具栏类型
        int headType = 1;

        //重客会员池
        int memberPoolType = 4;

        //重客会员动态
        int dynamicsModelType = 5;

        //重客会员池底部
        int memberPoolBottomType = 6;

        //重客工具栏标题
        int toolsPoolTitle = 8;

        //重客工具栏
        int toolsPoolType = 9;

        //重客商机池标题
        int chancePoolTitleType = 101;

        //重客商机池
        int chancePoolType = 102;


    }

    /**
     * 首页头部功能栏实体
     */
    public static class HeadModel implements IChildConsultantModel {
        /**
         * 头像
         */
        private String headUrl;
        /**
         * 名称
         */
        private String name;

        private String flag;

        public String getHeadUrl() {
            return headUrl;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }



        /**
         * 1 is the lowest value here, so a head row keyed by it sorts before every other type
         * listed in ModelType.
         */
        @Override
        public int getModelType() {
            return ModelType.headType;
        }
    }

    /**
     * 会员池实体类
     * <p>
     * 包含会员池信息和动态部分
     */
    public static class MemberPoolModel implements IChildConsultantModel {

        private boolean refresh;

        private RkhyMemberPoolModel.MemberPool memberPool;

        /**
         * Same type that DynamicsModel below wraps on its own row under key 5.
         */
        private RkhyMemberDynamicsModel.DynamicsModel dynamicsModel;

        public boolean isRefresh() {
            return refresh;
        }

        public void setRefresh(boolean refresh) {
            this.refresh = refresh;
        }

        public RkhyMemberPoolModel.MemberPool getMemberPool() {
            return memberPool;
        }

        public void setMemberPool(RkhyMemberPoolModel.MemberPool memberPool) {
            this.memberPool = memberPool;
        }

        public RkhyMemberDynamicsModel.DynamicsModel getDynamicsModel() {
            return dynamicsModel;
        }

        public void setDynamicsModel(RkhyMemberDynamicsModel.DynamicsModel dynamicsModel) {
            this.dynamicsModel = dynamicsModel;
        }

        /**
         * Keyed as 4, this row gets RkhyMemberPoolViewHolder and sorts just before the dynamics
         * (5) and bottom (6) rows.
         */
        @Override
        public int getModelType() {
            return ModelType.memberPoolType;
        }
    }

    /**
     * 动态实体类
     */
    public static class DynamicsModel implements IChildConsultantModel {

        private RkhyMemberDynamicsModel.DynamicsModel dynamicsModel;

        public RkhyMemberDynamicsModel.DynamicsModel getDynamicsModel() {
            return dynamicsModel;
        }

        public void setDynamicsModel(RkhyMemberDynamicsModel.DynamicsModel dynamicsModel) {
            this.dynamicsModel = dynamicsModel;
        }

        @Override
        public int getModelType() {
            return ModelType.dynamicsModelType;
        }
    }

    /**
     * 会员池底部
     */
    public static class MemberPoolBottomModel implements IChildConsultantModel {

        /**
         * Has no fields; the row exists only to show the fixed bottom layout, which sorts after
         * the member pool and dynamics rows.
         */
        @Override
        public int getModelType() {
            return ModelType.memberPoolBottomType;
        }
    }

    /**
     * 重客小妙招工具流接口
     */
    public static class ToolsPoolModel implements IChildConsultantModel {
        /**
         * 工具小妙招栏数据
         */
        private List<RkhyMenuResponse.ItemObj> functionList;

        /**
         * 工具数组是否最后一组
         */
        private boolean lastOne;

        public List<RkhyMenuResponse.ItemObj> getFunctionList() {
            return functionList;
        }

        /**
         * Keeps the caller's list itself, not a copy.
         */
        public void setFunctionList(List<RkhyMenuResponse.ItemObj> functionList) {
            this.functionList = functionList;
        }

        public boolean isLastOne() {
            return lastOne;
        }

        public void setLastOne(boolean lastOne) {
            this.lastOne = lastOne;
        }

        /**
         * toolsPoolType (9) has no branch of its own in the adapter's onCreateViewHolder, so this
         * row is built with the default RkhyToolsPoolViewHolder.
         */
        @Override
        public int getModelType() {
            return ModelType.toolsPoolType;
        }
    }

    /**
     * 重客小妙招工具流接口头部标题
     */
    public static class ToolsPoolTitleModel implements IChildConsultantModel {

        @Override
        public int getModelType() {
            // Key 8 sorts just ahead of key 9, which places this title directly above the tools
            // row.
            return ModelType.toolsPoolTitle;
        }
    }


    /**
     * 重客商机池标题
     */
    public static class ChancePoolTitle implements IChildConsultantModel {

        /**
         * 101 and 102 are the highest keys, so the chance-pool title and the pool come after every
         * other row type.
         */
        @Override
        public int getModelType() {
            return ModelType.chancePoolTitleType;
        }
    }

    /**
     * 重客商机池
     */
    public static class ChancePool implements IChildConsultantModel {

        private boolean refresh;

        private List<RKChancePoolTabModel.Data> datas;

        private int showRobotStatus;

        public boolean isRefresh() {
            return refresh;
        }

        public void setRefresh(boolean refresh) {
            this.refresh = refresh;
        }

        public List<RKChancePoolTabModel.Data> getDatas() {
            return datas;
        }

        /**
         * Stores the given list reference; nothing is copied or checked for null.
         */
        public void setDatas(List<RKChancePoolTabModel.Data> datas) {
            this.datas = datas;
        }

        public int getShowRobotStatus() {
            return showRobotStatus;
        }

        public void setShowRobotStatus(int showRobotStatus) {
            this.showRobotStatus = showRobotStatus;
        }

        /**
         * Keyed 102, this is the only row type whose holder also receives the adapter's
         * FragmentManager.
         */
        @Override
        public int getModelType() {
            return ModelType.chancePoolType;
        }
    }

}
