/*
 * Square product banner that pages through a product's videos and images in a ViewPager. It
 * overlays a bottom bar with a page counter and video and image toggle buttons, plus an optional
 * certification logo and corner mark. setData builds the media list, hands it to the adapter with
 * the video and scroll listeners, and sets the counter and buttons; onPageSelected and onClick
 * keep the counter, the button selection and the current page in step. The video listener hides
 * every overlay while a video plays and shows them again when it stops or is destroyed. The
 * context must be a FragmentActivity.
 */
package com.quarinex.kwmoduleopenness.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.quarinex.component.glide.GlideLoader;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.component.util.DisplayUtil;
import com.quarinex.component.util.KWReportClient;
import com.quarinex.kwmodelvideoandimage.activity.AnimationImageActivity;
import com.quarinex.kwmodelvideoandimage.model.ProductImageOrVideoModel;
import com.quarinex.kwmodelvideoandimage.view.B2CVideo;
import com.quarinex.kwmoduleopenness.R;
import com.quarinex.kwmoduleopenness.adapter.OpennessProductPicAdapter;
import com.quarinex.kwmoduleopenness.model.OpennessPD_DetailList;
import com.quarinex.kwmoduleopenness.model.OpennessPD_PicList;
import com.quarinex.kwmoduleopenness.util.OpdTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OpennessBannerView extends FrameLayout implements View.OnClickListener, B2CVideo.VideoWindowModeChange {
    private List<ProductImageOrVideoModel> mVideoAndImageList;
    private B2CVideo.VideoWindow videoWindowListener;
    private ViewPager viewPager;
    private OpennessProductPicAdapter mAdapter;
    private TextView tvNumber; //商品图一共几页
    private ImageView ivVideo, ivImage; //控制器，点击切换
    private int totalNum; // 一共有多少个
    private String productId, popId; //当前商品id
    private String numberFormat = "%d/%d";
    private ImageView certifyLogo, cornerMark;
    private View videoImageView;

    public OpennessBannerView(Context context) {
        this(context, null);
    }

    public OpennessBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OpennessBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        /* 创建时候初始化镂空的ViewPager 和 控制器 */
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.getResources().getDisplayMetrics().widthPixels));
        // The pager is added first so it sits beneath the bottom bar added by initNormalDot;
        // tvNumber is only assigned there, which works because page callbacks fire later.
        initViewPager();
        initNormalDot();
    }

    private void initViewPager() {
        viewPager = new ViewPager(getContext());
        viewPager.setId(R.id.view_pager);
        addView(viewPager);
        DisplayUtil.setFullScreenView(getContext(),1,1,viewPager);
        // Casts the context to FragmentActivity and to Activity, so creating this view with any
        // other context throws ClassCastException.
        mAdapter = new OpennessProductPicAdapter(((FragmentActivity)getContext()).getSupportFragmentManager(), (Activity) getContext());
        viewPager.setAdapter(mAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                // Position is 0-based, so index 2 of 5 shows 3/5. Page 0 selects the video button
                // and any other page selects the image button, matching setData, which puts videos
                // first.
                String format = String.format(numberFormat, position + 1, totalNum);
                tvNumber.setText(format);
                if (position == 0){
                    ivVideo.setSelected(true);
                    ivImage.setSelected(false);
                }else{
                    ivVideo.setSelected(false);
                    ivImage.setSelected(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void initNormalDot() {
        videoImageView = LayoutInflater.from(getContext()).inflate(R.layout.open_product_detail_video_bottom, null);
        // The bar is 24dp tall and pinned to the bottom with a 12dp margin; it is added after the
        // pager, so it draws above it.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.open_24dp));
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.bottomMargin = getResources().getDimensionPixelOffset(R.dimen._12);
        videoImageView.setLayoutParams(layoutParams);
        addView(videoImageView);
        ivVideo  = videoImageView.findViewById(R.id.iv_video);
        ivImage = videoImageView.findViewById(R.id.iv_image);
        tvNumber = videoImageView.findViewById(R.id.tv_number);
        ivVideo.setOnClickListener(this);
        ivImage.setOnClickListener(this);
    }

    public void setData(String productId, List<OpennessPD_PicList> picList, List<OpennessPD_DetailList> detailList, String popId) {
        this.productId = productId;
        this.popId = popId;
        ArrayList<ProductImageOrVideoModel> newData = new ArrayList<>();
        newData.clear();
        String firstUrl = null;
        // Images keep their order as type 0 items; firstUrl keeps the first non-empty image URL,
        // which becomes the cover of every video.
        for (int i = 0; picList != null && i < picList.size(); i++) {
            String imageUrl = picList.get(i).getUrl();
            ProductImageOrVideoModel model = new ProductImageOrVideoModel();
            model.setUrl(imageUrl);
            model.setType(0);
            newData.add(model);
            if (TextUtils.isEmpty(firstUrl)) {
                firstUrl = imageUrl;
            }
        }
        int detailSize = detailList == null ? 0 : detailList.size();
        boolean hasVideo = false;
        for (int i = 0; i < detailSize; i++) {
            //原生视频播放
            OpennessPD_DetailList detail = detailList.get(i);
            // Only detail entries with channel 6 and a non-empty detailinfo are parsed as video
            // JSON, and parsed entries with an empty URL are skipped.
            if (detail != null && detail.getDetailchannel() == 6 && !TextUtils.isEmpty(detail.getDetailinfo())) {
                ProductImageOrVideoModel model = JSON.parseObject(detail.getDetailinfo(), ProductImageOrVideoModel.class);
                if (!TextUtils.isEmpty(model.getUrl())) {
                    model.setType(1);
                    model.setScreenShotUrl(firstUrl);
                    hasVideo = true;
                    // Each video is inserted at index 0, so videos come before images in reverse
                    // order: images A, B with videos V1, V2 give V2, V1, A, B.
                    newData.add(0, model);
                }
            }
        }

        if (hasVideo) {
            ivVideo.setVisibility(VISIBLE);
            ivVideo.setSelected(true);
            ivImage.setSelected(false);
            // An offscreen limit equal to the list size keeps every page loaded on both sides of
            // the current one, and the pager starts on the video.
            viewPager.setOffscreenPageLimit(newData.size());
            viewPager.setCurrentItem(0);
        } else {
            ivVideo.setVisibility(View.GONE);
            ivImage.setVisibility(View.GONE);
        }
        mVideoAndImageList = newData;
        mAdapter.setData(newData, productId, popId, videoListener, mScrollListener);
        totalNum = newData.size();
        // Math.min shows 0/0 for an empty list and otherwise starts at 1, for example 1/4.
        tvNumber.setText(String.format(numberFormat, Math.min(1, totalNum), totalNum));
    }

    public void certifyLogo(String certifyUrl) {
        // An earlier logo view is removed first so repeated calls do not stack views; an empty URL
        // only removes it.
        if (certifyLogo != null) {
            removeView(certifyLogo);
        }
        if (!TextUtils.isEmpty(certifyUrl)) {
            certifyLogo = new ImageView(getContext());
            // A 95dp square placed at the bottom left with 30dp bottom and left margins.
            FrameLayout.LayoutParams logoLayoutParams = new FrameLayout.LayoutParams(DisplayUtil.dip2px(getContext(), 95), DisplayUtil.dip2px(getContext(), 95));
            logoLayoutParams.gravity = Gravity.BOTTOM;
            logoLayoutParams.bottomMargin = DisplayUtil.dip2px(getContext(), 30);
            logoLayoutParams.leftMargin = DisplayUtil.dip2px(getContext(), 30);
            certifyLogo.setLayoutParams(logoLayoutParams);
            addView(certifyLogo);
            GlideLoader.INSTANCE.displayAsBitmap(getContext(), certifyUrl, certifyLogo, 0, 0, 0, R.color._F9F9F9);
        }
    }

    public void cornerMark(String cornerMarkUrl) {
        if (cornerMark != null) {
            removeView(cornerMark);
        }
        if (!TextUtils.isEmpty(cornerMarkUrl)) {
            cornerMark = new ImageView(getContext());
            // An 80dp square at the end edge, 20dp in from the right; with no vertical gravity,
            // FrameLayout places it at the top.
            FrameLayout.LayoutParams logoLayoutParams = new FrameLayout.LayoutParams(DisplayUtil.dip2px(getContext(), 80), DisplayUtil.dip2px(getContext(), 80));
            logoLayoutParams.gravity = Gravity.END;
            logoLayoutParams.rightMargin = DisplayUtil.dip2px(getContext(), 20);
            cornerMark.setLayoutParams(logoLayoutParams);
            addView(cornerMark);
            GlideLoader.INSTANCE.displayAsBitmap(getContext(), cornerMarkUrl, cornerMark, 0, 0, 0, R.color._F9F9F9);
        }
    }

    private void setTrackClickParam(String parmeter, String value){
        // Reports a click with fixed tracking codes, the current productId and the given parameter
        // and value.
        KWReportClient.kwSetTrackParamAndReportClickMd("090101", "001", "10008", productId, parmeter, value);
    }

    private void clickTracker(String spm, int index) {
    }

    /* 针对ViewPager内部的视频播放加了个监听 ，播放视频的时候控制器和图标要隐藏 */
    private B2CVideo.OnB2cVideoViewListener videoListener = new B2CVideo.OnB2cVideoViewListener() {
        @Override
        public void onStart() {
            // Playback start hides the overlays and posts a click event with the product id as
            // skuid and the current account's uid as fuid.
            setAllViewVisible(View.GONE);
            HashMap<String, String> data = new HashMap<>();
            data.put("surl", "zbproductdetail");
            data.put("skuid", productId);
            data.put("fuid", KWInternal.getInstance().getAuthAccount().getUid());
            OpdTracker.INSTANCE.postClickEvent("200003", data, null);
        }

        @Override
        public void onPausePlay() {
            // Pause and resume keep the overlays hidden; only stop and destroy bring them back.
            setAllViewVisible(View.GONE);
        }

        @Override
        public void onResumePlay() {
            setAllViewVisible(View.GONE);
        }

        @Override
        public void onStopPlay() {
            setAllViewVisible(View.VISIBLE);
        }

        @Override
        public void onDestroyPlay() {
            setAllViewVisible(View.VISIBLE);
        }
    };

    /**
     * Applies one visibility to the bottom bar and to the logo and corner mark if they exist;
     * those two stay null until certifyLogo or cornerMark receives a URL.
     */
    private void setAllViewVisible(int visibility) {
        videoImageView.setVisibility(visibility);
        if (certifyLogo != null) {
            certifyLogo.setVisibility(visibility);
        }
        if (cornerMark != null) {
            cornerMark.setVisibility(visibility);
        }
    }

    /* 监听ViewPager是否滑动到视频位置的，如果是则不显示精选等标识和控制器 */
    private AnimationImageActivity.PageScrollListener mScrollListener = new AnimationImageActivity.PageScrollListener() {
        @Override
        public void onPageScroll(int position) {
            setAllViewVisible(position);
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_video) {
            // Tapping the already-selected button does nothing. Otherwise video jumps to page 0
            // and image to page 1, which is the first image when a single video leads the list.
            if (ivVideo.isSelected()) {
                return;
            }
            /* 点击切换视频和商品图 */
            viewPager.setCurrentItem(0);
        } else if (id == R.id.iv_image) {
            if (ivImage.isSelected()) {
                return;
            }
            viewPager.setCurrentItem(1);
        }
    }


    private void addViewToBannerView() {
    }

    private boolean checkParentNull(View view) {
        // True when the view has not been added to any parent.
        return view.getParent() == null;
    }

    private void addViewToActivityRoot(ViewGroup rootView) {
    }

    @Override
    public void changeVideoWindowMode(B2CVideo videoView, int isMax) {
    }

    public void onDestroy() {
        // Passes teardown on to the adapter; the banner itself holds nothing else to release.
        mAdapter.onDestroy();
    }
}
