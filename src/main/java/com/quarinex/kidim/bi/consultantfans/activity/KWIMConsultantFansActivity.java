/*
 * Hosts the consultant's fan list screen: the list itself lives in KWIMConsultantFansFragment,
 * while this activity owns the title bar, a right-side filter drawer and a bottom bar for building
 * a group chat. Two presenters report whether the user may create groups and which filter
 * conditions exist. The activity drives the fragment through kwSetOperator codes and
 * kwUpdateFilterCondition, and the fragment answers on the event bus with the fan count and with
 * the fan list for group creation. Group creation runs in order: button tap, authority check,
 * operator 3, the returned event, then a call to the group-chat module that opens the new group on
 * success.
 */
package com.quarinex.kidim.bi.consultantfans.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.quarinex.component.eventbus.Events;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.component.util.ControlFastClickUtils;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.basecomponent.KWModuleApiHelper;
import com.quarinex.kidim.base.bridge.kidlib.KWIMRouter;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatistics;
import com.quarinex.kidim.bi.consultantfans.adapter.KWIMOptionViewAdapter;
import com.quarinex.kidim.bi.consultantfans.event.KWIMCreateGroupChatWithFansEvent;
import com.quarinex.kidim.bi.consultantfans.event.KWIMFansNumberEvent;
import com.quarinex.kidim.bi.consultantfans.extend.IKWIMExtendibleAction;
import com.quarinex.kidim.bi.consultantfans.factory.KWIMConsultantFanstTitleActionFactory;
import com.quarinex.kidim.bi.consultantfans.fragment.KWIMConsultantFansFragment;
import com.quarinex.kidim.bi.consultantfans.model.KWIMConditionModel;
import com.quarinex.kidim.bi.consultantfans.model.KWIMConsultantFanModel;
import com.quarinex.kidim.bi.consultantfans.mvp.IKWIMCheckCreateGroupAuthorityView;
import com.quarinex.kidim.bi.consultantfans.mvp.IKWIMFetchFansFilterConditionView;
import com.quarinex.kidim.bi.consultantfans.mvp.KWIMCheckCreateGroupAuthorityPresenter;
import com.quarinex.kidim.bi.consultantfans.mvp.KWIMFetchFansFilterConditionPresenter;
import com.quarinex.kidim.bi.groupchat.model.KWGcPartersRequest;
import com.quarinex.kidim.bi.groupchat.moduleapi.IKWGroupChatProxy;
import com.quarinex.kidim.ui.base.BaseActivity;
import com.quarinex.kidim.ui.view.TitleBarLayout;
import com.quarinex.kidim.util.KWImToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @模块：im模块
 * @功能：我的粉丝
 **/

