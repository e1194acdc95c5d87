/*
 * A bottom sheet offering up to three actions, each shown only when its input was set: save a
 * bitmap, open the text of a decoded QR code, and save a video through the host activity. The
 * factories fill fields through setters, and onViewCreated hides each row whose input is null or
 * empty. Saving a picture first asks for storage permission, then reports success or failure
 * through ICallBack. QR text that is an http or https URL goes through the router and interceptor;
 * anything else shows a confirm dialog. Any click sets mHideDialog, so onStart keeps the dialog
 * hidden if the fragment starts again.
 */
package com.quarinex.kwmodelvideoandimage.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.zxing.Result;
import com.quarinex.component.base.KidBaseActivity;
import com.quarinex.component.dialog.ConfirmDialog;
import com.quarinex.component.dialog.KidDialogFragment;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.component.router.EnterH5Model;
import com.quarinex.component.util.KWReportClient;
import com.quarinex.component.util.permissionreq.PermissionReq;
import com.quarinex.component.util.permissionreq.PermissionResult;
import com.quarinex.component.util.permissionreq.Permissions;
import com.quarinex.kwmodelvideoandimage.R;
import com.quarinex.kwmodelvideoandimage.activity.AnimationImageActivity;
import com.quarinex.kwmodelvideoandimage.util.KWVideoAndImageUtil;

/**
 * 1.保存图片 2.识别图片中二维码 3.保存视频
 */
public class SavePicDialog extends KidDialogFragment implements View.OnClickListener {

    /**
     * These three inputs live only in fields, not in fragment arguments; a null or empty value
     * hides the matching row.
     */
    private Bitmap bitmap;// 需要保存的图片
    private Result result;// 二维码识别结果
    private String videoUrl;// 需要保存的视频
    /**
     * Set in onAttach and used only for saving a video.
     */
    AnimationImageActivity activity;
    /**
     * 如果点击了其中一种操作之后需要隐藏当前页面
     */
    private boolean mHideDialog;
    private ICallBack cb;

    public SavePicDialog() {

    }

    /**
     * The result may be null, which hides the QR row and leaves only the photo and cancel rows.
     */
    public static SavePicDialog getInstance(Bitmap bitmapIn, Result resultIn) {
        SavePicDialog dialog = new SavePicDialog();
        dialog.setBitmap(bitmapIn);
        dialog.setResult(resultIn);
        return dialog;
    }

