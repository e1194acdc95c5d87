/*
 * Builds the home card screen. The header shows today's date, a quote and a background image.
 * Below it, a RecyclerView of cards is filled from four service calls zipped into one SparseArray
 * keyed by card type. The quote entry is taken out of that array to paint the header, the rest
 * goes to RKCardAdapter, and the view model is then asked for a manager notice, which the observer
 * from subscribeUI adds to the adapter. A scroll listener fades the header and title bar against
 * each other and moves a tappable cover along with the header. A version check, a location fix, a
 * distance query and a punch record then decide whether to show the punch-in dialog.
 */
package com.lorlera.customapplication.ui.card.viewmodel;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.lorlera.customapplication.R;
import com.lorlera.customapplication.base.BaseFragment;
import com.lorlera.customapplication.base.ReponseCode;
import com.lorlera.customapplication.common.AppContextWrapper;
import com.lorlera.customapplication.common.AppRouterHelper;
import com.lorlera.customapplication.common.SharePreferenceUtil;
import com.lorlera.customapplication.location.RKLocationManager;
import com.lorlera.customapplication.modle.home.bean.RKCardRecordModel;
import com.lorlera.customapplication.modle.main.activity.HomeActivity;
import com.lorlera.customapplication.modle.main.model.UpdateAndPunchInfo;
import com.lorlera.customapplication.modle.rkhy.service.KwRkService;
import com.lorlera.customapplication.modle.upgrade.UpgradeActivity;
import com.lorlera.customapplication.modle.upgrade.model.VersionInfoResponse;
import com.lorlera.customapplication.ui.card.RKCommonApplicationActivity;
import com.lorlera.customapplication.ui.card.adapter.RKCardAdapter;
import com.lorlera.customapplication.ui.card.model.RKAssembleCardModel;
import com.lorlera.customapplication.ui.card.model.RKManageNoticeModel;
import com.lorlera.customapplication.ui.card.model.RKSoulWordModel;
import com.lorlera.customapplication.ui.customlisttogether.IAssembleModel;
import com.lorlera.customapplication.ui.customlisttogether.model.RKHomeMenuModel;
import com.lorlera.customapplication.ui.rkhy.HitCardDialog;
import com.lorlera.customapplication.ui.rkhy.model.RkhyMbrPoolModel;
import com.lorlera.customapplication.ui.rkhy.model.RkhyMemberDynamicsModel;
import com.lorlera.customapplication.ui.rkhy.model.SelCardDisResponse;
import com.lorlera.customapplication.util.ActivityUtils;
import com.lorlera.customapplication.util.DateUtil;
import com.lorlera.customapplication.view.RKCardRefreshHeader;
import com.lorlera.customapplication.view.multirecyclerview.OuterRecyclerView2;
import com.quarinex.component.base.vm.VMFactory;
import com.quarinex.component.function.net.KWServiceGenerator;
import com.quarinex.component.glide.GlideLoader;
import com.quarinex.component.internal.KWInternal;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function4;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Also acts as the click listener for the all-functions entry and as the adapter's item callback,
 * through which a closed manager notice is removed from the list.
 */
