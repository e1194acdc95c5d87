/*
 * Shows an app-upgrade prompt as a frameless, centred dialog fragment, built by getInstance with
 * the tip text and a force flag in its arguments. onViewCreated reads those arguments, locks
 * cancelling for forced upgrades, then finds the views and wires the clicks. Pressing upgrade
 * hands the download to the listener and swaps the prompt for a progress bar, which the host then
 * feeds through setCurrentPercent. The close icon only notifies the listener; no click handler
 * here dismisses the dialog.
 */
package com.lorlera.customapplication.modle.upgrade.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlera.customapplication.modle.upgrade.callback.KWUpGradeListener;
import com.lorlera.customapplication.modle.upgrade.view.KWFloatProgressBarLayout;
import com.lorlera.outcomm.R;
import com.quarinex.component.dialog.KidDialogFragment;
import com.quarinex.kidim.util.DisplayUtil;

public class KWUpgradeDialog extends KidDialogFragment implements View.OnClickListener {
    private TextView mTvUpgradeTip;
    private String mUpgradeTip;
    private int isForceUpgrade;
    private ImageView mIvCloseUpgrade;
    private KWUpGradeListener kwUpGradeListener;
    private Button mUpgradeBtn;
    private TextView mTvUpgradeHintTip;
    private KWFloatProgressBarLayout mProgressBar;

    /**
     * The listener is kept in a field, not in the argument Bundle, so only the instance built here
     * carries it; onClick skips the call when it is null.
     */
    public static KWUpgradeDialog getInstance(String upGradeTip, int forceUpdate, KWUpGradeListener kwUpGradeListener) {
        Bundle args = new Bundle();
        args.putString("utip", upGradeTip);
        args.putInt("isForce", forceUpdate);

        KWUpgradeDialog winUpdateDialog = new KWUpgradeDialog();
        winUpdateDialog.setKwUpGradeListener(kwUpGradeListener);
        winUpdateDialog.setArguments(args);
        return winUpdateDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.DialogNoFrame);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.lorlera.customapplication.R.layout.fragment_dialog_upgrade, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle) {
            mUpgradeTip = bundle.getString("utip");
            isForceUpgrade = bundle.getInt("isForce");
            // Only the value 1 counts as forced; it makes the dialog non-cancelable, so back
            // presses and outside touches no longer close it, while any other value keeps the
            // default from onCreateDialog.
            if (isForceUpgrade == 1) {
                setCancelable(false);
            }
        }

        // Views must be found before listeners are bound, because kwBindsListener uses the fields
        // that kwInitViews fills.
        kwInitViews(view);
        kwBindsListener();
    }

    private void kwInitViews(View view) {
        mTvUpgradeTip = view.findViewById(com.lorlera.customapplication.R.id.tv_upgrade_tips);
        mIvCloseUpgrade = view.findViewById(com.lorlera.customapplication.R.id.iv_close_upgrade);
        mProgressBar = view.findViewById(com.lorlera.customapplication.R.id.fpb_progressbar);
        mUpgradeBtn = view.findViewById(com.lorlera.customapplication.R.id.btn_upgrade_app_version);
        mTvUpgradeHintTip = view.findViewById(com.lorlera.customapplication.R.id.tv_upgrade_hint_tip);
        mTvUpgradeTip.setText(mUpgradeTip);
    }

    private void kwBindsListener() {
        mIvCloseUpgrade.setOnClickListener(this);
        mUpgradeBtn.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On each resume, when both the window and a context are available, the window is sized to
        // 300 by 364 as converted by DisplayUtil.dip2px.
        if (getDialog().getWindow() != null && getContext() != null) {
            getDialog().getWindow().setLayout(DisplayUtil.dip2px(getContext(), 300), DisplayUtil.dip2px(getContext(), 364));
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow() != null) {
            WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
            p.gravity = Gravity.CENTER;
            dialog.onWindowAttributesChanged(p);
        }
        // Outside touches cancel by default; the force flag and the download layout later switch
        // cancelling off.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        // The listener is told first and then the layout switches; the switch happens even when no
        // listener is set.
        if (v.getId() == com.lorlera.customapplication.R.id.btn_upgrade_app_version) {
            if (null != kwUpGradeListener) {
                kwUpGradeListener.kwDownLoad();
            }
            kwHandleUpdateLayout();
        } else if (v.getId() == com.lorlera.customapplication.R.id.iv_close_upgrade) {
            // Only notifies; closing the dialog is left to the listener.
            if (null != kwUpGradeListener) {
                kwUpGradeListener.kwCloseUpGradeDialog();
            }
        }
    }

    /**
     * 处理安装包下载时界面
     */
    private void kwHandleUpdateLayout() {
        // Turns the prompt into the download view and makes it non-cancelable, so the dialog stays
        // open until the host closes it.
        mProgressBar.setVisibility(View.VISIBLE);
        mTvUpgradeHintTip.setVisibility(View.VISIBLE);
        mTvUpgradeTip.setVisibility(View.GONE);
        mUpgradeBtn.setVisibility(View.GONE);
        mTvUpgradeTip.setVisibility(View.GONE);
        mIvCloseUpgrade.setVisibility(View.GONE);
        setCancelable(false);
    }

    public KWUpGradeListener getKwUpGradeListener() {
        return kwUpGradeListener;
    }

    public void setKwUpGradeListener(KWUpGradeListener kwUpGradeListener) {
        this.kwUpGradeListener = kwUpGradeListener;
    }

    /**
     * 设置当前下载的进度
     *
     * @param progress
     */
    public void setCurrentPercent(int progress) {
        // Must not be called before onViewCreated, because mProgressBar is still null until
        // kwInitViews runs.
        mProgressBar.kwUpdateCurrentPercent(progress);
    }
}