    public static SavePicDialog getInstance(String videoUrl) {
        SavePicDialog dialog = new SavePicDialog();
        dialog.setVideoUrl(videoUrl);
        return dialog;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is not an AnimationImageActivity, so only
        // that activity can show this dialog.
        activity = (AnimationImageActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int style = STYLE_NO_FRAME;
        // With no frame and a bottom theme, the layout itself draws the sheet.
        setStyle(style, R.style.Theme_Dialog_Bottom);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Once an action has been clicked, a later restart of the fragment hides the dialog
        // instead of showing it again.
        if (mHideDialog && getDialog() != null) {
            getDialog().hide();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with no parent, so the root's layout params are dropped; the
        // minimum width then stretches the sheet to the full screen width.
        View view = inflater.inflate(R.layout.media_fragment_show_op, null, false);
        view.setMinimumWidth(view.getResources().getDisplayMetrics().widthPixels);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tvQr = (TextView) view.findViewById(R.id.tv_qr);
        View qrLine = view.findViewById(R.id.qr_line);
        TextView tvPhoto = (TextView) view.findViewById(R.id.tv_photo);
        View photoLine = view.findViewById(R.id.photo_line);
        TextView tvVideo = (TextView) view.findViewById(R.id.tv_video);
        View videoLine = view.findViewById(R.id.video_line);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        // Each row is hidden together with its divider. For example, getInstance(videoUrl) leaves
        // bitmap and result null, so only "save video" and "cancel" stay visible.
        if (result == null) {
            qrLine.setVisibility(View.GONE);
            tvQr.setVisibility(View.GONE);
        }

        if (bitmap == null) {
            tvPhoto.setVisibility(View.GONE);
            photoLine.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(videoUrl)) {
            tvVideo.setVisibility(View.GONE);
            videoLine.setVisibility(View.GONE);
        }

        tvVideo.setText("保存视频");
        tvPhoto.setText("保存图片");
        tvQr.setText("识别图中的二维码");
        tvCancel.setText("取消");
        tvVideo.setOnClickListener(this);
        tvPhoto.setOnClickListener(this);
        tvQr.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Places the window at the bottom edge and lets a tap outside dismiss it.
        if (dialog.getWindow() != null) {
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.gravity = Gravity.BOTTOM;
            dialog.onWindowAttributesChanged(lp);
            dialog.setCanceledOnTouchOutside(true);
        }
        return dialog;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_photo) {
            if (getActivity() != null) {
                // Asks for the storage permission at index 1 of Permissions.STORAGE. If granted,
                // the picture is saved; if denied, the dialog closes and a toast explains why.
                // Nothing happens when the fragment has no activity.
                PermissionReq.with(getActivity()).permissions(Permissions.STORAGE[1])
                        .result(new PermissionResult() {
                            @Override
                            public void onGranted(String[] permissions, int[] grantResults) {
                                savePicure();
                            }

                            @Override
                            public void onDenied(String[] permissions, int[] grantResults) {
                                dismissAllowingStateLoss();
                                KWVideoAndImageUtil.ToastUtil.kwMakeToast(getContext(),R.string.base_permissions_content);
                            }
                        }).request();
            }

        } else if (id == R.id.tv_cancel) {
            dismissAllowingStateLoss();

        } else if (id == R.id.tv_qr) {
            // The sheet closes before the result is handled, so an invalid-result dialog appears
            // on its own.
            dismissAllowingStateLoss();
            if (result != null) {
                String text = result.getText();
                if (!TextUtils.isEmpty(text) && text.matches("^https?://.+")) {
                    openH5(getActivity(), text);
                } else {
                    showInvalidResult(R.string.qrcode_invalid);
                }
            }
            // The click is reported even when result is null or the text is rejected.
            KWReportClient.kwSetTrackParamAndReportClickMd("030101", "005", "", "",
                    "200128", "");
        } else if (id == R.id.tv_video) {
            // Saving is left to the host activity; without one, the dialog neither closes nor
            // saves.
            if (activity != null) {
                dismissAllowingStateLoss();
                activity.saveVideo(videoUrl);
            }
        }
        // This is set after every branch, cancel included.
        mHideDialog = true;
    }

    /**
     * First offers the raw URL to the router and stops if it handles it. Otherwise a
     * KidBaseActivity context lets the interceptor act first, and the "kwh5" route with the URL
     * bundle is used only if it does not intercept. Any other context goes straight to "kwh5".
     * Exceptions are printed and swallowed.
     */
    public void openH5(Context context, String h5Url) {
        EnterH5Model enterH5Model = new EnterH5Model();
        enterH5Model.setUrl(h5Url);
        try {
            if (KWInternal.getInstance().getRouter().kwOpenRouter(context, h5Url)) {
                return;
            } else if (context instanceof KidBaseActivity) {
                if (!KWInternal.getInstance().getInterceptor().intercept((KidBaseActivity) context, h5Url, null, null)) {
                    KWInternal.getInstance().getRouter().kwOpenRouter(context, "kwh5", enterH5Model.toBundle());
                }
            } else {
                KWInternal.getInstance().getRouter().kwOpenRouter(context, "kwh5", enterH5Model.toBundle());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void showInvalidResult(int strId) {
        // The only button is OK, and its listener does nothing, so tapping it just closes the
        // dialog.
        ConfirmDialog confirmDialog = ConfirmDialog.getInstance(strId, R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }, 0, null);
        confirmDialog.show(getFragmentManager(), null);
    }

    /**
     * 保存图片，保存结果通过ICallBack回调。
     */
    private void savePicure() {
        // The boolean from saveBitmapToSD picks the callback value. With no callback set, the
        // result goes unreported, and the dialog closes either way.
        if (KWVideoAndImageUtil.saveBitmapToSD(getActivity(), bitmap, true)) {
            if (cb != null) {
                cb.callBack(true);
            }
        } else {
            if (cb != null) {
                cb.callBack(false);
            }
        }
        dismissAllowingStateLoss();
    }

    /**
     * Returns this so it can be chained onto getInstance.
     */
    public SavePicDialog setCallBack(ICallBack callBack) {
        this.cb = callBack;
        return this;
    }

    @FunctionalInterface
    public interface ICallBack {
        /**
         * @param succ 是否保存成功
         */
        void callBack(Boolean succ);
    }

}
