/*
 * Pairs a group size with the price for that size, both as ints with plain getters and setters.
 * Unset values read as 0.
 */
package com.quarinex.kwmoduleopenness.model;

import com.quarinex.component.proguard.IProguardKeeper;

/**
 * @describe 开放平台拼团人数与价格
 */


public class OpennessPD_PriceList implements IProguardKeeper {

    private int people_num;
    private int people_price;

    public int getPeople_num() {
        return people_num;
    }

    public int getPeople_price() {
        return people_price;
    }

    public void setPeople_num(int people_num) {
        this.people_num = people_num;
    }

    public void setPeople_price(int people_price) {
        this.people_price = people_price;
    }
}
