/*
 * Binds a list of KWDepartmentOrEmployee rows into a RecyclerView, each row inflated from
 * item_organization_structure and filled by the view holder's handleItem. Two adapter-wide flags
 * shape every row. isFirstPage turns on the icon and the big separator and hides the small one.
 * hasNewFans decides whether type 2 rows show their badge. Changing hasNewFans through
 * kwUpdateHasNewFansUI redraws all rows, while setFirstPage only affects rows bound after the
 * call. Row taps go to the single listener set by setOnItemClickListener, and nothing happens
 * while that listener is null.
 */
package com.lorlera.customapplication.modle.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlera.customapplication.R;
import com.lorlera.customapplication.modle.chat.bean.KWDepartmentOrEmployee;
import com.quarinex.component.base.adapter.KWBaseRecyclerAdapter;

import java.util.List;

public class KWOrganizationStructureAdapter extends KWBaseRecyclerAdapter<KWDepartmentOrEmployee> {

    private OnItemClickListener mOnItemClickListener;
    /**
     * Read only while binding type 2 rows; kwUpdateHasNewFansUI sets it and rebinds the whole
     * list.
     */
    private boolean hasNewFans;

    private boolean isFirstPage;

    /**
     * Does not refresh the list itself, so rows already bound keep their old layout until they are
     * bound again.
     */
    public void setFirstPage(boolean isFirstPage) {
        this.isFirstPage = isFirstPage;
    }

    public KWOrganizationStructureAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_organization_structure, parent, false);
        OrganizationStructureViewHolder organizationStructureViewHolder = new OrganizationStructureViewHolder(view);
        return organizationStructureViewHolder;
    }

    /**
     * The cast holds because onCreateViewHolder builds only OrganizationStructureViewHolder,
     * whatever the view type.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((OrganizationStructureViewHolder) holder).handleItem(mDatas, position, this);
    }

    private class OrganizationStructureViewHolder extends RecyclerView.ViewHolder {

        private View mItemView;
        private TextView mTvName;
        private TextView mTvDepPosition;
        private ImageView mIvhasNewFans;

        private ImageView iconIv;
        private View smallSplitItem;
        private View bigSplitItem;

        public OrganizationStructureViewHolder(View itemView) {
            super(itemView);
            this.mItemView = itemView;
            iconIv = itemView.findViewById(R.id.iconIv);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mTvDepPosition = (TextView) itemView.findViewById(R.id.tv_dep_position);
            mIvhasNewFans = (ImageView) itemView.findViewById(R.id.iv_rk_organization_item_icon);
            smallSplitItem = itemView.findViewById(R.id.smallSplitItem);
            bigSplitItem = itemView.findViewById(R.id.bigSplitItem);
        }

        /**
         * The icon, both separators and the position text get a visibility on every path, because
         * holders are recycled and a view hidden for one row would otherwise stay hidden for the
         * next.
         */
        public void handleItem(final List<KWDepartmentOrEmployee> list, final int pos, final KWOrganizationStructureAdapter adapter) {
            final KWDepartmentOrEmployee kwDepartmentOrEmployee = list.get(pos);
            mTvName.setText(kwDepartmentOrEmployee.getName());

            // On the first page a type 2 row gets the fans drawable and any other type gets the
            // tel drawable.
            if (isFirstPage) {
                iconIv.setVisibility(View.VISIBLE);
                bigSplitItem.setVisibility(View.VISIBLE);
                smallSplitItem.setVisibility(View.GONE);
                // 粉丝带上图标
                if (2 == kwDepartmentOrEmployee.getType()) {
                    iconIv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.rk_icon_fans));
                } else {
                    iconIv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.rk_icon_tel));
                }
            } else {
                iconIv.setVisibility(View.GONE);
                bigSplitItem.setVisibility(View.GONE);
                smallSplitItem.setVisibility(View.VISIBLE);
            }


            // Only type 1 rows show the job name; other rows hide the text so a recycled holder
            // does not keep an earlier row's job name.
            if (1 == kwDepartmentOrEmployee.getType()) {
                mTvDepPosition.setVisibility(View.VISIBLE);
                mTvDepPosition.setText(kwDepartmentOrEmployee.getJobname());
            } else {
                mTvDepPosition.setVisibility(View.GONE);
            }

            if (2 == kwDepartmentOrEmployee.getType()) {
                mIvhasNewFans.setVisibility(hasNewFans ? View.VISIBLE : View.GONE);
            }

            // The listener is read when the tap happens, not at bind time, so a listener set after
            // binding still receives taps; pos is the position captured when the row was bound.
            mItemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (adapter.mOnItemClickListener != null) {
                        adapter.mOnItemClickListener.onItemClick(kwDepartmentOrEmployee, pos);
                    }
                }
            });
        }
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void kwUpdateHasNewFansUI(boolean has) {
        this.hasNewFans = has;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(KWDepartmentOrEmployee kwDepartmentOrEmployee, int position);
    }
}
