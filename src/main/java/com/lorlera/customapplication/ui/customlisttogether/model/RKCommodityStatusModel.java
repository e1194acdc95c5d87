package com.lorlera.customapplication.ui.customlisttogether.model;

import com.lorlera.customapplication.base.BaseResponse;
import com.quarinex.component.proguard.IProguardKeeper;

import java.util.List;

/**
 * Answer of queryCommodityStatus.do: of the asked skus, the ones that are already on the store's shelf.
 * The lists compare each result's skuId with their rows and show the matching rows as shelved.
 */
public class RKCommodityStatusModel extends BaseResponse implements IProguardKeeper {

    private Content content;

    public Content getContent() {
        return content;
    }

    public static class Content implements IProguardKeeper {
        private List<Result> result;

        public List<Result> getResult() {
            return result;
        }
    }

    /**
     * One shelved sku.
     */
    public static class Result implements IProguardKeeper {
        private String skuId;

        public String getSkuId() {
            return skuId;
        }
    }
}
