/*
 * Screen for adding a new phrase to the stored phrase book or editing an existing one. initData
 * reads the selected position from the intent, and a non-null position puts the screen in edit
 * mode and loads that phrase through KWPhraseBookUtil. initView wires the views, the text watcher
 * and the keyboard listener, and bindData then fills the title and text from those views, so it
 * must run after initView. The save button is enabled only when there is input (add mode) or the
 * trimmed text differs from the stored phrase (edit mode). A successful save or delete posts
 * KWEditPhraseBookEvent, hides the keyboard and finishes, while back navigation asks for
 * confirmation when input would be lost.
 */
package com.quarinex.kidim.ui.view.phrasebook;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;

import com.quarinex.component.dialog.ConfirmDialog;
import com.quarinex.component.eventbus.Events;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatistics;
import com.quarinex.kidim.model.KWPhraseBook;
import com.quarinex.kidim.ui.base.BaseActivity;
import com.quarinex.kidim.ui.event.KWEditPhraseBookEvent;
import com.quarinex.kidim.util.DisplayUtil;
import com.quarinex.kidim.util.KWEditTextUtil;
import com.quarinex.kidim.util.KWImToast;
import com.quarinex.kidim.util.KWPhraseBookUtil;
import com.quarinex.kidim.util.MaxTextLengthFilter;

public class KWPhraseBookEditActivity extends BaseActivity implements TextWatcher {

    private KPSwitchPanelLinearLayout mainPanel;
    private TextView tvPhraseBookTitle;
    private TextView tvPhraseBookSave;
    private ImageView ivLeftBackView;

    private MaxTextLengthFilter maxTextLengthFilter;
    private EditText etInputPhraseBook;
    /**
     * Read once in initView to build the length filter and its hint text, so the filter keeps the
     * value it was built with.
     */
    private int maxLength = 200;
    /**
     * Non-null means edit mode; kept as the raw intent string and parsed with Integer.parseInt
     * each time it is used as an index.
     */
    private String position;//text edit position
    private KWPhraseBook phraseBook;
    /**
     * Starts true and is then kept current by the KeyboardUtil listener; kwHandleExitEvent reads
     * it to choose between hiding the keyboard and finishing.
     */
    private boolean isKeyBoardShowing = true;

    public int getLayoutId() {
        return R.layout.kidim_activity_phrasebook_edit;
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        if (getIntent() != null) {
            position = getIntent().getStringExtra("im_phrasebook_selected_position");
            if (position != null) {
                // A non-numeric extra makes parseInt throw here, since nothing catches it.
                int pos = Integer.parseInt(position);
                phraseBook = KWPhraseBookUtil.kwGetPhraseByPosition(this, pos);
            }
        }
    }

