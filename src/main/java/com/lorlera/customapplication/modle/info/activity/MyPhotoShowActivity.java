/*
 * Shows the user's photos in a four-column grid, uploads new ones and saves the list to the
 * server. The photo URLs arrive as one comma-separated "iphoto_url" extra and go to the adapter
 * with an "add photo" drawable appended. Every method that edits the list keeps that placeholder
 * as its last entry. Tapping the placeholder opens AlbumActivity, its result comes back through
 * onActivityResult, and UploadPicService reports the upload through the UpPicListener callbacks.
 * Saving strips the placeholder, sends the URLs, and returns them joined by commas under the same
 * "iphoto_url" key.
 */
package com.lorlera.customapplication.modle.info.activity;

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
import android.widget.Toast;

import com.lorlera.customapplication.R;
import com.lorlera.customapplication.base.BaseActivity;
import com.lorlera.customapplication.base.BaseResponse;
import com.lorlera.customapplication.base.ReponseCode;
import com.lorlera.customapplication.common.AppContextWrapper;
import com.lorlera.customapplication.dialog.ConfirmDialog;
import com.lorlera.customapplication.modle.info.adapter.MyPhotoShowAdapter;
import com.lorlera.customapplication.modle.info.listener.IPhotoItemClickListener;
import com.lorlera.customapplication.modle.info.service.InfoService;
import com.lorlera.customapplication.uppic.UpPicListener;
import com.lorlera.customapplication.uppic.UploadPicBean;
import com.lorlera.customapplication.uppic.UploadPicService;
import com.lorlera.customapplication.uppic.album.AlbumActivity;
import com.lorlera.customapplication.util.DisplayUtil;
import com.lorlera.customapplication.view.SpacesItemDecoration;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.framework.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class MyPhotoShowActivity extends BaseActivity implements IPhotoItemClickListener, UpPicListener,View.OnClickListener{
    RecyclerView recyclerView_myphoto;
    MyPhotoShowAdapter myPhotoShowAdapter;
    InfoService mineService;
    private int REQUEST_CODE_IPHOTO = 100;
    /**
     * Created with no Looper argument, this handler posts to the thread that built the activity,
     * so the adapter refresh and toasts in the upload callbacks run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_photo_show);
        mineService = new InfoService();
        initView();
        initData();


    }

    void initView() {
        loadTitleBar(R.string.info_photo);
        setRightTv(R.string.save,this);
        recyclerView_myphoto = (RecyclerView) findViewById(R.id.recyclerView_myphoto);
        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(DisplayUtil.dip2px(AppContextWrapper.getAppContextWrapper().getmAppContext(), 1.5f));
        recyclerView_myphoto.addItemDecoration(spacesItemDecoration);
        GridLayoutManager mgr = new GridLayoutManager(this, 4);
        recyclerView_myphoto.setLayoutManager(mgr);
        myPhotoShowAdapter = new MyPhotoShowAdapter();
        recyclerView_myphoto.setAdapter(myPhotoShowAdapter);

    }

    void initData() {
        List<String> urlList=new ArrayList<>();
        String iphotostr=getIntent().getStringExtra("iphoto_url");
        if(!TextUtils.isEmpty(iphotostr)){
            // Splitting "a,b" gives two URLs in their saved order, which matches how saveMyPhotos
            // joins them.
            String[] ipotos=iphotostr.split(",");
            if(ipotos!=null&&ipotos.length>0){
                for(String url:ipotos){
                    urlList.add(url);
                }
            }
        }
        // the last entry is always the "add photo" placeholder
        urlList.add("drawable://" + R.drawable.addphoto);
        myPhotoShowAdapter.setUrlList(urlList, this);
    }

    @Override
    public void onItemClick(View view, int postion) {


        // Only a tap on the last item, the placeholder, does anything. The item count includes the
        // placeholder, so with 4 photos the count is 5 and the album opens, but with 5 photos the
        // count is 6 and a toast is shown, capping the grid at 5 photos.
        if (postion == myPhotoShowAdapter.getItemCount() - 1) {
            if (myPhotoShowAdapter.getItemCount() < 6) {
                showAvatarPop(REQUEST_CODE_IPHOTO);
            } else {
                Toast.makeText(getApplicationContext(), R.string.maximagetip, Toast.LENGTH_LONG).show();
            }

        }
    }

    @Override
    public void onItemLongClick(View view, final int postion) {
        // The placeholder cannot be long-pressed away, so it stays last. Removing by the captured
        // position changes the adapter's list in place, then setUrlList is called again to redraw
        // it.
        if (postion != myPhotoShowAdapter.getItemCount() - 1) {
            ConfirmDialog.getInstance(R.string.removeTip,R.string.ok,new DialogInterface.OnClickListener(){

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    myPhotoShowAdapter.getUrlList().remove(postion);
                    myPhotoShowAdapter.setUrlList(myPhotoShowAdapter.getUrlList(), MyPhotoShowActivity.this);
                }
            },R.string.cancel,null).show(getSupportFragmentManager(), null);

        }

    }

    /**
     * The request code 100 is also passed on as the image type, so the upload callback receives
     * the same value.
     */
    private void uploadPic(Uri uri, int imageType) {
        showLoadingDialog();
        UploadPicService.uploadPic(uri, imageType, "",this);
    }

    private void showAvatarPop(int imageType) {
        AlbumActivity.startAlbumActivity(this,imageType,false);
    }

    @Override
    public void onUpSuccess(final UploadPicBean uploadPicBean, int imageType, String cmdUrl) {
        // The new URL takes the placeholder's slot and the placeholder is added back after it. For
        // example, [a, add] becomes [a, b, add].
        myPhotoShowAdapter.getUrlList().remove(myPhotoShowAdapter.getUrlList().size() - 1);
        myPhotoShowAdapter.getUrlList().add(uploadPicBean.getContent().getDownloadUrl());
        myPhotoShowAdapter.getUrlList().add("drawable://" + R.drawable.addphoto);
        hideLoadingDialog();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                myPhotoShowAdapter.setUrlList(myPhotoShowAdapter.getUrlList(), MyPhotoShowActivity.this);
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
        LogUtils.i("上传进度是2"+progress);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rightTv:
                try{
                    // work on a copy so the adapter keeps its placeholder if saving fails
                    List<String> urlList=new ArrayList<>(myPhotoShowAdapter.getUrlList());
                    urlList.remove(urlList.size()-1);
                    saveMyPhotos(urlList);


                }catch (Throwable e){
                    LogUtils.i("MyPhotoShowActivity",e);
                }
                break;
            default:
                break;
        }
    }

    private void saveMyPhotos(final List<String> urlList) {
        mineService.updatePics(urlList, new SimpleCallback<BaseResponse>() {

            @Override
            public void onStart() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                try {
                    if (baseResponse.getCode() == ReponseCode.SUCCESS_CODE) {
                        Intent intent = new Intent();
                        // The join skips the separator only while the string is still empty, so
                        // [a, b] becomes "a,b" and an empty list becomes "".
                        String urlStr="";
                        for(String ss:urlList){
                            if(TextUtils.isEmpty(urlStr)){
                                urlStr=ss;
                            }else {
                                urlStr=urlStr+","+ss;
                            }
                        }
                        intent.putExtra("iphoto_url", urlStr);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else if (baseResponse.getCode() == ReponseCode.LOGIN_CODE) {
                        openLogin(-1);
                    } else {
                        Toast.makeText(MyPhotoShowActivity.this, baseResponse.getMsg(), Toast.LENGTH_SHORT).show();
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
                Toast.makeText(MyPhotoShowActivity.this, R.string.networkerr, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns without RESULT_OK and is ignored, so a null data intent never
        // reaches onImageSelected.
        if (resultCode == RESULT_OK) {
            onImageSelected(data, requestCode);
        }
    }

    private void onImageSelected(Intent result, int requestCode) {
        // Only request code 100 is handled. The picked file arrives as the "path" string extra and
        // is parsed into a Uri for upload.
        if(requestCode==REQUEST_CODE_IPHOTO){
            String path=result.getStringExtra("path");
            uploadPic(Uri.parse(path),REQUEST_CODE_IPHOTO);
        }
    }
}
