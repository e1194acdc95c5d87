/*
 * Lists a store's videos page by page in a snapping RecyclerView and plays the item that settles
 * on screen. The base list fragment asks createService for pages, and each request goes to
 * getStoreVideoData. That method builds the request from the store id, the page size, the account
 * credentials and a timestamp cursor, then reports the next page or appends an end marker.
 * Playback starts from two places: the first pre-draw after a load, and a scroll that stops with a
 * single item visible. pauseVideo, resumeVideo, putMessageData and onDestroy each act on the
 * holder at the first visible position.
 */
package com.quarinex.kwmodelvideoandimage.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.component.base.ItemAdapter;
import com.quarinex.component.base.ItemPlaceHolder;
import com.quarinex.component.base.ItemService;
import com.quarinex.component.base.KidBaseActivity;
import com.quarinex.component.base.RefreshListFragment;
import com.quarinex.component.base.ServiceCallback;
import com.quarinex.component.function.net.KWServiceGenerator;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.kwmodelvideoandimage.adapter.KwStoreVideoAdapter;
import com.quarinex.kwmodelvideoandimage.model.KwStoreVideoResponseModel;
import com.quarinex.kwmodelvideoandimage.model.VideoEndModel;
import com.quarinex.kwmodelvideoandimage.service.KwAppdynService;
import com.quarinex.router.util.TextUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The adapter receives this fragment as its IStoreVideo callback, which is how openLogin gets
 * called.
 */
public class KwStoreVideoFragment extends RefreshListFragment<ItemPlaceHolder> implements KwStoreVideoAdapter.IStoreVideo{


    /**
     * Serves as the request limit through getPageSize and as the has-more test: a page of exactly
     * 10 items means another page may follow.
     */
    public static final int PAGE_SIZE = 10;
    /**
     * Set only by the factory, so after the system recreates the fragment it is null until
     * getStoreVideoData restores it from the arguments.
     */
    private String storeId;
    /**
     * Paging cursor holding the time_stamp of the last item received; 0 means no page has arrived
     * yet. Only a non-empty response overwrites it, so an empty page keeps the previous cursor.
     */
    private long time;

    /**
     * storeId is held in a field and also kept in arguments, so a fragment recreated by the
     * system can restore it.
     */
    public static KwStoreVideoFragment getInstance(String storeId){
        KwStoreVideoFragment fragment = new KwStoreVideoFragment();
        fragment.setData(storeId);
        Bundle args = new Bundle();
        args.putString("store_id", storeId);
        fragment.setArguments(args);
        return fragment;
    }

    private void setData(String storeId){
        this.storeId = storeId;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Snapping makes each fling settle on a single item, so the single-item check below can
        // match.
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(getRecyclerView());
        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Both casts require the list's layout manager to be a LinearLayoutManager.
                    int position = ((LinearLayoutManager) getRecyclerView().getLayoutManager()).findFirstVisibleItemPosition();
                    int list = ((LinearLayoutManager) getRecyclerView().getLayoutManager()).findLastVisibleItemPosition();
                    // Only start playback once a single item fills the screen
                    if (position == list) {
                        // instanceof also rejects null, so a holder that is not laid out, or a row
                        // of another type, is skipped.
                        RecyclerView.ViewHolder viewHolder = getRecyclerView().findViewHolderForAdapterPosition(position);
                        if (viewHolder instanceof KwStoreVideoAdapter.VideoViewHolder) {
                            ((KwStoreVideoAdapter.VideoViewHolder) viewHolder).attachedToWindow();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    protected void loadDone() {
        super.loadDone();
        // Holders are looked up on the next pre-draw, after the loaded items are laid out. The
        // listener removes itself first, so it runs once per load.
        getRecyclerView().getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                getRecyclerView().getViewTreeObserver().removeOnPreDrawListener(this);
                int position = ((LinearLayoutManager) getRecyclerView().getLayoutManager()).findFirstVisibleItemPosition();
                // Playback starts automatically only when the list is at the top; a later page
                // loaded while the user is further down leaves the visible item alone.
                if (position == 0) {
                    RecyclerView.ViewHolder viewHolder = getRecyclerView().findViewHolderForAdapterPosition(position);
                    if (viewHolder instanceof KwStoreVideoAdapter.VideoViewHolder) {
                        ((KwStoreVideoAdapter.VideoViewHolder) viewHolder).attachedToWindow();
                    }
                }
                // Returning false cancels this drawing pass, and the list is drawn on a following
                // pass.
                return false;
            }
        });
    }

