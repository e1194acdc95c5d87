/*
 * Feeds a ListView with certificate grade rows, each showing a grade's name in the cert_item
 * layout. The list comes in through the constructor and is read live on every call. The adapter
 * never calls notifyDataSetChanged itself, so the owner must do so after changing the list.
 */
package com.lorlera.customapplication.modle.info.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorlera.customapplication.R;
import com.lorlera.customapplication.common.AppContextWrapper;
import com.lorlera.customapplication.modle.info.model.EmpInfoResponse;

import java.util.List;

public class CertGradeAdapter extends BaseAdapter {

    public CertGradeAdapter(List<EmpInfoResponse.CerGradeObj> credentialsGrades){
        this.credentialsGrades = credentialsGrades;
    }

    public List<EmpInfoResponse.CerGradeObj> credentialsGrades;

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView asks for no rows; getItem and getView index
        // the list directly and are only reached for positions below this count.
        return credentialsGrades == null ? 0 : credentialsGrades.size();
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id; the grade's own id travels in the text view's tag
        // instead.
        return position;
    }

    @Override
    public Object getItem(int position) {
        return credentialsGrades.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CertHolder holder = null;
        // Rows are recycled: the view is inflated and its holder cached in the tag only on first
        // use, and later calls reuse the holder to skip findViewById.
        if(convertView == null){
            LayoutInflater mInflater = (LayoutInflater) AppContextWrapper.getAppContextWrapper().getmAppContext().getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);

            convertView = mInflater.inflate(R.layout.cert_item, null);
            holder = new CertHolder();

            holder.certNameTv = (TextView) convertView.findViewById(R.id.certNameTv);

            convertView.setTag(holder);
        }else{
            holder = (CertHolder) convertView.getTag();
        }

        EmpInfoResponse.CerGradeObj cerGradeObj = credentialsGrades.get(position);
        holder.certNameTv.setText(cerGradeObj.getName());
        // The grade id is stored on the text view's tag so it can be read back from the row view.
        holder.certNameTv.setTag(cerGradeObj.getId());
        return convertView;
    }

    class CertHolder{
        public TextView certNameTv;
    }
}
