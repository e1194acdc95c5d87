/*
 * Shows a picture in a title-less dialog, with a close button and a tappable picture. The picture
 * and link URLs travel in the fragment's arguments, set by getInstance, so they are there again
 * when the dialog is recreated; onViewCreated reads them, loads the picture and wires both taps.
 */
package com.lorlera.customapplication.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.lorlera.customapplication.R;
import com.lorlera.customapplication.common.RkhyIntercepterHelper;
import com.lorlera.customapplication.util.ImageLoaderUtil;

/**
 * The picture notice (pop-up notice of window type 2): the notice's picture with a close button; a
 * tap on the picture closes the dialog and opens the notice's link when it is an http one.
 */
public class ImageDialog extends DialogFragment {

    public static ImageDialog getInstance(String imageUrl, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("imageUrl", imageUrl);
        bundle.putString("jumpUrl", url);
        ImageDialog dialog = new ImageDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE with theme 0 keeps the default dialog theme, only without a title bar.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.image_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView imageIv = (ImageView) view.findViewById(R.id.image_iv);
        ImageView closeIv = (ImageView) view.findViewById(R.id.closeIv);
        Bundle bundle = getArguments();
        final String jumpUrl = bundle.getString("jumpUrl");
        ImageLoaderUtil.displayImage(bundle.getString("imageUrl"), imageIv);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allowing state loss keeps the dismissal from failing when the tap comes after
                // the host saved its state.
                dismissAllowingStateLoss();
            }
        });
        imageIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                // The dialog closes first; only a non-empty link starting with "http" (so https
                // too) goes on to the interceptor, while an empty link or any other scheme just
                // closes it.
                if (TextUtils.isEmpty(jumpUrl) || !jumpUrl.startsWith("http")) {
                    return;
                }
                RkhyIntercepterHelper.interrupt(getActivity(), jumpUrl);
            }
        });
    }
}
