/*
 * Popup view contract that hands back the chosen category filter list and a jump name.
 */
package com.example.kwmodulesearch.mvp;

import java.util.List;

public interface IPopupWindowView extends IView {

    void getSelects(List<String> selectList,String jumpName);//弹窗页返回选中的分类筛选列表数据

}
