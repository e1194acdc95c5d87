/*
 * Shows a popup image loaded from imageUrl, with a close button. Tapping the image opens jumpUrl
 * through KWIMRouter, records a tracking event and sets clickJumpUrl. Three tracking events are
 * sent: one when the fragment is created, one on an image tap, and one on dismiss only when the
 * image was not tapped. The dialog dismisses itself whenever the fragment pauses.
 */
package com.quarinex.kidim.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.quarinex.component.dialog.KidDialogFragment;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMImageLoadUtils;
import com.quarinex.kidim.base.bridge.kidlib.KWIMRouter;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatistics;

public class KWIMPopImageTipDialog extends KidDialogFragment {

    private static final String IMAGEURL_KEY = "imageUrl";
    private static final String JUMPURL_KEY = "jumpUrl";

    /**
     * Both URLs go into the arguments Bundle so they are restored if the fragment is recreated.
     */
    public static KWIMPopImageTipDialog getInstance(String imageUrl, String jumpUrl) {
        KWIMPopImageTipDialog dialog = new KWIMPopImageTipDialog();
        Bundle bundle = new Bundle();
        bundle.putString(IMAGEURL_KEY, imageUrl);
        bundle.putString(JUMPURL_KEY, jumpUrl);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Set by an image tap and read in onDismiss to choose whether to send the dismiss event; it is
     * a plain field and not saved across recreation.
     */
    private boolean clickJumpUrl = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs each time the fragment is created, including recreation, before the superclass
        // setup.
        KWIMStatistics.kwTrackClickBySelf("100062", "200187");
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Theme_Dialog_Bottom);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.im_image_tip_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments the image is neither loaded nor clickable, but the close button below
        // still works.
        if (bundle != null) {
            String imageUrl = bundle.getString(IMAGEURL_KEY);
            String jumpUrl = bundle.getString(JUMPURL_KEY);

            ImageView imageIv = view.findViewById(R.id.imageIv);
            imageIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KWIMStatistics.kwTrackClickBySelf("100062", "200189");
                    // The dialog stays open here; the flag is set once the router call returns,
                    // and onDismiss reads it later.
                    KWIMRouter.kwOpenRouter(getActivity(), jumpUrl);
                    clickJumpUrl = true;
                }
            });

            KWIMImageLoadUtils.displayImage(imageIv, imageUrl);

        }

        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });

    }

    @Override
    public void onPause() {
        // Dismisses whenever the fragment pauses, so the popup is gone when the user returns.
        dismiss();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Sends the event only when the dialog closes without an image tap.
        if (!clickJumpUrl) {
            KWIMStatistics.kwTrackClickBySelf("100062", "200188");
        }
    }
}
