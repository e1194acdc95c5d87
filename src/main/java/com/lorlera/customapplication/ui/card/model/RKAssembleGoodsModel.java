/*
 * Holds the goods for an assembled goods list: search results as RKGoodsModel rows, hot goods as
 * RKHotGoodsModel entries, and an int type that the caller assigns.
 */
package com.lorlera.customapplication.ui.card.model;

import com.lorlera.customapplication.ui.customlisttogether.model.RKGoodsModel;

import java.util.List;

public class RKAssembleGoodsModel {

    private List<RKGoodsModel.Row> searchGoods;
    private List<RKHotGoodsModel.HotGoods> hotGoods;

    /**
     * Public and also reachable through getType and setType, so direct writes and setter writes
     * change the same value.
     */
    public int type;

    public List<RKGoodsModel.Row> getSearchGoods() {
        return searchGoods;
    }

    public void setSearchGoods(List<RKGoodsModel.Row> searchGoods) {
        this.searchGoods = searchGoods;
    }

    public List<RKHotGoodsModel.HotGoods> getHotGoods() {
        return hotGoods;
    }

    public void setHotGoods(List<RKHotGoodsModel.HotGoods> hotGoods) {
        this.hotGoods = hotGoods;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
