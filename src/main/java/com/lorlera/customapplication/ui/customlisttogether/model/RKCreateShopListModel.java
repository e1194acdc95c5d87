package com.lorlera.customapplication.ui.customlisttogether.model;

import com.lorlera.customapplication.base.BaseResponse;
import com.quarinex.component.proguard.IProguardKeeper;

/**
 * Answer of CreateShopList: the number of the guide list just made.
 */
public class RKCreateShopListModel extends BaseResponse implements IProguardKeeper {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements IProguardKeeper {
        private String number;

        public String getNumber() {
            return number;
        }
    }
}
