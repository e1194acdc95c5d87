package com.lorlera.customapplication.ui.customlisttogether.model;

import com.lorlera.customapplication.base.BaseResponse;
import com.quarinex.component.proguard.IProguardKeeper;

import java.util.List;

/**
 * Answer of getNewHomeMenu.do: the home's menu functions, each a tagged group of entries; the group tagged
 * "zidingyi" fills the card home's common applications.
 */
public class RKHomeMenuModel extends BaseResponse implements IProguardKeeper {

    private MenuData data;

    public MenuData getData() {
        return data;
    }

    public static class MenuData implements IProguardKeeper {
        private List<Function> functions;

        public List<Function> getFunctions() {
            return functions;
        }
    }

    public static class Function implements IProguardKeeper {
        private String functionTag;
        private List<Item> items;

        public String getFunctionTag() {
            return functionTag;
        }

        public List<Item> getItems() {
            return items;
        }
    }

    /**
     * One entry: its icon, its name and the link that the router opens.
     */
    public static class Item implements IProguardKeeper {
        private String imageUrl;
        private String name;
        private String link;

        public String getImageUrl() {
            return imageUrl;
        }

        public String getName() {
            return name;
        }

        public String getLink() {
            return link;
        }
    }
}
