/*
 * Binds one row of up to four home menu entries into fixed slots, each with icon, name and count
 * badge, and forwards taps to the OnItemClickListener. fillData first resets every slot, then
 * fills slots in list order, storing "link;name" in each slot's layout tag. onClick splits that
 * tag back into URL and title. Slots beyond the row's entries stay blank and ignore taps.
 */
package com.lorlera.customapplication.modle.home.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlera.customapplication.R;
import com.lorlera.customapplication.modle.home.bean.HomeMenuResponse;
import com.lorlera.customapplication.modle.home.vdm.HomeItemObj;
import com.lorlera.customapplication.modle.monitor.bean.IndexObj;
import com.lorlera.customapplication.modle.rkhy.view.FillDataView;
import com.lorlera.customapplication.util.ImageLoaderUtil;

import java.util.List;

public class HomeItemViewHolder extends FillDataView implements View.OnClickListener {
	Context mContext;
	public LinearLayout LL1;
	public ImageView iv1;
	public TextView tv1;
	public TextView tipTv1;

	public LinearLayout LL2;
	public ImageView iv2;
	public TextView tv2;
	public TextView tipTv2;

	public LinearLayout LL3;
	public ImageView iv3;
	public TextView tv3;
	public TextView tipTv3;

	public LinearLayout LL4;
	public ImageView iv4;
	public TextView tv4;
	public TextView tipTv4;

	private OnItemClickListener mListener;

	public interface OnItemClickListener {
		void onItemClick(String url, String title);
	}

	public HomeItemViewHolder(View itemView, Context context, OnItemClickListener listener){
		super(itemView);
		LL1 = (LinearLayout) itemView.findViewById(R.id.LL1);
		iv1 = (ImageView) itemView.findViewById(R.id.iv1);
		tv1 = (TextView) itemView.findViewById(R.id.tv1);
		tipTv1 = (TextView) itemView.findViewById(R.id.tipTv1);

		LL2 = (LinearLayout) itemView.findViewById(R.id.LL2);
		iv2 = (ImageView) itemView.findViewById(R.id.iv2);
		tv2 = (TextView) itemView.findViewById(R.id.tv2);
		tipTv2 = (TextView) itemView.findViewById(R.id.tipTv2);

		LL3 = (LinearLayout) itemView.findViewById(R.id.LL3);
		iv3 = (ImageView) itemView.findViewById(R.id.iv3);
		tv3 = (TextView) itemView.findViewById(R.id.tv3);
		tipTv3 = (TextView) itemView.findViewById(R.id.tipTv3);

		LL4 = (LinearLayout) itemView.findViewById(R.id.LL4);
		iv4 = (ImageView) itemView.findViewById(R.id.iv4);
		tv4 = (TextView) itemView.findViewById(R.id.tv4);
		tipTv4 = (TextView) itemView.findViewById(R.id.tipTv4);
		mContext = context;

		// All four slots share this holder as click listener; onClick tells them apart only by
		// their tags.
		LL1.setOnClickListener(this);
		LL2.setOnClickListener(this);
		LL3.setOnClickListener(this);
		LL4.setOnClickListener(this);

		mListener=listener;
	}

