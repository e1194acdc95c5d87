/*
 * Shows a confirm dialog with an optional title, an editable message field, an OK button and an
 * optional cancel button. The getInstance overloads all end in one of two builders: one stores
 * string resource ids and the other stores texts plus a canBack flag in the arguments Bundle,
 * while the click listeners are set on the instance. onCreate reads the arguments back, turning
 * resource ids into strings only when every text argument is empty; onViewCreated binds the texts,
 * hides empty parts, applies any colors from setColor and installs a back-key handler. A click on
 * either button calls its listener, if set, then dismisses the dialog.
 */
package com.lorlera.customapplication.rn.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlera.customapplication.R;

public class RNConfirmDialogRN extends RNKidDialogFragment implements View.OnClickListener {

    /**
     * String resource ids, where 0 means the part has no text.
     */
    private int mTitleRes;
    private int mMsgRes;
    private int mPosRes;
    private int mNegRes;
    private String mTitle;

    private String mMsg;
    private String mPos;
    private String mNeg;

    private TextView mCancelTV;
    private TextView mOKTV;
    private TextView mTitleTV;
    private EditText mMessageTV;
    private View mLine;

    private DialogInterface.OnClickListener mPosListener;
    private DialogInterface.OnClickListener mNegListener;

    private boolean canBack;
    /**
     * -1 marks a color not given through setColor, so the layout's color stays.
     */
    private int titleColor = -1;
    private int msgColor = -1;
    private int posColor = -1;
    private int negColor = -1;

    public static RNConfirmDialogRN getInstance(int messageRes,
                                          int posRes, DialogInterface.OnClickListener posListener) {
        // Passes 0 and null for the negative button, so no cancel button is shown.
        return getInstance(messageRes, posRes, posListener, 0, null);
    }

    public static RNConfirmDialogRN getInstance(int titleRes, int messageRes,
                                          int posRes, DialogInterface.OnClickListener posListener) {
        return getInstance(titleRes, messageRes, posRes, posListener, 0, null);
    }

    public static RNConfirmDialogRN getInstance(int messageRes,
                                          int posRes, DialogInterface.OnClickListener posListener, int NegRes,
                                          DialogInterface.OnClickListener negListener) {
        // A title id of 0 leaves the title and divider hidden.
        return getInstance(0, messageRes, posRes, posListener, NegRes, negListener);
    }

    public static RNConfirmDialogRN getInstance(int titleRes, int messageRes,
                                          int posRes, DialogInterface.OnClickListener posListener, int NegRes,
                                          DialogInterface.OnClickListener negListener) {
        // Texts go in the arguments, which the fragment keeps across recreation; the listeners are
        // set on the instance.
        Bundle bundle = new Bundle();

        bundle.putInt("titleRes", titleRes);
        bundle.putInt("messageRes", messageRes);
        bundle.putInt("posRes", posRes);
        bundle.putInt("negRes", NegRes);
        RNConfirmDialogRN dialog = new RNConfirmDialogRN();
        dialog.setArguments(bundle);
        dialog.setPosListener(posListener);
        dialog.setNegListener(negListener);
        return dialog;
    }

    public static RNConfirmDialogRN getInstance(int posRes, DialogInterface.OnClickListener posListener) {
        // Only the button text is given; title and message ids are 0.
        return getInstance(0, 0, posRes, posListener);
    }

    public static RNConfirmDialogRN getInstance(int posRes, DialogInterface.OnClickListener posListener, int NegRes,
                                          DialogInterface.OnClickListener negListener) {
        return getInstance(0, posRes, posListener, NegRes, negListener);
    }

    public static RNConfirmDialogRN getInstance(String message, String pos,
                                          DialogInterface.OnClickListener posListener) {
        return getInstance(message, pos, posListener, null, null);
    }

    public static RNConfirmDialogRN getInstance(String pos, DialogInterface.OnClickListener posListener) {
        return getInstance(null, null, pos, posListener);
    }

    public static RNConfirmDialogRN getInstance(String title, String message, String pos,
                                          DialogInterface.OnClickListener posListener) {
        return getInstance(title, message, pos, posListener, null, null);
    }

    public static RNConfirmDialogRN getInstance(String title, String message, String pos,
                                          DialogInterface.OnClickListener posListener, String neg, DialogInterface.OnClickListener negListener) {
        // canBack defaults to false.
        return getInstance(title,message,pos,posListener,neg, negListener,false);
    }

    public static RNConfirmDialogRN getInstance(String title, String message, String pos,
                                          DialogInterface.OnClickListener posListener, String neg, DialogInterface.OnClickListener negListener,boolean canBack) {
        Bundle bundle = new Bundle();

        bundle.putString("title", title);
        bundle.putString("message", message);
        bundle.putString("pos", pos);
        bundle.putString("neg", neg);
        // Only the string builder stores canBack; the resource builder leaves it absent, so
        // onCreate reads false.
        bundle.putBoolean("canBack", canBack);
        RNConfirmDialogRN dialog = new RNConfirmDialogRN();
        dialog.setArguments(bundle);
        dialog.setPosListener(posListener);
        dialog.setNegListener(negListener);
        return dialog;
    }

