package com.lorlera.customapplication.common;

import android.content.Context;
import android.os.Bundle;

import com.quarinex.component.internal.KWInternal;
import com.quarinex.component.materiallibrary.IKwMaterialLibrary;
import com.quarinex.component.mvp.PD_RelatedSkuList;

import java.util.ArrayList;

/**
 * The material library as the app offers it to the other parts: a product's materials open on
 * the library's list (cmd material_list, with the related skus, whether they are combined and the
 * main sku), and the library's business is this app's ("rkhy").
 */
public class AppMaterialLibrary implements IKwMaterialLibrary {

    @Override
    public void openProductMaterialLibrary(Context context, ArrayList<PD_RelatedSkuList> productSkuList,
                                           boolean skuCombined, String mainSkuId, String name) {
        if (context == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("related_sku_list", productSkuList);
        bundle.putBoolean("sku_combined", skuCombined);
        bundle.putString("main_sku_id", mainSkuId);
        bundle.putString("name", name);
        KWInternal.getInstance().getRouter().kwOpenRouter(context, "material_list", bundle);
    }

    @Override
    public String getAppCode() {
        return KWInternal.getInstance().getAppProxy().getAppCode();
    }
}
