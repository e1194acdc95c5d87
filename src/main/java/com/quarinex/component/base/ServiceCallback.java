package com.quarinex.component.base;

import com.quarinex.component.function.net.KidException;

import java.util.List;

/**
 * How an ItemService hands a page back to its list: onSuccess with the page asked for, the page to
 * ask for next (the same page when there is no more) and the items.
 */
public interface ServiceCallback<T> {

    void onStart();

    void onSuccess(int page, int nextPage, List<T> items);

    void onFail(KidException e);
}
