/*
 * Binds a card row that has no data; setData ignores the model, so the row shows only its inflated
 * layout.
 */
package com.lorlera.customapplication.ui.card.viewholder;

import android.view.View;

import com.lorlera.customapplication.ui.card.adapter.RKCardAdapter;
import com.lorlera.customapplication.ui.customlisttogether.IAssembleModel;

public class RKCardTopLineViewHolder extends RKCardAdapter.RKCardViewHolder {
    public RKCardTopLineViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void setData(IAssembleModel model) {

    }

}
