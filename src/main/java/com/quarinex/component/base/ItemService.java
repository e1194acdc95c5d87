package com.quarinex.component.base;

/**
 * Loads the pages of a RefreshListFragment.
 */
public abstract class ItemService<T> {

    public abstract void getPageData(int page, int pageSize, ServiceCallback<T> callback);
}
