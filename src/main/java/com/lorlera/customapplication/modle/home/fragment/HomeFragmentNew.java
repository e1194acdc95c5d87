/*
 * Drives a home screen: a pull-to-refresh grid whose first cell is a full-width header (title bar
 * style, shortcut row, rotating notice, banner) and whose other cells are menu icons. Loading is a
 * chain: reFreshData pulls header data; on success it caches the JSON, restyles the title and
 * pulls the menu; on menu success it flattens the menu into menuList and pulls badge counts, which
 * freshNumData merges into the menu. Each pull's onStart first loads local data so the screen has
 * content meanwhile. The shared fields topResponse, menuResponse, menuList and haveNetData link
 * these stages, and one Handler runs the notice rotation until onDestroy clears it.
 */
package com.lorlera.customapplication.modle.home.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import android.graphics.drawable.Drawable;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lorlera.customapplication.R;
import com.lorlera.customapplication.base.BaseFragment;
import com.lorlera.customapplication.base.ReponseCode;
import com.lorlera.customapplication.common.AppContextWrapper;
import com.lorlera.customapplication.common.RkhyIntercepterHelper;
import com.lorlera.customapplication.common.SharePreferenceUtil;
import com.lorlera.customapplication.eventbus.HomeMsgNumEvent;
import com.lorlera.customapplication.eventbus.RkLoginSuccessEvent;
import com.lorlera.customapplication.eventbus.SetToolEvent;
import com.lorlera.customapplication.eventbus.ToolMsgNumEvent;
import com.lorlera.customapplication.modle.chat.dialog.KWMenuRightItemPopWin;
import com.lorlera.customapplication.modle.home.adapter.BannerAdapter;
import com.lorlera.customapplication.modle.home.bean.BannerItem;
import com.lorlera.customapplication.modle.home.bean.HomeMenuNumberResponse;
import com.lorlera.customapplication.modle.home.bean.HomeMenuResponse;
import com.lorlera.customapplication.modle.home.bean.HomeTopContent;
import com.lorlera.customapplication.modle.home.bean.HomeTopResponse;
import com.lorlera.customapplication.modle.home.bean.IconItem;
import com.lorlera.customapplication.modle.home.service.HomeService;
import com.lorlera.customapplication.report.api.ReportClient;
import com.lorlera.customapplication.util.ActivityUtils;
import com.lorlera.customapplication.util.DeviceUtil;
import com.lorlera.customapplication.util.DisplayUtil;
import com.lorlera.customapplication.util.ImageLoaderUtil;
import com.lorlera.customapplication.util.statusbar.QMUIStatusBarHelper;
import com.lorlera.customapplication.view.IconView;
import com.lorlera.customapplication.view.UpMarqueeTextView;
import com.quarinex.component.eventbus.Events;
import com.quarinex.component.function.net.IKWApiClient;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.component.view.banner.BannerLayout;
import com.quarinex.component.view.banner.CircleIndicator;
import com.quarinex.component.view.banner.OnItemClickListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import qiu.niorgai.StatusBarCompat;

/**
 * 首页
 */
public class HomeFragmentNew extends BaseFragment {
    /**
     * Image options built in initView around R.drawable.empty_icon and used by HorizontalAdapter
     * for shortcut images.
     */
    private DisplayImageOptions mIconOptions;

    private RecyclerView indexRecyclerView;
    private HomeFragmentAdapter homeFragmentAdapter;
    /**
     * A single instance, attached to the shortcut list of every TitleHolder the grid creates.
     */
    private HorizontalAdapter horizontalAdapter;

    private SwipeRefreshLayout mSrl;
    private TextView search;
    private ImageView more;
    /**
     * Horizontal manager created in initView and handed to the header's shortcut RecyclerView in
     * the TitleHolder constructor, so it must exist before the grid lays out its first item.
     */
    private LinearLayoutManager layoutManager;

    /**
     * Set first from local data in loadTopLocalData, then replaced by the server response through
     * HomeFragmentAdapter.setTopResponse; read by upDateTitle, setTitleStyle and the header
     * binding.
     */
    private HomeTopResponse topResponse;

    private HomeService homeService;
    /**
     * Becomes true after a successful header pull; from then on onResume and setUserVisibleHint
     * only refresh badge counts. Swipe refresh and RkLoginSuccessEvent set it back to false so the
     * next pass reloads everything.
     */
    private boolean haveNetData = false;//是否有网络数据

