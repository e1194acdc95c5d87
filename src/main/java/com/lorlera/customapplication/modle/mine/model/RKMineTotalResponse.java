/*
 * Collects five separately fetched responses into one object: personal info, commission, business
 * data, my-data and menu. needRelogin reports whether any of them came back with the login code.
 * Each field is filled through its setter and may stay null, which the check treats as not needing
 * login.
 */
package com.lorlera.customapplication.modle.mine.model;

import com.lorlera.customapplication.base.ReponseCode;
import com.lorlera.customapplication.ui.rkhy.model.RkhyChildConsultantModel;
import com.quarinex.component.proguard.IProguardKeeper;

/**
 * description 我的 - 模型 - 所有数据源的总和
 */
public class RKMineTotalResponse implements IProguardKeeper {
    private RkhyChildConsultantModel mineInfoResponse;
    private RKMineCommissionDataResponse rkMineCommissionDataResponse;
    private RKMineBusinessDataResponse rkMineBusinessDataResponse;
    /**
     * My-data and menu share the RKMineCmsMenuResponse type, so only the field that holds each one
     * tells them apart.
     */
    private RKMineCmsMenuResponse rkMineMyData;
    private RKMineCmsMenuResponse rkMineMenu;

    /**
     * A null response counts as not needing login, so an object whose five fields are all null
     * returns false.
     */
    public boolean needRelogin() {

        // 个人信息
        boolean infoNeedsLogin = mineInfoResponse != null && mineInfoResponse.getCode() == ReponseCode.LOGIN_CODE;

        // 佣金数据展示模块
        boolean commissionNeedsLogin = rkMineCommissionDataResponse != null && rkMineCommissionDataResponse.getCode() == ReponseCode.LOGIN_CODE;

        // 业务数据展示模块
        boolean businessNeedsLogin = rkMineBusinessDataResponse != null && rkMineBusinessDataResponse.getCode() == ReponseCode.LOGIN_CODE;

        // 我的数据
        boolean myDataNeedsLogin = rkMineMyData != null && rkMineMyData.getCode() == ReponseCode.LOGIN_CODE;

        // 菜单
        boolean menuNeedsLogin = rkMineMenu != null && rkMineMenu.getCode() == ReponseCode.LOGIN_CODE;

        // One module is enough. For example, if only the menu returns LOGIN_CODE and the other
        // four are null or carry other codes, the result is true.
        return infoNeedsLogin || commissionNeedsLogin || businessNeedsLogin || myDataNeedsLogin || menuNeedsLogin;

    }


    public RkhyChildConsultantModel getMineInfoResponse() {
        return mineInfoResponse;
    }

    public void setMineInfoResponse(RkhyChildConsultantModel mineInfoResponse) {
        this.mineInfoResponse = mineInfoResponse;
    }

    public RKMineCommissionDataResponse getRkMineCommissionDataResponse() {
        return rkMineCommissionDataResponse;
    }

    public void setRkMineCommissionDataResponse(RKMineCommissionDataResponse rkMineCommissionDataResponse) {
        this.rkMineCommissionDataResponse = rkMineCommissionDataResponse;
    }

    public RKMineBusinessDataResponse getRkMineBusinessDataResponse() {
        return rkMineBusinessDataResponse;
    }

    public void setRkMineBusinessDataResponse(RKMineBusinessDataResponse rkMineBusinessDataResponse) {
        this.rkMineBusinessDataResponse = rkMineBusinessDataResponse;
    }

    public RKMineCmsMenuResponse getRkMineMyData() {
        return rkMineMyData;
    }

    public void setRkMineMyData(RKMineCmsMenuResponse rkMineMyData) {
        this.rkMineMyData = rkMineMyData;
    }

    public RKMineCmsMenuResponse getRkMineMenu() {
        return rkMineMenu;
    }

    public void setRkMineMenu(RKMineCmsMenuResponse rkMineMenu) {
        this.rkMineMenu = rkMineMenu;
    }

}
