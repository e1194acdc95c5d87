package com.lorlera.customapplication.ui.rkhy.viewholder;

import android.view.View;

import com.lorlera.customapplication.ui.rkhy.RkhyChildConsultantAdapter;
import com.lorlera.customapplication.ui.rkhy.RkhyChildConsultantAssembleModel;

/**
 * Binds nothing; setData only ignores models whose type is not 8, so the title row shows its
 * layout as is.
 */
public class RkhyToolsPoolTitleViewHolder extends RkhyChildConsultantAdapter.IChildConsultantViewHolder{
    public RkhyToolsPoolTitleViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void setData(RkhyChildConsultantAssembleModel.IChildConsultantModel modelBase) {
        if (modelBase.getModelType() != 8) return;
    }
}
