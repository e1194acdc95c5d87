/*
 * Models a cart response as a tree: data holds a list of top-level blocks, and each block carries
 * a sub-list of the same type, nested to any depth. Each node also carries the block fields
 * inherited from CartBlockBaseInfo.
 */
package com.example.kwmodulesearch.model;

import com.quarinex.component.base.RespModel;
import com.quarinex.component.proguard.IProguardKeeper;

import java.util.List;

public class CartBaseInfo extends RespModel {

    private CartData data;

    public CartData getData() {
        return data;
    }

    public void setData(CartData data) {
        this.data = data;
    }

    public static class CartData implements IProguardKeeper {

        private List<SubBlockInfo> BlockList;

        public List<SubBlockInfo> getBlockList() {
            return BlockList;
        }

        public void setBlockList(List<SubBlockInfo> blockList) {
            BlockList = blockList;
        }
    }

    public static class SubBlockInfo extends CartBlockBaseInfo {
        /**
         * Null when a block has no children; the getter returns it as it is.
         */
        private List<SubBlockInfo> SubList;

        public List<SubBlockInfo> getSubList() {
            return SubList;
        }

        public void setSubList(List<SubBlockInfo> subList) {
            SubList = subList;
        }
    }
}
