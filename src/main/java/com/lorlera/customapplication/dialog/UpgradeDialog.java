/*
 * Shows an upgrade message with a close button and a download button, then switches to a progress
 * layout while the caller downloads. The factory puts the text and the force flag in the arguments
 * and the callbacks in fields. onViewCreated wires the views; a download click swaps the visible
 * views and calls DownInterface.down with the root view. Progress comes back through
 * setCircleVisible and setPercentTv, which post onto the handler made in onCreateView, so they
 * must not be called before the view exists.
 */
package com.lorlera.customapplication.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlera.customapplication.R;
import com.quarinex.framework.log.LogUtils;

/**
 * Upgrade prompt with a download button and progress display. Callbacks are held in fields, so
 * they do not survive the fragment being recreated: UpgradeActivity closes a recreated one and
 * offers the upgrade again.
 */
public class UpgradeDialog extends DialogFragment {

    TextView tipTv;
    ImageView closeIv;
    ImageView upIv;
    String utip;
    int isForce;
    TextView percentTv;
    Handler mHandler;
    private View.OnClickListener closeListenter;
    private DownInterface  downInterface;
    View mView;
    public UpgradeDialog() {
    }

    public View.OnClickListener getCloseListenter() {
        return closeListenter;
    }

    public void setCloseListenter(View.OnClickListener closeListenter) {
        this.closeListenter = closeListenter;
    }

    public DownInterface getDownInterface() {
        return downInterface;
    }

    public void setDownInterface(DownInterface downInterface) {
        this.downInterface = downInterface;
    }

    /**
     * A pIsFource of 1 makes the dialog non-cancelable; any other value leaves back-press
     * cancelling on.
     */
    public static UpgradeDialog getInstance(String text,int pIsFource,View.OnClickListener closeListener,DownInterface downInterface) {
        Bundle bundle = new Bundle();
        bundle.putString("utip", text);
        bundle.putInt("isForce", pIsFource);
        UpgradeDialog tipDialog = new UpgradeDialog();
        tipDialog.setCloseListenter(closeListener);
        tipDialog.setDownInterface(downInterface);
        tipDialog.setArguments(bundle);
        return tipDialog;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置dialog的style
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Theme_Dialog_Bottom);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-argument Handler binds to the looper of the thread running onCreateView, the main
        // thread. Posts from a download thread therefore touch views on that thread.
        mHandler = new Handler();
        return inflater.inflate(R.layout.upgrade_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mView = view;
        tipTv = ((TextView) view.findViewById(R.id.tipTv));
        percentTv= ((TextView) view.findViewById(R.id.percentTv));
        closeIv = (ImageView) view.findViewById(R.id.closeIv);
        upIv = (ImageView) view.findViewById(R.id.upIv);
        Bundle bundle = getArguments();
        utip = bundle.getString("utip");
        isForce = bundle.getInt("isForce");
        // Outside-touch cancelling is turned off below for every dialog; this line also blocks the
        // back key.
        if(isForce == 1)setCancelable(false);
        tipTv.setText(utip);
        // A null close listener leaves the close button with no click action.
        closeIv.setOnClickListener(closeListenter);
        upIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The views are switched before down() is called. Any Throwable, including one
                // from a null downInterface, is only logged, and the progress layout stays shown.
                try {
                    LogUtils.i("执行下载");
                    mView.findViewById(R.id.upIv).setVisibility(View.GONE);
                    mView.findViewById(R.id.RL_CIRCLE).setVisibility(View.VISIBLE);
                    mView.findViewById(R.id.upIv2).setVisibility(View.VISIBLE);
                    mView.findViewById(R.id.tipUping).setVisibility(View.VISIBLE);
                    downInterface.down(mView);

                }catch (Throwable t){
                    LogUtils.i("UpgradeDialog",t);
                }

            }
        });
        getDialog().setCanceledOnTouchOutside(false);

    }
    /**
     * Makes the view with the given id visible and sets its background alpha, from 0 (clear) to
     * 255 (opaque); for example, 128 is about half. The view needs a background, or
     * getBackground() returns null.
     */
    public void setCircleVisible(final int id, final int alpha ){
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mView.findViewById(id).setVisibility(View.VISIBLE);
                mView.findViewById(id).getBackground().setAlpha(alpha);
            }
        });

    }

    /**
     * Shows the percent view with the text exactly as given, so the caller formats it, for example
     * "42%".
     */
    public void setPercentTv(final String percent){
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                percentTv.setVisibility(View.VISIBLE);
                percentTv.setText(percent);
            }
        });

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Receives the dialog's root view, so the implementation can find the progress views by id.
     */
    public interface DownInterface {
        void down(View view);
    }
}
