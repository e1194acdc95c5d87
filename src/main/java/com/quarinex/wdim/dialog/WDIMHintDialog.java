/*
 * Centered confirm/cancel hint dialog made through its Builder, which packs texts and a cancelable
 * flag into arguments and sets the click listeners straight on the fragment. onCreate reads those
 * arguments and falls back to consult-over string resources for any text left out. onViewCreated
 * binds the texts to the layout's four text views and wires each button to run its listener, then
 * dismiss. onCreateDialog applies the cancelable flag to back-key, outside-touch and cancel
 * handling.
 */
package com.quarinex.wdim.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.quarinex.component.R;
import com.quarinex.component.dialog.KidDialogFragment;

public class WDIMHintDialog extends KidDialogFragment {

    private static final String KEY_TITLE = "title";
    private static final String KEY_SUB_TITLE = "sub_title";
    private static final String KEY_CONFIRM = "confirm";
    private static final String KEY_CANCEL = "cancel";
    public static final String KEY_IS_CANALE = "isCancle";
    private boolean cancleAble;
    private CharSequence mTitle;
    private CharSequence mSubTitle;
    private CharSequence mConfirmText;
    private CharSequence mCancelText;
    private TextView mTitleTextView;
    private TextView mSubTitleTextView;
    private TextView mCancelTextView;
    private TextView mConfirmTextView;
    /**
     * Held in fields rather than arguments; when one is null, its button only dismisses.
     */
    private View.OnClickListener mPositiveClickListener;
    private View.OnClickListener mNegativeClcikListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.ShareTheme);
        Bundle bundle = getArguments();
        // Expects arguments to be set, as build() does. A default applies only when the key is
        // absent, and the Builder leaves empty texts out, so an empty title also ends up as the
        // resource string.
        mTitle = bundle.getCharSequence(KEY_TITLE, getString(com.quarinex.wdim.R.string.wd_im_hint_consult_over));
        mSubTitle = bundle.getCharSequence(KEY_SUB_TITLE, getString(com.quarinex.wdim.R.string.wd_im_hint_consult_confirm_over));
        mConfirmText = bundle.getCharSequence(KEY_CONFIRM, getString(com.quarinex.wdim.R.string.wd_im_hint_label_confirm));
        mCancelText = bundle.getCharSequence(KEY_CANCEL, getString(com.quarinex.wdim.R.string.wd_im_hint_label_cancel));
        // The true default only applies when arguments lack the key; build() always writes it.
        cancleAble = bundle.getBoolean(KEY_IS_CANALE, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.quarinex.wdim.R.layout.wd_im_hint_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTitleTextView = (TextView) view.findViewById(com.quarinex.wdim.R.id.tv_title);
        mSubTitleTextView = (TextView) view.findViewById(com.quarinex.wdim.R.id.tv_sub_tilte);
        mCancelTextView = (TextView) view.findViewById(com.quarinex.wdim.R.id.tv_cancel);
        mConfirmTextView = (TextView) view.findViewById(com.quarinex.wdim.R.id.tv_confirm);
        // An empty value leaves the text from the layout in place.
        if (!TextUtils.isEmpty(mTitle)) {
            mTitleTextView.setText(mTitle);
        }
        if (!TextUtils.isEmpty(mSubTitle)) {
            mSubTitleTextView.setText(mSubTitle);
        }
        if (!TextUtils.isEmpty(mConfirmText)) {
            mConfirmTextView.setText(mConfirmText);
        }
        if (!TextUtils.isEmpty(mCancelText)) {
            mCancelTextView.setText(mCancelText);
        }
        // The listener receives the text view itself, and the dialog dismisses afterward whatever
        // the listener does.
        mCancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mNegativeClcikListener != null) {
                    mNegativeClcikListener.onClick(mCancelTextView);
                }
                dismiss();
            }
        });
        mConfirmTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPositiveClickListener != null) {
                    mPositiveClickListener.onClick(mConfirmTextView);
                }
                dismiss();
            }
        });
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Runs after onCreate, so cancleAble has already been read from the arguments.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Centers the window by rewriting its layout attributes and pushing them back to the
        // dialog.
        WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
        wl.gravity = Gravity.CENTER;
        dialog.onWindowAttributesChanged(wl);
        dialog.setCancelable(cancleAble);
        dialog.setCanceledOnTouchOutside(cancleAble);
        // Consumes every back-key event, both down and up, by returning true; other keys return
        // false and are handled as usual.
        if (!cancleAble) {
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK)
                        return true;
                    else
                        return false;
                }
            });
        }
        return dialog;
    }

    /**
     * The field is read at click time, so a listener set after the dialog is shown still takes
     * effect.
     */
    public void setPositiveButton(View.OnClickListener positiveClickListener) {
        this.mPositiveClickListener = positiveClickListener;
    }


    public void setNegativeButton(View.OnClickListener negativeClcikListener) {
        this.mNegativeClcikListener = negativeClcikListener;
    }

    /**
     * Collects texts, the flag and the listeners; the int overloads resolve strings through the
     * given context at call time.
     */
    public static class Builder {
        private Context mContext;
        private CharSequence title;
        private CharSequence subTitle;
        /**
         * Defaults to false, so a dialog is not cancelable unless isCancle(true) is called.
         */
        private boolean isCancle;
        private CharSequence confirmText;
        private CharSequence cancelText;
        private View.OnClickListener positiveClickListener;
        private View.OnClickListener negativeClcikListener;

        public Builder(Context context) {
            this.mContext = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setTitle(int resId) {
            return setTitle(mContext.getString(resId));
        }

        public Builder setSubTitle(CharSequence subTitle) {
            this.subTitle = subTitle;
            return this;
        }

        public Builder isCancle(boolean cancle) {
            this.isCancle = cancle;
            return this;
        }

        public Builder setSubTitle(int resId) {
            return setSubTitle(mContext.getString(resId));
        }

        public Builder setPositiveButton(CharSequence text, View.OnClickListener clcikListener) {
            this.confirmText = text;
            this.positiveClickListener = clcikListener;
            return this;
        }

        public Builder setPositiveButton(int resId, View.OnClickListener clcikListener) {
            return setPositiveButton(mContext.getString(resId), clcikListener);
        }

        public Builder setNegativeButton(CharSequence text, View.OnClickListener clcikListener) {
            this.cancelText = text;
            this.negativeClcikListener = clcikListener;
            return this;
        }

        public Builder setNegativeButton(int resId, View.OnClickListener clcikListener) {
            return setNegativeButton(mContext.getString(resId), clcikListener);
        }

        /**
         * Empty or null texts are left out of the bundle so onCreate uses its default resources,
         * while the flag is always written.
         */
        public WDIMHintDialog build() {
            WDIMHintDialog dialog = new WDIMHintDialog();
            Bundle bundle = new Bundle();
            if (!TextUtils.isEmpty(title)) {
                bundle.putCharSequence(KEY_TITLE, title);
            }
            if (!TextUtils.isEmpty(subTitle)) {
                bundle.putCharSequence(KEY_SUB_TITLE, subTitle);
            }
            if (!TextUtils.isEmpty(cancelText)) {
                bundle.putCharSequence(KEY_CANCEL, cancelText);
            }
            if (!TextUtils.isEmpty(confirmText)) {
                bundle.putCharSequence(KEY_CONFIRM, confirmText);
            }
            bundle.putBoolean(KEY_IS_CANALE, isCancle);
            // Listeners go onto the instance directly because a bundle cannot carry them.
            dialog.setPositiveButton(positiveClickListener);
            dialog.setNegativeButton(negativeClcikListener);
            dialog.setArguments(bundle);
            return dialog;
        }
    }
}