    private void getStoreVideoData(int startPage,int pageSize,ServiceCallback<ItemPlaceHolder> callback){
        Map<String, String> map = new HashMap<>(16);
        // Recovers the id after recreation, when the factory's setData was never called on this
        // instance.
        if (storeId == null && getArguments() != null) {
            storeId = getArguments().getString("store_id");
        }
        map.put("store_id",storeId);
        map.put("limit_num",String.valueOf(pageSize));
        // uid and skey are each added only when an account exists and the value is non-empty.
        if (KWInternal.getInstance().getAuthAccount() != null) {
            if (!TextUtils.isEmpty(KWInternal.getInstance().getAuthAccount().getUid())) {
                map.put("uid",KWInternal.getInstance().getAuthAccount().getUid());
            }
            if (!TextUtils.isEmpty(KWInternal.getInstance().getAuthAccount().getSkey())){
                map.put("skey",KWInternal.getInstance().getAuthAccount().getSkey());
            }
        }
        // The first request carries no time_stamp; later requests send the last item's timestamp
        // from the previous page.
        if (time != 0){
            map.put("time_stamp",String.valueOf(time));
        }
        // The request is bound to the hosting activity's lifecycle, which must be a
        // KidBaseActivity. It runs on the io scheduler and delivers on the main thread.
        KWServiceGenerator.createService(KwAppdynService.class)
                .getStoreVideoListRes(map)
                .compose(((KidBaseActivity) getActivity()).bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<KwStoreVideoResponseModel>() {
                    @Override
                    public void accept(KwStoreVideoResponseModel kwStoreVideoResponseModel) throws Exception {
                        List<KwStoreVideoResponseModel.DataBean> dataBeans = kwStoreVideoResponseModel.getData();
                        List objectList = new ArrayList<>();
                        boolean isHasMore = false;
                        // Example with startPage 2: ten items set time to the tenth item's
                        // timestamp and report onSuccess(2, 3, items). Seven items append a
                        // VideoEndModel and report onSuccess(2, 2, items), repeating the page as
                        // the next one.
                        if (dataBeans != null && !dataBeans.isEmpty()) {
                            int size = dataBeans.size();
                            for (int i = 0; i < size; i++) {
                               if (i == size - 1) {
                                   time = dataBeans.get(i).getTime_stamp();
                               }
                                objectList.add(dataBeans.get(i));
                            }
                            isHasMore = size == PAGE_SIZE;
                            if (isHasMore){
                                //有更多资源
                                callback.onSuccess(startPage, startPage + 1, objectList);
                            }else {
                                objectList.add(new VideoEndModel());
                                callback.onSuccess(startPage, startPage, objectList);
                            }
                        }else {
                            // An empty first page reports an empty list with no end marker, while
                            // an empty later page reports only the end marker.
                            if (startPage != 0) {
                                objectList.add(new VideoEndModel());
                            }
                            callback.onSuccess(startPage, startPage, objectList);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The throwable is discarded, and the callback always gets a fresh
                        // KidException.
                        callback.onFail(new KidException());
                    }
                });
    }


    @Override
    protected boolean isRefreshEnable() {
        // Pull-to-refresh is off, so pages are loaded only through the base class's paging.
        return false;
    }

    @Override
    protected ItemAdapter<ItemPlaceHolder> createAdapter() {
        return new KwStoreVideoAdapter(getContext(),this);
    }

    @Override
    protected int getPageSize() {
        return PAGE_SIZE;
    }

    @Override
    protected ItemService<ItemPlaceHolder> createService() {
        return new ItemService<ItemPlaceHolder>() {
            @Override
            public void getPageData(int startPage, int pageSize, ServiceCallback<ItemPlaceHolder> callback) {
                getStoreVideoData(startPage,pageSize,callback);
            }
        };
    }

    /**
     * With snapping, the first visible position is the item currently on screen; a holder of any
     * other type is ignored.
     */
    public void pauseVideo(){
        int position = ((LinearLayoutManager) getRecyclerView().getLayoutManager()).findFirstVisibleItemPosition();
        RecyclerView.ViewHolder viewHolder = getRecyclerView().findViewHolderForAdapterPosition(position);
        if (viewHolder instanceof KwStoreVideoAdapter.VideoViewHolder){
            ((KwStoreVideoAdapter.VideoViewHolder) viewHolder).pauseVideoView();
        }
    }

    public void resumeVideo(){
        int position = ((LinearLayoutManager) getRecyclerView().getLayoutManager()).findFirstVisibleItemPosition();
        RecyclerView.ViewHolder viewHolder = getRecyclerView().findViewHolderForAdapterPosition(position);
        if (viewHolder instanceof KwStoreVideoAdapter.VideoViewHolder){
            ((KwStoreVideoAdapter.VideoViewHolder) viewHolder).resumeVideoView();
        }
    }

    /**
     * The flag routes the text either to the video's comments or to remainMessage.
     */
    public void putMessageData(String message, boolean isCommentData){
        int position = ((LinearLayoutManager) getRecyclerView().getLayoutManager()).findFirstVisibleItemPosition();
        RecyclerView.ViewHolder viewHolder = getRecyclerView().findViewHolderForAdapterPosition(position);
        if (viewHolder instanceof KwStoreVideoAdapter.VideoViewHolder){
            if (isCommentData) {
                ((KwStoreVideoAdapter.VideoViewHolder) viewHolder).putCommentForVideo(message);
            }else {
                ((KwStoreVideoAdapter.VideoViewHolder) viewHolder).remainMessage(message);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Playback pauses whenever the fragment stops being visible to the user.
        pauseVideo();
    }

    @Override
    public void onDestroy() {
        // The visible player is destroyed before super.onDestroy(), while the RecyclerView and its
        // holders can still be reached.
        int position = ((LinearLayoutManager) getRecyclerView().getLayoutManager()).findFirstVisibleItemPosition();
        RecyclerView.ViewHolder viewHolder = getRecyclerView().findViewHolderForAdapterPosition(position);
        if (viewHolder instanceof KwStoreVideoAdapter.VideoViewHolder){
            ((KwStoreVideoAdapter.VideoViewHolder) viewHolder).destroyVideoView();
        }
        super.onDestroy();
    }

    @Override
    public void openLogin() {
        // Forwards to the base class's login overload with this fragment's provideId() and 0.
        openLogin(provideId(),0);
    }
}
