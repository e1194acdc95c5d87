/*
 * Carries the category list straight under data, one entry per tag, each with an id and a display
 * name.
 */
package com.lorlera.customapplication.ui.customlisttogether.model;

import com.lorlera.customapplication.base.BaseResponse;
import com.quarinex.component.proguard.IProguardKeeper;

import java.util.List;

/**
 * Answer of queryFchildCategory.do: the childcare service categories, shown as tags.
 */
public class RKChildCategoryNavigationModel extends BaseResponse implements IProguardKeeper {

    /**
     * A bare list under data, not wrapped in an object; it stays null until set, so callers check
     * it before iterating.
     */
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data implements IProguardKeeper {
        private String categoryId;
        private String categoryName;

        public String getCategoryId() {
            return categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }
    }
}
