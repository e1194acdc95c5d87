/*
 * Gets a React Native bundle file for a page and keeps a record of extracted bundles in default
 * SharedPreferences. loadApp runs getReactNativeBundle on an io thread. That method rejects info
 * lacking rncom, rnn or rnr, and reuses a recorded bundle whose file still exists and is new
 * enough, or else a bundle already extracted in getLocalRootDir. Failing both, it fetches the
 * server config, picks the android entry whose module equals rnn, downloads and unzips its patch
 * into getRootDir and records the bundle path. On completion the activity loads the app from that
 * path; failures reach the listener as onError(0, ""). updateBundle prefetches android bundles
 * whose directory has no jsbundle yet.
 */
package com.quarinex.react.bundle;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quarinex.react.download.DownloadInfo;
import com.quarinex.react.download.DownloadManager;
import com.quarinex.react.model.RnBundleModel;
import com.quarinex.react.net.RNRxRequest;
import com.quarinex.react.ui.RNApplicationDelegate;
import com.quarinex.react.ui.RNMainActivity;
import com.quarinex.react.util.RNFileUtils;
import com.quarinex.react.zip.UnZipManager;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class BundleManager {

    /**
     * Lazy singleton. compareAndSet lets exactly one racing thread install its instance; the
     * others loop and return the winner.
     */
    private static final AtomicReference<BundleManager> INSTANCE = new AtomicReference<>();
    /**
     * Holds loadApp subscriptions while they run. Each one is removed again on error or
     * completion.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    public static BundleManager getInstance() {
        for (; ; ) {
            BundleManager instance = INSTANCE.get();
            if (instance != null) {
                return instance;
            }
            instance = new BundleManager();
            if (INSTANCE.compareAndSet(null, instance)) {
                return instance;
            }
        }
    }

    private BundleManager() {
    }

    /**
     * Disposes pending subscriptions so their observers get nothing more. clear keeps the
     * container usable for later loadApp calls.
     */
    public void clear() {
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
    }

    public void loadApp(final RNMainActivity reactActivity, final BundleInfo bundleInfo, final OnBundleListener listener) {
        getReactNativeBundle(bundleInfo, new Observer<BundleInfo>() {
            // Set by onNext and passed to loadReactApp in onComplete.
            String bundlePath = null;
            Disposable disposable;

            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
                compositeDisposable.add(d);
            }

            @Override
            public void onNext(BundleInfo bundleInfo) {
                bundlePath = bundleInfo.getBundlePath();
            }

            @Override
            public void onError(Throwable e) {
                // CompositeDisposable.remove also disposes, which has no further effect once the
                // sequence has ended.
                compositeDisposable.remove(disposable);

                // Some paths in getReactNativeBundle call this observer directly from the io
                // thread instead of through observeOn, so the listener call is posted to the UI
                // thread here.
                reactActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            // Every failure is reported with code 0 and an empty message.
                            listener.onError(0, "");
                        }
                    }
                });
            }

            @Override
            public void onComplete() {
                compositeDisposable.remove(disposable);

                reactActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // rncom comes from the info given to loadApp. A downloaded entry carries
                        // the same value, because it is copied over from the request.
                        reactActivity.loadReactApp(bundleInfo.getRncom(), bundlePath);
                        if (listener != null) {
                            listener.onComplete();
                        }
                    }
                });
            }
        });
    }

    private void getReactNativeBundle(BundleInfo info, Observer<BundleInfo> mObserver) {

        Observable.just(info)
                .flatMap(new Function<BundleInfo, ObservableSource<BundleInfo>>() {
                    @Override
                    public ObservableSource<BundleInfo> apply(final BundleInfo info) throws Exception {
                        // All three names are needed later: rnn for the key and the server match,
                        // rnr for the file name, rncom for loading the app.
                        if (info != null && !TextUtils.isEmpty(info.getRncom()) && !TextUtils.isEmpty(info.getRnn())
                                && !TextUtils.isEmpty(info.getRnr())) {
                            return Observable.just(info);
                        }
                        // This source reports the error straight to mObserver instead of to its
                        // own observer, so the later steps never run for this info.
                        return new ObservableSource<BundleInfo>() {
                            @Override
                            public void subscribe(Observer<? super BundleInfo> observer) {
                                mObserver.onError(new Exception());
                            }
                        };
                    }
                })
                .flatMap(new Function<BundleInfo, ObservableSource<BundleInfo>>() {
                    @Override
                    public ObservableSource<BundleInfo> apply(final BundleInfo bundleInfo) throws Exception {
                        // Key such as "home_3", the same form used by every saveBundleInfo call in
                        // this class.
                        final String localBundleKey = bundleInfo.getRnn() + "_" + bundleInfo.getBundleVersion();
                        final BundleInfo localInfo = findLocalBundle(localBundleKey);
                        // Reuse needs a recorded path, the file still on disk, and a recorded
                        // server version at least the requested one. For a request of 3, a record
                        // with latestBundleV 5 is reused and one with 2 is not.
                        if (localInfo != null && !TextUtils.isEmpty(localInfo.getBundlePath()) && new File(localInfo.getBundlePath()).exists()
                                && localInfo.getLatestBundleV() >= bundleInfo.getBundleVersion()) {
                            return new ObservableSource<BundleInfo>() {
                                @Override
                                public void subscribe(Observer<? super BundleInfo> observer) {
                                    mObserver.onNext(localInfo);
                                    mObserver.onComplete();
                                }
                            };
                        }
                        // Second chance: a bundle already extracted in <fileDir>/rnn_bundleVersion
                        // is recorded under the key and used without contacting the server.
                        final File file = RNFileUtils.findFile(bundleInfo.getLocalRootDir(), bundleInfo.getRnr() + ".android.jsbundle");
                        if (file != null) {
                            return new ObservableSource<BundleInfo>() {
                                @Override
                                public void subscribe(Observer<? super BundleInfo> observer) {
                                    bundleInfo.setBundlePath(file.getAbsolutePath());
                                    saveBundleInfo(localBundleKey, bundleInfo);
                                    mObserver.onNext(bundleInfo);
                                    mObserver.onComplete();
                                }
                            };
                        }
                        // Neither found, so the chain goes on to the server lookup.
                        return Observable.just(bundleInfo);
                    }
                })
                .flatMap(new Function<BundleInfo, ObservableSource<BundleInfo>>() {
                    @Override
                    public ObservableSource<BundleInfo> apply(final BundleInfo bundleInfo) throws Exception {
                        // The response is parsed into RnBundleModel, and its config list holds one
                        // entry per bundle and platform.
                        return RNRxRequest.get(RNApplicationDelegate.getInstance().requestUrl, null)
                                .map(new Function<String, List<BundleInfo>>() {
                                    @Override
                                    public List<BundleInfo> apply(String s) throws Exception {
                                        RnBundleModel model = JSON.parseObject(s, RnBundleModel.class);
                                        return model.getData().getConfig();
                                    }
                                })
                                .map(new Function<List<BundleInfo>, BundleInfo>() {
                                    @Override
                                    public BundleInfo apply(List<BundleInfo> bundleInfoList) throws Exception {
                                        for (BundleInfo info : bundleInfoList) {
                                            // The platform must equal "android" exactly here,
                                            // while updateBundle ignores case.
                                            if ("android".equals(info.getPlatform()) && bundleInfo.getRnn().equals(info.getModule())) {
                                                // Copies the page's request fields onto the server
                                                // entry, so the later steps build the key and file
                                                // name from them.
                                                info.setRnn(bundleInfo.getRnn());
                                                info.setRnr(bundleInfo.getRnr());
                                                info.setRncom(bundleInfo.getRncom());
                                                info.setBundleVersion(bundleInfo.getBundleVersion());
                                                return info;
                                            }
                                        }
                                        // In RxJava 2, a map that returns null emits a
                                        // NullPointerException error, so an unmatched module ends
                                        // in onError.
                                        return null;
                                    }
                                });
                    }
                })
                .flatMap(new Function<BundleInfo, ObservableSource<BundleInfo>>() {
                    @Override
                    public ObservableSource<BundleInfo> apply(BundleInfo info) throws Exception {
                        return download(info);
                    }
                })
                .map(new Function<BundleInfo, BundleInfo>() {
                    @Override
                    public BundleInfo apply(BundleInfo info) throws Exception {
                        // The key uses the requested bundleVersion, while the file is searched in
                        // the directory of the server's latestBundleV.
                        String bundleKey = info.getRnn() + "_" + info.getBundleVersion();
                        String bundleName = info.getRnr() + ".android.jsbundle";
                        File bundleFile = RNFileUtils.findFile(info.getRootDir(), bundleName);
                        if (bundleFile != null && bundleFile.exists()) {
                            info.setBundlePath(bundleFile.getPath());
                            saveBundleInfo(bundleKey, info);
                            return info;
                        }
                        // A missing file also becomes an error through the null result.
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(mObserver);


    }

    /**
     * Prefetches bundles in the background. It keeps android entries, ignoring case, drops those
     * whose getRootDir already holds any jsbundle, then downloads and unzips the rest and records
     * each one whose named file is found. The outcome and errors go to an empty observer. The
     * subscription is not added to compositeDisposable, so clear does not stop it.
     */
    public void updateBundle() {
        RNRxRequest.get(RNApplicationDelegate.getInstance().requestUrl, null)
                .map(new Function<String, List<BundleInfo>>() {
                    @Override
                    public List<BundleInfo> apply(String s) throws Exception {
                        RnBundleModel model = JSON.parseObject(s, RnBundleModel.class);
                        List<BundleInfo> bundleInfoList = model.getData().getConfig();
                        // iterator.remove filters the parsed list in place.
                        for (Iterator<BundleInfo> iterator = bundleInfoList.iterator(); iterator.hasNext(); ) {
                            BundleInfo info = iterator.next();
                            if (!"android".equalsIgnoreCase(info.getPlatform())) {
                                iterator.remove();
                            }
                        }
                        return bundleInfoList;
                    }
                })
                .map(new Function<List<BundleInfo>, List<BundleInfo>>() {
                    @Override
                    public List<BundleInfo> apply(List<BundleInfo> bundleInfoList) throws Exception {

                        for (Iterator<BundleInfo> iterator = bundleInfoList.iterator(); iterator.hasNext(); ) {
                            BundleInfo info = iterator.next();
                            // Any file with this suffix counts as present, not only one named
                            // after rnr.
                            File bundleFile = RNFileUtils.findFileWithSuffix(info.getRootDir(), ".android.jsbundle");
                            if (bundleFile != null && bundleFile.exists()) {
                                iterator.remove();
                            }
                        }

                        return bundleInfoList;
                    }
                })
                .flatMap(new Function<List<BundleInfo>, ObservableSource<BundleInfo>>() {
                    @Override
                    public ObservableSource<BundleInfo> apply(List<BundleInfo> bundleInfoList) throws Exception {

                        // flatMap subscribes to every download at once, with no limit on how many
                        // run together.
                        return Observable.fromIterable(bundleInfoList)
                                .flatMap(new Function<BundleInfo, ObservableSource<BundleInfo>>() {
                                    @Override
                                    public ObservableSource<BundleInfo> apply(BundleInfo info) throws Exception {
                                        return download(info).map(new Function<BundleInfo, BundleInfo>() {
                                            @Override
                                            public BundleInfo apply(BundleInfo info) throws Exception {
                                                // Kept and looked for as a page's own download keeps it (getReactNativeBundle).
                                                String bundleKey = info.getRnn() + "_" + info.getBundleVersion();
                                                File file = RNFileUtils.findFile(info.getRootDir(), info.getRnr() + ".android.jsbundle");
                                                // A missing file leaves the entry unrecorded but
                                                // still emits it, unlike getReactNativeBundle, which
                                                // turns it into an error.
                                                if (file != null && file.exists()) {
                                                    info.setBundlePath(file.getAbsolutePath());
                                                    saveBundleInfo(bundleKey, info);
                                                }
                                                return info;
                                            }
                                        });
                                    }
                                });
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BundleInfo>() {
                    // Every callback is empty, so results and failures of the prefetch are
                    // discarded.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BundleInfo bundleInfo) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Downloads patchUrl and stores the final file path as zipPath on the same BundleInfo object,
     * mutating the caller's instance. It then unzips the file into getRootDir and emits that
     * instance.
     */
    private Observable<BundleInfo> download(final BundleInfo bundleInfo) {
        return Observable.just(bundleInfo)
                .map(new Function<BundleInfo, String>() {
                    @Override
                    public String apply(BundleInfo bundleInfo) throws Exception {
                        return bundleInfo.getPatchUrl();
                    }
                })
                .flatMap(new Function<String, ObservableSource<BundleInfo>>() {
                    @Override
                    public ObservableSource<BundleInfo> apply(String url) throws Exception {
                        // takeLast(1) drops intermediate DownloadInfo emissions and waits for the
                        // download to complete before mapping.
                        return DownloadManager.getInstance().download(url)
                                .takeLast(1)
                                .map(new Function<DownloadInfo, BundleInfo>() {
                                    @Override
                                    public BundleInfo apply(DownloadInfo downloadInfo) throws Exception {
                                        bundleInfo.setZipPath(downloadInfo.getFilePath());
                                        return bundleInfo;
                                    }
                                });
                    }
                })
                .map(new Function<BundleInfo, BundleInfo>() {
                    @Override
                    public BundleInfo apply(BundleInfo info) throws Exception {
                        // Runs on the thread the chain is on, which is io for both callers. An
                        // exception from unzipping becomes an error of the chain.
                        UnZipManager.unZipFile(info.getZipPath(), info.getRootDir());
                        return info;
                    }
                });
    }

    /**
     * Returns null for an empty key, a missing entry or unparseable JSON. An unparseable entry is
     * deleted so it is not parsed again.
     */
    private BundleInfo findLocalBundle(String localBundleKey) {
        if (TextUtils.isEmpty(localBundleKey)) {
            return null;
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RNApplicationDelegate.getInstance().getContext());
        String json = preferences.getString(localBundleKey, null);
        if (json == null) {
            return null;
        }
        try {
            BundleInfo bundleInfo = JSON.parseObject(json, BundleInfo.class);
            return bundleInfo;
        } catch (Exception e) {
            preferences.edit().remove(localBundleKey).apply();
        }
        return null;

    }

    /**
     * Overwrites any earlier entry under the same key. apply writes asynchronously, and
     * serialisation exceptions are ignored.
     */
    private void saveBundleInfo(String bundleVersionKey, BundleInfo bundleInfo) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RNApplicationDelegate.getInstance().getContext());
        try {
            preferences.edit().putString(bundleVersionKey, JSON.toJSONString(bundleInfo)).apply();
        } catch (Exception e) {
        }
    }

}
