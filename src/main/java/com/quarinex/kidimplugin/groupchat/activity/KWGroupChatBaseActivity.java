/*
 * Abstract base screen for group chat on top of KWIMCommChatActivity. It supplies the group-chat
 * database manager, send manager and HTTP service, and fills the top area with one of three
 * things: a horizontal ad list, a tab-and-pager info area, or a lottery activity view with a
 * detail float. addNavRightAction fetches group info, and that result drives the title, ad and tab
 * areas, right-side actions, disabled states and a one-time welcome dialog. Mentions are collected
 * into atUserMap from events and avatar long presses, then turned into a KWMsgCmd when the user
 * sends. Two presenters report back through the IKWObtainBarragesView and IKWIMGroupActivityView
 * callbacks: one for the join-message barrage and one for the lottery activity.
 */
package com.quarinex.kidimplugin.groupchat.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.dreamtobe.kpswitch.util.KeyboardUtil;

import com.google.android.material.tabs.TabLayout;
import com.quarinex.component.dialog.ConfirmDialog;
import com.quarinex.component.function.kwim.IVcard;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.kidim.base.bridge.kidlib.KWIMRouter;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatistics;
import com.quarinex.kidim.base.config.KWConfigManager;
import com.quarinex.kidim.base.config.activity.KWIMActivityEngine;
import com.quarinex.kidim.base.config.activity.subactivity.KWIMActivity1218Obj;
import com.quarinex.kidim.base.config.submodule.KWIMChatTopConfig;
import com.quarinex.kidim.base.ui.activity.KWIMCommChatActivity;
import com.quarinex.kidim.base.user.KWUserRequest;
import com.quarinex.kidim.base.user.util.KWIMUserUtil;
import com.quarinex.kidim.bi.groupchat.model.KWGroupTabModel;
import com.quarinex.kidim.bi.groupchat.moduleapi.IKWGcParter;
import com.quarinex.kidim.bi.groupchat.moduleapi.IKWGroupInfoResult;
import com.quarinex.kidim.bi.groupchat.util.KWGroupInfoFetchHelper;
import com.quarinex.kidim.bi.redbag.event.KWIMRedBagStatusChangeEvent;
import com.quarinex.kidim.chat.AbstractChatSendManager;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.db.manager.Vcard;
import com.quarinex.kidim.external.IChatMsg;
import com.quarinex.kidim.model.KWIMJoinGroupMsgFlowModel;
import com.quarinex.kidim.msg.model.ChatMsg;
import com.quarinex.kidim.msg.model.ChatMsgBody;
import com.quarinex.kidim.msg.model.ChatRedBagMsgBody;
import com.quarinex.kidim.msg.model.KWChatSysTextMsgBody;
import com.quarinex.kidim.msg.model.KWMsgCmd;
import com.quarinex.kidim.ui.AbstractChatAdapter;
import com.quarinex.kidim.ui.event.KWAtAllConsultantEvent;
import com.quarinex.kidim.ui.event.KWMultipeModeChangeEvent;
import com.quarinex.kidim.ui.mvp.IKWObtainBarragesView;
import com.quarinex.kidim.ui.mvp.KWIMObtainBarragesPresenter;
import com.quarinex.kidim.ui.view.ImBottomPannel;
import com.quarinex.kidim.ui.view.TitleBarLayout;
import com.quarinex.kidim.ui.view.barrageview.KWIMBarrageView;
import com.quarinex.kidim.util.KWEditTextUtil;
import com.quarinex.kidim.util.KWIMUtils;
import com.quarinex.kidim.util.KWImToast;
import com.quarinex.kidim.util.PreferencesUtil;
import com.quarinex.kidimplugin.R;
import com.quarinex.kidimplugin.groupchat.adapter.KWGroupChatAdAdapter;
import com.quarinex.kidimplugin.groupchat.adapter.KWGroupChatAdapter;
import com.quarinex.kidimplugin.groupchat.adapter.KWIMGroupTabPageAdapter;
import com.quarinex.kidimplugin.groupchat.db.KWIMGroupChatManager;
import com.quarinex.kidimplugin.groupchat.dialog.KWWelcomeJoinGroupDialog;
import com.quarinex.kidimplugin.groupchat.event.KWAtEvent;
import com.quarinex.kidimplugin.groupchat.event.KWDelGroupMessageEvent;
import com.quarinex.kidimplugin.groupchat.event.KWGroupLotteryActivityChanceEvent;
import com.quarinex.kidimplugin.groupchat.manager.KWGoupChatSendManager;
import com.quarinex.kidimplugin.groupchat.manager.KWNavGroupActionFactory;
import com.quarinex.kidimplugin.groupchat.model.KWIMActivityIndividualScoreModel;
import com.quarinex.kidimplugin.groupchat.model.KWIMActivityNoticeModel;
import com.quarinex.kidimplugin.groupchat.mvp.IKWIMGroupActivityView;
import com.quarinex.kidimplugin.groupchat.mvp.KWIMGroupActivityPresenter;
import com.quarinex.kidimplugin.groupchat.service.KWImGroupChatHttpService;
import com.quarinex.kidimplugin.groupchat.util.KWGcShareChatMsgUtil;
import com.quarinex.kidimplugin.groupchat.util.KWGroupChatUtils;
import com.quarinex.kidimplugin.groupchat.view.KWBezierAnimationLayout;
import com.quarinex.kidimplugin.groupchat.view.KWIMGroupChatBarrageView;
import com.quarinex.kidimplugin.groupchat.view.KWIMGroupLotteryDetailFloatView;
import com.quarinex.kidimplugin.groupchat.view.KWIMGroupLotteryView;
import com.quarinex.kidimplugin.groupchat.view.KWIMGroupTabViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * KWGroupChatBaseActivity.java
 *
 * @desc 群聊基础Activity
 */
public abstract class KWGroupChatBaseActivity extends KWIMCommChatActivity<KWIMGroupChatManager, KWImGroupChatHttpService> implements ImBottomPannel.IMBottomPanelListener, IKWObtainBarragesView, IKWIMGroupActivityView {


    /**
     * Share bar that is visible only in multiple-check mode; clicking it passes mThread and the
     * chat adapter to KWGcShareChatMsgUtil.
     */
    private LinearLayout chatShareToCircleLL;
    /**
     * Float image that addNavRightAction binds to the group's business key, store code and
     * dimension once group info arrives.
     */
    private ImageView floatTv;

    /**
     * Horizontal ad tab list; kwSetAdTabLayout shows it only when neither the lottery activity nor
     * the new top-area UI is on.
     */
    protected RecyclerView mRvAdList;
    protected KWGroupChatAdAdapter kwGroupChatAdAdapter;

