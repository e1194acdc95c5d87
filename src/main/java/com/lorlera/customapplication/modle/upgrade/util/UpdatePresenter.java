/*
 * Downloads a file from a URL into the app's cache folder and emits the resulting File. The chain
 * resolves the folder when it is subscribed, requests the URL through the streaming service from
 * KidServiceGenerator, and pairs the open response body with the folder in an ApkFileModel. It
 * then copies the stream to disk while reporting progress. Nothing runs until the returned
 * Observable is subscribed.
 */
package com.lorlera.customapplication.modle.upgrade.util;

import android.content.Context;

import com.lorlera.customapplication.modle.upgrade.api.KidAPPPatchService;
import com.lorlera.customapplication.modle.upgrade.api.KidServiceGenerator;
import com.lorlera.customapplication.modle.upgrade.callback.DownProgressListener;
import com.lorlera.customapplication.modle.upgrade.model.ApkFileModel;
import com.lorlera.customapplication.modle.upgrade.model.KidKeepRespModel;
import com.quarinex.framework.log.LogUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;

public class UpdatePresenter {

    public Observable<File> fetchApk(final Context context, final String url, final String filename, final DownProgressListener downProgressListener) {

        // defer moves the folder lookup to subscription time on the io thread, rather than running
        // it when fetchApk is called.
        return Observable
                .defer(new Callable<ObservableSource<File>>() {
                    @Override
                    public ObservableSource<File> call() throws Exception {
                        LogUtils.i("AAAAAA:fetch before");
                        return Observable.just(MiddleUtil.kidFetchAppFolder(context));
                    }
                })
                .flatMap(new Function<File, ObservableSource<ApkFileModel>>() {
                    @Override
                    public ObservableSource<ApkFileModel> apply(final File file) throws Exception {
                        // A fresh service is created for each download, and the @Url argument
                        // replaces the generator's base URL.
                        return KidServiceGenerator.createService(KidAPPPatchService.class)
                                .fetchApk(url)
                                .map(new Function<KidKeepRespModel, ApkFileModel>() {
                                    @Override
                                    public ApkFileModel apply(KidKeepRespModel body) throws Exception {
                                        LogUtils.i("AAAAAA:fetch after");

                                        // The body is not read here; it stays open until the copy
                                        // step below consumes and closes it.
                                        ApkFileModel apkFileModel = new ApkFileModel();
                                        apkFileModel.setLocalfile(file);
                                        apkFileModel.setBody(body.getBody());
                                        return apkFileModel;
                                    }
                                });
                    }
                })
                .map(new Function<ApkFileModel, File>() {
                    @Override
                    public File apply(ApkFileModel responseBody) throws Exception {
                        File localFolder = responseBody.getLocalfile();
                        InputStream is = responseBody.byteStraem();
                        File outFile = new File(localFolder, filename);
                        // If a file already exists under filename, it is returned as is, with no
                        // check of its size or content, and nothing is written.
                        if (!outFile.exists()) {
                            // Any leftover temp file from an earlier run is removed before writing
                            // starts.
                            File tempFile = new File(localFolder, "temp");
                            if (tempFile.exists()) {
                                tempFile.delete();
                            }
                            OutputStream fos = new FileOutputStream(tempFile);
                            try {
                                // Copies the body in 4096-byte chunks.
                                byte[] data = new byte[4096];
                                long fileSize = responseBody.contentLength();
                                long fileSizeDownloaded = 0;
                                int r = 0;
                                while ((r = is.read(data)) != -1) {
                                    fos.write(data, 0, r);
                                    fileSizeDownloaded += r;
                                    LogUtils.i("AAAAAA:progress " + (100L * fileSizeDownloaded / fileSize));
                                    // Integer division happens before the value widens to double,
                                    // so 2048 of 8192 bytes reports 25. This callback runs on the
                                    // io thread, not the main thread. The figure is meaningful
                                    // only when the response declares its length, because OkHttp
                                    // reports an unknown length as -1.
                                    downProgressListener.onDowning(100L * fileSizeDownloaded / fileSize);
                                }

                                fos.flush();

                                // download goes to a temp file first so a partial file never takes the target name
                                tempFile.renameTo(outFile);
                            } catch (IOException exception) {
                                throw exception;
                            } catch (Exception e) {
                                throw e;
                            } finally {
                                // Both streams are closed on success and on failure, and a
                                // rethrown exception still reaches the subscriber's onError.
                                if (is != null) {
                                    is.close();
                                }
                                if (fos != null) {
                                    fos.close();
                                }
                            }
                        }
                        return outFile;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
