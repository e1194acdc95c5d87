/*
 * Shows a confirmation page for joining a group chat, started with a group key and a join-way
 * number. initData asks a group-info presenter for the group's details. onGroupInfoSuccess fills
 * the page, then asks a user-info presenter for the owner's avatar and whether the current user is
 * an employee. That employee answer, the in-group flag and the app scene code decide which join
 * buttons are visible. A click fixes the identity ("1" or "0") and kwJoinGroup sends the request
 * through the repository; its callbacks either open the group chat through a router URL and close
 * the page, or show a dialog.
 */
package com.quarinex.kidimplugin.groupchat.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinex.component.dialog.ConfirmDialog;
import com.quarinex.component.eventbus.Events;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.component.util.ControlFastClickUtils;
import com.quarinex.component.view.squareview.SquareImageView;
import com.quarinex.kidim.base.bridge.kidlib.KWIMImageLoadUtils;
import com.quarinex.kidim.base.bridge.kidlib.KWIMRouter;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatistics;
import com.quarinex.kidim.base.user.mvp.IKWUserInfoView;
import com.quarinex.kidim.base.user.mvp.KWIMUserInfoPresenter;
import com.quarinex.kidim.bi.events.KWIMJoinGroupSuccessEvent;
import com.quarinex.kidim.bi.groupchat.model.KWGcPartersRequest;
import com.quarinex.kidim.bi.groupchat.moduleapi.IKWGroupInfoResult;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.db.manager.Vcard;
import com.quarinex.kidim.external.ImageSizeType;
import com.quarinex.kidim.ui.base.BaseActivity;
import com.quarinex.kidim.ui.view.TitleBarLayout;
import com.quarinex.kidim.util.KWIMUtils;
import com.quarinex.kidim.util.KWImToast;
import com.quarinex.kidimplugin.R;
import com.quarinex.kidimplugin.groupchat.mvp.IKWGroupInfoView;
import com.quarinex.kidimplugin.groupchat.mvp.KWGroupInfoPresenter;
import com.quarinex.kidimplugin.groupchat.resposity.KWGroupChatResposity;

/**
 * Function:加群确认页面
 */
public class KWGroupChatConfirmActivity extends BaseActivity implements View.OnClickListener, IKWGroupInfoView, IKWUserInfoView {

    private TitleBarLayout mTitleBar;
    private TextView mTvGroupName;
    private TextView mTvGroupMemberCount;
    private TextView mTvGroupIntroduction;
    private TextView mTvJoinGroupTip;
    private TextView mTvGroupOwner;
    private Button mBtnEmployeeJoinGroup;
    private Button mBtnMemberJoinGroup;
    private SquareImageView mSivGroupOwner;
    private KWGroupInfoPresenter mKWGroupInfoPresenter;
    private KWIMUserInfoPresenter mKWUserInfoPresenter;
    /**
     * Current user's id from ChatManager, read in initData; kwJoinGroup sends nothing while it is
     * empty.
     */
    private String userId;// usreId
    /**
     * Group key from the "key" extra, used for the info query, the join request and both router
     * URLs.
     */
    private String mBussinessKey;// 群id
    /**
     * "1" for employee and "0" otherwise. It is set by onJudgeEmployeeIdentity and overwritten by
     * the two identity buttons; while still null, kwJoinGroup ignores clicks.
     */
    private String userIdentity;//是否员工
    private SquareImageView mSivGroup;
    /**
     * Owner id taken from the group info, falling back to the creator id; the contact row and the
     * owner-avatar lookup use it.
     */
    private String mGroupManagerUid;//群主Id
    private Button mBtnJoinGroup;
    private RelativeLayout mRvContactGroupOwner;
    /**
     * Copied from the group info before the employee check is requested, so
     * onJudgeEmployeeIdentity picks the in-group layout from it.
     */
    private boolean isInGroup = false;
    /**
     * Read from the "joinWay" extra (0 when absent) and passed unchanged to the join request.
     */
    private int joinWay;//加群方式