    /**
     * Tip bar shown while multiple-check mode is on and hidden again when it ends.
     */
    protected LinearLayout mLlCancelTip;
    private KWIMGroupChatBarrageView kwGroupChatBarrageView;

    private KWIMObtainBarragesPresenter kwObtainBarragesPresenter;
    /**
     * Barrage entries collected across fetches, keeping only models whose getIsBlackGold() equals
     * "1". It is created only when the marquee is not hidden, and the barrage animation listener
     * clears it when a round finishes.
     */
    private List<KWIMJoinGroupMsgFlowModel> kwJoinGroupMsgFlowModelList;

    //群聊活动
    private KWIMGroupLotteryView kwLotteryView;
    /**
     * Detail float for the lottery activity; the subtitle toggle opens and closes it, and a tap
     * outside it closes it.
     */
    private KWIMGroupLotteryDetailFloatView lotteryDetailFloatView;
    /**
     * True only when KWIMActivityEngine returned activity info in kwHandleActivityUI; it decides
     * whether the ad list or the lottery UI owns the top area.
     */
    private boolean isOpenLotteryActivity;

    //群聊切换信息流-
    private TabLayout mGroupTabLayout;
    /**
     * Pager for the group tab area, filled by kwHandleNewGroupTabArea and hidden by an outside
     * tap.
     */
    private KWIMGroupTabViewPager mGroupTabViewPager;

    //群聊切换信息流
    private KWIMGroupTabPageAdapter mGroupTabPageAdapter;
    //群聊不分类
    protected String mGroupRoomCmsUrl;

    /**
     * Maps a user id to the mention text that was inserted for that user. generateKWMsgCmd keeps
     * only ids whose text still appears in the input box, and the map is cleared after every send
     * and before an @-all-consultants insert.
     */
    private Map<String, String> atUserMap = new HashMap<>();

    /**
     * Ad tabs taken from the group info or from global config, depending on
     * kwEnableGroupChatTopAd; null until group info has arrived.
     */
    private List<KWIMChatTopConfig.AdTab> kwGetGroupChatAdvertismentList = null;
    /**
     * Bundle key under which onSaveInstanceState stores mThread; initData reads it back into
     * STATE_THREAD_VALUE.
     */
    private final String STATE_THREAD_KEY = "state_thread";
    protected String STATE_THREAD_VALUE = "";

