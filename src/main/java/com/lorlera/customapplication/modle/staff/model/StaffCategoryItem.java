package com.lorlera.customapplication.modle.staff.model;

import java.io.Serializable;

/**
 * One category of the staff guide: its id and name (the tab title) and the column whose articles
 * the tab lists.
 */
public class StaffCategoryItem implements Serializable {
    private String id;
    private String name;
    private Column column;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Column getColumn() {
        return column;
    }

    public void setColumn(Column column) {
        this.column = column;
    }

    /**
     * The article column of a category; it travels to the column's screens as a Serializable extra.
     */
    public static class Column implements Serializable {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
