package com.quarinex.kidimplugin.groupchat.model;

import android.text.TextUtils;

/**
 * One goods item shared in a group (a row of queryGroupGoods.do), or a date header of the shared goods' list: a header
 * carries only headFixedTime and is of order 1 (the list's pinned header type), a goods item of order 0.
 */
public class KWIMSharedGood {

    private String goodsId;
    private String goodsName;
    private String goodsPic;
    /** Price in fen. */
    private int price;
    private String shareUserId;
    /** When it was shared, in milliseconds. */
    private long shareTime;
    private String hserecomkey;
    /** The date text of a header item; empty for a goods item. */
    private String headFixedTime;

    /** The item's view type in the list: 1 for a date header, 0 for a goods item. */
    public int getOrder() {
        return TextUtils.isEmpty(headFixedTime) ? 0 : 1;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsPic() {
        return goodsPic;
    }

    public void setGoodsPic(String goodsPic) {
        this.goodsPic = goodsPic;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getShareUserId() {
        return shareUserId;
    }

    public void setShareUserId(String shareUserId) {
        this.shareUserId = shareUserId;
    }

    public long getShareTime() {
        return shareTime;
    }

    public void setShareTime(long shareTime) {
        this.shareTime = shareTime;
    }

    public String getHserecomkey() {
        return hserecomkey;
    }

    public void setHserecomkey(String hserecomkey) {
        this.hserecomkey = hserecomkey;
    }

    public String getHeadFixedTime() {
        return headFixedTime;
    }

    public void setHeadFixedTime(String headFixedTime) {
        this.headFixedTime = headFixedTime;
    }
}
