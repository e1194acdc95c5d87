/*
 * Declares the view-side operations that H5Presenter forwards to. An implementation is handed to
 * H5Presenter.attach, and each call then arrives here with its arguments unchanged. Only
 * getscribekillArrayStr, getCheckInState, kwDiskConfigLocal and getPushStatus return values, and
 * the presenter substitutes its own defaults for them when no view is attached.
 */
package com.quarinex.component.h5.mvp;

import com.quarinex.component.util.ImageWithBarBean;

import java.util.List;

public interface IH5Views {

    void invokeMethod(String methodName);

    void goBack();

    void goBackDefault();

    void gofinish();

    void disableRefresh();

    void enableRefresh();

    void invokeAppShare();

    void share(String title, String desc, String imgurl, String link, String promotion, String linktype, String linkid, String subtext, String label, boolean supportImageShar);

    void shareImage(String title, String desc, String image, String link, String promotion, String linktype, String linkid, String imageSetString);

    void onJsAlert(String message);

    void isActivePage(boolean flag);

    /**
     * The second argument comes from H5Presenter's parameter named sequence.
     */
    void subscribekill(String skuids, String unactiveSkuids, String time);

    void unsubscribekill(String skuids, String unactiveSkuids, String time);

    String getscribekillArrayStr(String skuids);

    int getCheckInState();

    void setCheckInState(int state);

    void scanCartNumChanged(int s);

    void saveImagesWithQr(List<ImageWithBarBean> barList);

    void saveImageWithBase64(String str);

    void copyText(String s);

    /**
     * Receives what H5Presenter.onMessageReceived is given.
     */
    void sendMessage(String s);

    void gotoAppSet();

    void shareImageReceived(String s);

    void kwDiskConfigRemote(String spirit);

    String kwDiskConfigLocal();

    String getPushStatus();

    void getgps();

    void enableScroll(int dir);

}
