/*
 * Serves the default delivery address from a static in-memory copy. If that copy is empty, it
 * loads the JSON saved in preferences and parses it with fastjson. Every getter goes through
 * getAddressCacheOrFile, which returns a fresh copy, so callers cannot change the cached model.
 * setAddressEntity replaces the cached model; passing null makes the next read load from
 * preferences again.
 */
package com.lorlera.customapplication.plugin.toolbox.codescan.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lorlera.customapplication.plugin.toolbox.codescan.model.GlobalDefaultAddressModel;
import com.lorlera.customapplication.util.PreferencesUtil;

public class DefaultAddressManager {
    private static DefaultAddressManager managerAddress;
    private static GlobalDefaultAddressModel mAddressEntity;

    /**
     * Creates the instance lazily on first call, but every other member is static and needs no
     * instance.
     */
    public static DefaultAddressManager getIntance(){
        if (managerAddress ==null){
            managerAddress = new DefaultAddressManager();
        }
        return managerAddress;
    }

    /**
     * 设置收货地址
     *
     * @param model
     */
    public static void setAddressEntity(GlobalDefaultAddressModel model) {
        mAddressEntity = model;
    }


    /**
     * Copies the address ID, region ID, province, city and district into a new model on each call.
     * Editing the result leaves the cache unchanged.
     */
    public static GlobalDefaultAddressModel getAddressCacheOrFile(){
        //内存没有就文件取
        if (mAddressEntity == null) {
            mAddressEntity = getDetailAddressModel();
        }
        if (mAddressEntity == null) {
            return null;
        }
        GlobalDefaultAddressModel mAddressTemp = new GlobalDefaultAddressModel();
        mAddressTemp.setAddrid(mAddressEntity.getAddrid());
        mAddressTemp.setRegionid(mAddressEntity.getRegionid());
        mAddressTemp.setProvince(mAddressEntity.getProvince());
        mAddressTemp.setCity(mAddressEntity.getCity());
        mAddressTemp.setDistrict(mAddressEntity.getDistrict());
        return mAddressTemp;
    }

    private static GlobalDefaultAddressModel getDetailAddressModel() {

        String address = PreferencesUtil.getDetailAddress();
        GlobalDefaultAddressModel detailAddress = null;
        if (!TextUtils.isEmpty(address)) {
            // Runs only for a non-empty stored string; otherwise the method returns null and the
            // cache stays null.
            detailAddress = JSON.parseObject(address, GlobalDefaultAddressModel.class);
        }
        return detailAddress;
    }

    public static String getRegionId() {
            GlobalDefaultAddressModel model = getAddressCacheOrFile();
            if (model != null) {
                return model.getRegionid();
            }
            return null;
    }


    /**
     * 获取地址 ID
     *
     * @return
     */
    public static String getAddressId() {
            GlobalDefaultAddressModel model = getAddressCacheOrFile();
            if (model != null) {
                return model.getAddrid();
            }
            return null;
    }
}
