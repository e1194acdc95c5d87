/*
 * Holds one parsed CMS page in three parts: the modules shown as list rows in order, the float
 * buttons, and a single navigator. It does no checks, and each field stays null until its setter
 * is called.
 */
package com.quarinex.template;

import com.quarinex.template.model.CmsModel;

import java.util.ArrayList;

/** A parsed CMS page: its modules in order, its float buttons and its navigator. */
public class CmsData {
    /**
     * Each entry becomes one row in Cms4Adapter, in this order, and a null list shows zero rows.
     */
    private ArrayList<CmsModel> list;
    private ArrayList<CmsModel> floatButton;
    private CmsModel navigator;

    public ArrayList<CmsModel> getList() {
        return list;
    }

    public void setList(ArrayList<CmsModel> list) {
        this.list = list;
    }

    public ArrayList<CmsModel> getFloatButton() {
        return floatButton;
    }

    public void setFloatButton(ArrayList<CmsModel> floatButton) {
        this.floatButton = floatButton;
    }

    public CmsModel getNavigator() {
        return navigator;
    }

    public void setNavigator(CmsModel navigator) {
        this.navigator = navigator;
    }
}