public class KWIMConsultantFansActivity extends BaseActivity implements IKWIMCheckCreateGroupAuthorityView,
        IKWIMFetchFansFilterConditionView, View.OnClickListener {

    private TitleBarLayout mTitleBar;
    private TextView mTvNavAction;
    private ImageView mIvFilterNavAction;
    /**
     * Its visibility is the only record of create-group mode; kwHandleRightNavClickWithUIChanged
     * reads it to decide which way to toggle.
     */
    private LinearLayout mLlBottomActions;
    /**
     * Not clicked directly: taps on mRlSelectAllFans flip it, and its new checked state picks the
     * select-all or cancel-all operator.
     */
    private CheckBox mCbSelecteAllFans;
    private RelativeLayout mRlSelectAllFans;
    private Button mBtnCreateNewGroupChat;
    //侧滑关键控件drawerlayout
    private DrawerLayout mDrawerLayout;
    //筛选数据列表
    private RecyclerView mRvFilterCondition;
    private Button mBtnResetFilterOption;
    private Button mBtnSureFilterResult;

    //我的粉丝实际展示内容fragment
    private KWIMConsultantFansFragment kwConsultantFansFragment;

    //是否具备群聊权限
    private boolean mHasCreateGroupAuthority;

    //检查创建群聊权限presenter
    private KWIMCheckCreateGroupAuthorityPresenter kwCheckCreateGroupAuthorityPresenter;

    //是否可以展开侧滑
    private boolean mCanOpenFilter;

    //获取筛选条件列表presenter
    private KWIMFetchFansFilterConditionPresenter kwFetchFansFilterConditionPresenter;

    //筛选列表数据适配器
    private KWIMOptionViewAdapter kwOptionViewAdapter;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //初始化presenter
        kwCheckCreateGroupAuthorityPresenter = new KWIMCheckCreateGroupAuthorityPresenter();
        // The presenters are created and attached ahead of super.onCreate so they already exist if
        // the base setup calls initData, which starts both requests; initData still guards each
        // against null.
        kwCheckCreateGroupAuthorityPresenter.attachView(this);
        kwFetchFansFilterConditionPresenter = new KWIMFetchFansFilterConditionPresenter();
        kwFetchFansFilterConditionPresenter.attachView(this);

        super.onCreate(savedInstanceState);
        // the fans count and the create-group choice come from the list fragment on the event bus
        Events.register(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.kidim_activity_my_fan;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

        // The two requests run independently. Until their callbacks arrive,
        // mHasCreateGroupAuthority and mCanOpenFilter stay false, so the create button shows the
        // no-authority toast and the filter icon opens nothing.
        if (kwCheckCreateGroupAuthorityPresenter != null) {
            kwCheckCreateGroupAuthorityPresenter.kwCheckCreateGroupAuthority();
        }

        if (kwFetchFansFilterConditionPresenter != null) {
            kwFetchFansFilterConditionPresenter.kwFetchFansFilterCondition();
        }
    }

    @Override
    public void initView(View view) {

        mTitleBar = (TitleBarLayout) findViewById(R.id.tbl_kidim_fans_top);
        mTitleBar.setLeftImage(R.drawable.icon_back);
        mTitleBar.setLeftOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTitleBar.setBottomDivideView(R.color.title_bar_divide);

        IKWIMExtendibleAction tvNav = KWIMConsultantFanstTitleActionFactory.kwCreateTextNavAction();
        IKWIMExtendibleAction imageNav = KWIMConsultantFanstTitleActionFactory.kwCreateFilterNavAction();
        // The factory builds the actions and their real views are fetched back so their clicks
        // reach onClick, which tells them apart by view id.
        mTitleBar.addAction(imageNav);
        mTitleBar.addAction(tvNav);
        mTvNavAction = (TextView) tvNav.kwGetRealView();
        mIvFilterNavAction = (ImageView) imageNav.kwGetRealView();

        mTvNavAction.setOnClickListener(this);
        mIvFilterNavAction.setOnClickListener(this);
        //底部操作层
        mLlBottomActions = (LinearLayout) findViewById(R.id.ll_im_fan_bottom);
        mCbSelecteAllFans = (CheckBox) findViewById(R.id.cb_im_select_all_fan);
        mRlSelectAllFans = (RelativeLayout) findViewById(R.id.rl_kidim_select_all_fans);
        mRlSelectAllFans.setOnClickListener(this);
        mBtnCreateNewGroupChat = (Button) findViewById(R.id.btn_im_fans_create_new_group);
        // Clicks on the create button go through ControlFastClickUtils rather than a plain
        // listener, but still land in onClick.
        ControlFastClickUtils.onClick(mBtnCreateNewGroupChat, this);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.dl_kidim_fans_filter);
        //设置阴影高度
        mDrawerLayout.setDrawerElevation(0f);
        //设置抽屉对应的监听方式 处理关闭和打开事件
        mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                // The filter icon turns red while the drawer is open and gray once it closes,
                // however it was opened or closed.
                mIvFilterNavAction.setImageResource(R.drawable.im_icon_filter_red);
            }
            @Override
            public void onDrawerClosed(View drawerView) {
                mIvFilterNavAction.setImageResource(R.drawable.im_icon_filter_gray);
            }
        });

        mRvFilterCondition = (RecyclerView) findViewById(R.id.rv_kidim_fans_filter);
        mBtnResetFilterOption = (Button) findViewById(R.id.btn_kidim_reset_filter_option);
        mBtnSureFilterResult = (Button) findViewById(R.id.btn_kidim_sure_filter_option_result);
        mBtnResetFilterOption.setOnClickListener(this);
        mBtnSureFilterResult.setOnClickListener(this);
        mRvFilterCondition.setLayoutManager(new LinearLayoutManager(this));
        kwOptionViewAdapter = new KWIMOptionViewAdapter(this);
        mRvFilterCondition.setAdapter(kwOptionViewAdapter);

        kwConsultantFansFragment = new KWIMConsultantFansFragment();
        // commitAllowingStateLoss lets the transaction proceed even after state was saved, though
        // the commit may then be lost if the activity is restored from that state.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_im_my_fan_content, kwConsultantFansFragment)
                .commitAllowingStateLoss();
    }

    /**
     * The title starts at 0 fans and changes only when the fragment posts a KWIMFansNumberEvent.
     */
    @Override
    public void bindData(@Nullable Bundle savedInstanceState) {

        //标题先显示粉丝数0
        mTitleBar.setTitle(String.format(getString(R.string.im_my_fans), 0));
    }

    @Override
    protected void onDestroy() {

        // Presenters are detached and the bus unregistered before super.onDestroy, so late
        // callbacks and events no longer reach this activity.
        if (kwCheckCreateGroupAuthorityPresenter != null) {
            kwCheckCreateGroupAuthorityPresenter.detachView();
        }
        if (kwFetchFansFilterConditionPresenter != null) {
            kwFetchFansFilterConditionPresenter.detachView();
        }
        Events.unregister(this);

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A successful group creation leaves the button disabled while the group page opens, so
        // every resume re-enables it for the next attempt.
        if (mBtnCreateNewGroupChat != null) {
            mBtnCreateNewGroupChat.setEnabled(true);
        }

        KWIMStatistics.kwTrackPageOnResume("100060");
    }

    @Override
    protected void onPause() {
        super.onPause();
        KWIMStatistics.kwTrackPageOnOnPause();
    }

    @Override
    public void kwHasCreateGroupAuthority(boolean hasCreateGroupAuthority) {
        // Only stored here; it is read when the create button is tapped.
        mHasCreateGroupAuthority = hasCreateGroupAuthority;
    }

    @Override
    public void kwFetchFansFilterConditionSuccess(List<KWIMConditionModel> data) {

        // Enables the filter drawer and hands the conditions to the adapter; a later failure
        // callback disables the drawer again.
        mCanOpenFilter = true;
        kwOptionViewAdapter.addItems(data);
        kwOptionViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void kwFetchFansFilterConditionFailure() {
        mCanOpenFilter = false;
    }

    /**
     * 接收fragment粉丝数的EventBus消息回调
     */
    public void onEventMainThread(KWIMFansNumberEvent kwIMFansNumberEvent) {

        if (kwIMFansNumberEvent != null) {
            // The string resource is a format with one argument, filled with the fan count sent by
            // the fragment.
            mTitleBar.setTitle(String.format(getString(R.string.im_my_fans), kwIMFansNumberEvent.getFansNumber()));
        }
    }

    public  void onEventMainThread(KWIMCreateGroupChatWithFansEvent kwIMCreateGroupChatWithFansEvent) {

       // This arrives after operator 3 asks the fragment for its list. onClick already showed
       // loading and disabled the button, so every branch below hides the loading, and every
       // branch except success re-enables the button.
       if (kwIMCreateGroupChatWithFansEvent != null) {
            List<KWIMConsultantFanModel> fanModelData = kwIMCreateGroupChatWithFansEvent.getFanModels();
            List<KWGcPartersRequest> createParams = new ArrayList<>();
            for (KWIMConsultantFanModel tmp : fanModelData) {
                // Only fans marked selected become participants, each keyed by fan uid with
                // identity 0. For example, three fans with only the second selected give one
                // request.
                if (tmp != null && tmp.isSelected()) {
                    KWGcPartersRequest kwGcPartersRequest = new KWGcPartersRequest();
                    kwGcPartersRequest.setUid(tmp.getFansUid());
                    kwGcPartersRequest.setUserIdentity(0);
                    createParams.add(kwGcPartersRequest);
                }
            }

            // With no fan selected, or no group-chat module available, nothing is created and the
            // UI is restored at once.
            if (!createParams.isEmpty()) {
                IKWGroupChatProxy provider = KWModuleApiHelper.getModuleApi(IKWGroupChatProxy.class);
                if (provider != null) {
                    provider.kwCreateImGroupChat(this, createParams, new SimpleCallback() {
                        @Override
                        public void onSuccess(Object obj) {
                            hideLoadingProgress();
                            // The success value is used as the new group's business key only when
                            // it is a String; it is formatted into a router URL that opens the
                            // group, and any other value just ends the loading.
                            if (obj instanceof String) {
                                KWIMRouter.kwOpenRouter(KWIMConsultantFansActivity.this,
                                        String.format("https://api.shop.example?cmd=imgroup&businesskey=%s", obj));
                            }
                        }

                        @Override
                        public void onFail(KidException e) {
                            hideLoadingProgress();
                            // Failure only restores the button; no message is shown here.
                            mBtnCreateNewGroupChat.setEnabled(true);
                        }
                    });
                } else {
                    hideLoadingProgress();
                    mBtnCreateNewGroupChat.setEnabled(true);
                }

            } else {
                hideLoadingProgress();
                mBtnCreateNewGroupChat.setEnabled(true);
            }
        }
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        // Clicks are dispatched by view id; the first two ids belong to the title-bar actions
        // built by the factory.
        if (id == R.id.tv_kidim_right_action) {
            kwHandleRightNavClickWithUIChanged();
        } else if (id == R.id.iv_kidim_image_action) {
            KWIMStatistics.kwTrackPageOnClick("200174");
           // The tap is tracked even when the drawer stays shut because the conditions have not
           // loaded.
           if (mCanOpenFilter) {
               mDrawerLayout.openDrawer(Gravity.END, true);
           }
        } else if (id == R.id.btn_kidim_reset_filter_option) {

            KWIMStatistics.kwTrackPageOnClick("200180");
            //重置筛选条件
            kwOptionViewAdapter.kwResetDatas();
        } else if (id == R.id.btn_kidim_sure_filter_option_result) {

            if (kwConsultantFansFragment != null) {
                // The adapter's current selections keyed by condition; a null result skips both
                // the tracking and the fragment update.
                HashMap<String, List<String>> target = kwOptionViewAdapter.kwObtainResult();
                if (target != null) {
                    try {
                        // Serializing for tracking comes first, so if it throws, the fragment is
                        // not updated either and the exception is dropped.
                        String checkValue = JSON.toJSONString(target);
                        KWIMStatistics.kwTrackPageOnClick("200181", checkValue);
                        kwConsultantFansFragment.kwUpdateFilterCondition(target);
                    }catch (Exception e) {}
                }
            }
            // The drawer closes on confirm whether or not the filter was applied.
            mDrawerLayout.closeDrawer(Gravity.END, true);
        } else if (id == R.id.rl_kidim_select_all_fans) {
            KWIMStatistics.kwTrackPageOnClick("200177");
            // The checkbox is flipped by hand before it is read, so the operator sent matches the
            // state now shown.
            mCbSelecteAllFans.setChecked(!mCbSelecteAllFans.isChecked());
            //2：全选，4：取消全选
            kwConsultantFansFragment.kwSetOperator(mCbSelecteAllFans.isChecked() ? 2 : 4);
        } else if (id == R.id.btn_im_fans_create_new_group) {
            KWIMStatistics.kwTrackPageOnClick("200178");
            if (mHasCreateGroupAuthority) {
                  showLoadingProgress();
                  // Disabling blocks repeat creations until the event handler's non-success paths,
                  // a failure callback or onResume enable the button again.
                  mBtnCreateNewGroupChat.setEnabled(false);
                  //3：创建群聊
                  kwConsultantFansFragment.kwSetOperator(3);
            } else {
                KWImToast.toast(this, getString(R.string.im_has_no_create_group_authority));
            }
        }
    }

    /**
     * 标题右侧操作着陆点方法
     */
    private void kwHandleRightNavClickWithUIChanged() {

        // If the bar was visible, the tap leaves create-group mode: it hides the bar, shows the
        // create label and sends the cancel operator. Otherwise it enters the mode, shows the bar
        // with a cancel label and sends the start operator.
        boolean isCreateGroupStatus = mLlBottomActions.getVisibility() == View.VISIBLE;
        mLlBottomActions.setVisibility(isCreateGroupStatus ? View.GONE : View.VISIBLE);
        mTvNavAction.setText(isCreateGroupStatus ? R.string.im_create_group : R.string.im_cancel);

        //每次都把底部全选 undo
        mCbSelecteAllFans.setChecked(false);
        KWIMStatistics.kwTrackPageOnClick(isCreateGroupStatus ? "200173" : "200179");

        //0：取消发起群聊，1：发起群聊
        kwConsultantFansFragment.kwSetOperator(isCreateGroupStatus ? 0 : 1);
    }

}
