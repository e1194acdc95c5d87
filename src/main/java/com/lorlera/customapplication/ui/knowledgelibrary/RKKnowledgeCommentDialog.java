/*
 * Shows a framed-less confirm-style dialog with a title, an editable message field and up to two
 * buttons, built only through the getInstance overloads. Every overload ends in one of two
 * factories: one stores string resource ids in the arguments, the other stores plain strings, and
 * both set the click listeners on fields. onCreate turns the arguments into four texts, preferring
 * strings and falling back to resource ids. onViewCreated binds them and hides the title, divider
 * and cancel button when their text is empty. A button click calls its listener, if any, and then
 * dismisses; outside taps and all keys are ignored.
 */
package com.lorlera.customapplication.ui.knowledgelibrary;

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

import com.quarinex.component.R;
import com.quarinex.component.dialog.KidDialogFragment;

public class RKKnowledgeCommentDialog extends KidDialogFragment implements View.OnClickListener {
    private TextView mTitleTV;
    private EditText mMessageTV;
    private TextView mCancelTV;
    private TextView mOKTV;
    /**
     * Read only when all four string arguments are empty; an id of 0 means that slot has no text.
     */
    private int mTitleRes;
    private int mMsgRes;
    private int mPosRes;
    private int mNegRes;
    private String mTitle;
    private String mMsg;
    private String mPos;
    private String mNeg;
    /**
     * Held only in fields, not in the arguments Bundle, so they can be null; onClick checks before
     * calling them.
     */
    private DialogInterface.OnClickListener mPosListener, mNegListener;
    private View mLine;

    /**
     * Omits the title: passes titleRes 0 to the six-argument resource factory.
     */
    public static RKKnowledgeCommentDialog getInstance(int msgRes, int posRes, DialogInterface.OnClickListener posListener, int negRes, DialogInterface.OnClickListener negListener) {
        return getInstance(0, msgRes, posRes, posListener, negRes, negListener);
    }


    /**
     * No strings are put into this Bundle, so onCreate finds them all empty and resolves these ids
     * instead.
     */
    public static RKKnowledgeCommentDialog getInstance(int titleRes, int msgRes, int posRes, DialogInterface.OnClickListener posListener, int negRes, DialogInterface.OnClickListener negListener) {
        Bundle bundle = new Bundle();
        bundle.putInt("titleRes", titleRes);
        bundle.putInt("messageRes", msgRes);
        bundle.putInt("posRes", posRes);
        bundle.putInt("negRes", negRes);
        RKKnowledgeCommentDialog dialog = new RKKnowledgeCommentDialog();
        dialog.setArguments(bundle);
        dialog.setPosListener(posListener);
        dialog.setNegListener(negListener);
        return dialog;
    }

    /**
     * One-button form: negRes 0 leaves the cancel text null, so onViewCreated hides the cancel
     * button.
     */
    public static RKKnowledgeCommentDialog getInstance(int msgRes, int posRes, DialogInterface.OnClickListener posListener) {
        return getInstance(msgRes, posRes, posListener, 0, null);
    }

    public static RKKnowledgeCommentDialog getInstance(int titleRes, int msgRes, int posRes, DialogInterface.OnClickListener posListener) {
        return getInstance(titleRes, msgRes, posRes, posListener, 0, null);
    }

    /**
     * Button-only form: goes through the five-argument overload with msgRes 0, so neither title
     * nor message gets text.
     */
    public static RKKnowledgeCommentDialog getInstance(int posRes, DialogInterface.OnClickListener posListener, int negRes, DialogInterface.OnClickListener negListener) {
        return getInstance(0, posRes, posListener, negRes, negListener);
    }

    /**
     * Resolves to the four-argument title overload with title and message ids both 0.
     */
    public static RKKnowledgeCommentDialog getInstance(int posRes, DialogInterface.OnClickListener posListener) {
        return getInstance(0, 0, posRes, posListener);
    }

    public static RKKnowledgeCommentDialog getInstance(String msg, String pos, DialogInterface.OnClickListener posListener) {
        return getInstance(msg, pos, posListener, null, null);
    }

    public static RKKnowledgeCommentDialog getInstance(String pos, DialogInterface.OnClickListener posListener) {
        return getInstance(null, null, pos, posListener);
    }

    public static RKKnowledgeCommentDialog getInstance(String title, String msg, String pos, DialogInterface.OnClickListener posListener) {
        return getInstance(title, msg, pos, posListener, null, null);
    }

