/*
 * Setup hooks that BaseActivity.onCreate calls in this order: initData, getLayoutId, initView with
 * the inflated root, then bindData.
 */
package com.quarinex.kidim.ui.base;

import android.os.Bundle;
import android.view.View;

public interface IUiInit {

    int getLayoutId();

    /**
     * 初始化View
     */
    void initView(View view);

    /**
     * 初始化数据
     */
    void initData(Bundle savedInstanceState);

    /**
     * 绑定数据
     */
    void bindData(Bundle savedInstanceState);
}
