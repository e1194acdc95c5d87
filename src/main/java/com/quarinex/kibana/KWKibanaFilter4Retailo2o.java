/*
 * Decides, from a JSON monitoring config, which network requests and responses should be reported.
 * kwSetConfigJson has to run first: it parses the given config string, or a built-in default when
 * the string is empty, and keeps its monitor object in mConfigJson, which the other methods read
 * when they are subscribed. kwSwitchOn reports whether monitoring is enabled. kwHostFilter checks
 * a URL's host and first path segment against a domain blacklist. kwErrorCodeFilter checks a
 * response's code field against the codes listed for the URL's first path segment, and
 * kwReqDomainFilter checks that segment against a request list. Each method returns a single-value
 * Observable, and a missing key or a parse failure ends it in an error.
 */
package com.quarinex.kibana;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.util.KWLogUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.net.URL;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;

public class KWKibanaFilter4Retailo2o implements IKWKibanaFilter {

    /**
     * Monitor section of the current config; it stays null until kwSetConfigJson succeeds, so
     * subscribing to any filter before that ends in an error.
     */
    private JSONObject mConfigJson;
    /**
     * Host of the logging service itself; kwHostFilter turns URLs on this host into an error
     * instead of a result.
     */
    private String kibanaDomain;

    public KWKibanaFilter4Retailo2o(String kibanaDomain) {
        this.kibanaDomain = kibanaDomain;
    }

    /**
     * Defer reads mConfigJson at subscription rather than at creation, so a config set after the
     * chain is built is still used; the blackDomain array comes out as its JSON text.
     */
    private Observable<String> kwDomainBlackList() {
        return Observable.defer(new Callable<ObservableSource<? extends String>>() {
            @Override
            public ObservableSource<? extends String> call() throws Exception {
                return Observable.just(mConfigJson.getString("blackDomain"));
            }
        });
    }

    /**
     * Emits the domainConfig object, whose keys are first path segments, read at subscription
     * time.
     */
    private Observable<JSONObject> kwDomainMapped() {
        return Observable.defer(new Callable<ObservableSource<? extends JSONObject>>() {
            @Override
            public ObservableSource<? extends JSONObject> call() throws Exception {
                return Observable.just(mConfigJson.getJSONObject("domainConfig"));
            }
        });
    }

    /**
     * Emits the reqDomain value as text; the default config has no reqDomain key, so with that
     * config this observable ends in a JSONException.
     */
    private Observable<String> kwReqDomain() {
        return Observable.defer(new Callable<ObservableSource<? extends String>>() {
            @Override
            public ObservableSource<? extends String> call() throws Exception {
                return Observable.just(mConfigJson.getString("reqDomain"));
            }
        });
    }

