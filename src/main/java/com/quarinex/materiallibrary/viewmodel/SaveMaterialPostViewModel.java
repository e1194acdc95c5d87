/*
 * Saves a material post to the device for sharing, and separately downloads chosen pictures or
 * videos. savePost and savePostOnDialog first request a share key, then use Observable.zip to run
 * three jobs together: saving the code image returned by kwQueryMiniCode for that key, downloading
 * the post's videos or pictures, and converting the post's share link into a short URL. Each job
 * turns errors from its request or download into a SavePostResult with success false, so zip still
 * gets one result per job. savePost merges the three into one result and copies the share text on
 * success. downloadPic is a separate path that posts to downloadPicLiveData.
 */
package com.quarinex.materiallibrary.viewmodel;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.quarinex.component.function.net.KWServiceGenerator;
import com.quarinex.materiallibrary.DownloadPicResult;
import com.quarinex.materiallibrary.DownloadPicSubscriber;
import com.quarinex.materiallibrary.DownloadVideoSubscriber;
import com.quarinex.materiallibrary.SavePostResult;
import com.quarinex.materiallibrary.model.ChosenPicBean;
import com.quarinex.materiallibrary.model.ConvertUrlModel;
import com.quarinex.materiallibrary.model.ItemMaterialPostBean;
import com.quarinex.materiallibrary.service.MaterialService;
import com.quarinex.materiallibrary.share.KWShareKeyProvider;
import com.quarinex.materiallibrary.util.MaterialUtil;
import com.quarinex.materiallibrary.util.RxUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function3;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class SaveMaterialPostViewModel extends BaseViewModel {

    //保存大图和视频的回调
    public final MutableLiveData<SavePostResult> savePostLiveData = new MutableLiveData<>();

    //弹窗保存大图和视频的回调
    public MutableLiveData<List<SavePostResult>> dialogSavePostLiveData = new MutableLiveData<>();

    //保存多图的回调
    public final MutableLiveData<DownloadPicResult> downloadPicLiveData = new MutableLiveData<>();

    /**
     * Set by videoOrPic only when every requested video or picture was saved locally.
     */
    private DownloadPicResult mDownloadPicResult;

    public SaveMaterialPostViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Posts loading first. Once the key has arrived, the final state is loaded even if a job
     * failed, and the outcome goes to savePostLiveData. If the key request itself fails, an error
     * state with the exception's message is posted instead and nothing is saved.
     */
    public void savePost(final ItemMaterialPostBean bean){
        notifyLoading();
        //保存图片或者视频
        final Observable<SavePostResult> savePostResultObservable = videoOrPic(bean);
        //得到分享key
        getKey(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {

                        // The media observable was built before the key request, but
                        // Observable.create does no work until it is subscribed. The download
                        // therefore starts here, together with the code-image save and the
                        // short-link request.
                        Observable.zip(saveMiniQr(s, bean),
                                savePostResultObservable,
                                getShortLink(s, bean), new Function3<SavePostResult, SavePostResult, SavePostResult, SavePostResult>() {
                                    @Override
                                    public SavePostResult apply(SavePostResult qrResult, SavePostResult videoPicResult, SavePostResult shortLinkResult) throws Exception {
                                        SavePostResult result = new SavePostResult();
                                        // The merged result starts as a success and is downgraded
                                        // by the first failing job, checked in the fixed order
                                        // code image, media, short link; that job's error text is
                                        // kept. For example, code image ok, media failed with the
                                        // downloader's error, link ok gives success false with the
                                        // media error. A code-image failure carries no error text,
                                        // so in that case the merged error is null.
                                        result.success = true;
                                        List<SavePostResult> savePostResults = new ArrayList<>();
                                        savePostResults.add(qrResult);
                                        savePostResults.add(videoPicResult);
                                        savePostResults.add(shortLinkResult);
                                        // Content is taken from the short-link result even when
                                        // another job failed; it is copied only when the merged
                                        // result succeeds.
                                        result.content = shortLinkResult.content;
                                        for(SavePostResult s: savePostResults){
                                            if(!s.success){
                                                result.success = false;
                                                result.error = s.error;
                                                break;
                                            }
                                        }
                                        return result;
                                    }
                                })
                                .compose(RxUtil.<SavePostResult>scheduler())
                                .subscribe(new Consumer<SavePostResult>() {
                                    @Override
                                    public void accept(SavePostResult savePostResult) throws Exception {
                                        // Loading is cleared before the result is posted, whatever
                                        // the outcome.
                                        notifyLoaded();
                                        if(savePostResult.success){
                                            //复制粘贴
                                            copy(savePostResult.content);
                                        }
                                        savePostLiveData.setValue(savePostResult);
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        notifyLoaded();
                                        // Handles errors that still reach the subscriber despite
                                        // each job's own handling. A fresh result with a generic
                                        // error text is posted.
                                        SavePostResult result = new SavePostResult();
                                        result.error = "素材保存失败";
                                        savePostLiveData.setValue(result);
                                    }
                                });

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On a key failure, the raw exception message is posted as the error
                        // state, not the message mapped by BaseViewModel.
                        notifyError(throwable.getMessage());
                    }
                });
    }

    /**
     * Same pipeline as savePost, but it emits the three separate results in the order QR, media,
     * short link so the dialog can show each one, and the dialog sets the final state from them.
     * An error from the combine step is reported through notifyError.
     */
    public void savePostOnDialog(final ItemMaterialPostBean bean){
        notifyLoading();
        //保存图片或者视频
        final Observable<SavePostResult> savePostResultObservable = videoOrPic(bean);
        //得到分享key
        getKey(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String shareKey) throws Exception {
                        // No merge happens here: each of the three results keeps its own success
                        // flag and error.
                        Observable.zip(saveMiniQr(shareKey, bean),
                                savePostResultObservable,
                                getShortLink(shareKey, bean), new Function3<SavePostResult, SavePostResult, SavePostResult, List<SavePostResult>>() {
                                    @Override
                                    public List<SavePostResult> apply(SavePostResult qrResult, SavePostResult videoPic, SavePostResult shortLinkResult) throws Exception {
                                        List<SavePostResult> savePostResults = new ArrayList<>();
                                        savePostResults.add(qrResult);
                                        savePostResults.add(videoPic);
                                        savePostResults.add(shortLinkResult);
                                        return savePostResults;
                                    }
                                })
                                .compose(RxUtil.<List<SavePostResult>>scheduler())
                                .subscribe(new Consumer<List<SavePostResult>>() {
                                    @Override
                                    public void accept(List<SavePostResult> resultList) throws Exception {
                                        dialogSavePostLiveData.setValue(resultList);
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        notifyError(throwable.getMessage());
                                    }
                                });
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        notifyError(throwable.getMessage());
                    }
                });
    }

    /**
     * Returns the provider's observable without schedulers, so both save paths apply subscribeOn
     * and observeOn themselves. The map holds the SKU title, the SKU detail link built from its
     * id, and two fixed type values.
     */
    public Observable<String> getKey(ItemMaterialPostBean bean){
        Map<String, String> shareContent = new HashMap<>();
        shareContent.put("share_key_title", bean.getSkuTitle());// sku的主标题或副标题
        shareContent.put("share_key_link", String.format("https://w.store.example/item/%s.html",bean.getSkuId()));// sku详情页的https链接
        shareContent.put("share_key_link_type", "27");// 固定为27
        shareContent.put("share_key_second_type", "1");
        return KWShareKeyProvider.kwRequestKeyBeforeShare(shareContent);
    }

    /**
     * Sends a JSON body with a page path and a scene string. The scene string joins the fixed
     * prefix, the SKU id and the share key with underscores. The whole response body is read into
     * bytes, which MaterialUtil saves as a bitmap.
     */
    private Observable<SavePostResult> saveMiniQr(String shareKey,ItemMaterialPostBean postBean){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("page", "pages/item/index");
        jsonObject.put("scene", "8000" + "_" + postBean.getSkuId() + "_" + shareKey);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObject.toString());
        return KWServiceGenerator.createService(MaterialService.class)
                .kwQueryMiniCode(MaterialUtil.kwGenerateUrl4QueryMiniCode(),body)
                .map(new Function<ResponseBody, byte[]>() {
                    @Override
                    public byte[] apply(ResponseBody responseBody) throws Exception {
                        return responseBody.bytes();
                    }
                })
                .map(new Function<byte[], SavePostResult>() {
                    @Override
                    public SavePostResult apply(byte[] bytes) throws Exception {
                        MaterialUtil.saveBitmap2Sdcard(getApplication(),bytes);
                        SavePostResult result = new SavePostResult();
                        result.success = true;
                        return result;
                    }
                })
                .onErrorReturn(new Function<Throwable, SavePostResult>() {
                    @Override
                    public SavePostResult apply(Throwable throwable) throws Exception {
                        // Any failure of the request, the read or the save yields a failed result
                        // with no error text, so the zip can still complete.
                        SavePostResult result = new SavePostResult();
                        result.success = false;
                        return result;
                    }
                });
    }

    /**
     * Videos take precedence. If the post shows any video, only the videos are downloaded and its
     * pictures are skipped; otherwise its pictures are downloaded.
     */
    private Observable<SavePostResult> videoOrPic(final ItemMaterialPostBean bean){
        if (bean.getShowedVideo().size() > 0) {
            //包含视频
            return Observable.create(new DownloadVideoSubscriber(getApplication(),
                    bean.getShowedVideo()))
                    .map(new Function<DownloadPicResult, SavePostResult>() {
                        @Override
                        public SavePostResult apply(DownloadPicResult downloadPicResult) throws Exception {
                            SavePostResult result = new SavePostResult();
                            // Success needs one local path per requested video. For example, 3
                            // videos with 2 paths gives a failure carrying the downloader's err
                            // text.
                            if (downloadPicResult.localPath != null && downloadPicResult.localPath.size() == bean.getShowedVideo().size()) {
                                mDownloadPicResult = downloadPicResult;
                                result.success = true;
                            } else {
                                result.error = downloadPicResult.err;
                            }
                            return result;
                        }
                    })
                    .onErrorReturn(new Function<Throwable, SavePostResult>() {
                        @Override
                        public SavePostResult apply(Throwable throwable) throws Exception {
                            // Download exceptions become a failed result carrying the exception
                            // message instead of an error signal that would end the zip.
                            SavePostResult result = new SavePostResult();
                            result.success = false;
                            result.error = throwable.getMessage();
                            return result;
                        }
                    });
        } else {
            return Observable.create(new DownloadPicSubscriber(getApplication(),bean.getShowedPics()))
                    .map(new Function<DownloadPicResult, SavePostResult>() {
                        @Override
                        public SavePostResult apply(DownloadPicResult downloadPicResult) throws Exception {
                            SavePostResult result = new SavePostResult();
                            // Same all-or-nothing rule as the video branch, counted against the
                            // post's pictures.
                            if (downloadPicResult.localPath != null && downloadPicResult.localPath.size() == bean.getShowedPics().size()) {
                                mDownloadPicResult = downloadPicResult;
                                result.success = true;
                            } else {
                                result.error = downloadPicResult.err;
                            }
                            return result;
                        }
                    })
                    .onErrorReturn(new Function<Throwable, SavePostResult>() {
                        @Override
                        public SavePostResult apply(Throwable throwable) throws Exception {
                            SavePostResult result = new SavePostResult();
                            result.success = false;
                            result.error = throwable.getMessage();
                            return result;
                        }
                    });
        }
    }

    /**
     * The original share link is built from the key immediately. The short-URL request starts only
     * when zip subscribes.
     */
    private Observable<SavePostResult> getShortLink(String shareKey,final ItemMaterialPostBean bean){
        return Observable.just(bean.getOriginShareLink(shareKey))
                .flatMap(new Function<String, ObservableSource<SavePostResult>>() {
                    @Override
                    public ObservableSource<SavePostResult> apply(final String s) throws Exception {
                        return KWServiceGenerator.createService(MaterialService.class)
                                .getShortUrl("https://short.store.example/api/v1/convert",s)
                                .map(new Function<ConvertUrlModel, SavePostResult>() {
                                    @Override
                                    public SavePostResult apply(ConvertUrlModel convertUrlModel) throws Exception {
                                        SavePostResult result = new SavePostResult();
                                        // An empty short URL counts as failure even though the
                                        // request itself succeeded.
                                        if (!TextUtils.isEmpty(convertUrlModel.getData())) {
                                            //短链接获取成功
                                            result.success = true;
                                            result.content = bean.getShareContent(convertUrlModel.getData());
                                        } else {
                                            result.error = "获取分享链接失败";
                                            result.success = false;
                                        }
                                        return result;
                                    }
                                })
                                .onErrorReturn(new Function<Throwable, SavePostResult>() {
                                    @Override
                                    public SavePostResult apply(Throwable throwable) throws Exception {
                                        // Request errors become a failed result with a generic
                                        // message instead of an error signal, so zip still
                                        // receives three results.
                                        SavePostResult result = new SavePostResult();
                                        result.error = "接口请求异常";
                                        result.success = false;
                                        return result;
                                    }
                                });
                    }
                });
    }

    /**
     * Null or empty content is skipped, so the clipboard is not overwritten with nothing. The text
     * serves as both the clip label and its content.
     */
    private void copy(String content){
        if(TextUtils.isEmpty(content))
            return;
        //把内容复制粘贴板
        ClipboardManager clipboardManager = (ClipboardManager) getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText(content, content);
        clipboardManager.setPrimaryClip(clipData);
    }

    /**
     * Posts loading, downloads the chosen items by URL, then posts either the result to
     * downloadPicLiveData or an error state.
     */
    public void downloadPic(final List<ChosenPicBean> picList){
        notifyLoading();
        List<String> picTemp = new ArrayList<>();
        for(ChosenPicBean bean: picList){
            picTemp.add(bean.url);
        }
        // Only a single chosen item that is a video uses the video downloader. Any other list,
        // including several items that contain videos or an empty list, goes through the picture
        // downloader.
        if(picList.size() == 1 && picList.get(0).isVideo()){
            Observable.create(new DownloadVideoSubscriber(getApplication(), picTemp))
                    .compose(RxUtil.<DownloadPicResult>scheduler())
                    .subscribe(new Consumer<DownloadPicResult>() {
                        @Override
                        public void accept(DownloadPicResult downloadPicResult) throws Exception {
                            // Every chosen item must have a local path. The result is posted
                            // before the loaded state.
                            if (downloadPicResult.localPath != null && downloadPicResult.localPath.size() == picList.size()) {
                                downloadPicLiveData.setValue(downloadPicResult);
                                notifyLoaded();
                            } else {
                                // A partial download is reported as a failure, and the partial
                                // result is not posted.
                                notifyError("视频下载失败");
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            notifyError("视频下载失败");
                        }
                    });
        }else {
            Observable.create(new DownloadPicSubscriber(getApplication(), picTemp))
                    .compose(RxUtil.<DownloadPicResult>scheduler())
                    .subscribe(new Consumer<DownloadPicResult>() {
                        @Override
                        public void accept(DownloadPicResult downloadPicResult) throws Exception {
                            // Same rule as the video branch: a partial picture download posts only
                            // an error state.
                            if (downloadPicResult.localPath != null && downloadPicResult.localPath.size() == picList.size()) {
                                downloadPicLiveData.setValue(downloadPicResult);
                                notifyLoaded();
                            } else {
                                notifyError("图片下载失败");
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            notifyError("图片下载失败");
                        }
                    });
        }
    }
}
