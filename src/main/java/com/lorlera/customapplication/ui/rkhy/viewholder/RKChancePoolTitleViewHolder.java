/*
 * View holder for the chance-pool title row: it only passes its item view to the adapter base
 * class, and setData reads the model type without changing any view.
 */
package com.lorlera.customapplication.ui.rkhy.viewholder;

import android.view.View;

import com.lorlera.customapplication.ui.rkhy.RkhyChildConsultantAdapter;
import com.lorlera.customapplication.ui.rkhy.RkhyChildConsultantAssembleModel;

public class RKChancePoolTitleViewHolder extends RkhyChildConsultantAdapter.IChildConsultantViewHolder {
    public RKChancePoolTitleViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void setData(RkhyChildConsultantAssembleModel.IChildConsultantModel model) {
        int modelType = model.getModelType();
    }
}
