/*
 * Builds a dialog fragment that keeps the punch-in time, in epoch milliseconds, in its arguments.
 * When its view is created, the dialog formats that time as hours and minutes into the layout's
 * time text, and a tap on the OK view closes it. getInstance is the one place the time is set.
 */
package com.lorlera.customapplication.ui.rkhy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.lorlera.customapplication.R;
import com.quarinex.component.dialog.KidDialogFragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shown after a successful punch-in: tells the time it was recorded at; "OK" closes it.
 */
public class HitCardSuccessDialog extends KidDialogFragment {

    private static final String HIT_TIME = "hit_time";

    public static HitCardSuccessDialog getInstance(long hitTime) {
        HitCardSuccessDialog dialog = new HitCardSuccessDialog();
        Bundle args = new Bundle();
        // The time goes into the arguments Bundle rather than a field, because the fragment
        // framework restores arguments when it recreates the fragment.
        args.putLong(HIT_TIME, hitTime);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog has no title bar, and theme 0 keeps the style's default theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_hit_card_success, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments the current time is shown. If the arguments lack the key, getLong
        // gives 0.
        long hitTime = getArguments() == null ? System.currentTimeMillis() : getArguments().getLong(HIT_TIME);
        // HH:mm is a 24-hour clock, e.g. 14:05, in the default locale and time zone.
        String time = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(hitTime));
        ((TextView) view.findViewById(R.id.tv_hit_time)).setText(getString(R.string.hit_card_success_time, time));
        view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allowing state loss means a tap that comes after the host has saved its state
                // does not throw.
                dismissAllowingStateLoss();
            }
        });
    }
}
