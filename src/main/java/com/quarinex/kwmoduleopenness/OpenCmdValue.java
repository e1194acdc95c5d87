package com.quarinex.kwmoduleopenness;

import android.text.TextUtils;

import com.quarinex.component.function.router.IKWCmdValue;
import com.quarinex.kwmoduleopenness.activity.OpenHomeActivity;
import com.quarinex.kwmoduleopenness.activity.OpenProductDetailActivity;

/**
 * Cmds of the store module (OpenConstants): the open product detail (zbproductdetail, with the
 * sku as "skuid", as the search, the pools and the detail's own similar products open it) and the
 * store home (opennesss).
 */
public class OpenCmdValue implements IKWCmdValue {
    @Override
    public Class<?> kwFindValueByCmd(String cmd) {
        if (TextUtils.equals(cmd, OpenConstants.ROUTE_PRODUCT_DETAIL_PATH)) {
            return OpenProductDetailActivity.class;
        } else if (TextUtils.equals(cmd, OpenConstants.ROUTE_HOME_PATH)) {
            return OpenHomeActivity.class;
        }
        return null;
    }
}
