/*
 * Callback for reporting a search item's name and whether it is now selected.
 */
package com.example.kwmodulesearch.mvp;

public interface ICategoryView {

    //回调已选中的搜索项数据
    void onItemClickListener(String name,boolean select);
}
