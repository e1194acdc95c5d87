package com.quarinex.component.base;

/**
 * Loads the pages of a RefreshListFragment.
 */
public interface ItemService<T> {

    void getPageData(int page, int pageSize, ServiceCallback<T> callback);
}