    /**
     * Keeps the first non-empty group room CMS URL from being overwritten by later group-info
     * results; resetTitle clears it.
     */
    protected boolean mGroupCmsUrlInited = false;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // mThread is written before super so the thread survives recreation; initData restores it
        // from the same key.
        Log.i(TAG, this + ": onSaveInstanceState");
        outState.putString(STATE_THREAD_KEY, mThread);
        super.onSaveInstanceState(outState);
    }

    /**
     * Set once the tab area is built; after that, dispatchTouchEvent collapses the tabs when the
     * user taps outside them.
     */
    private boolean mNeedInterceptTouchEvent;

    /**
     * True after the consultant mention string is inserted. onSendClick sends it as "1", and
     * kwOnTextChanged resets it once the input becomes empty.
     */
    private boolean mAtConsultants = false;
    /**
     * Number of chances requested by the last lottery click or retry; kwShowAddChanceDialog waits
     * until this many results have come back.
     */
    private int mLotteryCount;
    /**
     * Add-chance results received and successes among them. For example, with mLotteryCount 3 and
     * results true, false, true, these reach 3 and 2, and the third result opens the half-success
     * dialog.
     */
    private int mLotteryInterfaceExecuteCount = 0;
    private int mLotterySuccessCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Both presenters are created and attached before super.onCreate because initView and
        // kwHandleActivityUI call them, so they must not be null when the views are set up.
        kwObtainBarragesPresenter = new KWIMObtainBarragesPresenter();
        kwObtainBarragesPresenter.attachView(this);

        activityPresenter = new KWIMGroupActivityPresenter();
        activityPresenter.attachView(this);
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initView(View view) {
        super.initView(view);

        chatShareToCircleLL = (LinearLayout) findViewById(R.id.chatShareToCircleLL);
        floatTv = (ImageView) findViewById(R.id.floatTV);
        mRvAdList = (RecyclerView) findViewById(R.id.rv_kidimplugin_adlist);
        mLlCancelTip = (LinearLayout) findViewById(R.id.ll_implugin_cancel_tip);

        // The ad list scrolls horizontally, and its adapter starts empty until kwSetAdTabLayout
        // passes it the tabs.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvAdList.setLayoutManager(linearLayoutManager);
        kwGroupChatAdAdapter = new KWGroupChatAdAdapter(this);
        mRvAdList.setAdapter(kwGroupChatAdAdapter);

        kwGroupChatBarrageView = (KWIMGroupChatBarrageView) findViewById(R.id.bv_implugin_barrage);

        //判断是否展示群聊跑马灯
        if (!KWConfigManager.kwIsHideGroupChatMarqueue()) {
            kwJoinGroupMsgFlowModelList = new ArrayList<>();
            kwObtainBarragesPresenter.kwObtainBarrageList(this, mThread);
        }

        //群聊切换信息流-新增UI部分-start
        mGroupTabLayout = (TabLayout) findViewById(R.id.tl_implugin_tabs);
        mGroupTabViewPager = (KWIMGroupTabViewPager) findViewById(R.id.vp_implugin_ad_content);
        //群聊切换信息流-新增UI部分-end
        kwHandleActivityUI();

        kwHandleGroupTopAreaUIStatus(this);

        kwHandleTitleBar();

    }

    /**
     * Sets up the title bar subtitle. The subtitle switch shows it with up/down arrows, and the
     * group activity switch forces it visible even when the subtitle switch is off.
     */
    private void kwHandleTitleBar() {

        if (KWGroupChatUtils.kwIsTurnOnSubtitle(this)) {
            mTitleBar.kwSetHideTitleStatus(false);
            mTitleBar.kwSetSubtitleDrawbleStatus(true);
            mTitleBar.kwSetDefaultUpDownUI();
        } else {
            mTitleBar.kwHideSubtitle();
        }

        if (KWGroupChatUtils.kwIsTurnOnGroupActivity(this)) {
            mTitleBar.kwShowSubtitle();
        }
        // When the subtitle is toggled, it opens or closes the lottery float if the activity is
        // on. Otherwise, with the new top-area UI, it shows or hides the tabs and pager; for
        // example, a current tab titled "News" shows the collapse string when open and "[News]"
        // when closed.
        mTitleBar.setTitleBarSubtitleClickListener(new TitleBarLayout.IKWIMTitleBarSubtitleClickListener() {
            @Override
            public void onSubtitleStatus(boolean isOpen) {
                if (KWGroupChatUtils.kwIsTurnOnGroupActivity(KWGroupChatBaseActivity.this)) {
                    lotteryDetailFloatView.kwUpdateFloatView(isOpen);
                    mTitleBar.kwSetDefaultUpDownUI();
                } else if (KWGroupChatUtils.kwOpenNewGroupTopAreaUI()) {
                    mGroupTabLayout.setVisibility(isOpen ? View.VISIBLE : View.GONE);
                    mGroupTabViewPager.setVisibility(isOpen ? View.VISIBLE : View.GONE);
                    // The subtitle text changes only when a tab adapter exists and its current
                    // title is non-empty; the arrows are still updated either way.
                    if (mGroupTabPageAdapter != null && !TextUtils.isEmpty(mGroupTabPageAdapter.getCurrentPageTitle()))
                        mTitleBar.kwSetSubtitleContent(isOpen ? getString(R.string.im_collapse) : String.format("[%s]", mGroupTabPageAdapter.getCurrentPageTitle()));


                    mTitleBar.kwUpdateUpDownUI();
                }

            }
        });

    }

    /**
     * 群聊活动
     */
    private void kwHandleActivityUI() {

        // Finds the lottery views and, when activity info is configured, wires the lottery button
        // and loads the user's score and the winner notices.
        lotteryDetailFloatView = (KWIMGroupLotteryDetailFloatView) findViewById(R.id.ldfv_implugin_lottery_detail);
        kwLotteryView = (KWIMGroupLotteryView) findViewById(R.id.lv_implugin_fixed_lottery_view);

        final KWIMActivity1218Obj.GroupchatActivityInfoObj activityInfoObj = KWIMActivityEngine.kwGetGroupchatActivityInfoObj(this);
        if (activityInfoObj != null) {
            isOpenLotteryActivity = true;
            kwLotteryView.kwSetActivityInfo(activityInfoObj);
            // A count of 0 opens the draw link directly, if one is set. Any other count stores the
            // request size in mLotteryCount and asks the presenter for that many chances.
            kwLotteryView.setOnClickLotteryListener(new KWIMGroupLotteryView.IKWOnClickLotteryListener() {
                @Override
                public void onClickLottery(int count) {
                    KWIMStatistics.kwTrackPageOnClick("200185");
                    mLotteryCount = count;
                    if (count == 0) {
                        String route = activityInfoObj.getLotteryDrawlinlk();
                        if (!TextUtils.isEmpty(route))
                            KWIMRouter.kwOpenRouter(KWGroupChatBaseActivity.this, route);
                    } else {

                        // The button stays disabled until one of the result dialog's buttons
                        // re-enables it, so a second request cannot start while results are still
                        // arriving.
                        kwLotteryView.kwSetLotteryEnable(false);
                        activityPresenter.kwAddUserLotteryChance(activityInfoObj.getCid(), activityInfoObj.getTag(), count);
                    }
                }
            });

            // Initial loads; their results arrive in kwQueryIndividualActivityScoreSuccess and
            // kwFetchWinnerNoticeSuccess.
            activityPresenter.kwQueryIndividualActivityScore();
            activityPresenter.kwFetchActivityWinnerNotice();
        } else {
            isOpenLotteryActivity = false;
        }


    }

    /**
     * Uses mGroupRoomCmsUrl, so it is called only after the group-info callback has had a chance
     * to set that URL.
     */
    private void addGroupRightAction() {
        KWNavGroupActionFactory.kwAddGroupAction(mTitleBar, this, mThread, mGroupRoomCmsUrl);
    }

    @Override
    protected void addNavRightAction() {
        // Runs on every call, including when multiple-check mode ends, so each step below can
        // repeat for the same group. Title, float, ads, tabs, right actions and membership flags
        // all come from the fetched group info.
        KWGroupInfoFetchHelper.kwQueryGroupInfoByUseDbAndNetData(mThread, new SimpleCallback<IKWGroupInfoResult>() {
            @Override
            public void onSuccess(IKWGroupInfoResult kwGcMemberListResult) {
                super.onSuccess(kwGcMemberListResult);
                if (kwGcMemberListResult != null && !TextUtils.isEmpty(kwGcMemberListResult.getGroupName())) {
                    mTitleBar.setTitle(kwGcMemberListResult.getGroupName());
                }
                if (kwGcMemberListResult != null) {

                    //绑定浮窗
                    KWNavGroupActionFactory.kwAddGroupFloatAction(KWGroupChatBaseActivity.this, floatTv, kwGcMemberListResult.getBusinessKey(),
                            kwGcMemberListResult.getStoreCode(), kwGcMemberListResult.getGroupDimension());

                    // When the top-ad switch is on, the ads come from the group's detail config
                    // list; otherwise they come from the shared group-chat advertisement list.
                    if (KWGroupChatUtils.kwEnableGroupChatTopAd())
                        kwGetGroupChatAdvertismentList = kwGcMemberListResult.getDetailConfList();
                    else
                        kwGetGroupChatAdvertismentList = KWGroupChatUtils.kwGetGroupChatAdvertisementList();

                    // 绑定群聊切换信息流
                    if (!KWGroupChatUtils.kwIsTurnOnGroupActivity(KWGroupChatBaseActivity.this) && KWGroupChatUtils.kwOpenNewGroupTopAreaUI())
                        kwHandleNewGroupTabArea(kwGcMemberListResult.getEntranceList());


                    // Called after kwGetGroupChatAdvertismentList is assigned, so the ad list
                    // reflects this result.
                    kwSetAdTabLayout();

                    //绑定群聊不分类
                    if (!TextUtils.isEmpty(kwGcMemberListResult.getGroupRoomCmsUrl()) && !mGroupCmsUrlInited) {
                        mGroupCmsUrlInited = true;
                        mGroupRoomCmsUrl = kwGcMemberListResult.getGroupRoomCmsUrl();
                    }


                    // The right-side actions are added first so the outFlag and delFlag checks
                    // below can remove them again.
                    addGroupRightAction();

                    // A non-zero outFlag removes the title actions. A delFlag of 1 also disables
                    // the input bar.
                    int outFlag = kwGcMemberListResult.getOutFlag();
                    if (outFlag != 0) {
                        mTitleBar.removeAllActions();
                    }
                    int delFlag = kwGcMemberListResult.getDelFlag();

                    if (delFlag == 1) {
                        getKWInputBar().kwDisableSelf();
                        mTitleBar.removeAllActions();
                    }

                    // The welcome dialog is considered only for a current, undeleted member whose
                    // join time is a non-empty string of digits.
                    if (outFlag == 0 && delFlag != 1 && kwGcMemberListResult.getUserInfo() != null
                            && !TextUtils.isEmpty(kwGcMemberListResult.getUserInfo().getJoinTime())
                            && TextUtils.isDigitsOnly(kwGcMemberListResult.getUserInfo().getJoinTime())) {

                        try {
                            // The join time is divided by 1000 and compared with a fixed value.
                            // For example, "1537421500123" becomes 1537421500, which is not
                            // greater than the target, so no dialog is shown. A parse error falls
                            // into the empty catch.
                            long joinTime = Long.parseLong(kwGcMemberListResult.getUserInfo().getJoinTime()) / 1000L;
                            long targetTime = 1537421500L;
                            if (joinTime > targetTime) {

                                // A stored preference entry for this thread means the welcome
                                // dialog was already shown here, so it appears at most once per
                                // thread.
                                if (!PreferencesUtil.kwCheckGroupBusinessKeyExits(KWGroupChatBaseActivity.this, mThread)) {

                                    // Asks for the current user's own vcard in this group; the
                                    // scene type "15" is the same value kwCreateSceneType returns.
                                    KWUserRequest userRequest = new KWUserRequest();
                                    userRequest.setAppCode(ChatManager.getInstance().getAppCode());
                                    userRequest.setBusinessKey(mThread);
                                    userRequest.setQuerySelf("1");
                                    userRequest.setSceneType("15");
                                    userRequest.setUid(ChatManager.getInstance().getUserId());

                                    KWIMUserUtil.kwObtainCurrentUserInfo(userRequest, new SimpleCallback<Vcard>() {
                                        @Override
                                        public void onSuccess(Vcard vcard) {

                                            if (vcard != null) {

                                                // The thread is recorded as soon as a vcard arrives,
                                                // before the dialog is shown, so re-entering the
                                                // group does not repeat it.
                                                PreferencesUtil.kwPutOpenedGroupBusinessKey(KWGroupChatBaseActivity.this, mThread);

                                                // The animation layout is always created, but it is
                                                // added to the screen only for the levels checked
                                                // below; dismissing the dialog clears it either way.
                                                final KWBezierAnimationLayout kwBezierAnimationLayout = new KWBezierAnimationLayout(KWGroupChatBaseActivity.this);

                                                KWWelcomeJoinGroupDialog welcomeJoinGroupDialog = KWWelcomeJoinGroupDialog.kwNewInstance(mThread, vcard.memberLevel, vcard.headUrl);
                                                welcomeJoinGroupDialog.setDialogDismissListener(new KWWelcomeJoinGroupDialog.KWWelcomeJoinGroupDialogDismissListener() {
                                                    @Override
                                                    public void kwOnDialogDismiss() {

                                                        kwBezierAnimationLayout.clearView();
                                                    }
                                                });
                                                welcomeJoinGroupDialog.show(getSupportFragmentManager(), null);


                                                // The user level is converted through its string
                                                // form and parsed only if that string is all digits.
                                                // For example, 7 gives 7, while "-1" fails
                                                // isDigitsOnly and leaves 0.
                                                int userLevel = 0;
                                                if (!TextUtils.isEmpty(String.valueOf(vcard.getUserLevel())) && TextUtils.isDigitsOnly(String.valueOf(vcard.getUserLevel()))) {
                                                    userLevel = Integer.parseInt(String.valueOf(vcard.getUserLevel()));
                                                }

                                                // The animation plays when memberLevel is "4" or the
                                                // parsed level is at least 6, for example level 6
                                                // with memberLevel "2". It is added to the window's
                                                // content FrameLayout.
                                                if (TextUtils.equals(vcard.memberLevel, "4") || userLevel >= 6) {
                                                    FrameLayout layout = (FrameLayout) KWGroupChatBaseActivity.this.getWindow().getDecorView().findViewById(android.R.id.content);
                                                    if (layout != null) {
                                                        layout.addView(kwBezierAnimationLayout);

                                                        // The animation is posted so it starts after the
                                                        // newly added view has been attached and laid out.
                                                        kwBezierAnimationLayout.post(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                kwBezierAnimationLayout.startRain();
                                                            }
                                                        });
                                                    }
                                                }
                                            }
                                        }
                                    });
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                }


            }
        });
    }


    @Override
    public void resetTitle() {
        // Clearing the guard lets the next group-info result set mGroupRoomCmsUrl again.
        mGroupCmsUrlInited = false;
        super.resetTitle();
    }

    @Override
    public void bindListener() {

        // Multi-selected messages are taken from mAdapter by the share utility; this listener is
        // set before the base listeners.
        chatShareToCircleLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KWIMStatistics.kwTrackPageOnClick("200087");
                KWGcShareChatMsgUtil.kwShareChaMsgs(KWGroupChatBaseActivity.this, mThread, mAdapter);
            }
        });

        super.bindListener();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // Reads the thread saved by onSaveInstanceState into STATE_THREAD_VALUE; with no saved
        // state, the field stays "".
        if (savedInstanceState != null)
            STATE_THREAD_VALUE = savedInstanceState.getString(STATE_THREAD_KEY);

        super.initData(savedInstanceState);

    }


    @Override
    public int getLayoutId() {
        return R.layout.implugin_group_chat_main;
    }

    @Override
    public String onPanelItemTargetId() {
        return null;
    }

    @Override
    public String onPanelItemTargetGroup() {
        return mThread;
    }

    @Override
    public void onPanelItemClickListener(String itemId, String itemTitle, Map<String, String> bean) {

    }


    /**
     * After a group message is deleted, the whole list is reloaded instead of removing one row.
     */
    public void onEventMainThread(KWDelGroupMessageEvent event) {
        reloadData();
    }

    public void onEventMainThread(KWAtEvent event) {
        // The map stores "@name", but only the name is inserted at the cursor. generateKWMsgCmd
        // then matches only if an "@" already sits just before the name in the input.
        atUserMap.put(event.getUserId(), "@" + event.getUserName());
        KWEditTextUtil.kwInsertText2CurrentCurosrLocation(editContent, event.getUserName());
        // The edit view gets focus first, then panels and keyboard are closed before the soft
        // input is toggled.
        getKWInputBar().getEditView().requestFocus();
        getKWInputBar().hidePanelAndKeyboard();
        kwToggleSoftInput(getKWInputBar().getEditView());
    }

    @Override
    protected String getChatPanelCmsUrl() {
        return KWConfigManager.obtainkGroupChatKeyboardItemCmsURL();
    }

    @Override
    public void onSendClick(String s) {

        // When a group activity is configured, each send also fires a type "0" chance event
        // locally, which adds to the user's activity score through the presenter.
        if (KWIMActivityEngine.kwGetGroupchatActivityInfoObj(this) != null) {
            KWGroupLotteryActivityChanceEvent event = new KWGroupLotteryActivityChanceEvent(provideId(), "0");
            onEventMainThread(event);
        }


        // The command is built from atUserMap before the map is cleared, so the mentions typed for
        // this message are included.
        kwimSendMessageDelegate.kwSendTextMessage(s, generateKWMsgCmd(), mAtConsultants ? "1" : "");
        atUserMap.clear();
    }

    /**
     * Ignores a null event or an empty lottery type; otherwise the type is passed to
     * kwAddIndividualActivity.
     */
    public void onEventMainThread(final KWGroupLotteryActivityChanceEvent event) {
        if (event != null && !TextUtils.isEmpty(event.getLotteryType())) {
            if (activityPresenter != null) {
                activityPresenter.kwAddIndividualActivity(event.getLotteryType());
            }
        }
    }

    private KWMsgCmd generateKWMsgCmd() {

        String currentSendContent = editContent.getText().toString();

        Set<String> userIds = atUserMap.keySet();
        String resultStr = "";
        if (userIds != null) {
            for (String userId : atUserMap.keySet()) {
                if (currentSendContent.contains(atUserMap.get(userId))) {
                    if (TextUtils.isEmpty(resultStr)) {
                        resultStr = userId;
                    } else {
                        resultStr += ("," + userId);
                    }
                }
            }
        }

        KWMsgCmd kwMsgCmd = null;

        if (!TextUtils.isEmpty(resultStr)) {
            // Type 1 marks a mention command; user ids are joined with commas and no spaces.
            kwMsgCmd = new KWMsgCmd();
            kwMsgCmd.setType(1);
            kwMsgCmd.setUserIds(resultStr);
        }

        return kwMsgCmd;
    }

    /**
     * 设置tab区域
     */
    private void kwSetAdTabLayout() {
        // Acts only when neither the lottery activity nor the new top-area UI is on; otherwise the
        // ad list and tip visibility are left as they are. An empty or null ad list hides the ad
        // list.
        if (!isOpenLotteryActivity && !KWGroupChatUtils.kwOpenNewGroupTopAreaUI()) {
            mLlCancelTip.setVisibility(View.GONE);
            if (kwGetGroupChatAdvertismentList == null || kwGetGroupChatAdvertismentList.isEmpty()) {
                mRvAdList.setVisibility(View.GONE);
            } else {
                mRvAdList.setVisibility(View.VISIBLE);
                kwGroupChatAdAdapter.kwRefreshTabs(kwGetGroupChatAdvertismentList);
            }
        }
    }

    /**
     * Switches the screen between multiple-check mode and normal mode. A null event, or a share
     * bar that was not found, leaves the screen unchanged.
     */
    public void onEventMainThread(KWMultipeModeChangeEvent event) {
        if (chatShareToCircleLL == null) {
            return;
        }
        if (event != null) {
            // In multiple-check mode, the input bar is hidden, the share bar and cancel tip are
            // shown, and the ad list is set INVISIBLE so its space stays reserved.
            if (event.isMultipleCheckMode()) {
                if (getKWInputBar() != null) {
                    getKWInputBar().setVisibility(View.GONE);
                }
                hidePanelAndKeyboard();
                chatShareToCircleLL.setVisibility(View.VISIBLE);
                // Hook for subclasses to add a cancel action to the title bar; it is empty here.
                kwAddCancelAction();

                mLlCancelTip.setVisibility(View.VISIBLE);
                mRvAdList.setVisibility(View.INVISIBLE);
                return;
            } else {
                if (getKWInputBar() != null) {
                    getKWInputBar().setVisibility(View.VISIBLE);
                }
                chatShareToCircleLL.setVisibility(View.GONE);
                // On leaving multiple-check mode, the group info is fetched again, which rebuilds
                // the title actions.
                addNavRightAction();
                mLlCancelTip.setVisibility(View.GONE);
                // With the lottery activity or the new top-area UI on, the ad list stays hidden,
                // because kwSetAdTabLayout does nothing in those cases.
                if (isOpenLotteryActivity || KWGroupChatUtils.kwOpenNewGroupTopAreaUI())
                    mRvAdList.setVisibility(View.GONE);
                kwSetAdTabLayout();
                return;
            }
        }
        return;
    }

    /**
     * 红包状态变化时，将当前群的消息写入数据库
     * @param event
     */
    public void onEventMainThread(KWIMRedBagStatusChangeEvent event) {
        if (event == null) {
            return;
        }
        IChatMsg chatMsg = event.getChatMsg();
        if (chatMsg instanceof ChatMsg) {
            ChatMsg item = (ChatMsg) chatMsg;
            if (!TextUtils.equals(item.getThread(), mThread)) {
                return;
            }
            mDBManager.kwGcinsertMessage2DBWithOnly(item);
        }
    }

    @Override
    protected void handleExtraAction(ChatMsg msg) {
        if (msg == null) {
            return;
        }
        ChatMsgBody body = msg.getChatMsgBody();
        // A red-bag message with send status 188 is stored with count 0, and panels and keyboard
        // are closed.
        if ((body instanceof ChatRedBagMsgBody) && (msg.getMsgSendStatus() == 188)) {
            kwInsertMessage2DB(msg, 0);
            hidePanelAndKeyboard();
        }
        if (body instanceof KWChatSysTextMsgBody) {
            KWChatSysTextMsgBody sysTextMsgBody = (KWChatSysTextMsgBody) body;
            // A dissolution system message disables input and removes the title actions. A
            // join-group message reloads the barrage, unless the marquee is hidden.
            if (TextUtils.equals(sysTextMsgBody.cmd, "dissolutionGroup")) {
                getKWInputBar().kwDisableSelf();
                mTitleBar.removeAllActions();
            } else if (TextUtils.equals(sysTextMsgBody.cmd, "joinGroup")) {
                //如果有新人入群的系统消息，动态刷新弹幕数据
                if (!KWConfigManager.kwIsHideGroupChatMarqueue()) {
                    kwObtainBarragesPresenter.kwObtainBarrageList(this, mThread);
                }
            }
        }
    }

    @Override
    protected KWIMGroupChatManager kwCreateDBManager() {
        return KWIMGroupChatManager.getInstance();
    }

    @Override
    protected AbstractChatSendManager kwCreateChatSendManager() {
        return new KWGoupChatSendManager();
    }

    @Override
    protected KWImGroupChatHttpService kwCreateHttpService() {
        return new KWImGroupChatHttpService();
    }

    @Override
    protected void kwOnTextChanged(CharSequence s, int start, int before, int count) {
        // igNoreAt skips exactly one text change and is then reset, so text inserted by code does
        // not open the member picker.
        if (igNoreAt) {
            igNoreAt = false;
            return;
        }

        // Once the input is emptied, the consultant mention flag no longer applies to the next
        // send.
        if (mAtConsultants && TextUtils.isEmpty(s)) {
            mAtConsultants = false;
        }

        // Only a single inserted character is checked. Typing "@" opens the member list in mode 2,
        // while pasting "@a" has a count of 2 and does nothing.
        if (count == 1 && s != null) {
            if (s.length() <= 0) {
                return;
            }
            CharSequence input = s.subSequence(start, start + 1);
            if (TextUtils.equals(input, "@")) {
                KWGcMemberListActivity.startActivity(this, mThread, 2);
            }
        }
    }

    @Override
    protected void kwInsertMessage2DB(ChatMsg chatMsg, int num) {
        // The num argument is ignored; the group manager is always called with 0.
        mDBManager.kwGcinsertMessage2DB(chatMsg, 0);
    }

    @Override
    protected boolean kwUpdate2ChatSession(ChatMsg msg) {
        return mDBManager.update2ChatSession(msg);
    }

    @Override
    protected void kwDeleteFromMessageById(int draftMsgId, int refreshThreadListNum) {
        mDBManager.deleteFromMessageById(draftMsgId, refreshThreadListNum);
    }

    @Override
    protected ChatMsg kwGetDraftMessage(String id, int chatType) {
        return mDBManager.getDraftMessage(id, chatType);
    }

    @Override
    protected void kwExecuteOnThreadEmpty() {
        KWImToast.toast(getContext(), getString(R.string.implugin_no_group_businesskey));
    }

    @Override
    protected int kwMarkMessage2Read(String thread, int chatType) {
        // The arguments are ignored; the current mThread and getChatType() are used instead.
        return mDBManager.markMessage2Read(mThread, getChatType());
    }

    @Override
    protected void kwCombineLocalData(List<ChatMsg> mAdapter, boolean isLocal) {
        mDBManager.getKwCombineDBNET().kwCombine(mAdapter, isLocal);
    }

    @Override
    protected ArrayList<ChatMsg> kwLoadDBFirstPage() {
        // Loads one page of up to 15 messages using the adapter's smallest date as the boundary.
        long minDate = mAdapter.getMinDate();
        return mDBManager.getMessageByPage(mThread, getChatType(), "",
                15, minDate);
    }

    @Override
    protected AbstractChatAdapter<ChatMsg> kwCreateChatAdapter() {
        return new KWGroupChatAdapter(this, (ViewGroup) findViewById(R.id.chat_main), mListView, this);
    }

    @Override
    public void onAvatarLongClick(IVcard vcard, boolean isLeft) {
        // isLeft is the callback's isNormalLongClick: a normal long press does not @-mention.
        if (isLeft) {
            return;
        }
        // The mention uses the show name, or "用户" plus the user id when the name is empty. The
        // same text, with a trailing space, is stored in atUserMap and inserted at the cursor.
        if (vcard != null) {
            kwCancelHidePannel();
            StringBuilder showName = new StringBuilder(vcard.getShowName());
            if (TextUtils.isEmpty(showName)) {
                showName.append("用户");
                showName.append(vcard.getUserId());
            }
            atUserMap.put(vcard.getUserId(), "@" + showName.toString() + " ");
            KWEditTextUtil.kwInsertText2CurrentCurosrLocation(editContent, "@" + showName.toString() + " ");
            // If the plus panel is open it is closed, and the keyboard is shown only when it is
            // not already showing, so focus ends up in the input box.
            if (getKWInputBar().getPlusKeybordView().getVisibility() == View.VISIBLE) {
                getKWInputBar().notifyPannelChange(false);
            }
            if (!getKWInputBar().isKeyBoardShowing()) {
                KeyboardUtil.showKeyboard(editContent);
            }
            editContent.requestFocus();
        }
    }

    /**
     * With no thread, the event is ignored. Otherwise earlier mentions are dropped and the map is
     * refilled with one plain name per consultant, without "@", falling back to "用户" plus the user
     * id.
     */
    public void onEventMainThread(KWAtAllConsultantEvent event) {
        if (TextUtils.isEmpty(mThread)) return;

        if (atUserMap != null)
            atUserMap.clear();

        // The progress indicator is hidden at the start of onSuccess, before the list is checked.
        showLoadingProgress();
        KWGroupChatUtils.kwGetConsultantList(mThread, new SimpleCallback<List<IKWGcParter>>() {
            @Override
            public void onSuccess(List<IKWGcParter> kwGcParters) {

                hideLoadingProgress();
                if (kwGcParters != null && !kwGcParters.isEmpty()) {

                    for (IKWGcParter parter : kwGcParters) {
                        if (parter != null) {
                            String userName = KWIMUtils.kwIMGetValue(parter.getUserDefineName(), parter.getUserName());
                            if (TextUtils.isEmpty(userName))
                                userName = "用户" + parter.getUserId();
                            atUserMap.put(parter.getUserId(), userName);
                        }
                    }
                    // The insert string is built from the whole map. The consultant flag is set
                    // only when that string is non-empty.
                    String atStr = KWGroupChatUtils.kwGenerateAtStr(atUserMap);
                    if (!TextUtils.isEmpty(atStr)) {
                        mAtConsultants = true;
                        KWEditTextUtil.kwInsertText2CurrentCurosrLocation(editContent, atStr);
                        getKWInputBar().getEditView().requestFocus();
                        kwToggleSoftInput(getKWInputBar().getEditView());
                    }
                }
            }
        });
    }

    @Override
    public void obtainBarrageListSuccessed(List<KWIMJoinGroupMsgFlowModel> kwJoinGroupMsgFlowModelList) {

        // The parameter shadows the field; "this." refers to the cached list. A null result or a
        // missing barrage view changes nothing.
        if (kwJoinGroupMsgFlowModelList == null) {
            return;
        }

        if (kwGroupChatBarrageView == null) {
            return;
        }

        /**
         * 当前已经是弹幕数据的表尾&&未开启重复播放模式，则清空传入的弹幕数据
         */
        if (kwGroupChatBarrageView.mIsLastIndex() && !kwGroupChatBarrageView.isRepeatModel()) {
            kwJoinGroupMsgFlowModelList.clear();
        }

        /**
         * 只保留黑金会员的弹幕数据
         */
        for (KWIMJoinGroupMsgFlowModel kwImJoinGroupMsgFlowModel : kwJoinGroupMsgFlowModelList) {
            if (kwImJoinGroupMsgFlowModel != null && TextUtils.equals(kwImJoinGroupMsgFlowModel.getIsBlackGold(), "1")) {
                this.kwJoinGroupMsgFlowModelList.add(kwImJoinGroupMsgFlowModel);
            }
        }

        if (this.kwJoinGroupMsgFlowModelList.isEmpty()) {
            return;
        }

        kwGroupChatBarrageView.setVisibility(View.VISIBLE);
        // The barrage view is shown and filled with the whole cache from its current index, so
        // playback continues rather than restarting.
        kwGroupChatBarrageView.kwFillBarrageDatas(this.kwJoinGroupMsgFlowModelList, kwGroupChatBarrageView.getCurrentIndex());

        /**
         * 弹幕播放完毕后清空数据并隐藏控件
         */
        kwGroupChatBarrageView.setBarrageViewAnimationListener(new KWIMBarrageView.IKWBarrageViewListener() {
            @Override
            public void onAnimationFinished() {

                /**
                 * 将上一轮缓存的用户信息对象清空
                 */
                KWGroupChatBaseActivity.this.kwJoinGroupMsgFlowModelList.clear();

                kwGroupChatBarrageView.kwHideSlideAnimation();

            }

            @Override
            public void onClickCurrentBarrageView(int index) {

            }
        });
    }

    @Override
    public void obtainBarrageListFailured() {
        // When the fetch fails, the barrage view is hidden.
        kwGroupChatBarrageView.setVisibility(View.GONE);
    }

    @Override
    public String getTargetId() {
        return null;
    }

    @Override
    public String getUserIdentity(String userId) {
        // Returns the same fixed key for every user id.
        return "im_group_chat_setting_user_identity";
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, and the event is always passed on, so the tap still reaches
        // its target after the floats collapse.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            kwHandleFloatViewTouchView((int) ev.getRawX(), (int) ev.getRawY());
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Collapses open floats when a tap lands outside them. Taps on the title bar are skipped so
     * the subtitle toggle can handle them itself.
     */
    private void kwHandleFloatViewTouchView(int x, int y) {

        if (!kwIsTouchFloatViewBound(mTitleBar, x, y)) {

            //群聊活动浮窗
            if (isOpenLotteryActivity && !kwIsTouchFloatViewBound(lotteryDetailFloatView, x, y)) {
                lotteryDetailFloatView.kwUpdateFloatView(false);
                mTitleBar.kwSetSubtitleCurrentStatus(false);
                mTitleBar.kwSetDefaultUpDownUI();
            }

            //群聊切换信息流浮窗
            if (mNeedInterceptTouchEvent && !kwIsTouchFloatViewBound(mGroupTabViewPager, x, y) && !kwIsTouchFloatViewBound(mGroupTabLayout, x, y)) {
                mGroupTabViewPager.setVisibility(View.GONE);
                mGroupTabLayout.setVisibility(View.GONE);
                if (mGroupTabPageAdapter != null && !TextUtils.isEmpty(mGroupTabPageAdapter.getCurrentPageTitle())) {
                    mTitleBar.kwSetSubtitleContent(String.format("[%s]", mGroupTabPageAdapter.getCurrentPageTitle()));
                    mTitleBar.kwSetSubtitleCurrentStatus(false);
                    mTitleBar.kwUpdateUpDownUI();
                }
            }

        }
    }

    /**
     * Hit test in screen coordinates using measured size, with inclusive edges. For example, a
     * view at (0,100) measuring 300x200 accepts x from 0 to 300 and y from 100 to 300.
     */
    private boolean kwIsTouchFloatViewBound(View view, int x, int y) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();
        if (y >= top && y <= bottom && x >= left && x <= right) {
            return true;
        }
        return false;
    }

    /**
     * Created in onCreate before super; handles score, winner notice and chance requests for the
     * lottery activity.
     */
    private KWIMGroupActivityPresenter activityPresenter;

    @Override
    public void kwQueryIndividualActivityScoreSuccess(KWIMActivityIndividualScoreModel kwimActivityIndividualScoreModel) {

        // The initial score updates both the fixed lottery view and the float.
        kwLotteryView.kwUpdateUI(kwimActivityIndividualScoreModel);
        lotteryDetailFloatView.kwUpdateUI(kwimActivityIndividualScoreModel);
    }

    @Override
    public void kwAddIndividualActivityScoreSuccess(KWIMActivityIndividualScoreModel kwimActivityIndividualScoreModel) {

        // After a score is added, only the float is updated.
        lotteryDetailFloatView.kwUpdateUI(kwimActivityIndividualScoreModel);
    }

    @Override
    public void kwFetchWinnerNoticeSuccess(List<KWIMActivityNoticeModel> kwimActivityNoticeModels) {

        // Null notice models are skipped; the remaining notice texts run in order as the lottery
        // view's marquee.
        ArrayList<String> notices = new ArrayList<>();

        for (KWIMActivityNoticeModel kwimActivityNoticeModel : kwimActivityNoticeModels) {
            if (kwimActivityNoticeModel != null)
                notices.add(kwimActivityNoticeModel.getNotice());
        }

        kwLotteryView.kwStartMarqueeUI(notices);
    }

    @Override
    public void kwOnAddChanceResult(boolean isSuccess) {

        // Every result is counted, and the dialog method does nothing until the count reaches
        // mLotteryCount.
        mLotteryInterfaceExecuteCount++;
        if (isSuccess) mLotterySuccessCount++;

        kwShowAddChanceDialog();
    }

    private void kwHandleGroupTopAreaUIStatus(Context context) {
        // With the group activity on, the lottery views are shown and the tab area and ad list are
        // hidden. With it off, only the lottery views are hidden.
        if (KWGroupChatUtils.kwIsTurnOnGroupActivity(context)) {
            kwLotteryView.setVisibility(View.VISIBLE);
            lotteryDetailFloatView.setVisibility(View.VISIBLE);
            mGroupTabLayout.setVisibility(View.GONE);
            mGroupTabViewPager.setVisibility(View.GONE);
            mRvAdList.setVisibility(View.GONE);
        } else {
            kwLotteryView.setVisibility(View.GONE);
            lotteryDetailFloatView.setVisibility(View.GONE);
        }
    }

    private void kwHandleNewGroupTabArea(List<KWGroupTabModel> mGroupTabs) {

        // Builds the tab area only for a non-empty list that passes kwCheckDataLegalit; otherwise
        // the tab strip and pager are hidden.
        if (mGroupTabs != null && !mGroupTabs.isEmpty() && KWGroupChatUtils.kwCheckDataLegalit(mGroupTabs)) {

            mNeedInterceptTouchEvent = true;

            mGroupTabPageAdapter = new KWIMGroupTabPageAdapter();
            mGroupTabPageAdapter.kwUpdateUI(mGroupTabs);

            mGroupTabViewPager.setAdapter(mGroupTabPageAdapter);
            // The offscreen page limit equals the tab count, so every page stays loaded while
            // switching tabs.
            mGroupTabViewPager.setOffscreenPageLimit(mGroupTabs.size());

            mGroupTabViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Recolors each tab's custom title and shows the underline only on the
                    // selected index, then passes the pager child at that index to
                    // kwUpdateCurrentView.
                    for (int i = 0; i < mGroupTabLayout.getTabCount(); i++) {
                        TabLayout.Tab tab = mGroupTabLayout.getTabAt(i);
                        if (tab != null && tab.getCustomView() != null) {
                            TextView kwTitle = (TextView) tab.getCustomView().findViewById(R.id.tv_implugin_tab_title);
                            View kwTabLine = tab.getCustomView().findViewById(R.id.v_implugin_tab_underline);
                            kwTitle.setTextColor(getResources().getColor(position == i ? R.color.implugin_FF397E : R.color.implugin_666666));
                            kwTabLine.setVisibility(position == i ? View.VISIBLE : View.INVISIBLE);
                        }
                    }

                    View currentView = mGroupTabViewPager.getChildAt(position);
                    if (currentView != null) {
                        mGroupTabViewPager.kwUpdateCurrentView(currentView);
                    }
                }


                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });


            // Creates one tab per adapter page, so the custom views can be attached only after
            // this call.
            mGroupTabLayout.setupWithViewPager(mGroupTabViewPager);


            for (int i = 0; i < mGroupTabLayout.getTabCount(); i++) {
                TabLayout.Tab tab = mGroupTabLayout.getTabAt(i);
                if (tab != null) {

                    // Each tab's custom view copies the tab text and sets its first color and
                    // underline from isSelected, matching onPageSelected.
                    View view = LayoutInflater.from(this).inflate(R.layout.implugin_item_tablayout, mGroupTabLayout, false);

                    TextView kwTitle = (TextView) view.findViewById(R.id.tv_implugin_tab_title);
                    View kwTabLine = view.findViewById(R.id.v_implugin_tab_underline);
                    tab.setCustomView(view);

                    kwTitle.setText(tab.getText());
                    kwTitle.setTextColor(getResources().getColor(tab.isSelected() ? R.color.implugin_FF397E : R.color.implugin_666666));
                    kwTabLine.setVisibility(tab.isSelected() ? View.VISIBLE : View.INVISIBLE);
                }
            }

            mGroupTabLayout.setVisibility(View.VISIBLE);
            mGroupTabViewPager.setVisibility(View.VISIBLE);
            // The subtitle is shown so it can later collapse and expand this area.
            mTitleBar.kwShowSubtitle();
        } else {
            mGroupTabLayout.setVisibility(View.GONE);
            mGroupTabViewPager.setVisibility(View.GONE);
        }


    }

    /**
     * Shows a summary once every requested chance has a result. All successes use flag 1, all
     * failures flag 2, and a mix flag 3. For example, 3 requests with 2 successes give flag 3 and
     * the text "2 succeeded, 1 failed".
     */
    private void kwShowAddChanceDialog() {

        String tip;
        String negative;
        String positive;
        int flag = 0;
        if (mLotteryInterfaceExecuteCount == mLotteryCount) {
            if (mLotterySuccessCount == mLotteryInterfaceExecuteCount) {
                tip = String.format(getString(R.string.implugin_lottery_success), mLotterySuccessCount);
                negative = getString(R.string.implugin_cancel);
                positive = getString(R.string.implugin_go_lottery);
                flag = 1;
            } else if (mLotterySuccessCount == 0) {
                tip = getString(R.string.implugin_lottery_failure);
                negative = getString(R.string.implugin_see_it);
                positive = getString(R.string.implugin_try_again);
                flag = 2;
            } else {
                negative = getString(R.string.implugin_go_lottery);
                positive = getString(R.string.implugin_exchange_again);
                tip = String.format(getString(R.string.implugin_lottery_half_success), mLotterySuccessCount, mLotteryInterfaceExecuteCount - mLotterySuccessCount);
                flag = 3;
            }

            // The score is reloaded only if at least one chance was added.
            if (mLotterySuccessCount > 0 && activityPresenter != null) {
                activityPresenter.kwQueryIndividualActivityScore();
            }

            final KWIMActivity1218Obj.GroupchatActivityInfoObj infoObj = KWIMActivityEngine.kwGetGroupchatActivityInfoObj(KWGroupChatBaseActivity.this);

            final int resultType = flag;
            ConfirmDialog.getInstance(tip, positive, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Case 2 falls through into case 3, so both retry the failed count. Flag 1
                    // opens the draw link.
                    switch (resultType) {
                        case 2:

                        case 3:

                            if (KWGroupChatBaseActivity.this.activityPresenter != null) {
                                // Retries only the failures. For example, 3 results with 1 success
                                // set mLotteryCount to 2 before the new request.
                                mLotteryCount = mLotteryInterfaceExecuteCount - mLotterySuccessCount;
                                KWGroupChatBaseActivity.this.activityPresenter.kwAddUserLotteryChance(infoObj.getCid(), infoObj.getTag(), mLotteryCount);
                            }

                            break;
                        default:
                            KWIMRouter.kwOpenRouter(KWGroupChatBaseActivity.this, infoObj.getLotteryDrawlinlk());
                            break;
                    }

                    if (kwLotteryView != null)
                        kwLotteryView.kwSetLotteryEnable(true);

                    // Both counters are reset so the next round of results is counted from zero
                    // against the new mLotteryCount.
                    mLotterySuccessCount = 0;
                    mLotteryInterfaceExecuteCount = 0;

                }
            }, negative, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (kwLotteryView != null)
                        kwLotteryView.kwSetLotteryEnable(true);

                    // For flags 2 and 3, the negative button opens the draw link; for flag 1 it
                    // only dismisses the dialog. Either way the button is re-enabled and the
                    // counters are reset.
                    switch (resultType) {
                        case 2:

                        case 3:
                            KWIMRouter.kwOpenRouter(KWGroupChatBaseActivity.this, infoObj.getLotteryDrawlinlk());
                            break;
                        default:
                            dialog.dismiss();
                            break;
                    }

                    mLotterySuccessCount = 0;
                    mLotteryInterfaceExecuteCount = 0;
                }
            }).show(getSupportFragmentManager(), null);
        }
    }

    @Override
    protected void onDestroy() {
        // Both presenters are detached after super.onDestroy, so results that arrive later are no
        // longer delivered to this activity.
        super.onDestroy();
        if (kwObtainBarragesPresenter != null)
            kwObtainBarragesPresenter.detachView();

        if (activityPresenter != null)
            activityPresenter.detachView();
    }


    @Override
    protected String kwCreateSceneType() {
        // The same scene type string is used in the welcome flow's user request.
        return "15";
    }

    /**
     * Called when multiple-check mode starts; it is empty here for subclasses to override.
     */
    protected void kwAddCancelAction() {

    }
}
