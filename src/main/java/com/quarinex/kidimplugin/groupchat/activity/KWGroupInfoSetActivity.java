/*
 * Shows and edits the settings of the group named by the business key in the intent. Two
 * presenters do the work. The info presenter loads the group's name, member count, switch states
 * and the user's role into onGroupInfoSuccess. The set presenter carries out switch changes,
 * clearing and leaving, and reports back through the matching success and failure callbacks. The
 * members grid is filled straight from the repository, and both it and the group info are reloaded
 * on every onResume. The mBinding flag separates switch changes made by code from those made by
 * the user.
 */
package com.quarinex.kidimplugin.groupchat.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.component.eventbus.Events;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.kidim.bi.groupchat.event.KWExitAndDelGroupEvent;
import com.quarinex.kidim.base.bridge.kidlib.KWIMRouter;
import com.quarinex.kidim.bi.groupchat.moduleapi.IKWGcParter;
import com.quarinex.kidim.bi.groupchat.moduleapi.IKWGcPartsResult;
import com.quarinex.kidim.bi.groupchat.moduleapi.IKWGroupInfoResult;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.ui.base.BaseActivity;
import com.quarinex.kidim.ui.view.TitleBarLayout;
import com.quarinex.kidim.util.KWImToast;
import com.quarinex.kidimplugin.R;
import com.quarinex.kidimplugin.groupchat.adapter.KWGridGcInfoSetAdapter;
import com.quarinex.kidimplugin.groupchat.constants.KWGcConstants;
import com.quarinex.kidimplugin.groupchat.event.KWDelGroupMessageEvent;
import com.quarinex.kidimplugin.groupchat.model.KWGcParter;
import com.quarinex.kidimplugin.groupchat.mvp.IKWGroupInfoSetView;
import com.quarinex.kidimplugin.groupchat.mvp.IKWGroupInfoView;
import com.quarinex.kidimplugin.groupchat.mvp.KWGroupInfoPresenter;
import com.quarinex.kidimplugin.groupchat.mvp.KWGroupInfoSetPresenter;
import com.quarinex.kidimplugin.groupchat.resposity.KWGroupChatResposity;

import java.util.ArrayList;
import java.util.List;

/**
 * A group's settings, opened from the group chat's title bar: its members (the first ten, "+" to invite more, "-" for
 * the owner to remove some, and the whole list), its
 * name, its QR code, the goods shared in it, the user's settings (no disturbing, the robot's replies for the owner),
 * clearing the chat's record and leaving the group.
 */
public class KWGroupInfoSetActivity extends BaseActivity implements View.OnClickListener, IKWGroupInfoView, IKWGroupInfoSetView {

    /**
     * Read from the intent in initData and sent with every query and change; it is null if the
     * caller passed none.
     */
    private String mBusinessKey;
    /**
     * Kept from the last group info so the rename screen opens with the current name.
     */
    private String mGroupName;
    private TextView mTvGroupName;
    private TextView mTvAllMembers;
    private SwitchCompat mSwNoDisturb;
    private SwitchCompat mSwRobot;
    private View mRobotRow;
    private KWGridGcInfoSetAdapter mMembersAdapter;
    private KWGroupInfoPresenter mInfoPresenter;
    private KWGroupInfoSetPresenter mSetPresenter;
    /** The switches are being set from the group's info, not by the user. */
    private boolean mBinding;

