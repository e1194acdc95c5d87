/*
 * Saves a product's media. Every non-empty picture url becomes an item of type 0, and the first
 * detail entry of channel 6, parsed from JSON, adds a video of type 1. With no items it posts
 * ERROR at once. Otherwise it posts START, runs the download on an io thread and posts its first
 * result on the main thread.
 */
package com.quarinex.kwmoduleopenness.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.alibaba.fastjson.JSON
import com.quarinex.kwmodelvideoandimage.model.ProductImageOrVideoModel
import com.quarinex.kwmoduleopenness.model.OpenSaveProductMediasResult
import com.quarinex.kwmoduleopenness.model.OpennessProductDetailModel
import com.quarinex.kwmoduleopenness.util.OpenDownloadMediaSubscriber

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Saves a product's pictures and its video (the detail entry of channel 6) to the gallery, and
 * tells the progress through saveMediaLiveData: START, then SUCCESS or ERROR with its message.
 */
class OpenSavePicVideoViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Set through value, which LiveData allows only on the main thread, so saveMedia must be
     * called there.
     */
    val saveMediaLiveData = MutableLiveData<OpenSaveProductMediasResult>()

    private val disposables = CompositeDisposable()

    fun saveMedia(product: OpennessProductDetailModel) {
        val medias = mutableListOf<ProductImageOrVideoModel>()
        product.pic_list?.forEach { pic ->
            if (!pic.url.isNullOrEmpty()) {
                medias.add(ProductImageOrVideoModel().apply {
                    url = pic.url
                    type = 0
                })
            }
        }
        // Unparsable JSON counts as no video, and so does a parsed video without a url.
        product.detail_list?.firstOrNull { it.detailchannel == 6 }?.detailinfo?.let { info ->
            val video = try {
                JSON.parseObject(info, ProductImageOrVideoModel::class.java)
            } catch (e: Exception) {
                null
            }
            if (!video?.url.isNullOrEmpty()) {
                video!!.type = 1
                medias.add(video)
            }
        }
        // ERROR is posted here without any START, since there is nothing to save.
        if (medias.isEmpty()) {
            post(OpenSaveProductMediasResult.ERROR, "没有可下载的图片或视频")
            return
        }
        post(OpenSaveProductMediasResult.START, null)
        // take(1) keeps only the first result. It is SUCCESS only with an empty err and a
        // localPath; for example, err null with a localPath set succeeds, while err null with no
        // path gives ERROR with the fixed fallback message.
        disposables.add(
            Observable.create(OpenDownloadMediaSubscriber(getApplication(), medias))
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    if (result.err.isNullOrEmpty() && !result.localPath.isNullOrEmpty()) {
                        post(OpenSaveProductMediasResult.SUCCESS, null)
                    } else {
                        post(OpenSaveProductMediasResult.ERROR, result.err ?: "下载失败")
                    }
                }, { e ->
                    post(OpenSaveProductMediasResult.ERROR, e.message ?: "下载失败")
                })
        )
    }

    private fun post(state: Int, error: String?) {
        saveMediaLiveData.value = OpenSaveProductMediasResult().apply {
            this.state = state
            this.error = error
        }
    }

    /**
     * Clearing disposes a running download, so it posts nothing after the view model is gone.
     */
    override fun onCleared() {
        disposables.clear()
    }
}