    public void kwSetConfigJson(String configStr) {
        //配置为空的情况用默认的
        if (TextUtils.isEmpty(configStr)) {
            // Default config: monitoring enabled, a blacklist of six domain entries, and a code
            // rule for each first path segment; it defines no reqDomain.
            configStr = "{\"data\" : {\"monitor\" : {\"android_valid\":\"1\",\"blackDomain\":[\"track.shop.example\",\"track.mall.example\",\"cms.shop.example\",\"cms.mall.example\",\"prism.mall.example\",\"verifycode.mall.example\"], \"domainConfig\":" +
                    "{\"user\":{\"codekey\":\"errno\", \"codes\":[\"0\", \"1024\", \"1028\", \"3520\",\"3358\",\"3501\",\"3339\",\"3345\",\"3541\",\"3341\"]}," +
                    "\"vc\":{\"codekey\":\"errno\", \"codes\":[\"0\",\"102\",\"3337\",\"3349\",\"3358\",\"3520\"]},\"order\":{\"codekey\":\"errno\", \"codes\":[\"0\",\"265\",\"273\",\"8193\"]}," +
                    "\"buy\":{\"codekey\":\"errno\", \"codes\":[\"0\",\"1024\",\"273\",\"21517\",\"21518\",\"8193\"]},\"recvaddr\":{\"codekey\":\"errno\", \"codes\":[\"0\",\"1024\",\"3490\",\"3488\"]}," +
                    "\"einvoice\":{\"codekey\":\"errno\", \"codes\":[\"0\"]},\"orderprocess\":{\"codekey\":\"errno\", \"codes\":[\"0\",\"265\",\"273\"]},\"cart\":{\"codekey\":\"errno\", \"codes\":[\"0\",\"1024\"]}," +
                    "\"storeapp\":{\"codekey\":\"errno\", \"codes\":[\"0\",\"1\",\"2\",\"1024\"]},\"pay\":{\"codekey\":\"errno\", \"codes\":[\"0\",\"1\",\"1024\"]},\"activity\":{\"codekey\":\"code\", \"codes\":[\"1001\",\"0\"]}," +
                    "\"address\":{\"codekey\":\"errno\", \"codes\":[\"0\"]},\"item\": {\"codekey\": \"errcode\",\"codes\": [\"0\", \"3\",\"1345\"]},\"cmt\": {\"codekey\": \"code\",\"codes\": [\"1001\"]}," +
                    "\"attention\": {\"codekey\": \"errno\",\"codes\": [\"0\",\"1024\"]},\"popmanage\": {\"codekey\": \"code\",\"codes\": [\"1001\"]},\"coc\": {\"codekey\": \"code\",\"codes\": [\"1001\"]}," +
                    "\"crm\": {\"codekey\": \"errno\",\"codes\": [\"0\"]},\"coupon\": {\"codekey\": \"errno\",\"codes\": [\"0\",\"1024\",\"30741\",\"30736\"]},\"kapi\": {\"codekey\": \"errno\",\"codes\": [\"0\",\"3\",\"6\",\"8\",\"9\"]}," +
                    "\"recommend\":{\"codekey\":\"errno\",\"codes\":[\"0\"]},\"category2\":{\"codekey\":\"errcode\",\"codes\":[\"0\"]},\"ase\":{\"codekey\":\"errorCode\",\"codes\":[\"0\"]},\"promotion\":{\"codekey\":\"errno\",\"codes\":[\"0\"]},"
                    + "\"msg\":{\"codekey\":\"errorCode\",\"codes\":[\"0\"]},\"priceapi\":{\"codekey\":\"errorCode\",\"codes\":[\"0\"]},\"userinfo\":{\"codekey\":\"errorCode\",\"codes\":[\"0\"]},\"tfcontent\":{\"codekey\":\"errorCode\",\"codes\":[\"0\"]},"
                    + "\"ses\":{\"codekey\":\"errorCode\",\"codes\":[\"0\"]},\"appart\":{\"codekey\":\"code\",\"codes\":[\"1001\",\"1024\"]},\"api.appc\":{\"codekey\":\"code\",\"codes\":[\"1001\",\"1024\"]},\"appdyn\":{\"codekey\":\"code\",\"codes\":[\"1001\",\"1024\",\"200402\"]},"
                    + "\"ask\":{\"codekey\":\"code\",\"codes\":[\"1001\",\"1024\"]},\"subscriber\":{\"codekey\":\"code\",\"codes\":[\"0\",\"1\"]},\"appdata\":{\"codekey\":\"code\",\"codes\":[\"0\"]},"
                    + "\"cmt\":{\"codekey\":\"code\",\"codes\":[\"1001\",\"1024\"]},\"yuyue\":{\"codekey\":\"code\",\"codes\":[\"1\",\"40004\",\"40001\",\"30024\",\"30009\",\"30002\",\"100001\"]},\"album\":{\"codekey\":\"code\",\"codes\":[\"1001\",\"1024\"]},"
                    + "\"gravity\":{\"codekey\":\"code\",\"codes\":[\"1\",\"1024\"]},\"kcsp\":{\"codekey\":\"code\",\"codes\":[\"0\"]},\"ktalk\":{\"codekey\":\"code\",\"codes\":[\"0\"]},\"msgbox\":{\"codekey\":\"code\",\"codes\":[\"0\",\"100001\",\"3000501\",\"3000503\"]},"
                    + "\"rkhy\":{\"codekey\":\"code\",\"codes\":[\"10000\",\"1024\"]},\"links\":{\"codekey\":\"code\",\"codes\":[\"0\"]},\"meeting\":{\"codekey\":\"code\",\"codes\":[\"0\"]},\"ims\":{\"codekey\":\"code\",\"codes\":[\"0\"]}}}}}";

        }
        try {
            // Gson maps data.monitor into a JsonObject, and its text is then parsed again into an
            // org.json JSONObject, the type the filters read with getString and getJSONObject.
            CcsConfigRespModel ccsConfigRespModel = new Gson().fromJson(configStr, CcsConfigRespModel.class);
            mConfigJson = new JSONObject(ccsConfigRespModel.getData().getMonitor().toString());
        } catch (Exception e) {
            KWLogUtils.e(e.getMessage(), e);
        }
    }

