/*
 * Shows a group chat's members in one of four modes picked by an intent action code: a plain list,
 * multi-select for removal, picking someone to @-mention, or picking a new chairman. startActivity
 * packs the business key and action into the intent. initData reads them back and asks the fetch
 * presenter for the members. kwGainGroupMembersSuccess filters the result for the mode, puts the
 * chairman and consultants on top, sorts the rest by pinyin and fills both the adapter and the
 * alphabet side bar. Selection events and confirm dialogs then send delete or transfer requests
 * through the manager presenter, whose success callbacks post a change event and close the screen.
 */
package com.quarinex.kidimplugin.groupchat.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.component.base.ServiceCallback;
import com.quarinex.component.dialog.ConfirmDialog;
import com.quarinex.component.eventbus.Events;
import com.quarinex.component.function.net.KidException;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatistics;
import com.quarinex.kidim.base.config.KWConfigManager;
import com.quarinex.kidim.base.config.submodule.KWIMGroupRobotUserAvatarList;
import com.quarinex.kidim.bi.groupchat.event.KWGroupMemberChangeEvent;
import com.quarinex.kidim.bi.groupchat.model.KWGcPartersRequest;
import com.quarinex.kidim.bi.groupchat.moduleapi.IKWGcPartsResult;
import com.quarinex.kidim.ui.base.BaseActivity;
import com.quarinex.kidim.ui.view.EmptyLayout;
import com.quarinex.kidim.ui.view.TitleBarLayout;
import com.quarinex.kidim.util.DisplayUtil;
import com.quarinex.kidim.util.KWIMUtils;
import com.quarinex.kidim.util.KWImToast;
import com.quarinex.kidimplugin.R;
import com.quarinex.kidimplugin.groupchat.adapter.KWGroupChatMemberListAdapter;
import com.quarinex.kidimplugin.groupchat.event.KWAtEvent;
import com.quarinex.kidimplugin.groupchat.event.KWSelGroupMemberEventWithRemove;
import com.quarinex.kidimplugin.groupchat.model.KWGcParter;
import com.quarinex.kidimplugin.groupchat.mvp.IKWGroupMemberManager;
import com.quarinex.kidimplugin.groupchat.mvp.IKWGroupMembersView;
import com.quarinex.kidimplugin.groupchat.mvp.KWGroupMemberManagerPresenter;
import com.quarinex.kidimplugin.groupchat.mvp.KWGroupMembersFetchPresenter;
import com.quarinex.kidimplugin.groupchat.util.KWGcPinYinUtils;
import com.quarinex.kidimplugin.groupchat.util.KWGroupChatUtils;
import com.quarinex.kidimplugin.groupchat.view.KWFloatAlphabetSideBar;
import com.quarinex.kidimplugin.groupchat.view.PinnedHeaderDecoration;

import java.util.ArrayList;
import java.util.List;

