/*
 * Shows and edits the user's own profile page: avatar, WeChat QR image, nickname, consultation
 * time, profile text, phone, email, certificates, photos and labels. On creation it asks
 * InfoService for the profile and renders the reply. Taps open editor screens or the album picker.
 * Photo and label edits come back through onActivityResult, while the other editors report back
 * through events on the bus this activity registers with. A picked avatar or QR image goes first
 * to UploadPicService, which calls back into this activity, and then its download URL is saved
 * through InfoService. The uudateInfoRequest field is the shared local record of the current head
 * picture, WeChat picture, profile and comma-joined photo URLs.
 */
package com.lorlera.customapplication.modle.info.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lorlera.customapplication.R;
import com.lorlera.customapplication.base.BaseActivity;
import com.lorlera.customapplication.base.BaseResponse;
import com.lorlera.customapplication.base.ReponseCode;
import com.lorlera.customapplication.common.SharePreferenceUtil;
import com.lorlera.customapplication.eventbus.mine.CertAddSuccessEvent;
import com.lorlera.customapplication.eventbus.mine.CertDeleteSuccessEvent;
import com.lorlera.customapplication.eventbus.mine.ConsultatimeTimeEvent;
import com.lorlera.customapplication.eventbus.mine.EmailEvent;
import com.lorlera.customapplication.eventbus.mine.HeadUploadSuccessEvent;
import com.lorlera.customapplication.eventbus.mine.NickEvent;
import com.lorlera.customapplication.eventbus.mine.PhoneEvent;
import com.lorlera.customapplication.eventbus.mine.ProfileEvent;
import com.lorlera.customapplication.modle.info.bean.PicObj;
import com.lorlera.customapplication.modle.info.model.EmpInfoResponse;
import com.lorlera.customapplication.modle.info.model.LableResponse;
import com.lorlera.customapplication.modle.info.model.UpdateInfoRequest;
import com.lorlera.customapplication.modle.info.service.InfoService;
import com.lorlera.customapplication.report.api.ReportClient;
import com.lorlera.customapplication.uppic.UpPicListener;
import com.lorlera.customapplication.uppic.UploadPicBean;
import com.lorlera.customapplication.uppic.UploadPicService;
import com.lorlera.customapplication.uppic.album.AlbumActivity;
import com.lorlera.customapplication.util.ImageLoaderUtil;
import com.quarinex.component.eventbus.Events;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.framework.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements UpPicListener so UploadPicService reports upload results here; the imageType given to
 * uploadPic comes back in onUpSuccess and decides whether the avatar or the WeChat picture is
 * saved.
 */
public class InfoActivity extends BaseActivity implements View.OnClickListener, UpPicListener{

    RelativeLayout nickRL;
    RelativeLayout consult_rl;
    RelativeLayout personProfileRL;
    RelativeLayout certificate_rl;
    RelativeLayout wxBarRL;
    RelativeLayout lableRL;
    RelativeLayout phoneRL;
    RelativeLayout emailRL;

    ImageView iv_avatar;
    ImageView wxBarIv;
    ImageView certAddIv;
    ImageView certArrowIv;
    ImageView iv_photo_1;
    ImageView iv_photo_2;
    ImageView iv_photo_3;

    TextView isummaryTv;
    TextView tv_wx;
    TextView tv_name;
    TextView minePhotoTv;
    TextView certTv;
    TextView consultTv;
    TextView lableNumTv;
    TextView phoneTv;
    TextView emailTv;


    LinearLayout iphotoLL;
    LinearLayout certificate_LL;

    /**
     * REQUEST_HEAD_LOGO and REQUEST_WEIXIN_BAR serve as both album request codes and upload image
     * types. onActivityResult treats any OK result whose code is not 0 or 1 as an image pick, so
     * these two must stay distinct from those two.
     */
    private int REQUEST_CODE_IPHOTO = 0;
    private int REQUEST_CODE_LABLE = 1;
    private int REQUEST_HEAD_LOGO = 3;
    private int REQUEST_WEIXIN_BAR = 4;
    /**
     * Local Uri of the last picked image, parsed from the album's "path" extra; the server URL is
     * kept separately in uudateInfoRequest.
     */
    private Uri mAvatarUri;
    private Uri mWeiXinUri;

