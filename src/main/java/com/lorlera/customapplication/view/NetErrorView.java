package com.lorlera.customapplication.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlera.customapplication.R;

/**
 * The state shown in place of a list: loading, empty or failed - an image, a text and a reload
 * button that runs the given action.
 */
public class NetErrorView extends LinearLayout {

    private ImageView ivError;
    private TextView tvDesc;
    private Button btnReload;

    public NetErrorView(Context context) {
        this(context, null);
    }

    public NetErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        ivError = new ImageView(context);
        tvDesc = new TextView(context);
        tvDesc.setGravity(Gravity.CENTER);
        btnReload = new Button(context);
        btnReload.setText(R.string.rk_net_error_reload);
        btnReload.setVisibility(GONE);
        addView(ivError, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(tvDesc, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(btnReload, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** Shows desc with the image imgRes; the reload button runs listener (none: the button does nothing). */
    public void showErrorAndImg(String desc, int imgRes, View.OnClickListener listener) {
        setVisibility(VISIBLE);
        tvDesc.setText(desc);
        ivError.setImageResource(imgRes);
        btnReload.setOnClickListener(listener);
    }

    public void setLoadingBtnVisible(int visibility) {
        btnReload.setVisibility(visibility);
    }

    public String getDesc() {
        return tvDesc.getText().toString();
    }

    public void hideError() {
        setVisibility(GONE);
    }
}
