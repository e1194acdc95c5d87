package com.lorlera.customapplication.ui.customlisttogether.model;

import com.quarinex.component.base.RespModel;
import com.quarinex.component.proguard.IProguardKeeper;

/**
 * Answer of addCommodity.do (put a sku on the store's shelf): code 0 done, 1024 log in first; then
 * content.result 0 or 1 counts as on the shelf.
 */
public class RKAddCommodityModel extends RespModel implements IProguardKeeper {

    private Content content;

    public Content getContent() {
        return content;
    }

    public static class Content implements IProguardKeeper {
        private int result;

        public int getResult() {
            return result;
        }
    }
}
