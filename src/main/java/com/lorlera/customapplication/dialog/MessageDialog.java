/*
 * Shows a bottom-styled notice with a message, a close button and an action button. The factory
 * stores the text and an optional jump address in the arguments, and onViewCreated reads them
 * back. The close button only dismisses. The action button dismisses and then passes the address
 * to RkhyIntercepterHelper.interrupt when it starts with "http".
 */
package com.lorlera.customapplication.dialog;

import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlera.customapplication.R;
import com.lorlera.customapplication.common.RkhyIntercepterHelper;

public class MessageDialog extends DialogFragment {

    TextView tipTv;
    ImageView closeIv;
    ImageView upIv;
    ImageView uiconTv;
    Handler mHandler;

    public MessageDialog() {
    }


    /**
     * Only strings go into the arguments, so a recreated dialog rebuilds its text and address from
     * them.
     */
    public static MessageDialog getInstance(String text,String url) {
        Bundle bundle = new Bundle();
        bundle.putString("message", text);
        bundle.putString("jumpUrl", url);
        MessageDialog tipDialog = new MessageDialog();
        tipDialog.setArguments(bundle);
        return tipDialog;
    }

    /**
     * setStyle has to run before the dialog is created, which is why it is called in onCreate.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置dialog的style
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Theme_Dialog_Bottom);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mHandler = new Handler();
        return inflater.inflate(R.layout.message_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tipTv = ((TextView) view.findViewById(R.id.tipTv));
        closeIv = (ImageView) view.findViewById(R.id.closeIv);
        upIv = (ImageView) view.findViewById(R.id.upIv);
        uiconTv = (ImageView) view.findViewById(R.id.uicon);
        upIv.setBackgroundResource(R.drawable.message_button);
        Bundle bundle = getArguments();
        String utip = bundle.getString("message");
        final String  jumpUrl= bundle.getString("jumpUrl");
        tipTv.setText(utip);

        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
            }
        });
        // The dialog is dismissed in every case; the check below only decides whether the address
        // is forwarded. An empty address, or one not starting with "http", is dropped silently; an
        // address starting with "https" passes.
        upIv.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
                if(TextUtils.isEmpty(jumpUrl) || !jumpUrl.startsWith("http"))return;
                RkhyIntercepterHelper.interrupt(getActivity(), jumpUrl);

            }
        });


    }

}
