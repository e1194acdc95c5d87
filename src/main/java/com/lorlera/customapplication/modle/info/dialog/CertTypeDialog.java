/*
 * Bottom-anchored, full-width dialog for picking a certificate type to add. onViewCreated parses
 * the cached employee-info JSON, removes from the certificate-type list every type the employee
 * already holds and shows the rest through CertTypeAdapter. Tapping a row reports that type's id
 * and name to the CertSelListener and dismisses the dialog. Any failure while building the list is
 * only logged. The listener must be set before any row is tapped.
 */
package com.lorlera.customapplication.modle.info.dialog;

import android.app.Dialog;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.lorlera.customapplication.common.SharePreferenceUtil;
import com.lorlera.customapplication.modle.info.adapter.CertTypeAdapter;
import com.lorlera.customapplication.modle.info.listener.CertSelListener;
import com.lorlera.customapplication.modle.info.model.EmpInfoResponse;
import com.lorlera.outcomm.R;
import com.quarinex.framework.log.LogUtils;

import java.util.List;

public class CertTypeDialog extends DialogFragment implements AdapterView.OnItemClickListener{

    CertTypeAdapter certAdapter;
    /**
     * Kept from onViewCreated so onItemClick reads the same parsed response instead of parsing the
     * JSON again.
     */
    EmpInfoResponse empInfoResponse;
    ListView zzListView;
    CertSelListener certSelListener;

    public void setCertSelListener(CertSelListener certSelListener){
        this.certSelListener = certSelListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Theme_Dialog_Bottom);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Gravity is written to the window attributes and reapplied so the dialog sits at the
        // bottom; a touch outside cancels it.
        lp.gravity = Gravity.BOTTOM;
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.lorlera.customapplication.R.layout.cert_dialog, null, false);
        // Setting the minimum width to the display width makes the parentless view span the
        // screen.
        view.setMinimumWidth(getActivity().getResources().getDisplayMetrics().widthPixels);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            zzListView = (ListView) view.findViewById(com.lorlera.customapplication.R.id.zzListView);
            zzListView.setOnItemClickListener(this);
            // Parsed anew each time the view is created, so the list reflects what is cached in
            // shared preferences at that moment.
            empInfoResponse = JSON.parseObject(new SharePreferenceUtil(getContext().getApplicationContext()).getEmpInfo(), EmpInfoResponse.class);
            List<EmpInfoResponse.CertModel> certModelList = empInfoResponse.getData().getEmpInfo().getCredentialsRefs();
            List<EmpInfoResponse.CerObj> cerObjList = empInfoResponse.getData().getCersList();
            // drop the certificate types the employee already holds
            if (certModelList != null) {
                for (EmpInfoResponse.CertModel certModel : certModelList) {
                    // Each held certificate becomes a probe CerObj with only its type id; remove
                    // uses CerObj.equals and drops at most the first equal entry. For example,
                    // types A, B, C with one held certificate of type B leave A and C.
                    EmpInfoResponse.CerObj cerObj = new EmpInfoResponse.CerObj();
                    cerObj.setId(certModel.getTypeId());
                    cerObjList.remove(cerObj);
                }
            }
            // The adapter gets the filtered list, so row positions count only the types left after
            // removal.
            certAdapter = new CertTypeAdapter(cerObjList);
            zzListView.setAdapter(certAdapter);
        }catch (Throwable e){
            // A parse failure or a missing data, empInfo or type list lands here before
            // setAdapter, so the dialog opens with no rows.
            LogUtils.e(getClass().getName(),e);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        EmpInfoResponse.CerObj certObj = empInfoResponse.getData().getCersList().get(position);
        certSelListener.onSelCertType(certObj.getId(),certObj.getName());
        // dismissAllowingStateLoss closes the dialog even if the activity's state has already been
        // saved.
        dismissAllowingStateLoss();
    }
}
