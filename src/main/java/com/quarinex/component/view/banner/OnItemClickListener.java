/*
 * Generic item-click callback that passes the parent, the clicked view, its position and that
 * item's typed data.
 */
package com.quarinex.component.view.banner;

import android.view.View;
import android.view.ViewGroup;

public interface OnItemClickListener<T> {
    void onItemClick(ViewGroup parent, View view, int position, T data);
}
