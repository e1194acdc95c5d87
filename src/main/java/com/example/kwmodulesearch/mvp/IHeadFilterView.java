/*
 * View callbacks that receive the clicked string when a header filter is selected or unselected.
 */
package com.example.kwmodulesearch.mvp;

public interface IHeadFilterView extends IView{
    void selected(String clickString);
    void unSelected(String clickString);
}
