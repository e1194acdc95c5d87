/*
 * Lists the certificates the employee holds, one row each with its type name and grade name. The
 * data is not passed in: refreshCertData reads the cached employee-info JSON from shared
 * preferences, parses it with fastjson, takes the credentials list and asks the ListView to
 * redraw. Until a refresh succeeds the list is null and no rows show.
 */
package com.lorlera.customapplication.modle.info.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorlera.customapplication.R;
import com.lorlera.customapplication.common.AppContextWrapper;
import com.lorlera.customapplication.common.SharePreferenceUtil;
import com.lorlera.customapplication.modle.info.model.EmpInfoResponse;
import com.quarinex.framework.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class CertManagerAdapter extends BaseAdapter {

    public List<EmpInfoResponse.CertModel> credentialsRefs;

    public void refreshCertData(){
        try {
            String empInfoStr = new SharePreferenceUtil(AppContextWrapper.getAppContextWrapper().getmAppContext()).getEmpInfo();
            EmpInfoResponse empInfoResponse = JSON.parseObject(empInfoStr,EmpInfoResponse.class);
            // A missing data or empInfo object throws here and is caught below, so
            // notifyDataSetChanged is skipped and the previous list stays in place.
            credentialsRefs = empInfoResponse.getData().getEmpInfo().getCredentialsRefs();
            notifyDataSetChanged();
        }catch (Throwable e){
            // Any failure is only logged, never rethrown, so callers cannot tell whether the
            // refresh worked.
            LogUtils.e(CertManagerAdapter.class.getName(),e);
        }
    }

    public List<EmpInfoResponse.CertModel> getCredentialsRefs(){
        // Before the first successful refresh callers get a fresh empty list, not null; adding to
        // that list does not change what the adapter shows.
        return credentialsRefs == null ? new ArrayList<EmpInfoResponse.CertModel>() : credentialsRefs;
    }

    @Override
    public int getCount() {
        return credentialsRefs == null ? 0 : credentialsRefs.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return credentialsRefs.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CertHolder holder = null;
        if(convertView == null){
            LayoutInflater mInflater = (LayoutInflater) AppContextWrapper.getAppContextWrapper().getmAppContext().getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);

            // Inflated with a null parent, so the inflater does not apply layout params from the
            // row's root.
            convertView = mInflater.inflate(R.layout.cert_manager_item, null);
            holder = new CertHolder();

            holder.certTypeTv = (TextView) convertView.findViewById(R.id.certTypeTv);
            holder.certGradeTv = (TextView) convertView.findViewById(R.id.certGradeTv);

            convertView.setTag(holder);
        }else{
            holder = (CertHolder) convertView.getTag();
        }

        // position is below getCount, so the list is non-null here.
        EmpInfoResponse.CertModel certModel = credentialsRefs.get(position);
        holder.certTypeTv.setText(certModel.getTypeName());
        holder.certGradeTv.setText(certModel.getGradeName());
        return convertView;
    }

    class CertHolder{
        public TextView certTypeTv;
        public TextView certGradeTv;
    }
}