	@Override
	public void fillData(IndexObj indexObj) {
		HomeItemObj topObj = (HomeItemObj) indexObj;

		// Every slot is reset first because a recycled holder keeps the previous row's views and
		// tags; INVISIBLE keeps empty slots taking up space so the four columns stay aligned.
		iv1.setVisibility(View.INVISIBLE);
		iv2.setVisibility(View.INVISIBLE);
		iv3.setVisibility(View.INVISIBLE);
		iv4.setVisibility(View.INVISIBLE);

		tv1.setVisibility(View.INVISIBLE);
		tv2.setVisibility(View.INVISIBLE);
		tv3.setVisibility(View.INVISIBLE);
		tv4.setVisibility(View.INVISIBLE);

		tipTv1.setVisibility(View.INVISIBLE);
		tipTv2.setVisibility(View.INVISIBLE);
		tipTv3.setVisibility(View.INVISIBLE);
		tipTv4.setVisibility(View.INVISIBLE);

		// A null tag marks a slot as empty so onClick ignores taps on it.
		LL1.setTag(null);
		LL2.setTag(null);
		LL3.setTag(null);
		LL4.setTag(null);

		List<HomeMenuResponse.ItemObj> entryObjList = topObj.getItems();
		if(entryObjList != null){
			int i = 0;
			for (HomeMenuResponse.ItemObj entryObj : entryObjList){
				// i is the 1-based slot number; entries past the fourth fall through every branch
				// and are not shown, while rows from HomeItemObj.generate hold at most four.
				i = i + 1;
				if (i == 1) {
					iv1.setVisibility(View.VISIBLE);
					tv1.setVisibility(View.VISIBLE);
					tipTv1.setVisibility(View.VISIBLE);
					ImageLoaderUtil.displayImage(entryObj.getImageUrl(), iv1);
					tv1.setText(entryObj.getName());
					LL1.setTag(entryObj.getLink() + ";" + entryObj.getName());
					// The badge was made visible just above; controlTipNumber may hide it again.
					controlTipNumber(entryObj, tipTv1);
				}
				else if (i == 2) {
					iv2.setVisibility(View.VISIBLE);
					tv2.setVisibility(View.VISIBLE);
					tipTv2.setVisibility(View.VISIBLE);
					ImageLoaderUtil.displayImage(entryObj.getImageUrl(), iv2);
					tv2.setText(entryObj.getName());
					LL2.setTag(entryObj.getLink() + ";" + entryObj.getName());
					controlTipNumber(entryObj, tipTv2);
				}
				else if (i == 3) {
					iv3.setVisibility(View.VISIBLE);
					tv3.setVisibility(View.VISIBLE);
					tipTv3.setVisibility(View.VISIBLE);
					ImageLoaderUtil.displayImage(entryObj.getImageUrl(), iv3);
					tv3.setText(entryObj.getName());
					LL3.setTag(entryObj.getLink() + ";" + entryObj.getName());
					controlTipNumber(entryObj, tipTv3);
				}
				else if (i == 4) {
					iv4.setVisibility(View.VISIBLE);
					tv4.setVisibility(View.VISIBLE);
					tipTv4.setVisibility(View.VISIBLE);
					ImageLoaderUtil.displayImage(entryObj.getImageUrl(), iv4);
					tv4.setText(entryObj.getName());
					LL4.setTag(entryObj.getLink() + ";" + entryObj.getName());
					controlTipNumber(entryObj, tipTv4);
				}
			}
		}
	}

	/**
	 * Shows the count only for a non-empty, all-digit string above zero, capping the text at 99+:
	 * "5" shows 5, "120" shows 99+, and "0" or "5a" hide the badge with GONE.
	 */
	private void controlTipNumber(HomeMenuResponse.ItemObj entryObj, TextView tipTv){
		String number = entryObj.getNumber();
		if(!TextUtils.isEmpty(number) && TextUtils.isDigitsOnly(number) && Integer.parseInt(number) > 0){
			tipTv.setText(number);
			if(Integer.parseInt(number) > 99){
				tipTv.setText("99+");
			}
			tipTv.setVisibility(View.VISIBLE);
		}
		else{
			tipTv.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view)
	{
		Object tag = view.getTag();
		if(tag != null){
			// The -1 limit keeps trailing empty parts, so a tag of "url;" yields an empty title
			// instead of a one-element array.
			String url = tag.toString().split(";", -1)[0];
			String title = tag.toString().split(";", -1)[1];
			// Nothing happens for an empty URL or when no listener was given.
			if(!TextUtils.isEmpty(url)&&mListener!=null) {
				mListener.onItemClick(url,title);
			}
		}
	}
}
