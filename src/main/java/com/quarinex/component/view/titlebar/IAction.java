/*
 * TitleActionView asks for the view once per add and calls performAction with that view on each
 * click.
 */
package com.quarinex.component.view.titlebar;

import android.content.Context;
import android.view.View;

/**
 * 标题栏右侧的一个操作：由它生成视图，点击时执行；标题栏在添加前把样式交给它
 */
public interface IAction {
    void setActionAttrs(ActionAttribute attrs);

    View getActionView(Context context);

    void performAction(View view);
}
