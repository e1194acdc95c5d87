/*
 * Models the daily-tools reply as a list of menus, each with a tag, a title and a list of items,
 * where each item carries an image, link, name, counters and a selected flag. Getters and setters
 * put an empty object or list in place of null, so callers can iterate without null checks. Three
 * placeholder classes wrap a header, an item list and an empty footer, and report fixed orders 0,
 * 1 and 2 through ItemPlaceHolder.
 */
package com.lorlera.customapplication.modle.tool.model;

import com.lorlera.customapplication.base.BaseResponse;
import com.quarinex.component.base.ItemPlaceHolder;

import java.util.ArrayList;
import java.util.List;

public class DailyToolResponse extends BaseResponse {


    /**
     * Stays null until setData is called; a server reply without a data block leaves it null.
     */
    private DailyToolData data;

    /**
     * While data is null, this returns a new empty DailyToolData on each call without storing it.
     * Changes made to that object are therefore lost on the next call.
     */
    public DailyToolData getData() {
        return data == null ? new DailyToolData() : data;
    }

    public void setData(DailyToolData data) {
        // A null argument is stored as an empty DailyToolData, so after any setData call the
        // getter always returns the same stored object.
        this.data = data == null ? new DailyToolData() : data;
    }


    /**
     * Placeholder carrying a title and an int colour value; its order 0 is the lowest of the three
     * placeholders.
     */
    public static class HeaderEntity implements ItemPlaceHolder {

        private String title;
        private int ranColor;

        public HeaderEntity(int ranColor, String title) {
            this.ranColor = ranColor;
            this.title = title;
        }

        public int getRanColor() {
            return ranColor;
        }

        public String getTitle() {
            return title;
        }

        @Override
        public int getOrder() {
            return 0;
        }
    }

    public static class ItemEntity implements ItemPlaceHolder {

        private List<DailyToolItem> items;

        /**
         * A null list is kept as given; only getItems replaces it, with a new empty list that is
         * not stored.
         */
        public ItemEntity(List<DailyToolItem> items) {
            this.items = items;
        }


        public List<DailyToolItem> getItems() {
            return items == null ? new ArrayList<DailyToolItem>() : items;
        }

        @Override
        public int getOrder() {
            return 1;
        }
    }

    /**
     * Carries no data, only the order 2, the highest of the three placeholders.
     */
    public static class FooterEntity implements ItemPlaceHolder {


        @Override
        public int getOrder() {
            return 2;
        }
    }



    public static class DailyToolData {

        private List<DailyToolMenu> functions;

        public List<DailyToolMenu> getFunctions() {
            return functions == null ? new ArrayList<DailyToolMenu>() : functions;
        }

        public void setFunctions(List<DailyToolMenu> functions) {
            this.functions = functions == null ? new ArrayList<DailyToolMenu>() : functions;
        }
    }

    public static class DailyToolMenu {

        private String functionTag;
        private List<DailyToolItem> items;
        private String title;

        public String getFunctionTag() {
            return functionTag;
        }

        public void setFunctionTag(String functionTag) {
            this.functionTag = functionTag;
        }

        public List<DailyToolItem> getItems() {
            return items == null ? new ArrayList<DailyToolItem>() : items;
        }

        public void setItems(List<DailyToolItem> items) {
            this.items = items == null ? new ArrayList<DailyToolItem>() : items;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Each item stores its selected state as an int; isSelected treats only the value 1 as
     * selected.
     */
    public static class DailyToolItem {


        private String imageUrl;
        private int isDefault;
        private String limitId;
        private String link;
        private String name;
        private int number;
        private int selected;
        private String tag;// 功能Tag
        /**
         * Starts at -1 unless set, whereas number defaults to 0.
         */
        private int num = -1;

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public int getIsDefault() {
            return isDefault;
        }

        public void setIsDefault(int isDefault) {
            this.isDefault = isDefault;
        }

        public String getLimitId() {
            return limitId;
        }

        public void setLimitId(String limitId) {
            this.limitId = limitId;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public boolean isSelected() {
            // Any other stored value reads as false, for example 2 passed to the int setter.
            return selected == 1;
        }

        public void setSelected(int selected) {
            this.selected = selected;
        }

        /**
         * Stores 1 for true and 0 for false, so a round trip through isSelected gives back the
         * same value.
         */
        public void setSelected(boolean selected) {
            this.selected = selected ? 1 : 0;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }

}
