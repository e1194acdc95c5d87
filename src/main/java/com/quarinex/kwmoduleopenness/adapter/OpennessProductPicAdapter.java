/*
 * Supplies the fragments for a pager of product images and videos. The first item becomes a video
 * fragment when its type is 1, and every other page is an image fragment. setData replaces the
 * list and listeners, clears the fragment cache and notifies the pager; getItemPosition then makes
 * the pager rebuild each page. The adapter is also the click listener given to every fragment. On
 * a "scale_narrow_large" click it reads video progress from the fragment at position 0 and opens
 * AnimationImageActivity at the clicked position. Created fragments are kept in a position map
 * that only setData and onDestroy clear.
 */
package com.quarinex.kwmoduleopenness.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.quarinex.component.base.KidBaseFragment;
import com.quarinex.component.imageloader.ImageLoaderUtil;
import com.quarinex.kwmodelvideoandimage.activity.AnimationImageActivity;
import com.quarinex.kwmodelvideoandimage.model.ProductImageOrVideoModel;
import com.quarinex.kwmodelvideoandimage.view.B2CVideo;
import com.quarinex.kwmoduleopenness.fragment.OpennessImageFragment;
import com.quarinex.kwmoduleopenness.fragment.OpennessVideoFragment;

import java.util.ArrayList;
import java.util.Map;

public class OpennessProductPicAdapter extends FragmentStatePagerAdapter implements B2CVideo.OnCommonClickListener {

    /**
     * Null until setData is called. getCount treats null as zero pages, so getItem is not reached
     * before then.
     */
    private ArrayList<ProductImageOrVideoModel> mList;
    private String productId;
    private String popId;
    private B2CVideo.OnB2cVideoViewListener videoListener;
    private AnimationImageActivity.PageScrollListener scrollListener;
    /**
     * Maps a position to the fragment getItem last created for it. Nothing in this class removes
     * entries except clear, so a position may still point to a fragment the pager has destroyed.
     */
    private Map<Integer, Fragment> mFragmentMap = new ArrayMap<>();
    private Activity activity;

    public OpennessProductPicAdapter(FragmentManager fm, Activity activity) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager destroy and recreate every page after
        // notifyDataSetChanged, so new data is not shown in old fragments.
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        ProductImageOrVideoModel model = mList.get(position);
        boolean isVideo = false;
        // Only position 0 can become a video page. A type-1 model at position 2 gets an image
        // fragment.
        if (position == 0 && model.getType() == 1) {
            isVideo = true;
        }

        KidBaseFragment fragment;
        if (isVideo) {
            fragment = OpennessVideoFragment.getInstance(model, videoListener, this);
        } else {
            fragment = OpennessImageFragment.getInstance(position, productId, mList.get(position), this,scrollListener);
        }

        // Recorded so onCommonClick can find the fragment for a position and read the video state.
        mFragmentMap.put(position, fragment);
        return fragment;

    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    public void setData(ArrayList<ProductImageOrVideoModel> list, String productId, String popId, B2CVideo.OnB2cVideoViewListener videoListener, AnimationImageActivity.PageScrollListener scrollListener) {
        // The cache is cleared before notifying, so clicks are not resolved against fragments
        // built from the previous list.
        mFragmentMap.clear();
        this.mList = list;
        this.productId = productId;
        this.popId = popId;
        this.videoListener = videoListener;
        this.scrollListener = scrollListener;
        notifyDataSetChanged();
    }

    @Override
    public void onCommonClick(Bundle data) {
        if (data == null) {
            return;
        }
        // The "view" key tells which control in the fragment was clicked.
        String type = (String) data.get("view");

        if (TextUtils.equals(type, "scale_narrow_large")) {
            if (mList == null || mList.isEmpty()) {
                return;
            }
            // Bundle.getInt returns 0 when "position" is absent, so a missing position is treated
            // as the first page.
            int position = data.getInt("position");
            if (mFragmentMap == null) {
                return;
            }
            // A video can only sit at position 0, so seek time and playing state are read from
            // there whatever page was clicked. They stay 0 and false when page 0 is an image or
            // has not been created.
            Fragment fragment = mFragmentMap.get(0);
            int seekTime = 0;
            boolean playerOn = false;
            if (fragment instanceof OpennessVideoFragment) {
                seekTime = ((OpennessVideoFragment) fragment).getSeekTime();
                playerOn = ((OpennessVideoFragment) fragment).getPlayerOn();
            }
            // A video page uses its screenshot URL and an image page uses its own URL. If no
            // fragment is cached for the position, imageUrl stays "".
            Fragment currentFragmentt = mFragmentMap.get(position);
            String imageUrl = "";
            if (currentFragmentt instanceof OpennessVideoFragment) {
                imageUrl = mList.get(position).getScreenShotUrl();
            } else if (currentFragmentt instanceof OpennessImageFragment) {
                imageUrl = mList.get(position).getUrl();
            }
            clickTracker("200225", position);
            startNewActivity(position, imageUrl, seekTime, playerOn);

        } else if (TextUtils.equals(type, "iv_video_share")) {

        }
    }

    private void startNewActivity(int position, String imageUrl, int seekTime, boolean playerOn) {
        Intent intent = new Intent(activity, AnimationImageActivity.class);
        intent.putExtra("index", position);
        intent.putExtra("image", mList);
        intent.putExtra("cache_image", ImageLoaderUtil.formatImage(imageUrl, 800, 800, 75));
        intent.putExtra("video_player_on", playerOn);
        intent.putExtra("video_play_progress_time", seekTime);
        // The viewer is opened through getInstance, which is given the clicked index, the full
        // list, the captured seek time and the playing flag.
        AnimationImageActivity
                .getInstance(activity, position, mList, seekTime, playerOn, 0, 0, false, false, 2);
    }
    private void clickTracker(String contentId, int index) {

    }

    /**
     * Drops the cached fragment references when the host is destroyed.
     */
    public void onDestroy() {
        if (mFragmentMap != null) {
            mFragmentMap.clear();
        }
    }


}
