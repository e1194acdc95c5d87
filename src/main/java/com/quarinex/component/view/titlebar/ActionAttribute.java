/*
 * Plain holder with no conversion or checks. The int fields stay 0 and actionView stays null until
 * set, so a reader cannot tell "unset" from 0.
 */
package com.quarinex.component.view.titlebar;

import android.view.View;

/**
 * 标题栏操作的样式（背景、文字颜色与大小、宽度）与生成的视图
 */
public class ActionAttribute {
    private int actionBackground;
    private int actionTextColor;
    private int actionTextSize;
    private int actionWidth;
    private View actionView;

    public int getActionBackground() {
        return actionBackground;
    }

    public void setActionBackground(int actionBackground) {
        this.actionBackground = actionBackground;
    }

    public int getActionTextColor() {
        return actionTextColor;
    }

    public void setActionTextColor(int actionTextColor) {
        this.actionTextColor = actionTextColor;
    }

    public int getActionTextSize() {
        return actionTextSize;
    }

    public void setActionTextSize(int actionTextSize) {
        this.actionTextSize = actionTextSize;
    }

    public int getActionWidth() {
        return actionWidth;
    }

    public void setActionWidth(int actionWidth) {
        this.actionWidth = actionWidth;
    }

    public View getActionView() {
        return actionView;
    }

    public void setActionView(View actionView) {
        this.actionView = actionView;
    }
}
