/*
 * Each MenuNumberObj pairs a tag with a count, and the tag links it to the
 * HomeMenuResponse.ItemObj with the same tag. The list sits under data, next to whatever
 * BaseResponse holds.
 */
package com.lorlera.customapplication.modle.home.bean;

import com.lorlera.customapplication.base.BaseResponse;
import com.quarinex.component.proguard.IProguardKeeper;

import java.util.List;

/**
 * Badge counts of the menu entries: one number per menu tag.
 */
public class HomeMenuNumberResponse extends BaseResponse {
    private DataObj data;

    public DataObj getData() {
        return data;
    }

    public void setData(DataObj data) {
        this.data = data;
    }

    public static class DataObj implements IProguardKeeper {
        private List<MenuNumberObj> menuNumber;

        public List<MenuNumberObj> getMenuNumber() {
            return menuNumber;
        }

        public void setMenuNumber(List<MenuNumberObj> menuNumber) {
            this.menuNumber = menuNumber;
        }
    }

    public static class MenuNumberObj implements IProguardKeeper {
        private String tag;
        /**
         * An int that defaults to 0 when missing, while ItemObj keeps number as text, so copying
         * it across needs a conversion; e.g. String.valueOf(5) gives "5".
         */
        private int number;

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }
    }
}
