/*
 * Pages through a list of items in a ViewPager, one fragment per position, and leaves it to
 * subclasses to supply the data and fill each page. bindData copies the list from getData into
 * mDataList, clamps the intent's "index" extra into range and moves the pager there. A null or
 * empty list closes the screen instead. It relies on mViewPager and mAdapter, which initView sets
 * up. Each ImageFragment knows only its position and hands its view back to the host through
 * onFragmentViewCreated, so the subclass binds the item at that index. A tap on the photo or
 * outside it finishes the activity.
 */
package com.quarinex.kidim.ui;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.github.chrisbanes.photoview.OnOutsidePhotoTapListener;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.quarinex.kidim.R;
import com.quarinex.kidim.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public abstract class MediaPreviewActivity<T> extends BaseActivity implements OnPhotoTapListener, OnOutsidePhotoTapListener {

    /**
     * Keeps only its page position, in the arguments bundle, so the position is still there when
     * FragmentStatePagerAdapter recreates the fragment from saved state.
     */
    public static class ImageFragment extends Fragment {

        private int index;

        public static ImageFragment getInstance(int index) {
            Bundle bundle = new Bundle();
            bundle.putInt("index", index);
            ImageFragment fragment = new ImageFragment();
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            index = getArguments().getInt("index");
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.chat_media_preview_item, null, false);
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            // After the base call, the view and this page's index go to the host activity, which
            // is cast to MediaPreviewActivity, so the fragment only works inside one.
            super.onViewCreated(view, savedInstanceState);
            ((MediaPreviewActivity) getContext()).onFragmentViewCreated(view, savedInstanceState, index);
        }
    }

    /**
     * Builds a new ImageFragment for each position it is asked for, and takes its page count from
     * mDataList.
     */
    public class PagerAdapter extends FragmentStatePagerAdapter {

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return ImageFragment.getInstance(position);
        }

        @Override
        public int getCount() {
            return mDataList == null ? 0 : mDataList.size();
        }

        /**
         * Returning POSITION_NONE makes every notifyDataSetChanged drop and rebuild the existing
         * pages, so pages left after deleteData are recreated with their shifted indexes.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    protected ViewPager mViewPager;
    protected PagerAdapter mAdapter;
    /**
     * Start page after clamping; this class writes it only in bindData and does not update it on
     * swipes.
     */
    protected int mIndex;

    protected List<T> mDataList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.chat_media_preview;
    }

    protected abstract void onImageSelected(int index);

    @Override
    public void initView(View view) {
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mAdapter = new PagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Passes each page the pager reports as selected to the subclass.
                onImageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    protected abstract List<T> getData();

    @Override
    public void bindData(Bundle savedInstanceState) {
        int index = getIntent().getIntExtra("index", 0);
        List<T> dataList = getData();
        if (dataList != null && !dataList.isEmpty()) {
            // Clamps the requested start index into 0..size-1. With 3 items, an extra of 7 gives 2
            // and an extra of -1 gives 0.
            mIndex = Math.max(0, Math.min(index, dataList.size() - 1));
            mDataList.addAll(dataList);
            // The adapter must be notified before setCurrentItem. While its count is still zero,
            // the pager will not move to mIndex.
            mAdapter.notifyDataSetChanged();
            mViewPager.setCurrentItem(mIndex);
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (mDataList != null) {
            mDataList.clear();
        }
        super.onDestroy();
    }

    /**
     * index must be within mDataList, otherwise List.remove throws. The pages are then rebuilt,
     * and the screen closes once the last item is gone.
     */
    protected void deleteData(int index) {
        mDataList.remove(index);
        mAdapter.notifyDataSetChanged();
        if (mAdapter.getCount() == 0) {
            finish();
        }
    }

    protected abstract void onFragmentViewCreated(View view, @Nullable Bundle savedInstanceState, int index);

    /**
     * Builds a one-based counter. For example, position 0 of 5 items gives "1/5".
     */
    protected String getTitleText(int position, int count) {
        return String.format("%d/%d", position + 1, count);
    }

    @Override
    public void onPhotoTap(ImageView view, float x, float y) {
        finish();
    }

    @Override
    public void onOutsidePhotoTap(ImageView imageView) {
        finish();
    }
}
