/*
 * On every resume, asks the patch service for the update configuration and downloads the APK at
 * the URL it returns through UpdatePresenter, passing the finished file to installApk.
 * checkSetting disposes any running config request and download before starting new ones, and
 * onDestroy disposes both. Each field holds only the latest subscription of its kind.
 */
package com.quarinex.appupdate.hotdepbundle;

import android.os.Bundle;

import com.quarinex.appupdate.core.activity.KidRxLifeActivity;
import com.quarinex.appupdate.core.api.KidAPPPatchService;
import com.quarinex.appupdate.core.atalas.AtalasSettingModule;
import com.quarinex.appupdate.core.callback.DownProgressListener;
import com.quarinex.appupdate.core.util.UpdatePresenter;
import com.quarinex.component.function.net.KWServiceGenerator;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class HotDeployBundleActivity extends KidRxLifeActivity {
    private UpdatePresenter mUpdatePresenter;
    private Disposable mDisposable;
    private Disposable mConfigDisposable;


    @Override
    protected void onResume() {
        super.onResume();

        // An empty key is passed, and every resume starts a fresh configuration request.
        checkSetting("");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // Any Throwable from the superclass onCreate is swallowed, so the presenter below is
            // still created.
            super.onCreate(savedInstanceState);
        } catch (Throwable e) {
        }
        mUpdatePresenter = new UpdatePresenter();
    }

    //下载apk
    private void fetchApk(String url) {
        // The file name is the URL text after the last slash, e.g. .../app_2.apk gives app_2.apk;
        // a URL with no slash uses the whole string.
        mDisposable = mUpdatePresenter.fetchApk(getApplicationContext(), url, url.substring(url.lastIndexOf('/') + 1), new DownProgressListener() {
            @Override
            public void onDowning(double progress) {

            }
        }).subscribe(new Consumer<File>() {
            @Override
            public void accept(File file) throws Exception {
                installApk(file);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        }, new Action() {
            @Override
            public void run() throws Exception {

            }
        });
    }

    //安装应用
    private void installApk(File file) {
        if (!file.exists()) {
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both subscriptions are disposed so that no download or config callback runs after the
        // activity is destroyed.
        try {
            if (null != mDisposable) {
                mDisposable.dispose();
            }
            if (null != mConfigDisposable) {
                mConfigDisposable.dispose();
            }
        } catch (Throwable e) {
        }

    }

    //检查更新设置
    private void checkSetting(final String downLoadKey) {
        // Earlier subscriptions are disposed first, so a repeated resume does not leave an older
        // request or download running alongside the new one.
        if (null != mConfigDisposable) {
            mConfigDisposable.dispose();
        }
        if (null != mDisposable) {
            mDisposable.dispose();
        }
        mConfigDisposable = KWServiceGenerator.createService(KidAPPPatchService.class)
                .kwGetAtalasConfig(downLoadKey)
                .subscribeOn(Schedulers.io())
                .map(new Function<AtalasSettingModule, Boolean>() {
                    @Override
                    public Boolean apply(AtalasSettingModule atalasSettingModule) throws Exception {
                        // fetchApk starts inside the map on the io thread, so mDisposable is
                        // assigned there rather than on the main thread.
                        fetchApk(atalasSettingModule.getPatchUrl());
                        return true;
                    }
                }).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }
}
