/*
 * Implementers supply one int through getLayoutId; nothing else is required.
 */
package com.lorlera.customapplication.common;

/**
 * 界面初始化方法
 */
public interface InitView {

    int getLayoutId();

}
