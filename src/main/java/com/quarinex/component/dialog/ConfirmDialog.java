/*
 * Builds an AlertDialog from a title, a message and two button texts, each given either as a
 * string or as a string resource id. The factories fill one of the two sets of fields and leave
 * the other null or 0. onCreateDialog resolves each text, preferring the string, and skips the
 * title or any button whose text comes out empty. Texts and ids survive recreation through the
 * saved state. Listeners and colours are not saved, so they are null after recreation.
 */
package com.quarinex.component.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

/**
 * A message with an optional title and up to two buttons. Texts are given as strings or as
 * string resources; a button without text is left out.
 */
public class ConfirmDialog extends KidDialogFragment {

    /**
     * Each string field, when non-null, wins over the matching resource id below.
     */
    private CharSequence title;
    private CharSequence message;
    private CharSequence positiveText;
    private CharSequence negativeText;
    /**
     * 0 means no resource, and text() then yields the string field, which may be null.
     */
    private int titleRes;
    private int messageRes;
    private int positiveRes;
    private int negativeRes;
    /**
     * Not put in the saved state, so a dialog the system recreates has null listeners here.
     */
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;

    /**
     * Every string overload funnels into the six-argument one, with null for the title or the
     * negative button it lacks.
     */
    public static ConfirmDialog getInstance(String message, String positiveText,
                                            DialogInterface.OnClickListener positiveListener) {
        return getInstance(null, message, positiveText, positiveListener, null, null);
    }

    public static ConfirmDialog getInstance(String message, String positiveText,
                                            DialogInterface.OnClickListener positiveListener,
                                            String negativeText,
                                            DialogInterface.OnClickListener negativeListener) {
        return getInstance(null, message, positiveText, positiveListener, negativeText, negativeListener);
    }

    public static ConfirmDialog getInstance(String title, String message, String positiveText,
                                            DialogInterface.OnClickListener positiveListener) {
        return getInstance(title, message, positiveText, positiveListener, null, null);
    }

    public static ConfirmDialog getInstance(String title, String message, String positiveText,
                                            DialogInterface.OnClickListener positiveListener,
                                            String negativeText,
                                            DialogInterface.OnClickListener negativeListener) {
        // The resource id fields keep their default of 0.
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.title = title;
        dialog.message = message;
        dialog.positiveText = positiveText;
        dialog.positiveListener = positiveListener;
        dialog.negativeText = negativeText;
        dialog.negativeListener = negativeListener;
        return dialog;
    }

    /**
     * Every resource overload funnels into the six-argument one, with 0 for the title or the
     * negative button it lacks.
     */
    public static ConfirmDialog getInstance(int messageRes, int positiveRes,
                                            DialogInterface.OnClickListener positiveListener) {
        return getInstance(0, messageRes, positiveRes, positiveListener, 0, null);
    }

    public static ConfirmDialog getInstance(int messageRes, int positiveRes,
                                            DialogInterface.OnClickListener positiveListener,
                                            int negativeRes,
                                            DialogInterface.OnClickListener negativeListener) {
        return getInstance(0, messageRes, positiveRes, positiveListener, negativeRes, negativeListener);
    }

    public static ConfirmDialog getInstance(int titleRes, int messageRes, int positiveRes,
                                            DialogInterface.OnClickListener positiveListener) {
        return getInstance(titleRes, messageRes, positiveRes, positiveListener, 0, null);
    }

    public static ConfirmDialog getInstance(int titleRes, int messageRes, int positiveRes,
                                            DialogInterface.OnClickListener positiveListener,
                                            int negativeRes,
                                            DialogInterface.OnClickListener negativeListener) {
        // The string fields stay null here, so text() falls back to these ids.
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.titleRes = titleRes;
        dialog.messageRes = messageRes;
        dialog.positiveRes = positiveRes;
        dialog.positiveListener = positiveListener;
        dialog.negativeRes = negativeRes;
        dialog.negativeListener = negativeListener;
        return dialog;
    }

    public boolean isShowing() {
        // getDialog() is null before onCreateDialog has run, so the null check comes first.
        return getDialog() != null && getDialog().isShowing();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // After recreation these saved values replace the fields, which would otherwise be at
        // their defaults. getInt yields 0 for a missing key, meaning no resource.
        if (savedInstanceState != null) {
            title = savedInstanceState.getCharSequence("title");
            message = savedInstanceState.getCharSequence("message");
            positiveText = savedInstanceState.getCharSequence("positiveText");
            negativeText = savedInstanceState.getCharSequence("negativeText");
            titleRes = savedInstanceState.getInt("titleRes");
            messageRes = savedInstanceState.getInt("messageRes");
            positiveRes = savedInstanceState.getInt("positiveRes");
            negativeRes = savedInstanceState.getInt("negativeRes");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        CharSequence t = text(title, titleRes);
        // With an empty title, setTitle is never called, so the dialog shows no title area.
        if (!TextUtils.isEmpty(t)) {
            builder.setTitle(t);
        }
        // The message is set even when it resolves to null.
        builder.setMessage(text(message, messageRes));
        CharSequence pos = text(positiveText, positiveRes);
        // A button is only added when its text is non-empty. For example, getInstance(msgRes,
        // okRes, l) passes negativeRes 0 and a null negative text, so neg is null and just the
        // positive button appears.
        if (!TextUtils.isEmpty(pos)) {
            builder.setPositiveButton(pos, positiveListener);
        }
        CharSequence neg = text(negativeText, negativeRes);
        if (!TextUtils.isEmpty(neg)) {
            builder.setNegativeButton(neg, negativeListener);
        }
        return builder.create();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // The keys written here must match those read in onCreateDialog.
        super.onSaveInstanceState(outState);
        outState.putCharSequence("title", title);
        outState.putCharSequence("message", message);
        outState.putCharSequence("positiveText", positiveText);
        outState.putCharSequence("negativeText", negativeText);
        outState.putInt("titleRes", titleRes);
        outState.putInt("messageRes", messageRes);
        outState.putInt("positiveRes", positiveRes);
        outState.putInt("negativeRes", negativeRes);
    }

    private CharSequence text(CharSequence text, int res) {
        // With text "OK" and any res, the result is "OK". With a null text and res R, it is
        // getString(R). With a null text and res 0, it is null.
        if (text == null && res != 0) {
            return getString(res);
        }
        return text;
    }

    /**
     * Null until setColor is called. It is not in the saved state, so a recreated dialog keeps the
     * default colours.
     */
    private int[] colors;

    /**
     * Colours of the title, the message, the positive and the negative button.
     */
    public ConfirmDialog setColor(int titleColor, int messageColor, int positiveColor, int negativeColor) {
        // Indices 0 to 3 are title, message, positive and negative, the order onStart reads them
        // in.
        colors = new int[]{titleColor, messageColor, positiveColor, negativeColor};
        return this;
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs after super.onStart(), where DialogFragment has shown the dialog, so its views
        // can be found.
        if (colors != null && getDialog() instanceof AlertDialog) {
            AlertDialog dialog = (AlertDialog) getDialog();
            android.widget.TextView title = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
            android.widget.TextView message = dialog.findViewById(android.R.id.message);
            // The title view may be absent, for example when no title was set, hence the null
            // checks on it and on the message view.
            if (title != null) {
                title.setTextColor(colors[0]);
            }
            if (message != null) {
                message.setTextColor(colors[1]);
            }
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(colors[2]);
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(colors[3]);
        }
    }
}