    /**
     * menuResponse keeps the whole menu, including notices and function groups; menuList is its
     * flattened item list and backs grid positions 1 to n.
     */
    private HomeMenuResponse menuResponse;//功能数据
    private List<HomeMenuResponse.ItemObj> menuList = new ArrayList<>();

    private RelativeLayout titleBar;//标题栏

    public static HomeFragmentNew getInstance() {
        HomeFragmentNew tab = new HomeFragmentNew();
        return tab;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration for the onEventMainThread handlers below; onDestroy unregisters.
        Events.register(this);
        View root = inflater.inflate(R.layout.fragment_home_new, container, false);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the pending notice runnable so it stops reposting itself and touching header views
        // after the fragment is gone.
        handler.removeCallbacksAndMessages(null);
        Events.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // With network data already shown, only badge counts are refetched; otherwise a full
        // reload is attempted, subject to the gates in refreshDataWrapper.
        if (haveNetData) {
            refreshCMSDataNum();
        } else {
            this.refreshDataWrapper();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The else branch also runs when the fragment becomes hidden; refreshDataWrapper's
        // visibility flag then blocks the reload.
        if (haveNetData && isVisibleToUser) {
            refreshCMSDataNum();
        } else {
            this.refreshDataWrapper();
        }

        // setUserVisibleHint can arrive before onViewCreated, so the title is restyled only once
        // initView has found titleBar.
        if (mIsInitView && isVisibleToUser) {
            setTitleStyle();
        }
    }

    void refreshDataWrapper() {
        // Reloads only when the fragment is visible, has not already loaded, and its views exist;
        // all three flags come from BaseFragment.
        if (mIsVisibale && !hasSuccessLoadData && mIsInitView) {
            reFreshData();
        }
    }

    /**
     * Created when the fragment is constructed and used only for the notice rotation, which is why
     * clearing all of its callbacks is enough to stop it.
     */
    private Handler handler = new Handler();

    void initView(View view) {

        mIconOptions = ImageLoaderUtil
                .createDisplayImageOptionsOnlyFail(R.drawable.empty_icon);

        initLoadView(view, R.id.loading_view);
        // Retry button: swaps the error view for the loading view and restarts the whole chain.
        initErrorView(view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadingView.setVisibility(View.VISIBLE);
                error_view_rl.setVisibility(View.GONE);
                reFreshData();
            }
        });

