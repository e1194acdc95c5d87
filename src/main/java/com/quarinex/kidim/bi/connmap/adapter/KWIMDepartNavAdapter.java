/*
 * Backs a list of department navigation rows, each showing a department name in one of two styles:
 * a plain label, or a separate selected layout with its own label. setItems replaces the whole
 * list and setItemSelColor moves the highlight, and both call notifyDataSetChanged so the list
 * redraws. getView reuses rows through a holder stored as the row view's tag.
 */
package com.quarinex.kidim.bi.connmap.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinex.kidim.R;
import com.quarinex.kidim.bi.connmap.module.KWIMtDepartmentsResponse;

import java.util.List;

/**
 * 分类导航adapter
 *
 */
public class KWIMDepartNavAdapter extends BaseAdapter {

    private Context mContext;
    private List<KWIMtDepartmentsResponse.DepartmentNavObj> categoryList;
    /**
     * Index of the highlighted row; -1 means none chosen yet, which getView turns into 0, so the
     * first row shows as selected until setItemSelColor is called.
     */
    private int selIndex = -1;

    public KWIMDepartNavAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setItems(List<KWIMtDepartmentsResponse.DepartmentNavObj> list) {
        this.categoryList = list;
        notifyDataSetChanged();
    }

    public void setItemSelColor(int selIndex) {
        this.selIndex = selIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return categoryList == null ? 0 : categoryList.size();
    }

    @Override
    public Object getItem(int position) {
        return categoryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryHolder holder = null;
        if (convertView == null) {
            holder = new CategoryHolder(mContext);
            convertView = holder.view;
        } else {
            // Rows made by CategoryHolder carry the holder as their tag, so a recycled view hands
            // back its child views without another findViewById.
            holder = (CategoryHolder) convertView.getTag();

        }

        KWIMtDepartmentsResponse.DepartmentNavObj obj = categoryList.get(position);
        holder.nameNormalTv.setText(obj.getDepartmentsName());
        // Both labels get the name so that either one can be shown.
        holder.nameSelTv.setText(obj.getDepartmentsName());
        if (selIndex == -1) {
            selIndex = 0;
        }
        // Only one label state is visible: the selected layout for the highlighted row, the plain
        // label for every other row. Both branches set both views because a recycled row keeps the
        // visibility from its last use.
        if (selIndex == position) {
            holder.navSelRL.setVisibility(View.VISIBLE);
            holder.nameNormalTv.setVisibility(View.GONE);
        } else {
            holder.navSelRL.setVisibility(View.GONE);
            holder.nameNormalTv.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    private class CategoryHolder {

        private TextView nameNormalTv;
        private TextView nameSelTv;
        private RelativeLayout navSelRL;
        public View view;

        CategoryHolder(Context context) {
            view = View.inflate(context, R.layout.im_depart_item, null);
            nameNormalTv = (TextView) view.findViewById(R.id.nameNormalTv);
            nameSelTv = (TextView) view.findViewById(R.id.nameSelTv);
            navSelRL = (RelativeLayout) view.findViewById(R.id.navSelRL);
            view.setTag(this);
        }
    }

}
