/*
 * Full-screen pager over a product's images and videos, started for a result by the static
 * getInstance helpers, which pack the model list as JSON plus playback and display flags into
 * intent extras. onCreate reads those extras in initData, then initView builds a ViewPager whose
 * adapter picks a video, extra-page or image fragment per model type, and adds a dot or "n/total"
 * indicator and, for page_from 1 or 2, video/image tabs. Fragments drive the background alpha and
 * closing through event-bus events filtered by provideId. Every exit goes through setFinish, which
 * returns the current page and the first page's video state to the caller. When page_from is 1,
 * the last model is a trailing extra page: dragging onto it or selecting it calls
 * kwJumpToPicDetail, which finishes with need_scroll_to_detail set.
 */
package com.quarinex.kwmodelvideoandimage.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quarinex.component.base.KidBaseActivity;
import com.quarinex.component.base.KidBaseFragment;
import com.quarinex.component.dialog.LoadingDialog;
import com.quarinex.component.eventbus.Events;
import com.quarinex.component.function.kwim.IKWIgnoreFloatViewDelegate;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.component.util.DeviceUtils;
import com.quarinex.fileupdownload.file.KWFileInfo;
import com.quarinex.fileupdownload.file.download.IKWDownloadListener;
import com.quarinex.fileupdownload.util.FileUpDownloadUtil;
import com.quarinex.kwmodelvideoandimage.R;
import com.quarinex.kwmodelvideoandimage.fragment.AnimationImageFragment;
import com.quarinex.kwmodelvideoandimage.fragment.AnimationVideoFragment;
import com.quarinex.kwmodelvideoandimage.fragment.KwProExtraImageFragment;
import com.quarinex.kwmodelvideoandimage.model.AnimationBackgroundAlphaEvent;
import com.quarinex.kwmodelvideoandimage.model.AnimationEndEvent;
import com.quarinex.kwmodelvideoandimage.model.AnimationImageEvent;
import com.quarinex.kwmodelvideoandimage.model.ProductImageOrVideoModel;
import com.quarinex.kwmodelvideoandimage.util.KWStringToModle;
import com.quarinex.kwmodelvideoandimage.view.B2CVideo;
import com.quarinex.kwmodelvideoandimage.view.DotLinearLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class AnimationImageActivity extends KidBaseActivity implements IKWIgnoreFloatViewDelegate, View.OnClickListener {

    /**
     * Request code used whenever a caller passes 0; the caller matches its onActivityResult
     * against it.
     */
    public static final int PRODUCT_DETAIL_PIC_SWITCH = 500;

    /**
     * page_from extra: 1 means the last model is an extra page left out of totalNum, 2 applies the
     * translucent theme, and both turn on the video/image tabs.
     */
    private int from;
    private boolean isSave;
    private boolean needQr = true;
    private ArrayList<ProductImageOrVideoModel> mModelList;
    private TextView mTvIndex;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private View background;
    private int mIndex;
    private ImageView ivClose;
    private int videoStartTime;
    private boolean playerOn;
    private AnimationPagerAdapter adapter;
    private DotLinearLayout dotLayout;
    /**
     * Number of real pages: the model count, minus one when from is 1, so the trailing extra page
     * is neither counted nor indexed. Stays 0 if the list is null or empty.
     */
    private int totalNum;
    /**
     * Indicator style from the "style" extra: 0 shows the dot layout, 1 shows the index text.
     */
    private int style_2;
    /**
     * Fragments created by the adapter, keyed by pager position; the playback getters read entry
     * 0.
     */
    private Map<Integer, KidBaseFragment> mFragmentMap;
    /**
     * How far, from 0 to 1, the last real page has been dragged toward the extra page;
     * dispatchTouchEvent reads it when the finger lifts.
     */
    private float mPositionOffset;
    private int curPosition;
    /**
     * True only while the pager is settling and the last real page is current; lets onPageScrolled
     * jump to the detail instead of just animating.
     */
    private boolean canJump;
    private KwProExtraImageFragment mKwProExtraImageFragment;

    /**
     * Hides the indicator while the video on page 0 starts, pauses or resumes, so it does not
     * cover the player.
     */
    private B2CVideo.OnB2cVideoViewListener videoListener = new B2CVideo.OnB2cVideoViewListener() {
        @Override
        public void onStart() {

            if (style_2 == 0) {
                if (viewPager.getCurrentItem() == 0 && dotLayout != null) {
                    dotLayout.setVisibility(View.GONE);
                }
            } else if (style_2 == 1) {
                if (mTvIndex != null && viewPager.getCurrentItem() == 0) {
                    mTvIndex.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onPausePlay() {
            if (style_2 == 0) {
                if (viewPager.getCurrentItem() == 0 && dotLayout != null) {
                    dotLayout.setVisibility(View.GONE);
                }
            } else if (style_2 == 1) {
                if (mTvIndex != null && viewPager.getCurrentItem() == 0) {
                    mTvIndex.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onResumePlay() {
            if (style_2 == 0) {
                if (viewPager.getCurrentItem() == 0 && dotLayout != null) {
                    dotLayout.setVisibility(View.GONE);
                }
            } else if (style_2 == 1) {
                if (mTvIndex != null && viewPager.getCurrentItem() == 0) {
                    mTvIndex.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onStopPlay() {
            // Unlike the other callbacks, the dots are hidden here whatever page is current, and
            // the index text is left alone when from is 1.
            if (style_2 == 0) {
                if (dotLayout != null) {
                    dotLayout.setVisibility(View.GONE);
                }
            } else if (style_2 == 1) {
                if (mTvIndex != null && viewPager.getCurrentItem() == 0 && from != 1) {
                    mTvIndex.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onDestroyPlay() {

        }
    };

    private PageScrollListener scrollListener = new PageScrollListener() {
        @Override
        public void onPageScroll(int position) {

            // The int passed in is applied straight as a View visibility value. The dots stay
            // hidden above 15 pages, as in initView.
            if (style_2 == 0) {
                if (dotLayout != null) {
                    dotLayout.setVisibility(totalNum > 15 ? View.GONE : position);
                }
            } else if (style_2 == 1) {
                if (mTvIndex != null) {
                    mTvIndex.setVisibility(position);
                }
            }
        }
    };

    /**
     * Callback the image and extra-page fragments use to show or hide this activity's page
     * indicator.
     */
    public interface PageScrollListener {

        void onPageScroll(int position);
    }

    /**
     * Requires a non-null list; an empty list gives "", which getImages treats as no JSON and
     * falls through to the other extra formats.
     */
    public static String kwObjectToString(ArrayList<ProductImageOrVideoModel> list) {

        if (list.isEmpty()) {
            return "";
        }
        return new Gson().toJson(list);
    }

    /**
     * Returns null for an empty string or for JSON that Gson fails to parse, because the exception
     * is swallowed; initData then leaves totalNum at 0 and initView builds no pager.
     */
    private ArrayList<ProductImageOrVideoModel> kwStringToModel(String list) {

        if (TextUtils.isEmpty(list)) {
            return null;
        }
        ArrayList<ProductImageOrVideoModel> list1 = null;
        try {
            list1 = new Gson().fromJson(list, new TypeToken<List<ProductImageOrVideoModel>>() {
            }.getType());
        } catch (Exception e) {
        }
        return list1;
    }

    /**
     * Note the argument order: checkSave comes before style_2 here. The request code is passed as
     * 0, so PRODUCT_DETAIL_PIC_SWITCH is used.
     */
    public static void getInstance(Activity context, int index, ArrayList<ProductImageOrVideoModel> list, int progress, boolean playOnStatus, boolean checkSave, int style_2) {
        // needqr always goes in as false.
        getInstance(context, index, kwObjectToString(list), progress, playOnStatus, style_2, 0, checkSave, false);
    }

    public static void getInstance(Activity context, int index, String images, int progress, boolean playOnStatus, int style, boolean checkSave, boolean needQr) {
        getInstance(context, index, images, progress, playOnStatus, style, 0, checkSave, needQr);
    }

    /**
     * A requestcode of 0 is replaced by PRODUCT_DETAIL_PIC_SWITCH. On Jelly Bean and later the
     * start carries a scene-transition bundle so shared elements can animate in; otherwise the
     * default window animation is turned off with overridePendingTransition(0, 0).
     */
    public static void getInstance(Activity context, int index, String images, int progress, boolean playOnStatus, int style, int requestcode, boolean checkSave, boolean needQr) {

        Intent intent = new Intent(context, AnimationImageActivity.class);
        intent.putExtra("index", index);
        intent.putExtra("image", images);
        intent.putExtra("video_play_progress_time", progress);
        intent.putExtra("video_player_on", playOnStatus);
        intent.putExtra("style", style);
        intent.putExtra("issave", checkSave);
        intent.putExtra("needqr", needQr);
        if (context == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            context.startActivityForResult(intent, requestcode == 0 ? PRODUCT_DETAIL_PIC_SWITCH : requestcode, ActivityOptionsCompat.makeSceneTransitionAnimation(context).toBundle());
        } else {
            context.startActivityForResult(intent, requestcode == 0 ? PRODUCT_DETAIL_PIC_SWITCH : requestcode);
            context.overridePendingTransition(0, 0);
        }
    }

    /**
     * Same as the string overload, but serializes the list itself and also sets page_from, which
     * enables the extra-page and tab behaviour.
     */
    public static void getInstance(Activity context, int index, ArrayList<ProductImageOrVideoModel> list, int progress, boolean playOnStatus, int style, int requestcode, boolean checkSave, boolean needQr, int pageFrom) {

        Intent intent = new Intent(context, AnimationImageActivity.class);
        intent.putExtra("index", index);
        intent.putExtra("image", kwObjectToString(list));
        intent.putExtra("video_play_progress_time", progress);
        intent.putExtra("video_player_on", playOnStatus);
        intent.putExtra("style", style);
        intent.putExtra("issave", checkSave);
        intent.putExtra("needqr", needQr);
        intent.putExtra("page_from", pageFrom);
        if (context == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            context.startActivityForResult(intent, requestcode == 0 ? PRODUCT_DETAIL_PIC_SWITCH : requestcode, ActivityOptionsCompat.makeSceneTransitionAnimation(context).toBundle());
        } else {
            context.startActivityForResult(intent, requestcode == 0 ? PRODUCT_DETAIL_PIC_SWITCH : requestcode);
            context.overridePendingTransition(0, 0);
        }
    }

    private static int top;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The theme is chosen before setContentView so the translucent style applies to the
        // inflated layout.
        if (getIntent().getIntExtra("page_from", 0) == 2) {
            setTheme(R.style.translucent);
        }

        getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().height = ViewGroup.LayoutParams.MATCH_PARENT;
        setContentView(R.layout.media_activity_image_animation);

        // Registered before the pager is built so events posted by fragments as soon as they are
        // created are not missed; onDestroy unregisters.
        Events.register(this);

        initData();
        initView();
    }

    @Override
    public void initStatusBar() {
    }

    private void initData() {

        Intent intent = getIntent();
        if (intent != null) {
            mModelList = getImages();
            mIndex = intent.getIntExtra("index", 0);
            videoStartTime = intent.getIntExtra("video_play_progress_time", 0);
            playerOn = intent.getBooleanExtra("video_player_on", false);
            style_2 = intent.getIntExtra("style", 0);
            isSave = intent.getBooleanExtra("issave", false);
            needQr = intent.getBooleanExtra("needqr", true);
            from = intent.getIntExtra("page_from", 0);
            if (mModelList != null && !mModelList.isEmpty()) {
                // Example: from 1 with 6 models gives totalNum 5, so pages 0 to 4 are indexed
                // "1/5" to "5/5" and page 5 is the extra page.
                totalNum = from == 1 ? mModelList.size() - 1 : mModelList.size();
            }
        }

        mFragmentMap = new ArrayMap<>();
    }

    /**
     * Accepts three extra formats in turn: a JSON string, a Serializable list of strings converted
     * by KWStringToModle, or a parcelable model list.
     */
    private ArrayList<ProductImageOrVideoModel> getImages() {

        // Bundle returns null from getStringExtra when "image" holds another type, so non-string
        // extras fall through to the checks below.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("image"))) {
            return kwStringToModel(getIntent().getStringExtra("image"));
        }

        Serializable obj = getIntent().getSerializableExtra("image");

        if (obj instanceof List) {
            List objList = (List) obj;
            if (!objList.isEmpty() && objList.get(0) instanceof String) {
                return KWStringToModle.kwBbsToModle(objList);
            }
        }
        return getIntent().getParcelableArrayListExtra("image");
    }

    private void initView() {

        mTvIndex = findViewById(R.id.tv_index);
        background = findViewById(R.id.background);
        viewPager = findViewById(R.id.vp_image);
        ivClose = findViewById(R.id.close);
        tabLayout = findViewById(R.id.tab_layout);
        ivClose.setOnClickListener(this);
        if (mModelList != null && !mModelList.isEmpty()) {
            dotLayout = findViewById(R.id.dot_layout);
            if (style_2 == 0) {
                dotLayout.setVisibility(View.VISIBLE);
                mTvIndex.setVisibility(View.GONE);
                //显示点，设置页数
                dotLayout.setPageCount(mModelList.size());
                dotLayout.setPageScroll(mIndex);
                // Dots show only when there is more than one real page; the check below also hides
                // them above 15 pages.
                dotLayout.setVisibility(totalNum > 1 ? View.VISIBLE : View.GONE);
                dotLayout.setViewPager(viewPager);
            } else {
                dotLayout.setVisibility(View.GONE);
                mTvIndex.setVisibility(View.VISIBLE);
                setIndexText(mIndex + 1);
            }

            if (totalNum > 15) {
                dotLayout.setVisibility(View.GONE);
            }

            adapter = new AnimationPagerAdapter(getSupportFragmentManager(), mModelList);
            // A limit of totalNum keeps every page of the list alive once the pager is laid out,
            // including the extra page when from is 1.
            viewPager.setOffscreenPageLimit(totalNum);
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(mIndex);

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                    // Only the last real page matters: v is the fraction of the next page, the
                    // extra page, dragged into view. Past 0.15 the extra fragment plays its
                    // forward animation, and it jumps if the pager is already settling. Between 0
                    // and 0.15 it animates back.
                    if (i == totalNum - 1) {
                        mPositionOffset = v;
                        if (v > 0.15) {
                            if (canJump) {
                                kwJumpToPicDetail();
                            }
                            doForWard();
                        } else if (v <= 0.15 && v > 0) {
                            doBack();
                        }
                    }
                }

                @Override
                public void onPageSelected(int i) {

                    // The extra page has index totalNum, so it never gets index text; the text
                    // keeps showing the last real page.
                    if (i < totalNum) {
                        setIndexText(i + 1);
                    }
                    if (tabLayout != null && tabLayout.getTabCount() == 2) {
                        int position = tabLayout.getSelectedTabPosition();
                        // the first page belongs to tab 0, every later page to tab 1
                        int targetTab = i > 0 ? 1 : 0;
                        if (targetTab != position) {
                            tabLayout.getTabAt(targetTab).select();
                        }
                    }
                    curPosition = i;
                    // Reached only when from is 1, because otherwise the highest page index is
                    // totalNum - 1.
                    if (i == totalNum) {
                        kwJumpToPicDetail();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                    canJump = i == ViewPager.SCROLL_STATE_SETTLING && curPosition == totalNum - 1;
                }
            });

            int from = this.from;
            // Tabs are added only when the list holds both videos (type 1) and images (type 0).
            // Page 0 belongs to the video tab and every later page to the image tab.
            if (from == 1 || from == 2) {

                Set videos = new HashSet();
                for (ProductImageOrVideoModel imageOrVideoModel : mModelList) {
                    if (imageOrVideoModel.getType() == 1) {
                        videos.add("视频");
                    } else if (imageOrVideoModel.getType() == 0) {
                        videos.add("图片");
                    }
                }
                String[] tabValues = {"视频", "图片"};
                if (videos.size() != 2) {
                    // Leaves initView without tabs; nothing follows this block, so the pager setup
                    // above is unaffected.
                    return;
                }
                for (int i = 0; i < videos.size(); i++) {
                    tabLayout.addTab(tabLayout.newTab().setText(tabValues[i]));
                }

                TabLayout.Tab tab = tabLayout.getTabAt(mIndex > 0 ? 1 : 0);
                if (tab != null) {
                    tab.select();
                }
                tabLayout.setVisibility(View.VISIBLE);
                // The close button shows only on the video tab, so it is visible at start only
                // when opening on page 0.
                ivClose.setVisibility(mIndex == 0 ? View.VISIBLE : View.GONE);
                tabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {

                        int position = tab.getPosition();
                        ivClose.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

                        // Moves the pager only when the current page belongs to another tab;
                        // choosing the image tab goes to page 1, the first image.
                        int currentTab = viewPager.getCurrentItem() > 0 ? 1 : 0;
                        if (currentTab != position) {
                            viewPager.setCurrentItem(position);
                        }
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {

                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }
                });
            }
        }
    }

    /**
     * Reads from the fragment at position 0, where the video is assumed to sit. Returns false when
     * there is no video fragment there or the map is empty, for example before the adapter has
     * created pages.
     */
    private boolean getPlayerOn() {
        if (mFragmentMap != null && !mFragmentMap.isEmpty()) {
            KidBaseFragment fragment = mFragmentMap.get(0);
            if (fragment instanceof AnimationVideoFragment) {
                return ((AnimationVideoFragment) fragment).getPlayerOn();
            }
        }
        return false;
    }

    private int getPlayStatus() {
        if (mFragmentMap != null && !mFragmentMap.isEmpty()) {
            KidBaseFragment fragment = mFragmentMap.get(0);
            if (fragment instanceof AnimationVideoFragment) {
                return ((AnimationVideoFragment) fragment).getVideoStatus();
            }
        }
        return 0;
    }

    private int getVideoSeekTime() {
        if (mFragmentMap != null && !mFragmentMap.isEmpty()) {
            KidBaseFragment fragment = mFragmentMap.get(0);
            if (fragment instanceof AnimationVideoFragment) {
                return ((AnimationVideoFragment) fragment).getSeekTime();
            }
        }
        // -1 marks that no video seek time is available.
        return -1;
    }

    @Override
    public void onBackPressed() {
        // Back always finishes with the shared-element return transition where supported.
        setFinish(getPlayStatus(), getPlayerOn(), getVideoSeekTime(), true, false);
    }

    public void onEventMainThread(AnimationImageEvent event) {

        if (event.getEventid() != provideId()) {
            return;
        }

        // Background alpha falls five times faster than the drag ratio. Example: a distanceY /
        // screen-height ratio of 0.1 gives op 0.5 and alpha 0.5. At 0.2 or more, alpha clamps to
        // 0.
        float op = Math.abs(event.distanceY / DeviceUtils.getScreenHeight()) * 5;
        float alpha = 1 - op;
        // Skips a redundant setAlpha when the computed value equals the current one.
        if (background.getAlpha() == alpha) {
            return;
        }
        background.setAlpha(alpha < 0 ? 0 : (alpha > 1 ? 1 : alpha));
    }

    public void onEventMainThread(AnimationEndEvent event) {

        if (event.getEventid() != provideId()) {
            return;
        }
        // The event decides whether the return transition runs.
        setFinish(getPlayStatus(), getPlayerOn(), getVideoSeekTime(), event.finishAnimation, false);
    }

    public void onEventMainThread(AnimationBackgroundAlphaEvent event) {

        if (event.getEventid() != provideId()) {
            return;
        }
        // Animates from whatever alpha a drag left behind to the target, after the event's delay.
        ObjectAnimator animator = ObjectAnimator.ofFloat(background, "alpha", background.getAlpha(), event.targetAlpha);
        animator.setStartDelay(event.delay);
        animator.start();
    }

    /**
     * Every exit path ends here. The result carries the current page, the first page's video seek
     * time, player state and status, and whether the caller should scroll to the detail section.
     * finishAfterTransition runs only on Lollipop and later and when finishAfter is true;
     * otherwise the activity finishes plainly.
     */
    private void setFinish(int playStatus, boolean playerOn, int seekTime, boolean finishAfter, boolean needToDetail) {
        Intent intent = new Intent();
        intent.putExtra("index", viewPager.getCurrentItem());
        intent.putExtra("video_play_progress_time", seekTime);
        intent.putExtra("video_player_on", playerOn);
        intent.putExtra("video_player_statue", playStatus);
        intent.putExtra("need_scroll_to_detail", needToDetail);
        setResult(RESULT_OK, intent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && finishAfter) {
            finishAfterTransition();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.close) {
            // The close button reports status 503 and a stopped player, and finishes without the
            // return transition.
            setFinish(503, false, getVideoSeekTime(), false, false);
        }
    }

    @Override
    protected void onDestroy() {
        if (mFragmentMap != null) {
            mFragmentMap.clear();
        }
        Events.unregister(this);
        super.onDestroy();
    }

    /**
     * Creates fragments by model type: 1 is a video, 2 is the extra page, and anything else is an
     * image.
     */
    private class AnimationPagerAdapter extends FragmentStatePagerAdapter {

        private List<ProductImageOrVideoModel> modelList;

        AnimationPagerAdapter(FragmentManager fm, List<ProductImageOrVideoModel> modelList) {
            super(fm);
            this.modelList = modelList;
        }

        @Override
        public Fragment getItem(int position) {

            ProductImageOrVideoModel model = modelList.get(position);
            KidBaseFragment fragment;
            if (model.getType() == 1) {
                fragment = AnimationVideoFragment.getInstance(model, videoStartTime, provideId(), playerOn, videoListener, isSave, from);
            } else if (model.getType() == 2) {
                fragment = KwProExtraImageFragment.Companion.getInstance(scrollListener, true);
                // Kept so doForWard, doBack and doReset can drive the extra page's animations.
                mKwProExtraImageFragment = (KwProExtraImageFragment) fragment;
            } else {
                fragment = AnimationImageFragment.getInstance(model, provideId(), scrollListener, isSave, needQr);
            }
            // Only fragments that pass through getItem land in the map. If the pager restores
            // fragments from saved state instead, the map stays empty and the playback getters
            // return their defaults.
            mFragmentMap.put(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return modelList != null && !modelList.isEmpty() ? modelList.size() : 0;
        }
    }

    /**
     * Downloads the video into the photo album. A non-cancelable loading dialog is shown on start
     * and hidden on failure, success or cancel; failure and success also show a toast.
     */
    public void saveVideo(String url) {

        FileUpDownloadUtil.kwSaveVideo2PhotoAlbum(this, url, new IKWDownloadListener() {
            @Override
            public void onDownloadStarted(String videoUrl) {
                LoadingDialog dialog = new LoadingDialog();
                dialog.setTips(getResources().getString(R.string.video_saving));
                dialog.setCancelable(false);
                showLoadingDialog(dialog);
            }

            @Override
            public void onDownloadProgress(final String videoUrl, final long fileSize, final long downSize, final int progress) {

            }

            @Override
            public void onDownloadFailed(String videoUrl, KWFileInfo fileInfo, String downloadUrl) {
                hideLoadingProgress();
                KWInternal.getInstance().getToast().kwMakeToast(AnimationImageActivity.this, R.string.video_save_fail);
            }

            @Override
            public void onDownloadSucceed(String videoUrl, KWFileInfo fileInfo) {
                hideLoadingProgress();
                KWInternal.getInstance().getToast().kwMakeToast(AnimationImageActivity.this, R.string.video_save_success);
            }

            @Override
            public void onDownloadCanceled(String videoUrl) {
                hideLoadingProgress();
            }
        });
    }

    private void setIndexText(int index) {

        // The formatted text always uses totalNum as the total, so the extra page never inflates
        // it.
        String indexStr = mContext.getString(R.string.product_page_index, index, totalNum);
        if (TextUtils.isEmpty(indexStr) || mTvIndex == null) {
            return;
        }
        SpannableStringBuilder style = new SpannableStringBuilder(indexStr);
        // Shrinks only the last character to 9dp; the size is in dip because of the true flag.
        style.setSpan(new AbsoluteSizeSpan(9, true), indexStr.length() - 1, indexStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvIndex.setText(style);
    }

    /**
     * Returns the pager to the last real page, resets the extra page's animation, and clears the
     * offset and canJump so finger-up and scroll-settling do not fire again for the same drag.
     * After 300 ms on the main thread it finishes with need_scroll_to_detail true. The delay is
     * bound to the activity's lifecycle, and errors are ignored.
     */
    private void kwJumpToPicDetail() {

        if (totalNum > 0 && viewPager != null) {
            viewPager.setCurrentItem(totalNum - 1);
            doReset();
            mPositionOffset = 0;
            canJump = false;
            Observable.just("ProductLastPicScrollEvent")
                    .delay(300, TimeUnit.MILLISECONDS)
                    .compose(AnimationImageActivity.this.bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            setFinish(503, false, getVideoSeekTime(), false, true);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                        }
                    });
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Finger lift after dragging the last real page more than 15% toward the extra page
        // triggers the jump even if the pager never settles there. Example: lifting at offset 0.2
        // jumps; lifting at 0.1 does not.
        if (ev.getAction() == MotionEvent.ACTION_UP && mPositionOffset > 0.15) {
            kwJumpToPicDetail();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * These three do nothing unless the adapter has created the extra page, which happens only for
     * a model of type 2.
     */
    public void doForWard() {
        if (mKwProExtraImageFragment != null) {
            mKwProExtraImageFragment.doForward();
        }
    }

    public void doBack() {
        if (mKwProExtraImageFragment != null) {
            mKwProExtraImageFragment.doBack();
        }
    }

    public void doReset() {
        if (mKwProExtraImageFragment != null) {
            mKwProExtraImageFragment.doReset();
        }
    }

}
