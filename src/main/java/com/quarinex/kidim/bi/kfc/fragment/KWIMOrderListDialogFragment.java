/*
 * Shows an order list as a bottom-anchored dialog for a business key and a message id.
 * kwShowDialog packs both strings into the arguments, and onCreate reads them back. onViewCreated
 * then forwards them to a KWIMOrderListFragment placed in the dialog's frame. Tapping the close
 * icon sends a report through KWIMCService and dismisses the dialog once that report succeeds or
 * fails. While started, the dialog also dismisses itself when a KWIMDismissOderListDialogEvent
 * arrives.
 */
package com.quarinex.kidim.bi.kfc.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.quarinex.component.dialog.KidDialogFragment;
import com.quarinex.component.eventbus.Events;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.component.util.KWLogUtils;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatisTracker;
import com.quarinex.kidim.bi.kfc.events.KWIMDismissOderListDialogEvent;
import com.quarinex.kidim.bi.kfc.service.KWIMCService;
import com.quarinex.kidim.util.DisplayUtil;
import com.quarinex.kidim.model.base.ChatBaseResponse;

public class KWIMOrderListDialogFragment extends KidDialogFragment implements View.OnClickListener {

    private String mBusinessKey;
    private String mMsgId;
    private KWIMCService kidImHttpService;
    private ImageView mIvClose;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The frameless style combined with the bottom_dialog theme lets the layout, rather than
        // the default dialog frame, define the look.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.bottom_dialog);
        if (getArguments() != null) {
            mBusinessKey = getArguments().getString("businessKey");
            mMsgId = getArguments().getString("msgId");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.kidim_dialog_order_list, container, false);
        // The minimum width is set to the screen width so the content spans the whole window. The
        // window size itself is set in onResume.
        view.setMinimumWidth(getResources().getDisplayMetrics().widthPixels);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        KWIMStatisTracker.kwimClick("1589968191581", "1589968822599",null);
        if (getDialog().getWindow() != null && getContext() != null) {
            // The window is re-sized on every resume to full width and a fixed height of 400dp,
            // converted to pixels for the current screen density.
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(getContext(), 400f));
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The window gravity is changed to BOTTOM, and onWindowAttributesChanged applies the
        // edited attributes to the dialog.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // 获得dialog的window窗口
        Window window = dialog.getWindow();
        // 获得窗口属性
        WindowManager.LayoutParams lp = window.getAttributes();
        // 设置窗口位于底部
        lp.gravity = Gravity.BOTTOM;

        dialog.onWindowAttributesChanged(lp);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is tied to onStart/onStop, so the dismiss event is only received while the
        // dialog is started.
        Events.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        Events.unregister(this);
    }

    /**
     * Any non-null event of this type closes the dialog, whatever its contents.
     */
    public void onEventMainThread(KWIMDismissOderListDialogEvent event) {
        if (event != null) {
            dismiss();
        }
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIvClose = view.findViewById(R.id.iv_kidim_dialog_order_cancel);
        mIvClose.setOnClickListener(this);
        KWIMOrderListFragment fragment = new KWIMOrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("businessKey", mBusinessKey);
        bundle.putString("msgId", mMsgId);
        fragment.setArguments(bundle);
        // replace keeps a single order list in the frame even if the view is rebuilt. commitNow
        // runs synchronously, so the child exists when onViewCreated returns.
        getChildFragmentManager().beginTransaction().replace(R.id.fl_order_list, fragment).commitNowAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a close report that may still be pending when the dialog is destroyed.
        if (kidImHttpService != null) {
            kidImHttpService.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_kidim_dialog_order_cancel) {
            // The service is created lazily on the first close tap and reused for later taps.
            if (kidImHttpService == null) {
                kidImHttpService = new KWIMCService();
            }
            // The dialog stays open until the report returns, and both callbacks dismiss it with
            // state loss allowed.
            kidImHttpService.reportQueryOrderListException2Nlp(mBusinessKey, "2", mMsgId, new SimpleCallback<ChatBaseResponse>() {
                @Override
                public void onSuccess(ChatBaseResponse baseResponse) {
                    dismissAllowingStateLoss();
                }

                @Override
                public void onFail(KidException e) {
                    dismissAllowingStateLoss();
                }
            });
        }
    }

    public static void kwShowDialog(FragmentActivity activity, String businessKey, String msgId) {
        try {
            KWIMOrderListDialogFragment orderListDialogFragment = new KWIMOrderListDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putString("businessKey", businessKey);
            bundle.putString("msgId", msgId);
            orderListDialogFragment.setArguments(bundle);
            // The dialog is added without a container and tagged with the class name. Any
            // throwable, such as one from a null activity, is logged instead of propagating.
            activity.getSupportFragmentManager().beginTransaction().add(orderListDialogFragment, KWIMOrderListDialogFragment.class.getName())
                    .commitAllowingStateLoss();
        } catch (Throwable e) {
            KWLogUtils.e("KWIMOrderListDialogFragment showDialog error", e);
        }
    }
}
