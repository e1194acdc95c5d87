/*
 * Downloads a URL over HTTP into a newly named file in RNFileUtils' directory and reports progress
 * through an RxJava Observable. download skips URLs already in flight, builds a DownloadInfo with
 * createDownInfo, then runs DownloadSubscribe. DownloadSubscribe registers the OkHttp Call in
 * mapCalls, streams the body to disk and emits the DownloadInfo at the start and after each chunk.
 * cancel aborts the Call found in that same map. The map entry is dropped when the download ends
 * or is cancelled.
 */
package com.quarinex.react.download;

import com.quarinex.react.net.RNOKHttpClient;
import com.quarinex.react.util.MD5Utils;
import com.quarinex.react.util.RNFileUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadManager {

    private static final AtomicReference<DownloadManager> INSTANCE = new AtomicReference<>();
    /**
     * Keyed by URL, so one URL can have only one tracked call; a URL already tracked is never put
     * again. Every access holds its lock.
     */
    private HashMap<String, Call> mapCalls = new HashMap<>();

    private RNOKHttpClient mClient;

    public static DownloadManager getInstance() {
        // If two threads race, both may construct an instance, but only the compareAndSet winner
        // is kept. The loser loops, reads the winner and returns it.
        for (; ; ) {
            DownloadManager instance = INSTANCE.get();
            if (instance != null) return instance;
            instance = new DownloadManager();
            if (INSTANCE.compareAndSet(null, instance)) return instance;
        }
    }

    private DownloadManager() {
        mClient = RNOKHttpClient.getInstance();
    }

    public void download(final String url, DownLoadObserver subscriber) {

        // A URL already in mapCalls is filtered out, so the subscriber sees only onComplete.
        // subscribeOn puts the blocking network and file work on the io pool. observeOn delivers
        // every callback on the Android main thread.
        Observable
                .just(url)
                .filter(new Predicate<String>() {
                    @Override
                    public boolean test(String s) throws Exception {
                        synchronized (mapCalls) {
                            return !mapCalls.containsKey(s);
                        }
                    }
                })
                .map(new Function<String, DownloadInfo>() {
                    @Override
                    public DownloadInfo apply(String s) throws Exception {
                        return createDownInfo(s);
                    }
                })
                .flatMap(new Function<DownloadInfo, ObservableSource<DownloadInfo>>() {
                    @Override
                    public ObservableSource<DownloadInfo> apply(DownloadInfo it) throws Exception {
                        return Observable.create(new DownloadSubscribe(it));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    public Observable<DownloadInfo> download(final String url) {

        // This is the same chain with no schedulers, so the caller picks the threads; subscribing
        // on the main thread would block it. Each subscription makes a new DownloadInfo and a new
        // file name.
        return Observable
                .just(url)
                .filter(new Predicate<String>() {
                    @Override
                    public boolean test(String s) throws Exception {
                        synchronized (mapCalls) {
                            return !mapCalls.containsKey(s);
                        }
                    }
                })
                .map(new Function<String, DownloadInfo>() {
                    @Override
                    public DownloadInfo apply(String s) throws Exception {
                        return createDownInfo(s);
                    }
                })
                .flatMap(new Function<DownloadInfo, ObservableSource<DownloadInfo>>() {
                    @Override
                    public ObservableSource<DownloadInfo> apply(DownloadInfo it) throws Exception {
                        return Observable.create(new DownloadSubscribe(it));
                    }
                });
    }

    public void cancel(String url) {
        // Cancelling makes a blocked execute or read throw an IOException, which Observable.create
        // passes to onError. The entry is removed at once, so the URL can be downloaded again
        // right away. An unknown URL does nothing.
        synchronized (mapCalls) {
            Call call = mapCalls.get(url);
            if (call != null)
                call.cancel();
            mapCalls.remove(url);
        }
    }

    private DownloadInfo createDownInfo(String url) {
        DownloadInfo downloadInfo = new DownloadInfo(url);
        // The substring keeps the leading slash, so ".../a/b.zip" hashes "/b.zip_<millis>", and
        // the timestamp gives repeat downloads their own file. A URL with no slash makes
        // substring(-1) throw, and the subscriber gets onError.
        String name = MD5Utils.getMD5Str(url.substring(url.lastIndexOf("/")) + "_" + System.currentTimeMillis());//URL末段加时间戳的md5作为文件名
        downloadInfo.setFileName(name);
        downloadInfo.setFilePath(new File(RNFileUtils.getFileDir(), name).getPath());
        return downloadInfo;

    }

    public void closeAll(Closeable... Closeables) {
        // A null array or null elements are skipped. An IOException from one close is printed, and
        // the rest are still closed.
        if (Closeables == null) return;

        for (Closeable closeable : Closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    private class DownloadSubscribe implements ObservableOnSubscribe<DownloadInfo> {

        private DownloadInfo downloadInfo;

        public DownloadSubscribe(DownloadInfo downloadInfo) {
            this.downloadInfo = downloadInfo;
        }

        @Override
        public void subscribe(ObservableEmitter<DownloadInfo> e) throws Exception {

            String url = downloadInfo.getUrl();

            Request request = new Request.Builder()
                    .url(url)
                    .build();

            Call call = mClient.newCall(request);
            // The URL is checked again because the filter and this put are not atomic together.
            // Two downloads of one URL can both pass the filter; the second ends here with no
            // items. The Call runs only after it is registered, so cancel can find it.
            synchronized (mapCalls) {
                if (mapCalls.containsKey(url)) {
                    e.onComplete();
                    return;
                }
                mapCalls.put(url, call);
            }
            // This first item signals the start, before any bytes are read.
            e.onNext(downloadInfo);

            InputStream is = null;
            byte[] buff = new byte[2048];
            int len = 0;
            FileOutputStream fos = null;

            try {
                // Blocks until the headers arrive.
                Response response = call.execute();
                is = response.body().byteStream();
                fos = new FileOutputStream(downloadInfo.getFilePath());
                // Each read returns at most 2048 bytes and is followed by another onNext of the
                // same unchanged DownloadInfo. A 5000-byte body therefore gives at least 3 more
                // items.
                while ((len = is.read(buff)) != -1) {
                    fos.write(buff, 0, len);
                    e.onNext(downloadInfo);
                }

                fos.flush();

            } finally {
                // Runs on both success and failure, so a failed download can be asked for again; an
                // entry that a cancel and a new download put in the meantime is kept. A partly
                // written file is left at the path.
                synchronized (mapCalls) {
                    if (mapCalls.get(url) == call)
                        mapCalls.remove(url);//下载结束，则移除正在下载任务集合
                }
                closeAll(is, fos);
            }

            // This is reached only if the copy finishes without throwing. Any exception skips it
            // and becomes onError.
            e.onComplete();
        }
    }
}
