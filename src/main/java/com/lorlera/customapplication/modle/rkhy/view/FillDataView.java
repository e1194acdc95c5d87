package com.lorlera.customapplication.modle.rkhy.view;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.lorlera.customapplication.modle.monitor.bean.IndexObj;

/**
 * Row holder of the menu lists (the consultant tab's menu, the home list): the adapter hands each
 * row its IndexObj and the holder draws it.
 */
public abstract class FillDataView extends RecyclerView.ViewHolder {

    public FillDataView(View itemView) {
        super(itemView);
    }

    public abstract void fillData(IndexObj indexObj);
}
