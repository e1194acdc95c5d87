package com.quarinex.template;

import android.view.View;

/** A registry of CMS views: module type (as text) to the view class that renders it. */
public interface ICmsViewRoot {
    void loadInto();

    Class<? extends View> getModuleView(String moduleType);
}
