/*
 * Feeds a ListView with certificate types, reusing the cert_item row layout of the grade list:
 * each row shows the type's name and keeps the type's id on the text view's tag. The list comes
 * through the constructor and is read live, so any filtering is the caller's job before passing it
 * in.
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

public class CertTypeAdapter extends BaseAdapter {

    public List<EmpInfoResponse.CerObj> cerObjList;

    public CertTypeAdapter(List<EmpInfoResponse.CerObj> cerObjList){
        this.cerObjList = cerObjList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty and yields no rows.
        return cerObjList == null ? 0 : cerObjList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return cerObjList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CertHolder holder = null;
        // The view is inflated and the holder cached in its tag only once; recycled rows reuse the
        // holder to avoid repeated lookups.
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

        EmpInfoResponse.CerObj cerObj = cerObjList.get(position);
        holder.certNameTv.setText(cerObj.getName());
        // The type id is stored on the text view's tag so it can be read back from the row view.
        holder.certNameTv.setTag(cerObj.getId());
        return convertView;
    }

    class CertHolder{
        public TextView certNameTv;
    }
}
