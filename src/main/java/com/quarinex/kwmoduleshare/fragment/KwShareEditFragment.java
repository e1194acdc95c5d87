/*
 * Bottom-anchored dialog for editing share text. The factory stores the starting text and a
 * PublishSubject, and the view shows that text with a live character count. Confirm emits the
 * edited text to the subject, completes it and dismisses. Cancel only dismisses, so the subscriber
 * then gets neither a value nor completion. The style is set in onCreate, gravity in
 * onCreateDialog, and the keyboard request in onActivityCreated, once the dialog window exists.
 */
package com.quarinex.kwmoduleshare.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.quarinex.component.dialog.KidDialogFragment;
import com.quarinex.component.util.Utils;
import com.quarinex.kwmoduleshare.R;

import io.reactivex.subjects.PublishSubject;

/**
 * 编辑分享文案Fragment
 */
public class KwShareEditFragment extends KidDialogFragment {

    private String mContent;
    /**
     * Text sent on confirm: the untrimmed original until the first edit, then the trimmed editor
     * contents.
     */
    private String mContentAfterEdit;
    /**
     * May be null; confirm then only closes the dialog and the edit goes nowhere.
     */
    private PublishSubject<String> mPublishSubject;

    public static KwShareEditFragment getInstance(String content, PublishSubject<String> publishSubject) {
        KwShareEditFragment fragment = new KwShareEditFragment();
        fragment.setContent(content);
        fragment.setPublishSubject(publishSubject);
        return fragment;
    }

    public void setContent(String content) {
        this.mContent = content;
        this.mContentAfterEdit = content;
    }

    public void setPublishSubject(PublishSubject<String> publishSubject) {
        this.mPublishSubject = publishSubject;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME drops the default dialog frame so the given theme controls the look.
        setStyle(STYLE_NO_FRAME, R.style.ShareTheme_Dialog_Bottom);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.share_fragment_edit, container, true);
        // A minimum width equal to the screen width keeps the sheet full width.
        contentView.setMinimumWidth(getResources().getDisplayMetrics().widthPixels);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //字数提示
        final TextView tvNum = (TextView) view.findViewById(R.id.share_tv_edit_num);
        // Starts at 0 and is replaced below only when there is starting text.
        tvNum.setText(String.format(getString(R.string.share_share_edit_num), String.valueOf(0)));

        //编辑框
        final EditText etEdit = (EditText) view.findViewById(R.id.share_et_edit);
        etEdit.setText(mContent);
        if (!TextUtils.isEmpty(mContent)) {
            // Puts the cursor after the last character so typing continues the text.
            etEdit.setSelection(etEdit.getText().length());
            tvNum.setText(String.format(getString(R.string.share_share_edit_num), String.valueOf(mContent.length())));
        }

        // Added after setText, so filling in the starting text doesn't fire it.
        etEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The stored text is trimmed but the count uses the raw length. For "hi " the
                // counter shows 3 while confirm sends "hi".
                mContentAfterEdit = s.toString().trim();
                tvNum.setText(String.format(getString(R.string.share_share_edit_num), String.valueOf(s.length())));
            }
        });

        //点击确定
        view.findViewById(R.id.share_tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPublishSubject != null) {
                    mPublishSubject.onNext(Utils.kwConvertNull(mContentAfterEdit));
                    // Completing right after the value ends the subscriber's stream, so one
                    // confirm delivers exactly one string.
                    mPublishSubject.onComplete();
                }
                // dismissAllowingStateLoss avoids the IllegalStateException a plain dismiss throws
                // once state has been saved.
                dismissAllowingStateLoss();
            }
        });

        //点击取消
        view.findViewById(R.id.share_tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showSoftKeyboard();
    }

    private void showSoftKeyboard() {
        Dialog dialog = getDialog();
        // getDialog is null when the fragment isn't shown as a dialog; then no keyboard is
        // requested.
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        // SOFT_INPUT_STATE_VISIBLE asks for the keyboard to show when the window gains focus.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Bottom gravity pins the dialog to the lower screen edge, and
            // onWindowAttributesChanged hands the changed attributes back to the dialog.
            attributes.gravity = Gravity.BOTTOM;
            dialog.onWindowAttributesChanged(attributes);
        }
        return dialog;
    }
}
