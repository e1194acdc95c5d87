/*
 * View contract the share presenter is attached to: progress display, the key response, and notice
 * that the key arrived.
 */
package com.quarinex.share;

import com.quarinex.share.model.KeyRespModel;

/**
 * @description V层接口，处理和界面相关的事务
 */

public interface IShareViews {

    void showProgress();

    void hideProgress();

    void setKeyModel(KeyRespModel keyModel);

    void onKeyReceived(int channel);
}
