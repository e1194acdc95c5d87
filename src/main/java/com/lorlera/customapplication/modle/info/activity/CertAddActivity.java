package com.lorlera.customapplication.modle.info.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lorlera.customapplication.R;
import com.lorlera.customapplication.base.BaseActivity;
import com.lorlera.customapplication.base.BaseResponse;
import com.lorlera.customapplication.base.ReponseCode;
import com.lorlera.customapplication.common.AppContextWrapper;
import com.lorlera.customapplication.common.SharePreferenceUtil;
import com.lorlera.customapplication.dialog.ConfirmDialog;
import com.lorlera.customapplication.eventbus.mine.CertAddSuccessEvent;
import com.lorlera.customapplication.modle.info.adapter.MyPhotoShowAdapter;
import com.lorlera.customapplication.modle.info.dialog.CertGradeDialog;
import com.lorlera.customapplication.modle.info.dialog.CertTypeDialog;
import com.lorlera.customapplication.modle.info.listener.CertSelListener;
import com.lorlera.customapplication.modle.info.listener.IPhotoItemClickListener;
import com.lorlera.customapplication.modle.info.model.CertRequest;
import com.lorlera.customapplication.modle.info.model.EmpInfoResponse;
import com.lorlera.customapplication.modle.info.service.InfoService;
import com.lorlera.customapplication.uppic.UpPicListener;
import com.lorlera.customapplication.uppic.UploadPicBean;
import com.lorlera.customapplication.uppic.UploadPicService;
import com.lorlera.customapplication.uppic.album.AlbumActivity;
import com.lorlera.customapplication.util.DisplayUtil;
import com.lorlera.customapplication.view.SpacesItemDecoration;
import com.quarinex.component.eventbus.Events;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;

import java.util.ArrayList;
import java.util.List;

