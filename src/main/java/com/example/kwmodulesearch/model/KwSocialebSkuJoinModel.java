/*
 * Lists, per sku id, whether that sku has joined the store, inside a standard response wrapper.
 */
package com.example.kwmodulesearch.model;

import com.quarinex.component.base.RespModel;
import com.quarinex.component.proguard.IProguardKeeper;

import java.io.Serializable;
import java.util.List;

public class KwSocialebSkuJoinModel extends RespModel implements Serializable, IProguardKeeper {
    List<SkuJoin> data;

    public List<SkuJoin> getData() {
        return data;
    }

    public void setData(List<SkuJoin> data) {
        this.data = data;
    }

    /**
     * Also implements Serializable, because Java serialization of the outer model writes each list
     * element and fails on any element that is not serializable.
     */
    public static class SkuJoin implements Serializable, IProguardKeeper {
        String skuId;
        boolean joinStore;

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public boolean isJoinStore() {
            return joinStore;
        }

        public void setJoinStore(boolean joinStore) {
            this.joinStore = joinStore;
        }
    }
}
