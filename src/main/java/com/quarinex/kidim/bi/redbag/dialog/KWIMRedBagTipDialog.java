/*
 * Shows a frameless, bottom-styled dialog fragment for a red bag, built from a serializable data
 * module that getInstance stores in the fragment arguments. onViewCreated binds the views and
 * reads that module back. It then fills the views through kwRefreshRedBagDialog and wires the
 * close button, the action button and the detail link. The action button and the detail link each
 * log a statistics event labelled with the module's type. The module's status decides whether the
 * action button or the detail link is shown, and a caller-set listener receives the action button
 * tap. Any pause of the fragment closes the dialog.
 */
package com.quarinex.kidim.bi.redbag.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarinex.component.dialog.KidDialogFragment;
import com.quarinex.component.eventbus.Events;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMImageLoadUtils;
import com.quarinex.kidim.base.bridge.kidlib.KWIMRouter;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatistics;

import java.io.Serializable;

/**
 * 拆红包对话框
 */

public class KWIMRedBagTipDialog extends KidDialogFragment {
    /**
     * Arguments key under which getInstance stores the data module and onViewCreated reads it
     * back; both sides must use this same key.
     */
    public static final String EXTRANAME_REDBAG_DIALOG = "redbagdialog";
    private ImageView backGroudIv;
    private ImageView headIv, buttonTv;
    private TextView nameTv, tipTitleTv, mainTitleTv, invalidTitleTv, goToDetailTv;
    /**
     * Receives the action button tap; it is not kept in the arguments, so it stays null unless set
     * on this instance, and the button then does nothing.
     */
    private KWIMRedBagTipDialogListener kwimRedBagTipDialogListener;


