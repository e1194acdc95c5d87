/*
 * View holder that keeps the given Context, but whose fillData leaves the view untouched for any
 * IndexObj passed in.
 */
package com.lorlera.customapplication.modle.rkhy.view;

import android.content.Context;
import android.view.View;

import com.lorlera.customapplication.modle.monitor.bean.IndexObj;

public class HeadViewHolder extends FillDataView {
    Context mContext;

    public HeadViewHolder(View itemView, Context context) {
        super(itemView);
        mContext = context;
    }

    public void fillData(IndexObj indexObj) {

    }

}
