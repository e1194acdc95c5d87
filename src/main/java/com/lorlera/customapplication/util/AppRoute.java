/*
 * Opens two in-app screens through the shared component router. Each method packs its arguments
 * into a Bundle and hands it to the router under a route name.
 */
package com.lorlera.customapplication.util;

import android.content.Context;
import android.os.Bundle;

import com.quarinex.component.internal.KWInternal;
import com.quarinex.component.mvp.PD_RelatedSkuList;
import com.quarinex.component.router.EnterH5Model;

import java.util.ArrayList;

public class AppRoute {

    /**
     * 进入知识库
     *
     * @param context
     * @param url
     */
    public static void openKnowledgeLibrary(Context context, String url) {
        // The URL travels inside EnterH5Model, which converts itself to the Bundle the router
        // expects.
        EnterH5Model enterH5Model = new EnterH5Model();
        enterH5Model.setUrl(url);
        try {
            // Any routing failure is swallowed, so a missing route or router leaves the caller on
            // the current screen with no error.
            KWInternal.getInstance().getRouter().kwOpenRouter(context, "knowledge_library", enterH5Model.toBundle());
        } catch (Exception e) {
            //ignore
        }
    }

    /**
     * 素材列表
     */
    public static void openMaterialLibrary(Context context, ArrayList<PD_RelatedSkuList> relatedSkuList, boolean skuCombined, String relatedSkuId, String relatedSkuName) {
        // These four keys are the parameter names the material-list route reads, so renaming any
        // of them breaks the receiving screen.
        Bundle params = new Bundle();
        params.putSerializable("related_sku_list",relatedSkuList);
        params.putBoolean("sku_combined",skuCombined);
        params.putString("main_sku_id",relatedSkuId);
        params.putString("name",relatedSkuName);
        KWInternal.getInstance().getRouter().kwOpenRouter(context, "material_list", params);
    }
}