    /**
     * Read by onBackPressed: when true, the caller gets RESULT_OK; otherwise the activity finishes
     * with the default result. It starts false.
     */
    Boolean successed = false;

    /**
     * Created in initData before the profile query, because the query callback, onActivityResult,
     * the upload callbacks and onClick all read or write it.
     */
    UpdateInfoRequest uudateInfoRequest;
    /**
     * Stays null until the profile reply or the label screen supplies one. It is sent to
     * LabelSelActivity as a Serializable extra, so it may be null there.
     */
    ArrayList<LableResponse.LableObj> lableList;
    InfoService mineService;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine);
        // Must exist before initData, because queryEmpInfo calls into it straight away.
        mineService = new InfoService();
        // Registration lets the onEventMainThread handlers below receive editor results; onDestroy
        // undoes it.
        Events.register(this);
        initView();
        initData();
    }

    private void initView() {
        // The title bar and the loading view are set up before any query, because the query
        // callbacks toggle the loading view.
        loadTitleBar(R.string.myinfo);
        initLoadView(R.id.loading_view);
        consult_rl = (RelativeLayout) findViewById(R.id.consult_rl);
        personProfileRL = (RelativeLayout) findViewById(R.id.personProfileRL);
        certificate_rl = (RelativeLayout) findViewById(R.id.certificate_rl);
        certificate_LL = (LinearLayout) findViewById(R.id.certificate_LL);
        tv_wx = (TextView) findViewById(R.id.tv_wx);
        minePhotoTv = (TextView) findViewById(R.id.minePhotoTv);
        tv_name = (TextView) findViewById(R.id.tv_name);
        isummaryTv = (TextView) findViewById(R.id.isummaryTv);
        iv_avatar = (ImageView) findViewById(R.id.iv_avatar);
        iv_photo_1 = (ImageView) findViewById(R.id.iv_photo_1);
        iv_photo_2 = (ImageView) findViewById(R.id.iv_photo_2);
        iv_photo_3 = (ImageView) findViewById(R.id.iv_photo_3);
        iphotoLL = (LinearLayout) findViewById(R.id.iphotoLL);
        wxBarRL = (RelativeLayout) findViewById(R.id.wxBarRL);
        lableRL = (RelativeLayout) findViewById(R.id.lableRL);
        nickRL = (RelativeLayout) findViewById(R.id.nickRL);
        certTv = (TextView) findViewById(R.id.certTv);
        consultTv = (TextView) findViewById(R.id.consultTv);
        wxBarIv = (ImageView) findViewById(R.id.wxBarIv);
        certArrowIv = (ImageView) findViewById(R.id.certArrowIv);
        certAddIv = (ImageView) findViewById(R.id.certAddIv);
        lableRL = (RelativeLayout) findViewById(R.id.lableRL);
        lableNumTv = (TextView) findViewById(R.id.lableNumTv);
        phoneRL = (RelativeLayout) findViewById(R.id.phoneRL);
        emailRL = (RelativeLayout) findViewById(R.id.emailRL);
        phoneTv = (TextView) findViewById(R.id.phoneTv);
        emailTv = (TextView) findViewById(R.id.emailTv);

        // Every tappable row goes through onClick, which tells them apart by view id.
        nickRL.setOnClickListener(this);
        tv_wx.setOnClickListener(this);
        iv_avatar.setOnClickListener(this);
        minePhotoTv.setOnClickListener(this);
        iphotoLL.setOnClickListener(this);
        wxBarRL.setOnClickListener(this);
        certificate_rl.setOnClickListener(this);
        consult_rl.setOnClickListener(this);
        personProfileRL.setOnClickListener(this);
        lableRL.setOnClickListener(this);
        phoneRL.setOnClickListener(this);
        emailRL.setOnClickListener(this);
    }

    private void initData() {
        // Needs to be created before queryEmpInfo, since the success path stores URLs and profile
        // text into it.
        uudateInfoRequest = new UpdateInfoRequest();
        queryEmpInfo();
    }

    /**
     * The image type is passed on as the album request code, so the pick returns to
     * onActivityResult under that code. The WeChat picture passes false as the last argument and
     * the avatar passes true; any other type opens nothing.
     */
    private void showAvatarPop(int imageType) {
        if(imageType == REQUEST_WEIXIN_BAR){
            AlbumActivity.startAlbumActivity(this, imageType, false);
        }else if(imageType == REQUEST_HEAD_LOGO){
            AlbumActivity.startAlbumActivity(this,imageType,true);
        }
    }

    @Override
    public void onClick(View view) {
        // Two views lead to each of the two main actions: iphotoLL and minePhotoTv both open the
        // photo screen, and wxBarRL and tv_wx both pick a WeChat image.
        int i = view.getId();
        if (i == R.id.wxBarRL) {
            showAvatarPop(REQUEST_WEIXIN_BAR);

        } else if (i == R.id.iphotoLL) {
            // Hands over the current comma-joined photo URL string; the edited string returns
            // under REQUEST_CODE_IPHOTO.
            Intent intent = new Intent(InfoActivity.this, MyPhotoShowActivity.class);
            intent.putExtra("iphoto_url",uudateInfoRequest.getDownloadurl());
            startActivityForResult(intent, REQUEST_CODE_IPHOTO);
            ReportClient.reportEvent("20001");

        } else if (i == R.id.lableRL) {
            ReportClient.reportEvent("20003");
            Intent intent = new Intent(InfoActivity.this, LabelSelActivity.class);
            // Passes the current list, which may be null, and expects the edited list back under
            // REQUEST_CODE_LABLE.
            intent.putExtra("lable_list",lableList);
            startActivityForResult(intent, REQUEST_CODE_LABLE);

        } else if (i == R.id.iv_avatar) {
            showAvatarPop(REQUEST_HEAD_LOGO);

        } else if (i == R.id.personProfileRL) {
            // Each editor gets the text now on screen. The new value returns as an event handled
            // further down, not through onActivityResult.
            EditProfileActivity.startActivity(InfoActivity.this, isummaryTv.getText().toString());

        } else if (i == R.id.certificate_rl) {
            CertManagerActivity.startActivity(InfoActivity.this);

        } else if (i == R.id.nickRL) {
            EditNickActivity.startActivity(InfoActivity.this, tv_name.getText().toString());

        } else if (i == R.id.consult_rl) {
            EditConsultationTimeActivity.startActivity(InfoActivity.this, consultTv.getText().toString());

        } else if (i == R.id.phoneRL) {
            EditPhoneActivity.startActivity(InfoActivity.this, phoneTv.getText().toString());

        } else if (i == R.id.emailRL) {
            EditEmailActivity.startActivity(InfoActivity.this, emailTv.getText().toString());

        } else if (i == R.id.tv_wx) {
            showAvatarPop(REQUEST_WEIXIN_BAR);

        } else if (i == R.id.minePhotoTv) {
            Intent intent = new Intent(InfoActivity.this, MyPhotoShowActivity.class);
            intent.putExtra("iphoto_url",uudateInfoRequest.getDownloadurl());
            startActivityForResult(intent, REQUEST_CODE_IPHOTO);
            ReportClient.reportEvent("20001");

        }
    }

    /**
     * 图片选择后回调，加载生成UploadPicBean
     */
    private void onImageSelected(Intent data, int requestCode) {

        // The album returns the local image path as a string extra, and it is parsed into a Uri
        // for the uploader.
        String path = data.getStringExtra("path");                          //这里是拿到本地图片
        if(requestCode ==REQUEST_HEAD_LOGO){
            mAvatarUri = Uri.parse(path);
            uploadPic(mAvatarUri, REQUEST_HEAD_LOGO, "");
        }else if(requestCode == REQUEST_WEIXIN_BAR){
            mWeiXinUri = Uri.parse(path);
            // Swaps the "add" text for the QR row before uploading, so the picture area is visible
            // while the upload runs.
            tv_wx.setVisibility(View.GONE);
            wxBarRL.setVisibility(View.VISIBLE);
            uploadPic(mWeiXinUri,REQUEST_WEIXIN_BAR,"");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so data is only read when the result is OK.
        if (resultCode == Activity.RESULT_OK) {
            if (REQUEST_CODE_IPHOTO == requestCode) {
                String iphotostr = data.getStringExtra("iphoto_url");
                uudateInfoRequest.setDownloadurl(iphotostr);
                // A null result becomes "", so showMyPhoto hides every thumbnail and shows the
                // prompt text.
                showMyPhoto(iphotostr == null ? "" : iphotostr);

            } else if (REQUEST_CODE_LABLE == requestCode) {
                // Replaces the whole list with the one returned by the label screen, then
                // refreshes the count.
                lableList = (ArrayList<LableResponse.LableObj>) data.getSerializableExtra("lable_list");
                showMyLable();
            }else {
                // Any other code is treated as an album pick; onImageSelected only acts on codes 3
                // and 4.
                onImageSelected(data, requestCode);
            }
        }
    }

    /**
     * Shows the number of labels: for example, 3 labels show "3", and a null list clears the text.
     */
    private void showMyLable() {
        if (lableList == null) {
            lableNumTv.setText("");
        } else {
            lableNumTv.setText(lableList.size() + "");
        }
    }

    /**
     * Splits the comma-joined URLs and fills at most three thumbnails from the end of the list.
     * For "a,b,c,d", iv_photo_1 shows d, iv_photo_2 shows c and iv_photo_3 shows b, and a is not
     * shown. An empty or null string leaves only the minePhotoTv prompt visible.
     */
    private void showMyPhoto(String photoStr) {
        String[] photoArray = null;
        if (!TextUtils.isEmpty(photoStr)) {
            photoArray = photoStr.split(",");
        }
        // Resets every thumbnail to hidden and the prompt to visible, so a shorter list than
        // before leaves no stale images.
        minePhotoTv.setVisibility(View.GONE);
        iv_photo_1.setVisibility(View.GONE);
        iv_photo_2.setVisibility(View.GONE);
        iv_photo_3.setVisibility(View.GONE);
        minePhotoTv.setVisibility(View.VISIBLE);
        if (photoArray == null || photoArray.length == 0) {

        } else {
            if (photoArray.length > 0) {
                minePhotoTv.setVisibility(View.GONE);
                iv_photo_1.setVisibility(View.VISIBLE);
                ImageLoaderUtil.displayImage(photoArray[photoArray.length - 1], iv_photo_1);
            }else {
                minePhotoTv.setVisibility(View.VISIBLE);
            }
            // Each further thumbnail is only shown when the list is long enough; with two URLs,
            // iv_photo_3 stays hidden.
            if (photoArray.length > 1) {
                iv_photo_2.setVisibility(View.VISIBLE);
                ImageLoaderUtil.displayImage(photoArray[photoArray.length - 2], iv_photo_2);
            }
            if (photoArray.length > 2) {
                iv_photo_3.setVisibility(View.VISIBLE);
                ImageLoaderUtil.displayImage(photoArray[photoArray.length - 3], iv_photo_3);
            }
        }
    }


    /**
     * 查询用户信息
     */
    private void queryEmpInfo() {
        // The loading view is shown in onStart and hidden on both success and failure. A rendering
        // exception is caught and logged, so the view still hides afterwards.
        mineService.queryEmpInfo(new SimpleCallback<EmpInfoResponse>() {
            @Override
            public void onStart() {
                setLoadViewVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(EmpInfoResponse userInfoResponse) {
                try {
                    executeOueryEmpInfoSuccessResponse(userInfoResponse);
                } catch (Exception e) {
                    LogUtils.e("InfoActivity", e);
                }
                setLoadViewVisibility(View.GONE);
            }

            @Override
            public void onFail(KidException ex) {
                Toast.makeText(InfoActivity.this, R.string.networkerr, Toast.LENGTH_SHORT).show();
                setLoadViewVisibility(View.GONE);
            }
        });
    }

    /**
     * 查询用户信息成功时调
     */
    private void executeOueryEmpInfoSuccessResponse(EmpInfoResponse userInfoResponse) {
        // On a success code, the whole reply is cached as JSON in shared preferences before any
        // view is filled.
        if (userInfoResponse != null && userInfoResponse.getCode() == ReponseCode.SUCCESS_CODE) {
            new SharePreferenceUtil(getApplicationContext()).setEmpInfo(JSON.toJSONString(userInfoResponse));
            EmpInfoResponse.EmpInfosObj empInfoObj = userInfoResponse.getData().getEmpInfo();
            if (empInfoObj != null) {

                // Certificates and consultation time are rendered on every successful reply, even
                // when their values are empty.
                renderCerts(empInfoObj.getCredentialsRefs());
                consultTv.setText(empInfoObj.getConsultationTime());

                //展示用户头像
                if (!TextUtils.isEmpty(empInfoObj.getHeadPicUrl()) &&
                        empInfoObj.getHeadPicUrl().startsWith("http")) {
                    ImageLoaderUtil.displayImage(empInfoObj.getHeadPicUrl(), iv_avatar);
                    uudateInfoRequest.setHeadPic(empInfoObj.getHeadPicUrl());
                }
                //展示微信二维码
                if (!TextUtils.isEmpty(empInfoObj.getWxpicUrl()) &&
                        empInfoObj.getWxpicUrl().startsWith("http")) {
                    ImageLoaderUtil.displayImage(empInfoObj.getWxpicUrl(), wxBarIv);
                    uudateInfoRequest.setWxPic(empInfoObj.getWxpicUrl());
                    // An existing QR image swaps the "add" text for the image row, the same swap
                    // onImageSelected makes after a pick.
                    wxBarRL.setVisibility(View.VISIBLE);
                    tv_wx.setVisibility(View.GONE);
                }
                //展示简介
                if (!TextUtils.isEmpty(empInfoObj.getPersonalProfile())) {
                    uudateInfoRequest.setProfile(empInfoObj.getPersonalProfile());
                    isummaryTv.setText(empInfoObj.getPersonalProfile());
                }
                //展示昵称
                String nickName = empInfoObj.getNickName();
                if (!TextUtils.isEmpty(nickName)) {

                    tv_name.setText(nickName);
                }

                phoneTv.setText(empInfoObj.getMobile());
                emailTv.setText(empInfoObj.getEmail());

                List<PicObj> picObjList = empInfoObj.getEmpPics();
                //展示图片
                String dowanLoadUrlArray = "";
                if (picObjList != null) {
                    for (PicObj picObj : picObjList) {
                        // The test is on emptiness rather than position, so if the first URL is
                        // empty, the next one starts the string with no leading comma.
                        if (TextUtils.isEmpty(dowanLoadUrlArray)) {
                            dowanLoadUrlArray = picObj.getDownloadurl();
                        } else {
                            dowanLoadUrlArray = dowanLoadUrlArray + "," + picObj.getDownloadurl();
                        }
                    }
                    showMyPhoto(dowanLoadUrlArray);
                    // Stored through the synchronized setter. When the reply has no photo list,
                    // neither the thumbnails nor the stored URLs change.
                    setDownLoadUrl(dowanLoadUrlArray);
                }


                //展示标签
                List<LableResponse.LableObj> lableObjList = empInfoObj.getEmpLables();
                if (lableObjList != null) {
                    // Cast to ArrayList so the list can travel as a Serializable extra to
                    // LabelSelActivity.
                    lableList = (ArrayList<LableResponse.LableObj>) lableObjList;
                    showMyLable();
                }
            }
        } else if (userInfoResponse.getCode() == ReponseCode.LOGIN_CODE) {
            openLogin(-1);
        } else {
            Toast.makeText(InfoActivity.this, userInfoResponse.getMsg(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 上传图片
     *
     * @param uri
     * @param imageType
     * @param cmdUrl
     */
    private void uploadPic(Uri uri, int imageType, String cmdUrl) {
        // The dialog is hidden again in onUpFail, on a failed upload, or when the later save
        // request finishes.
        showLoadingDialog();
        UploadPicService.uploadPic(uri, imageType, cmdUrl, this);
    }


    @Override
    public void onUpSuccess(UploadPicBean uploadPicBean, int imageType, String cmdUrl) {
        // A failed or missing upload result only hides the dialog and shows no message.
        if (uploadPicBean == null || !uploadPicBean.isSuccess()) {
            hideLoadingDialog();
            return;
        }
        // For the avatar, the download URL is stored locally, saved with updateHeadPic, and shown
        // once the server accepts it. A HeadUploadSuccessEvent is then posted so other screens can
        // show the new URL.
        if(imageType==REQUEST_HEAD_LOGO){
        if(uploadPicBean!=null && uploadPicBean.isSuccess()){

            final String downLoadUrl = uploadPicBean.getContent().getDownloadUrl();
            uudateInfoRequest.setHeadPic(downLoadUrl);                      // 用于上传头像图片

            mineService.updateHeadPic(downLoadUrl, new SimpleCallback<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse baseResponse) {
                    super.onSuccess(baseResponse);
                    try {
                        if (baseResponse.getCode() == ReponseCode.SUCCESS_CODE) {
                            Toast.makeText(InfoActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                            ImageLoaderUtil.displayImage(downLoadUrl, iv_avatar);
                            Events.post(new HeadUploadSuccessEvent(downLoadUrl));

                        } else if (baseResponse.getCode() == (ReponseCode.LOGIN_CODE)) {
                            openLogin(-1);

                        } else {
                            Toast.makeText(InfoActivity.this, baseResponse.getMsg(), Toast.LENGTH_SHORT).show();
                        }

                    }catch (Exception e){
                        onFail(new KidException(e));
                        return;
                    }finally {
                        hideLoadingDialog();
                    }
                }

                @Override
                public void onFail(KidException ex) {
                    hideLoadingDialog();
                    Toast.makeText(InfoActivity.this, R.string.networkerr, Toast.LENGTH_SHORT).show();
                }
            });
         }

        }else if(imageType == REQUEST_WEIXIN_BAR){
            if(uploadPicBean!=null && uploadPicBean.isSuccess()) {
                final String downLoadUrl = uploadPicBean.getContent().getDownloadUrl();
                uudateInfoRequest.setWxPic(downLoadUrl);
                mineService.updateWxPic(downLoadUrl, new SimpleCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        super.onSuccess(baseResponse);
                        try {
                            if (baseResponse.getCode() == ReponseCode.SUCCESS_CODE) {

                                Toast.makeText(InfoActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                                ImageLoaderUtil.displayImage(downLoadUrl, wxBarIv);
                            } else if (baseResponse.getCode() == (ReponseCode.LOGIN_CODE)) {
                                openLogin(-1);
                            } else {
                                Toast.makeText(InfoActivity.this, baseResponse.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }catch (Exception e){
                            onFail(new KidException(e));
                            return;
                        }finally {
                            hideLoadingDialog();
                        }
                    }

                    @Override
                    public void onFail(KidException ex) {
                        hideLoadingDialog();
                        Toast.makeText(InfoActivity.this, R.string.networkerr, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    @Override
    public void onUpFail(Exception e) {
        hideLoadingDialog();
        // mHandler is built while the activity is constructed, so it is bound to that thread's
        // looper. Posting the toast to it keeps the toast on that thread whatever thread the
        // uploader calls from.
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), R.string.upfail,
                        Toast.LENGTH_LONG).show();
            }
        });

    }

    @Override
    public void onUpProgress(int progress) {
        // Progress is only logged; no progress appears on screen.
        LogUtils.i("infoactivity上传进度是" + progress);
    }

    /**
     * Synchronized on the activity instance around the write of the photo URL string.
     */
    private synchronized void setDownLoadUrl(String downLoadUrl) {
        uudateInfoRequest.setDownloadurl(downLoadUrl);
    }

    /**
     * Handles no messages and is only used to post Runnables.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };


    /**
     * 用户姓名
     *
     * @param event
     */
    public void onEventMainThread(NickEvent event) {
        // Updates only the displayed nickname; uudateInfoRequest is not changed.
        tv_name.setText(event.getNickName());
    }

    /**
     * 会诊时间
     *
     * @param event
     */
    public void onEventMainThread(ConsultatimeTimeEvent event) {
        // Replaces the displayed consultation time with the editor's value.
        consultTv.setText(event.getConsultationTime());
    }


    /**
     * 个人简介
     *
     * @param event
     */
    public void onEventMainThread(ProfileEvent event) {
        // Updates only the text view; the profile stored in uudateInfoRequest keeps its value from
        // the query.
        isummaryTv.setText(event.getProfile());
    }

    /**
     * 电话
     *
     * @param event
     */
    public void onEventMainThread(PhoneEvent event) {
        // Replaces the displayed phone number with the value from the event.
        phoneTv.setText(event.getPhoneNum());
    }

    /**
     * 邮箱
     *
     * @param event
     */
    public void onEventMainThread(EmailEvent event) {
        // Replaces the displayed email with the value from the event.
        emailTv.setText(event.getEmail());
    }

    /**
     * 增加证书成功
     *
     * @param certAddSuccessEvent
     */

    public void onEventMainThread(CertAddSuccessEvent certAddSuccessEvent) {
        // Appends the new type name with ";", the format renderCerts builds: for example, "A" plus
        // B becomes "A;B". It then shows the list row and hides the add icon.
        String certName = certTv.getText().toString();
        if (TextUtils.isEmpty(certName)) {
            certName = certAddSuccessEvent.getCertTypeName();
        } else {
            certName = certName + ";" + certAddSuccessEvent.getCertTypeName();
        }
        certTv.setText(certName);
        certTv.setVisibility(View.VISIBLE);
        certArrowIv.setVisibility(View.VISIBLE);
        certAddIv.setVisibility(View.GONE);
    }

    /**
     * 删除证书成功
     *
     * @param certDeleteSuccessEvent
     */
    public void onEventMainThread(CertDeleteSuccessEvent certDeleteSuccessEvent) {
        String certName = certTv.getText().toString();

        // Removes the name in three passes, trying "name;" first, then ";name", then the bare
        // name. From "A;B;C", deleting B gives "A;C" on the first pass, and deleting C gives "A;B"
        // on the second.
        certName = certName.replace(certDeleteSuccessEvent.getCertTypeName() + ";", "");
        certName = certName.replace(";" + certDeleteSuccessEvent.getCertTypeName(), "");
        certName = certName.replace(certDeleteSuccessEvent.getCertTypeName(), "");
        certTv.setText(certName);

        // Once no names remain, the add icon replaces the text and the arrow.
        if (TextUtils.isEmpty(certName)) {
            certTv.setVisibility(View.GONE);
            certArrowIv.setVisibility(View.GONE);
            certAddIv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Joins the certificate type names with ";", the same format the add and delete event handlers
     * edit. For example, types A and B give "A;B", and an empty or null list shows the add icon
     * instead.
     */
    private void renderCerts(List<EmpInfoResponse.CertModel> credentialsRefs) {

        // Cleared first, so a reply with no certificates leaves no old text behind.
        certTv.setText("");
        int i = 0;
        String certStr = "";

        if (credentialsRefs != null && credentialsRefs.size() > 0) {
            certTv.setVisibility(View.VISIBLE);
            certArrowIv.setVisibility(View.VISIBLE);
            certAddIv.setVisibility(View.GONE);

            for (EmpInfoResponse.CertModel certModel : credentialsRefs) {
                if (i == 0) {
                    certStr = certModel.getTypeName();
                } else {
                    certStr += ";" + certModel.getTypeName();
                }
                i++;
            }
            certTv.setText(certStr);
        } else {
            certTv.setVisibility(View.GONE);
            certArrowIv.setVisibility(View.GONE);
            certAddIv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so no events reach this activity after it is
        // destroyed.
        Events.unregister(this);
    }

    @Override
    public void onBackPressed() {
        // Both branches finish the activity; the only difference is whether RESULT_OK is set
        // first.
        if (successed) {
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            finish();
        }
    }
}
