/*
 * Shows a full-screen guide overlay as a dialog fragment. The dialog holds a single image, and
 * tapping it is forwarded to an optional listener. onCreateDialog sets bottom gravity and turns on
 * cancel-by-outside-touch and cancelable. onStart sizes the window to the current screen width and
 * height.
 */
package com.quarinex.kidim.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.quarinex.component.dialog.KidDialogFragment;
import com.quarinex.kidim.R;
import com.quarinex.kidim.util.DeviceUtil;

/**
 * @功能描述 自定义的遮罩引导层
 */
public class KWMaskLayerDialog extends KidDialogFragment {

    private ImageView ivGuide;
    /**
     * Stays 0 until onStart measures the screen. onCreateDialog runs before that, so the size that
     * takes effect is the one applied in onStart with setLayout.
     */
    private int dialogHeight = 0;//dialog高度

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME removes the dialog's frame, so the layout and the Mask_Dialog theme
        // control all of the appearance.
        setStyle(STYLE_NO_FRAME, R.style.Mask_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.kidim_dialog_mask_layer, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ivGuide = (ImageView) view.findViewById(R.id.iv_kidim_guide);
        ivGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional and can be set at any time, so it is checked when the
                // tap happens.
                if(maskLayerDialogClickListener != null){
                    maskLayerDialogClickListener.onClick();
                }
            }
        });
    }

    /**
     * 设置dialog的宽高为屏幕尺寸
     */
    @Override
    public void onStart() {
        super.onStart();
        // The screen size is read again on every start, so the overlay also refits after the user
        // returns to it.
        dialogHeight = DeviceUtil.getScreenHeight(getContext());
        Dialog dialog = getDialog();
        // getDialog() returns null when the fragment is not shown as a dialog, and resizing is
        // then skipped.
        if(null != dialog) {
            dialog.getWindow().setLayout(DeviceUtil.getScreenWidth(getContext()), dialogHeight);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();

        //设置尺寸
        params.width =  DeviceUtil.getScreenWidth(getContext());
        params.height = dialogHeight;

        //底部弹出
        params.gravity = Gravity.BOTTOM;


        // 点击外部取消
        dialog.setCanceledOnTouchOutside(true);
        // Applies at the fragment level, so the back key can close the overlay along with outside
        // touches.
        setCancelable(true);
        // Pushes the changed width, height and gravity to the window.
        dialog.onWindowAttributesChanged(params);

        return dialog;
    }

    public IKWMaskLayerDialogClickListener getMaskLayerDialogClickListener() {
        return maskLayerDialogClickListener;
    }

    public void setMaskLayerDialogClickListener(IKWMaskLayerDialogClickListener maskLayerDialogClickListener) {
        this.maskLayerDialogClickListener = maskLayerDialogClickListener;
    }

    private IKWMaskLayerDialogClickListener maskLayerDialogClickListener;

    /**
     * 引导图点击回调
     */
    public interface IKWMaskLayerDialogClickListener {
        public void onClick();
    }
}
