/*
 * Shows a frameless, bottom-styled dialog with one image loaded from a URL. Tapping the image
 * dismisses the dialog and, when a link was supplied, hands that link to RkhyIntercepterHelper
 * with the host activity; the close button only dismisses. Both strings travel in the fragment's
 * argument bundle set by getInstance, and onViewCreated reads them back before wiring the
 * listeners.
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
import com.quarinex.component.glide.GlideLoader;

public class WishCardDialog  extends DialogFragment {

    private String picUrl;
    private String url;
    ImageView close;
    ImageView img;
    /**
     * Use this factory rather than the constructor: onViewCreated reads the "picUrl" and "url"
     * keys stored here, and a fragment with no arguments would fail at bundle.getString.
     */
    public static WishCardDialog getInstance(String picUrl ,String url){
        Bundle bundle = new Bundle();
        bundle.putString("picUrl",picUrl);
        bundle.putString("url",url);
        WishCardDialog payDialog = new WishCardDialog();
        payDialog.setArguments(bundle);
        return  payDialog;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle takes effect only if called before the dialog is built, which is why it runs in
        // onCreate.
        setStyle(STYLE_NO_FRAME,R.style.Theme_Dialog_Bottom);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.wishcard_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        img = (ImageView) view.findViewById(R.id.img);
        close = (ImageView) view.findViewById(R.id.close);
        Bundle bundle = getArguments();
        // getDialog() is non-null here because the fragment is shown as a dialog; outside taps
        // cancel it.
        getDialog().setCanceledOnTouchOutside(true);
          picUrl = bundle.getString("picUrl");
         url = bundle.getString("url");


        GlideLoader.INSTANCE.displayAsBitmap(getActivity(),picUrl,img);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal comes first; the link is followed only when url is non-empty, so a
                // null or empty url just closes the dialog.
                dismissAllowingStateLoss();
                if(!TextUtils.isEmpty(url)){
                    RkhyIntercepterHelper.interrupt(getActivity(), url);
                }
            }
        });
    }
}
