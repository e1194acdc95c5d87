package com.quarinex.component.mvp;

/**
 * Contract for presenters bound to a UI view.
 */
public interface MvpPresenter<V extends MvpView> {

    /**
     * @param view 一般为UI 层
     */
    void attachView(V view);

    /**
     * 关联界面销毁时 请执行此方法
     */
    void detachView();
}
