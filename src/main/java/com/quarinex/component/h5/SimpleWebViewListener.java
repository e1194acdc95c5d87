/*
 * A do-nothing implementation of KidH5Fragment.OnWebviewListener: almost every callback has an
 * empty body or returns false, null or 0, so a subclass overrides only the hooks it needs. The one
 * real behavior is a load watchdog built on a single CountDownTimer field. startDrawCountDown arms
 * the timer, and if it expires it calls onReceivedError. onReceivedError, acceptShareImage and
 * webViewDestroyed each stop the timer through stopDrawCountDown, which cancels it and clears the
 * field. A subclass that overrides one of those three without calling super leaves the timer armed
 * or referenced.
 */
package com.quarinex.component.h5;

import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.quarinex.component.util.ImageWithBarBean;

import java.util.List;

public class SimpleWebViewListener implements KidH5Fragment.OnWebviewListener {

    /**
     * Holds at most one live timer and is null whenever none is armed, because the start and stop
     * methods both keep that rule.
     */
    private CountDownTimer countDownTimer;

    public void startDrawCountDown() {
        // The default window is 1000 * 6 = 6000 ms, so the error path fires six seconds after the
        // call unless something stops the timer first.
        startDrawCountDownDuration(1000 * 6);
    }

    public void startDrawCountDownDuration(long duration) {
        // Cancels any earlier timer before making a new one. Without this, two calls would leave
        // two timers running, and each would later call onReceivedError.
        stopDrawCountDown();
        // The 1000 ms tick interval has no effect because onTick is empty, so only the full
        // duration matters.
        countDownTimer = new CountDownTimer(duration, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Expiry is treated the same as a load error. The base onReceivedError then calls
                // stopDrawCountDown, which nulls the field for this timer that has already
                // finished.
                onReceivedError();
            }
        };
        countDownTimer.start();
    }

    public void stopDrawCountDown() {
        // The null check means calling this before any start, or twice in a row, does nothing.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * The default is false; subclasses return true to take part in history clearing.
     */
    public boolean cleanWebViewHistory() {
        return false;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {

    }

    @Override
    public void onLoadComplete(WebView webView) {

    }

    public void onScrollChanged(int l, int t, int oldl, int oldt) {

    }

    public void onHideCustomView() {

    }

    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {

    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        return false;
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {

    }

    @Override
    public void onPageStarted(WebView view, String url) {

    }

    @Override
    public void onFragmentCreated() {

    }

    @Override
    public void onPageFinished(WebView view, String url) {

    }

    @Override
    public void onReceivedTitle(WebView view, String title) {

    }

    /**
     * The default error handling only stops the watchdog. A subclass that overrides this without
     * calling super keeps its timer reference after a timeout.
     */
    public void onReceivedError() {
        stopDrawCountDown();
    }

    public void acceptShareImage(String url) {
        // A received share image ends the wait, so the timeout cannot fire afterwards.
        stopDrawCountDown();
    }

    /**
     * The default false leaves URL handling to the caller rather than taking it over here.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        return false;
    }

    @Override
    public boolean loadUrl(WebView webView, String url) {
        return false;
    }

    @Override
    public String getscribekillArrayStr(String getscribekillArrayStr) {
        return null;
    }

    @Override
    public void subscribekill(String action, String method, String name) {

    }

    @Override
    public void unsubscribekill(String action, String method, String id) {

    }

    public void kwOpenAr(Object obj, Bundle bundle) {

    }

    public void h5GrabBill(String h5GrabBill) {

    }

    /**
     * The default false leaves the prompt to the caller's own handling.
     */
    public boolean onJsPrompt(WebView webView, String module, JsPromptResult result) {
        return false;
    }

    @Override
    public void controlRightAction(Bundle bundle) {

    }

    public void lookKnowledge(String couponCode) {

    }

    public void openKnowledgeBox() {

    }

    public void saveHistoryPoolID(boolean closeBack, String poolID) {

    }

    public String getActivityID() {
        return null;
    }

    public void clearActivityID(String type) {

    }

    /**
     * The default check-in state is 0, and setCheckInState below stores nothing, so this always
     * reads 0 unless a subclass overrides both methods.
     */
    @Override
    public int getCheckInState() {
        return 0;
    }

    @Override
    public void setCheckInState(int state) {

    }

    @Override
    public boolean enableShareModify(String activityId, boolean closeDefaultReport) {
        return false;
    }

    @Override
    public boolean ignoreHttps() {
        return false;
    }

    @Override
    public String getShareTitle(String shareTitle) {
        return null;
    }

    @Override
    public void getgps() {

    }

    public String kwQueryValueByKey(String key) {
        return null;
    }

    @Override
    public void controlLeftAction(Bundle bundle) {

    }

    @Override
    public String kwDiskConfigLocal() {
        return null;
    }

    @Override
    public void kwDiskConfigRemote(String backReason) {

    }

    public String invokeKnowledgeLibrary(String invokeKnowledgeLibrary) {
        return null;
    }

    public void kwKooCredit(String uuid) {

    }

    @Override
    public boolean blockInvokeWebviewMethod() {
        return false;
    }

    public boolean shouldOverrideUrlLoadingFinished(WebView webView, String url) {
        return false;
    }

    public boolean getKwDanMuStatus() {
        return false;
    }

    public String getKwGps() {
        return null;
    }

    public String getBabyInfo() {
        return null;
    }

    public void hideNavigationBar(String value) {

    }

    public void initiateRefresh(String value) {

    }

    @Override
    public boolean enableRefresh(String value) {
        return false;
    }

    @Override
    public boolean enableLongLisenter() {
        return false;
    }

    public void setTitleConfig(String json) {

    }

    public void setTitleBarVisible(boolean isVisible) {

    }

    public int getTitleBarHeight() {
        return 0;
    }

    @Override
    public void onMessageReceived(String event) {

    }

    public void openMiniProgramWithUserName(Bundle params) {

    }

    @Override
    public void saveImageWithBase64(String isForce) {

    }

    public void openWeiXin(String json) {

    }

    @Override
    public void copyText(String json, String cutScreenShot, String shareImgUrl) {

    }

    public void setHeaderVisible(String isVisible) {

    }

    public String fetchIMGroupMemberInfo(String json) {
        return null;
    }

    public void kwSetKeyAndValue(String key, String value) {

    }

    public void webViewDestroyed() {
        // Stops the watchdog so it cannot call onReceivedError after the web view has been torn
        // down.
        stopDrawCountDown();
    }

    public void goHomeTab(String value) {

    }

    @Override
    public void saveImagesWithQr(List<ImageWithBarBean> base64) {

    }

    public void kwSelectStore(String storeId, String storeName) {

    }

    @Override
    public void enableShare(String url, boolean showAll) {

    }

    public void getCityCode() {

    }

    @Override
    public void chooseCity(String json, String h5Method) {

    }

    @Override
    public void shareImageReceived(String imageBase64) {
    }

    @Override
    public void onShareSuccess() {
    }

    /**
     * The default false reports that this listener did not handle the share itself.
     */
    @Override
    public boolean openShare(String title, String desc, String url, String imgUrl) {
        return false;
    }
}
