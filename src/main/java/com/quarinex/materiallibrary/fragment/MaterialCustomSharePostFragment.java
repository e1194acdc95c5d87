/*
 * A full-screen dialog that runs a three-part save of one post through SaveMaterialPostViewModel
 * and shows the progress of each part: saving the mini code, saving the pictures or video, and
 * copying the link. The save is started in onCreate with the bean given to setBean, so setBean
 * must be called before the dialog is created. When the result list arrives, each of its three
 * entries updates its own row, and refreshState is set to LOADED only if all three succeeded,
 * otherwise to an error. The refreshState observer switches the main button between loading,
 * failure and open-WeChat looks, and the button's click action is then chosen by comparing its
 * caption text.
 */
package com.quarinex.materiallibrary.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.quarinex.component.dialog.KidDialogFragment;
import com.quarinex.materiallibrary.R;
import com.quarinex.materiallibrary.NetworkState;
import com.quarinex.materiallibrary.SavePostResult;
import com.quarinex.materiallibrary.model.ItemMaterialPostBean;
import com.quarinex.materiallibrary.share.KWShareKeyProvider;
import com.quarinex.materiallibrary.viewmodel.SaveMaterialPostViewModel;

import java.util.List;

public class MaterialCustomSharePostFragment extends KidDialogFragment {


    /**
     * Its selected state is true only while the open-WeChat caption is shown.
     */
    private View btnOpenWechat;
    private TextView tvSuccess;
    private ImageView ivClose;
    private TextView tvCopyLink;
    private TextView tvSavePicVideo;
    private TextView tvSaveMiniCode;
    private ImageView ivCopyLink;
    private ImageView ivSavePicVideo;
    private ImageView ivSaveMiniCode;
    private Animation animation;
    private SaveMaterialPostViewModel mSaveMaterialPostViewModel;
    /**
     * Passed to savePostOnDialog in onCreate and again on every retry.
     */
    private ItemMaterialPostBean bean;

    public void setBean(ItemMaterialPostBean bean){
        this.bean = bean;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(KidDialogFragment.STYLE_NORMAL, com.quarinex.kwmoduleshare.R.style.ShareTheme_Dialog_FullScreen);
        // Scoped to this fragment through ViewModelProvider(this).
        mSaveMaterialPostViewModel = new ViewModelProvider(this).get(SaveMaterialPostViewModel.class);
        mSaveMaterialPostViewModel.savePostOnDialog(bean);
        // The observers use the fragment as lifecycle owner, so values reach them only once it is
        // started, which is after onViewCreated has filled the view fields they touch.
        initObserver();
    }