public class RKHomeFragment2 extends BaseFragment implements View.OnClickListener, RKCardAdapter.ItemClick {
    private TextView tvDay;
    private TextView tvMonth;
    private TextView tvWords;
    private ConstraintLayout clSoulWordRoot;
    private ConstraintLayout clTitleTop;
    private View coverSoulWord;
    private SmartRefreshLayout srlCardRefresh;
    private LinearLayout llRefresh;
    private OuterRecyclerView2 recyclerView;
    private RKCardAdapter adapter;
    private RKCardViewModel mCardViewModel;
    /**
     * Inflated tree cached across view recreation. onCreateView hands back the same tree, and
     * onViewCreated treats a non-null recyclerView as a sign that setup already ran.
     */
    private View view;
    /**
     * Set only in the full load's success or error callback. Until then, onResume skips the
     * lighter menu refresh.
     */
    private boolean hasInitData;
    /**
     * Tag under which the punch-in dialog is added, so an already attached dialog can be found and
     * a second one is not shown.
     */
    private String TAG_HIT_CARD_DIALOG = "hit_card_dialog";
    /**
     * Employee number read once in onCreate. It is compared with each comma-separated empId list
     * in assembleSoulWorld to find a user-specific quote.
     */
    private String empleeNo;
    private String userName;
    /**
     * Link opened when the header cover is tapped. Its three values are isuser, num and titlenum,
     * and the default uses 0, -1 and -1. assembleSoulWorld rewrites it with the chosen entry's
     * flag and indexes.
     */
    private String mSoulWordLink = String.format("https://h5.example/rkhy/rkhy-v3/soul-soup?isuser=%s&num=%s&titlenum=%s&cmd=share&sharetype=0", "0", "-1", "-1");

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate so it exists before subscribeUI observes it from onViewCreated.
        mCardViewModel = VMFactory.create(this, RKCardViewModel.class);
        // Employee number and user name are read here once. Later reads in this class create a new
        // SharePreferenceUtil each time.
        SharePreferenceUtil spUtil = new SharePreferenceUtil(getContext());
        empleeNo = spUtil.getEmpleeNo();
        userName = spUtil.getUserName();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates only on the first call; later calls return the cached tree with its adapter,
        // listeners and loaded cards.
        if (view == null) {
            view = inflater.inflate(R.layout.card_fragment2, container, false);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A reused tree already has its widgets bound, listeners attached and data requested.
        // Returning here avoids adding a second item decoration and scroll listener and firing
        // every request again.
        if (recyclerView != null) {
            return;
        }
        tvDay = view.findViewById(R.id.tv_day);
        tvMonth = view.findViewById(R.id.tv_month);
        tvWords = view.findViewById(R.id.tv_words);
        clSoulWordRoot = view.findViewById(R.id.soul_world_view);
        clTitleTop = view.findViewById(R.id.cl_title_top);
        coverSoulWord = view.findViewById(R.id.cover_soul_word);
        TextView tvUserName = view.findViewById(R.id.tv_user_name);
        tvUserName.setText(userName);
        ImageView tvUserHead = view.findViewById(R.id.tv_user_head);
        Context context = tvUserHead.getContext().getApplicationContext();
        // The same 28dp pixel offset is passed as both size arguments, so the avatar request is
        // square.
        int w = context.getResources().getDimensionPixelOffset(R.dimen.rk_28dp);
        GlideLoader.INSTANCE.displayAsBitmap(context,
                new SharePreferenceUtil(context).getAvatar(), tvUserHead,
                w, w, 0, R.drawable.head, true);
        view.findViewById(R.id.tv_all_function).setOnClickListener(this);
        srlCardRefresh = view.findViewById(R.id.refresh_card_layout);
        llRefresh = view.findViewById(R.id.ll_refresh);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new RKCardAdapter(getActivity(), getChildFragmentManager(), this);
        recyclerView.setAdapter(adapter);
        // Fills the header with today's date, the default title and the default background before
        // any response arrives, so the header is complete even if the quote request fails.
        assembleDefaultSoulWord();
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                RecyclerView.Adapter adapter = parent.getAdapter();
                if (adapter == null || adapter.getItemCount() <= 0) {
                    return;
                }
                int position = parent.getChildAdapterPosition(view);
                if (position < 0) {
                    return;
                }
                // The first card's top offset is the bottom of tvWords minus 12dp, so the card
                // overlaps the header slightly. For example, tvWords top 300px, height 120px and
                // 12dp = 36px give 384px. The same value becomes the refresh area's top margin and
                // the cover's height, keeping both aligned with the first card.
                if (position == 0) {
                    int topPadding = tvWords.getTop() + tvWords.getMeasuredHeight() - getResources().getDimensionPixelOffset(R.dimen._12dp);
                    outRect.top = topPadding;
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) llRefresh.getLayoutParams();
                    layoutParams.topMargin = topPadding;
                    ConstraintLayout.LayoutParams coverSoulWordParam = (ConstraintLayout.LayoutParams) coverSoulWord.getLayoutParams();
                    coverSoulWordParam.height = topPadding;
                } else if (adapter.getItemViewType(position) == RKAssembleCardModel.TYPE_CARD) {
                    outRect.top = (int) getResources().getDimension(R.dimen._10dp);
                } else {
                    outRect.top = (int) getResources().getDimension(R.dimen._12dp);
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // The first and last visible positions drive both the header fade and the
                // background of the last item's title strip.
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                //让soulWord view上面的遮罩层偏移和soulWord view一样的偏移
                if (firstVisibleItem == 0) {
                    View firstView = layoutManager.findViewByPosition(firstVisibleItem);
                    // For example, with the first item's top at 384px, tvWords bottom at 420px and
                    // 12dp at 36px, the cover is shifted up by 72px. Scrolling the first item up
                    // by n pixels shifts the cover up by the same n, so it stays over the header.
                    coverSoulWord.setTranslationY(firstView.getTop() - (tvWords.getTop() + tvWords.getMeasuredHeight() + getResources().getDimensionPixelOffset(R.dimen._12dp)));
                }
                //滚动时动态改变soulWord和title view的透明度
                if (firstVisibleItem == 0) {
                    View firstView = layoutManager.findViewByPosition(firstVisibleItem);
                    // Above twice 46dp, for example 276px when 46dp is 138px, the header is fully
                    // opaque and the title bar invisible.
                    if (firstView.getTop() > getResources().getDimensionPixelOffset(R.dimen._46dp) * 2) {
                        //soulWord完全显示，title的透明度为0
                        clSoulWordRoot.setAlpha(1);
                        clTitleTop.setAlpha(0);
                    } else {
                        //按与statusBar的距离计算title的透明度
                        float titleAlphaProgress = (firstView.getTop() * 1.0f - ActivityUtils.getStatusBarHeight(getContext())) / (getResources().getDimensionPixelOffset(R.dimen._46dp) * 2 - ActivityUtils.getStatusBarHeight(getContext()));
                        //按与title的距离计算soulWord的透明度
                        float soulWordAlphaProgress = (firstView.getTop() * 1.0f - clTitleTop.getHeight()) / (getResources().getDimensionPixelOffset(R.dimen._46dp) * 2 - clTitleTop.getHeight());
                        // Worked example with 46dp*2 = 276px, status bar 72px, title height 150px
                        // and the first item top at 200px. The title progress is (200-72)/(276-72)
                        // ≈ 0.63, so the title alpha is ≈ 0.37. The quote alpha is
                        // (200-150)/(276-150) ≈ 0.40.
                        clSoulWordRoot.setAlpha(soulWordAlphaProgress);
                        clTitleTop.setAlpha(1 - titleAlphaProgress);
                    }
                } else {
                    // Once the first item has scrolled out of view, the header is hidden and the
                    // title bar is fully shown.
                    clSoulWordRoot.setAlpha(0);
                    clTitleTop.setAlpha(1);
                }
                // If the last item is the first visible one, its title strip turns white. If the
                // last item is visible below others, and the host is HomeActivity, the strip is
                // white once its top is no more than 10px below the title bar's height, and
                // transparent otherwise.
                if (firstVisibleItem == adapter.getItemCount() - 1) {
                    View item = layoutManager.findViewByPosition(firstVisibleItem);
                    View cl = item.findViewById(R.id.cl_card_titles);
                    cl.setBackgroundColor(Color.WHITE);
                } else if (firstVisibleItem < (adapter.getItemCount() - 1) && lastVisibleItem == adapter.getItemCount() - 1) {
                    View item = layoutManager.findViewByPosition(lastVisibleItem);
                    View cl = item.findViewById(R.id.cl_card_titles);
                    if (getActivity() instanceof HomeActivity) {
                        if (item.getTop() <= clTitleTop.getHeight() + 10) {
                            cl.setBackgroundColor(Color.WHITE);
                        } else {
                            cl.setBackgroundColor(Color.TRANSPARENT);
                        }
                    }
                }
            }
        });
        TextView tvRefreshTitle = view.findViewById(R.id.tv_refresh_title);
        LottieAnimationView lottieAnimationView = view.findViewById(R.id.lottie_animation_view);
        RKCardRefreshHeader header = view.findViewById(R.id.refresh_card_header);
        header.setLottieView(lottieAnimationView, tvRefreshTitle);
        srlCardRefresh.setHeaderInsetStart(100.0f);
        srlCardRefresh.setEnableRefresh(true);
        // Pull-to-refresh reruns the full four-request load, not only the menu refresh used on
        // resume.
        srlCardRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getSoulWords();
            }
        });
        // The observer is registered before getSoulWords, whose success callback asks the view
        // model for the manager notice.
        subscribeUI();
        // Runs once per view setup, since a reused view returns early above. A resume does not
        // repeat this load or the punch check that follows it.
        getSoulWords();
        //检查当前打卡信息
        loadHitCardRecord();
    }

    /**
     * Each notice content the view model publishes is passed straight to the adapter as a card.
     */
    private void subscribeUI() {
        // The view and its adapter outlive a view recreation, so the notices follow the fragment
        // (as in RKCardFragment), and a closed notice is not delivered again.
        mCardViewModel.getManageNoticeLiveData().observe(this, new Observer<RKManageNoticeModel.Data.Content>() {
            @Override
            public void onChanged(RKManageNoticeModel.Data.Content content) {
                adapter.addManageNotice(content);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // hasInitData turns true only in a callback of the full load, so resumes before that do
        // not reach this menu-only refresh.
        if (getUserVisibleHint() && hasInitData) {
            refreshApplication();
        }
        // Page-view event sent on every resume, with the same biz type and page id as the click
        // events on this screen.
        KWInternal.getInstance().getModuleTracker().beginTracker().setBizType("006").setPageId("030101").postPageEvent();
    }

    /**
     * Fetches only the home menu and hands the adapter a SparseArray holding just the
     * common-application entry. The error consumer is empty, so a failed refresh leaves the list
     * unchanged on screen.
     */
    private void refreshApplication() {
        KWServiceGenerator.createService(KwRkService.class).rkHomeMenu().map(new Function<RKHomeMenuModel, SparseArray<IAssembleModel>>() {
            @Override
            public SparseArray<IAssembleModel> apply(RKHomeMenuModel model) throws Exception {
                SparseArray<IAssembleModel> models = new SparseArray<>();
                assembleCommonApplication(model, models);
                return models;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SparseArray<IAssembleModel>>() {
                    @Override
                    public void accept(SparseArray<IAssembleModel> models) throws Exception {
                        adapter.refreshItem(models);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    private void assembleDefaultSoulWord() {
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DATE);
        // Calendar.MONTH is zero-based (January is 0), and this raw value is what
        // DateUtil.monthToChina receives.
        int month = calendar.get(Calendar.MONTH);
        tvDay.setText(String.valueOf(day));
        tvMonth.setText(String.format(getActivity().getString(R.string.in_month), DateUtil.monthToChina(month)));
        tvWords.setText(R.string.default_soul_word_title);
        clSoulWordRoot.setBackgroundResource(R.drawable.sould_word_default);
        coverSoulWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while the title bar is more than 40% opaque, which is once the
                // header has mostly scrolled away. Otherwise the current mSoulWordLink opens and a
                // click event is tracked.
                if (clTitleTop.getAlpha() > 0.4F) {
                    return;
                }
                AppRouterHelper.openH5(getActivity(), mSoulWordLink);
                Map<String, String> param = new HashMap<>(2);
                param.put("infotitle", "每日鸡汤");
                KWInternal.getInstance().getModuleTracker().beginTracker().setBizType("006").setPageId("030101").setBlockId("20001").
                        setPositionParam(param).postClickEvent();
            }
        });
    }

    /**
     * Each request maps its error to an empty model with onErrorReturn, so one failed call does
     * not fail the zip. The combiner then builds cards from whatever data arrived.
     */
    private void getSoulWords() {
        Observable<RKSoulWordModel> single1 = KWServiceGenerator.createService(KwRkService.class).rkSoulWords().onErrorReturn(new Function<Throwable, RKSoulWordModel>() {
            @Override
            public RKSoulWordModel apply(Throwable throwable) throws Exception {
                return new RKSoulWordModel();
            }
        });
        Observable<RKHomeMenuModel> single = KWServiceGenerator.createService(KwRkService.class).rkHomeMenu().onErrorReturn(new Function<Throwable, RKHomeMenuModel>() {
            @Override
            public RKHomeMenuModel apply(Throwable throwable) throws Exception {
                return new RKHomeMenuModel();
            }
        });
        Map<String, String> map = new HashMap<>(1);
        map.put("fmanager", new SharePreferenceUtil(getContext()).getEmpleeNo());
        Observable<RkhyMbrPoolModel> single2 = KWServiceGenerator.createService(KwRkService.class).rkGetMbrPoolInHome(map).onErrorReturn(new Function<Throwable, RkhyMbrPoolModel>() {
            @Override
            public RkhyMbrPoolModel apply(Throwable throwable) throws Exception {
                return new RkhyMbrPoolModel();
            }
        });
        Observable<RkhyMemberDynamicsModel> single3 = KWServiceGenerator.createService(KwRkService.class).rkGetMemberDynamics().onErrorReturn(new Function<Throwable, RkhyMemberDynamicsModel>() {
            @Override
            public RkhyMemberDynamicsModel apply(Throwable throwable) throws Exception {
                return new RkhyMemberDynamicsModel();
            }
        });
        // The combiner adds the common-application, card and member-pool entries in every case,
        // even with empty data. The advertising entry is added only when banners exist. The
        // soul-word entry only carries the header data and is removed before the adapter sees the
        // array.
        Observable.zip(single1, single, single2, single3, new Function4<RKSoulWordModel, RKHomeMenuModel, RkhyMbrPoolModel, RkhyMemberDynamicsModel, SparseArray<IAssembleModel>>() {
            @Override
            public SparseArray<IAssembleModel> apply(RKSoulWordModel soulWordModel, RKHomeMenuModel homeMenuModel, RkhyMbrPoolModel rkhyMbrPoolModel, RkhyMemberDynamicsModel rkhyMemberDynamicsModel) throws Exception {
                SparseArray<IAssembleModel> models = new SparseArray<>();
                //鸡汤
                RKAssembleCardModel.SoulWord soulWord = new RKAssembleCardModel.SoulWord();
                soulWord.setSoulWord(soulWordModel);
                models.put(RKAssembleCardModel.TYPE_SOUL_WORDS, soulWord);
                //卡片组件，包含会员池、会员动态等卡片组件
                assembleMemberPoolModel(rkhyMbrPoolModel, rkhyMemberDynamicsModel, soulWordModel, models);
                //广告
                assembleAdvertising(soulWordModel.getData(), models);
                //常用应用
                assembleCommonApplication(homeMenuModel, models);
                //原地刷新卡片组件
                assembleCardDetail(models);
                return models;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Consumer<SparseArray<IAssembleModel>>() {
                    @Override
                    public void accept(SparseArray<IAssembleModel> models) throws Exception {
                        // The pull-to-refresh indicator is closed after a 500 ms delay, on success
                        // and on error alike.
                        srlCardRefresh.finishRefresh(500);
                        hasInitData = true;
                        IAssembleModel model = models.get(RKAssembleCardModel.TYPE_SOUL_WORDS);
                        assembleSoulWorld(model);
                        // Removed before setData so the header's data is not rendered as a list
                        // card.
                        models.remove(RKAssembleCardModel.TYPE_SOUL_WORDS);
                        // The second argument is the recycler height minus the title bar height,
                        // which is the area visible below the title bar.
                        adapter.setData(models, recyclerView.getHeight() - clTitleTop.getHeight());
                        //查询管理员通知
                        mCardViewModel.queryManageNotice();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Reached only when something past the per-request fallbacks fails, such
                        // as the combiner throwing. It still closes the indicator and marks the
                        // first load as done.
                        srlCardRefresh.finishRefresh(500);
                        hasInitData = true;
                    }
                });
    }

    /**
     * Picks the header quote. It first looks for a user entry whose comma-separated empId list
     * contains this employee, and otherwise picks a random general entry. A multi-line title is
     * split on newlines and one line is chosen at random. mSoulWordLink is rebuilt with isuser,
     * the entry index and the line index, or -1 when there is no title. If nothing is usable, the
     * default header set earlier stays.
     */
    private void assembleSoulWorld(IAssembleModel model) {
        if (!(model instanceof RKAssembleCardModel.SoulWord)) {
            return;
        }
        RKAssembleCardModel.SoulWord soulWord = (RKAssembleCardModel.SoulWord) model;
        RKSoulWordModel soulWordModel = soulWord.getSoulWord();
        if (soulWordModel == null) {
            return;
        }
        RKSoulWordModel.Data data = soulWordModel.getData();
        if (data == null) {
            return;
        }
        List<RKSoulWordModel.SoulWord> userMates = data.getUserSoulMates();
        for (int i = 0; userMates != null && i < userMates.size(); i++) {
            RKSoulWordModel.SoulWord userMate = userMates.get(i);
            if (userMate == null) {
                continue;
            }
            if (TextUtils.isEmpty(userMate.getEmpId())) {
                continue;
            }
            // For example, "1001,1002" splits into 1001 and 1002. Matching is exact, so an id
            // written with a surrounding space would not match.
            List<String> empId = Arrays.asList(userMate.getEmpId().split(","));
            if (empId.contains(empleeNo)) {
                if (TextUtils.isEmpty(userMate.getTitle())) {
                    mSoulWordLink = String.format("https://h5.example/rkhy/rkhy-v3/soul-soup?isuser=%s&num=%s&titlenum=%s&cmd=share&sharetype=0", "1", String.valueOf(i), "-1");
                    initSoulWord(null, userMate.getImage());
                } else {
                    List<String> titles = Arrays.asList(userMate.getTitle().split("\n"));
                    // For example, a title "a\nb\nc" gives three lines, and nextInt(3) picks 0, 1
                    // or 2. That index selects the shown line and becomes titlenum in the link.
                    int index = new Random().nextInt(titles.size());
                    mSoulWordLink = String.format("https://h5.example/rkhy/rkhy-v3/soul-soup?isuser=%s&num=%s&titlenum=%s&cmd=share&sharetype=0", "1", String.valueOf(i), String.valueOf(index));
                    initSoulWord(titles.get(index), userMate.getImage());
                }
                // The first matching user entry wins; later user entries and the general list are
                // not consulted.
                return;
            }
        }
        List<RKSoulWordModel.SoulWord> mates = data.getSoulMates();
        if (mates == null || mates.isEmpty()) {
            return;
        }
        // The general entry's index is random, and the same index goes into num, so the link
        // points at the entry actually shown.
        int index = new Random().nextInt(mates.size());
        RKSoulWordModel.SoulWord mateItem = mates.get(index);
        if (mateItem == null) {
            return;
        }
        if (TextUtils.isEmpty(mateItem.getTitle())) {
            mSoulWordLink = String.format("https://h5.example/rkhy/rkhy-v3/soul-soup?isuser=%s&num=%s&titlenum=%s&cmd=share&sharetype=0", "0", String.valueOf(index), "-1");
            initSoulWord(null, mateItem.getImage());
        } else {
            List<String> titles = Arrays.asList(mateItem.getTitle().split("\n"));
            int titleIndex = new Random().nextInt(titles.size());
            mSoulWordLink = String.format("https://h5.example/rkhy/rkhy-v3/soul-soup?isuser=%s&num=%s&titlenum=%s&cmd=share&sharetype=0", "0", String.valueOf(index), String.valueOf(titleIndex));
            initSoulWord(titles.get(titleIndex), mateItem.getImage());
        }
    }

    private void initSoulWord(String title, String imgUrl) {
        // A null or empty title falls back to the default title string.
        tvWords.setText(TextUtils.isEmpty(title) ? getString(R.string.default_soul_word_title) : title);
        CustomTarget customTarget = new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                clSoulWordRoot.setBackground(resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                clSoulWordRoot.setBackgroundResource(R.drawable.sould_word_default);
            }
        };
        // Glide.with(activity) ties the request to the activity's lifecycle. When Glide clears the
        // target, the header returns to the default drawable.
        Glide.with(getActivity()).load(imgUrl).into(customTarget);
    }

    /**
     * Adds no advertising entry when the soul-word data is missing or its banner list is null or
     * empty. The list then simply has no advertising card.
     */
    private void assembleAdvertising(RKSoulWordModel.Data data, SparseArray<IAssembleModel> models) {
        if (data == null) {
            return;
        }
        List<RKSoulWordModel.Banner> banners = data.getBanner();
        if (banners == null || banners.isEmpty()) {
            return;
        }
        RKAssembleCardModel.Advertising advertising = new RKAssembleCardModel.Advertising();
        advertising.setRefresh(true);
        advertising.setBanners(banners);
        models.put(RKAssembleCardModel.TYPE_ADVERTISING, advertising);
    }

    /**
     * Always puts a common-application entry. When the response, its data or its function list is
     * missing, the entry carries no items. Only the first function tagged zidingyi is used: its
     * items are copied if non-empty, and the loop stops at that function either way.
     */
    private void assembleCommonApplication(RKHomeMenuModel menuModel, SparseArray<IAssembleModel> models) {
        RKAssembleCardModel.CommonApplication application = new RKAssembleCardModel.CommonApplication();
        if (menuModel == null) {
            application.setRefresh(true);
            models.put(RKAssembleCardModel.TYPE_COMMON_APPLICATION, application);
            return;
        }
        RKHomeMenuModel.MenuData data = menuModel.getData();
        if (data == null) {
            application.setRefresh(true);
            models.put(RKAssembleCardModel.TYPE_COMMON_APPLICATION, application);
            return;
        }
        List<RKHomeMenuModel.Function> functions = data.getFunctions();
        if (functions == null || functions.isEmpty()) {
            application.setRefresh(true);
            models.put(RKAssembleCardModel.TYPE_COMMON_APPLICATION, application);
            return;
        }
        for (RKHomeMenuModel.Function fun : functions) {
            if (fun == null) {
                continue;
            }
            String funTag = fun.getFunctionTag();
            if (!TextUtils.equals("zidingyi", funTag)) {
                continue;
            }
            if (fun.getItems() != null && !fun.getItems().isEmpty()) {
                application.setItems(fun.getItems());
            }
            break;
        }
        application.setRefresh(true);
        models.put(RKAssembleCardModel.TYPE_COMMON_APPLICATION, application);
    }

    /**
     * The card entry carries no data from the responses; only its type slot and refresh flag are
     * set.
     */
    private void assembleCardDetail(SparseArray<IAssembleModel> models) {
        RKAssembleCardModel.UserTask task = new RKAssembleCardModel.UserTask();
        task.setRefresh(true);
        models.put(RKAssembleCardModel.TYPE_CARD, task);
    }

    /**
     * Each source fills its part only when present. The member pool config comes from the
     * soul-word response, not from the member pool call.
     */
    private void assembleMemberPoolModel(RkhyMbrPoolModel rkhyMbrPoolModel, RkhyMemberDynamicsModel rkhyMemberDynamicsModel, RKSoulWordModel soulWordModel, SparseArray<IAssembleModel> models) {
        RKAssembleCardModel.MemberPool memberPool = new RKAssembleCardModel.MemberPool();
        if (rkhyMbrPoolModel != null) {
            memberPool.setMbrPool(rkhyMbrPoolModel.getData());
        }
        if (rkhyMemberDynamicsModel != null) {
            memberPool.setDynamicsModel(rkhyMemberDynamicsModel.getData());
        }
        if (soulWordModel != null && soulWordModel.getData() != null) {
            memberPool.setMemberConfig(soulWordModel.getData().getMemberPool());
        }
        models.put(RKAssembleCardModel.TYPE_MEMBER_POOL, memberPool);
    }

    /**
     * The stored punch configuration is JSON. Gson returns null for a null or empty string, and a
     * null punchInfo leads the code below to use a 00:00 to 12:00 morning window.
     */
    private void loadHitCardRecord() {
        SharePreferenceUtil spUtils = new SharePreferenceUtil(getActivity());
        final String hitCardRecord = spUtils.getHitCardStartInfo();
        final UpdateAndPunchInfo punchInfo = new Gson().fromJson(hitCardRecord, UpdateAndPunchInfo.class);
        // The response passes, which starts the location check, when it or its data body is
        // missing. It also passes when there is no forced upgrade, the current time lies in the
        // morning window and no dialog date for today is stored. A forced upgrade, a time outside
        // the window or today's date already stored stops the chain, and an UpgradeActivity host
        // then runs its own update check.
        checkVersion().filter(new Predicate<VersionInfoResponse>() {
            @Override
            public boolean test(VersionInfoResponse versionInfoResponse) throws Exception {
                if (versionInfoResponse == null || versionInfoResponse.getData() == null || versionInfoResponse.getData().getDatabody() == null) {
                    return true;
                }
                if (versionInfoResponse.getData().getDatabody().isForceUpgrade()) {
                    if (getActivity() instanceof UpgradeActivity) {
                        ((UpgradeActivity) getActivity()).kwCheckUpdate();
                    }
                    return false;
                }
                String lastTime = new SharePreferenceUtil(AppContextWrapper.getAppContextWrapper().getAppContext()).getHitCardTime();
                // Empty or missing start and end times default to 00:00 and 12:00.
                String startTime = punchInfo != null && !TextUtils.isEmpty(punchInfo.getMorningStartTime()) ? punchInfo.getMorningStartTime() : "00:00";
                String timeNow = punchInfo != null && !TextUtils.isEmpty(punchInfo.getMorningEndTime()) ? punchInfo.getMorningEndTime() : "12:00";
                if (DateUtil.compareTimeOnMorning(startTime, timeNow) && !TextUtils.equals(lastTime, DateUtil.getDataYMD(System.currentTimeMillis()))) {
                    return true;
                }
                if (getActivity() instanceof UpgradeActivity) {
                    ((UpgradeActivity) getActivity()).kwCheckUpdate();
                }
                return false;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(this.<VersionInfoResponse>bindToLifecycle()).subscribe(new Consumer<VersionInfoResponse>() {
            @Override
            public void accept(VersionInfoResponse versionInfoResponse) throws Exception {
                rkGetDistance(punchInfo);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }

    /**
     * A failed version request becomes an empty response. Its data is null, so the filter in
     * loadHitCardRecord lets it through.
     */
    private Observable<VersionInfoResponse> checkVersion() {
        return KWServiceGenerator.createService(KwRkService.class).rkCheckVersion().onErrorReturn(new Function<Throwable, VersionInfoResponse>() {
            @Override
            public VersionInfoResponse apply(Throwable throwable) throws Exception {
                return new VersionInfoResponse();
            }
        });
    }

    /**
     * Fine location permission must already be granted; it is not requested here, and without it
     * nothing happens. The listener ignores fixes with an empty longitude or latitude and keeps
     * listening. The first fix with both stops the listener, and only a success status goes on to
     * the requests.
     */
    private void rkGetDistance(final UpdateAndPunchInfo punchInfo) {
        int permission = PermissionChecker.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        RKLocationManager.getInstance(new RKLocationManager.LocationListener() {
            @Override
            public void locationResult(int status, String lon, String lat) {
                if (TextUtils.isEmpty(lon) || TextUtils.isEmpty(lat)) {
                    return;
                }
                RKLocationManager.stopListener();
                if (status == RKLocationManager.LOCATION_RESULT_SUCCESS) {
                    // Distance and punch record are fetched together. The dialog is wanted only if
                    // the distance is under 1000 and isHitCardAllowed also agrees.
                    Observable.zip(rkGetDistance(lon, lat), rkGetCardRecord(), new BiFunction<SelCardDisResponse, RKCardRecordModel, Boolean>() {
                        @Override
                        public Boolean apply(SelCardDisResponse selCardDisResponse, RKCardRecordModel rkCardRecordModel) throws Exception {
                            if (isDistanceInRange(selCardDisResponse) && isHitCardAllowed(rkCardRecordModel, punchInfo)) {
                                return true;
                            }
                            return false;
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(RKHomeFragment2.this.bindToLifecycle()).subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean should) throws Exception {
                            // A fragment that is not visible to the user shows nothing and skips
                            // the update check as well.
                            if (!getUserVisibleHint()) {
                                return;
                            }
                            Fragment fragment = getFragmentManager().findFragmentByTag(TAG_HIT_CARD_DIALOG);
                            // The dialog is shown only if none with the tag is attached. Today's
                            // date is stored first, which the date comparisons in
                            // loadHitCardRecord and isHitCardAllowed then match. In every other
                            // case an UpgradeActivity host runs its update check instead.
                            if (should && fragment == null) {
                                SharePreferenceUtil spUtils = new SharePreferenceUtil(AppContextWrapper.getAppContextWrapper().getAppContext());
                                spUtils.setHitCardTime(DateUtil.getDataYMD(System.currentTimeMillis()));
                                HitCardDialog.getInstance().show(getFragmentManager(), TAG_HIT_CARD_DIALOG);
                            } else {
                                if (getActivity() instanceof UpgradeActivity) {
                                    ((UpgradeActivity) getActivity()).kwCheckUpdate();
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                        }
                    });
                }
            }
        });
    }

    /**
     * A failed record request becomes an empty model, whose null data is handled in
     * isHitCardAllowed.
     */
    private Observable<RKCardRecordModel> rkGetCardRecord() {
        return KWServiceGenerator.createService(KwRkService.class).rkGetCardRecord().onErrorReturn(new Function<Throwable, RKCardRecordModel>() {
            @Override
            public RKCardRecordModel apply(Throwable throwable) throws Exception {
                return new RKCardRecordModel();
            }
        });
    }

    /**
     * Coordinates are sent as the strings received from the location callback, under the keys
     * longitude and latitude.
     */
    private Observable<SelCardDisResponse> rkGetDistance(String lon, String lat) {
        Map<String, String> params = new HashMap<>();
        params.put("longitude", lon);
        params.put("latitude", lat);
        return KWServiceGenerator.createService(KwRkService.class).rkGetCardDistance(params).onErrorReturn(new Function<Throwable, SelCardDisResponse>() {
            @Override
            public SelCardDisResponse apply(Throwable throwable) throws Exception {
                return new SelCardDisResponse();
            }
        });
    }

    /**
     * True only for a success code, non-null data and a distance that parses as an integer below
     * 1000. For example, "850" passes, while "1000", "850.5" and null fail; null and non-integers
     * throw inside valueOf and return false.
     */
    private boolean isDistanceInRange(SelCardDisResponse response) {
        if (response.getCode() == ReponseCode.SUCCESS_CODE) {
            SelCardDisResponse.DataObject data = response.getData();
            if (data == null) {
                return false;
            }
            String distance = data.getDistance();
            try {
                Integer dis = Integer.valueOf(distance);
                if (dis < 1000) {
                    return true;
                }
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
     * With no stored punch configuration, or an empty white list, the dialog is allowed. With a
     * non-empty list, a listed employee never gets it. Otherwise, missing record data allows it,
     * and a login code opens login and refuses. An empty punch time allows it, and a recorded
     * punch time falls back to the morning-window and once-a-day test also used in
     * loadHitCardRecord.
     */
    private boolean isHitCardAllowed(RKCardRecordModel cardRecordModel, UpdateAndPunchInfo punchInfo) {
        //先确定是否需要弹窗：
        //        1. 当前在上班时间段
        //        2. 当前未打上班卡
        if(punchInfo == null){
            return true;
        }
        List<String> punchWhiteIds = punchInfo.getPunchWhiteEmpId();
        //graylevel配置不为空
        if (punchWhiteIds != null && !punchWhiteIds.isEmpty()) {
            String currentEmpId = new SharePreferenceUtil(getActivity()).getEmpleeNo();
            //当前员工在配置内
            if(punchWhiteIds.contains(currentEmpId)){
                return false;
            }
            RKCardRecordModel.CardRecord cardRecord = cardRecordModel.getData();
            if (cardRecord == null) {
                return true;
            }
            // This test runs after the null-data test, so a login response without data has
            // already returned true before reaching it.
            if(ReponseCode.LOGIN_CODE == cardRecordModel.getCode()){
                openLogin(-1);
                return false;
            }
            //当前未打上班卡
            if (TextUtils.isEmpty(cardRecord.getfPunTime())) {
                return true;
            }

            String lastTime = new SharePreferenceUtil(AppContextWrapper.getAppContextWrapper().getAppContext()).getHitCardTime();
            String startTime = TextUtils.isEmpty(punchInfo.getMorningStartTime()) ? "00:00" : punchInfo.getMorningStartTime();
            String timeNow = TextUtils.isEmpty(punchInfo.getMorningEndTime()) ? "12:00" : punchInfo.getMorningEndTime();
            return DateUtil.compareTimeOnMorning(startTime, timeNow) && !TextUtils.equals(lastTime, DateUtil.getDataYMD(System.currentTimeMillis()));
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // tv_all_function is the only view in this class registered with this listener. It opens
        // the all-functions screen and tracks the click with an infotitle parameter.
        if (v.getId() == R.id.tv_all_function) {
            //全部功能入口
            startActivity(new Intent(getContext(), RKCommonApplicationActivity.class));
            Map<String, String> param = new HashMap<>(1);
            param.put("infotitle", "全部功能");
            KWInternal.getInstance().getModuleTracker().beginTracker().setBizType("006").setPageId("030101").setBlockId("20001").
                    setPositionParam(param).postClickEvent();
        }
    }

    /**
     * Called by the adapter when the user closes the notice card, and removes that card from the
     * list.
     */
    @Override
    public void clickManageNoticeClose() {
        adapter.removeManageNotice();
    }
}