    /**
     * Emits true only when android_valid is the string "1": the default config gives true, "0"
     * gives false, and a missing key gives an error.
     */
    public Observable<Boolean> kwSwitchOn() {
        return Observable.defer(new Callable<ObservableSource<? extends Boolean>>() {
            @Override
            public ObservableSource<? extends Boolean> call() throws Exception {
                return Observable.just(TextUtils.equals("1", mConfigJson.getString("android_valid")));
            }
        });
    }

    /**
     * 域名过滤
     */
    @Override
    public Observable<Boolean> kwHostFilter(String url) {
        return Observable.just(url).map(new Function<String, String>() {
            @Override
            public String apply(String url) throws Exception {
                if (TextUtils.equals(new URL(url).getHost(), kibanaDomain)) {
                    throw new KidException();
                }
                // When the URL has no first segment closed by a slash this returns null, and
                // RxJava's map turns a null result into an error.
                return KWUtils.kwSplitDomainAndPath(url);
            }
        }).
                flatMap(new Function<String, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(final String domainAndPath){
                        return kwDomainBlackList().map(new Function<String, Boolean>() {
                            @Override
                            public Boolean apply(String jsonStr){
                                // The blacklist JSON text is parsed into a list of strings again
                                // on every call.
                                List<String> blackDomains = new Gson().fromJson(jsonStr, new TypeToken<List<String>>() {
                                }.getType());
                                return blackDomains.contains(domainAndPath);
                            }
                        });

                    }
                });
    }


    /**
     * 错误码过滤
     */
    @Override
    public Observable<Boolean> kwErrorCodeFilter(String url, final String response) {
        return Observable.just(url).map(new Function<String, String>() {
            @Override
            public String apply(String url) {
                return KWUtils.kwSplitFirstPath(url);
            }
        }).
                flatMap(new Function<String, ObservableSource<JSONObject>>() {
                    @Override
                    public ObservableSource<JSONObject> apply(final String firstPath) {
                        return kwDomainMapped().map(new Function<JSONObject, JSONObject>() {
                            @Override
                            public JSONObject apply(JSONObject jsonObject) throws Exception {
                                // A segment with no entry makes getJSONObject throw, so the stream
                                // ends in an error rather than emitting false.
                                return jsonObject.getJSONObject(firstPath);
                            }
                        });
                    }
                }).
                map(new Function<JSONObject, Boolean>() {
                    @Override
                    public Boolean apply(JSONObject jsonObject) throws Exception {
                        String codeKey = jsonObject.getString("codekey");
                        // The codes are kept as strings, and getString returns the response value
                        // as a string too, so a numeric errno 0 is read as "0" and matches.
                        List<String> codeList = new Gson().fromJson(jsonObject.getString("codes"),
                                new TypeToken<List<String>>() {
                                }.getType());
                        // A response body that is not a JSON object, or one that lacks the codeKey
                        // field, ends the stream in a JSONException.
                        JSONObject jsonObjectResponse = new JSONObject(response);
                        return codeList.contains(jsonObjectResponse.getString(codeKey));
                    }
                });
    }

    /**
     * 判断接口第一级路径是否在reqDomain配置中
     */
    public Observable<Boolean> kwReqDomainFilter(String url) {
        // Uses the same first-segment extraction as kwErrorCodeFilter but matches it against the
        // reqDomain list; e.g. /user/info/ gives user, and the result is true if reqDomain
        // contains user.
        return Observable.just(url).map(new Function<String, String>() {
            @Override
            public String apply(String url) {
                return KWUtils.kwSplitFirstPath(url);
            }
        }).flatMap(new Function<String, ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> apply(final String firstPath) {
                return kwReqDomain().map(new Function<String, Boolean>() {
                    @Override
                    public Boolean apply(String jsonStr) {
                        List<String> reqDomains = new Gson().fromJson(jsonStr, new TypeToken<List<String>>() {
                        }.getType());
                        return reqDomains.contains(firstPath);
                    }
                });
            }
        });
    }
}