    public static RNConfirmDialogRN getInstance(String message, String pos,
                                          DialogInterface.OnClickListener posListener, String neg, DialogInterface.OnClickListener negListener) {
        return getInstance(null, message, pos, posListener, neg, negListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is created, which is why it is in onCreate.
        setStyle(STYLE_NO_FRAME, R.style.DialogNoFrame);
        Bundle bundle = getArguments();

        mTitle = bundle.getString("title");
        mMsg = bundle.getString("message");
        mPos = bundle.getString("pos");
        mNeg = bundle.getString("neg");
        canBack = bundle.getBoolean("canBack");
        // Fall back to resource ids when no text arguments were given
        if (TextUtils.isEmpty(mTitle) && TextUtils.isEmpty(mMsg) && TextUtils.isEmpty(mPos)
                && TextUtils.isEmpty(mNeg)) {
            // Resource-built dialogs store no string keys, so all four strings read null and this
            // branch runs; e.g. titleRes 0 and a message id give a null title and the message
            // text.
            mTitleRes = bundle.getInt("titleRes");
            mMsgRes = bundle.getInt("messageRes");
            mPosRes = bundle.getInt("posRes");
            mNegRes = bundle.getInt("negRes");

            mTitle = mTitleRes == 0 ? null : getString(mTitleRes);
            mMsg = mMsgRes == 0 ? null : getString(mMsgRes);
            mPos = mPosRes == 0 ? null : getString(mPosRes);
            mNeg = mNegRes == 0 ? null : getString(mNegRes);
        }
    }

    public void setPosListener(DialogInterface.OnClickListener posListener) {
        mPosListener = posListener;
    }

    public void setNegListener(DialogInterface.OnClickListener negListener) {
        mNegListener = negListener;
    }

    /**
     * Returns this for chaining; colors take effect only if set before onViewCreated runs.
     */
    public RNConfirmDialogRN setColor(int titleColor,int msgColor,int posColor,int negColor) {
        this.titleColor = titleColor;
        this.msgColor = msgColor;
        this.posColor = posColor;
        this.negColor = negColor;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rn_confirm_dialog, container, false);
        // Minimum width is four fifths of the screen, e.g. 864px on a 1080px-wide display.
        view.setMinimumWidth(getActivity().getResources().getDisplayMetrics().widthPixels * 4 / 5);
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mCancelTV = view.findViewById(R.id.tv_cancel);
        mOKTV = view.findViewById(R.id.tv_sure);
        mTitleTV = view.findViewById(R.id.tv_title);
        mMessageTV = view.findViewById(R.id.et_message);
        mLine = view.findViewById(R.id.divider);
        mOKTV.setOnClickListener(this);
        mCancelTV.setOnClickListener(this);

        mTitleTV.setText(mTitle);
        mMessageTV.setText(mMsg);
        mOKTV.setText(mPos);
        mCancelTV.setText(mNeg);
        // An empty title hides both the title and the divider; an empty negative text hides the
        // cancel button, while the OK button always stays visible.
        mTitleTV.setVisibility(TextUtils.isEmpty(mTitle) ? View.GONE : View.VISIBLE);
        mLine.setVisibility(TextUtils.isEmpty(mTitle) ? View.GONE : View.VISIBLE);
        mCancelTV.setVisibility(TextUtils.isEmpty(mNeg) ? View.GONE : View.VISIBLE);
        if (titleColor != -1) {
            mTitleTV.setTextColor(titleColor);
        }
        if (msgColor != -1) {
            mMessageTV.setTextColor(msgColor);
        }
        if (negColor != -1) {
            mCancelTV.setTextColor(negColor);
        }
        if (posColor != -1) {
            mOKTV.setTextColor(posColor);
        }
        // Runs after the views are bound and colored, so a subclass can adjust them last.
        onViewCreated(mNeg, mOKTV, mTitleTV, mMessageTV, mCancelTV);
        if (getDialog() != null) {
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                        // Returning true consumes the back press, so with canBack true the dialog
                        // stays; false leaves the back key to the default handling.
                        return canBack;
                    } else {
                        return false;
                    }
                }
            });
        }
    }


    /**
     * Does nothing by default; subclasses override it to change the bound views.
     */
    protected void onViewCreated(String neg, TextView ok, TextView title, TextView message, TextView cancel) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_sure) {
            if (null != mPosListener) {
                // The listener receives the current dialog and 0 as the button argument.
                mPosListener.onClick(getDialog(), 0);
            }
            // dismissAllowingStateLoss avoids an exception when the click lands after the host's
            // state was saved.
            dismissAllowingStateLoss();
        } else if (id == R.id.tv_cancel) {
            if (null != mNegListener) {
                mNegListener.onClick(getDialog(), 0);
            }
            dismissAllowingStateLoss();
        }
    }

    public DialogInterface.OnClickListener getNegListener() {
        return mNegListener;
    }

    public DialogInterface.OnClickListener getPosListener() {
        return mPosListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Touches outside the dialog do not dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