    /**
     * Factory to use instead of the constructor: the module goes into the arguments Bundle, which
     * Android keeps and restores when the fragment is recreated, so the module and all its fields
     * must stay Serializable.
     */
    public static KWIMRedBagTipDialog getInstance(RedBagTipDialogDataModule redBagTipDialogDataModule) {
        KWIMRedBagTipDialog KWIMRedBagTipDialog = new KWIMRedBagTipDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRANAME_REDBAG_DIALOG, redBagTipDialogDataModule);
        KWIMRedBagTipDialog.setArguments(bundle);
        return KWIMRedBagTipDialog;
    }

    /**
     * Set this before the user can tap the action button; a later call replaces the previous
     * listener.
     */
    public void setKwimRedBagTipDialogListener(KWIMRedBagTipDialogListener kwimRedBagTipDialogListener) {
        this.kwimRedBagTipDialogListener = kwimRedBagTipDialogListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set here, before onCreateDialog builds the dialog, for the frameless
        // bottom theme to take effect.
        setStyle(STYLE_NO_FRAME, R.style.Theme_Im_Dialog_Bottom);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.im_redbag_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        backGroudIv = (ImageView) view.findViewById(R.id.backGroudIv);
        headIv = (ImageView) view.findViewById(R.id.headIv);
        nameTv = (TextView) view.findViewById(R.id.nameTv);
        tipTitleTv = (TextView) view.findViewById(R.id.tipTitleTv);
        mainTitleTv = (TextView) view.findViewById(R.id.mainTitleTv);
        invalidTitleTv = (TextView) view.findViewById(R.id.invalidTitleTv);
        buttonTv = (ImageView) view.findViewById(R.id.buttonTv);
        goToDetailTv = (TextView) view.findViewById(R.id.goToDetailTv);
        // Arguments may be missing if the fragment was built without getInstance; the module then
        // stays null and all setup below is skipped, leaving the views unfilled and no click
        // handlers attached.
        Bundle bundle = getArguments();
        RedBagTipDialogDataModule redBagTipDialogDataModule = null;
        if (bundle != null) {
            redBagTipDialogDataModule = (RedBagTipDialogDataModule) bundle.getSerializable(EXTRANAME_REDBAG_DIALOG);
        }
        if (redBagTipDialogDataModule != null) {
            // Final copies are needed because the anonymous listeners can only capture final or
            // effectively final locals, and the original variable is assigned twice.
            final RedBagTipDialogDataModule redBagTipDialogDataModule1 = redBagTipDialogDataModule;
            final RedBagTipDialogDataModule redBagTipDialogDataModule2 = redBagTipDialogDataModule;
            // Records that the dialog was shown; the int type becomes a string label, e.g. type 3
            // gives "3".
            KWIMStatistics.kwTrackPageOnClick("200148", redBagTipDialogDataModule.getType() + "");
            kwRefreshRedBagDialog(redBagTipDialogDataModule);
            view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This dismiss tolerates state loss, so the tap still closes the dialog if it
                    // arrives after the host has saved its state.
                    dismissAllowingStateLoss();
                }
            });
            buttonTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The statistics event is logged only when a listener exists, so taps with no
                    // listener leave no trace.
                    if (kwimRedBagTipDialogListener != null) {
                        KWIMStatistics.kwTrackPageOnClick("200140", redBagTipDialogDataModule1.getType() + "");
                        kwimRedBagTipDialogListener.kwExecuteQiangListener();
                    }
                }
            });
            goToDetailTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KWIMStatistics.kwTrackPageOnClick("200139", redBagTipDialogDataModule2.getType() + "");
                    // Opens the module's detail URL through the app router, using the current host
                    // activity.
                    KWIMRouter.kwOpenRouter(getActivity(), redBagTipDialogDataModule2.getDetailUrl());
                }
            });
        }
    }

    /**
     * Needs the views bound in onViewCreated, so call it only after that; calling it again with
     * another module refreshes the same dialog in place.
     */
    public void kwRefreshRedBagDialog(RedBagTipDialogDataModule redBagTipDialogDataModule) {
        KWIMImageLoadUtils.displayImage(backGroudIv, redBagTipDialogDataModule.getBackground());
        KWIMImageLoadUtils.displayImage(headIv, redBagTipDialogDataModule.getHeadUrl());
        nameTv.setText(redBagTipDialogDataModule.getFromName());
        KWIMImageLoadUtils.displayImage(buttonTv, redBagTipDialogDataModule.getSubmitImageUrl());
        // Status 0 shows only the action button; any other value, e.g. 1 or -1, shows only the
        // detail link instead.
        if (redBagTipDialogDataModule.getStatus() == 0) {
            buttonTv.setVisibility(View.VISIBLE);
            goToDetailTv.setVisibility(View.GONE);
        } else {
            goToDetailTv.setVisibility(View.VISIBLE);
            buttonTv.setVisibility(View.GONE);
        }
        // Each title is shown only when non-empty, so a null or empty title hides its view
        // entirely instead of leaving a blank line.
        kwSetTextViewContentWithShowControl(tipTitleTv, redBagTipDialogDataModule.getTipTitle());
        kwSetTextViewContentWithShowControl(mainTitleTv, redBagTipDialogDataModule.getMainTitle());
        kwSetTextViewContentWithShowControl(invalidTitleTv, redBagTipDialogDataModule.getInvalidTitle());
    }

    @Override
    public void onPause() {
        // Any pause closes the dialog, so it does not reappear when the screen resumes; showing it
        // again needs a new instance.
        dismiss();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        Events.unregister(this);
        super.onDestroy();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(false); // 外部点击无效
        return dialog;
    }

    /**
     * Null views are ignored, and TextUtils.isEmpty treats null and "" alike: a null tipTitle
     * hides the view, while "abc" sets the text and makes the view visible again, even if an
     * earlier refresh had hidden it.
     */
    private void kwSetTextViewContentWithShowControl(TextView textView, String content) {
        if (textView == null) {
            return;
        }

        if (TextUtils.isEmpty(content)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(content);
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Callback for the action button; kwExecuteQiangListener runs on each tap while a listener is
     * set.
     */
    public interface KWIMRedBagTipDialogListener {
        void kwExecuteQiangListener();
    }

    /**
     * Serializable holder for everything the dialog shows; every field is a String or an int, so
     * the whole object fits in a Bundle. Unset Strings stay null and unset ints stay 0, so a fresh
     * module has status 0 and shows the action button.
     */
    public static class RedBagTipDialogDataModule implements Serializable{
        private String background;
        private String submitImageUrl;
        private String tipTitle;
        private String mainTitle;
        private String invalidTitle;
        private String fromName;
        private String headUrl;
        private String detailUrl;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * Chooses between the action button (0) and the detail link (any other value) in
         * kwRefreshRedBagDialog.
         */
        private int status;
        /**
         * Used only as the label on statistics events, never for layout.
         */
        private int type;

        public String getBackground() {
            return background;
        }

        public void setBackground(String background) {
            this.background = background;
        }

        public String getSubmitImageUrl() {
            return submitImageUrl;
        }

        public void setSubmitImageUrl(String submitImageUrl) {
            this.submitImageUrl = submitImageUrl;
        }

        public String getTipTitle() {
            return tipTitle;
        }

        public void setTipTitle(String tipTitle) {
            this.tipTitle = tipTitle;
        }

        public String getMainTitle() {
            return mainTitle;
        }

        public void setMainTitle(String mainTitle) {
            this.mainTitle = mainTitle;
        }

        public String getInvalidTitle() {
            return invalidTitle;
        }

        public void setInvalidTitle(String invalidTitle) {
            this.invalidTitle = invalidTitle;
        }

        public String getFromName() {
            return fromName;
        }

        public void setFromName(String fromName) {
            this.fromName = fromName;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }

        public String getDetailUrl() {
            return detailUrl;
        }

        public void setDetailUrl(String detailUrl) {
            this.detailUrl = detailUrl;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }


    }

}
