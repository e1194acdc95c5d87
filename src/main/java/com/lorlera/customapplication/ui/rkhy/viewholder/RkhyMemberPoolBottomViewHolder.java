/*
 * Row holder for the child consultant adapter. Its setData changes no views, so the row keeps its
 * inflated layout for any model passed in.
 */
package com.lorlera.customapplication.ui.rkhy.viewholder;

import android.view.View;

import com.lorlera.customapplication.ui.rkhy.RkhyChildConsultantAdapter;
import com.lorlera.customapplication.ui.rkhy.RkhyChildConsultantAssembleModel;

public class RkhyMemberPoolBottomViewHolder extends RkhyChildConsultantAdapter.IChildConsultantViewHolder{

    public RkhyMemberPoolBottomViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void setData(RkhyChildConsultantAssembleModel.IChildConsultantModel modelBase) {
        if (modelBase.getModelType() != 6) return;
    }
}
