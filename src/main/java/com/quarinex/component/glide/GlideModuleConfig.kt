/*
 * Sets up Glide once for the app through the annotation-generated module. applyOptions runs first
 * and sets a 100 MB disk cache named "cache", RGB_565 decoding by default, loader threads whose
 * uncaught errors are dropped, and DEBUG logging. registerComponents then sends every
 * GlideUrl-to-InputStream load through an OkHttp client that carries the KWServerSetting
 * interceptor.
 */
package com.quarinex.component.glide

import android.content.Context
import android.util.Log
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.cache.ExternalPreferredCacheDiskCacheFactory
import com.bumptech.glide.load.engine.executor.GlideExecutor
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions
import com.quarinex.component.function.net.KWServerSetting
import okhttp3.OkHttpClient
import java.io.InputStream

@GlideModule
class GlideModuleConfig:AppGlideModule() {

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        super.applyOptions(context, builder)
        //设置磁盘缓存空间
        builder.setDiskCache(ExternalPreferredCacheDiskCacheFactory(context, "cache", 100 * 1024 * 1024))
        // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, which halves bitmap memory
        // but gives up alpha and colour depth.
        builder.setDefaultRequestOptions(RequestOptions().format(DecodeFormat.PREFER_RGB_565))
        // Errors thrown on Glide's executors are ignored
        val uncaughtThrowableStrategy = GlideExecutor.UncaughtThrowableStrategy {

        }
        // The disk-cache and source executors share the same empty strategy, so a throwable that
        // escapes a load on either pool is neither rethrown nor acted on.
        builder.setDiskCacheExecutor(GlideExecutor.newDiskCacheExecutor(uncaughtThrowableStrategy))
        builder.setSourceExecutor(GlideExecutor.newSourceExecutor(uncaughtThrowableStrategy))
        /**
        Log.VERBOSE = 2
        Log.DEBUG = 3
        Log.INFO = 4
        Log.WARN = 5
        Log.ERROR = 6
         */
        //设置日志监控
        builder.setLogLevel(Log.DEBUG)
    }
    //可以替换成自己的okhttp
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // replace, unlike append, takes Glide's default loaders out of the GlideUrl-to-InputStream
        // path, so network image fetches use this client and its interceptor; a new OkHttpClient
        // is built each time this method runs.
        registry.replace(GlideUrl::class.java, InputStream::class.java,
                OkHttpUrlLoader.Factory(OkHttpClient.Builder().addInterceptor(KWServerSetting.interceptor()).build()))
    }
}
