package com.quarinex.live.model;

import com.quarinex.component.base.ItemPlaceHolder;
import com.quarinex.component.proguard.IProguardKeeper;

/**
 * A good of the live room; sort is its number in the room, is_recommend marks the lit one.
 */
public class KwLiveGoodModel implements ItemPlaceHolder, IProguardKeeper {
    private int sort;
    private String name;
    private String pic;
    private String price;
    private int sku_type;
    private boolean is_recommend;

    public int getSort() {
        return sort;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    /**
     * Price in fen, as text.
     */
    public String getPrice() {
        return price;
    }

    /**
     * 2 = pre-sale good.
     */
    public int getSku_type() {
        return sku_type;
    }

    public boolean is_recommend() {
        return is_recommend;
    }

    public void set_recommend(boolean recommend) {
        this.is_recommend = recommend;
    }

    @Override
    public int getOrder() {
        return 0;
    }
}
