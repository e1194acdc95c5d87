/*
 * Finds, fetches and caches React Native bundles. loadApp runs getReactNativeBundle and hands the
 * resulting path to the activity. That pipeline checks the request, reuses a bundle recorded in
 * the default SharedPreferences or found on disk, and otherwise looks the module up in the remote
 * config, downloads and unpacks its zip, and records the result. updateBundle pre-fetches Android
 * config entries not yet unpacked, and both flows share download, findLocalBundle and
 * saveBundleInfo; RNApplicationDelegate.init must have run first, since the preferences come from
 * its context.
 */
package com.branero.rn.bundle;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.branero.rn.RNApplicationDelegate;
import com.branero.rn.RNMainActivity;
import com.quarinex.react.download.DownloadInfo;
import com.branero.rn.download.DownloadManager;
import com.branero.rn.model.RnBundleModel;
import com.quarinex.react.net.RNRxRequest;
import com.branero.rn.util.RNFileUtils;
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
     * Holds the subscriptions started by loadApp so that clear() can stop them; each one is
     * removed again when it ends.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    private static final AtomicReference<BundleManager> INSTANCE = new AtomicReference<>();


    /**
     * Lazy singleton without locks: if two threads race, compareAndSet lets one instance win, the
     * other is dropped, and the loop returns the winner.
     */
    public static BundleManager getInstance() {
        for (; ; ) {
            BundleManager instance = INSTANCE.get();
            if (instance != null) return instance;
            instance = new BundleManager();
            if (INSTANCE.compareAndSet(null, instance)) return instance;
        }
    }

    private BundleManager() {

    }


    public void clear() {
        if (compositeDisposable != null) {
            // clear() disposes the tracked loads but leaves the container usable, so later loadApp
            // calls still work.
            compositeDisposable.clear();
        }
    }

    /**
     * The observer keeps the last path from onNext and acts only in onComplete or onError. Both
     * hop to the UI thread with runOnUiThread, because the early-exit sources in
     * getReactNativeBundle call the observer directly from the io thread and bypass observeOn. On
     * success the activity loads the rncom component from that path and then the listener gets
     * onComplete; any failure reaches the listener as onError(0, "").
     */
    public void loadApp(final RNMainActivity reactActivity, final BundleInfo bundleInfo, final OnBundleListener listener) {
        getReactNativeBundle(bundleInfo, new Observer<BundleInfo>() {
            String bundlePath = null;
            Disposable disposable;

            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
                compositeDisposable.add(d);
            }

            @Override
            public void onNext(BundleInfo value) {
                bundlePath = value.getBundlePath();
            }

            @Override
            public void onError(Throwable e) {
                compositeDisposable.remove(disposable);
                reactActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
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
                        reactActivity.loadReactApp(bundleInfo.getRncom(), bundlePath);
                        if (listener != null) {
                            listener.onComplete();
                        }

                    }
                });
            }
        });
    }


    /**
     * Each step is a flatMap that either ends the work by calling mObserver itself or passes the
     * BundleInfo on. subscribeOn puts the whole chain, network and disk included, on the io
     * scheduler wherever it sits in the chain, while observeOn delivers normal-path results on the
     * main thread.
     */
    private void getReactNativeBundle(final BundleInfo bundleInfo, final Observer<BundleInfo> mObserver) {


        Observable.just(bundleInfo)
                .flatMap(new Function<BundleInfo, ObservableSource<BundleInfo>>() {
                    @Override
                    public ObservableSource<BundleInfo> apply(BundleInfo bundleInfo) throws Exception {
                        // A null info, or an empty rncom, rnn or rnr, fails at once with a bare
                        // Exception, before any disk or network work.
                        if (bundleInfo == null || TextUtils.isEmpty(bundleInfo.getRncom()) || TextUtils.isEmpty(bundleInfo.getRnn()) || TextUtils.isEmpty(bundleInfo.getRnr())) {
                            return new ObservableSource<BundleInfo>() {
                                @Override
                                public void subscribe(Observer<? super BundleInfo> observer) {
                                    mObserver.onError(new Exception());
                                }
                            };
                        }
                        return Observable.just(bundleInfo);

                    }
                })
                .flatMap(new Function<BundleInfo, ObservableSource<BundleInfo>>() {
                    @Override
                    public ObservableSource<BundleInfo> apply(final BundleInfo bundleInfo) throws Exception {
                        // The preferences key is rnn plus the requested version, so rnn "home" at
                        // version 3 reads and writes "home_3".
                        final String saveKey = bundleInfo.getRnn() + "_" + bundleInfo.getBundleVersion();
                        final BundleInfo localInfo = findLocalBundle(saveKey);
                        // A saved entry is reused only when its file still exists and its config
                        // version is at least the one asked for: a saved latestBundleV of 5 serves
                        // a request for 3, but a saved 2 does not.
                        if (localInfo != null
                                && !TextUtils.isEmpty(localInfo.getBundlePath())
                                && new File(localInfo.getBundlePath()).exists()
                                && localInfo.getLatestBundleV() >= bundleInfo.getBundleVersion()
                                ) {
                            return new ObservableSource<BundleInfo>() {
                                @Override
                                public void subscribe(Observer<? super BundleInfo> observer) {
                                    mObserver.onNext(localInfo);
                                    mObserver.onComplete();
                                }
                            };
                        }
                        // With no usable saved entry, <rnr>.android.jsbundle is looked for in the
                        // request-named folder; a hit is recorded under the key so the next load
                        // takes the shorter path.
                        String fileDir = bundleInfo.getLocalRootDir();
                        final File file = RNFileUtils.findFile(fileDir, bundleInfo.getRnr() + ".android.jsbundle");
                        if (file != null) {
                            return new ObservableSource<BundleInfo>() {

                                @Override
                                public void subscribe(Observer<? super BundleInfo> observer) {
                                    bundleInfo.setBundlePath(file.getAbsolutePath());
                                    saveBundleInfo(saveKey, bundleInfo);
                                    mObserver.onNext(bundleInfo);
                                    mObserver.onComplete();
                                }

                            };

                        }
                        // Nothing was found locally, so the request goes on to the remote lookup.
                        return Observable.just(bundleInfo);

                    }
                })
                .flatMap(new Function<BundleInfo, ObservableSource<BundleInfo>>() {
                    @Override
                    public ObservableSource<BundleInfo> apply(final BundleInfo bundleInfo) throws Exception {

                        // The config lists bundles for every platform; the entries come from
                        // data.config of the parsed RnBundleModel.
                        return RNRxRequest.get("https://cms.bundlehost.example/publish/997/rn.json", null)
                                .map(new Function<String, List<BundleInfo>>() {
                                    @Override
                                    public List<BundleInfo> apply(String s) throws Exception {
                                        RnBundleModel rnBundleModel = JSON.parseObject(s, RnBundleModel.class);
                                        return rnBundleModel.getData().getConfig();
                                    }
                                })
                                .map(new Function<List<BundleInfo>, BundleInfo>() {
                                    @Override
                                    public BundleInfo apply(List<BundleInfo> data) throws Exception {
                                        BundleInfo targetInfo = null;
                                        // Takes the first entry whose platform is exactly
                                        // "android" (case-sensitive, unlike updateBundle) and
                                        // whose module equals rnn. It copies the request fields
                                        // onto that entry so the save key and component name stay
                                        // those of the request. With no match it returns null,
                                        // which RxJava 2 map turns into an error.
                                        for (BundleInfo info : data) {
                                            if (!"android".equals(info.getPlatform())) {
                                                continue;
                                            }
                                            if (bundleInfo.getRnn().equals(info.getModule())) {
                                                targetInfo = info;
                                                targetInfo.setRnn(bundleInfo.getRnn());
                                                targetInfo.setRnr(bundleInfo.getRnr());
                                                targetInfo.setRncom(bundleInfo.getRncom());
                                                targetInfo.setBundleVersion(bundleInfo.getBundleVersion());
                                                break;
                                            }
                                        }
                                        return targetInfo;
                                    }
                                });
                    }
                })
                .flatMap(new Function<BundleInfo, ObservableSource<BundleInfo>>() {
                    @Override
                    public ObservableSource<BundleInfo> apply(BundleInfo bundleInfo) throws Exception {
                        return download(bundleInfo);
                    }
                })
                .map(new Function<BundleInfo, BundleInfo>() {
                    @Override
                    public BundleInfo apply(BundleInfo bundleInfo) throws Exception {
                        String saveKey = bundleInfo.getRnn() + "_" + bundleInfo.getBundleVersion();
                        String bundleFileName = bundleInfo.getRnr() + ".android.jsbundle";

                        // The unpacked bundle is searched for in the config-named folder, module
                        // plus latestBundleV. If it is missing, the null return becomes an error
                        // and the activity's listener gets onError.
                        File file = RNFileUtils.findFile(bundleInfo.getRootDir(), bundleFileName);
                        if (file != null && file.exists()) {
                            String filePath = file.getPath();
                            bundleInfo.setBundlePath(filePath);
                            saveBundleInfo(saveKey, bundleInfo);
                        } else {
                            return null;
                        }
                        return bundleInfo;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(mObserver);
    }

    /**
     * Downloads in the background the Android bundles in the remote config that have not been
     * unpacked yet, so later loads can find them. Results and errors are ignored, and the
     * subscription is not added to compositeDisposable, so clear() does not stop it.
     */
    public void updateBundle() {

        RNRxRequest.get("https://cms.bundlehost.example/publish/997/rn.json", null)
                .map(new Function<String, List<BundleInfo>>() {
                    @Override
                    public List<BundleInfo> apply(String s) throws Exception {
                        RnBundleModel rnBundleModel = JSON.parseObject(s, RnBundleModel.class);
                        List<BundleInfo> data = rnBundleModel.getData().getConfig();
                        Iterator<BundleInfo> iterator = data.iterator();
                        while (iterator.hasNext()) {
                            BundleInfo info = iterator.next();
                            // Platform is compared ignoring case here, so "Android" is kept.
                            if (!"android".equalsIgnoreCase(info.getPlatform())) {
                                iterator.remove();
                            }
                        }
                        return data;
                    }
                })
                .map(new Function<List<BundleInfo>, List<BundleInfo>>() {
                    @Override
                    public List<BundleInfo> apply(List<BundleInfo> bundleInfos) throws Exception {
                        Iterator<BundleInfo> iterator = bundleInfos.iterator();
                        while (iterator.hasNext()) {
                            BundleInfo info = iterator.next();
                            // Any file ending in .android.jsbundle in the entry's root folder
                            // counts as already unpacked, whatever its rnr.
                            String bundleFileName = ".android.jsbundle";
                            File file = RNFileUtils.findFileWithSuffix(info.getRootDir(), bundleFileName);
                            if (file != null && file.exists()) {
                                iterator.remove();
                            }

                        }
                        return bundleInfos;
                    }
                })
                .flatMap(new Function<List<BundleInfo>, ObservableSource<BundleInfo>>() {
                    @Override
                    public ObservableSource<BundleInfo> apply(List<BundleInfo> data) throws Exception {
                        // The inner flatMap starts the downloads of all remaining entries without
                        // waiting on each other, so they can run at once; an error in any one ends
                        // the whole stream.
                        return Observable.fromIterable(data)
                                .flatMap(new Function<BundleInfo, ObservableSource<BundleInfo>>() {
                                    @Override
                                    public ObservableSource<BundleInfo> apply(BundleInfo bundleInfo) throws Exception {
                                        return download(bundleInfo)
                                                .map(new Function<BundleInfo, BundleInfo>() {
                                                    @Override
                                                    public BundleInfo apply(BundleInfo bundleInfo) throws Exception {
                                                        // Kept and looked for as a page's own download keeps it (getReactNativeBundle).
                                                        String saveKey = bundleInfo.getRnn() + "_" + bundleInfo.getBundleVersion();
                                                        File file = RNFileUtils.findFile(bundleInfo.getRootDir(), bundleInfo.getRnr() + ".android.jsbundle");
                                                        // Entries whose bundle file isn't found after
                                                        // unpacking pass through without being saved.
                                                        if (file != null && file.exists()) {
                                                            bundleInfo.setBundlePath(file.getAbsolutePath());
                                                            saveBundleInfo(saveKey, bundleInfo);
                                                        }
                                                        return bundleInfo;
                                                    }
                                                });
                                    }
                                });
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BundleInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BundleInfo value) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        //do nothing
                    }

                    @Override
                    public void onComplete() {
                    }
                });


    }


    /**
     * Downloads patchUrl, keeps only the last DownloadInfo the download emits, records its file as
     * zipPath, and then unzips it into getRootDir on the same thread.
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
                    public ObservableSource<BundleInfo> apply(String patchUrl) throws Exception {
                        return DownloadManager.getInstance()
                                .download(patchUrl)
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
                    public BundleInfo apply(BundleInfo bundleInfo) throws Exception {
                        UnZipManager.unZipFile(bundleInfo.getZipPath(), bundleInfo.getRootDir());
                        return bundleInfo;
                    }
                });
    }

    /**
     * Returns the saved BundleInfo for the key, or null for an empty key, a missing entry or
     * unparsable JSON; an unparsable entry is removed so it is not parsed again.
     */
    private BundleInfo findLocalBundle(String saveKey) {
        if (!TextUtils.isEmpty(saveKey)) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(RNApplicationDelegate.getInstance().getContext());
            String json = sp.getString(saveKey, null);
            if (json != null) {
                try {
                    BundleInfo data = JSON.parseObject(json, BundleInfo.class);
                    return data;
                } catch (Exception e) {
                    sp.edit().remove(saveKey).apply();
                }
            }
        }
        return null;
    }

    private void saveBundleInfo(String saveKey, BundleInfo bundleInfo) {
        // Saves the info as fastjson JSON under the key with apply(), which writes asynchronously.
        // Serialization errors are swallowed, so a failed save only means the next load searches
        // again.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(RNApplicationDelegate.getInstance().getContext());
        try {
            sp.edit().putString(saveKey, JSON.toJSONString(bundleInfo)).apply();
        } catch (Exception e) {
        }
    }


}
