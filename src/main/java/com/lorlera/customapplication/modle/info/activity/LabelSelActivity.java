/*
 * Lets the user choose labels and saves the choice to the server. The starting selection arrives
 * as the "lable_list" extra, and the full catalogue of labels is fetched through InfoService into
 * a second group of views. Tapping a label in the catalogue group adds it to listSel and to the
 * selected group, while tapping a selected label removes it from both. The right title-bar button
 * sends the chosen label ids, and on success the activity returns listSel under the same
 * "lable_list" key it was started with.
 */
package com.lorlera.customapplication.modle.info.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorlera.customapplication.R;
import com.lorlera.customapplication.base.BaseActivity;
import com.lorlera.customapplication.base.BaseResponse;
import com.lorlera.customapplication.base.ReponseCode;
import com.lorlera.customapplication.modle.info.model.LableResponse;
import com.lorlera.customapplication.modle.info.service.InfoService;
import com.lorlera.customapplication.view.CanNewLineViewGroup;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;

import java.util.ArrayList;
import java.util.List;

public class LabelSelActivity extends BaseActivity implements View.OnClickListener {
    List<LableResponse.LableObj> listUnSel;
    ArrayList<LableResponse.LableObj> listSel;
    InfoService mineService;
    LinearLayout selLL;
    LinearLayout unSelLL;
    CanNewLineViewGroup cnlvg_sel;
    CanNewLineViewGroup cnlvg_unsel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_label_sel);
        mineService = new InfoService();
        // initView must run before initData, because initData fills cnlvg_sel, which is only
        // created in initView.
        initView();
        initData();
    }

    private void initView() {
        initLoadView(R.id.loading_view);
        loadTitleBar(R.string.title_sel_lable);
        setRightTv(R.string.sure,this);
        selLL = (LinearLayout) findViewById(R.id.selLL);
        unSelLL = (LinearLayout) findViewById(R.id.unSelLL);

        cnlvg_sel=new CanNewLineViewGroup(this);
        cnlvg_sel.setItemOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView tv=(TextView)v;
                // The tag's string is used as the label identifier, so remove only finds the entry
                // if a LableObj built from that id compares equal to the stored one through
                // equals.
                LableResponse.LableObj tmpObj=new LableResponse.LableObj(tv.getTag().toString());
               listSel.remove(tmpObj);
                cnlvg_sel.remove(v);
            }
        });
        selLL.addView(cnlvg_sel);
        cnlvg_unsel=new CanNewLineViewGroup(this);
        cnlvg_unsel.setItemOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView tv=(TextView)v;
                LableResponse.LableObj tmpObj=new LableResponse.LableObj(tv.getTag().toString(),tv.getText().toString());
                // The contains check stops a label tapped twice from being added or drawn twice in
                // the selected group.
                if(!listSel.contains(tmpObj)){
                    listSel.add(tmpObj);
                    cnlvg_sel.addSelLable(tmpObj);
                }

            }
        });
        unSelLL.addView(cnlvg_unsel);
    }

    private void initData() {

        listSel = (ArrayList<LableResponse.LableObj>) getIntent().getSerializableExtra("lable_list");
        listUnSel = new ArrayList<>();
        if (listSel == null) listSel = new ArrayList<>();
        cnlvg_sel.fillDataFoSel(listSel);

        queryLabelInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rightTv:
                saveLables();
                break;
            default:
                break;
        }
    }

    private void queryLabelInfo() {
        mineService.qryLable(new SimpleCallback<LableResponse>() {

            @Override
            public void onStart() {
                setLoadViewVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(LableResponse measureResponse) {
                try {
                    if (measureResponse.getCode() == ReponseCode.SUCCESS_CODE) {
                        // A null label list from the server is turned into an empty one, so
                        // fillDataFoUnSel gets an empty group instead of null.
                        listUnSel = measureResponse.getData().getAllLable();
                        if(listUnSel==null) listUnSel=new ArrayList<>();
                        cnlvg_unsel.fillDataFoUnSel(listUnSel);
                    } else {
                        Toast.makeText(getApplicationContext(), measureResponse.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Any exception while reading the response is reported through the same
                    // network-error toast as a failed request.
                    onFail(new KidException(e));
                } finally {
                    setLoadViewVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(KidException e) {
                Toast.makeText(getApplicationContext(), R.string.networkerr, Toast.LENGTH_SHORT).show();
                setLoadViewVisibility(View.GONE);
            }
        });
    }

    private void saveLables() {
        // Only the ids are sent, one per selected label in listSel order, and an empty selection
        // still sends an empty list.
        List<String> labelList=new ArrayList<>();
        if(listSel!=null){
            for (LableResponse.LableObj obj:listSel){
                labelList.add(obj.getLabel_id());
            }
        }
        mineService.updateLables(labelList, new SimpleCallback<BaseResponse>() {

            @Override
            public void onStart() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                try {
                    if (baseResponse.getCode() == ReponseCode.SUCCESS_CODE) {
                        Intent intent = new Intent();
                        intent.putExtra("lable_list", listSel);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else if (baseResponse.getCode() == ReponseCode.LOGIN_CODE) {
                        // A LOGIN_CODE reply keeps the activity open and leads the user to sign in
                        // instead of returning a result.
                        openLogin(-1);
                    } else {
                        Toast.makeText(LabelSelActivity.this, baseResponse.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    onFail(new KidException(e));
                } finally {
                    hideLoadingDialog();
                }
            }

            @Override
            public void onFail(KidException e) {
                hideLoadingDialog();
                Toast.makeText(LabelSelActivity.this, R.string.networkerr, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
