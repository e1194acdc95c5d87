/*
 * Builds a two-button confirm dialog whose title, message and button labels come either as strings
 * or as string resource ids. Every getInstance overload ends in one of two builders. These put the
 * texts into the argument Bundle and keep the listeners in fields. onCreate turns the Bundle into
 * four strings, onViewCreated puts them on the layout, and onClick runs the matching listener
 * before dismissing. Listeners are not in the Bundle, so a fragment recreated from its arguments
 * has none, and its buttons only dismiss.
 */
package com.lorlera.customapplication.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlera.customapplication.R;

public class ConfirmDialog extends DialogFragment implements View.OnClickListener {

    private TextView mCancelTV;
    private TextView mOKTV;
    private EditText mMessageTV;
    private TextView mTitleTV;
    private String mMsg;
    private String mPos;
    private String mNeg;
    private String mTitle;
    private View mLine;
    private DialogInterface.OnClickListener mPosListener;
    private DialogInterface.OnClickListener mNegListener;



    /**
     * Message-only form: title id 0 becomes a null title, which hides the title view and its
     * divider.
     */
    public static ConfirmDialog getInstance(int msg, int posStringId, DialogInterface.OnClickListener posListener, int negStringId, DialogInterface.OnClickListener posNegListener){
        return getInstance(0, msg, posStringId, posListener, negStringId, posNegListener);
    }

    /**
     * Resource-id builder. Any id of 0 is later turned into a null string, and the second listener
     * becomes the cancel-button callback.
     */
    public static ConfirmDialog getInstance(int title, int msg, int posStringId, DialogInterface.OnClickListener posListener, int negStringId, DialogInterface.OnClickListener posNegListener){
        Bundle bundle = new Bundle();
        bundle.putInt("title", title);
        bundle.putInt("message", msg);
        bundle.putInt("posRes", posStringId);
        bundle.putInt("negRes", negStringId);
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setArguments(bundle);
        dialog.setPosListener(posListener);
        dialog.setNegListener(posNegListener);
        return dialog;
    }

    /**
     * Passes negative id 0 and no listener, so the cancel button ends up hidden.
     */
    public static ConfirmDialog getInstance(int msg, int posStringId, DialogInterface.OnClickListener posListener){
        return getInstance(msg, posStringId, posListener, 0, null);
    }

    public static ConfirmDialog getInstance(int title, int msg, int posStringId, DialogInterface.OnClickListener posListener){
        return getInstance(title, msg, posStringId, posListener, 0, null);
    }


    /**
     * The keys "title" and "message" hold ints from the id builder but strings from the string
     * builder. For an id-built dialog, getString finds ints there and returns null. All four
     * strings are then empty, so the resource branch below runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.colorDialog);
        Bundle bundle = getArguments();
        mTitle = bundle.getString("title");
        mMsg = bundle.getString("message");
        mPos = bundle.getString("pos");
        mNeg = bundle.getString("neg");
        // Any one non-empty string keeps the string path. For example, title null and message
        // "Delete?" skips the resource lookup entirely.
        if(!(TextUtils.isEmpty(mTitle) && TextUtils.isEmpty(mMsg) && TextUtils.isEmpty(mPos) && TextUtils.isEmpty(mNeg))){
            return;
        }
        // no string arguments given, fall back to the resource ids
        int titleRes = bundle.getInt("title");
        int msgRes = bundle.getInt("message");
        int posRes = bundle.getInt("posRes");
        int negRes = bundle.getInt("negRes");
        // A zero id is mapped to null rather than passed to getString. A null text later hides its
        // view or leaves it blank.
        mTitle = titleRes == 0 ? null : getString(titleRes);
        mMsg = msgRes == 0 ? null : getString(msgRes);
        mPos = posRes == 0 ? null : getString(posRes);
        mNeg = negRes == 0 ? null : getString(negRes);;

    }

    public void setPosListener(DialogInterface.OnClickListener listener){
        mPosListener = listener;
    }

    public void setNegListener(DialogInterface.OnClickListener listener){
        mNegListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.confirm_dialog, container, false);
    }

    /**
     * Runs after onCreate, so the four strings are already resolved. The OK button is never
     * hidden; only the title with its divider and the cancel button depend on having text.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mCancelTV = (TextView) view.findViewById(R.id.cacel_btn);
        mOKTV = (TextView) view.findViewById(R.id.ok_btn);
        mTitleTV = (TextView) view.findViewById(R.id.title);
        mMessageTV = (EditText) view.findViewById(R.id.message);
        mLine = view.findViewById(R.id.line);
        mOKTV.setOnClickListener(this);
        mCancelTV.setOnClickListener(this);
        mTitleTV.setText(mTitle);
        mMessageTV.setText(mMsg);
        mOKTV.setText(mPos);
        mCancelTV.setText(mNeg);
        mTitleTV.setVisibility(TextUtils.isEmpty(mTitle) ? View.GONE : View.VISIBLE);
        mLine.setVisibility(TextUtils.isEmpty(mTitle) ? View.GONE : View.VISIBLE);
        mCancelTV.setVisibility(TextUtils.isEmpty(mNeg) ? View.GONE : View.VISIBLE);
    }

    /**
     * Both buttons pass which = 0 rather than a DialogInterface button constant.
     * dismissAllowingStateLoss lets a click that comes after the host saved its state still close
     * the dialog instead of throwing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.ok_btn){
            if(mPosListener != null){
                mPosListener.onClick(getDialog(), 0);
            }
            dismissAllowingStateLoss();
        }else if(id == R.id.cacel_btn){
            if(mNegListener != null){
                mNegListener.onClick(getDialog(), 0);
            }
            dismissAllowingStateLoss();
        }
    }

    /**
     * Button-only form: the title and message ids are both 0, so only the two buttons show.
     */
    public static ConfirmDialog getInstance(int posStringId, DialogInterface.OnClickListener posListener, int negStringId, DialogInterface.OnClickListener posNegListener){
        return getInstance(0, posStringId, posListener, negStringId, posNegListener);
    }

    /**
     * Delegates to the four-int overload with title and message 0, leaving just the OK button.
     */
    public static ConfirmDialog getInstance(int posStringId, DialogInterface.OnClickListener posListener){
        return getInstance(0, 0, posStringId, posListener);
    }


    /**
     * String builder. It writes no "posRes" or "negRes" ids, so if all four texts are null or
     * empty, onCreate reads those ids as 0 and every text becomes null.
     */
    public static ConfirmDialog getInstance(String title, String msg, String posText, DialogInterface.OnClickListener posListener, String negText, DialogInterface.OnClickListener posNegListener){
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("message", msg);
        bundle.putString("pos", posText);
        bundle.putString("neg", negText);
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setArguments(bundle);
        dialog.setPosListener(posListener);
        dialog.setNegListener(posNegListener);
        return dialog;
    }

    /**
     * Passes a null negative text, so the cancel button is hidden.
     */
    public static ConfirmDialog getInstance(String title, String msg, String posText, DialogInterface.OnClickListener posListener){
        return getInstance(title, msg, posText, posListener, null, null);
    }
}
