/*
 * Binds the home list's head: an announcement marquee over two text views, stepped by a Handler
 * loop, and an H5 panel fragment added into head_web_fl. The constructor starts the loop and adds
 * the fragment. Each tick rereads announcements from shared preferences and rotates through them
 * with the index cursor. Static fields hold the panel fragment, the head image and the active
 * loop, so a newer holder takes over from an older one.
 */
package com.lorlera.customapplication.modle.home.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorlera.customapplication.R;
import com.lorlera.customapplication.base.BaseActivity;
import com.lorlera.customapplication.base.RkhyH5Fragment;
import com.lorlera.customapplication.common.AppContextWrapper;
import com.lorlera.customapplication.common.RkhyIntercepterHelper;
import com.lorlera.customapplication.common.SharePreferenceUtil;
import com.lorlera.customapplication.modle.home.bean.HomeMenuResponse;
import com.lorlera.customapplication.modle.monitor.bean.IndexObj;
import com.lorlera.customapplication.modle.rkhy.view.FillDataView;
import com.lorlera.customapplication.report.api.ReportClient;
import com.lorlera.customapplication.util.DeviceUtil;
import com.lorlera.customapplication.util.DisplayUtil;
import com.lorlera.customapplication.util.ImageLoaderUtil;
import com.lorlera.customapplication.view.UpMarqueeTextView;

import java.util.List;

public class HomeHeadViewHolder extends FillDataView {
	/**
	 * Initial start delay, and the retry delay while no announcement list can be parsed.
	 */
	private static final int DELAYTIME1 = 500;
	private static final int DELAYTIME2 = 3000;// 跑马灯时间间隔
	/**
	 * Cursor into the announcement list, advanced by fillDataToView and wrapped back to 0 when it
	 * passes the end.
	 */
	private int index = 0;
	private Handler handler = new Handler();
	Context mContext;
	FrameLayout head_web_fl;
	private static ImageView headIv;
	private static RkhyH5Fragment homeBarFragment;
	private static Runnable sActiveRunnable;

	public HomeHeadViewHolder(View itemView, Context context) {
		super(itemView);
		mContext = context;
		headIv = (ImageView) itemView.findViewById(R.id.headIv);
		headIv.setVisibility(View.GONE);
		head_web_fl = (FrameLayout) itemView.findViewById(R.id.head_web_fl);
		mMarqueeTextView = (UpMarqueeTextView) itemView.findViewById(R.id.announ_info);
		mMarqueeTextView2 = (UpMarqueeTextView) itemView.findViewById(R.id.announ_info2);
		// Starts the marquee loop; it stops when the Activity finishes, a newer holder starts, or an exception removes it.
		sActiveRunnable = myRunnable;
		// myRunnable is a field initializer, which runs before this constructor body, so it is
		// already set here.
		handler.postDelayed(myRunnable, DELAYTIME1);
		ImageLoaderUtil.displayImage(new SharePreferenceUtil(context).getHomePanelImageUrl(),headIv);
		managerBarFragment();
	}

	private Runnable myRunnable = new Runnable() {
		public void run() {
			try {
				Activity activity = (Activity)mContext;
				// mContext must be an Activity; a ClassCastException lands in the catch and ends
				// the loop.
				if (activity.isFinishing() || sActiveRunnable != this) {
					return;
				}
				List<HomeMenuResponse.NoticeObj> mAnnouncementList = JSON.parseArray(new SharePreferenceUtil(mContext).getAnnInfo(),HomeMenuResponse.NoticeObj.class);
				if (mAnnouncementList != null) {
					int s = mAnnouncementList.size();
					mMarqueeTextView.setVisibility(View.VISIBLE);
					mMarqueeTextView2.setVisibility(View.VISIBLE);
					// An empty list leaves both views visible with their previous text but keeps
					// the loop running.
					if (s == 0) {

					} else if (s == 1) {
						// A single notice is always shown from the start, in the first view only.
						index = 0;
						fillDataToView(activity, mAnnouncementList, mMarqueeTextView);
					} else {
						// Two or more notices fill both views, advancing index by two per tick;
						// with 3 notices the views show 0 and 1, then 2 and 0, then 1 and 2.
						fillDataToView(activity, mAnnouncementList, mMarqueeTextView);
						fillDataToView(activity, mAnnouncementList, mMarqueeTextView2);
					}
					handler.postDelayed(myRunnable, DELAYTIME2);
				} else {
					// No parsable list: hide both views and poll again after DELAYTIME1.
					mMarqueeTextView.setVisibility(View.GONE);
					mMarqueeTextView2.setVisibility(View.GONE);
					handler.postDelayed(this, DELAYTIME1);
				}
			} catch (Exception e) {
				handler.removeCallbacks(myRunnable);
			}
		}

	};

	UpMarqueeTextView mMarqueeTextView;
	UpMarqueeTextView mMarqueeTextView2;

	@Override
	public void fillData(IndexObj indexObj) {
	}

	/**
	 * Shows the notice at index, wrapping to 0 first, then advances index; every notice opens the
	 * same stored jump URL and reports event 20002 when tapped.
	 */
	private void fillDataToView(final Activity activity, final List<HomeMenuResponse.NoticeObj> mAnnouncementList, TextView textView) {
		try {
			if (index >= mAnnouncementList.size()) {
				index = 0;
			}
			final String link = new SharePreferenceUtil(AppContextWrapper.getAppContextWrapper().getmAppContext()).getNoticeJumpUrl();
			textView.setText(mAnnouncementList.get(index).getTitle());
			textView.setTag(link);
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RkhyIntercepterHelper.interrupt(activity,link);
					ReportClient.reportEvent("20002");
				}
			});
			index++;
		}
		catch (Throwable e)
		{
		}
	}

	/**
	 * Adds the panel fragment only while the static reference is null, so it is created once until
	 * setHomeBarFragment clears it. The stored URL is a format string filled with the screen width
	 * in pixels and 200dp in pixels. The container's context must be a BaseActivity; failures are
	 * swallowed.
	 */
	private void managerBarFragment() {
		try{
			if(homeBarFragment == null){
				BaseActivity activity = (BaseActivity) head_web_fl.getContext();
				FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
				String url = String.format(new SharePreferenceUtil(activity.getApplicationContext()).getHomePanelUrl(),
                        DeviceUtil.getDisplayMetrics().widthPixels, DisplayUtil.dip2px(activity, 200.0F));
				homeBarFragment = RkhyH5Fragment.getInstance(url);
				transaction.add(R.id.head_web_fl, homeBarFragment);
				transaction.show(homeBarFragment);
				transaction.commit();
			}
		}
		catch(Throwable ex){
		}
	}

	public static RkhyH5Fragment getHomeBarFragment() {
		return homeBarFragment;
	}

	public static void setHomeBarFragment(RkhyH5Fragment homeBarFragment) {
		HomeHeadViewHolder.homeBarFragment = homeBarFragment;
	}

}