    public void initView(View view) {
        mainPanel = findViewById(R.id.kps_phrasebook_panel);
        tvPhraseBookTitle = findViewById(R.id.tv_kidim_phrasebook_title);
        tvPhraseBookSave = findViewById(R.id.tv_kidim_phrasebook_save);
        ivLeftBackView = findViewById(R.id.iv_kidim_icon_back);
        //eidt textview
        maxTextLengthFilter = new MaxTextLengthFilter(this, maxLength,
                getString(R.string.im_phrase_max_text_length_hint, maxLength));
        etInputPhraseBook = findViewById(R.id.et_kidim_phrasebook_edit);
        // The filter caps the text at maxLength characters and is built with the hint string
        // formatted from that same number.
        etInputPhraseBook.setFilters(new InputFilter[]{maxTextLengthFilter});
        etInputPhraseBook.addTextChangedListener(this);
        // Because the watcher is already registered, the setText in bindData re-runs this check
        // with the loaded text, replacing the state set here.
        kwSetSaveButtonStatus();
        KeyboardUtil.attach(this, mainPanel, new KeyboardUtil.OnKeyboardShowingListener() {
            @Override
            public void onKeyboardShowing(boolean isShowing) {
                isKeyBoardShowing = isShowing;
            }
        });
        ivLeftBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //if user had enter some words,should be comfired,else just close
                if (kwIsEditMode()) {
                    if (kwHasChangedPhrase()) {
                        showExitConfirmDialog();
                    } else {//not changed,just ignore
                        kwHandleExitEvent();
                    }
                } else {
                    if (KWEditTextUtil.kwHasInputText(etInputPhraseBook)) {
                        showExitConfirmDialog();
                    } else {
                        kwHandleExitEvent();
                    }
                }
            }
        });
        tvPhraseBookSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (kwIsEditMode()) {
                    KWIMStatistics.kwTrackPageOnClick("200078");
                    // In edit mode, saving with no text deletes the phrase at this position
                    // instead of storing an empty one; if the removal fails the screen simply
                    // stays open.
                    if (KWEditTextUtil.kwHasInputText(etInputPhraseBook)) {
                        kwEditPhrase2SP();
                    } else {
                        if (KWPhraseBookUtil.kwRemovePhraseByPosition(getContext(), Integer.parseInt(position))) {
                            kwNotifyEventAndExit();
                        }
                    }
                } else {
                    KWIMStatistics.kwTrackPageOnClick("200077");
                    kwAddPhrase2SP();
                }
            }
        });
    }

    public void kwHideKeyboard() {
        // Nothing happens when no view has focus or the input method service is unavailable.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm == null) {
                return;
            }
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    @Override
    public void afterTextChanged(Editable s) {
        kwSetSaveButtonStatus();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same decision as the back arrow, except that when nothing would be lost the default back
        // handling runs instead of kwHandleExitEvent, so the screen closes even with the keyboard
        // up.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //if user had enter some words,should be comfired,else just close
            if (kwIsEditMode()) {
                if (kwHasChangedPhrase()) {
                    // The dialog is shown and the key event is consumed, so the screen stays
                    // open until the user confirms.
                    showExitConfirmDialog();
                    return true;
                } else {//not changed,just ignore
                    return super.onKeyDown(keyCode, event);
                }
            } else {
                if (KWEditTextUtil.kwHasInputText(etInputPhraseBook)) {
                    showExitConfirmDialog();
                    return true;
                } else {
                    return super.onKeyDown(keyCode, event);
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * when user enable to save,modify save button textcolor
     */
    private void kwSetSaveButtonStatus() {
        if (kwIsEditMode()) {
            if (kwHasChangedPhrase()) {
                tvPhraseBookSave.setEnabled(true);
                tvPhraseBookSave.setTextColor(getResources().getColor(R.color.kidim_FF397E));
            } else {
                tvPhraseBookSave.setEnabled(false);
                tvPhraseBookSave.setTextColor(getResources().getColor(R.color.kidim_999999));
            }
        } else {
            if (KWEditTextUtil.kwHasInputText(etInputPhraseBook)) {
                tvPhraseBookSave.setEnabled(true);
                tvPhraseBookSave.setTextColor(getResources().getColor(R.color.kidim_FF397E));
            } else {
                tvPhraseBookSave.setEnabled(false);
                tvPhraseBookSave.setTextColor(getResources().getColor(R.color.kidim_999999));
            }
        }

    }

    private boolean kwIsEditMode() {
        return position != null;
    }

    /**
     * Compares the trimmed text with the stored phrase and returns false when either the field or
     * the phrase is null, so an edit mode screen whose phrase failed to load never enables save or
     * asks to confirm.
     */
    private boolean kwHasChangedPhrase() {
        if (etInputPhraseBook != null && phraseBook != null) {
            String text = etInputPhraseBook.getText().toString().trim();
            if (text.equals(phraseBook.getPhraseBook())) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a new phrase object (shadowing the field, which is left unchanged) from the trimmed
     * text, refuses it when kwHasRepeatPhrase finds a duplicate, and otherwise writes it at the
     * parsed position; only a successful write closes the screen.
     */
    private void kwEditPhrase2SP() {
        if (KWEditTextUtil.kwHasInputText(etInputPhraseBook)) {
            KWPhraseBook phraseBook = new KWPhraseBook();
            phraseBook.setPhraseBook(etInputPhraseBook.getText().toString().trim());
            if (KWPhraseBookUtil.kwHasRepeatPhrase(getContext(), phraseBook)) {
                KWImToast.toast(this, getResources().getString(R.string.im_edit_phrase_already_exists));
            } else {
                boolean isSuccess = KWPhraseBookUtil.kwEditPhrase(getContext(), Integer.parseInt(position), phraseBook);
                if (isSuccess) {
                    KWImToast.toast(this, getResources().getString(R.string.im_save_successful));
                    kwNotifyEventAndExit();
                } else {
                    KWImToast.toast(this, getResources().getString(R.string.im_save_failure));
                }
            }

        }
    }


    /**
     * Has no empty-text check of its own and relies on the save button being disabled when there
     * is no input.
     */
    private void kwAddPhrase2SP() {
        KWPhraseBook phraseBook = new KWPhraseBook();
        phraseBook.setPhraseBook(etInputPhraseBook.getText().toString().trim());
        if (KWPhraseBookUtil.kwHasRepeatPhrase(getContext(), phraseBook)) {
            KWImToast.toast(this, getResources().getString(R.string.im_phrase_already_exists));
        } else {
            boolean isSuccess = KWPhraseBookUtil.kwAddPhrase(getContext(), phraseBook);
            if (isSuccess) {
                KWImToast.toast(this, getResources().getString(R.string.im_save_successful));
                kwNotifyEventAndExit();
            } else {
                KWImToast.toast(this, getResources().getString(R.string.im_save_failure));
            }
        }

    }

    /**
     * notify phrasebook view refresh when be edit or revert
     */
    private void kwNotifyEventAndExit() {
        // Posted before finish so listeners can reload the phrase list with the new or removed
        // entry.
        Events.post(new KWEditPhraseBookEvent(800));
        kwHideKeyboard();
        finish();
    }

    /**
     * Whether to keep user editing content
     */
    private void showExitConfirmDialog() {
        // Confirming dismisses the dialog and finishes without saving, discarding the edit; cancel
        // passes a null listener and leaves the screen open.
        ConfirmDialog.getInstance(getResources().getString(R.string.im_confirm_exit_edit),
                getResources().getString(R.string.im_sure_qr),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                }, getResources().getString(R.string.im_cancel), null).show(getSupportFragmentManager(), null);
    }

    public void bindData(Bundle savedInstanceState) {
        tvPhraseBookTitle.setText(kwIsEditMode() ?
                getResources().getString(R.string.im_edit_phrase) : getResources().getString(R.string.im_add_phrase));
        // In add mode, or when the phrase failed to load, the field is set to null and starts
        // empty; this setText fires afterTextChanged and sets the save button state.
        etInputPhraseBook.setText(kwIsEditMode() && phraseBook != null ? phraseBook.getPhraseBook() : null);
        DisplayUtil.setEditTextCursorLocation(etInputPhraseBook);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public int getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    //=======================================click handle==========================================================

    private void kwHandleExitEvent() {
        // The first tap while the keyboard is up only hides it; the screen closes on a later tap,
        // once the listener has reported the keyboard hidden.
        if (isKeyBoardShowing) {
            kwHideKeyboard();
        } else {
            finish();
        }
    }

    //=======================================data statistics==========================================================

    @Override
    protected void onResume() {
        super.onResume();
        // Edit and add modes report different page IDs, and onPause closes whichever one was
        // opened.
        if (kwIsEditMode()) {
            KWIMStatistics.kwTrackPageOnResume("100031");
        } else {
            KWIMStatistics.kwTrackPageOnResume("100030");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        KWIMStatistics.kwTrackPageOnOnPause();
    }
}
