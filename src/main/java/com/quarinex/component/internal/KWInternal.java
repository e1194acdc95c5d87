/*
 * A process-wide registry through which the component's modules find the implementations the app
 * supplies: network client, url converter and interceptor, app proxy, auth account, router,
 * trackers, share and others. The single instance is created by the holder class on the first
 * getInstance call. Each setter stores its argument and returns the registry so registrations can
 * be chained. Getters return null until the matching setter has run, so the app must register a
 * service before code that reads it, such as ApiService's constructor. Only getWebSocket creates
 * its value itself.
 */
package com.quarinex.component.internal;

import com.quarinex.component.function.ai.IKWModuleAI;
import com.quarinex.component.function.cart.IKwModuleCart;
import com.quarinex.component.function.ccs.IKWCCSManager;
import com.quarinex.component.function.dialog.IKWSpiritDialoger;
import com.quarinex.component.function.easyar.IKWEasyAr;
import com.quarinex.component.function.hybrid.IKWHybrider;
import com.quarinex.component.function.kwim.IKWModuleIM;
import com.quarinex.component.function.kibana.IKWKibanaer;
import com.quarinex.component.function.net.IKWApiClient;
import com.quarinex.component.function.router.IKWRouter;
import com.quarinex.component.function.statistic.IKWTrackClient;
import com.quarinex.component.function.statisticsnew.IKwTrackModule;
import com.quarinex.component.function.toast.IKWToast;
import com.quarinex.component.h5.IWebviewProvider;
import com.quarinex.component.interceptor.IUrlConverter;
import com.quarinex.component.interceptor.IUrlInterceptor;
import com.quarinex.component.materiallibrary.IKwMaterialLibrary;
import com.quarinex.component.share.IKwShare;
import com.quarinex.component.socket.KwWebSocketManager;

public class KWInternal {

    /**
     * The JVM initialises this nested class, and with it the instance, on first access. Class
     * initialisation runs once, so concurrent first calls to getInstance still see one shared
     * instance without any locking.
     */
    static class KWInternalHolder {
        static KWInternal instance = new KWInternal();
    }

    private IKWApiClient client;
    private IUrlConverter converter;
    private IUrlInterceptor interceptor;
    private IAppProxy appProxy;
    private IWebviewProvider webviewProvider;
    private IAuthAccount authAccount;
    private IKWRouter router;
    private IKWTrackClient trackClient;
    private IKWHybrider hybrider;
    private IKWToast toast;
    private IKWSpiritDialoger dialoger;
    private IKWKibanaer kibanaer;
    private IKWEasyAr easyAr;
    /**
     * Stays false until setLoginCache is called. Unlike the other setters, its setter returns
     * nothing, so it cannot be part of a chain.
     */
    private boolean isLoginCache = false;
    private IKwTrackModule moduleTracker;
    private IKwShare share;
    private IKwMaterialLibrary materialLibrary;
    private IKWModuleAI moduleAI;
    private IKWModuleIM moduleIM;
    private IKwModuleCart moduleCart;
    private IKWDataProvider dataProvider;
    private IKWCCSManager ccsManager;
    private KwWebSocketManager webSocket;


    /**
     * Private, so the holder's instance is the only one that can exist.
     */
    private KWInternal() {

    }

    public static KWInternal getInstance() {
        return KWInternalHolder.instance;
    }

    /**
     * Read once by ApiService's constructor, so replacing the client later does not reach
     * ApiService instances that already exist.
     */
    public IKWApiClient getClient() {
        return client;
    }

    /**
     * Returns this registry so services can be registered in one statement, e.g.
     * getInstance().setClient(c).setConverter(v).
     */
    public KWInternal setClient(IKWApiClient client) {
        this.client = client;
        return this;
    }

    /**
     * ApiService.convert reads this for every request url. If it is null, ApiService falls back to
     * the raw url.
     */
    public IUrlConverter getConverter() {
        return converter;
    }

    public KWInternal setConverter(IUrlConverter converter) {
        this.converter = converter;
        return this;
    }

    public IUrlInterceptor getInterceptor() {
        return interceptor;
    }

