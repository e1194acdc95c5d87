/*
 * Shows a group's community zone: a CMS-built header, a two-tab pager of hot and all-topic
 * fragments, a tag grid that filters them, and a baby avatar that can pop a timed reminder bubble.
 * initData reads the CMS url and group bk from the intent, then bindData asks KWZonePresenter for
 * CMS content, tags and, for one app code, user info. The presenter answers through the
 * IKWZoneView callbacks setCms, setCmsFail, setTagList, setUserInfo and setBabyRemindInfo. Tag
 * clicks store topic_type and column_tag_id, exposed by getTopicType and getColumnTagId, and
 * refreshFragment then clears and reloads each topic list fragment.
 */
package com.quarinex.kidimplugin.groupchat.groupchatzone.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.quarinex.component.base.adapter.KWRecyclerLoadMoreAdapter;
import com.quarinex.component.glide.LoaderCallback;
import com.quarinex.component.mvp.MvpBasePresenter;
import com.quarinex.kidim.base.bridge.kidlib.KWIMRouter;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatistics;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.ui.ktailnoticemsg.ui.TitleBar;
import com.quarinex.kidimplugin.R;
import com.quarinex.kidimplugin.groupchat.groupchatzone.base.KWGroupBaseHeaderViewPagerActivity;
import com.quarinex.kidimplugin.groupchat.groupchatzone.base.KWGroupBaseTopicListRecyclerFragment;
import com.quarinex.kidimplugin.groupchat.groupchatzone.base.KWGroupHeaderViewPagerActivity;
import com.quarinex.kidimplugin.groupchat.groupchatzone.model.KWGroupBBSTagItem;
import com.quarinex.kidimplugin.groupchat.groupchatzone.model.KWGroupBBSUserInfo;
import com.quarinex.kidimplugin.groupchat.groupchatzone.mvp.IKWZoneView;
import com.quarinex.kidimplugin.groupchat.groupchatzone.mvp.KWZonePresenter;
import com.quarinex.kidimplugin.groupchat.groupchatzone.router.KWRouterUrlBuilder;
import com.quarinex.kidimplugin.groupchat.groupchatzone.ui.view.KWGroupZonePopupWindow;
import com.quarinex.kidimplugin.groupchat.groupchatzone.util.KWZoneUtil;
import com.quarinex.kidimplugin.groupchat.manager.KWHzwMallAppSchemeUtil;
import com.quarinex.template.model.CmsModel;
import com.quarinex.template.view.CmsView;
import com.quarinex.template.view.CmsView10001;
import com.quarinex.template.view.CmsViewFake;
import com.quarinex.template.view.CmsViewListener;
import com.quarinex.template.view.ImageSizeType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class KWGroupZoneActivity extends KWGroupHeaderViewPagerActivity implements IKWZoneView {

    private TitleBar mTitleBar;
    private TextView mTvTagChoose;
    private AppBarLayout appBarLayout;

    private RecyclerView tagRecyclerView;
    private TagAdapter adapter;

    @Override
    public void initData(Bundle saveBundle) {
        super.initData(saveBundle);
        // The CMS url comes from "key_web_url", falling back to a second extra key when that is
        // null or empty; bk feeds the tag request, page statistics and the action scheme.
        cmsUrl = getIntent().getStringExtra("key_web_url");
        if (TextUtils.isEmpty(cmsUrl)) {
            cmsUrl = getIntent().getStringExtra("UkFXX1BBVEg");
        }
        bk = getIntent().getStringExtra("groupBK");
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        mTvTagChoose = findViewById(R.id.tag_choose);
        appBarLayout = findViewById(R.id.appBarLayout);

        mTvAction = findViewById(R.id.tv_action);
        tagRecyclerView = findViewById(R.id.tag_recycler);
        ivBabyHead = findViewById(R.id.baby_head);
        adapter = new TagAdapter(mContext);
        tagRecyclerView.setAdapter(adapter);
        // Tags are laid out SPAN_COUNT (3) per row.
        tagRecyclerView.setLayoutManager(new GridLayoutManager(mContext, SPAN_COUNT));
        mErrorLayout.setErrorType(2);
        // Tapping the error layout re-requests only the CMS header; tag and user info requests are
        // not repeated here.
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mErrorLayout.setErrorType(2);
                ((KWZonePresenter) mMvpPresenter).getCmsInfo(cmsUrl);
            }
        });

        // Installs a fresh app bar behavior whose drag callback always returns true, so dragging
        // on the header area itself is accepted in every state.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        AppBarLayout.Behavior behavior = new AppBarLayout.Behavior();
        behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(AppBarLayout appBarLayout) {
                return true;
            }
        });
        params.setBehavior(behavior);
        appBarLayout.setLayoutParams(params);
        // These helpers use ivBabyHead, mTvAction and mTabLayout, so they must run after
        // super.initView and the lookups above.
        initTitle();
        initListener();
        initTabLayout();
    }

    @Override
    public int getLayoutId() {
        return R.layout.implugin_group_zone_activity;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page statistic is sent on every resume, tagged with the group bk.
        KWIMStatistics.kwTrackPageOnResume("100034", "10000", bk, "016");
    }

    private void initTitle() {
        mTitleBar = findViewById(R.id.layout_titlebar);
        mTitleBar.setVisibility(View.VISIBLE);
        mTitleBar.setTitleText(R.string.implugin_group_zone_activity_title);
        mTitleBar.setLeftActionRes(R.drawable.icon_back);
        mTitleBar.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initListener() {
        ivBabyHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KWRouterUrlBuilder.instance("sqmybabypage").go(mContext);
            }
        });

        // Builds a scheme URL whose group_chat_id parameter is bk and hands it to
        // KWHzwMallAppSchemeUtil to open the external community page.
        mTvAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuffer newUrl = new StringBuffer();
                newUrl.append("quarinex_topic://community.example?").append("group_chat_id=")
                        .append(bk);
                KWHzwMallAppSchemeUtil.kwStartHZWMALLApp(KWGroupZoneActivity.this, newUrl.toString());
            }
        });
        // Toggles the tag grid; hiding with null keeps the current label text.
        mTvTagChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tagRecyclerView.getVisibility() == View.VISIBLE) {
                    hideTagList(null);
                } else {
                    showTagList();
                }
            }
        });
        // Selected tabs get bold text and a visible indicator image; unselected ones go back to
        // normal text and INVISIBLE, which keeps the image's space in the layout. Each tab's
        // custom view must contain tv_tab_0 and iv_tab.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tv_tab_0);
                textView.setTypeface(Typeface.DEFAULT_BOLD);
                ImageView iv = tab.getCustomView().findViewById(R.id.iv_tab);
                iv.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tv_tab_0);
                textView.setTypeface(Typeface.DEFAULT);
                ImageView iv = tab.getCustomView().findViewById(R.id.iv_tab);
                iv.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected void onFragmentSelected(int position, Fragment fragment) {
        // Each time the all-topic fragment becomes current, its showAction is called.
        super.onFragmentSelected(position, fragment);
        if (fragment instanceof KWGroupZoneAllTopicListFragment) {
            ((KWGroupZoneAllTopicListFragment) fragment).showAction();
        }
    }

    /**
     * The selection listener only reacts to changes, so the initially selected tab 0 is styled
     * here by hand; tab 0 must already have its custom view.
     */
    private void initTabLayout() {
        TextView textView = (TextView) mTabLayout.getTabAt(0).getCustomView().findViewById(R.id.tv_tab_0);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        ImageView iv = mTabLayout.getTabAt(0).getCustomView().findViewById(R.id.iv_tab);
        iv.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initViewPagerAdapter() {
        // Fragment order must match R.array.implugin_zone_tab_title: position 0 is hot topics,
        // position 1 is all topics.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new KWGroupZoneHotTopicListFragment());
        fragments.add(new KWGroupZoneAllTopicListFragment());
        List<String> mTitles = Arrays.asList(getResources().getStringArray(R.array.implugin_zone_tab_title));
        mAdapter = new KWGroupBaseHeaderViewPagerActivity.ViewPagerTabAdapter(getSupportFragmentManager(), fragments, mTitles);
    }

    @Override
    public MvpBasePresenter createPresenter() {
        return new KWZonePresenter();
    }

    @Override
    public void bindData(Bundle savedInstanceState) {
        super.bindData(savedInstanceState);
        sendRequestData();
        // User info, and with it the avatar and reminder bubble, is only requested when the app
        // code is "HZW_MALL"; otherwise ivBabyHead keeps its layout visibility.
        if (TextUtils.equals(ChatManager.getInstance().getAppCode(), "HZW_MALL")) {
            ((KWZonePresenter) mMvpPresenter).getUserInfo(ChatManager.getInstance().getUserId());
        }
    }

    /**
     * Fires the CMS and tag requests; results come back through setCms or setCmsFail and
     * setTagList.
     */
    private void sendRequestData() {
        ((KWZonePresenter) mMvpPresenter).getCmsInfo(cmsUrl);
        ((KWZonePresenter) mMvpPresenter).getTagListByBk(bk);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        sendRequestData();
        // Pull-to-refresh re-requests header and tags and collapses the grid without changing the
        // label; user info is not reloaded.
        hideTagList(null);
    }

    /**
     * Kept as fields so onDestroy can remove them: remindRunnable is posted to ivBabyHead,
     * cancelRunnable through runOnUiThreadDelay. Only the latest of each is held.
     */
    private Runnable remindRunnable;
    private Runnable cancelRunnable;

    @Override
    protected void onDestroy() {
        // Removing pending callbacks before super.onDestroy keeps a queued bubble from being shown
        // or dismissed on a finished activity.
        if (ivBabyHead != null && remindRunnable != null) {
            ivBabyHead.removeCallbacks(remindRunnable);
        }
        if (getWindow() != null && getWindow().getDecorView() != null && cancelRunnable != null) {
            getWindow().getDecorView().removeCallbacks(cancelRunnable);
        }
        super.onDestroy();
    }

    @Override
    public void setCms(ArrayList<CmsModel> data) {
        // Non-empty data rebuilds the header and sets error type 4; null or empty data clears the
        // header and sets type 3, while setCmsFail clears it and sets type 1.
        if (data != null && data.size() > 0) {
            addCmsView(data);
            mErrorLayout.setErrorType(4);
        } else {
            mHeaderView.removeAllViews();
            mErrorLayout.setErrorType(3);
        }
    }

    @Override
    public void setCmsFail() {
        mHeaderView.removeAllViews();
        mErrorLayout.setErrorType(1);
    }

    @Override
    public void setTagList(ArrayList<KWGroupBBSTagItem> data) {
        // Only a null list hides the chooser; an empty list keeps it visible with an empty grid.
        if (data == null) {
            mTvTagChoose.setVisibility(View.GONE);
        } else {
            adapter.setData(data);
        }
    }

    @Override
    public void setUserInfo(KWGroupBBSUserInfo userInfo) {
        if (userInfo == null) {
            ivBabyHead.setVisibility(View.GONE);
        } else {
            updateBabyInfo(userInfo);
        }
    }

    @Override
    public void setBabyRemindInfo(final String info) {
        // Reminder text from the presenter goes through the same bubble path as the local planning
        // reminder.
        setDailyRemindInfo(info);
    }

    /**
     * Picks the last baby flagged isSelected. currentBaby is a field not reset here, so if no baby
     * in a new list is selected, the one from an earlier call stays current.
     */
    private void updateBabyInfo(KWGroupBBSUserInfo userInfo) {
        ArrayList<KWGroupBBSUserInfo.BabyInfo> babyListBeans = userInfo.getBaby_lists();
        if (babyListBeans == null || babyListBeans.size() == 0) {
            ivBabyHead.setVisibility(View.GONE);
            return;
        }
        for (KWGroupBBSUserInfo.BabyInfo babyInfo : babyListBeans) {
            if (babyInfo.isSelected()) {
                currentBaby = babyInfo;
            }
        }
        if (currentBaby != null) {
            ivBabyHead.setVisibility(View.VISIBLE);
            // BORNED picks the boy image when sex equals SEX_BOY (2), otherwise the girl image;
            // the two pregnancy stages have their own icons, and NO_PLAN or unknown types keep the
            // current image.
            switch (currentBaby.getTime_type()) {
                case BABY_TIME_TYPE.BORNED:
                    if (currentBaby.getSex() == SEX_BOY) {
                        ivBabyHead.setImageResource(R.drawable.implugin_boy_baby);
                    } else {
                        ivBabyHead.setImageResource(R.drawable.implugin_girl_baby);
                    }
                    break;
                case BABY_TIME_TYPE.PREGNANCY_DURING:
                    ivBabyHead.setImageResource(R.drawable.implugin_pregnat_state);
                    break;
                case BABY_TIME_TYPE.PREGNANCY_PREPARE:
                    ivBabyHead.setImageResource(R.drawable.implugin_prepare_pregnant_state);
                    break;
                default:
                    break;
            }
            //准孕妈信息
            if (currentBaby.getTime_type() == BABY_TIME_TYPE.NO_PLAN ||
                    currentBaby.getTime_type() == BABY_TIME_TYPE.PREGNANCY_PREPARE) {
                setDailyRemindInfo(getString(R.string.implugin_zone_plan_pregnant_remind));
            } else {//请求宝宝信息
                ((KWZonePresenter) mMvpPresenter).getBabyInfo(currentBaby);
            }
        } else {
            ivBabyHead.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing when the avatar view or text is missing. Posting to ivBabyHead delays showing
     * the bubble until the view's queue runs it, so the popup can anchor to a laid-out avatar; the
     * bubble then dismisses itself after 5000 ms.
     */
    private void setDailyRemindInfo(final String info) {
        if (ivBabyHead == null) {
            return;
        }
        if (info == null) {
            return;
        }
        remindRunnable = new Runnable() {
            @Override
            public void run() {
                final KWGroupZonePopupWindow bubblePopupWindow = new KWGroupZonePopupWindow(mContext, info, 10, 0);
                bubblePopupWindow.setOnWindowClickListener(new KWGroupZonePopupWindow.onWindowClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A click after the activity started finishing or after the bubble closed
                        // is ignored, so the baby page is not opened twice.
                        if (isFinishing() || !bubblePopupWindow.isShowing()) {
                            return;
                        }
                        KWRouterUrlBuilder.instance("sqmybabypage").go(mContext);
                        bubblePopupWindow.dismiss();
                    }
                });
                bubblePopupWindow.show(ivBabyHead);
                cancelRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // Skips dismissal when the user already closed the bubble or the activity
                        // is finishing.
                        if (isFinishing() || !bubblePopupWindow.isShowing()) {
                            return;
                        }
                        bubblePopupWindow.dismiss();

                    }
                };
                runOnUiThreadDelay(cancelRunnable, 5000L);
            }
        };
        ivBabyHead.post(remindRunnable);
    }

    @Override
    protected void refreshFragment() {
        // Both topic fragments are cleared and reloaded with a loading state so they pick up the
        // new topic_type and column_tag_id; does nothing before initViewPagerAdapter has set
        // mAdapter.
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            Fragment fragment = mAdapter.getItem(i);
            if (fragment instanceof KWGroupBaseTopicListRecyclerFragment) {
                KWGroupBaseTopicListRecyclerFragment recyclerFragment = (KWGroupBaseTopicListRecyclerFragment) fragment;
                recyclerFragment.clearDatas();
                recyclerFragment.requestDataWithLoading();
            }
        }
    }

    /**
     * Collapses the grid and flips the arrow down; a null or empty name leaves the label text as
     * it was.
     */
    public void hideTagList(String name) {
        tagRecyclerView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(name)) {
            mTvTagChoose.setText(name);
        }
        Drawable end = ContextCompat.getDrawable(mContext, R.drawable.implugin_zone_down_arrow);
        end.setBounds(0, 0, end.getMinimumWidth(), end.getMinimumHeight());// 必须设置图片大小，否则不显示
        mTvTagChoose.setCompoundDrawables(null, null, end, null);
    }

    /**
     * Expands the grid and flips the chooser arrow up.
     */
    public void showTagList() {
        tagRecyclerView.setVisibility(View.VISIBLE);
        Drawable end = ContextCompat.getDrawable(mContext, R.drawable.implugin_zone_up_arrow);
        end.setBounds(0, 0, end.getMinimumWidth(), end.getMinimumHeight());// 必须设置图片大小，否则不显示
        mTvTagChoose.setCompoundDrawables(null, null, end, null);
    }


    /**
     * Adapter for the tag grid: load-more is switched off, and only view type 0 gets a holder,
     * others get null.
     */
    private class TagAdapter extends KWRecyclerLoadMoreAdapter<KWGroupBBSTagItem> {

        public TagAdapter(Context context) {
            super(context);
        }

        @Override
        public boolean needLoadMore() {
            return false;
        }

        @Override
        public RecyclerView.ViewHolder onCreateRealViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                // Inflated with a null parent, so layout_ attributes on the item's root element
                // are not applied.
                return new TagHolder(LayoutInflater.from(mContext).inflate
                        (R.layout.implugin_tag_item, null));
            }
            return null;
        }

        @Override
        public void onBindRealViewHolder(final RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof TagHolder) {
                final TagHolder tagHolder = (TagHolder) holder;
                final KWGroupBBSTagItem kwGroupBBSTagItem = mDatas.get(position);
                // The isLocal item is the fixed "all topics" entry: red while topic_type is 1.
                // Clicking it sets topic_type 1 and column_tag_id -1, shows the common label in
                // grey, reloads the fragments and redraws the grid so the red highlight moves.
                if (kwGroupBBSTagItem.isLocal) {
                    tagHolder.ivIcon.setImageResource(R.drawable.implugin_all_topic);
                    tagHolder.tvTag.setText(R.string.implugin_zone_all_topic);
                    tagHolder.tvTag.setTextColor(ContextCompat.getColor(KWGroupZoneActivity.this.getContext(), topic_type == 1 ? R.color.main_red : R.color.chat_text_black_1));
                    tagHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            topic_type = 1;
                            hideTagList(getString(R.string.implugin_zone_visit_common));
                            column_tag_id = -1;
                            mTvTagChoose.setTextColor(ContextCompat.getColor(mContext, R.color.kidim_666666));
                            refreshFragment();
                            notifyDataSetChanged();
                        }
                    });
                } else {
                    // A server tag is red when its column_tag_id equals the current one. Example:
                    // clicking tag id 7 sets topic_type 2 and column_tag_id 7, labels the chooser
                    // with its name in red, and after notifyDataSetChanged only tag 7 stays red.
                    tagHolder.tvTag.setText(kwGroupBBSTagItem.getName());
                    tagHolder.tvTag.setTextColor(ContextCompat.getColor(KWGroupZoneActivity.this.getContext(), kwGroupBBSTagItem.getColumn_tag_id() == column_tag_id ? R.color.main_red : R.color.chat_text_black_1));
                    KWZoneUtil.displaySmallImage(kwGroupBBSTagItem.getImg(), tagHolder.ivIcon);
                    tagHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            topic_type = 2;
                            column_tag_id = kwGroupBBSTagItem.getColumn_tag_id();
                            hideTagList(kwGroupBBSTagItem.getName());
                            mTvTagChoose.setTextColor(ContextCompat.getColor(mContext, R.color.main_red));
                            refreshFragment();
                            notifyDataSetChanged();
                        }
                    });
                }
            }
        }
    }

    /**
     * Holds the tag's label and icon views from implugin_tag_item.
     */
    private class TagHolder extends RecyclerView.ViewHolder {

        private TextView tvTag;
        private ImageView ivIcon;

        private TagHolder(View itemView) {
            super(itemView);
            tvTag = itemView.findViewById(R.id.tag);
            ivIcon = itemView.findViewById(R.id.icon);
        }
    }


    /**
     * SPAN_COUNT sizes the grid, DEFAULT_LIST is the starting topic_type and matches the "all
     * topics" entry, and SEX_BOY is compared with getSex(). column_tag_id starts at 0 and becomes
     * -1 only after the local entry is clicked.
     */
    private final int DEFAULT_INDEX = 0;
    private final int SPAN_COUNT = 3;
    private final int DEFAULT_LIST = 1;
    private final int TAG_LIST = 2;
    private final int SEX_BOY = 2;
    KWGroupBBSUserInfo.BabyInfo currentBaby;
    private ImageView ivBabyHead;
    private int column_tag_id;
    private int topic_type = DEFAULT_LIST;
    private String cmsUrl;
    private String bk;//群组的bk
    public TextView mTvAction;

    /**
     * Values compared with BabyInfo.getTime_type() to choose the avatar icon and whether to
     * request baby info.
     */
    interface BABY_TIME_TYPE {
        int NO_PLAN = 1;
        int PREGNANCY_PREPARE = 2;
        int PREGNANCY_DURING = 3;
        int BORNED = 4;
    }


    /**
     * Starts with no extras, so cmsUrl and bk stay null after initData.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, KWGroupZoneActivity.class);
        context.startActivity(intent);
    }

    public int getColumnTagId() {
        return column_tag_id;
    }

    public int getTopicType() {
        return topic_type;
    }

    public String getBk() {
        return bk;
    }

    /**
     * No fixed header view; CMS views are added to mHeaderView once setCms delivers data.
     */
    @Override
    protected View initHeaderView() {
        return null;
    }

    /**
     * Rebuilds the header with one view per model in list order; each index is passed on for click
     * reporting.
     */
    private void addCmsView(final ArrayList<CmsModel> cmsModels) {
        if (cmsModels == null || cmsModels.isEmpty()) {
            return;
        }
        mHeaderView.removeAllViews();
        for (int i = 0; i < cmsModels.size(); i++) {
            View view = getCmsViewByModel(cmsModels.get(i), i);
            mHeaderView.addView(view);
        }
    }


    /**
     * Builds a view by reflection from the model's view type, for example type 10001 resolves to
     * CmsView10001, using its Context constructor. Any failure, including a class that is not a
     * View, is caught and replaced by a CmsViewFake placeholder; only CmsView instances get a
     * listener and data.
     */
    private View getCmsViewByModel(final CmsModel model, final int position) {
        View view = null;
        try {
            view = getViewClass(model.getViewType(), CmsView10001.class.getPackage().getName()).getConstructor(Context.class).newInstance(getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (view == null) {
            view = new CmsViewFake(getContext());
        }
        if (view instanceof CmsView) {
            CmsView cmsView = (CmsView) view;
            cmsView.setCmsViewListener(new CmsViewListener() {

                @Override
                public void onCmsViewClickListener(CmsModel model, String url, boolean favor) {
                    // Routes only clicks with a non-empty url and favor false.
                    if (!TextUtils.isEmpty(url) && !favor) {
                        KWIMRouter.kwOpenRouter(KWGroupZoneActivity.this, url);
                    }
                }

                @Override
                public void onCmsViewDisplayImage(ImageView imageView, String url, ImageSizeType sizeType, int failVisibility) {
                    cmsViewDisplayImage(imageView, url, sizeType, failVisibility);
                }

                @Override
                public void onCmsReportEvent(Object o, int i, String s, String s2) {
                    // Positions are reported 1-based: the module at header index 0 and item index
                    // 2 are sent as 1 and 3.
                    KWIMStatistics.kwTrackPageOnClick("200084", KWZoneUtil.createCmsModelReport(position + 1, i + 1, s, s2));
                }

            });
            cmsView.setData(model, null);
        }
        return view;
    }

    /**
     * Tries prefix + ".CmsView" + viewType first, then CmsView's canonical name + viewType,
     * returning null if both fail. With the prefix from getCmsViewByModel both attempts build the
     * same name, since CmsView and CmsView10001 share a package.
     */
    private Class<? extends View> getViewClass(int viewType, String prefix) {
        try {
            if (prefix != null) {
                String clsPath = prefix + '.' + CmsView.class.getSimpleName() + String.valueOf(viewType);
                try {
                    return (Class<? extends View>) Class.forName(clsPath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            String clsPath = CmsView.class.getCanonicalName() + String.valueOf(viewType);
            return (Class<? extends View>) Class.forName(clsPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Loads a CMS image and sets the view visible on success or to failVisibility on failure. An
     * empty url is replaced by the view's hash code string as the load key. SMALL and MIDDLE both
     * use displaySmallImage with flag true or false; any other size, null included, loads the
     * original image.
     */
    protected void cmsViewDisplayImage(final ImageView imageView, String url, ImageSizeType sizeType, final int failVisibility) {
        LoaderCallback callback = new LoaderCallback() {
            @Override
            public void onResourceReady(Drawable resource) {
                if (imageView != null) {
                    imageView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onLoadFailed(Exception e) {
                if (imageView != null) {
                    imageView.setVisibility(failVisibility);
                }
            }
        };
        String tag = TextUtils.isEmpty(url) ? (imageView.hashCode() + "") : url;
        if (ImageSizeType.SMALL == sizeType) {
            KWZoneUtil.displaySmallImage(tag, imageView, true, callback);
        } else if (ImageSizeType.MIDDLE == sizeType) {
            KWZoneUtil.displaySmallImage(tag, imageView, false, callback);
        } else {
            KWZoneUtil.displayOriginalImage(tag, imageView, callback);
        }
    }

}