        mSrl = (SwipeRefreshLayout) view.findViewById(R.id.srf_layout);
        mSrl.setColorSchemeResources(R.color.rose_pink);
        mSrl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Offline, the spinner is stopped at once. Online, haveNetData is cleared first so
                // that, until the header pull succeeds again, resumes do a full reload instead of
                // a count-only refresh.
                if (DeviceUtil.hasInternet()) {
                    haveNetData = false;
                    reFreshData();
                } else {
                    mSrl.setRefreshing(false);
                }
            }
        });

        titleBar = (RelativeLayout) view.findViewById(R.id.title_bar);
        search = (TextView) view.findViewById(R.id.search);
        more = (ImageView) view.findViewById(R.id.more);

        indexRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        //part index 数据
        homeFragmentAdapter = new HomeFragmentAdapter(getActivity());
        indexRecyclerView.setAdapter(homeFragmentAdapter);

        horizontalAdapter = new HorizontalAdapter(getActivity());
        // Four spans per row: the header takes all four so it fills the width, and each icon takes
        // one. With 6 menu items, position 0 is the header row, positions 1–4 form one row and 5–6
        // the next.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type = indexRecyclerView.getAdapter().getItemViewType(position);
                if (type != homeFragmentAdapter.TYPE_HEAD) {
                    return 1;
                }
                return 4;
            }
        });
        indexRecyclerView.setLayoutManager(gridLayoutManager);

        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        // From here refreshDataWrapper and setUserVisibleHint may touch the views.
        mIsInitView = true;

        QMUIStatusBarHelper.setStatusBarLightMode(getActivity());

    }


    /**
     * Creates the service lazily, because refreshCMSDataNum returns early while it is still null,
     * then starts the chain with the header pull.
     */
    synchronized void reFreshData() {

        if (homeService == null) {
            homeService = new HomeService();
        }

        initTopData();
    }

    /**
     * 初始化头部数据
     */
    private void initTopData() {
        homeService.pullTopData(new IKWApiClient.Callback<HomeTopResponse>() {

            @Override
            public void onStart() {
                // Local header data is parsed before the network answers, so upDateTitle in onFail
                // still has something to show.
                loadTopLocalData();
            }

            @Override
            public void onSuccess(HomeTopResponse response) {
                // A login response opens login and ends the chain; the loading view and spinner
                // are left as they are.
                if (response.getCode() == ReponseCode.LOGIN_CODE) {
                    openLogin(0);
                    return;
                }

                // The header endpoint succeeds on CMS_SUCCESS_CODE, while the menu and count
                // endpoints use SUCCESS_CODE. On success the JSON is cached, topResponse replaced
                // and haveNetData set before the menu pull starts; the grid is redrawn later by
                // the menu or count stage.
                if (response.getCode() == ReponseCode.CMS_SUCCESS_CODE) {
                    SharePreferenceUtil sp = new SharePreferenceUtil(AppContextWrapper.getAppContextWrapper().getmAppContext());
                    sp.setHomeTopInfo(JSON.toJSONString(response));

                    //刷新数据
                    homeFragmentAdapter.setTopResponse(response);
                    haveNetData = true;

                    upDateTitle();
                    initCmsData();
                } else {
                    // Any other code takes the same path as a network failure.
                    onFail(new KidException());
                }
            }

            @Override
            public void onFail(KidException kidException) {

                // Stops every progress indicator and redraws with whatever topResponse holds,
                // which is the local data loaded in onStart.
                mLoadingView.setVisibility(View.GONE);
                mSrl.setRefreshing(false);

                //展示异常情况
                upDateTitle();
                homeFragmentAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * 设置头部
     */

    private void upDateTitle() {

        // The "more" button appears only for a non-empty expand list; its listener reads
        // topResponse when clicked, so it uses the newest data.
        if (topResponse != null && topResponse.getData() != null && topResponse.getData().getExpand() != null) {
            if (topResponse.getData().getExpand().isEmpty()) {
                more.setVisibility(View.GONE);
            } else {
                more.setVisibility(View.VISIBLE);
                more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showRightMenuDialog(topResponse.getData().getExpand());
                    }
                });
            }
        } else {
            more.setVisibility(View.GONE);
        }

        // A missing search entry falls back to the built-in hint text.
        if (topResponse != null && topResponse.getData() != null && topResponse.getData().getSearch() != null) {
            search.setText(topResponse.getData().getSearch().getTitle());
        } else {
            search.setText("搜索日常工具");
        }

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The search target comes from preferences at click time, not from topResponse.
                SharePreferenceUtil sp = new SharePreferenceUtil(getContext().getApplicationContext());
                RkhyIntercepterHelper.interrupt(getActivity(), sp.getNewsSearchUrl());
            }
        });

        setTitleStyle();
    }

    private void setTitleStyle() {
        // Three styles. A background image gives an immersive, translucent status bar. A color
        // gives a non-immersive bar painted in that same color. With neither, or with no style, it
        // is immersive over home_title_bg. Color.parseColor accepts forms such as "#RRGGBB" and
        // throws IllegalArgumentException for other text.
        if (topResponse != null && topResponse.getData() != null && topResponse.getData().getStyle() != null) {
            if (!TextUtils.isEmpty(topResponse.getData().getStyle().getTitleBackground())) {
                // Glide loads asynchronously; the title bar keeps its previous background until
                // onResourceReady runs.
                Glide.with(getActivity()).load(topResponse.getData().getStyle().getTitleBackground()).diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        titleBar.setBackground(resource);
                    }
                });
                setImmersive(true);
                StatusBarCompat.translucentStatusBar(getActivity(), true);
            } else if (!TextUtils.isEmpty(topResponse.getData().getStyle().getTitleBackgroudColor())) {
                setImmersive(false);
                titleBar.setBackgroundColor(Color.parseColor(topResponse.getData().getStyle().getTitleBackgroudColor()));
                StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor(topResponse.getData().getStyle().getTitleBackgroudColor()));
            } else {
                setImmersive(true);
                StatusBarCompat.translucentStatusBar(getActivity(), true);
                titleBar.setBackgroundResource(R.drawable.home_title_bg);
            }
        } else {
            setImmersive(true);
            StatusBarCompat.translucentStatusBar(getActivity(), true);
            titleBar.setBackgroundResource(R.drawable.home_title_bg);
        }
    }

    /**
     * When immersive, the title bar is padded by the status bar height so its content sits below
     * the translucent status bar; when the status bar is colored, the padding is removed. The null
     * check covers calls made before initView.
     */
    public void setImmersive(boolean immersive) {
        if (titleBar == null) return;

        if (immersive) {
            titleBar.setPadding(0, ActivityUtils.getStatusBarHeight(getActivity()), 0, 0);
        } else {
            titleBar.setPadding(0, 0, 0, 0);
        }
        titleBar.requestLayout();
    }


    class HorizontalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private LayoutInflater mInflater;
        private ArrayList<IconItem> list = new ArrayList<>();

        public HorizontalAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        public void setList(ArrayList<IconItem> dataList) {
            // Stores the given list itself, which may be null; getItemCount treats null as empty.
            this.list = dataList;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.item_horizontal, parent, false);
            return new HorizontalItmeHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            HorizontalItmeHolder myHolder = (HorizontalItmeHolder) holder;
            final IconItem info = list.get(position);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) myHolder.layout.getLayoutParams();
            // Each shortcut gets a quarter of the screen width, e.g. 1080 px gives 270 px, so four
            // are visible across; the cast requires the item's layout to sit in a RelativeLayout.
            params.width = DeviceUtil.getScreenWidth() / 4;
            ImageLoaderUtil.displayImage(info.getImage(), myHolder.pic, mIconOptions);
            myHolder.name.setText(info.getTitle());
            myHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shortcut clicks, banner clicks and popup clicks all pass their link to
                    // RkhyIntercepterHelper.interrupt.
                    RkhyIntercepterHelper.interrupt(getActivity(), info.getLink());
                }
            });
        }

        @Override
        public int getItemCount() {
            if (list == null || list.isEmpty()) {
                return 0;
            }
            return list.size();
        }

    }

    /**
     * Header row holder; building it starts the notice rotation on the fragment's handler.
     */
    class TitleHolder extends RecyclerView.ViewHolder {

        public UpMarqueeTextView marqueeTextView;
        public BannerLayout bannerLayout;
        public RecyclerView iconRecyclerView;
        public RelativeLayout topLayout;
        public RelativeLayout tipsLayout;

        /**
         * Position in the notice list, advanced on each tick and reset once it reaches the list
         * size.
         */
        private int index = 0;

        /**
         * Runs every 3 seconds. It rebuilds the notice list from menuResponse, or uses a single
         * placeholder, shows the title at index and then reposts itself. All notices share one
         * link, read from preferences. Any exception, including a failed cast of mContext, stops
         * the loop by not reposting.
         */
        private Runnable myRunnable = new Runnable() {
            public void run() {
                try {
                    final Activity activity = (Activity) mContext;

                    List<HomeMenuResponse.NoticeObj> notices = new ArrayList<>();
                    if (menuResponse != null && menuResponse.getData() != null && menuResponse.getData().getNotices() != null && menuResponse.getData().getNotices().size() > 0) {
                        notices.addAll(menuResponse.getData().getNotices());
                    } else {
                        HomeMenuResponse.NoticeObj n = new HomeMenuResponse.NoticeObj();
                        n.setTitle("新版本内容即将上线");
                        notices.add(n);
                    }

                    // With 3 notices index runs 0, 1, 2; on the fourth tick it equals 3 and
                    // restarts at 0.
                    if (index == notices.size()) {
                        index = 0;
                    }

                    SharePreferenceUtil sp = new SharePreferenceUtil(AppContextWrapper.getAppContextWrapper().getmAppContext());
                    final String link = sp.getNoticeJumpUrl(); // 获取跳转地址

                    marqueeTextView.setText(notices.get(index).getTitle());

                    marqueeTextView.setTag(link);
                    // A click listener, which also reports event "20002", is attached only when
                    // the shown title is not the placeholder text.
                    if (!TextUtils.equals("新版本内容即将上线", notices.get(index).getTitle())) {
                        marqueeTextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                RkhyIntercepterHelper.interrupt(activity, link);
                                ReportClient.reportEvent("20002");
                            }
                        });
                    }

                    index++;
                    handler.postDelayed(this, 3000);
                } catch (Exception e) {
                    handler.removeCallbacks(myRunnable);
                }
            }
        };

        public TitleHolder(View itemView) {
            super(itemView);

            topLayout = (RelativeLayout) itemView.findViewById(R.id.head_top_layout);

            iconRecyclerView = (RecyclerView) itemView.findViewById(R.id.icon_recyclerview);
            // Uses the fragment-wide layout manager and shortcut adapter rather than creating its
            // own.
            iconRecyclerView.setLayoutManager(layoutManager);
            iconRecyclerView.setAdapter(horizontalAdapter);

            tipsLayout = (RelativeLayout) itemView.findViewById(R.id.tips);
            marqueeTextView = (UpMarqueeTextView) itemView.findViewById(R.id.marquee_tv);
            // Clears anything already pending on the shared handler so that only one rotation loop
            // runs; the first notice appears after 500 ms.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(myRunnable, 500);

            bannerLayout = (BannerLayout) itemView.findViewById(R.id.banner);

        }
    }

    class IconviewHolder extends RecyclerView.ViewHolder {

        public IconView icon;

        public IconviewHolder(View itemView) {
            super(itemView);
            icon = (IconView) itemView.findViewById(R.id.icon_item);
        }
    }

    class HorizontalItmeHolder extends RecyclerView.ViewHolder {

        public ImageView pic;
        public TextView name;
        public LinearLayout layout;

        public HorizontalItmeHolder(View itemView) {
            super(itemView);
            layout = (LinearLayout) itemView.findViewById(R.id.layout);
            pic = (ImageView) itemView.findViewById(R.id.pic);
            name = (TextView) itemView.findViewById(R.id.name);
        }
    }


    class HomeFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Position 0 is always TYPE_HEAD and every other position TYPE_BODY; the grid's span
         * lookup compares against TYPE_HEAD too.
         */
        public final int TYPE_HEAD = 100;
        public final int TYPE_BODY = 101;

        private LayoutInflater mInflater;

        public HomeFragmentAdapter(Context ctx) {
            mInflater = LayoutInflater.from(ctx);
        }

        /**
         * Writes the fragment's topResponse field; it does not notify, so the caller decides when
         * to redraw.
         */
        public void setTopResponse(HomeTopResponse response) {
            topResponse = response;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            View view;
            if (type == TYPE_HEAD) {
                view = mInflater.inflate(R.layout.home_fragment_head_layout, parent, false);
                return new TitleHolder(view);
            } else {
                view = mInflater.inflate(R.layout.home_fragment_body_layout, parent, false);
                return new IconviewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            if (holder instanceof TitleHolder) {

                // Without header data the holder is left as it was last bound.
                if (topResponse == null || topResponse.getData() == null) {
                    return;
                }

                final TitleHolder item = (TitleHolder) holder;

                final HomeTopContent data = topResponse.getData();

                // Same precedence as the title bar: image, then color, then the home_second_bg
                // drawable.
                if (data.getStyle() != null) {
                    if (!TextUtils.isEmpty(data.getStyle().getTopBackground())) {
                        //设置头部图片
                        Glide.with(getActivity()).load(topResponse.getData().getStyle().getTopBackground()).diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                item.topLayout.setBackground(resource);
                            }
                        });
                    } else if (!TextUtils.isEmpty(data.getStyle().getTopBackgroundColor())) {
                        item.topLayout.setBackgroundColor(Color.parseColor(data.getStyle().getTopBackgroundColor()));
                    } else {
                        item.topLayout.setBackgroundResource(R.drawable.home_second_bg);
                    }

                } else {
                    item.topLayout.setBackgroundResource(R.drawable.home_second_bg);
                }


                //设置快捷方式
                horizontalAdapter.setList(data.getShortcut());
                //设置banner
                if (data.getBanner() != null && !data.getBanner().isEmpty() && data.getStyle() != null && data.getStyle().getBannerRatio() != null) {

                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) item.bannerLayout.getLayoutParams();
                    // Width is the screen minus 20 dp; height is width × ratio, truncated, plus a
                    // fixed 65 px. Example: 1080 px screen at density 3 gives about 60 px margin,
                    // width 1020; ratio 0.4 gives 408 + 65 = 473 px.
                    BigDecimal bannerRatio = new BigDecimal(data.getStyle().getBannerRatio());
                    layoutParams.width = DeviceUtil.getScreenWidth() - DisplayUtil.dip2px(getActivity(), 20);
                    BigDecimal base = new BigDecimal(String.valueOf(layoutParams.width));
                    layoutParams.height = base.multiply(bannerRatio).intValue() + 65;

                    item.bannerLayout.setVisibility(View.VISIBLE);
                    item.bannerLayout.setIndicatorLayoutGravity(CircleIndicator.Gravity.CENTER);
                    item.bannerLayout.getIndicator().setIndicatorMargin(9);
                    item.bannerLayout.getIndicator().setIndicatorRadius(7);
                    item.bannerLayout.setIndicatorPadding(10, 20, 10, 26);
                    item.bannerLayout.getIndicator().setIndicatorBackground(R.color.main_color_background); // 设置指示点背景色
                    item.bannerLayout.getIndicator().setIndicatorSelectedBackground(R.color.rkFF397E); // 设置选中指示点背景色

                    // A new BannerAdapter is built on every header bind from the current banner
                    // list.
                    item.bannerLayout.setBannerAdapter(new BannerAdapter<BannerItem>(data.getBanner(), new OnItemClickListener<BannerItem>() {
                        @Override
                        public void onItemClick(ViewGroup parent, View view, int position, BannerItem bannerItem) {
                            RkhyIntercepterHelper.interrupt(getActivity(), bannerItem.getLink());
                        }
                    }));

                } else {
                    item.bannerLayout.setVisibility(View.GONE);
                }

            } else if (holder instanceof IconviewHolder) {

                IconviewHolder myHolder = (IconviewHolder) holder;

                // Body positions are shifted by one for the header: position 1 shows menuList[0]
                // and position n shows menuList[n-1].
                int index = position - 1;
                if (index >= 0) {
                    HomeMenuResponse.ItemObj iconItem = menuList.get(index);
                    myHolder.icon.setMenuData(iconItem, "20003");
                }
            }
        }

        @Override
        public int getItemCount() {
            // The count is never below 1, so the header shows even with no menu; 8 menu items give
            // 9 cells.
            if (menuList == null || menuList.isEmpty()) {

                return 1;
            }

            return menuList.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_HEAD;
            }
            return TYPE_BODY;
        }

    }

    /**
     * Copies title, image and link of each expand item into a popup entry, in order, and shows the
     * popup anchored at the "more" button; a click routes that entry's link.
     */
    private void showRightMenuDialog(ArrayList<IconItem> list) {
        ArrayList<KWMenuRightItemPopWin.RightMenuItem> menuItems = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            KWMenuRightItemPopWin.RightMenuItem item = new KWMenuRightItemPopWin.RightMenuItem();
            item.setItemName(list.get(i).getTitle());
            item.setItemImageUrl(list.get(i).getImage());
            item.setItemMenuUrl(list.get(i).getLink());
            menuItems.add(item);
        }

        KWMenuRightItemPopWin popWindow = new KWMenuRightItemPopWin(getActivity(), menuItems, new KWMenuRightItemPopWin.OnItemClickListener() {
            @Override
            public void onItemClick(int position, KWMenuRightItemPopWin.RightMenuItem item) {
                RkhyIntercepterHelper.interrupt(getActivity(), item.getItemMenuUrl());
            }
        });
        popWindow.kwShowBottomPopupWindow(more);//设置PopuWindow的显示以及位置

    }

    /**
     * 获取顶部数据
     */
    void loadTopLocalData() {

        String strHomeTopInfo = "";

        SharePreferenceUtil sp = new SharePreferenceUtil(AppContextWrapper.getAppContextWrapper().getmAppContext());
        sp.getHomeTopInfo();

        // A value that is empty or under 10 characters counts as no data, and the bundled
        // R.raw.homejson is read instead.
        if (TextUtils.isEmpty(strHomeTopInfo) || strHomeTopInfo.length() < 10) {
            try {
                // On an IOException the trace is printed and the string keeps its previous value.
                strHomeTopInfo = getFromRaw();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Replaces topResponse with the parsed result, so the header and title render from local
        // data until the network answer arrives.
        topResponse = JSON.parseObject(strHomeTopInfo, HomeTopResponse.class);

    }

    /**
     * Reads the raw resource as UTF-8 and joins its lines with the line breaks dropped, which
     * leaves JSON content valid.
     */
    public String getFromRaw() throws IOException {
        InputStreamReader inputReader = new InputStreamReader(getResources().openRawResource(R.raw.homejson), "utf-8");

        BufferedReader bufReader = new BufferedReader(inputReader);
        String line = "";
        String Result = "";
        while ((line = bufReader.readLine()) != null)
            Result += line;
        return Result;
    }


    /**
     * 获取cms数据
     */
    private void initCmsData() {

        // Runs only after a successful header pull, from initTopData.
        homeService.pullHomeMenu(new IKWApiClient.Callback<HomeMenuResponse>() {

            @Override
            public void onStart() {
                // The cached menu is shown first; a cache of 10 characters or fewer is ignored and
                // menuList stays as it is.
                loadMenuLocalData();
            }

            @Override
            public void onSuccess(HomeMenuResponse response) {
                if (response.getCode() == ReponseCode.LOGIN_CODE) {
                    openLogin(0);
                    return;
                }

                // On success the menu is cached, flattened and followed by the count pull; the
                // loading view and spinner are cleared by that pull's callbacks, not here.
                if (response.getCode() == ReponseCode.SUCCESS_CODE) {
                    SharePreferenceUtil sp = new SharePreferenceUtil(AppContextWrapper.getAppContextWrapper().getmAppContext());
                    sp.setHomeMenuInfo(JSON.toJSONString(response));

                    //刷新数据
                    menuResponse = response;
                    setMenuList(menuResponse);
                    refreshCMSDataNum();

                } else {
                    onFail(new KidException());
                }
            }

            @Override
            public void onFail(KidException kidException) {
                // Hides progress and redraws with the menu already in memory, which may come from
                // the cache.
                mLoadingView.setVisibility(View.GONE);
                mSrl.setRefreshing(false);
                homeFragmentAdapter.notifyDataSetChanged();
            }
        });

    }

    void loadMenuLocalData() {

        String strCMSInfo = "";

        SharePreferenceUtil sp = new SharePreferenceUtil(AppContextWrapper.getAppContextWrapper().getmAppContext());
        strCMSInfo = sp.getHomeMenuInfo();
        if (TextUtils.isEmpty(strCMSInfo) || strCMSInfo.length() <= 10) {
            return;
        }

        menuResponse = JSON.parseObject(strCMSInfo, HomeMenuResponse.class);
        setMenuList(menuResponse);
    }

    /**
     * Flattens all groups into menuList in group order, e.g. groups of 3 and 5 items give 8 cells.
     * With no groups, the previous menuList is kept rather than cleared.
     */
    private void setMenuList(HomeMenuResponse menuResponse) {
        if (menuResponse.getData() != null && menuResponse.getData().getFunctions() != null && menuResponse.getData().getFunctions().size() > 0) {
            menuList.clear();
            for (int i = 0; i < menuResponse.getData().getFunctions().size(); i++) {
                menuList.addAll(menuResponse.getData().getFunctions().get(i).getItems());
            }
        }
    }

    /**
     * Needs both a cached menu and a service; the service exists only after reFreshData, and the
     * cache is empty after a login reset, so in those cases nothing is fetched.
     */
    private void refreshCMSDataNum() {

        String strMenuInfo = new SharePreferenceUtil(AppContextWrapper.getAppContextWrapper().getmAppContext()).getHomeMenuInfo();
        if(TextUtils.isEmpty(strMenuInfo)){
            return;
        }

        if (homeService == null) {
            return;
        }

        homeService.pullMainMenuNumber(new SimpleCallback<HomeMenuNumberResponse>() {//返回的数据为最新的tag标签消息

            @Override
            public void onSuccess(HomeMenuNumberResponse tabsResponse) {
                // Stored and new counts are compared as serialized JSON; only a change is
                // persisted and announced with HomeMsgNumEvent. The merge into the menu and the
                // redraw happen either way.
                if(tabsResponse.getCode() == ReponseCode.SUCCESS_CODE){

                    //记录新数据
                    String numData = JSON.toJSONString(tabsResponse);
                    String originData = new SharePreferenceUtil(AppContextWrapper.getAppContextWrapper().getmAppContext()).getToolMsgNum();
                    if(!TextUtils.equals(numData, originData)){
                        new SharePreferenceUtil(AppContextWrapper.getAppContextWrapper().getmAppContext()).setToolMsgNum(JSON.toJSONString(tabsResponse));
                        Events.post(new HomeMsgNumEvent()); //发送通知消息被刷新
                    }

                    //刷新adapter
                    freshNumData();
                    mSrl.setRefreshing(false);
                    mLoadingView.setVisibility(View.GONE);

                } else {
                    onFail(new KidException());
                }
            }

            @Override
            public void onFail(KidException e) {
                // The counts merged last time stay in the menu, and the grid is redrawn with them.
                mSrl.setRefreshing(false);
                mLoadingView.setVisibility(View.GONE);

                //之前的数据不刷新
                homeFragmentAdapter.notifyDataSetChanged();
            }
        });
    }

    public void freshNumData() {
        try {

            // Uses the counts stored by refreshCMSDataNum; any exception from here on, such as
            // missing data, is swallowed and ends the method without a redraw.
            HomeMenuNumberResponse tabs = JSON.parseObject(new SharePreferenceUtil(AppContextWrapper.getAppContextWrapper().getmAppContext()).getToolMsgNum(), HomeMenuNumberResponse.class);
            if(menuResponse == null || menuResponse.getData().getFunctions() != null){
                menuResponse = JSON.parseObject(new SharePreferenceUtil(AppContextWrapper.getAppContextWrapper().getmAppContext()).getHomeMenuInfo(), HomeMenuResponse.class);
            }

            if(menuResponse == null || menuResponse.getData().getFunctions() == null){
                homeFragmentAdapter.notifyDataSetChanged();
                return;
            }

            for (int i = 0; i < menuResponse.getData().getFunctions().size(); i++) {
                List<HomeMenuResponse.ItemObj> listItem = menuResponse.getData().getFunctions().get(i).getItems();
                if (listItem == null) {
                    continue;
                }

                for (int k = 0; k < listItem.size(); k++) {
                    HomeMenuResponse.ItemObj item = listItem.get(k);
                    // Each item's badge is reset to "0" before matching, so tags that no longer
                    // appear in the counts lose their badge. Example: counts [{a, 3}] give tag a
                    // "3" and tag b "0"; if a tag occurs twice, the last match wins.
                    item.setNumber("0"); //先将之前的消息消除掉
                    for (int j = 0; j < tabs.getData().getMenuNumber().size(); j++) {
                        HomeMenuNumberResponse.MenuNumberObj messageTag = tabs.getData().getMenuNumber().get(j);
                        if (TextUtils.equals(item.getTag(), messageTag.getTag())) {
                            item.setNumber("" + messageTag.getNumber());
                        }
                    }
                }
            }

            // menuList is rebuilt from the updated items, and the menu is cached with its badges
            // so the next loadMenuLocalData shows them.
            setMenuList(menuResponse);
            //缓存菜单数
            new SharePreferenceUtil(AppContextWrapper.getAppContextWrapper().getmAppContext()).setHomeMenuInfo(JSON.toJSONString(menuResponse));
            homeFragmentAdapter.notifyDataSetChanged();

        } catch (Throwable t) {
        }
    }

    /**
     * tab登陆成功之后，重置首页
     */
    public void onEventMainThread(RkLoginSuccessEvent event) {
        // Clears the cached menu and both load flags, so the next resume or visibility change
        // reloads everything, and refreshCMSDataNum does nothing until a new menu is cached.
        new SharePreferenceUtil(AppContextWrapper.getAppContextWrapper().getmAppContext()).setHomeMenuInfo("");
        hasSuccessLoadData = false;
        haveNetData = false;
    }


    /**
     * 设置工具箱消息
     */
    public void onEventMainThread(SetToolEvent event) {
        // Reruns the full chain, starting with the header pull.
        reFreshData();
    }

    /**
     * 工具箱，设置tab消息
     */
    public void onEventMainThread(ToolMsgNumEvent event) {
        // Merges the stored counts again without a network call.
        freshNumData();
    }
}
