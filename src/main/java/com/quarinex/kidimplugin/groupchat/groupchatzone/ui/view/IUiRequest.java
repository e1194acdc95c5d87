/*
 * Extends IUiData with three request methods; requestData takes a loadMore flag.
 */
package com.quarinex.kidimplugin.groupchat.groupchatzone.ui.view;

import com.quarinex.kidim.ui.base.IUiData;

public interface IUiRequest extends IUiData {
    void sendRequestData();

    void requestData(boolean loadMore);

    void requestDataWithLoading();
}
