package com.lorlera.customapplication.modle.rkhy.view;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.lorlera.customapplication.modle.monitor.bean.MineObj;

/**
 * Row holder of the mine list: the adapter hands each row its MineObj and the holder draws it.
 */
public abstract class FillMineDataView extends RecyclerView.ViewHolder {

    public FillMineDataView(View itemView) {
        super(itemView);
    }

    public abstract void fillData(MineObj mineObj);
}
