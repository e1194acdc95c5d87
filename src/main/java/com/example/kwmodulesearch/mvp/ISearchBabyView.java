/*
 * View callbacks for choosing a baby, opening baby management, adding a baby from a list, and
 * login by type.
 */
package com.example.kwmodulesearch.mvp;

import com.example.kwmodulesearch.model.BabyInfo;

import java.util.List;

public interface ISearchBabyView {
    void babySelect(BabyInfo babySelect);

    void openBabyManage();

    void openBabyAdd(List<BabyInfo> list);

    void openLogin(int type);
}
