/*
 * Integer codes for no loading, refreshing and loading more data.
 */
package com.quarinex.kidim.ui.view;

/**
 * 加载数据状态
 */
public interface LoadDataState {
    int STATE_NONE = 0;
    int STATE_REFRESH = 1;
    int STATE_LOAD_MORE = 2;
}