    public static void startActivity(Activity activity, String businessKey) {
        Intent intent = new Intent(activity, KWGroupInfoSetActivity.class);
        intent.putExtra(KWGcConstants.BUSINESS_KEY, businessKey);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both presenters are attached before the base onCreate runs, so neither is null by the
        // time onResume uses them.
        mInfoPresenter = new KWGroupInfoPresenter();
        mInfoPresenter.attachView(this);
        mSetPresenter = new KWGroupInfoSetPresenter();
        mSetPresenter.attachView(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // back from renaming or from the member list: show what changed
        mInfoPresenter.kwQueryGroupInfo(mBusinessKey);
        // The member query goes to the repository directly rather than through a presenter.
        queryMembers();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching both presenters ends the link made in onCreate.
        mInfoPresenter.detachView();
        mSetPresenter.detachView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.implugin_activity_group_info_set;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mBusinessKey = getIntent().getStringExtra(KWGcConstants.BUSINESS_KEY);
    }

    @Override
    public void initView(View viewRoot) {
        TitleBarLayout titleBar = (TitleBarLayout) findViewById(R.id.tbl_im_top);
        titleBar.setTitle(getString(R.string.implugin_group_info_set));
        titleBar.setLeftImage(R.drawable.icon_back);
        titleBar.setLeftOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView members = (RecyclerView) findViewById(R.id.rv_implugin_group_members);
        // Members and the add and remove tiles are laid out five to a row.
        members.setLayoutManager(new GridLayoutManager(this, 5));
        mMembersAdapter = new KWGridGcInfoSetAdapter(this);
        members.setAdapter(mMembersAdapter);
        mMembersAdapter.setOnItemClickListener(new KWGridGcInfoSetAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(IKWGcParter parter, int position) {
                // Only the two special tiles react; a tap on a member tile is ignored.
                if (parter.getItemType() == KWGcConstants.KWGcInfoSet4ItemType.TYPE_4ADD) {
                    // The business key is formatted into the add-member page's url, which is then
                    // opened through the router.
                    KWIMRouter.kwOpenRouter(KWGroupInfoSetActivity.this, String.format(KWGcConstants.H5PAGE_URL_ADD_GROUP_MEMBER, mBusinessKey));
                } else if (parter.getItemType() == KWGcConstants.KWGcInfoSet4ItemType.TYPE_4REMOVE) {
                    KWGcMemberListActivity.startActivity(KWGroupInfoSetActivity.this, mBusinessKey,
                            KWGcConstants.KWGroupChatMemberListAction.REMOVE_GROUP_MEMBER);
                }
            }
        });
        mTvAllMembers = (TextView) findViewById(R.id.tv_implugin_all_members);
        mTvGroupName = (TextView) findViewById(R.id.tv_implugin_group_name_value);
        mSwNoDisturb = (SwitchCompat) findViewById(R.id.sw_implugin_no_disturb);
        mSwRobot = (SwitchCompat) findViewById(R.id.sw_implugin_robot);
        mRobotRow = findViewById(R.id.rl_implugin_robot);
        mTvAllMembers.setOnClickListener(this);
        findViewById(R.id.rl_implugin_group_name).setOnClickListener(this);
        findViewById(R.id.rl_implugin_group_qrcode).setOnClickListener(this);
        findViewById(R.id.rl_implugin_group_goods).setOnClickListener(this);
        findViewById(R.id.tv_implugin_clear_record).setOnClickListener(this);
        findViewById(R.id.btn_implugin_exit_group).setOnClickListener(this);
        // Changes made while mBinding is set come from onGroupInfoSuccess or from a failed request
        // being undone, and are not sent to the presenter again. Checked maps to 1, matching the
        // getMsgNoDisturb() == 1 test used when binding.
        mSwNoDisturb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!mBinding) {
                    mSetPresenter.kwModifyGcPartsMsgNoDisturb(mBusinessKey, isChecked ? 1 : 0);
                }
            }
        });
        // Checked maps to the opened constant and unchecked to the closed one, the same values
        // that onGroupInfoSuccess compares against.
        mSwRobot.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!mBinding) {
                    mSetPresenter.kwModifyGroupRobotStatus(mBusinessKey, isChecked
                            ? KWGcConstants.KWGroupRobotStatus.GROUP_ROBOT_OPENED : KWGcConstants.KWGroupRobotStatus.GROUP_ROBOT_CLOSED);
                }
            }
        });
    }

    @Override
    public void bindData(Bundle savedInstanceState) {
    }

    private void queryMembers() {
        KWGroupChatResposity.getInstance().kwQueryGcPartersByUseDbAndNetDataForEffectiveMemberForMaxTenParters(mBusinessKey,
                new SimpleCallback<IKWGcPartsResult>() {
                    @Override
                    public void onSuccess(IKWGcPartsResult result) {
                        // A null result or list leaves the grid unchanged, and so does a finishing
                        // activity, so the grid is never filled after the user has left.
                        if (result != null && result.getIParterList() != null && !isFinishing()) {
                            // The list is copied so that the tiles added below do not change the
                            // result's own list.
                            List<IKWGcParter> tiles = new ArrayList<IKWGcParter>(result.getIParterList());
                            boolean owner = false;
                            for (IKWGcParter parter : tiles) {
                                // The user counts as owner if any returned member has the user's
                                // id and the chairman identity. For example, members A (the user,
                                // chairman) and B give tiles [A, B, +, -], while a user who is not
                                // chairman gets [A, B, +].
                                owner |= TextUtils.equals(parter.getUserId(), ChatManager.getInstance().getUserId())
                                        && parter.getGroupIdentity() == KWGcConstants.KWGcMemberIdentity.CHAIR_MAN;
                            }
                            // "+" invites members; "-" (the owner's) removes them
                            tiles.add(tile(KWGcConstants.KWGcInfoSet4ItemType.TYPE_4ADD));
                            if (owner) {
                                tiles.add(tile(KWGcConstants.KWGcInfoSet4ItemType.TYPE_4REMOVE));
                            }
                            mMembersAdapter.setData(tiles);
                            // The grid is redrawn after its list is replaced.
                            mMembersAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * A blank member with only its item type set, used as the add or remove tile.
     */
    private static IKWGcParter tile(int itemType) {
        KWGcParter tile = new KWGcParter();
        tile.setItemType(itemType);
        return tile;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_implugin_all_members) {
            KWGcMemberListActivity.startActivity(this, mBusinessKey, KWGcConstants.KWGroupChatMemberListAction.VIEW_GROUP_MEMBER_LIST);
        } else if (id == R.id.rl_implugin_group_name) {
            // Passes the last loaded name, which is null until the first group info arrives.
            KWGroupNameModifyActivity.startActivity(this, mBusinessKey, mGroupName);
        } else if (id == R.id.rl_implugin_group_qrcode) {
            KWGcQrCodeShareActivity.startActivity(this, mBusinessKey);
        } else if (id == R.id.rl_implugin_group_goods) {
            KWGroupSharedGoodsActivity.kwStartSharedGoodsActivity(this, mBusinessKey);
        } else if (id == R.id.tv_implugin_clear_record) {
            // The clear request is sent at once with the current user's id; on success a
            // delete-messages event is posted.
            mSetPresenter.kwClearGroupChatRecord(mBusinessKey, ChatManager.getInstance().getUserId());
        } else if (id == R.id.btn_implugin_exit_group) {
            // Leaving is requested with the yes flag at once, with no confirmation step in this
            // screen.
            mSetPresenter.kwModifyGcPartsExitAndDel(mBusinessKey, KWGcConstants.KWGcExitGroup.EXIT_GROUP_FLAG_YES);
        }
    }

    @Override
    public void onGroupInfoSuccess(IKWGroupInfoResult info) {
        // A null info leaves the screen unchanged.
        if (info == null) {
            return;
        }
        mGroupName = info.getGroupName();
        mTvGroupName.setText(mGroupName);
        // The member count fills the string resource's placeholder, e.g. 23 for a group of 23.
        mTvAllMembers.setText(getString(R.string.implugin_all_group_member_count, info.getNumberCount()));
        // mBinding wraps both setChecked calls. setChecked calls the change listener synchronously
        // when the state changes, and the flag makes the listeners treat these changes as code
        // changes.
        mBinding = true;
        mSwNoDisturb.setChecked(info.getMsgNoDisturb() == 1);
        mSwRobot.setChecked(info.getAutoReply() == KWGcConstants.KWGroupRobotStatus.GROUP_ROBOT_OPENED);
        mBinding = false;
        // only the group's owner turns the robot's replies on or off
        mRobotRow.setVisibility(info.getGroupIdentity() == KWGcConstants.KWGcMemberIdentity.CHAIR_MAN ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onGroupInfoFailure(String message) {
        if (!TextUtils.isEmpty(message)) {
            KWImToast.toast(this, message);
        }
    }

    @Override
    public void onExitAndDelGcSuccess() {
        // Posts an event carrying this screen's id and the group key, then closes the screen.
        Events.post(new KWExitAndDelGroupEvent(provideId(), mBusinessKey));
        finish();
    }

    @Override
    public void onExitAndDelGCFailure(String message) {
        KWImToast.toast(this, message);
    }

    @Override
    public void onMsgNoDisturbSwitchOpenOrCloseSuccess(int status) {
    }

    @Override
    public void onMsgNoDisturbSwitchOpenOrCloseFailure(String message) {
        // The request failed, so the switch is flipped back under mBinding, which keeps the
        // listener from sending the undo as a new request. For example, a failed "on" returns the
        // switch to off without a second call.
        mBinding = true;
        mSwNoDisturb.setChecked(!mSwNoDisturb.isChecked());
        mBinding = false;
        KWImToast.toast(this, message);
    }

    @Override
    public void onChangeGroupAvatarSuccess(String headLinK) {
    }

    @Override
    public void onChangeGroupAvatarFailure(String messsage) {
        KWImToast.toast(this, messsage);
    }

    @Override
    public void onClearGroupChatRecordSuccess() {
        // Posts a delete-messages event with this screen's id before showing the success toast.
        Events.post(new KWDelGroupMessageEvent(provideId()));
        KWImToast.toast(this, getString(R.string.implugin_clear_record_success));
    }

    @Override
    public void onClearGroupChatRecordFailure(String message) {
        KWImToast.toast(this, message);
    }

    @Override
    public void onGroupRobotSwitchOpenOrCloseSuccess(int switchStatus) {
    }

    @Override
    public void onGroupRobotSwitchOpenOrCloseFailure(String message) {
        // Same undo as for no disturbing: the robot switch flips back under mBinding so no new
        // request is sent.
        mBinding = true;
        mSwRobot.setChecked(!mSwRobot.isChecked());
        mBinding = false;
        KWImToast.toast(this, message);
    }
}
