/*
 * Shows a centered welcome card after a user joins a group. A factory puts the business key,
 * member level and avatar URL into the arguments. Once the views are bound, the level picks the
 * card background and statistics label, the avatar loads, and KWGroupInfoPresenter queries group
 * info; its success callback fills in the introduction. Every dismissal records the business key
 * in preferences if it is not stored yet, then notifies the optional dismiss listener.
 */
package com.quarinex.kidimplugin.groupchat.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.quarinex.component.dialog.KidDialogFragment;
import com.quarinex.component.view.squareview.SquareImageView;
import com.quarinex.kidim.base.bridge.kidlib.KWIMImageLoadUtils;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatistics;
import com.quarinex.kidim.bi.groupchat.moduleapi.IKWGroupInfoResult;
import com.quarinex.kidim.util.DisplayUtil;
import com.quarinex.kidim.util.PreferencesUtil;
import com.quarinex.kidimplugin.R;
import com.quarinex.kidimplugin.groupchat.mvp.IKWGroupInfoView;
import com.quarinex.kidimplugin.groupchat.mvp.KWGroupInfoPresenter;

/**
 * <p>
 * 类描述 【欢迎进群的对话框】
 */
public class KWWelcomeJoinGroupDialog extends KidDialogFragment implements IKWGroupInfoView, View.OnClickListener, DialogInterface.OnDismissListener {

    /**
     * 宿主传递的群聊业务标识
     */
    private String mBusinessKey;
    /**
     * 群聊会员等级
     */
    private String mMemberLevel;
    /**
     * 用户头像地址
     */
    private String mUserAvatarUrl;
    /**
     * 用户头像
     */
    private SquareImageView sivMemberAvatar;
    /**
     * 群简介
     */
    private TextView tvGroupIntroduction;
    /**
     * 会员身份卡
     */
    private RelativeLayout rlMemberIdentityCard;
    /**
     * Notified after each dismissal, once the business key has been recorded.
     */
    private KWWelcomeJoinGroupDialogDismissListener dialogDismissListener;
    private KWGroupInfoPresenter kwGroupInfoPresenter;
    private TextView tvKnowTip;


    public interface KWWelcomeJoinGroupDialogDismissListener {
        void kwOnDialogDismiss();
    }

