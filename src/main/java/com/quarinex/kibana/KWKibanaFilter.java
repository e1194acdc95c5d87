/*
 * Answers two yes/no questions about a network call as single-item RxJava streams: whether the
 * request host is on a blacklist, and whether the response's status code is one of the codes
 * listed for that host. Both start from the URL's host, then subscribe to a shared deferred stream
 * that parses the constant config JSON and passes down its monitor object. A failure along the
 * way, such as a malformed URL, a host the prefix pattern cannot match, a missing config key or
 * unparseable response JSON, ends the returned stream with an error instead of emitting a value.
 */
package com.quarinex.kibana;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quarinex.component.function.net.KidException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.net.URL;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class KWKibanaFilter implements IKWKibanaFilter {

    /**
     * Deferred so the config string is parsed again on each subscription, inside the subscriber's
     * chain; a parse failure is delivered as onError rather than thrown while this filter is
     * constructed.
     */
    private Observable<JSONObject> mConfigObservable = Observable.defer(new Callable<ObservableSource<? extends JSONObject>>() {
        @Override
        public ObservableSource<? extends JSONObject> call() throws Exception {
            return Observable.just(new JSONObject(KWKibanaConfig.config)).map(new Function<JSONObject, JSONObject>() {
                @Override
                public JSONObject apply(@NonNull JSONObject jsonObject) throws Exception {
                    return jsonObject.getJSONObject("monitor");
                }
            });
        }
    });

    /**
     * 获取黑名单
     */
    private Observable<String> kwDomainBlackList() {
        // Emits the blackDomain value as a string; the caller parses it with Gson as a JSON list
        // of host names.
        return mConfigObservable.map(new Function<JSONObject, String>() {
            @Override
            public String apply(@NonNull JSONObject jsonObject) throws Exception {
                return jsonObject.getString("blackDomain");
            }
        });
    }

    /**
     * 获取配置
     */
    private Observable<JSONObject> kwDomainMapped() {
        // Emits the domainConfig object, keyed by host prefix, where each entry holds a codekey
        // and a codes array.
        return mConfigObservable.map(new Function<JSONObject, JSONObject>() {
            @Override
            public JSONObject apply(@NonNull JSONObject jsonObject) throws Exception {
                return jsonObject.getJSONObject("domainConfig");
            }
        });
    }

    /**
     * url host filter
     */
    @Override
    public Observable<Boolean> kwHostFilter(String url) {
        // Observable.just rejects a null url with a NullPointerException at call time, while a
        // malformed url fails inside the map step as an error on the stream.
        return Observable.just(url).map(new Function<String, String>() {
            @Override
            public String apply(@NonNull String s) throws Exception {
                return new URL(s).getHost();
            }
        }).flatMap(new Function<String, ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> apply(@NonNull final String domain) throws Exception {
                return kwDomainBlackList().map(new Function<String, Boolean>() {
                    @Override
                    public Boolean apply(@NonNull String json) throws Exception {
                        List<String> blacks = new Gson().fromJson(json, new TypeToken<List<String>>() {
                        }.getType());
                        return blacks.contains(domain);
                    }
                });
            }
        });
    }

    /**
     * response errorCode filter
     */
    @Override
    public Observable<Boolean> kwErrorCodeFilter(String url, final String response) {
        return Observable.just(url).map(new Function<String, String>() {
            @Override
            public String apply(@NonNull String s) throws Exception {
                return new URL(s).getHost();
            }
        }).map(new Function<String, String>() {
            @Override
            public String apply(@NonNull String host) throws Exception {
                // Greedy .+ backs off until the rest of the host is a dot, at least one character,
                // then .com, and only the prefix before that is returned: api.appc.example.com
                // gives api.appc, and user.shop.example.com gives user.shop.
                final String regex = ".+(?=(\\..+\\.com))";
                final Matcher matcher = Pattern.compile(regex).matcher(host);
                // A host with no dot-label-.com tail, such as a bare IP address or a .net host,
                // ends the stream with KidException.
                if (!matcher.find()) {
                    throw new KidException();
                }
                return matcher.group();
            }
        }).flatMap(new Function<String, ObservableSource<JSONObject>>() {
            @Override
            public ObservableSource<JSONObject> apply(@NonNull final String s) throws Exception {
                return kwDomainMapped().map(new Function<JSONObject, JSONObject>() {
                    @Override
                    public JSONObject apply(@NonNull JSONObject config) throws Exception {
                        // getJSONObject throws when the prefix has no entry, so a service with no
                        // config ends the stream with an error rather than emitting false.
                        return config.getJSONObject(s);
                    }
                });
            }
        }).map(new Function<JSONObject, Boolean>() {
            @Override
            public Boolean apply(@NonNull JSONObject json) throws Exception {
                final String codekey = json.getString("codekey");
                final List<String> codes = new Gson().fromJson(json.getString("codes"), new TypeToken<List<String>>() {
                }.getType());
                // The response is parsed here for each emission. The codekey field must exist at
                // its top level or getString throws. The result is true only when that string
                // equals one of the configured codes; for example, errno "1024" from a cart host
                // gives true.
                JSONObject respJson = new JSONObject(response);
                String respcode = respJson.getString(codekey);
                return codes.contains(respcode);
            }
        });
    }
}
