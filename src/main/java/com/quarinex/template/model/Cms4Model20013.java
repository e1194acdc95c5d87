/*
 * Holds the JSON of a quick-entry module: a list of entries, each with an icon, a title, a link
 * and a few flags, plus styling for the icon, the title, each item and the outer box. It stores
 * values only. isValid checks just the data block, so a module with an empty or null entry list
 * still passes.
 */
package com.quarinex.template.model;

import com.quarinex.template.model.style.ContainerStyleEntity;
import com.quarinex.template.model.style.ItemStyleEntity;

import java.util.List;

/** CMS module 20013: quick entries (icon + title), laid out in a grid or a scrolling row. */
public class Cms4Model20013 extends CmsBaseModel {
    /**
     * Without data the module is invalid. The style block may be absent.
     */
    private DataEntity data;
    private StyleEntity style;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public StyleEntity getStyle() {
        return style;
    }

    public void setStyle(StyleEntity style) {
        this.style = style;
    }

    /**
     * Only data is checked. data.list may still be null or empty, so a renderer must handle zero
     * entries.
     */
    @Override
    public boolean isValid() {
        return data != null;
    }

    public static class DataEntity {
        /**
         * Entries in display order.
         */
        private List<ImageEntity> list;

        public List<ImageEntity> getList() {
            return list;
        }

        public void setList(List<ImageEntity> list) {
            this.list = list;
        }

        /**
         * Its fields are all independent. Every string reads as null when it is absent from the
         * input.
         */
        public static class ImageEntity {
            /** True for a filler item that pads the last grid row. */
            private String icon;
            /**
             * Kept as text rather than a boolean, exactly as it arrives.
             */
            private String isnewicon;
            private String title;
            private String link;
            private String privilegeType;
            /**
             * A plain boolean that stays false until setInventedItem(true) is called.
             */
            private boolean inventedItem;

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getIsnewicon() {
                return isnewicon;
            }

            public void setIsnewicon(String isnewicon) {
                this.isnewicon = isnewicon;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getLink() {
                return link;
            }

            public void setLink(String link) {
                this.link = link;
            }

            public String getPrivilegeType() {
                return privilegeType;
            }

            public void setPrivilegeType(String privilegeType) {
                this.privilegeType = privilegeType;
            }

            public boolean isInventedItem() {
                return inventedItem;
            }

            public void setInventedItem(boolean inventedItem) {
                this.inventedItem = inventedItem;
            }
        }
    }

    /**
     * Every part is optional here. A missing part reads as null and must be checked before use.
     */
    public static class StyleEntity {
        private IconEntity icon;
        private TitleEntity title;
        /**
         * The item and container parts reuse shared style types, so their fields match other
         * modules that use the same types.
         */
        private ItemStyleEntity item;
        private ContainerStyleEntity container;

        public IconEntity getIcon() {
            return icon;
        }

        public void setIcon(IconEntity icon) {
            this.icon = icon;
        }

        public TitleEntity getTitle() {
            return title;
        }

        public void setTitle(TitleEntity title) {
            this.title = title;
        }

        public ItemStyleEntity getItem() {
            return item;
        }

        public void setItem(ItemStyleEntity item) {
            this.item = item;
        }

        public ContainerStyleEntity getContainer() {
            return container;
        }

        public void setContainer(ContainerStyleEntity container) {
            this.container = container;
        }

        public static class IconEntity {
            /**
             * An int, so a missing height reads as 0, the same as an explicit 0.
             */
            private int height;

            public int getHeight() {
                return height;
            }

            public void setHeight(int height) {
                this.height = height;
            }
        }

        public static class TitleEntity {
            /**
             * The colour is kept as text. Nothing here parses it.
             */
            private String color;
            /**
             * Font size and both paddings are ints. Any that are absent read as 0.
             */
            private int fontSize;
            private int paddingTop;
            private int paddingBottom;

            public String getColor() {
                return color;
            }

            public void setColor(String color) {
                this.color = color;
            }

            public int getFontSize() {
                return fontSize;
            }

            public void setFontSize(int fontSize) {
                this.fontSize = fontSize;
            }

            public int getPaddingTop() {
                return paddingTop;
            }

            public void setPaddingTop(int paddingTop) {
                this.paddingTop = paddingTop;
            }

            public int getPaddingBottom() {
                return paddingBottom;
            }

            public void setPaddingBottom(int paddingBottom) {
                this.paddingBottom = paddingBottom;
            }
        }
    }
}
