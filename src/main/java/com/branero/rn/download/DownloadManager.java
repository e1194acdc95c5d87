package com.branero.rn.download;

import com.branero.rn.util.RNFileUtils;
import com.quarinex.react.download.DownloadInfo;
import com.quarinex.react.net.RNOKHttpClient;
import com.quarinex.react.util.MD5Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.Observable;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads bundle zips into the RN folder (RNFileUtils), as com.quarinex.react's DownloadManager does: each file
 * named by the MD5 of the url's last part and the time, the same DownloadInfo emitted before and as bytes arrive.
 */
public class DownloadManager {

    private static final DownloadManager INSTANCE = new DownloadManager();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    private DownloadManager() {
    }

    /** On the subscriber's thread; an answer other than 2xx or a failed write ends in an error. */
    public Observable<DownloadInfo> download(final String url) {
        return Observable.create(emitter -> {
            DownloadInfo info = new DownloadInfo(url);
            String name = MD5Utils.getMD5Str(url.substring(url.lastIndexOf("/")) + "_" + System.currentTimeMillis());
            info.setFileName(name);
            info.setFilePath(new File(RNFileUtils.getFileDir(), name).getPath());
            emitter.onNext(info);
            try (Response response = RNOKHttpClient.getInstance().newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " for " + url);
                }
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(info.getFilePath())) {
                    byte[] buffer = new byte[2048];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        emitter.onNext(info);
                    }
                }
            }
            emitter.onComplete();
        });
    }
}
