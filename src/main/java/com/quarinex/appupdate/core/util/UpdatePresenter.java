/*
 * Builds an RxJava pipeline that picks a cache folder, downloads an APK body from the given URL
 * through the patch service, and writes it into that folder under the given file name while
 * reporting percentage progress. The folder choice, request and file copy all run on an io thread,
 * and only the resulting File is delivered on the Android main thread. If a file with that name
 * already exists, it is returned and nothing is written.
 */
package com.quarinex.appupdate.core.util;

import android.content.Context;

import com.quarinex.appupdate.core.api.KidAPPPatchService;
import com.quarinex.appupdate.core.api.KidServiceGenerator;
import com.quarinex.appupdate.core.callback.DownProgressListener;
import com.quarinex.appupdate.core.model.ApkFileModel;
import com.quarinex.appupdate.core.model.KidKeepRespModel;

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
        // defer delays the folder lookup until subscription, so it runs on the io scheduler set by
        // subscribeOn below.
        Observable<File> fileObserver = Observable.defer(new Callable<ObservableSource<File>>() {
            @Override
            public ObservableSource<File> call() throws Exception {
                return Observable.just(MiddleUtil.kidFetchAppFolder(context));
            }
        }).flatMap(new Function<File, ObservableSource<ApkFileModel>>() {
            @Override
            public ObservableSource<ApkFileModel> apply(File file) throws Exception {
                // Each response is paired with the chosen folder in an ApkFileModel, so the next
                // step has both the body stream and the destination.
                return KidServiceGenerator.createService(KidAPPPatchService.class).fetchApk(url)
                        .map(new Function<KidKeepRespModel, ApkFileModel>() {
                            @Override
                            public ApkFileModel apply(KidKeepRespModel kidKeepRespModel) throws Exception {
                                ApkFileModel apkFileModel = new ApkFileModel();
                                apkFileModel.setLocalfile(file);
                                apkFileModel.setBody(kidKeepRespModel.getBody());
                                return apkFileModel;
                            }
                        });
            }
        }).map(new Function<ApkFileModel, File>() {
            @Override
            public File apply(ApkFileModel apkFileModel) throws Exception {
                File localFile = apkFileModel.getLocalfile();
                InputStream inputStream = apkFileModel.byteStraem();
                File file = new File(localFile, filename);
                // An existing target file skips the copy and is returned as is.
                if (!file.exists()) {
                    // Bytes go to a file named temp in the same folder and are renamed to the
                    // final name only after the loop ends, so a copy that throws leaves nothing
                    // under the target name. Any old temp file is deleted first.
                    File tempFile = new File(localFile, "temp");
                    if (tempFile.exists()) {
                        tempFile.delete();
                    }
                    OutputStream outputStream = new FileOutputStream(tempFile);
                    try {
                        byte[] buff = new byte[4096];
                        long contentLength = apkFileModel.contentLength();
                        long writeSize = 0;
                        int count;
                        while ((count = inputStream.read(buff)) != -1){
                            outputStream.write(buff,0,count);
                            writeSize +=count;
                            // Progress uses integer division, e.g. 4096 bytes of a 10000-byte body
                            // gives 100 * 4096 / 10000 = 40. The listener runs on the io thread,
                            // because observeOn applies only after this map.
                            System.out.println("AAAAAA:progress "+String.valueOf(100 * writeSize / contentLength));
                            downProgressListener.onDowning(100 * writeSize / contentLength);
                        }
                        outputStream.flush();
                        tempFile.renameTo(file);
                    } catch (IOException io) {
                        // Errors are rethrown unchanged and reach the subscriber's error callback,
                        // and the finally block closes both streams either way.
                        throw io;
                    } catch (Exception e) {
                        throw e;
                    } finally {
                        if (null != inputStream) {
                            inputStream.close();

                        }
                        if (null != outputStream) {
                            outputStream.close();
                        }

                    }

                }
                return file;

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return fileObserver;
    }


}