    /**
     * The extra keys "key" and "joinWay" must stay identical to the ones initData reads back.
     */
    public static void startActivity(Context mContext, String db_BussinessKey,
                                     int joinWay) {
        Intent intent = new Intent(mContext, KWGroupChatConfirmActivity.class);
        intent.putExtra("key", db_BussinessKey);
        intent.putExtra("joinWay", joinWay);
        mContext.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.implugin_activity_groupchat_confirm;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both presenters are created and attached before super.onCreate, so they already exist
        // for any setup the base class runs there.
        mKWGroupInfoPresenter = new KWGroupInfoPresenter();
        mKWGroupInfoPresenter.attachView(this);
        mKWUserInfoPresenter = new KWIMUserInfoPresenter();
        mKWUserInfoPresenter.attachView(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (getIntent() != null) {
            mBussinessKey = getIntent().getStringExtra("key");
            joinWay = getIntent().getIntExtra("joinWay", 0);
        }
        // Without a logged-in user id the page is closed.
        if (TextUtils.isEmpty(ChatManager.getInstance().getUserId())) {
            finish();
        }
        userId = ChatManager.getInstance().getUserId();
        // Only a non-empty group key triggers the query; its outcome arrives in onGroupInfoSuccess
        // or onGroupInfoFailure.
        if (!TextUtils.isEmpty(mBussinessKey) && mKWGroupInfoPresenter != null) {
            mKWGroupInfoPresenter.kwQueryGroupInfo(mBussinessKey);
        }
    }

    @Override
    public void initView(View view) {
        mTitleBar = findViewById(R.id.tbl_im_top);
        mTvGroupName = findViewById(R.id.tv_implugin_groupconfirm_group_name);
        mTvGroupMemberCount = findViewById(R.id.tv_implugin_groupconfirm_groupmember_number);
        mTvGroupIntroduction = findViewById(R.id.tv_implugin_groupconfirm_group_introduce);
        mTvJoinGroupTip = findViewById(R.id.tv_implugin_groupchat_confirm_tip);
        mTvGroupOwner = findViewById(R.id.tv_implugin_groupconfirm_group_chairman);
        mBtnEmployeeJoinGroup = findViewById(R.id.btn_implugin_employee_join_group);
        mBtnMemberJoinGroup = findViewById(R.id.btn_implugin_member_join_group);
        mBtnJoinGroup = findViewById(R.id.btn_implugin_groupchat_confirm_join_group);
        mSivGroupOwner = findViewById(R.id.iv_implugin_groupconfirm_group_chairman_avatar);
        mSivGroup = findViewById(R.id.iv_implugin_groupconfirm_group_avatar);
        mRvContactGroupOwner = findViewById(R.id.rl_implugin_groupconfirm_contact_chairman);
        // 标题栏初始化
        mTitleBar.setTitle(getResources().getString(R.string.implugin_join_group));
        mTitleBar.setLeftImage(R.drawable.icon_back);
        mTitleBar.setLeftOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleBar.setBottomDivideView(R.color.title_bar_divide);
        // The three join buttons and the contact-owner row are all wired to this activity's
        // onClick through ControlFastClickUtils.
        ControlFastClickUtils.onClick(mBtnEmployeeJoinGroup, this);
        ControlFastClickUtils.onClick(mBtnJoinGroup, this);
        ControlFastClickUtils.onClick(mBtnMemberJoinGroup, this);
        ControlFastClickUtils.onClick(mRvContactGroupOwner, this);
    }

    @Override
    public void onClick(View v) {
        // The contact row opens a conversation with the owner and closes the page, but only once
        // the owner id is known. It always returns, so it never reaches kwJoinGroup.
        if (v.getId() == R.id.rl_implugin_groupconfirm_contact_chairman) {//联系群主
            KWIMStatistics.kwTrackPageOnClick("200122");
            if (!TextUtils.isEmpty(mGroupManagerUid)) {
                KWIMRouter.kwOpenRouter(this, String.format("https://api.router.example?cmd=%s&userid=%s&scenetype=%s", "imconversation"
                        , mGroupManagerUid, KWIMUtils.kwGetSenceTypeByAppCode()));
                finish();
            }
            return;
        }
        // The employee and member buttons replace the identity from the employee check; the plain
        // join button keeps it. Every other clicked view then calls kwJoinGroup.
        if (v.getId() == R.id.btn_implugin_employee_join_group) {// 员工加群
            userIdentity = "1";
            KWIMStatistics.kwTrackPageOnClick("200120");
        } else if (v.getId() == R.id.btn_implugin_member_join_group) {// 非员工加群
            userIdentity = "0";
            KWIMStatistics.kwTrackPageOnClick("200121");
        } else if (v.getId() == R.id.btn_implugin_groupchat_confirm_join_group) {
            KWIMStatistics.kwTrackPageOnClick("200119");
        }
        kwJoinGroup();
    }

    /**
     * 获取群信息成功
     *
     * @param result 群信息
     */
    @Override
    public void onGroupInfoSuccess(IKWGroupInfoResult result) {
        if (result != null) {
            mTvGroupName.setText(result.getGroupName());
            // The member count is inserted into a format string resource; an empty remark shows
            // the default introduction text instead.
            mTvGroupMemberCount.setText(String.format(getString(R.string.implugin_groupmember_count), result.getNumberCount()));
            mTvGroupIntroduction.setText(TextUtils.isEmpty(result.getGroupRemark()) ? getString(R.string.implugin_group_default_introduction) : result.getGroupRemark());
            mTvGroupOwner.setText(result.getGroupManagerName());
            KWIMImageLoadUtils.kwChatDisplayImageWithHeadLogo(mSivGroup, result.getGroupAvatar(), ImageSizeType.SMALL, 0, null);
            // An empty manager id falls back to the creator id, so an owner can still be
            // contacted.
            mGroupManagerUid = TextUtils.isEmpty(result.getGroupManagerId()) ? result.getCreateUserId() : result.getGroupManagerId();
            isInGroup = result.isInGroupFlag();
            // The owner's details are only fetched for a non-empty id that is not the literal text
            // "null"; only the avatar is used.
            if (mKWUserInfoPresenter != null && !TextUtils.isEmpty(mGroupManagerUid) && !TextUtils.equals(mGroupManagerUid, "null")) {
                mKWUserInfoPresenter.kwGetUserInfoByUid(mGroupManagerUid);
            }
            // isInGroup is assigned above this call, so the button choice in
            // onJudgeEmployeeIdentity reads the value for this group.
            if (mKWUserInfoPresenter != null) {
                mKWUserInfoPresenter.kwJudgeUserEmployeeIdentityByUid(userId);
            }
        }
    }

    /**
     * 获取群信息失败
     *
     * @param message 错误信息
     */
    @Override
    public void onGroupInfoFailure(String message) {
        // Query failures only toast, and stay silent when the message is empty.
        if (!TextUtils.isEmpty(message)) {
            KWImToast.toast(this, message);
        }
    }

    /**
     * 获取群主信息成功
     *
     * @param userInfo
     */
    @Override
    public void onBatchUserInfoSuccess(Vcard userInfo) {
        // Only the head URL from the Vcard is used, for the owner avatar.
        if (userInfo != null) {
            KWIMImageLoadUtils.kwChatDisplayImageWithHeadLogo(mSivGroupOwner, userInfo.headUrl, ImageSizeType.SMALL, 0, null);
        }
    }

    /**
     * 获取群主信息失败
     *
     * @param message
     */
    @Override
    public void onBatchUserInfoFailure(String message) {
        // Owner lookup failures toast only when a message is present.
        if (!TextUtils.isEmpty(message)) {
            KWImToast.toast(this, message);
        }
    }


    /**
     * 是否是员工身份
     *
     * @param isEmloyee
     */
    @Override
    public void onJudgeEmployeeIdentity(boolean isEmloyee) {
        // Not in the group and not an employee: only the single join button. An employee in scene
        // "12" gets the same single button; an employee in scene "11" gets the two identity
        // buttons and the tip instead. In any other scene, an employee's visibility is left as the
        // layout set it. Already in the group: the single button reads as opening the chat, yet
        // clicking it still goes through kwJoinGroup.
        userIdentity = isEmloyee ? "1" : "0";
        if (!isInGroup) {
            mBtnJoinGroup.setText(getString(R.string.implugin_join_group));
            if (!isEmloyee) {//非员工
                mBtnEmployeeJoinGroup.setVisibility(View.GONE);
                mBtnMemberJoinGroup.setVisibility(View.GONE);
                mTvJoinGroupTip.setVisibility(View.GONE);
                mBtnJoinGroup.setVisibility(View.VISIBLE);
            } else {
                if (TextUtils.equals(KWIMUtils.kwGetSenceTypeByAppCode(), "12")) {//员工销售端
                    mBtnEmployeeJoinGroup.setVisibility(View.GONE);
                    mBtnMemberJoinGroup.setVisibility(View.GONE);
                    mTvJoinGroupTip.setVisibility(View.GONE);
                    mBtnJoinGroup.setVisibility(View.VISIBLE);
                } else if (TextUtils.equals(KWIMUtils.kwGetSenceTypeByAppCode(), "11")) {// 会员端
                    //员工可以通过员工身份&会员身份加群
                    mBtnEmployeeJoinGroup.setVisibility(View.VISIBLE);
                    mBtnMemberJoinGroup.setVisibility(View.VISIBLE);
                    mTvJoinGroupTip.setVisibility(View.VISIBLE);
                    mBtnJoinGroup.setVisibility(View.GONE);
                }
            }
        } else {
            mBtnEmployeeJoinGroup.setVisibility(View.GONE);
            mBtnMemberJoinGroup.setVisibility(View.GONE);
            mTvJoinGroupTip.setVisibility(View.GONE);
            mBtnJoinGroup.setVisibility(View.VISIBLE);
            mBtnJoinGroup.setText(getString(R.string.implugin_open_group_chat));
        }

    }


    /**
     * 加群请求
     */
    private void kwJoinGroup() {
        // An empty or non-digit identity, or no user id, drops the click; the digits-only check is
        // what lets Integer.parseInt below succeed.
        if (TextUtils.isEmpty(userIdentity) || !TextUtils.isDigitsOnly(userIdentity) || TextUtils.isEmpty(userId)) {
            return;
        }
        KWGcPartersRequest request = new KWGcPartersRequest();
        // The uid is read from ChatManager again instead of from the userId field.
        request.setUid(ChatManager.getInstance().getUserId());
        if (!TextUtils.isEmpty(userIdentity)) {
            request.setUserIdentity(Integer.parseInt(userIdentity));
        }
        // Group key, user id and join way are passed alongside the request object; callbacks land
        // in the anonymous SimpleCallback below.
        KWGroupChatResposity.getInstance().kwJoinGroupChat(mBussinessKey, userId, joinWay, request, new SimpleCallback<String>() {
            @Override
            public void onSuccess(String result) {
                //加群成功发送事件
                Events.post(new KWIMJoinGroupSuccessEvent(701
                        , mBussinessKey));
                // The result screen depends on the identity used and the app scene: an employee in
                // scene "12" or a non-employee in scene "11" is taken straight into the group
                // chat; any other pairing joined successfully but is shown a dialog that points to
                // another app instead, unless the page has been left or closed meanwhile (its
                // fragment state is saved then and a dialog would throw).
                if (TextUtils.equals(userIdentity, "1") && TextUtils.equals(KWIMUtils.kwGetSenceTypeByAppCode(), "12")
                        || TextUtils.equals(userIdentity, "0") && TextUtils.equals(KWIMUtils.kwGetSenceTypeByAppCode(), "11")) {
                    KWIMRouter.kwOpenRouter(KWGroupChatConfirmActivity.this, String.format("https://api.router.example?cmd=imgroup&businesskey=%s", mBussinessKey));
                    // Closing is delayed by 400 ms after starting the chat route; the error-path
                    // equivalent closes at once.
                    runOnUiThreadDelay(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 400);
                } else if (!getSupportFragmentManager().isStateSaved()) {
                    // The tip format string gets an app-name string inserted, and its only button
                    // dismisses the dialog.
                    ConfirmDialog.getInstance(String.format(KWGroupChatConfirmActivity.this.getString(R.string.implugin_join_group_app_tips)
                            , KWGroupChatConfirmActivity.this.getString(R.string.implugin_app_rkhy)), KWGroupChatConfirmActivity.this.getString(R.string.im_sure), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    }).show(getSupportFragmentManager(), null);
                }
            }

            @Override
            public void onFail(KidException error) {
                // A null error is ignored entirely: no route, no dialog.
                if (error != null) {
                    // Error type 200203 in scene "12" or 200204 in scene "11" leads into the group
                    // chat exactly as a success would, and closes this page; any other error only
                    // shows its message, and nothing is shown when that message is empty or the
                    // page has been left or closed meanwhile.
                    if ((error.getErrorType() == 200203 && TextUtils.equals(KWIMUtils.kwGetSenceTypeByAppCode(), "12")
                            || (error.getErrorType() == 200204&& TextUtils.equals(KWIMUtils.kwGetSenceTypeByAppCode(), "11")))) {
                        KWIMRouter.kwOpenRouter(KWGroupChatConfirmActivity.this, String.format("https://api.router.example?cmd=imgroup&businesskey=%s", mBussinessKey));
                        finish();
                    } else {
                        if (!TextUtils.isEmpty(error.getMessage()) && !getSupportFragmentManager().isStateSaved()) {
                            ConfirmDialog.getInstance(error.getMessage(), KWGroupChatConfirmActivity.this.getString(R.string.im_sure), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                }
                            }).show(getSupportFragmentManager(), null);
                        }
                    }
                }
            }
        });
    }

    /**
     * Nothing to bind here; all data arrives through the presenter callbacks.
     */
    @Override
    public void bindData(Bundle savedInstanceState) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking starts with this page id on resume and is closed off in onPause.
        KWIMStatistics.kwTrackPageOnResume("100043");
    }

    @Override
    protected void onPause() {
        super.onPause();
        KWIMStatistics.kwTrackPageOnOnPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both presenters attached in onCreate are detached here, each only if it was created.
        if (mKWGroupInfoPresenter != null) {
            mKWGroupInfoPresenter.detachView();
        }
        if (mKWUserInfoPresenter != null) {
            mKWUserInfoPresenter.detachView();
        }
    }
}
