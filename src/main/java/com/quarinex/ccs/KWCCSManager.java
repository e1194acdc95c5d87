/*
 * Holds remote configuration for the app. It builds an AB gray manager and a Kibana reporter from
 * a Builder, then loads configuration from preferences, a network request or a built-in JSON
 * literal and pushes it into both. Construction runs kwInitParam, creates the two collaborators,
 * then calls kwInitConfigUrl, which applies the stored config at once and again after the fetch.
 * The fetched or fallback model is written back to preferences as JSON, so the first initConfig on
 * the next start sees it. Routing, page-layout, param and AB calls are handed straight to the gray
 * manager.
 */
package com.quarinex.ccs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.quarinex.ab.KWABGrayManager;
import com.quarinex.component.function.ccs.IKWABGrayManager;
import com.quarinex.component.function.ccs.IKWCCSManager;
import com.quarinex.component.function.kibana.IKWKibanaer;
import com.quarinex.component.function.net.KWServiceGenerator;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.util.KWLogUtils;
import com.quarinex.component.util.PreferencesUtil;
import com.quarinex.kibana.CcsConfigRespModel;
import com.quarinex.kibana.KWCmsService;
import com.quarinex.kibana.KWKibanaer;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONArray;

public class KWCCSManager implements IKWCCSManager {

    /**
     * Receives AB data from initConfig and answers every routing and layout lookup; it is created
     * in the constructor before any config is applied.
     */
    private KWABGrayManager ikwabGrayManager;
    /**
     * Gets the stored config string as its filter config on each config load; exposed through
     * kwGetKibanaer.
     */
    private IKWKibanaer ikwkibanaer;
    /**
     * Fallback JSON from the Builder, used only when the request to configUrl fails; when empty
     * the built-in literal is used instead.
     */
    private String config;
    /**
     * Address passed to kwGetCmsConfig on each kwInitConfigUrl call.
     */
    private String configUrl;
    /**
     * Needed by PreferencesUtil to read and write the stored config, so it must be set before
     * initConfig first runs.
     */
    private Context context;

    /**
     * kwInitParam must run first so context and configUrl are set. Both collaborators must also
     * exist before kwInitConfigUrl, because its synchronous initConfig calls into the gray manager
     * and the reporter; calling kwInitConfigUrl earlier would reach a null gray manager.
     */
    private KWCCSManager(Builder builder) {
        kwInitParam(builder);
        // The gray manager gets only the app name and version code from the Builder.
        ikwabGrayManager = new KWABGrayManager.Builder()
                .setAppname(builder.appName)
                .setVersionCode(builder.versionCode)
                .build();
        // The Kibana reporter takes the context, app name, debug flag, device id and domain from
        // the Builder.
        ikwkibanaer = new KWKibanaer.Builder(builder.context)
                .setAppname(builder.appName)
                .setDebug(builder.debug)
                .setDeviceid(builder.deviceId)
                .setKibanaDomain(builder.kibanaDomain)
                .build();
        kwInitConfigUrl();
    }

    /**
     * Copies the three values that the config loading steps read later; the other Builder values
     * go straight into the collaborators.
     */
    private void kwInitParam(Builder builder) {
        this.config = builder.config;
        this.configUrl = builder.configUrl;
        this.context = builder.context;
    }