public class CertAddActivity  extends BaseActivity
        implements IPhotoItemClickListener, UpPicListener,View.OnClickListener,CertSelListener {

    /**
     * Request code for the album result. It is also passed as the image type for the upload, and
     * it is the only value onImageSelected handles.
     */
    private int REQUEST_CODE_CERT = 100;

    RecyclerView recyclerView_myphoto;

    MyPhotoShowAdapter myPhotoShowAdapter;

    RelativeLayout certTypeRL;
    RelativeLayout certGradeRL;

    String certTypeId;
    String certTypeName;
    String certGradeId;
    String certGradeName;

    TextView certTypeNameTv;
    TextView certGradeNameTv;

    ImageView gradeDownArrowIv;
    ImageView gradeRightArrowIv;
    ImageView typeDownArrowIv;
    ImageView typeRightArrowIv;
    /**
     * Launches this screen from the given activity with no extras.
     */
    public static void startActivity(Activity context) {
        Intent intent = new Intent(context, CertAddActivity.class);
        context.startActivity(intent);
    }

    InfoService mineService;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.add_cert_activity);
        mineService=new InfoService();
        initView();
        initData();

    }

    void initView(){
        loadTitleBar(R.string.addCert);
        setRightTv(R.string.save,this);
        recyclerView_myphoto=(RecyclerView) findViewById(R.id.recyclerView_myphoto);
        certTypeRL=(RelativeLayout)findViewById(R.id.certTypeRL);
        certGradeRL=(RelativeLayout)findViewById(R.id.certGradeRL);
        // Converts a 1.5 dp gap between photo cells to pixels.
        SpacesItemDecoration decoration=new SpacesItemDecoration(DisplayUtil.dip2px(AppContextWrapper.getAppContextWrapper().getmAppContext(),1.5f));
        recyclerView_myphoto.addItemDecoration(decoration);
        // Lays out the photos four cells per row.
        GridLayoutManager mgr=new GridLayoutManager(this,4);
        recyclerView_myphoto.setLayoutManager(mgr);
        myPhotoShowAdapter=new MyPhotoShowAdapter();
        recyclerView_myphoto.setAdapter(myPhotoShowAdapter);
        certTypeRL.setOnClickListener(this);
        certGradeRL.setOnClickListener(this);
        certTypeNameTv=(TextView)findViewById(R.id.certTypeNameTv);
        certGradeNameTv=(TextView)findViewById(R.id.certGradeNameTv);

        gradeDownArrowIv=(ImageView)findViewById(R.id.gradeDownArrowIv);
        gradeRightArrowIv=(ImageView)findViewById(R.id.gradeRightArrowIv);
        typeDownArrowIv=(ImageView) findViewById(R.id.typeDownArrowIv);
        typeRightArrowIv=(ImageView) findViewById(R.id.typeRightArrowIv);


        // Both selectors start empty, so their down arrows show and their right arrows stay hidden
        // until a choice is made.
        gradeDownArrowIv.setVisibility(View.VISIBLE);
        typeDownArrowIv.setVisibility(View.VISIBLE);
        gradeRightArrowIv.setVisibility(View.GONE);
        typeRightArrowIv.setVisibility(View.GONE);

    }

    void initData(){
        List<String> strings=new ArrayList<>();

        // The list starts with just the add tile; each uploaded URL is inserted before it.
        strings.add("drawable://" + R.drawable.addphoto);
        myPhotoShowAdapter.setUrlList(strings, this);
    }

    @Override
    public void onItemClick(View view, final int postion) {
        // Only the last cell, the add tile, reacts to a tap. The count includes the tile, so with
        // 4 photos (count 5) the album opens and with 5 photos (count 6) the limit toast shows.
        // That caps a certificate at 5 photos.
        if (postion == myPhotoShowAdapter.getItemCount() - 1) {
            if (myPhotoShowAdapter.getItemCount() < 6) {
                showAvatarPop(REQUEST_CODE_CERT);
            } else {
                Toast.makeText(getApplicationContext(), R.string.maximagetip, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onItemLongClick(View view, final int postion) {
        // Any cell except the add tile can be removed after confirmation; removing from the
        // adapter's own list and setting it again refreshes the grid.
        if (postion != myPhotoShowAdapter.getItemCount() - 1) {
            ConfirmDialog.getInstance(R.string.removeTip,R.string.ok,new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    myPhotoShowAdapter.getUrlList().remove(postion);
                    myPhotoShowAdapter.setUrlList(myPhotoShowAdapter.getUrlList(), CertAddActivity.this);
                }
            },R.string.cancel,null).show(getSupportFragmentManager(),null);
        }
    }
    private void onImageSelected(Intent intent, int requestCode) {
        if(requestCode==REQUEST_CODE_CERT){
            // The album result carries the chosen file as a string under the path extra.
            String path = intent.getStringExtra("path");
            uploadPic(Uri.parse(path), REQUEST_CODE_CERT);
        }
    }

    private void uploadPic(Uri uri, int imageType) {
        // The loading dialog stays up until onUpSuccess or onUpFail hides it.
        showLoadingDialog();
        UploadPicService.uploadPic(uri, imageType, "", this);
    }

    private void showAvatarPop(int imageType) {
        AlbumActivity.startAlbumActivity(this, imageType, false);
    }

    @Override
    public void onUpSuccess(UploadPicBean uploadPicBean,int imageType,String cmdUrl) {
        // Replaces the trailing add tile with the new URL and then appends the tile again, so it
        // stays last; e.g. [tile] becomes [url, tile].
        myPhotoShowAdapter.getUrlList().remove(myPhotoShowAdapter.getUrlList().size()-1);
        myPhotoShowAdapter.getUrlList().add(uploadPicBean.getContent().getDownloadUrl());
        myPhotoShowAdapter.getUrlList().add("drawable://" + R.drawable.addphoto);
        hideLoadingDialog();
        // Posting through mHandler, which was created on the thread that built the activity, runs
        // the grid refresh on that thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                myPhotoShowAdapter.setUrlList(myPhotoShowAdapter.getUrlList(),CertAddActivity.this);
            }
        });
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    @Override
    public void onUpFail(Exception e) {
        hideLoadingDialog();
        // The failure toast goes through the same handler as the success refresh.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), R.string.upfail, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onUpProgress(int progress) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rightTv:{
                updateOrAddCertInfo();
            }break;
            case R.id.certTypeRL:{
                showCertTypeDialog();
            }break;
            case R.id.certGradeRL:{
                // Opening the grade list needs the current type id; showCertGradeDialog ignores
                // the tap while no type is chosen.
                showCertGradeDialog(certTypeId);
            }
        }
    }
    private void showCertTypeDialog(){
        CertTypeDialog certDialog=new CertTypeDialog();
        certDialog.setCertSelListener(this);
        certDialog.show(getSupportFragmentManager(),null);
    }
    private void showCertGradeDialog(String certTypeId){
        if(!TextUtils.isEmpty(certTypeId)) {
            CertGradeDialog certGradeDialog = new CertGradeDialog();
            Bundle bundle = new Bundle();
            // The grade dialog receives the chosen type under the cert_type_id key.
            bundle.putString("cert_type_id", certTypeId);
            certGradeDialog.setArguments(bundle);
            certGradeDialog.setCertSelListener(this);
            certGradeDialog.show(getSupportFragmentManager(), null);
        }
    }
    private void updateOrAddCertInfo() {
        // Rejects a save without a type, then a save without a grade, before it looks at the
        // photos.
        if(TextUtils.isEmpty(certTypeId)){
            Toast.makeText(this,R.string.cert_type_empty,Toast.LENGTH_SHORT).show();
        }else if(TextUtils.isEmpty(certGradeId)){
            Toast.makeText(this,R.string.cert_grade_empty,Toast.LENGTH_SHORT).show();
        }else {
            // Copies the adapter list so that stripping the tile here leaves the grid unchanged; a
            // null adapter list stays null and is sent as null picture URLs.
            final List<String> urlList=myPhotoShowAdapter.getUrlList()==null?null:new ArrayList<>(myPhotoShowAdapter.getUrlList());
            if(urlList!=null&&urlList.size()>0){
                // A first entry that is a drawable means only the add tile is present, so no photo
                // has been uploaded yet and nothing is sent.
                if(urlList.get(0).startsWith("drawable")){
                    Toast.makeText(this,R.string.cert_image_empty,Toast.LENGTH_SHORT).show();
                    return;
                }else{
                    // Drops the trailing placeholder before sending. This works on a copy, so
                    // the adapter's own list keeps its add tile.
                    if(!urlList.get(urlList.size()-1).startsWith("http")){
                        urlList.remove(urlList.size()-1);
                    }
                }
            }

            CertRequest certRequest=new CertRequest();
            CertRequest.CertificateObj certificateObj=new CertRequest.CertificateObj();
            certificateObj.setGradeId(certGradeId);
            certificateObj.setTypeId(certTypeId);
            certificateObj.setPicUrls(urlList);
            certRequest.setCertificate(certificateObj);
            mineService.updateOrAddCertInfo(certRequest, new SimpleCallback<BaseResponse>() {
                @Override
                public void onStart() {
                    showLoadingDialog();
                }

                @Override
                public void onSuccess(BaseResponse baseResponse) {
                    try{
                        if(baseResponse.getCode()== ReponseCode.SUCCESS_CODE){
                            // Parses the cached employee info JSON, appends the new certificate to
                            // its credentials list, and writes the whole object back as JSON.
                            EmpInfoResponse empInfoResponse=JSON.parseObject(new SharePreferenceUtil(getApplicationContext()).getEmpInfo(),EmpInfoResponse.class);
                            EmpInfoResponse.CertModel certModel=new EmpInfoResponse.CertModel();
                            // The cached entry uses the same ids the request sent, plus the
                            // display names and one picture object per sent URL.
                            certModel.setTypeId(certTypeId);
                            certModel.setGradeId(certGradeId);
                            certModel.setGradeName(certGradeName);
                            certModel.setTypeName(certTypeName);
                            List<EmpInfoResponse.CertPicObj> credentialsPics=new ArrayList<>();
                            if(urlList!=null) {
                                for (String picUrl : urlList) {
                                    EmpInfoResponse.CertPicObj certPicObj = new EmpInfoResponse.CertPicObj();
                                    certPicObj.setPicUrl(picUrl);
                                    credentialsPics.add(certPicObj);
                                }
                            }
                            certModel.setCredentialsPics(credentialsPics);
                            empInfoResponse.getData().getEmpInfo().getCredentialsRefs().add(certModel);
                            new SharePreferenceUtil(getApplicationContext()).setEmpInfo(JSON.toJSONString(empInfoResponse));
                            // Listeners receive the type name of the certificate that was added.
                            Events.post(new CertAddSuccessEvent(certTypeName));
                            finish();

                        }else if(baseResponse.getCode()== ReponseCode.LOGIN_CODE) {
                            // LOGIN_CODE sends the user to login; any other code shows the
                            // server's message and keeps the form open.
                            openLogin(-1);
                        }else{
                            Toast.makeText(CertAddActivity.this,baseResponse.getMsg(),Toast.LENGTH_SHORT).show();
                        }
                    }catch (Exception e){
                        // Errors while updating the cache are reported as a network failure; the
                        // finally block hides the dialog on every outcome.
                        onFail(new KidException(e));
                    }finally {
                        hideLoadingDialog();
                    }
                }

                @Override
                public void onFail(KidException ex) {
                    hideLoadingDialog();
                    Toast.makeText(CertAddActivity.this,R.string.networkerr,Toast.LENGTH_SHORT).show();


                }
            });

        }
    }

    /**
     * Keeps the type and swaps the arrow icons: a right arrow when a name is shown, a down arrow
     * when empty. The chosen grade is cleared when the type changes.
     */
    @Override
    public void onSelCertType(String certTypeId, String certTypeName) {
        if(!TextUtils.equals(this.certTypeId,certTypeId)){
            // Passing nulls empties the grade text and shows its down arrow again before the new
            // type is stored; picking the same type again keeps the grade.
            onSelCertGrade(null,null);
        }
        this.certTypeId=certTypeId;
        this.certTypeName=certTypeName;
        certTypeNameTv.setText(this.certTypeName);
        if(!TextUtils.isEmpty(certTypeName)){
            typeDownArrowIv.setVisibility(View.GONE);
            typeRightArrowIv.setVisibility(View.VISIBLE);
        }else{
            typeDownArrowIv.setVisibility(View.VISIBLE);
            typeRightArrowIv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSelCertGrade(String certGrade, String certGradeName) {

        // A null grade, as passed when the type changes, makes updateOrAddCertInfo reject the save
        // until a grade is picked again.
        this.certGradeId=certGrade;
        this.certGradeName=certGradeName;
        certGradeNameTv.setText(this.certGradeName);
        if(!TextUtils.isEmpty(certGradeName)){
            gradeDownArrowIv.setVisibility(View.GONE);
            gradeRightArrowIv.setVisibility(View.VISIBLE);
        }else{
            gradeDownArrowIv.setVisibility(View.VISIBLE);
            gradeRightArrowIv.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored; only RESULT_OK results reach onImageSelected, which also
        // checks the request code.
        if (resultCode == RESULT_OK) {
            onImageSelected(data, requestCode);
        }
    }


}
