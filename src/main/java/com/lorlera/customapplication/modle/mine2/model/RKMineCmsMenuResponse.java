/*
 * Models the same menu reply shape as the mine package's version: data holds function groups, and
 * each group has a title and a list of entries. Item adds nothing of its own to the mine package's
 * Item, so an entry here still carries its name, subtitle, image URL, link and tab fields.
 */
package com.lorlera.customapplication.modle.mine2.model;

import com.lorlera.customapplication.base.BaseResponse;
import com.quarinex.component.proguard.IProguardKeeper;

import java.util.List;

/**
 * A CMS menu (queryMyCmsMenu.do; type 2 is the navigation menu): groups of entries.
 */
public class RKMineCmsMenuResponse extends BaseResponse {
    /**
     * Null until setData is called; readers check it before walking the groups.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements IProguardKeeper {
        private List<Function> functions;

        public List<Function> getFunctions() {
            return functions;
        }

        public void setFunctions(List<Function> functions) {
            this.functions = functions;
        }
    }

    public static class Function implements IProguardKeeper {
        private String title;
        /**
         * May be null or empty. These are this package's own Item type, which a list of the mine
         * package's Item does not accept.
         */
        private List<Item> items;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<Item> getItems() {
            return items;
        }

        public void setItems(List<Item> items) {
            this.items = items;
        }
    }

    /** An entry, as the mine page's. */
    public static class Item extends com.lorlera.customapplication.modle.mine.model.RKMineCmsMenuResponse.Item {
    }
}
