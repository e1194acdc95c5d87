/*
 * Image helpers built on Glide and MediaStore. kwObtainBitmap blocks until Glide has decoded the
 * image. kwRxSaveBitmapToAlbum inserts a bitmap into the system gallery on the io scheduler and
 * reports the outcome through KWPicSaveCallBack on the main thread.
 */
package com.quarinex.component.file;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.bumptech.glide.Glide;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;

/**
 * 图片取用与保存到相册
 */
public class KWPicUtils {

    /**
     * Exactly one of the two methods is called for each save, always on the main thread.
     */
    public interface KWPicSaveCallBack {
        /**
         * @param position 保存后的位置（相册中的 uri）
         */
        void kwPicSaveSuccess(String position);

        void kwPicSaveOnFail(Throwable e);
    }

    /**
     * 同步取得图片（网络地址、文件路径或 uri），须在后台线程调用；失败时抛出异常
     */
    public static Bitmap kwObtainBitmap(Context context, String source) throws Exception {
        // submit().get() blocks until loading finishes. A load failure comes out as an exception
        // from get().
        return Glide.with(context).asBitmap().load(source).submit().get();
    }

    /**
     * 后台保存到系统相册，主线程回调
     */
    public static void kwRxSaveBitmapToAlbum(final Context context, final Bitmap bitmap, final KWPicSaveCallBack callBack) {
        // Nothing runs until subscribe below. The insert then happens on an io thread, and the
        // callbacks are delivered on the main thread.
        Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                        "IMG_" + System.currentTimeMillis(), null);
                // insertImage returns null when the insert fails. Throwing turns that case into
                // the error path, so it reaches kwPicSaveOnFail.
                if (uri == null) {
                    throw new IllegalStateException("save to album failed");
                }
                return uri;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String position) {
                        // The callback may be null, in which case the result is dropped.
                        if (callBack != null) {
                            callBack.kwPicSaveSuccess(position);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (callBack != null) {
                            callBack.kwPicSaveOnFail(throwable);
                        }
                    }
                });
    }
}
