/*
 * Pages through a store's material posts and copies a share text for one post to the clipboard.
 * refreshPostList resets page to 1 and loadMore raises it, and both call loadPostList.
 * loadPostList sends the page, the page size, the signed-in account's uid and skey and the pool
 * id, then publishes the reused LevelList through postListLiveData, tagged REFRESH or LOAD_MORE.
 * Sharing is two chained requests: prepareShortLink asks for a share key, and getShortLink
 * shortens the post's link built from that key, copies the post's share content and posts the bean
 * to shareContentLiveData. Loading, empty, loaded and error states are reported through
 * BaseViewModel's notify methods.
 */
package com.quarinex.materiallibrary.viewmodel;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.quarinex.component.function.net.KWServiceGenerator;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.materiallibrary.LevelList;
import com.quarinex.materiallibrary.RxDataParser;
import com.quarinex.materiallibrary.model.ConvertUrlModel;
import com.quarinex.materiallibrary.model.ItemMaterialPostBean;
import com.quarinex.materiallibrary.service.MaterialService;
import com.quarinex.materiallibrary.share.KWShareKeyProvider;
import com.quarinex.materiallibrary.util.RxUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopMainViewModel extends BaseViewModel {

    private static final int PAGE_SIZE = 10;
    /**
     * Current 1-based page number. The success and error callbacks read this field when the
     * response arrives, not the value it had when the request was sent.
     */
    private int page = 1;

    public final MutableLiveData<LevelList<ItemMaterialPostBean>> postListLiveData = new MutableLiveData<>();
    /**
     * One LevelList instance is reused for every page. Each response replaces its level and data
     * and the same object is posted again, so observers get only the latest page plus a level
     * saying whether it came from a refresh or a load-more.
     */
    private LevelList<ItemMaterialPostBean> mPostBeanLevelList = new LevelList<>();
    public final MutableLiveData<ItemMaterialPostBean> shareContentLiveData = new MutableLiveData<>();

    public ShopMainViewModel(Application application) {
        super(application);
    }

    public void refreshPostList(String poolId) {
        page = 1;
        loadPostList(poolId);
    }

    public void loadMore(String poolId) {

        // The page is raised before the request. The error callback lowers it again, so a failed
        // load-more can be retried for the same page.
        page++;
        loadPostList(poolId);
    }

    private void loadPostList(String poolId) {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNum", String.valueOf(page));
        params.put("pageSize", String.valueOf(PAGE_SIZE));
        // Credentials are read on each request, not cached in this class.
        params.put("uid", KWInternal.getInstance().getAuthAccount().getUid());
        params.put("skey", KWInternal.getInstance().getAuthAccount().getSkey());
        params.put("poolId", poolId);
        params.put("origin", "mmz_origin_rkhy");
        KWServiceGenerator.createService(MaterialService.class)
                .queryStoreMaterial("https://scmmz.mall.example/mmzstore/material/queryMaterialPool.do", params)
                .compose(RxDataParser.res2List(ItemMaterialPostBean.class))
                .compose(RxUtil.scheduler())
                .subscribe(new Consumer<List<ItemMaterialPostBean>>() {
                    @Override
                    public void accept(List<ItemMaterialPostBean> postList) throws Exception {
                        // Only a full page of exactly 10 items reports that more may follow, so a
                        // page of 7 ends paging. A last page of exactly 10 still reports more, and
                        // the next load then returns 0 items.
                        notifyHasMore(postList.size() == PAGE_SIZE);
                        mPostBeanLevelList.setLevel(page == 1 ? LevelList.Level.REFRESH : LevelList.Level.LOAD_MORE);
                        mPostBeanLevelList.setData(postList);
                        postListLiveData.setValue(mPostBeanLevelList);
                        // Only an empty first page counts as empty. An empty later page is still
                        // reported as loaded.
                        if (page == 1 && postList.isEmpty()) {
                            notifyEmpty();
                        } else {
                            notifyLoaded();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Undoes loadMore's increment. A failed refresh leaves page at 1.
                        if (page > 1) {
                            page--;
                        }
                        notifyError(throwable);
                    }
                });
    }

    public void prepareShortLink(ItemMaterialPostBean postBean) {
        // The loading state is ended by notifyLoaded or notifyError in a later callback, either
        // here or in getShortLink.
        notifyLoading();
        Map<String, String> params = new HashMap<>();
        params.put("share_key_title", postBean.getSkuTitle());
        params.put("share_key_link", String.format("https://w.mall.example/item/%s.html", postBean.getSkuId()));
        params.put("share_key_link_type", "27");
        params.put("share_key_second_type", "2");
        KWShareKeyProvider.kwRequestKeyBeforeShare(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String sk) throws Exception {
                        // The share key goes into the bean's long share link, which is then
                        // shortened.
                        getShortLink(postBean.getOriginShareLink(sk), postBean);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        notifyError("获取key失败");
                    }
                });
    }


    private void getShortLink(String shareLink, final ItemMaterialPostBean postBean) {
        KWServiceGenerator.createService(MaterialService.class)
                .getShortUrl("https://short.mall.example/api/v1/convert", shareLink)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ConvertUrlModel>() {
                    @Override
                    public void accept(ConvertUrlModel convertUrlModel) throws Exception {
                        // A null or empty short URL is reported with the same message as a failed
                        // request.
                        if (!TextUtils.isEmpty(convertUrlModel.getData())) {
                            notifyLoaded();
                            String shareContent = postBean.getShareContent(convertUrlModel.getData());
                            ClipboardManager cm = (ClipboardManager) getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
                            // The share content is used both as the clip's label and as its text.
                            ClipData mClipData = ClipData.newPlainText(shareContent, shareContent);
                            cm.setPrimaryClip(mClipData);
                            // The bean is posted only after the clipboard has been set, so
                            // observers can rely on the text already being copied.
                            shareContentLiveData.setValue(postBean);
                        } else {
                            notifyError("获取短链接失败");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        notifyError("获取短链接失败");
                    }
                });
    }

}
