/*
 * Shows and updates the modal overlay seen while a voice message is being recorded.
 * showRecordingDialog must run first: it builds a fresh dialog and caches its views, and every
 * other method does nothing unless that dialog is still showing. The state methods switch the
 * icon, label and countdown between the recording, cancel and too-short looks. Once the too-short
 * warning is shown, mShort freezes level and countdown updates.
 */
package com.quarinex.kidim.base.ui.audio;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarinex.kidim.R;

public class KWAudioDialogManager {

    private Dialog mDialog;
    private ImageView mIcon;
    private ImageView mVoice;
    private TextView mLable;
    private Context mContext;
    private TextView mTvCountDownTime;

    /**
     * Set by tooShort and cleared only by showRecordingDialog, so it lasts until the next
     * recording dialog is built.
     */
    private boolean mShort = false;

    public KWAudioDialogManager(Context context) {
        mContext = context;
    }

    public void showRecordingDialog() {
        mShort = false;
        mDialog = new Dialog(mContext, R.style.AudioDialog);
        // Not cancelable, so the back key cannot close it; the owner closes it through
        // dimissDialog.
        mDialog.setCancelable(false);
        View view = LayoutInflater.from(mContext).inflate(R.layout.im_dialog_recorder, null);
        mDialog.setContentView(view);
        mIcon = (ImageView) view.findViewById(R.id.id_recorder_dialog_icon);
        mVoice = (ImageView) view.findViewById(R.id.id_recorder_dialog_voice);
        mLable = (TextView) view.findViewById(R.id.id_recorder_dialog_label);
        mTvCountDownTime = (TextView) view.findViewById(R.id.tv_im_recorder_dialog_count_down_time);
        mDialog.show();
    }

    public void recording() {
        if (mDialog != null && mDialog.isShowing()) {
            mIcon.setVisibility(View.VISIBLE);
            mVoice.setVisibility(View.VISIBLE);
            mLable.setVisibility(View.VISIBLE);
            // Hides any countdown left by updateCountDownTime, restoring the normal recording
            // look.
            mTvCountDownTime.setVisibility(View.GONE);
            mIcon.setImageResource(R.drawable.im_icon_recorder);
            mLable.setTextColor(mContext.getResources().getColor(R.color.kidim_FFFFFF));
            mLable.setText(mContext.getString(R.string.im_enter_autio_cancle_tip));
        }
    }

    public void wantToCancel() {
        if (mDialog != null && mDialog.isShowing()) {
            mIcon.setVisibility(View.VISIBLE);
            mVoice.setVisibility(View.GONE);
            mLable.setVisibility(View.VISIBLE);
            mTvCountDownTime.setVisibility(View.GONE);
            mIcon.setImageResource(R.drawable.im_icon_cancel_audio);
            mLable.setTextColor(mContext.getResources().getColor(R.color.kidim_FF397E));
            mLable.setText(mContext.getString(R.string.im_complete_autio_cancle_tip));
        }
    }

    public void tooShort() {
        if (mDialog != null && mDialog.isShowing()) {
            mShort = true;
            mIcon.setVisibility(View.VISIBLE);
            mVoice.setVisibility(View.GONE);
            mLable.setVisibility(View.VISIBLE);
            mTvCountDownTime.setVisibility(View.GONE);
            mIcon.setImageResource(R.drawable.im_icon_warn_audio);
            mLable.setTextColor(mContext.getResources().getColor(R.color.kidim_FF397E));
            mLable.setText(mContext.getString(R.string.im_audio_short_tip));

        }
    }

    public void dimissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            // Nulling the dialog turns every later update into a no-op until showRecordingDialog
            // builds a new one.
            mDialog = null;
        }
    }

    public void updateVoiceLevel(int level) {
        if (mDialog != null && mDialog.isShowing() && !mShort) {
            try {
                // Looks up a drawable by name, e.g. level 3 resolves to im_v3; any error from the
                // lookup or the image set is swallowed, leaving the previous image.
                int id = mContext.getResources().getIdentifier("im_v" + level,
                        "drawable", mContext.getPackageName());
                mVoice.setImageResource(id);
            } catch (Throwable e) {
            }
        }
    }

    public void updateCountDownTime(int sec){
        if (mDialog != null && mDialog.isShowing() && !mShort) {
            mTvCountDownTime.setVisibility(View.VISIBLE);
            // The countdown replaces the icon and the level image; recording() or wantToCancel
            // bring the icon back.
            mIcon.setVisibility(View.GONE);
            mVoice.setVisibility(View.GONE);
            mTvCountDownTime.setText(sec+"");
        }
    }
}
