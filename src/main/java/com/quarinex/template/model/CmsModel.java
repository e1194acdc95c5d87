package com.quarinex.template.model;

/** One CMS module. type 1 is a float button, 2 the navigator, anything else a list item. */
public interface CmsModel {
    boolean isValid();

    int getType();

    int getViewType();
}