    public KWInternal setInterceptor(IUrlInterceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    /**
     * Returns null until setAppProxy runs, so the proxy must be registered before any code reads
     * business values such as the city code through it.
     */
    public IAppProxy getAppProxy() {
        return appProxy;
    }

    public KWInternal setAppProxy(IAppProxy appProxy) {
        this.appProxy = appProxy;
        return this;
    }

    public IWebviewProvider getWebviewProvider() {
        return webviewProvider;
    }

    public KWInternal setWebviewProvider(IWebviewProvider webviewProvider) {
        this.webviewProvider = webviewProvider;
        return this;
    }

    public IAuthAccount getAuthAccount() {
        return authAccount;
    }

    public KWInternal setAuthAccount(IAuthAccount authAccount) {
        this.authAccount = authAccount;
        return this;
    }

    public IKWRouter getRouter() {
        return router;
    }

    public KWInternal setRouter(IKWRouter router) {
        this.router = router;
        return this;
    }

    public IKWTrackClient getTrackClient() {
        return trackClient;
    }

    public KWInternal setTrackClient(IKWTrackClient trackClient) {
        this.trackClient = trackClient;
        return this;
    }

    public IKWHybrider getHybrider() {
        return hybrider;
    }

    public KWInternal setHybrider(IKWHybrider hybrider) {
        this.hybrider = hybrider;
        return this;
    }

    public IKWToast getToast() {
        return toast;
    }

    public KWInternal setToast(IKWToast toast) {
        this.toast = toast;
        return this;
    }

    public IKWSpiritDialoger getDialoger() {
        return dialoger;
    }

    public KWInternal setDialoger(IKWSpiritDialoger dialoger) {
        this.dialoger = dialoger;
        return this;
    }
    public IKWKibanaer getKibanaer() {
        return kibanaer;
    }

    public KWInternal setKibanaer(IKWKibanaer kibanaer) {
        this.kibanaer = kibanaer;
        return this;
    }

    public KWInternal setEasyAr(IKWEasyAr easyAr) {
        this.easyAr = easyAr;
        return this;
    }

    public IKWEasyAr getEasyAr() {
        return easyAr;
    }

    /** 设置登录缓存标识 */
    public void setLoginCache(boolean f){
        isLoginCache = f;
    }

    public boolean isLoginCache() {
        return isLoginCache;
    }

    public IKwTrackModule getModuleTracker() {
        return moduleTracker;
    }

    public KWInternal setModuleTracker(IKwTrackModule moduleTracker) {
        this.moduleTracker = moduleTracker;
        return this;
    }

    public IKwShare getShare() {
        return share;
    }

    public KWInternal setShare(IKwShare share) {
        this.share = share;
        return this;
    }

    public IKwMaterialLibrary getMaterialLibrary() {
        return materialLibrary;
    }

    public KWInternal setMaterialLibrary(IKwMaterialLibrary materialLibrary) {
        this.materialLibrary = materialLibrary;
        return this;
    }

    public IKWModuleAI kwGetModuleAI() {
        return moduleAI;
    }

    public KWInternal kwSetModuleAI(IKWModuleAI moduleAI) {
        this.moduleAI = moduleAI;
        return this;
    }

    public IKWModuleIM kwGetModuleIM() {
        return moduleIM;
    }

    public KWInternal kwSetModuleIM(IKWModuleIM moduleIM) {
        this.moduleIM = moduleIM;
        return this;
    }

    public IKwModuleCart getModuleCart() {
        return moduleCart;
    }

    public KWInternal setModuleCart(IKwModuleCart moduleCart) {
        this.moduleCart = moduleCart;
        return this;
    }

    public IKWDataProvider getDataProvider() {
        return dataProvider;
    }

    public KWInternal setDataProvider(IKWDataProvider dataProvider) {
        this.dataProvider = dataProvider;
        return this;
    }

    public IKWCCSManager getCcsManager() {
        return ccsManager;
    }

    public KWInternal setCcsManager(IKWCCSManager ccsManager) {
        this.ccsManager = ccsManager;
        return this;
    }

    /** The app's web socket. */
    public synchronized KwWebSocketManager getWebSocket() {
        // Created on the first call. The method is synchronized so concurrent first calls share
        // one manager instead of each building its own. Unlike the other services it has no setter
        // and never comes back null.
        if (webSocket == null) {
            webSocket = new KwWebSocketManager();
        }
        return webSocket;
    }
}
