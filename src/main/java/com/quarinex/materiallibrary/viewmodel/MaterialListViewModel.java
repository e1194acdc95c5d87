/*
 * Loads pages of material posts for a set of SKUs and turns a chosen post into share text on the
 * clipboard. holdParam stores the SKU ids, then refresh and loadMore move the page counter and
 * call load. load posts each page through itemLiveData and also updates hasMore and the refresh
 * state from the base class. Sharing runs in two steps: getShareKey requests a share key, and on
 * success getShortLink converts the post's link into a short URL, copies the share text and posts
 * the bean to shareContentLiveData.
 */
package com.quarinex.materiallibrary.viewmodel;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.quarinex.component.function.net.KWServiceGenerator;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.component.mvp.PD_RelatedSkuList;
import com.quarinex.materiallibrary.LevelList;
import com.quarinex.materiallibrary.MaterialListBody;
import com.quarinex.materiallibrary.RxDataParser;
import com.quarinex.materiallibrary.model.ConvertUrlModel;
import com.quarinex.materiallibrary.model.ItemMaterialPostBean;
import com.quarinex.materiallibrary.service.MaterialService;
import com.quarinex.materiallibrary.share.KWShareKeyProvider;
import com.quarinex.materiallibrary.util.RxUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MaterialListViewModel extends BaseViewModel {
    /**
     * A response with exactly this many items is taken to mean another page may follow.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * One-based number of the page being requested. It is read again inside the load callbacks,
     * not captured when the request starts.
     */
    private int page = 1;
    private String[] skuIdList;
    private List<PD_RelatedSkuList> validSkuList = new ArrayList<>();
    public final MutableLiveData<LevelList<ItemMaterialPostBean>> itemLiveData = new MutableLiveData<>();
    /**
     * One instance is reused for every page. Each response sets its level and data, and the same
     * object is posted again, so observers should read it before the next page arrives.
     */
    private LevelList<ItemMaterialPostBean> mPostBeanLevelList = new LevelList<>();
    //生成分享key的bean
    public final MutableLiveData<ItemMaterialPostBean> shareContentLiveData = new MutableLiveData<>();

    public MaterialListViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Call this before refresh, because load sends skuIdList exactly as built here. Every entry's
     * SKU id goes into skuIdList in list order. validSkuList is cleared and refilled only with
     * entries that have an attribute list and non-empty sale attribute text.
     */
    public void holdParam(List<PD_RelatedSkuList> dataList){
        validSkuList.clear();
        skuIdList = new String[dataList.size()];
        for (int i = 0; i < dataList.size(); i++) {
            PD_RelatedSkuList bean = dataList.get(i);
            skuIdList[i] = bean.getSkuid();
            if(bean.getAttrlist()!=null && !TextUtils.isEmpty(bean.getSkusaleattrtext())){
                validSkuList.add(bean);
            }
        }
    }

    public void refresh(){
        this.page = 1;
        load();
    }

    public void load(){
        KWServiceGenerator.createService(MaterialService.class)
                .querySkuMaterial("https://api.store.example/store/material/querySkuMaterial.do",
                        MaterialListBody.create(page, PAGE_SIZE,skuIdList))
                .compose(RxDataParser.res2List(ItemMaterialPostBean.class))
                .compose(RxUtil.scheduler())
                .subscribe(new Consumer<List<ItemMaterialPostBean>>() {
                    @Override
                    public void accept(List<ItemMaterialPostBean> itemMaterialPostBeans) throws Exception {
                        // With PAGE_SIZE 10, a page of 10 items sets hasMore to true and a page of
                        // 7 sets it to false.
                        notifyHasMore(itemMaterialPostBeans.size() == PAGE_SIZE);
                        // The level lets the observer tell a replacement list (page 1) from items
                        // to append.
                        mPostBeanLevelList.setLevel(page == 1? LevelList.Level.REFRESH: LevelList.Level.LOAD_MORE);
                        mPostBeanLevelList.setData(itemMaterialPostBeans);
                        itemLiveData.setValue(mPostBeanLevelList);
                        // Only an empty first page counts as empty. An empty later page is
                        // reported as loaded, with hasMore already false.
                        if(page == 1 && itemMaterialPostBeans.isEmpty()){
                            //加载成功但是没有数据
                            notifyEmpty();
                        }else {
                            notifyLoaded();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Undoes loadMore's increment, so the next loadMore asks for the same page
                        // again; page 1 is never lowered.
                        if (page > 1) {
                            page--;
                        }
                        notifyError(throwable);
                    }
                });
    }

    /**
     * The page is incremented before the request and rolled back if the request fails, so a
     * failed loadMore followed by another loadMore retries the same page.
     */
    public void loadMore(){
        this.page ++;
        load();
    }

    /**
     * Shows loading while the key is fetched. Loading is cleared as soon as the key call ends,
     * whether it succeeds or fails, so the short-link step that follows runs without a loading
     * state.
     */
    public void getShareKey(final ItemMaterialPostBean bean){
        notifyLoading();
        Map<String, String> shareContent = new HashMap<>();
        shareContent.put("share_key_title", bean.getSkuTitle());// sku的主标题或副标题
        shareContent.put("share_key_link", String.format("https://w.store.example/item/%s.html",bean.getSkuId()));// sku详情页的https链接
        shareContent.put("share_key_link_type", "27");// 固定为27
        shareContent.put("share_key_second_type", "1");

        KWShareKeyProvider.kwRequestKeyBeforeShare(shareContent)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String shareKey) throws Exception {
                        notifyLoaded();
                        getShortLink(bean.getOriginShareLink(shareKey),bean);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A key failure clears loading and only shows a toast; no error state is
                        // posted.
                        notifyLoaded();
                        KWInternal.getInstance().getToast().kwMakeToast(getApplication(),"获取key失败");
                    }
                });
    }

    /**
     * Called from getShareKey with the bean's original share link, built from the fetched key.
     */
    private void getShortLink(String link, final ItemMaterialPostBean bean){
        KWServiceGenerator.createService(MaterialService.class)
                .getShortUrl("https://short.store.example/api/v1/convert",link)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ConvertUrlModel>() {
                    @Override
                    public void accept(ConvertUrlModel convertUrlModel) throws Exception {
                        // An empty short URL counts as failure. Only a non-empty one leads to the
                        // clipboard copy and the shareContentLiveData post.
                        if (!TextUtils.isEmpty(convertUrlModel.getData())) {
                            //短链接获取成功
                            String content = bean.getShareContent(convertUrlModel.getData());
                            //把内容复制粘贴板
                            ClipboardManager clipboardManager = (ClipboardManager) getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
                            // The share text is used both as the clip label and as its content.
                            ClipData clipData = ClipData.newPlainText(content, content);
                            clipboardManager.setPrimaryClip(clipData);
                            shareContentLiveData.setValue(bean);
                        } else {
                            KWInternal.getInstance().getToast().kwMakeToast(getApplication(),"获取短链接失败");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }
}
