/*
 * A dialog whose layout is built in code in onCreate from fields set earlier through chainable
 * setters: a title, a content line and one confirm button. The views read these fields only when
 * onCreate runs, so setters called after the dialog is first shown do not change it. The confirm
 * button hands the dialog to the listener if one is set; otherwise it dismisses the dialog.
 */
package com.galroza.view.sweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A prompt dialog: title, content and one confirm button (the alert type tints the title).
 */
public class SweetAlertDialog extends Dialog {
    /**
     * The only type this class checks; any other value gives the grey title.
     */
    public static final int WARNING_TYPE = 3;

    private final int alertType;
    private String titleText;
    private String contentText;
    /**
     * Button label used when setConfirmText is never called.
     */
    private String confirmText = "OK";
    private OnSweetClickListener confirmClickListener;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        this.alertType = alertType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        // Padding is in raw pixels, not dp, so its visible size depends on screen density.
        root.setPadding(40, 40, 40, 40);
        TextView title = new TextView(getContext());
        title.setText(titleText);
        // Size is in sp, the TextView default unit.
        title.setTextSize(19);
        title.setTextColor(alertType == WARNING_TYPE ? Color.parseColor("#F8BB86") : Color.parseColor("#575757"));
        TextView content = new TextView(getContext());
        content.setText(contentText);
        Button confirm = new Button(getContext());
        confirm.setText(confirmText);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A listener replaces the default dismiss, so it must dismiss the dialog itself to
                // close it.
                if (confirmClickListener != null) {
                    confirmClickListener.onClick(SweetAlertDialog.this);
                } else {
                    dismiss();
                }
            }
        });
        root.addView(title);
        root.addView(content);
        root.addView(confirm);
        setContentView(root);
    }

    /**
     * Each setter returns this so calls can be chained before show().
     */
    public SweetAlertDialog setTitleText(String text) {
        titleText = text;
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        contentText = text;
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        confirmText = text;
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        confirmClickListener = listener;
        return this;
    }
}