    private void initObserver() {


        mSaveMaterialPostViewModel.dialogSavePostLiveData.observe(this, new Observer<List<SavePostResult>>() {

            @Override
            public void onChanged( List<SavePostResult> savePostResults) {
                // Results are read by fixed index: 0 is the mini code, 1 is the pictures or video,
                // 2 is the link. The list therefore needs at least three entries. All three rows
                // are updated before the flags are combined.
                boolean miniCodeResult = updateMiniCodeUI(savePostResults.get(0));
                boolean picVideoResult=savePicVideo(savePostResults.get(1));
                boolean copyResult = copyLink(savePostResults.get(2));
                // With results true, false, true the combined value is false, so a single failed
                // part sets an error with an empty message.
                mSaveMaterialPostViewModel.refreshState.setValue(copyResult&miniCodeResult &picVideoResult ? NetworkState.LOADED :  NetworkState.error(""));
            }
        });

        mSaveMaterialPostViewModel.refreshState.observe(this, new Observer<NetworkState>() {
            @Override
            public void onChanged( NetworkState networkState) {
                // While running, all three rows get in-progress texts and the loading icon, and
                // the main caption loses its drawable.
                if(networkState.status == NetworkState.Status.RUNNING){
                    btnOpenWechat.setSelected(false);

                    tvSuccess.setText(R.string.material_loading);
                    tvSuccess.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);

                    tvCopyLink.setText(R.string.material_copy_link_coping);
                    tvSaveMiniCode.setText(R.string.material_save_mini_code_saving);
                    tvSavePicVideo.setText(R.string.material_save_pic_video_saving);

                    ivCopyLink.setImageResource(R.drawable.material_dialog_loading);
                    ivSaveMiniCode.setImageResource(R.drawable.material_dialog_loading);
                    ivSavePicVideo.setImageResource(R.drawable.material_dialog_loading);
                }
                else if (networkState.status== NetworkState.Status.SUCCESS){
                    btnOpenWechat.setSelected(true);
                    tvSuccess.setText(R.string.material_open_wechat);
                    tvSuccess.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getActivity(), R.mipmap.mmz_icon_white_wechat),null,null,null);
                }else {
                    btnOpenWechat.setSelected(false);
                    tvSuccess.setText(R.string.material_result_fail);
                    tvSuccess.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                }


            }
        });
    }

    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dialog_share_material_post, container, false);
    }

    @Override
    public void onViewCreated( View view,  Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvSuccess = view.findViewById(R.id.tv_success);
        btnOpenWechat = view.findViewById(R.id.btn_open_wechat);
        // The action is chosen by the current caption. The loading caption ignores taps. The fail
        // caption reruns savePostOnDialog with the same bean. The open-WeChat caption closes the
        // dialog only if openWechat returns true. Any other caption does nothing.
        btnOpenWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.equals(tvSuccess.getText().toString(),getString(R.string.material_loading))){
                    return;
                }
                else if (TextUtils.equals(tvSuccess.getText().toString(),getString(R.string.material_result_fail))){
                    mSaveMaterialPostViewModel.savePostOnDialog(bean);
                }
                else if (TextUtils.equals(tvSuccess.getText().toString(),getString(R.string.material_open_wechat))){
                    boolean result = KWShareKeyProvider.openWechat(requireContext());
                   if(result){
                       dismissAllowingStateLoss();
                   }
                }

            }
        });

        ivClose = view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });


        tvCopyLink = view.findViewById(R.id.tv_copy_link);
        tvSavePicVideo = view.findViewById(R.id.tv_save_pic_video);
        tvSaveMiniCode = view.findViewById(R.id.tv_save_mini_code);

        ivCopyLink = view.findViewById(R.id.iv_copy_link);
        ivSavePicVideo = view.findViewById(R.id.iv_save_pic_video);
        ivSaveMiniCode = view.findViewById(R.id.iv_save_mini_code);

        // One Animation instance is shared by the three icons, and each icon stops its own spin
        // with clearAnimation when its result arrives.
        animation = AnimationUtils.loadAnimation(getActivity(), R.anim.material_rotate_loading);
        ivCopyLink.startAnimation(animation);
        ivSavePicVideo.startAnimation(animation);
        ivSaveMiniCode.startAnimation(animation);


    }

    /**
     * 结果  图片/视频 列表
     */
    private boolean savePicVideo(SavePostResult result) {
        // A null result returns false and leaves this row's icon spinning. An empty error string
        // falls back to the default failure text.
        if(result == null ){
            return false;
        }

        ivSavePicVideo.clearAnimation();

        if (result.success) {
            ivSavePicVideo.setImageResource(R.drawable.material_dialog_loading_success);
            tvSavePicVideo.setText(R.string.material_save_pic_video_success);
        } else {
            ivSavePicVideo.setImageResource(R.drawable.material_dialog_loading_fail);
            final String desc = TextUtils.isEmpty(result.error) ? getString(R.string.material_save_pic_video_fail) : result.error;
            tvSavePicVideo.setText(desc);

        }
        return result.success;
    }

    /**
     * 小程序码 结果
     */
    private boolean updateMiniCodeUI(SavePostResult result) {
        // Follows the same rules as the picture/video row: null returns false with the spinner
        // still running, and an empty error falls back to the default text.
        if(result == null ){
            return false;
        }

        ivSaveMiniCode.clearAnimation();

        if (result.success) {
            ivSaveMiniCode.setImageResource(R.drawable.material_dialog_loading_success);
            tvSaveMiniCode.setText(R.string.material_save_mini_code_success);
        } else {
            ivSaveMiniCode.setImageResource(R.drawable.material_dialog_loading_fail);
            final String desc = TextUtils.isEmpty(result.error) ? getString(R.string.material_save_mini_code_fail) : result.error;
            tvSaveMiniCode.setText(desc);
        }
        return result.success;
    }


    /**
     * 复制链接 结果
     */
    private boolean copyLink(SavePostResult result) {

        // A null result returns false and leaves the spinner running. On failure the row shows the
        // error, or the default text when the error is empty.
        if(result == null ){
            return false;
        }

        ivCopyLink.clearAnimation();

        if (result.success) {
            ivCopyLink.setImageResource(R.drawable.material_dialog_loading_success);
            tvCopyLink.setText(R.string.material_copy_link_success);

            ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
            String text = result.content;
            // The copied content is used as both the clip label and its plain text.
            ClipData clipData = ClipData.newPlainText(text, text);
            clipboardManager.setPrimaryClip(clipData);
            return true;
        } else {
            ivCopyLink.setImageResource(R.drawable.material_dialog_loading_fail);
            final String desc = TextUtils.isEmpty(result.error) ? getString(R.string.material_copy_link_fail) : result.error;
            tvCopyLink.setText(desc);
        }
        return result.success;
    }
}