    public static RKKnowledgeCommentDialog getInstance(String msg, String pos, DialogInterface.OnClickListener posListener, String neg, DialogInterface.OnClickListener negListener) {
        return getInstance(null, msg, pos, posListener, neg, negListener);
    }


    /**
     * Strings win over resource ids: if any of the four strings is non-empty, onCreate never reads
     * the resource ids.
     */
    public static RKKnowledgeCommentDialog getInstance(String title, String msg, String pos, DialogInterface.OnClickListener posListener, String neg, DialogInterface.OnClickListener negListener) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("message", msg);
        bundle.putString("pos", pos);
        bundle.putString("neg", neg);
        RKKnowledgeCommentDialog dialog = new RKKnowledgeCommentDialog();
        dialog.setArguments(bundle);
        dialog.setPosListener(posListener);
        dialog.setNegListener(negListener);
        return dialog;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the no-frame style from the component library for the dialog window.
        setStyle(STYLE_NO_FRAME, R.style.DialogNoFrame);
        Bundle bundle = getArguments();
        mTitle = bundle.getString("title");
        mMsg = bundle.getString("message");
        mPos = bundle.getString("pos");
        mNeg = bundle.getString("neg");
        // For example, getInstance(msgRes, posRes, listener) leaves all strings null, so the ids
        // are resolved; titleRes is 0, so mTitle stays null and the title is hidden later.
        if (TextUtils.isEmpty(mTitle) && TextUtils.isEmpty(mMsg) && TextUtils.isEmpty(mPos) && TextUtils.isEmpty(mNeg)) {
            mTitleRes = bundle.getInt("titleRes");
            mMsgRes = bundle.getInt("messageRes");
            mPosRes = bundle.getInt("posRes");
            mNegRes = bundle.getInt("negRes");
            mTitle = mTitleRes == 0 ? null : getString(mTitleRes);
            mMsg = mMsgRes == 0 ? null : getString(mMsgRes);
            mPos = mPosRes == 0 ? null : getString(mPosRes);
            mNeg = mNegRes == 0 ? null : getString(mNegRes);
        }
        // kwShowSpiritDialog returns false, so this dismissal is not taken.
        if (kwShowSpiritDialog()) {
            dismissAllowingStateLoss();
        }
    }

    public void setPosListener(DialogInterface.OnClickListener posListener) {
        this.mPosListener = posListener;
    }

    public void setNegListener(DialogInterface.OnClickListener negListener) {
        this.mNegListener = negListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.confirm_dialog, container, false);
        // Minimum width is four fifths of the screen width, e.g. 1080 px gives 864 px.
        view.setMinimumWidth(getActivity().getResources().getDisplayMetrics().widthPixels * 4 / 5);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mCancelTV = (TextView) view.findViewById(R.id.tv_cancel);
        mOKTV = (TextView) view.findViewById(R.id.tv_sure);
        mTitleTV = (TextView) view.findViewById(R.id.title);
        mMessageTV = (EditText) view.findViewById(R.id.message);
        mLine = view.findViewById(R.id.line);
        mOKTV.setOnClickListener(this);
        mCancelTV.setOnClickListener(this);
        // A null text is set as empty, and the visibility lines below hide the parts that have no
        // text.
        mTitleTV.setText(mTitle);
        mMessageTV.setText(mMsg);
        mOKTV.setText(mPos);
        mCancelTV.setText(mNeg);
        mTitleTV.setVisibility(TextUtils.isEmpty(mTitle) ? View.GONE : View.VISIBLE);
        // The divider under the title is shown or hidden together with the title.
        mLine.setVisibility(TextUtils.isEmpty(mTitle) ? View.GONE : View.VISIBLE);
        // No hiding for the OK button: it is always visible, even when mPos is empty.
        mCancelTV.setVisibility(TextUtils.isEmpty(mNeg) ? View.GONE : View.VISIBLE);

        // 屏蔽所有按键（包括返回键）
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_sure) {
            if (mPosListener != null) {
                // Both buttons pass 0 as the which argument, so a listener shared by both cannot
                // tell them apart by it.
                mPosListener.onClick(getDialog(), 0);
            }
            // Dismissal follows the listener call; the state-loss variant does not throw if the
            // host has already saved its state.
            dismissAllowingStateLoss();
        } else if (i == R.id.tv_cancel) {
            if (mNegListener != null) {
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
        // Combined with the key listener that consumes every key, the dialog closes only through
        // its buttons.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    private boolean kwShowSpiritDialog() {
        // Always false, so the check in onCreate never dismisses the dialog.
        return false;
    }
}