public class KWGcMemberListActivity extends BaseActivity implements View.OnClickListener, IKWGroupMembersView,
        IKWGroupMemberManager {

    /**
     * Loads the member list and reports back through kwGainGroupMembersSuccess or
     * kwGainGroupMembersFailure.
     */
    private KWGroupMembersFetchPresenter kwGroupMembersPresenter;

    /**
     * Sends removal and chairman-transfer requests and reports back through the
     * onManagerGroupMember* and onTransferChairManAuthority* callbacks.
     */
    private KWGroupMemberManagerPresenter kwGroupMemberManagerPresenter;
    private TitleBarLayout mTitleBar;
    private Button mBtnSure;
    /**
     * Holds one of the four PARAMS_ACTION codes and decides the title, filtering, button, listener
     * behaviour and page report; it defaults to 0, the plain list, when the intent has no extra.
     */
    private int memberListAction;
    private String mBusinessKey;
    private RecyclerView rvMemberList;
    private EmptyLayout emptyLayout;
    private KWGroupChatMemberListAdapter kwGcMemberListAdapter;
    private KWFloatAlphabetSideBar kwFloatAlphabetSideBar;

    /**
     * Latest selection built from KWSelGroupMemberEventWithRemove; it stays null until the first
     * event and is what the delete confirmation sends.
     */
    private List<KWGcPartersRequest> mKWGcPartersRequests;

    // Intent extra keys
    private static final String PARAMS_BUSINESS_KEY = "business_key";
    private static final String PARAMS_ACTION = "member_list_action";
    // Member list actions
    private static final int PARAMS_ACTION_NO_SEL_GROUP_MEMBER = 0;
    private static final int PARAMS_ACTION_SEL_GROUP_MEMBER = 1;
    private static final int PARAMS_ACTION_AT_GROUP_MEMBER = 2;
    /**
     * Codes 0 to 3 are the only values the switches handle.
     */
    private static final int PARAMS_ACTION_TRANSFER_CHAIRMAN_AUTHORITY = 3;

    /**
     * Callers pass one of the PARAMS_ACTION codes as action; any other value gets a null title, no
     * page report, a hidden confirm button and the fetched list shown with no filtering.
     */
    public static void startActivity(Activity activity, String businessKey, int action) {
        Intent intent = new Intent(activity, KWGcMemberListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(PARAMS_BUSINESS_KEY, businessKey);
        bundle.putInt(PARAMS_ACTION, action);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Both presenters are attached and the event bus registration is made before super.onCreate,
     * so they are in place for any setup the base class runs from there; onDestroy undoes all
     * three.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        kwGroupMembersPresenter = new KWGroupMembersFetchPresenter();
        kwGroupMembersPresenter.attachView(this);
        kwGroupMemberManagerPresenter = new KWGroupMemberManagerPresenter();
        kwGroupMemberManagerPresenter.attachView(this);

        Events.register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.implugin_activity_member_list;
    }

    /**
     * The loading indicator shown here is hidden by whichever fetch callback fires. initView reads
     * memberListAction and mBusinessKey, so it depends on the values set here.
     */
    @Override
    public void initData(Bundle bundle) {
        if (getIntent() != null) {
            showLoadingProgress();
            mBusinessKey = getIntent().getStringExtra(PARAMS_BUSINESS_KEY);
            memberListAction = getIntent().getIntExtra(PARAMS_ACTION, 0);
            kwGroupMembersPresenter.kwQueryGroupMemberList(mBusinessKey, null);
        }
    }

    @Override
    public void bindData(Bundle bundle) {

    }

    @Override
    public void initView(View view) {
        mTitleBar = findViewById(R.id.tbl_kidim_top);
        mBtnSure = findViewById(R.id.btn_im_sure);
        emptyLayout = findViewById(R.id.error_layout);
        rvMemberList = findViewById(R.id.rv_kidimplugin_memberlist);
        kwFloatAlphabetSideBar = findViewById(R.id.fasb_kidimplugin);
        rvMemberList.setLayoutManager(new LinearLayoutManager(this));
        kwGcMemberListAdapter = new KWGroupChatMemberListAdapter(this, memberListAction);
        kwGcMemberListAdapter.setmBusinessKey(mBusinessKey);
        rvMemberList.setAdapter(kwGcMemberListAdapter);
        // Pins alphabet-title rows to the top of the list while it scrolls.
        PinnedHeaderDecoration decoration = new PinnedHeaderDecoration();
        // 1: alphabet title item type
        decoration.registerTypePinnedHeader(1,
                new PinnedHeaderDecoration.PinnedHeaderCreator() {
                    // Highlights the side-bar letter of the alphabet header that sits at
                    // adapterPosition. It returns true on every path, so the return value does not
                    // depend on that check.
                    @Override
                    public boolean create(RecyclerView parent, int adapterPosition) {

                        // 不为空，且有自己数据源,且数据源size>adapterPosition
                        if (kwGcMemberListAdapter != null && kwGcMemberListAdapter.getItems() != null
                                && !kwGcMemberListAdapter.getItems().isEmpty() && adapterPosition >= 0
                                && adapterPosition < kwGcMemberListAdapter.getItems().size()) {
                            // 是选择字母的标题
                            KWGcParter itemBean = kwGcMemberListAdapter.getItem(adapterPosition);

                            // Ordinary member rows return early and leave the side-bar highlight
                            // unchanged.
                            if (itemBean == null || !itemBean.isHeader()) {
                                return true;
                            }

                            KWGcParter tempItem = kwGcMemberListAdapter.getItem(adapterPosition);

                            if (tempItem != null) {

                                // Maps the header's first pinyin letter to its index in the side
                                // bar, which setAlphabets filled in kwGainGroupMembersSuccess.
                                int alphabetPosition = kwFloatAlphabetSideBar.kwFindAlphabetPosition(
                                        tempItem.getFirstPinYin());
                                kwFloatAlphabetSideBar.kwSetAlphabetSelected(alphabetPosition);
                            }
                        }

                        return true;
                    }
                });
        rvMemberList.addItemDecoration(decoration);
        // Only the @-mention and chairman-transfer modes act on a tapped member; in the other two
        // modes this callback does nothing.
        kwGcMemberListAdapter.setKwSelectGroupMemberListener(new KWGroupChatMemberListAdapter.IKWSelectGroupMemberListener() {

            @Override
            public void kwOnMemberSelected(KWGcParter mKWGcParter) {

                if (mKWGcParter == null) return;
                if (memberListAction == PARAMS_ACTION_AT_GROUP_MEMBER) {//@群成员
                    // The synthetic @all entry built in kwGainGroupMembersSuccess carries the "all
                    // members" string as its display name, so the two cases are told apart here
                    // for tracking.
                    if (TextUtils.equals(KWGcMemberListActivity.this.getString(R.string.implugin_all_group_member), mKWGcParter.getUserDefineName())) {
                        KWIMStatistics.kwTrackPageOnClick("200082", mKWGcParter.getUserDefineName());
                    } else {
                        KWIMStatistics.kwTrackPageOnClick("200082");
                    }
                    // Sends the picked user's id and name to the chat input and closes the screen;
                    // for the @all entry the id is "-1".
                    Events.post(new KWAtEvent(0, mKWGcParter.getUserId(), mKWGcParter.getUserName()));
                    finish();
                } else if (memberListAction == PARAMS_ACTION_TRANSFER_CHAIRMAN_AUTHORITY) {//转让群主权限
                    KWIMStatistics.kwTrackPageOnClick("200084");
                    // The transfer only runs after the user confirms the dialog, and its message
                    // names the candidate. Cancel passes a null listener and does nothing.
                    ConfirmDialog.getInstance(null,
                            String.format(
                                    KWGcMemberListActivity.this.getString(R.string.implugin_confirm_transfer_chairman_authority),
                                    KWIMUtils.kwIMGetValue(mKWGcParter.getUserDefineName(), mKWGcParter.getUserName())),
                            KWGcMemberListActivity.this.getString(R.string.implugin_sure),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface unused, int which) {
                                    // Wraps the single chosen member into a one-element request
                                    // list with uid and identity; the result comes back through
                                    // onTransferChairManAuthoritySuccess or
                                    // onTransferChairManAuthorityFailure.
                                    KWGcMemberListActivity.this.showLoadingProgress();
                                    List<KWGcPartersRequest> kwGcPartersRequestList = new ArrayList<>();
                                    KWGcPartersRequest kwGcPartersRequest = new KWGcPartersRequest();
                                    kwGcPartersRequest.setUid(mKWGcParter.getUserId());
                                    kwGcPartersRequest.setUserIdentity(mKWGcParter.getUserIdentity());
                                    kwGcPartersRequestList.add(kwGcPartersRequest);
                                    kwGroupMemberManagerPresenter.kwTransferChairManAuthority(mBusinessKey,
                                            kwGcPartersRequestList);
                                }
                            }, KWGcMemberListActivity.this.getString(R.string.implugin_cancel), null).show(getSupportFragmentManager(), null);
                }
            }
        });
        mTitleBar.setTitle(kwGetMemberListTitleBarTitle(memberListAction));
        mTitleBar.setLeftImage(R.drawable.icon_back);
        mTitleBar.setLeftOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KWGcMemberListActivity.this.finish();
            }
        });
        mTitleBar.setBottomDivideView(R.color.title_bar_divide);
        // Touching a letter jumps the list to that letter's header row.
        kwFloatAlphabetSideBar.setmOnTouchAlphabetChangedListener(new KWFloatAlphabetSideBar.OnTouchAlphabetChangedListener() {
            @Override
            public void onTouchAlphabetChanged(String alphabet) {

                // The adapter returns -1 when no header exists for the letter, and then the list
                // does not scroll.
                int pos = kwGcMemberListAdapter.kwGetAlphabetTitlePos(alphabet);
                if (pos != -1) {
                    rvMemberList.scrollToPosition(pos);
                    LinearLayoutManager mLayoutManager =
                            (LinearLayoutManager) rvMemberList.getLayoutManager();
                    // With offset 0 the header lands at the very top, which scrollToPosition alone
                    // does not guarantee because it only makes the row visible.
                    mLayoutManager.scrollToPositionWithOffset(pos, 0);
                }
            }
        });
        // Only the selection mode uses the bottom button. Its label starts at a count of "0", and
        // the 50dp bottom margin keeps the last rows from sitting under it.
        if (memberListAction == PARAMS_ACTION_SEL_GROUP_MEMBER) {//选择成员
            mBtnSure.setVisibility(View.VISIBLE);
            mBtnSure.setText(String.format(getString(R.string.implugin_sure_number), "0"));
            mBtnSure.setOnClickListener(this);
            // The cast needs the list's parent to be a RelativeLayout in the layout file.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rvMemberList.getLayoutParams();
            params.setMargins(0, 0, 0, DisplayUtil.dip2px(this, 50.0F));
            rvMemberList.setLayoutParams(params);
        } else {
            mBtnSure.setVisibility(View.GONE);
        }
    }

    @Override
    public void kwGainGroupMembersSuccess(IKWGcPartsResult parterResult, ServiceCallback callback) {
        hideLoadingProgress();
        // A null or empty result shows a generic error toast and returns before the adapter is
        // cleared, so the old rows and the current layout stay as they were.
        if (parterResult == null || parterResult.getNumberCount() == 0 || parterResult.getIParterList() == null
                || parterResult.getIParterList().isEmpty()) {
            KWImToast.toast(this, new KidException());
            return;
        }

        if (kwGcMemberListAdapter != null) {
            kwGcMemberListAdapter.clear();
        }

        boolean isSelfGroupManager = false;
        List parterList = null;
        // In @ mode the manager check runs on the full list, before kwGetAtMemberList narrows it
        // to the mentionable members.
        if (memberListAction == PARAMS_ACTION_AT_GROUP_MEMBER) {
            //检测用户自己是否是管理员，若是管理员，才会有@所有人这个选项
            isSelfGroupManager = KWGroupChatUtils.kwCheckSelfIsGroupManager(parterResult.getIParterList());
            parterList = KWGroupChatUtils.kwGetAtMemberList(parterResult.getIParterList());
        } else {
            parterList = parterResult.getIParterList();
        }
        // Nothing left after filtering switches to the empty-state view, since -1 is not above 0.
        if (parterList == null || parterList.isEmpty()) {
            kwinitLayoutByData(-1);
            return;
        }
        // Copies the untyped list into a typed one so the helper methods below can change it in
        // place.
        ArrayList<KWGcParter> kwGcParters = new ArrayList<>();
        for (int i = 0; i < parterList.size(); i++) {
            kwGcParters.add((KWGcParter) parterList.get(i));
        }
        // Candidates for removal or for chairman exclude the current chairman and every robot uid
        // listed in the CMS config; null config entries are skipped.
        if (memberListAction == PARAMS_ACTION_SEL_GROUP_MEMBER
                || memberListAction == PARAMS_ACTION_TRANSFER_CHAIRMAN_AUTHORITY) {
            KWGroupChatUtils.kwRemoveChairMan(kwGcParters);
            List<KWIMGroupRobotUserAvatarList> robotUserAvatarList =
                    KWConfigManager.kwGetGroupRobotCMSConfig();
            if (robotUserAvatarList != null && !robotUserAvatarList.isEmpty()) {
                for (KWIMGroupRobotUserAvatarList avatarList : robotUserAvatarList) {
                    if (avatarList != null) {
                        KWGroupChatUtils.kwRemoveGroupRobot(kwGcParters, avatarList.getUid());
                    }
                }
            }

        }
        //将用户从员工去除
        if (memberListAction == PARAMS_ACTION_TRANSFER_CHAIRMAN_AUTHORITY) {
            KWGroupChatUtils.kwGetEmployeeIdentityList(kwGcParters);
        }

        // Visibility is decided from the count after mode filtering but before the chairman is
        // split off, so a list holding only the chairman still counts as non-empty here.
        kwinitLayoutByData(kwGcParters.size());
        //分离出来群主以及客服
        KWGcParter kwGcParterChairMan = KWGroupChatUtils.kwGetChairMan(kwGcParters);
        // Removing the chairman again keeps them out of the sorted body, so they appear only in
        // the head list.
        KWGroupChatUtils.kwRemoveChairMan(kwGcParters);

        List kwGcParterListConsultant =
                KWGcPinYinUtils.kwGetChairManAndConsultantList(kwGcParterChairMan,
                        KWGroupChatUtils.kwGetConsultant(kwGcParters));

        List<KWGcParter> kwGcParterList = KWGcPinYinUtils.kwGetPartersWithPinYinSort(kwGcParters);
        if (kwGcParterList == null || kwGcParterList.isEmpty()) {
            return;
        }
        // The side bar gets only the first letters present in the sorted members, so every letter
        // has a matching header to scroll to.
        List alphabetList = KWGcPinYinUtils.kwGetAllFristAlphabet(kwGcParterList);

        if (alphabetList == null || alphabetList.isEmpty()) {
            return;
        }
        kwFloatAlphabetSideBar.setAlphabets((String[]) alphabetList.toArray(new String[0]));
        // The head list, chairman and consultants, goes first and the sorted body is appended to
        // it. After this addAll the head list holds every member that is shown.
        if (kwGcParterListConsultant != null && !kwGcParterListConsultant.isEmpty()) {
            kwGcParterListConsultant.addAll(kwGcParterList);
            kwGcMemberListAdapter.addItems(kwGcParterListConsultant);
        } else {
            kwGcMemberListAdapter.addItems(kwGcParterList);
        }

        // The @all entry is inserted at index 0, above the chairman, and only for a group manager
        // in @ mode.
        if (isSelfGroupManager && memberListAction == PARAMS_ACTION_AT_GROUP_MEMBER) {
            //用户是管理员，才有@所有选项
            KWGcParter iGroupParter = new KWGcParter();
            iGroupParter.setUserDefineName(getString(R.string.implugin_all_group_member));
            iGroupParter.setUserName(getString(R.string.implugin_all_group_member));
            iGroupParter.setUserId("-1");
            iGroupParter.setAtAllMember(true);
            kwGcMemberListAdapter.addItem(iGroupParter, 0);
        }
        //如果是群成员，则更新title
        if (memberListAction == PARAMS_ACTION_NO_SEL_GROUP_MEMBER) {
            int groupMemberCount = KWGroupChatUtils.kwGetEffectiveGroupMemberCount(
                    kwGcParterListConsultant == null || kwGcParterListConsultant.isEmpty() ? kwGcParterList
                            : kwGcParterListConsultant);
            mTitleBar.setTitle(String.format(getString(R.string.implugin_group_member),
                    String.valueOf(groupMemberCount)));
        }
        kwGcMemberListAdapter.notifyDataSetChanged();
    }

    /**
     * An empty error string only hides the loading indicator and shows no toast.
     */
    @Override
    public void kwGainGroupMembersFailure(String error) {
        hideLoadingProgress();
        if (!TextUtils.isEmpty(error)) {
            KWImToast.toast(this, new KidException(error));
        }
    }

    /**
     * A successful removal posts KWGroupMemberChangeEvent so that listeners can react to the
     * changed membership, then closes this screen.
     */
    @Override
    public void onManagerGroupMemberSuccess() {
        hideLoadingProgress();
        Events.post(new KWGroupMemberChangeEvent(provideId()));
        finish();
    }

    @Override
    public void onManagerGroupMemberFailure(String error) {
        hideLoadingProgress();
        KWImToast.toast(this, new KidException(error));
    }

    /**
     * Handled the same way as a successful removal: post the change event and close.
     */
    @Override
    public void onTransferChairManAuthoritySuccess() {
        hideLoadingProgress();
        Events.post(new KWGroupMemberChangeEvent(provideId()));
        finish();
    }

    @Override
    public void onTransferChairManAuthorityFailure(String error) {
        hideLoadingProgress();
        KWImToast.toast(this, new KidException(error));
    }

    /**
     * Reports the page view with an id that depends on the mode; pairs with the pause report in
     * onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        kwSetReport2ServerOnResume(memberListAction);
    }

    @Override
    protected void onPause() {
        super.onPause();
        KWIMStatistics.kwTrackPageOnOnPause();
    }

    /**
     * Detaches both presenters and unregisters from the event bus, undoing what onCreate set up.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (kwGroupMembersPresenter != null) {
            kwGroupMembersPresenter.detachView();
        }
        if (kwGroupMemberManagerPresenter != null) {
            kwGroupMemberManagerPresenter.detachView();
        }
        Events.unregister(this);
    }

    /**
     * The bottom button only acts in selection mode, and only when at least one member is
     * selected; an empty selection is ignored with no feedback.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.btn_im_sure) {
            //只有删除群成员页面，底部确定删除按钮才生效
            if (memberListAction == PARAMS_ACTION_SEL_GROUP_MEMBER) {
                if (kwGroupMemberManagerPresenter != null) {
                    //点击确认删除按钮弹出二次确认框
                    if (mKWGcPartersRequests == null || mKWGcPartersRequests.isEmpty()) {
                        return;
                    }
                    ConfirmDialog.getInstance(null,
                            getString(R.string.implugin_confirm_del_selected_group_member),
                            getString(R.string.implugin_sure), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface unused, int which) {
                                    KWGcMemberListActivity.this.showLoadingProgress();
                                    // Sends whatever selection is current when the user confirms,
                                    // not the one present when the dialog opened.
                                    kwGroupMemberManagerPresenter.delGroupMember(mBusinessKey, mKWGcPartersRequests);
                                    KWIMStatistics.kwTrackPageOnClick("200060");
                                }
                            }, getString(R.string.implugin_cancel), null).show(getSupportFragmentManager(), null);
                }
            }
        }
    }

    /**
     * Returns null for an unknown action, so the title bar gets a null title.
     */
    private String kwGetMemberListTitleBarTitle(int action) {
        switch (action) {
            case PARAMS_ACTION_NO_SEL_GROUP_MEMBER: {
                return getString(R.string.implugin_group_member_default);
            }
            case PARAMS_ACTION_SEL_GROUP_MEMBER: {
                return getString(R.string.implugin_invite_group_member);
            }
            case PARAMS_ACTION_AT_GROUP_MEMBER: {
                return getString(R.string.implugin_select_member_with_remind);
            }
            case PARAMS_ACTION_TRANSFER_CHAIRMAN_AUTHORITY: {
                return getString(R.string.implugin_select_new_group_chairman);
            }
            default: {
                return null;
            }
        }
    }

    /**
     * Unknown actions send no page report.
     */
    private void kwSetReport2ServerOnResume(int action) {
        switch (action) {
            case PARAMS_ACTION_NO_SEL_GROUP_MEMBER: {
                KWIMStatistics.kwTrackPageOnResume("100023");
                break;
            }
            case PARAMS_ACTION_AT_GROUP_MEMBER: {
                KWIMStatistics.kwTrackPageOnResume("100033");
                break;
            }
            case PARAMS_ACTION_SEL_GROUP_MEMBER: {
                KWIMStatistics.kwTrackPageOnResume("100022");
                break;
            }
            case PARAMS_ACTION_TRANSFER_CHAIRMAN_AUTHORITY: {
                KWIMStatistics.kwTrackPageOnResume("100034");
                break;
            }
        }
    }

    /**
     * Each selection event replaces the whole selection rather than adding to it. For example, an
     * event carrying three selected members sets the count to 3, gives the button the
     * implugin_FF397E background and fills 3 into its label; a count of 0 switches back to
     * implugin_CCCCCC.
     */
    public void onEventMainThread(KWSelGroupMemberEventWithRemove mKwSelGroupMemberEvent) {
        if (mKwSelGroupMemberEvent == null) {
            return;
        }

        mKWGcPartersRequests =
                KWGroupChatUtils.kwGetSelectedUserInfo(mKwSelGroupMemberEvent.getmKwGcParters());

        int size = mKWGcPartersRequests.size();
        if (size > 0) {
            mBtnSure.setBackgroundColor(getResources().getColor(R.color.implugin_FF397E));
        } else {
            mBtnSure.setBackgroundColor(getResources().getColor(R.color.implugin_CCCCCC));
        }
        mBtnSure.setText(String.format(getString(R.string.implugin_sure_number), size + ""));
    }

    /**
     * A size above 0 shows the list and side bar; 0 or -1 hides them together with the confirm
     * button and shows the empty layout. The positive branch does not show the button again.
     */
    private void kwinitLayoutByData(int size) {
        if (size > 0) {
            rvMemberList.setVisibility(View.VISIBLE);
            kwFloatAlphabetSideBar.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            mBtnSure.setVisibility(View.GONE);
            rvMemberList.setVisibility(View.GONE);
            kwFloatAlphabetSideBar.setVisibility(View.GONE);
            // The empty-state text depends on the mode: the transfer mode gets its own "no member
            // to transfer" message, and every other mode gets the "no member to select" one.
            if (memberListAction == PARAMS_ACTION_TRANSFER_CHAIRMAN_AUTHORITY) {
                emptyLayout.setNoDataContent(getString(R.string.implugin_no_transfer_member));
            } else {
                emptyLayout.setNoDataContent(getString(R.string.implugin_no_select_member));
            }
            // 3: no-data state
            emptyLayout.setErrorType(3);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }
}
