/*
 * Holds the blank-space module: a height in dp and a colour as text. Validity requires only the
 * data block.
 */
package com.quarinex.template.model;

/** CMS module 10006. Blank space of a height (dp) and colour. */
public class CmsModel10006 extends CmsBaseModel {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    @Override
    public boolean isValid() {
        return data != null;
    }

    public static class DataEntity {
        /**
         * An int, so a missing height reads as 0 dp.
         */
        private int height;
        /**
         * The colour is kept as text and is not parsed here.
         */
        private String color;

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }
    }
}
