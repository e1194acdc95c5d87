/*
 * Binds a section title entry into the home list and, when a tagged view is clicked, opens the
 * link stored in its tag.
 */
package com.lorlera.customapplication.modle.home.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lorlera.customapplication.R;
import com.lorlera.customapplication.common.RkhyIntercepterHelper;
import com.lorlera.customapplication.modle.home.vdm.HomeItemTitleObj;
import com.lorlera.customapplication.modle.monitor.bean.IndexObj;
import com.lorlera.customapplication.modle.rkhy.view.FillDataView;
import com.lorlera.customapplication.report.api.ReportClient;

public class HomeItemTitleViewHolder extends FillDataView implements View.OnClickListener{

	public TextView spaceTv;
	public TextView titleTv;
	Context mContext;
	public HomeItemTitleViewHolder(View itemView, Context context) {
		super(itemView);
		spaceTv=(TextView) itemView.findViewById(R.id.spaceTv);
		titleTv=(TextView) itemView.findViewById(R.id.titleTv);
		mContext = context;
	}

	@Override
	public void fillData(IndexObj indexObj){
		HomeItemTitleObj homeItemTitleObj = (HomeItemTitleObj)indexObj;
		titleTv.setText(homeItemTitleObj.getTitle());
		// The spacer is shown for every title entry.
		spaceTv.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View view) {
		Activity activity = (Activity)mContext;
		Object tag = view.getTag();
		if(tag != null){
			// The tag is read in the same "link;name" form HomeItemViewHolder uses; an empty link
			// does nothing, otherwise it navigates and reports event 20003 with the name.
			String link = tag.toString().split(";")[0];
			String name = tag.toString().split(";")[1];
			if(!TextUtils.isEmpty(link)){
				RkhyIntercepterHelper.interrupt(activity, link);
				ReportClient.reportEvent("20003",name);
			}
		}
	}
}
