/*
 * Shows KWCompany items as rows whose two check boxes mirror each company's selected flag. Each
 * bind sets the row's name, check states and click handler from the base class's data list. A
 * click on the name marks that company selected, checks both boxes and passes the company and its
 * position to the listener set by the activity.
 */
package com.quarinex.kidim.ui;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.component.base.adapter.KWBaseRecyclerAdapter;
import com.quarinex.kidim.R;
import com.quarinex.kidim.model.KWCompany;

import java.util.List;

public class KWCompanySelectAdapter extends KWBaseRecyclerAdapter<KWCompany> {
    private OnItemClickListener mOnItemClickListener;

    public KWCompanySelectAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.kidim_item_company, parent, false);
        return new CompanySelectHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CompanySelectHolder viewHolder = (CompanySelectHolder) holder;
        // The holder gets the whole list plus the position, and reads only that index.
        viewHolder.handleItem(mDatas, position, this);
    }

    public void setOnItemClickListener(OnItemClickListener argOnItemClickListener) {
        this.mOnItemClickListener = argOnItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(KWCompany com, int position);
    }

    final static class CompanySelectHolder extends RecyclerView.ViewHolder {

        private CheckBox mTvKidimName;
        private CheckBox mCBKidimSelectStatus;

        public CompanySelectHolder(View itemView) {
            super(itemView);
            mTvKidimName = (CheckBox) itemView.findViewById(R.id.cb_kidim_name);
            mCBKidimSelectStatus = (CheckBox) itemView.findViewById(R.id.cb_kidim_select_status);
        }

        public void handleItem(List<KWCompany> comps, final int position, final KWCompanySelectAdapter adapter) {
            final KWCompany chooseCompany = comps.get(position);
            // A non-empty display name is parsed as HTML by Html.fromHtml, so any markup in it is
            // rendered; otherwise the plain name is shown.
            if (TextUtils.isEmpty(chooseCompany.getDisplayName())) {
                mTvKidimName.setText(chooseCompany.getName());
            } else {
                mTvKidimName.setText(Html.fromHtml(chooseCompany.getDisplayName()));
            }
            // Both check states are set on every bind because holders are reused; a recycled row
            // would otherwise keep the previous company's state.
            mTvKidimName.setChecked(chooseCompany.isSelected());
            mCBKidimSelectStatus.setChecked(chooseCompany.isSelected());
            mTvKidimName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseCompany.setSelected(true);
                    mTvKidimName.setChecked(true);
                    mCBKidimSelectStatus.setChecked(true);
                    // With no listener set, the click still marks the company selected and checks
                    // both boxes.
                    if (adapter.mOnItemClickListener != null) {
                        adapter.mOnItemClickListener.onItemClick(chooseCompany, position);
                    }
                }
            });
        }


    }
}
