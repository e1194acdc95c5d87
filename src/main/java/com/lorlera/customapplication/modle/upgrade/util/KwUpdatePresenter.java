/*
 * Downloads an APK into the app folder as a cold RxJava chain that does nothing until it is
 * subscribed. The folder is resolved first. KwApkDownloader then fetches the URL, and the response
 * body is paired with the folder in an ApkFileModel. Finally the stream is copied to a temp file
 * and renamed to the requested name, reporting whole-percent progress along the way. The resulting
 * File, or the error, is delivered on the main thread.
 */
package com.lorlera.customapplication.modle.upgrade.util;

import android.content.Context;

import com.lorlera.customapplication.modle.upgrade.api.KwApkDownloader;
import com.lorlera.customapplication.modle.upgrade.callback.DownProgressListener;
import com.lorlera.customapplication.modle.upgrade.model.ApkFileModel;
import com.quarinex.component.util.KWLogUtils;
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

import okhttp3.ResponseBody;

public class KwUpdatePresenter {

    /**
     * 下载apk资源，并存储到本地
     *
     * @param url          下载的具体的url
     * @param filename     存储的文件名称
     * @param dps          下载的进度
     * @return
     */
    public Observable<File> fetchApk(final Context context, final String url, final String filename, final DownProgressListener dps) {
        // defer postpones the folder lookup until subscription, so it runs on the io scheduler
        // instead of when fetchApk is called.
        return Observable.defer(new Callable<ObservableSource<File>>() {
            @Override
            public ObservableSource<File> call() throws Exception {
                LogUtils.i("AAAAAA:fetch before");

                return Observable.just(MiddleUtil.kidFetchAppFolder(context));
            }
        })//首先获取存储的目录地址
                .flatMap(new Function<File, ObservableSource<ApkFileModel>>() {
                    @Override
                    public ObservableSource<ApkFileModel> apply(final File file) throws Exception {
                        KwApkDownloader kwApkDownloader = new KwApkDownloader();
                        // The folder from the previous step is captured here, so the next map
                        // receives both the target directory and the response body.
                        return kwApkDownloader.downloadApk(url)
                                .map(new Function<ResponseBody, ApkFileModel>() {
                                    @Override
                                    public ApkFileModel apply(ResponseBody response) throws Exception {
                                        LogUtils.i("AAAAAA:fetch after");

                                        ApkFileModel apkFileModel = new ApkFileModel();
                                        apkFileModel.setLocalfile(file);
                                        apkFileModel.setBody(response);
                                        return apkFileModel;
                                    }
                                });
                    }
                })
                .map(new Function<ApkFileModel, File>() {
                           @Override
                           public File apply(ApkFileModel responseBody) throws Exception {
                               InputStream inputStream = null;
                               OutputStream outputStream = null;
                               File futureFile = responseBody.getLocalfile();
                               inputStream = responseBody.byteStraem();
                               File file = new File(futureFile, filename);
                               KWLogUtils.i("aaaaaaaaabsolute path:" + file.getAbsolutePath());
                               // Any earlier file with the target name and any leftover temp file
                               // are removed before writing, so the copy starts from nothing.
                               if (file.exists()) {
                                   file.delete();
                               }
                               File temp = new File(futureFile, "temp");
                               if (temp.exists()) {
                                   temp.delete();
                               }
                               // Bytes go to temp first; the file takes the requested name only
                               // after the whole stream has been read.
                               outputStream = new FileOutputStream(temp);
                               try {
                                   byte[] fileReader = new byte[4096];

                                   long fileSize = responseBody.contentLength();

                                   long fileSizeDownloaded = 0;

                                   while (true) {
                                       int read = inputStream.read(fileReader);

                                       if (read == -1) {
                                           break;
                                       }

                                       outputStream.write(fileReader, 0, read);

                                       fileSizeDownloaded += read;
                                       // Progress is a whole percent from integer division: of
                                       // 2,000,000 bytes, 409,600 read gives 20. dps.onDowning
                                       // runs on the io thread, not the main thread, because
                                       // observeOn only affects what comes after this map.
                                       LogUtils.i("AAAAAA:progress " + ((fileSizeDownloaded * 100) / fileSize));
                                       dps.onDowning((fileSizeDownloaded * 100) / fileSize);
                                   }

                                   outputStream.flush();
                                   temp.renameTo(file);
                                   return file;

                               } catch (IOException e) {
                                   // Errors are rethrown so they reach the subscriber's onError,
                                   // and the finally block still closes both streams.
                                   throw e;
                               } catch (Exception e) {
                                   throw e;
                               } finally {
                                   if (inputStream != null) {
                                       inputStream.close();
                                   }

                                   outputStream.close();
                               }
                           }
                       }
                ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
