/*
 * View contract that receives one page of recipe search rows, with the page number, a count and a
 * ServiceCallback of item placeholders. It extends the empty IView marker.
 */
package com.example.kwmodulesearch.mvp;

import com.example.kwmodulesearch.model.SearchRecipeResponseBean;
import com.quarinex.component.base.ItemPlaceHolder;
import com.quarinex.component.base.ServiceCallback;

import java.util.List;

public interface IRecipeView extends IView{
    /**
     * 回调菜谱搜索结果数据
     * @param items
     * @param pageNum
     * @param count
     * @param callback
     */
    void getRecipeData(List<SearchRecipeResponseBean.RowObj> items, int pageNum, int count, ServiceCallback<ItemPlaceHolder> callback);
}