    /**
     * 创建KWWelcomeJoinGroupDialog
     *
     * @param businessKey   宿主传递的群聊业务标识
     * @param memberLevel   群聊会员等级
     * @param userAvatarUrl 用户头像地址
     */
    public static KWWelcomeJoinGroupDialog kwNewInstance(String businessKey, String memberLevel, String userAvatarUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("businessKey", businessKey);
        bundle.putString("memberLevel", memberLevel);
        bundle.putString("userAvatarUrl", userAvatarUrl);
        KWWelcomeJoinGroupDialog dialog = new KWWelcomeJoinGroupDialog();
        dialog.setArguments(bundle);
        return dialog;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is attached here, before onActivityCreated starts the group info query
        // that calls back into this view.
        this.setStyle(STYLE_NO_FRAME, R.style.implugin_dialog_welcome_join_group);
        kwGroupInfoPresenter = new KWGroupInfoPresenter();
        kwGroupInfoPresenter.attachView(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        //设置dialog对话框的大小
        if (getDialog().getWindow() != null && getContext() != null) {
            // Runs on every resume, and only when both the window and a context exist; the height
            // follows the content.
            getDialog().getWindow().setLayout(DisplayUtil.dip2px(getContext(), 280), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so the card, avatar and introduction views are already bound
        // when the arguments are applied.
        Bundle bundle = getArguments();
        if (bundle != null) {
            StringBuilder logClickName = new StringBuilder();
            mBusinessKey = bundle.getString("businessKey");
            mMemberLevel = bundle.getString("memberLevel");
            mUserAvatarUrl = bundle.getString("userAvatarUrl");
            // Member level "4" selects the black-gold label and card background. Any other value,
            // including null, gets the common ones. The chosen label is what the statistics call
            // records.
            if (TextUtils.equals(mMemberLevel, "4")) {
                logClickName.append(getResources().getString(R.string.implugin_black_golden));
                rlMemberIdentityCard.setBackground(getResources().getDrawable(R.drawable.implugin_bg_black_gold_card));
            } else {
                logClickName.append(getResources().getString(R.string.implugin_common));
                rlMemberIdentityCard.setBackground(getResources().getDrawable(R.drawable.im_bg_nomal_member_card));
            }
            //请求埋点
            KWIMStatistics.kwTrackPageOnClick("200146", logClickName.toString());
            KWIMImageLoadUtils.displayImage(sivMemberAvatar, mUserAvatarUrl);
            // The group query starts only for a non-empty key, and its result arrives in
            // onGroupInfoSuccess.
            if (!TextUtils.isEmpty(mBusinessKey) && kwGroupInfoPresenter != null) {
                kwGroupInfoPresenter.kwQueryGroupInfo(mBusinessKey);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //设置dialog最小宽度为屏幕宽度的4/5
        View view = inflater.inflate(R.layout.implugin_dialog_welcome_join_group, container, false);
        // On a 1080-pixel-wide screen, for example, the minimum width is 864 pixels. The
        // multiplication comes before the division, so integer division truncates only the final
        // result.
        view.setMinimumWidth(getResources().getDisplayMetrics().widthPixels * 4 / 5);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        sivMemberAvatar = view.findViewById(R.id.siv_im_welcome_member_avatar);
        tvGroupIntroduction = view.findViewById(R.id.tv_im_dialog_welcome_group_introduction);
        rlMemberIdentityCard = view.findViewById(R.id.rl_bg_welcome_enter_group);
        tvKnowTip = view.findViewById(R.id.tv_im_dialog_welcome_know);
        tvKnowTip.setOnClickListener(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Centers the window and lets an outside touch cancel it. A cancel also ends in onDismiss,
        // so the key is still recorded.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onGroupInfoSuccess(IKWGroupInfoResult groupInfoResult) {
        // A null result is ignored, and an empty remark shows the fixed fallback text instead.
        if (groupInfoResult == null){
            return;
        }
        tvGroupIntroduction.setText(TextUtils.isEmpty(groupInfoResult.getGroupRemark()) ? "群主太懒，还没有维护…" : groupInfoResult.getGroupRemark());

    }

    @Override
    public void onGroupInfoFailure(String msg) {

    }

    @Override
    public void reLogin() {

    }

    @Override
    public void showLoadingProgress() {

    }

    @Override
    public void hideLoadingProgress() {

    }

    public KWWelcomeJoinGroupDialogDismissListener getDialogDismissListener() {
        return dialogDismissListener;
    }

    public void setDialogDismissListener(KWWelcomeJoinGroupDialogDismissListener dialogDismissListener) {
        this.dialogDismissListener = dialogDismissListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Records the key on every kind of dismissal, whether back press, outside touch or the
        // button, before the listener runs.
        kwPutOpenedGroupBusinessKey2Sp();
        if (dialogDismissListener != null) {
            dialogDismissListener.kwOnDialogDismiss();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_im_dialog_welcome_know) {
            // This write repeats the call that onDismiss makes right after. The existence check in
            // kwPutOpenedGroupBusinessKey2Sp keeps the second call from writing again.
            kwPutOpenedGroupBusinessKey2Sp();
            dismiss();
        }
    }

    /**
     * 加入sp中
     */
    private void kwPutOpenedGroupBusinessKey2Sp() {
        // Skips a null or empty key and any key that PreferencesUtil already reports as stored, so
        // repeated dismissals write each key only once.
        if (!TextUtils.isEmpty(mBusinessKey) && !PreferencesUtil.kwCheckGroupBusinessKeyExits(getActivity(), mBusinessKey)) {
            //记录是否已欢迎入群
            PreferencesUtil.kwPutOpenedGroupBusinessKey(getActivity(), mBusinessKey);
        }
    }
}
