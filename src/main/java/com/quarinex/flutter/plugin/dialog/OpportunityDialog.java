/*
 * Native dialog with a score section and a coin section, built by a static show helper. The helper
 * inflates the layout, hides each section whose message is empty, and wires the confirm button to
 * dismiss the dialog. It then shows the dialog and sets its width as a fraction of the screen
 * width.
 */
package com.quarinex.flutter.plugin.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.quarinex.component.R;
import com.quarinex.component.util.DeviceUtils;
import com.quarinex.router.util.TextUtils;

public class OpportunityDialog extends Dialog {

    public OpportunityDialog(Context context) {
        // The dialog uses the component module's DialogNoFrame style. Its content comes from a
        // layout in the flutter module.
        super(context, R.style.DialogNoFrame);
    }

    public static void show(Activity context, String scoreMessage, String coinMessage) {
        Dialog dialog = new OpportunityDialog(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(com.quarinex.flutter.R.layout.layout_opportunity_dialog, null, false);
        TextView coinTitle = view.findViewById(com.quarinex.flutter.R.id.coin_title);
        TextView coinMsg = view.findViewById(com.quarinex.flutter.R.id.coin_message);
        TextView scoreTitle = view.findViewById(com.quarinex.flutter.R.id.score_title);
        TextView scoreMsg = view.findViewById(com.quarinex.flutter.R.id.score_message);
        // An empty message hides both its title and its text, so only sections with content
        // appear. If both messages are empty, only the confirm button remains.
        if (TextUtils.isEmpty(scoreMessage)) {
            scoreTitle.setVisibility(View.GONE);
            scoreMsg.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(coinMessage)) {
            coinTitle.setVisibility(View.GONE);
            coinMsg.setVisibility(View.GONE);
        }
        // The text is set even on hidden views, which has no visible effect.
        coinMsg.setText(coinMessage);
        scoreMsg.setText(scoreMessage);
        view.findViewById(com.quarinex.flutter.R.id.tv_sure).setOnClickListener(v -> dialog.dismiss());
        dialog.addContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The back key closes the dialog, but tapping outside it does not.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Multiplying before dividing keeps integer precision. For example, a 1080-pixel screen
        // gives 1080 * 56 = 60480, and 60480 / 75 = 806 after truncation, so the width is about
        // three quarters of the screen.
        params.width = DeviceUtils.getScreenWidth() * 56 / 75;
        window.setAttributes(params);
    }


}
