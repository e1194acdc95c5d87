/*
 * Forwards calls from the H5 layer to whatever IH5Views is attached, adding nothing but a null
 * check. The single views field is the only state: it is set by attach and cleared by detach, so
 * calls made before attach or after detach do nothing. Methods that return a value fall back to a
 * default when detached: an empty string from getscribekillArrayStr, 0 from getCheckInState, and
 * null from kwDiskConfigLocal and getPushStatus. A few calls reach the view under another name,
 * such as onMessageReceived to sendMessage and getGps to getgps.
 */
package com.quarinex.component.h5.mvp;

import com.quarinex.component.util.ImageWithBarBean;

import java.util.List;

public class H5Presenter {
    /**
     * The only state in the presenter; every method checks it for null before delegating.
     */
    private IH5Views views;

    public void attach(IH5Views views) {
        this.views = views;
    }

    public void detach() {
        // Clearing the reference makes every later call a no-op until attach is called again.
        this.views = null;
    }

    public void invokeMethod(String methodName) {
        if (views != null) {
            views.invokeMethod(methodName);
        }
    }

    public void goBack() {
        if (views != null) {
            views.goBack();
        }
    }

    public void goBackDefault() {
        if (views != null) {
            views.goBackDefault();
        }
    }

    public void gofinish() {
        if (views != null) {
            views.gofinish();
        }
    }


    public void disableRefresh() {
        if (views != null) {
            views.disableRefresh();
        }
    }

    public void enableRefresh() {
        if (views != null) {
            views.enableRefresh();
        }
    }

    public void invokeAppShare() {
        if (views != null) {
            views.invokeAppShare();
        }
    }


    public void share(String title, String desc, String image, String link, String promotion, String linktype, String linkid, String subtext, String label, boolean supportImageShar) {
        if (views != null) {
            views.share(title, desc, image, link, promotion, linktype, linkid, subtext, label, supportImageShar);
        }
    }

    public void shareImage(String title, String desc, String image, String link, String promotion, String linktype, String linkid, String imageSetString) {
        if (views != null) {
            views.shareImage(title, desc, image, link, promotion, linktype, linkid, imageSetString);
        }
    }

    public void onJsAlert(String message) {
        if (views != null) {
            views.onJsAlert(message);
        }
    }

    public void isActivePage(boolean flag) {
        if (views != null) {
            views.isActivePage(flag);
        }

    }

    /**
     * The sequence argument lands in the interface's second parameter, which is named
     * unactiveSkuids there.
     */
    public void subscribekill(String skuids, String sequence, String time) {
        if (views != null) {
            views.subscribekill(skuids, sequence, time);
        }
    }

    public void unsubscribekill(String skuids, String sequence, String time) {
        if (views != null) {
            views.unsubscribekill(skuids, sequence, time);
        }
    }

    public String getscribekillArrayStr(String skuids) {
        // When detached this yields an empty string rather than null, unlike the two String
        // queries further down.
        return views != null ? views.getscribekillArrayStr(skuids) : "";
    }

    public int getCheckInState() {
        // 0 is the detached fallback, so a caller cannot tell it apart from a view that really
        // reports state 0.
        return views != null ? views.getCheckInState() : 0;
    }

    public void setCheckInState(int state) {
        if (views != null) {
            views.setCheckInState(state);
        }
    }

    public void scanCartNumChanged(int s) {
        if (views != null) {
            views.scanCartNumChanged(s);
        }
    }

    public void saveImagesWithQr(List<ImageWithBarBean> barList) {
        if (views != null) {
            views.saveImagesWithQr(barList);
        }
    }

    public void saveImageWithBase64(String str) {
        if (views != null) {
            views.saveImageWithBase64(str);
        }
    }

    public void copyText(String s) {
        if (views != null) {
            views.copyText(s);
        }
    }

    /**
     * Delivered to the view's sendMessage method, not to a method of the same name.
     */
    public void onMessageReceived(String s) {
        if (views != null) {
            views.sendMessage(s);
        }
    }

    public void gotoAppSet() {
        if (views != null) {
            views.gotoAppSet();
        }
    }

    public void shareImageReceived(String s) {
        if (views != null) {
            views.shareImageReceived(s);
        }
    }

    public void kwDiskConfigRemote(String spirit) {
        if (views != null) {
            views.kwDiskConfigRemote(spirit);
        }
    }

    public String kwDiskConfigLocal() {
        // Returns null when detached; getPushStatus below does the same.
        return views != null ? views.kwDiskConfigLocal() : null;
    }

    public void getGps() {
        if (views != null) {
            views.getgps();
        }
    }

    public String getPushStatus() {
        return views != null ? views.getPushStatus() : null;
    }

    public void enableScroll(int dir) {
        if (views != null) {
            views.enableScroll(dir);
        }
    }
}
