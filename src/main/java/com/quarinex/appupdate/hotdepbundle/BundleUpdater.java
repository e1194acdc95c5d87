/*
 * Downloads a zip bundle named after the app's version name and saves it under an app-specific
 * root folder. It then unzips the bundle beside the zip and hands the unzipped directory to a
 * listener. loadBundle resolves the name and folder on the caller's thread, while the download,
 * write and unzip run on an io thread, where the listener is also called. Download or write
 * failures are only logged, and an unzip failure is logged without calling the listener.
 */
package com.quarinex.appupdate.hotdepbundle;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.quarinex.appupdate.core.api.KidAPPPatchService;
import com.quarinex.appupdate.core.api.KidServiceGenerator;
import com.quarinex.appupdate.core.model.KidKeepRespModel;
import com.quarinex.framework.log.LogUtils;
import com.quarinex.appupdate.core.util.ZIPUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class BundleUpdater {

    public static final String patchBaseUrl = "https://static.bundle-host.example/data/android/plugins/";

    /**
     * Throws NameNotFoundException if the app's own package info cannot be read; otherwise it
     * returns at once and the work continues asynchronously.
     */
    public static void loadBundle(final Context context, final OnBundleLoadListener onBundleLoadListener) throws PackageManager.NameNotFoundException {
        // The version name with dots replaced by underscores, e.g. 2.3.1 becoming 2_3_1, serves as
        // the remote zip name, the local zip name and the unzip folder name.
        final String fileName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName.replace(".", "_");
        final String patchUrl = patchBaseUrl + fileName + ".zip";
        LogUtils.e("bbbbbbbbbb 下载zip patchUrl=" + patchUrl);
        final String localBasePath = getRootPath(context);
        LogUtils.e("bbbbbbbbbb 下载zip fileName=" + fileName);
        Observable<File> flatRequestObservable = KidServiceGenerator.createService(KidAPPPatchService.class).fetchBundleZip(patchUrl)
                .map(new Function<KidKeepRespModel, File>() {
                    @Override
                    public File apply(KidKeepRespModel kwKeepRespModel) throws Exception {
                        InputStream inputStream = kwKeepRespModel.getBody().byteStream();
                        // The zip is written to <root>/<name>.zip, replacing any earlier file of
                        // that name.
                        File file = new File(localBasePath, fileName + ".zip");
                        FileOutputStream fileOutputStream = new FileOutputStream(file);
                        byte[] buff = new byte[1024 * 4];
                        int len;
                        while ((len = inputStream.read(buff)) != -1) {
                            fileOutputStream.write(buff, 0, len);
                        }
                        fileOutputStream.flush();
                        inputStream.close();
                        fileOutputStream.close();
                        return file;
                    }
                });
        // subscribeOn moves the request and file copy to an io thread. With no observeOn, the
        // success consumer, and so the unzip and listener call, run there too.
        flatRequestObservable.subscribeOn(Schedulers.io()).subscribe(new Consumer<File>() {
            @Override
            public void accept(File file) throws Exception {
                LogUtils.e("bbbbbb 热部署下载成功");
                executeOnSuccess(localBasePath, fileName, file, onBundleLoadListener);

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtils.e("bbbbbb 热部署异常", throwable);
            }
        });
    }


    private static void executeOnSuccess(String localBasePath, String fileName, File file, OnBundleLoadListener onBundleLoadListener) {
        // Unzips into <root>/<name>, e.g. <root>/2_3_1, and reports that path only if
        // ZIPUtil.unZipFile returns without throwing.
        String unzipPath = localBasePath + File.separator + fileName;
        LogUtils.e("bbbbbbbbbb 解压unzipPath=" + unzipPath);
        try {
            ZIPUtil.unZipFile(file, unzipPath);
            onBundleLoadListener.downBundleSuccess(unzipPath);
        } catch (Throwable e) {
            LogUtils.e("bbbbbbbbbb 解压zip异常", e);
        }

    }


    private static String getRootPath(Context context) {
        StringBuffer sb = new StringBuffer();
        // Uses the external files directory when external storage is mounted or not removable, and
        // the internal files directory otherwise. It then appends an atalas subfolder and creates
        // it if missing.
        File file = ("mounted".equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) ?
                context.getExternalFilesDir(null) : context.getFilesDir();
        sb.append(file);
        sb.append(File.separator);
        sb.append("atalas");
        String result = sb.toString();
        File file1 = new File(result);
        if (!file1.exists()) {
            LogUtils.e("bbbbbbbbb获取到的跟路径是" + result + "首次创建");
            file1.mkdirs();
        } else {
            LogUtils.e("bbbbbbbbb获取到的跟路径是" + result + " 不执行创建");
        }
        return result;
    }
}
