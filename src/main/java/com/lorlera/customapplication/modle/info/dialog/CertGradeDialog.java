/*
 * Bottom-anchored, full-width dialog for picking a grade of one certificate type. The type id
 * arrives in the fragment arguments under cert_type_id and is read in onCreateDialog;
 * onViewCreated then parses the cached employee-info JSON, finds that type and shows its grades
 * through CertGradeAdapter. Tapping a grade reports its id and name to the CertSelListener and
 * dismisses the dialog. The listener must be set before any row is tapped.
 */
package com.lorlera.customapplication.modle.info.dialog;

import android.app.Dialog;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorlera.customapplication.common.SharePreferenceUtil;
import com.lorlera.customapplication.modle.info.adapter.CertGradeAdapter;
import com.lorlera.customapplication.modle.info.listener.CertSelListener;
import com.lorlera.customapplication.modle.info.model.EmpInfoResponse;
import com.lorlera.outcomm.R;

import java.util.List;

public class CertGradeDialog extends DialogFragment implements AdapterView.OnItemClickListener{

    CertGradeAdapter certGradeAdapter;
    ListView zzListView;
    CertSelListener certSelListener;

    public void setCertSelListener(CertSelListener certSelListener){
        this.certSelListener = certSelListener;
    }

    /**
     * Empty means no type was given; onViewCreated then sets no adapter and the list stays blank.
     */
    String certTypeId = "";
    EmpInfoResponse.CerObj selectedCertObj;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops the default dialog frame and applies the bottom dialog theme.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Theme_Dialog_Bottom);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // getArguments must be non-null, so the caller has to supply a Bundle even without an id;
        // onCreateDialog runs before the view is built, so the id is ready for onViewCreated.
        certTypeId = getArguments().getString("cert_type_id");
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Gravity is set on the window attributes and reapplied so the dialog sits at the bottom
        // edge.
        lp.gravity = Gravity.BOTTOM;
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.lorlera.customapplication.R.layout.cert_dialog, null, false);
        TextView titleTv = (TextView)view.findViewById(com.lorlera.customapplication.R.id.titleTv);
        titleTv.setText(com.lorlera.customapplication.R.string.certificate_grade);
        // Setting the minimum width to the display width makes the parentless view span the
        // screen.
        view.setMinimumWidth(getActivity().getResources().getDisplayMetrics().widthPixels);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        zzListView = (ListView)view.findViewById(com.lorlera.customapplication.R.id.zzListView);
        zzListView.setOnItemClickListener(this);

        if(!TextUtils.isEmpty(certTypeId)){
            EmpInfoResponse empInfoResponse = JSON.parseObject(new SharePreferenceUtil(getContext().getApplicationContext()).getEmpInfo(), EmpInfoResponse.class);
            // A probe object holding only the id is used for the lookup; indexOf compares with
            // CerObj.equals, so a match depends on how equals treats such an object.
            EmpInfoResponse.CerObj cerObj = new EmpInfoResponse.CerObj();
            cerObj.setId(certTypeId);
            List<EmpInfoResponse.CerObj> cerObjs = empInfoResponse.getData().getCersList();
            int selPos = cerObjs.indexOf(cerObj);
            // If the id is not found, no adapter is set and the list shows nothing.
            if(selPos != -1){
                selectedCertObj = cerObjs.get(selPos);
                certGradeAdapter = new CertGradeAdapter(selectedCertObj.getCredentialsGrades());
                zzListView.setAdapter(certGradeAdapter);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads from the same grade list handed to the adapter, so the tapped position lines up
        // with the row shown.
        EmpInfoResponse.CerGradeObj cerGradeObj = selectedCertObj.getCredentialsGrades().get(position);
        certSelListener.onSelCertGrade(cerGradeObj.getId(),cerGradeObj.getName());
        // dismissAllowingStateLoss closes the dialog even if the activity's state has already been
        // saved.
        dismissAllowingStateLoss();
    }
}