    /**
     * The Disposable returned by subscribe is dropped, so the request cannot be cancelled from
     * here; that is why the CheckResult lint check is suppressed.
     */
    @SuppressLint("CheckResult")
    @Override
    public void kwInitConfigUrl() {
        // Applies whatever is already stored before the request starts, so lookups work while the
        // network call is pending; with nothing stored this is the built-in literal.
        initConfig();
        // A new service and request are created on every call, and any error from the request is
        // routed to the fallback below.
        KWServiceGenerator.createService(KWCmsService.class)
                .kwGetCmsConfig(configUrl)
                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends CcsConfigRespModel>>() {
                    // Turns any request error into a single fallback model: the Builder config if
                    // non-empty, else the built-in JSON literal, which holds a data.monitor
                    // section with a blackDomain list and domainConfig entries, each naming a
                    // codekey field and a list of codes.
                    @Override
                    public ObservableSource<? extends CcsConfigRespModel> apply(Throwable throwable) throws Exception {
                        // on request failure, fall back to the configured or built-in config
                        String defaultConfig = TextUtils.isEmpty(config)
                                ? "{\"data\" : {\"monitor\" : {\"android_valid\":\"1\",\"blackDomain\":[\"track.shop-a.example\",\"track.shop-b.example\",\"cms.shop-a.example\",\"cms.shop-b.example\",\"prism.shop-b.example\",\"verifycode.shop-a.example\"], " +
                                "\"domainConfig\":{\"user\":{\"codekey\":\"errno\", \"codes\":[\"0\", \"1024\", \"1028\", \"3520\",\"3358\",\"3501\",\"3339\",\"3345\",\"3541\",\"3341\"]}," +
                                "\"vc\":{\"codekey\":\"errno\", \"codes\":[\"0\",\"102\",\"3337\",\"3349\",\"3358\",\"3520\"]}," +
                                "\"order\":{\"codekey\":\"errno\", \"codes\":[\"0\",\"265\",\"273\",\"8193\"]}," +
                                "\"buy\":{\"codekey\":\"errno\", \"codes\":[\"0\",\"1024\",\"273\",\"21517\",\"21518\",\"8193\"]}," +
                                "\"recvaddr\":{\"codekey\":\"errno\", \"codes\":[\"0\",\"1024\",\"3490\",\"3488\"]}," +
                                "\"einvoice\":{\"codekey\":\"errno\", \"codes\":[\"0\"]},\"orderprocess\":{\"codekey\":\"errno\", \"codes\":[\"0\",\"265\",\"273\"]}," +
                                "\"cart\":{\"codekey\":\"errno\", \"codes\":[\"0\",\"1024\"]}," +
                                "\"storeapp\":{\"codekey\":\"errno\", \"codes\":[\"0\",\"1\",\"2\",\"1024\"]}," +
                                "\"pay\":{\"codekey\":\"errno\", \"codes\":[\"0\",\"1\",\"1024\"]}," +
                                "\"activity\":{\"codekey\":\"code\", \"codes\":[\"1001\",\"0\"]}," +
                                "\"address\":{\"codekey\":\"errno\", \"codes\":[\"0\"]}," +
                                "\"item\": {\"codekey\": \"errcode\",\"codes\": [\"0\", \"3\",\"1345\"]}," +
                                "\"cmt\": {\"codekey\": \"code\",\"codes\": [\"1001\"]}," +
                                "\"attention\": {\"codekey\": \"errno\",\"codes\": [\"0\",\"1024\"]}," +
                                "\"popmanage\": {\"codekey\": \"code\",\"codes\": [\"1001\"]}," +
                                "\"coc\": {\"codekey\": \"code\",\"codes\": [\"1001\"]}," +
                                "\"crm\": {\"codekey\": \"errno\",\"codes\": [\"0\"]}," +
                                "\"coupon\": {\"codekey\": \"errno\",\"codes\": [\"0\",\"1024\",\"30741\",\"30736\"]}," +
                                "\"kapi\": {\"codekey\": \"errno\",\"codes\": [\"0\",\"3\",\"6\",\"8\",\"9\"]}," +
                                "\"recommend\":{\"codekey\":\"errno\",\"codes\":[\"0\"]}," +
                                "\"category2\":{\"codekey\":\"errcode\",\"codes\":[\"0\"]}," +
                                "\"ase\":{\"codekey\":\"errorCode\",\"codes\":[\"0\"]}," +
                                "\"promotion\":{\"codekey\":\"errno\",\"codes\":[\"0\"]}," +
                                "\"msg\":{\"codekey\":\"errorCode\",\"codes\":[\"0\"]}," +
                                "\"priceapi\":{\"codekey\":\"errorCode\",\"codes\":[\"0\"]}," +
                                "\"userinfo\":{\"codekey\":\"errorCode\",\"codes\":[\"0\"]}," +
                                "\"tfcontent\":{\"codekey\":\"errorCode\",\"codes\":[\"0\"]}," +
                                "\"ses\":{\"codekey\":\"errorCode\",\"codes\":[\"0\"]}," +
                                "\"appart\":{\"codekey\":\"code\",\"codes\":[\"1001\",\"1024\"]},\"api.appc\":{\"codekey\":\"code\",\"codes\":[\"1001\",\"1024\"]},\"appdyn\":{\"codekey\":\"code\",\"codes\":[\"1001\",\"1024\",\"200402\"]},\"ask\":{\"codekey\":\"code\",\"codes\":[\"1001\",\"1024\"]},\"subscriber\":{\"codekey\":\"code\",\"codes\":[\"0\",\"1\"]},\"appdata\":{\"codekey\":\"code\",\"codes\":[\"0\"]},\"cmt\":{\"codekey\":\"code\",\"codes\":[\"1001\",\"1024\"]},\"yuyue\":{\"codekey\":\"code\",\"codes\":[\"1\",\"40004\",\"40001\",\"30024\",\"30009\",\"30002\",\"100001\"]},\"album\":{\"codekey\":\"code\",\"codes\":[\"1001\",\"1024\"]},\"gravity\":{\"codekey\":\"code\",\"codes\":[\"1\",\"1024\"]},\"kcsp\":{\"codekey\":\"code\",\"codes\":[\"0\"]},\"ktalk\":{\"codekey\":\"code\",\"codes\":[\"0\"]},\"msgbox\":{\"codekey\":\"code\",\"codes\":[\"0\",\"100001\",\"3000501\",\"3000503\"]},\"rkhy\":{\"codekey\":\"code\",\"codes\":[\"10000\",\"1024\"]},\"links\":{\"codekey\":\"code\",\"codes\":[\"0\"]},\"meeting\":{\"codekey\":\"code\",\"codes\":[\"0\"]},\"ims\":{\"codekey\":\"code\",\"codes\":[\"0\"]}}}}}"
                                : config;
                        // A Gson parse error here, for example from a malformed Builder config,
                        // escapes apply and reaches the error consumer below, so nothing is
                        // stored.
                        CcsConfigRespModel cmsConfig = new Gson().fromJson(defaultConfig, CcsConfigRespModel.class);
                        // Emitting the fallback as a normal item lets the success path store it
                        // just like a fetched model.
                        return Observable.just(cmsConfig);
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<CcsConfigRespModel>() {
                    @Override
                    public void accept(CcsConfigRespModel ccsConfigRespModel) {
                        // Re-serializing the model instead of storing the raw response keeps only
                        // the fields that CcsConfigRespModel maps.
                        String cmsConfigStr = new Gson().toJson(ccsConfigRespModel);
                        // Saving must come before initConfig, because initConfig reads the config
                        // back from preferences rather than taking the model as an argument.
                        PreferencesUtil.setCcsConfig(context, cmsConfigStr);
                        initConfig();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Only failures that get past the fallback land here, such as a parse
                        // error in the fallback config; they are logged and the previously applied
                        // config stays in place.
                        KWLogUtils.e(throwable.getMessage(), throwable);
                    }
                });
    }

    /**
     * Answered entirely by the gray manager, using the AB data last set through kwSetABData.
     */
    @Override
    public String kwGetHitRouterUrl(String path) {
        return ikwabGrayManager.kwGetHitRouterUrl(path);
    }

    @Override
    public String kwGetHitPageLayoutUrl(String pageString) {
        return ikwabGrayManager.kwGetHitPageLayoutUrl(pageString);
    }

    /**
     * Passed straight to the gray manager with no checks.
     */
    @Override
    public void kwSetParams(String key, String value) {
        ikwabGrayManager.kwSetParams(key, value);
    }

    /**
     * Public entry for AB data; initConfig also calls this each time the loaded config carries an
     * AB section.
     */
    @Override
    public void kwSetABData(JSONArray dataArray) {
        ikwabGrayManager.kwSetABData(dataArray);
    }

    @Override
    public IKWKibanaer kwGetKibanaer() {
        return this.ikwkibanaer;
    }

    /**
     * Reads the stored string and falls back to the built-in literal when it is empty or null.
     * Then it pushes AB data to the gray manager and the stored string to the Kibana reporter.
     */
    private void initConfig() {
        String jsonCmsConfig = PreferencesUtil.getCcsConfig(context);
        String defaultConfig = TextUtils.isEmpty(jsonCmsConfig) ? "{\"data\" : {\"monitor\" : {\"android_valid\":\"1\",\"blackDomain\":[\"track.shop-a.example\",\"track.shop-b.example\",\"cms.shop-a.example\",\"cms.shop-b.example\",\"prism.shop-b.example\",\"verifycode.shop-a.example\"], \"domainConfig\":{\"user\":{\"codekey\":\"errno\", \"codes\":[\"0\", \"1024\", \"1028\", \"3520\",\"3358\",\"3501\",\"3339\",\"3345\",\"3541\",\"3341\"]},\"vc\":{\"codekey\":\"errno\", \"codes\":[\"0\",\"102\",\"3337\",\"3349\",\"3358\",\"3520\"]},\"order\":{\"codekey\":\"errno\", \"codes\":[\"0\",\"265\",\"273\",\"8193\"]},\"buy\":{\"codekey\":\"errno\", \"codes\":[\"0\",\"1024\",\"273\",\"21517\",\"21518\",\"8193\"]},\"recvaddr\":{\"codekey\":\"errno\", \"codes\":[\"0\",\"1024\",\"3490\",\"3488\"]},\"einvoice\":{\"codekey\":\"errno\", \"codes\":[\"0\"]},\"orderprocess\":{\"codekey\":\"errno\", \"codes\":[\"0\",\"265\",\"273\"]},\"cart\":{\"codekey\":\"errno\", \"codes\":[\"0\",\"1024\"]},\"storeapp\":{\"codekey\":\"errno\", \"codes\":[\"0\",\"1\",\"2\",\"1024\"]},\"pay\":{\"codekey\":\"errno\", \"codes\":[\"0\",\"1\",\"1024\"]},\"activity\":{\"codekey\":\"code\", \"codes\":[\"1001\",\"0\"]},\"address\":{\"codekey\":\"errno\", \"codes\":[\"0\"]},\"item\": {\"codekey\": \"errcode\",\"codes\": [\"0\", \"3\",\"1345\"]},\"cmt\": {\"codekey\": \"code\",\"codes\": [\"1001\"]},\"attention\": {\"codekey\": \"errno\",\"codes\": [\"0\",\"1024\"]},\"popmanage\": {\"codekey\": \"code\",\"codes\": [\"1001\"]},\"coc\": {\"codekey\": \"code\",\"codes\": [\"1001\"]},\"crm\": {\"codekey\": \"errno\",\"codes\": [\"0\"]},\"coupon\": {\"codekey\": \"errno\",\"codes\": [\"0\",\"1024\",\"30741\",\"30736\"]},\"kapi\": {\"codekey\": \"errno\",\"codes\": [\"0\",\"3\",\"6\",\"8\",\"9\"]},\"recommend\":{\"codekey\":\"errno\",\"codes\":[\"0\"]},\"category2\":{\"codekey\":\"errcode\",\"codes\":[\"0\"]},\"ase\":{\"codekey\":\"errorCode\",\"codes\":[\"0\"]},\"promotion\":{\"codekey\":\"errno\",\"codes\":[\"0\"]},\"msg\":{\"codekey\":\"errorCode\",\"codes\":[\"0\"]},\"priceapi\":{\"codekey\":\"errorCode\",\"codes\":[\"0\"]},\"userinfo\":{\"codekey\":\"errorCode\",\"codes\":[\"0\"]},\"tfcontent\":{\"codekey\":\"errorCode\",\"codes\":[\"0\"]},\"ses\":{\"codekey\":\"errorCode\",\"codes\":[\"0\"]},\"appart\":{\"codekey\":\"code\",\"codes\":[\"1001\",\"1024\"]},\"api.appc\":{\"codekey\":\"code\",\"codes\":[\"1001\",\"1024\"]},\"appdyn\":{\"codekey\":\"code\",\"codes\":[\"1001\",\"1024\",\"200402\"]},\"ask\":{\"codekey\":\"code\",\"codes\":[\"1001\",\"1024\"]},\"subscriber\":{\"codekey\":\"code\",\"codes\":[\"0\",\"1\"]},\"appdata\":{\"codekey\":\"code\",\"codes\":[\"0\"]},\"cmt\":{\"codekey\":\"code\",\"codes\":[\"1001\",\"1024\"]},\"yuyue\":{\"codekey\":\"code\",\"codes\":[\"1\",\"40004\",\"40001\",\"30024\",\"30009\",\"30002\",\"100001\"]},\"album\":{\"codekey\":\"code\",\"codes\":[\"1001\",\"1024\"]},\"gravity\":{\"codekey\":\"code\",\"codes\":[\"1\",\"1024\"]},\"kcsp\":{\"codekey\":\"code\",\"codes\":[\"0\"]},\"ktalk\":{\"codekey\":\"code\",\"codes\":[\"0\"]},\"msgbox\":{\"codekey\":\"code\",\"codes\":[\"0\",\"100001\",\"3000501\",\"3000503\"]},\"rkhy\":{\"codekey\":\"code\",\"codes\":[\"10000\",\"1024\"]},\"links\":{\"codekey\":\"code\",\"codes\":[\"0\"]},\"meeting\":{\"codekey\":\"code\",\"codes\":[\"0\"]},\"ims\":{\"codekey\":\"code\",\"codes\":[\"0\"]}}}}}" : jsonCmsConfig;
        // This parse is outside the try block, so a malformed stored string throws from here up to
        // the caller.
        CcsConfigRespModel ccsConfig = new Gson().fromJson(defaultConfig, CcsConfigRespModel.class);
        try {
            // The AB section is rendered with toString and parsed again as a JSONArray; if that
            // text is not a JSON array, the error is logged and the Kibana step below still runs.
            if (ccsConfig.getData() != null && ccsConfig.getData().getAB() != null) {
                kwSetABData(new JSONArray(ccsConfig.getData().getAB().toString()));
            }
        } catch (Exception e) {
            KWLogUtils.e(e.getMessage(), e);
        }
        // Passes the raw stored string, not the fallback, so before anything is stored the
        // reporter receives an empty or null value.
        kwSetKibanaData(jsonCmsConfig);
    }

    private void kwSetKibanaData(String jsonCmsConfig) {
        // Skips silently when the reporter is null.
        if (this.ikwkibanaer != null) {
            this.ikwkibanaer.kwSetFilterConfig(jsonCmsConfig);
        }
    }

    /**
     * Collects settings for both collaborators and for the config source; context is fixed by the
     * constructor, and every other value is optional except appName.
     */
    public static class Builder {
        private boolean debug;
        private String appName;
        private String deviceId;
        /**
         * Left at 0 when setVersionCode is never called, just as debug stays false without
         * setDebug.
         */
        private int versionCode;
        private Context context;
        /**
         * Fallback JSON used only after a failed fetch; an empty value selects the built-in
         * literal.
         */
        private String config;
        private String configUrl;
        private String kibanaDomain;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setVersionCode(int versionCode) {
            this.versionCode = versionCode;
            return this;
        }

        public Builder setConfig(String config) {
            this.config = config;
            return this;
        }

        public Builder setConfigUrl(String configUrl) {
            this.configUrl = configUrl;
            return this;
        }

        /**
         * The only getter; KWCCSManager reads the other Builder fields directly.
         */
        public String getKibanaDomain() {
            return this.kibanaDomain;
        }

        public Builder setKibanaDomain(String kibanaDomain) {
            this.kibanaDomain = kibanaDomain;
            return this;
        }

        /**
         * Each call builds a new manager, which starts its own config request and stores its
         * result in preferences again.
         */
        public KWCCSManager build() {
            // An empty or null appName fails fast with KidException, before any collaborator or
            // request is created.
            if (TextUtils.isEmpty(appName)) {
                throw new KidException("appname == null");
            }
            KWCCSManager ccsManager = new KWCCSManager(this);
            return ccsManager;
        }
    }
}
