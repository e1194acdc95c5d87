/*
 * Edits one existing certificate, meaning its type, grade and pictures, then saves it to the
 * server and mirrors the change into the employee info cached in shared preferences. The
 * certificate arrives as a serializable intent extra; initData copies it into fields and fills a
 * four-column photo grid ending with an add-photo placeholder. Tapping the placeholder opens the
 * album. The picked image returns through onActivityResult and is uploaded, and onUpSuccess puts
 * the new download URL in front of the placeholder. Grades come from a dialog that needs the
 * current type id and answers through onSelCertGrade. A successful save posts an update event,
 * which the certificate list reloads on, and closes the screen.
 */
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
import com.lorlera.customapplication.eventbus.mine.CertUpdateSuccessEvent;
import com.lorlera.customapplication.modle.info.adapter.MyPhotoShowAdapter;
import com.lorlera.customapplication.modle.info.dialog.CertGradeDialog;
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
import com.quarinex.framework.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class CertUpdateActivity extends BaseActivity implements IPhotoItemClickListener, UpPicListener, View.OnClickListener, CertSelListener {

    private String TAG = "CertUpdateActivity";
    RecyclerView recyclerView_myphoto;
    MyPhotoShowAdapter myPhotoShowAdapter;
    RelativeLayout certGradeRL;

    TextView certTypeNameTv;
    TextView certGradeNameTv;

    ImageView gradeDownArrowIv;
    ImageView gradeRightArrowIv;
    ImageView typeDownArrowIv;
    ImageView typeRightArrowIv;
    /**
     * Serves both as the album request code and as the upload image type; onImageSelected only
     * handles results carrying this value.
     */
    private int REQUEST_CODE_CERT = 100;

    /**
     * The four selection fields are seeded from the passed certificate and replaced by the
     * selection callbacks. The save request and the cache update both read them.
     */
    String certTypeName;
    String certTypeId;
    String certGradeName;
    String certGradeId;
    InfoService mineService;


    /**
     * CertModel must be Serializable to go through putExtra; initData reads it back under the same
     * cert_model key.
     */
    public static void startActivity(Activity act, EmpInfoResponse.CertModel certModel) {
        Intent intent = new Intent(act, CertUpdateActivity.class);
        intent.putExtra("cert_model", certModel);
        act.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the add_cert_activity layout, with the update title set in initView.
        setContentView(R.layout.add_cert_activity);
        mineService = new InfoService();
        initView();
        initData();
    }

    void initView() {
        loadTitleBar(R.string.updateCert);
        setRightTv(R.string.save, this);
        recyclerView_myphoto = (RecyclerView) findViewById(R.id.recyclerView_myphoto);
        certGradeRL = (RelativeLayout) findViewById(R.id.certGradeRL);
        // Item spacing is 1.5 dp converted to pixels for the grid, and the GridLayoutManager puts
        // four photos per row.
        SpacesItemDecoration decoration = new SpacesItemDecoration(DisplayUtil.dip2px(AppContextWrapper.getAppContextWrapper().getmAppContext(), 1.5f));
        recyclerView_myphoto.addItemDecoration(decoration);
        GridLayoutManager mgr = new GridLayoutManager(this, 4);
        recyclerView_myphoto.setLayoutManager(mgr);
        myPhotoShowAdapter = new MyPhotoShowAdapter();
        recyclerView_myphoto.setAdapter(myPhotoShowAdapter);
        certTypeNameTv = (TextView) findViewById(R.id.certTypeNameTv);
        certGradeNameTv = (TextView) findViewById(R.id.certGradeNameTv);
        gradeDownArrowIv = (ImageView) findViewById(R.id.gradeDownArrowIv);
        gradeRightArrowIv = (ImageView) findViewById(R.id.gradeRightArrowIv);
        typeDownArrowIv = (ImageView) findViewById(R.id.typeDownArrowIv);
        typeRightArrowIv = (ImageView) findViewById(R.id.typeRightArrowIv);
        // Only the grade row is given a click listener here; the title bar's save text is wired
        // through setRightTv above.
        certGradeRL.setOnClickListener(this);
    }

    void initData() {
        List<String> urlList = new ArrayList<String>();
        try {
            // A missing extra makes certModel null and the next line throws. The catch only logs
            // it, leaving the fields empty and the grid holding just the placeholder.
            EmpInfoResponse.CertModel certModel = (EmpInfoResponse.CertModel) getIntent().getSerializableExtra("cert_model");
            certTypeNameTv.setText(certModel.getTypeName());
            certGradeNameTv.setText(certModel.getGradeName());
            certTypeId = certModel.getTypeId();
            certTypeName = certModel.getTypeName();
            certGradeId = certModel.getGradeId();
            certGradeName = certModel.getGradeName();
            // A non-empty name shows the right arrow, and an empty one shows the down arrow;
            // onSelCertType and onSelCertGrade apply the same rule.
            if (!TextUtils.isEmpty(certTypeName)) {
                typeDownArrowIv.setVisibility(View.GONE);
                typeRightArrowIv.setVisibility(View.VISIBLE);
            } else {
                typeDownArrowIv.setVisibility(View.VISIBLE);
                typeRightArrowIv.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(certGradeName)) {
                gradeDownArrowIv.setVisibility(View.GONE);
                gradeRightArrowIv.setVisibility(View.VISIBLE);
            } else {
                gradeDownArrowIv.setVisibility(View.VISIBLE);
                gradeRightArrowIv.setVisibility(View.GONE);
            }
            // A certificate without pictures returns null here, which is skipped, so the grid
            // still gets its placeholder.
            List<EmpInfoResponse.CertPicObj> certPicObjList = certModel.getCredentialsPics();
            if (certPicObjList != null) {
                for (EmpInfoResponse.CertPicObj certPicObj : certPicObjList) {
                    urlList.add(certPicObj.getPicUrl());
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e);
        }
        // The placeholder is added outside the try, so the grid has its add item even when reading
        // the extra failed. Two stored pictures give a list of three, with the placeholder at
        // index 2.
        urlList.add("drawable://" + R.drawable.addphoto);
        myPhotoShowAdapter.setUrlList(urlList, this);
    }

    @Override
    public void onItemClick(View view, int postion) {
        // Only the last item, the placeholder, reacts to a tap. Four pictures plus the placeholder
        // make 5 items, which is under 6, so the album opens; with five pictures the count is 6
        // and the limit toast appears instead.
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
        // The placeholder cannot be removed. Any other position is removed from the adapter's own
        // list, which is then handed back to redraw the grid.
        if (postion != myPhotoShowAdapter.getItemCount() - 1) {
            ConfirmDialog.getInstance(R.string.removeTip, R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    myPhotoShowAdapter.getUrlList().remove(postion);
                    myPhotoShowAdapter.setUrlList(myPhotoShowAdapter.getUrlList(), CertUpdateActivity.this);
                }
            }, R.string.cancel, null).show(getSupportFragmentManager(), null);
        }
    }

    private void uploadPic(Uri uri, int imageType) {
        // The dialog shown here is hidden by onUpSuccess or onUpFail, which this activity receives
        // as the UpPicListener.
        showLoadingDialog();
        UploadPicService.uploadPic(uri, imageType, "", this);
    }

    private void showAvatarPop(int imageType) {
        AlbumActivity.startAlbumActivity(CertUpdateActivity.this, imageType, false);
    }

    /**
     * No messages are handled. The handler only posts Runnables to the looper of the thread that
     * created the activity, which is where the adapter refresh and toasts run.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };


    @Override
    public void onUpSuccess(UploadPicBean uploadPicBean, int imageType, String cmdUrl) {
        // The trailing placeholder is dropped, the new URL appended and the placeholder re-added
        // so it stays last; [a, b, add] becomes [a, b, new, add].
        myPhotoShowAdapter.getUrlList().remove(myPhotoShowAdapter.getUrlList().size() - 1);
        myPhotoShowAdapter.getUrlList().add(uploadPicBean.getContent().getDownloadUrl());
        myPhotoShowAdapter.getUrlList().add("drawable://" + R.drawable.addphoto);
        hideLoadingDialog();
        // The grid is redrawn through mHandler, so setUrlList runs from the handler's queue rather
        // than inside the upload callback.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                myPhotoShowAdapter.setUrlList(myPhotoShowAdapter.getUrlList(), CertUpdateActivity.this);
            }
        });

    }

    @Override
    public void onUpFail(Exception e) {
        hideLoadingDialog();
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
        switch (v.getId()) {
            case R.id.rightTv:
                updateOrAddCertInfo();
                break;
            case R.id.certGradeRL:
                // Passes the current type id; with an empty type id the dialog is not shown at
                // all.
                showCertGradeDialog(certTypeId);
                break;
        }
    }
    private void showCertGradeDialog(String certTypeId) {
        if (!TextUtils.isEmpty(certTypeId)) {
            CertGradeDialog certGradeDialog = new CertGradeDialog();
            Bundle bundle = new Bundle();
            bundle.putString("cert_type_id", certTypeId);
            // The type id travels in the fragment arguments under cert_type_id, and the chosen
            // grade comes back through setCertSelListener.
            certGradeDialog.setArguments(bundle);
            certGradeDialog.setCertSelListener(this);
            certGradeDialog.show(getSupportFragmentManager(), null);
        }
    }
    /**
     * Checks type, then grade, then pictures, and stops with a toast at the first one missing.
     */
    private void updateOrAddCertInfo() {
        if (TextUtils.isEmpty(certTypeId)) {
            Toast.makeText(this, R.string.cert_type_empty, Toast.LENGTH_SHORT).show();
            return;
        } else if (TextUtils.isEmpty(certGradeId)) {
            Toast.makeText(this, R.string.cert_grade_empty, Toast.LENGTH_SHORT).show();
            return;
        }

        final List<String> urlList = myPhotoShowAdapter.getUrlList() != null ? new ArrayList<String>(myPhotoShowAdapter.getUrlList()) : null;
        if (urlList != null && urlList.size() > 0) {
            // A placeholder at index 0 means no picture has been added, so [add] is rejected,
            // while [a, add] is trimmed to [a] below.
            if (urlList.get(0).startsWith("drawable")) {
                Toast.makeText(this, R.string.cert_image_empty, Toast.LENGTH_SHORT).show();
                return;
            } else {
                //去掉末尾的添加图片占位
                if (!urlList.get(urlList.size() - 1).startsWith("http")) {
                    // urlList is a copy, so the adapter's own list keeps the placeholder and a
                    // failed save leaves the grid with the add item.
                    urlList.remove(urlList.size() - 1);
                }
            }
        }


        // The request carries only ids and URLs; the names are used just for the local cache
        // update.
        CertRequest certRequest = new CertRequest();
        CertRequest.CertificateObj certificateObj = new CertRequest.CertificateObj();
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
                try {
                    if (baseResponse.getCode() == ReponseCode.SUCCESS_CODE) {
                        SharePreferenceUtil sharePreferenceUtil = new SharePreferenceUtil(getApplicationContext());
                        String empInfoStr = sharePreferenceUtil.getEmpInfo();
                        EmpInfoResponse empInfoResponse = JSON.parseObject(empInfoStr, EmpInfoResponse.class);
                        EmpInfoResponse.CertModel certModel = null;
                        // Finds the cached certificate by the current type id. If none matches,
                        // the cache is rewritten unchanged, yet the event is still posted and the
                        // screen still closes.
                        List<EmpInfoResponse.CertModel> certModels = empInfoResponse.getData().getEmpInfo().getCredentialsRefs();
                        for (EmpInfoResponse.CertModel certModelItem : certModels) {
                            if (TextUtils.equals(certModelItem.getTypeId(), certTypeId)) {
                                certModel = certModelItem;
                                break;
                            }
                        }
                        if (certModel != null) {
                            certModel.setTypeId(certTypeId);
                            certModel.setGradeId(certGradeId);
                            certModel.setGradeName(certGradeName);
                            certModel.setTypeName(certTypeName);
                            // Pictures are rebuilt from the trimmed copy, so the cache holds the
                            // same URLs sent to the server, without the placeholder.
                            List<EmpInfoResponse.CertPicObj> credentialsPics = new ArrayList<>();
                            if (urlList != null) {
                                for (String picUrl : urlList) {
                                    EmpInfoResponse.CertPicObj certPicObj = new EmpInfoResponse.CertPicObj();
                                    certPicObj.setPicUrl(picUrl);
                                    credentialsPics.add(certPicObj);
                                }

                            }
                            certModel.setCredentialsPics(credentialsPics);

                        }
                        sharePreferenceUtil.setEmpInfo(JSON.toJSONString(empInfoResponse));
                        // The event is posted after the cache write so the certificate list
                        // reloads the updated data.
                        Events.post(new CertUpdateSuccessEvent());
                        CertUpdateActivity.this.finish();
                    } else if (baseResponse.getCode() == ReponseCode.LOGIN_CODE) {
                        openLogin(-1);
                    } else {
                        Toast.makeText(CertUpdateActivity.this, baseResponse.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // A parse or null error in the cache update is shown as a network error, and
                    // the dialog is hidden twice.
                    onFail(new KidException(e));
                } finally {
                    hideLoadingDialog();
                }
            }

            @Override
            public void onFail(KidException ex) {
                hideLoadingDialog();
                Toast.makeText(CertUpdateActivity.this, R.string.networkerr, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onSelCertType(String id, String name) {
        certTypeId = id;
        certTypeName = name;
        certTypeNameTv.setText(certTypeName);
        if (!TextUtils.isEmpty(name)) {
            typeDownArrowIv.setVisibility(View.GONE);
            typeRightArrowIv.setVisibility(View.VISIBLE);
        } else {
            typeDownArrowIv.setVisibility(View.VISIBLE);
            typeRightArrowIv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSelCertGrade(String id, String name) {
        certGradeId = id;
        certGradeName = name;
        certGradeNameTv.setText(certGradeName);
        if (!TextUtils.isEmpty(name)) {
            gradeDownArrowIv.setVisibility(View.GONE);
            gradeRightArrowIv.setVisibility(View.VISIBLE);
        } else {
            gradeDownArrowIv.setVisibility(View.VISIBLE);
            gradeRightArrowIv.setVisibility(View.GONE);
        }
    }


    private void onImageSelected(Intent intent, int requestCode) {
        // Only album results for the certificate request code are handled; the path extra is
        // parsed to a Uri and uploaded.
        if (requestCode == REQUEST_CODE_CERT) {
            String path = intent.getStringExtra("path");
            uploadPic(Uri.parse(path), REQUEST_CODE_CERT);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick produces no upload and leaves the grid unchanged.
        if (resultCode == RESULT_OK) {
            onImageSelected(data, requestCode);
        }
    }
}
