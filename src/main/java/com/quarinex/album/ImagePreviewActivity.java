/*
 * Shows a list of items one per page in a ViewPager, with a title reading "n/total" and back and
 * check buttons. Subclasses supply the data and the button actions, and fill each page through
 * onFragmentViewCreated. Each page is an ImageFragment that knows only its index and calls back
 * into the hosting activity once its view exists, so the activity holds all item data. Tapping the
 * photo or outside it closes the screen.
 */
package com.quarinex.album;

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
import android.widget.TextView;

import com.github.chrisbanes.photoview.OnOutsidePhotoTapListener;
import com.github.chrisbanes.photoview.OnPhotoTapListener;

import java.util.ArrayList;
import java.util.List;

public abstract class ImagePreviewActivity<T> extends AlbumBaseActivity implements OnPhotoTapListener, OnOutsidePhotoTapListener {

	protected ImageView mImgBack;
	protected ImageView mImgCheck;
	protected TextView mTvTitle;
	protected View mTitleBar;
	protected ViewPager mViewPager;
	protected PagerAdapter mAdapter;
	protected List<T> mDataList = new ArrayList<>();
	protected int mIndex;

	@Override
	public int getLayoutId() {
		return R.layout.album_preview;
	}

	@Override
	public void initView(View view) {
		mTitleBar = findViewById(R.id.layout_titlebar);
		mImgBack = (ImageView) findViewById(R.id.img_back);
		mImgCheck = (ImageView) findViewById(R.id.img_check);
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mViewPager = (ViewPager) findViewById(R.id.vp_image);
		// The adapter counts mDataList, so it shows no pages until bindData copies the data in.
		mAdapter = new PagerAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mAdapter);
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				onImageSelected(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		mImgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackListener();
			}
		});
		mImgCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onCheckListener();
			}
		});
	}

	@Override
	public void bindData(Bundle savedInstanceState) {
		// The requested page is clamped into range: with 3 items, index 7 becomes 2 and -1 becomes
		// 0. Missing or empty data closes the screen before anything is shown.
		int index = getIntent().getIntExtra("index", 0);
		List<T> data = getData();
		if (data == null || data.isEmpty()) {
			finish();
			return;
		}
		mIndex = Math.max(0, Math.min(index, data.size() - 1));
		mDataList.addAll(data);
		mAdapter.notifyDataSetChanged();
		mViewPager.setCurrentItem(mIndex);
		setTitleText(mIndex, mDataList.size());
	}

	@Override
	protected void onDestroy() {
		if (mDataList != null) {
			mDataList.clear();
		}
		super.onDestroy();
	}

	/**
	 * Removes the item at pos and refreshes the pager; closes the screen once the last item is
	 * gone, otherwise retitles from the page the pager now shows.
	 */
	protected void deleteData(int pos) {
		mDataList.remove(pos);
		mAdapter.notifyDataSetChanged();
		if (mAdapter.getCount() == 0) {
			finish();
		} else {
			setTitleText(mViewPager.getCurrentItem(), mDataList.size());
		}
	}

	protected void setTitleText(int index, int total) {
		// Shows a 1-based position, e.g. index 0 of 5 reads 1/5.
		mTvTitle.setText(String.format("%d/%d", index + 1, total));
	}

	/**
	 * Called by each page once its view exists, with that page's index into mDataList.
	 */
	protected abstract void onFragmentViewCreated(View view, @Nullable Bundle savedInstanceState, int index);

	protected abstract List<T> getData();

	protected abstract void onBackListener();

	protected abstract void onCheckListener();

	@Override
	public void onPhotoTap(ImageView view, float x, float y) {
		finish();
	}

	@Override
	public void onOutsidePhotoTap(ImageView imageView) {
		finish();
	}

	protected void onImageSelected(int position) {
		setTitleText(mViewPager.getCurrentItem(), mDataList.size());
	}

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
		 * POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, which matters
		 * because each fragment keeps a fixed index: after a deletion, pages past it would
		 * otherwise keep showing their old positions.
		 */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	}

	public static class ImageFragment extends Fragment {

		private int index;

		/**
		 * The index travels in the arguments so it survives the framework recreating the fragment.
		 */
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
			// Inflated without a parent, so the container's layout parameters are not applied to
			// the root.
			return inflater.inflate(R.layout.album_fragment_scale_image, null, false);
		}

		/**
		 * Hands the view to the host by casting the context, so this fragment works only inside an
		 * ImagePreviewActivity; any other host makes the cast throw ClassCastException.
		 */
		@Override
		public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			((ImagePreviewActivity) getContext()).onFragmentViewCreated(view, savedInstanceState, index);
		}
	}
}
