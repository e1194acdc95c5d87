/*
 * Shows a home card screen: a header with today's date and a daily quote, over a pull-to-refresh
 * list of cards built by RKCardAdapter. On first view creation it wires the list, then
 * getSoulWords fetches the quote and the menu in parallel and merges them into a SparseArray keyed
 * by card type. The quote is taken out for the header and the rest goes to the adapter, after
 * which the view model's manage notice arrives through LiveData. Separately, loadHitCardRecord
 * checks the app version, time window, location, distance and today's record before it may show a
 * check-in dialog. mSoulWordLink, hasInitData and the stored hit-card date carry state between
 * these paths.
 */
package com.lorlera.customapplication.ui.card;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.lorlera.customapplication.ui.card.adapter.RKCardAdapter;
import com.lorlera.customapplication.ui.card.model.RKAssembleCardModel;
import com.lorlera.customapplication.ui.card.model.RKManageNoticeModel;
import com.lorlera.customapplication.ui.card.model.RKSoulWordModel;
import com.lorlera.customapplication.ui.card.viewmodel.RKCardViewModel;
import com.lorlera.customapplication.ui.customlisttogether.IAssembleModel;
import com.lorlera.customapplication.ui.customlisttogether.model.RKHomeMenuModel;
import com.lorlera.customapplication.ui.rkhy.HitCardDialog;
import com.lorlera.customapplication.ui.rkhy.model.SelCardDisResponse;
import com.lorlera.customapplication.util.ActivityUtils;
import com.lorlera.customapplication.util.DateUtil;
import com.lorlera.customapplication.view.RKCardRefreshHeader;
import com.lorlera.customapplication.view.multirecyclerview.OuterRecyclerView2;
import com.quarinex.component.base.vm.VMFactory;
import com.quarinex.component.function.net.KWServiceGenerator;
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
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class RKCardFragment extends BaseFragment implements View.OnClickListener, RKCardAdapter.ItemClick {

    /**
     * The same tag is used to look up the dialog and to show it, so a dialog already on screen is
     * found and a second one is not added.
     */
    private String TAG_HIT_CARD_DIALOG = "hit_card_dialog";
    /**
     * Kept across view re-creation: onCreateView returns this same inflated view, and
     * onViewCreated skips all setup once recyclerView is set.
     */
    private View view;
    private RKCardAdapter adapter;
    private OuterRecyclerView2 recyclerView;
    private SmartRefreshLayout srlCardRefresh;
    private LinearLayout llRefresh;
    private ProgressBar progressBar;
    private TextView tvDay;
    private TextView tvMonth;
    private TextView tvWords;

    private ConstraintLayout clSoulWordRoot;
    private ConstraintLayout clTitleTop;

    private View coverSoulWord;

    /**
     * Read once in onCreate from preferences; userName fills the header, and empleeNo is matched
     * against the comma-separated employee ids of personal quotes.
     */
    private String userName;
    private String empleeNo;

    /**
     * Created in onCreate so that subscribeUI can observe its notice LiveData, and getSoulWords
     * can ask it for a new notice after each load.
     */
    private RKCardViewModel mCardViewModel;

    /**
     * Link opened when the header is tapped. It starts with isuser 0 and num and titlenum -1 until
     * assembleSoulWorld replaces it with the index of the chosen quote entry and line.
     */
    private String mSoulWordLink = String.format("https://w.example/rkhy/rkhy-v3/soul-soup?isuser=%s&num=%s&titlenum=%s&cmd=share&sharetype=0", "0", "-1", "-1");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCardViewModel = VMFactory.create(this, RKCardViewModel.class);
        SharePreferenceUtil preferenceUtil = new SharePreferenceUtil(getContext());
        empleeNo = preferenceUtil.getEmpleeNo();
        userName = preferenceUtil.getUserName();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated only once, so a fragment coming back from the back stack shows its
        // earlier list and header instead of an empty layout.
        if (view == null) {
            view = inflater.inflate(R.layout.card_fragment, container, false);
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fields outlive the view, so this guard makes the listeners, the subscriptions and
        // the initial network loads run only on the first onViewCreated.
        if (null == recyclerView) {
            tvDay = view.findViewById(R.id.tv_day);
            tvMonth = view.findViewById(R.id.tv_month);
            tvWords = view.findViewById(R.id.tv_words);
            clSoulWordRoot = view.findViewById(R.id.soul_world_view);
            clTitleTop = view.findViewById(R.id.cl_title_top);
            coverSoulWord = view.findViewById(R.id.cover_soul_word);

            TextView tvName = view.findViewById(R.id.tv_user_name);
            tvName.setText(userName);

            view.findViewById(R.id.tv_all_function).setOnClickListener(this);
            progressBar = view.findViewById(R.id.loading);
            srlCardRefresh = view.findViewById(R.id.refresh_card_layout);
            llRefresh = view.findViewById(R.id.ll_refresh);
            recyclerView = view.findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            adapter = new RKCardAdapter(getActivity(), getChildFragmentManager(), this);
            recyclerView.setAdapter(adapter);
            // Fills the header with today's date, the default text and the default background
            // before any network result, so the header is never blank.
            assembleDefaultSoulWord();
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, int itemPosition, @NonNull RecyclerView parent) {
                    super.getItemOffsets(outRect, itemPosition, parent);
                    if (itemPosition == 0) {
                        // The first card is pushed down to just below the quote text, overlapping
                        // it by 12dp. For example, a tvWords top of 200px, a height of 60px and
                        // 12dp = 36px give 224px. The same value sets the refresh area's top
                        // margin and the click cover's height, so both line up with where the list
                        // starts.
                        int offsetTop = tvWords.getTop() + tvWords.getMeasuredHeight() - getResources().getDimensionPixelOffset(R.dimen._12dp);
                        outRect.top = offsetTop;
                        ViewGroup.LayoutParams params = llRefresh.getLayoutParams();
                        ((ConstraintLayout.LayoutParams) params).topMargin = offsetTop;

                        ViewGroup.LayoutParams params1 = coverSoulWord.getLayoutParams();
                        params1.height = offsetTop;
                    } else if (itemPosition == 1) {
                        // The second card gets a 10dp gap only when the first card is a manage
                        // notice; otherwise the cards touch.
                        int positionType = adapter.getItemViewType(itemPosition - 1);
                        if (positionType == RKAssembleCardModel.TYPE_MANAGE_NOTICE) {
                            outRect.top = (int) getResources().getDimension(R.dimen._10dp);
                        } else {
                            outRect.top = 0;
                        }
                    } else {
                        outRect.top = 0;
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
                    // Every scroll recomputes the header effects from the first and last visible
                    // positions, so they follow both the finger and programmatic scrolls.
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int first = linearLayoutManager.findFirstVisibleItemPosition();
                    int last = linearLayoutManager.findLastVisibleItemPosition();

                    if (first == 0) {
                        View firstView = linearLayoutManager.findViewByPosition(first);
                        assert firstView != null;
                        // The cover moves one-to-one with the first card. With no list padding its
                        // resting translation is minus twice 12dp: in the 224px example the first
                        // card's top is 224 and the quote bottom plus 12dp is 296, which gives
                        // -72.
                        coverSoulWord.setTranslationY(firstView.getTop() - (tvWords.getTop() + tvWords.getMeasuredHeight() + getResources().getDimensionPixelOffset(R.dimen._12dp)));
                    }

                    // 处理心灵鸡汤的透明度
                    if (first == 0) {
                        View firstView = linearLayoutManager.findViewByPosition(first);
                        assert firstView != null;
                        // Above twice 46dp the quote is fully shown and the title bar hidden.
                        // Below that, both fade linearly. For example, with 46dp = 138px
                        // (threshold 276), a status bar of 72 and a card top of 174, the title
                        // alpha is 1 - (174-72)/(276-72) = 0.5.
                        if (firstView.getTop() > getResources().getDimensionPixelOffset(R.dimen._46dp) * 2) {
                            clSoulWordRoot.setAlpha(1f);
                            clTitleTop.setAlpha(0f);
                        } else {
                            float alpha = (firstView.getTop() * 1.0f - ActivityUtils.getStatusBarHeight(getContext())) / (getResources().getDimensionPixelOffset(R.dimen._46dp) * 2 - ActivityUtils.getStatusBarHeight(getContext()));
                            float alpha1 = (firstView.getTop() * 1.0f - clTitleTop.getHeight()) / (getResources().getDimensionPixelOffset(R.dimen._46dp) * 2 - clTitleTop.getHeight());
                            clSoulWordRoot.setAlpha(alpha1);
                            clTitleTop.setAlpha(1 - alpha);
                        }
                    } else {
                        // Once the first card has scrolled out, the quote is hidden and the title
                        // bar fully opaque.
                        clSoulWordRoot.setAlpha(0f);
                        clTitleTop.setAlpha(1f);
                    }

                    // 处理列表最后一项标题栏的背景色
                    if (first == adapter.getItemCount() - 1) {
                        View view1 = linearLayoutManager.findViewByPosition(first);
                        assert view1 != null;
                        View cardTitles = view1.findViewById(R.id.cl_card_titles);
                        cardTitles.setBackgroundColor(Color.WHITE);
                    } else if (first < adapter.getItemCount() - 1 && last == adapter.getItemCount() - 1) {

                        View view1 = linearLayoutManager.findViewByPosition(last);
                        assert view1 != null;
                        View cardTitles = view1.findViewById(R.id.cl_card_titles);
                        if (getActivity() instanceof HomeActivity) {
                            if (view1.getTop() <= clTitleTop.getHeight() + 10) {
                                cardTitles.setBackgroundColor(Color.WHITE);
                            } else {
                                cardTitles.setBackgroundColor(Color.parseColor("#EEEEEE"));
                            }
                        }
                    }
                }
            });
            TextView textView = view.findViewById(R.id.tv_refresh_title);
            LottieAnimationView animationView = view.findViewById(R.id.lottie_animation_view);
            RKCardRefreshHeader refreshHeader = view.findViewById(R.id.refresh_card_header);
            // The refresh header drives the Lottie animation and the title text found in this
            // fragment's layout.
            refreshHeader.setLottieView(animationView, textView);
            srlCardRefresh.setHeaderInsetStart(100);
            srlCardRefresh.setEnableRefresh(true);
            // A pull reloads the quote and the menu through getSoulWords only; the version and
            // check-in flow is not run again.
            srlCardRefresh.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                    getSoulWords();
                }
            });
            // Subscribed before the first load, so the notice requested at the end of getSoulWords
            // is observed.
            subscribeUI();
            getSoulWords();
            loadHitCardRecord();
        }
    }

    private void subscribeUI() {
        // Observed with the fragment as owner, so each notice posted while the fragment is started
        // is added to the list.
        mCardViewModel.getManageNoticeLiveData().observe(this, new Observer<RKManageNoticeModel.Data.Content>() {
            @Override
            public void onChanged(RKManageNoticeModel.Data.Content content) {
                RKCardFragment.this.adapter.addManageNotice(content);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // hasInitData becomes true only after the first getSoulWords finishes, so a resume before
        // then does not refresh the menu. getUserVisibleHint limits the refresh to when this page
        // is the one shown.
        if (getUserVisibleHint() && hasInitData) {
            refreshApplication();
        }
        // A page event is posted on every resume, visible or not.
        KWInternal.getInstance().getModuleTracker().beginTracker().setBizType("006").setPageId("030101").postPageEvent();
    }

    /**
     * Rebuilds only the common application entry and passes a one-key SparseArray to
     * adapter.refreshItem. Errors are swallowed, so the earlier menu stays on screen.
     */
    private void refreshApplication() {
        //查询菜单只刷新菜单
        KWServiceGenerator.createService(KwRkService.class).rkHomeMenu()
                .map(new Function<RKHomeMenuModel, SparseArray<IAssembleModel>>() {
                    @Override
                    public SparseArray<IAssembleModel> apply(RKHomeMenuModel menuModel) throws Exception {
                        SparseArray<IAssembleModel> assembles = new SparseArray<>();
                        assembleCommonApplication(menuModel, assembles);
                        return assembles;
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SparseArray<IAssembleModel>>() {
                    @Override
                    public void accept(SparseArray<IAssembleModel> map) throws Exception {
                        adapter.refreshItem(map);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    private void assembleDefaultSoulWord() {
        // Calendar.MONTH is zero-based (January is 0), and that raw value is what
        // DateUtil.monthToChina receives.
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        tvDay.setText(String.valueOf(day));
        tvMonth.setText(String.format(getActivity().getString(R.string.in_month), DateUtil.monthToChina(month)));
        tvWords.setText(R.string.default_soul_word_title);
        clSoulWordRoot.setBackgroundResource(R.drawable.sould_word_default);
        // Taps are ignored while the title bar is more than 40% opaque, that is, while the quote
        // has mostly faded. Otherwise the current mSoulWordLink is opened, which may have been
        // replaced by assembleSoulWorld.
        coverSoulWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clTitleTop.getAlpha() > 0.4f) {
                    return;
                }
                // 打开H5页面
                AppRouterHelper.openH5(getActivity(), mSoulWordLink);
                Map<String, String> positionMap = new HashMap<String, String>(2);
                positionMap.put("infotitle", "每日鸡汤");
                KWInternal.getInstance().getModuleTracker().beginTracker().setBizType("006").setPageId("030101").setBlockId("20001").setPositionParam(positionMap).postClickEvent();
            }
        });
    }

    /**
     * Set by both the success and the error path of getSoulWords, and read by onResume to allow
     * menu-only refreshes.
     */
    private boolean hasInitData;
    private void getSoulWords() {
        // Each request maps its error to an empty model, so zip always receives one value from
        // each side and the cards are assembled even when one or both requests fail. The combining
        // runs on the io thread.
        Observable.zip(
                KWServiceGenerator.createService(KwRkService.class).rkSoulWords()
                        .onErrorReturn(new Function<Throwable, RKSoulWordModel>() {
                            @Override
                            public RKSoulWordModel apply(Throwable throwable) throws Exception {
                                return new RKSoulWordModel();
                            }
                        }),
                KWServiceGenerator.createService(KwRkService.class).rkHomeMenu()
                        .onErrorReturn(new Function<Throwable, RKHomeMenuModel>() {
                            @Override
                            public RKHomeMenuModel apply(Throwable throwable) throws Exception {
                                return new RKHomeMenuModel();
                            }
                        }),
                new BiFunction<RKSoulWordModel, RKHomeMenuModel, SparseArray<IAssembleModel>>() {
                    @Override
                    public SparseArray<IAssembleModel> apply(RKSoulWordModel soulWordModel, RKHomeMenuModel menuModel) throws Exception {
                        SparseArray<IAssembleModel> assembles = new SparseArray<>();

                        // The quote travels inside the same SparseArray as the cards under
                        // TYPE_SOUL_WORDS, and is taken out on the main thread before the array
                        // reaches the adapter.
                        RKAssembleCardModel.SoulWord soulWord = new RKAssembleCardModel.SoulWord();
                        soulWord.setSoulWord(soulWordModel);
                        assembles.put(RKAssembleCardModel.TYPE_SOUL_WORDS, soulWord);

                        // SparseArray keeps its keys in ascending order, so the cards follow the
                        // numeric order of the type constants, not the order of these calls.
                        assembleAdvertising(soulWordModel.getData(), assembles);
                        assembleCommonApplication(menuModel, assembles);
                        assembleCardDetail(assembles);

                        return assembles;
                    }
                }
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<SparseArray<IAssembleModel>>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Consumer<SparseArray<IAssembleModel>>() {
                    @Override
                    public void accept(SparseArray<IAssembleModel> modelSparseArray) throws Exception {
                        // finishRefresh(500) ends the pull animation after a short delay. The
                        // error path below repeats these three steps, so the spinner and the pull
                        // state never stay stuck.
                        progressBar.setVisibility(View.GONE);
                        srlCardRefresh.finishRefresh(500);
                        hasInitData = true;
                        IAssembleModel assembleModel = modelSparseArray.get(RKAssembleCardModel.TYPE_SOUL_WORDS);
                        assembleSoulWorld(assembleModel);
                        modelSparseArray.remove(RKAssembleCardModel.TYPE_SOUL_WORDS);
                        // The height passed is the list's height minus the title bar, the area the
                        // cards have below the bar.
                        adapter.setData(modelSparseArray, recyclerView.getHeight() - clTitleTop.getHeight());
                        // 更新管理消息
                        mCardViewModel.queryManageNotice();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        progressBar.setVisibility(View.GONE);
                        srlCardRefresh.finishRefresh(500);
                        hasInitData = true;
                    }
                });
    }

    /**
     * A personal quote wins when an entry's comma-separated empId list contains empleeNo. For
     * example, "A1,B2" matches "B2", and the first match stops the loop. Otherwise a random shared
     * quote is used. In both cases isuser and the entry index go into mSoulWordLink.
     */
    private void assembleSoulWorld(IAssembleModel assembleModel) {
        if (!(assembleModel instanceof RKAssembleCardModel.SoulWord)) {
            return;
        }
        RKSoulWordModel model = ((RKAssembleCardModel.SoulWord) assembleModel).getSoulWord();
        if (model == null) {
            return;
        }
        RKSoulWordModel.Data data = model.getData();
        if (data == null) {
            return;
        }
        List<RKSoulWordModel.SoulWord> userSoulMates = data.getUserSoulMates();
        boolean isMyPic = false;
        // A null list simply skips the loop and falls through to the shared quotes.
        for (int i = 0; (userSoulMates != null && i < userSoulMates.size()); i++) {
            RKSoulWordModel.SoulWord soulWord = userSoulMates.get(i);
            if (soulWord == null)
                continue;
            if (!TextUtils.isEmpty(soulWord.getEmpId()) && Arrays.asList(soulWord.getEmpId().split(",")).contains(empleeNo)) {
                isMyPic = true;
                if (TextUtils.isEmpty(soulWord.getTitle())) {
                    mSoulWordLink = String.format("https://w.example/rkhy/rkhy-v3/soul-soup?isuser=%s&num=%s&titlenum=%s&cmd=share&sharetype=0", "1", String.valueOf(i), "-1");
                    initSoulWord(null, soulWord.getImage());
                } else {
                    // A multi-line title offers one line at random. "One\nTwo\nThree" gives 3
                    // lines, nextInt(3) picks 0 to 2, and that index becomes titlenum in the link.
                    List<String> list = Arrays.asList(soulWord.getTitle().split("\n"));
                    int random = new Random().nextInt(list.size());
                    mSoulWordLink = String.format("https://w.example/rkhy/rkhy-v3/soul-soup?isuser=%s&num=%s&titlenum=%s&cmd=share&sharetype=0", "1", String.valueOf(i), String.valueOf(random));
                    initSoulWord(list.get(random), soulWord.getImage());
                }
                break;
            }
        }
        if (!isMyPic) {
            List<RKSoulWordModel.SoulWord> soulMates = data.getSoulMates();
            // With no shared quotes, the header keeps whatever text, background and link it
            // already has.
            if (soulMates == null || soulMates.isEmpty()) {
                return;
            }
            int random = new Random().nextInt(soulMates.size());
            RKSoulWordModel.SoulWord soulWord = soulMates.get(random);
            if (soulWord == null) {
                return;
            }
            if (TextUtils.isEmpty(soulWord.getTitle())) {
                mSoulWordLink = String.format("https://w.example/rkhy/rkhy-v3/soul-soup?isuser=%s&num=%s&titlenum=%s&cmd=share&sharetype=0", "0", String.valueOf(random), "-1");
                initSoulWord(null, soulWord.getImage());
            } else {
                // Same line choice as for personal quotes; both the entry index and the line index
                // are random and are written into the link.
                List<String> list = Arrays.asList(soulWord.getTitle().split("\n"));
                int random1 = new Random().nextInt(list.size());
                mSoulWordLink = String.format("https://w.example/rkhy/rkhy-v3/soul-soup?isuser=%s&num=%s&titlenum=%s&cmd=share&sharetype=0", "0", String.valueOf(random), String.valueOf(random1));
                initSoulWord(list.get(random1), soulWord.getImage());
            }
        }
    }

    private void initSoulWord(String title, String imageUrl) {
        // An empty title falls back to the default quote text.
        tvWords.setText(TextUtils.isEmpty(title) ? getString(R.string.default_soul_word_title) : title);
        // A CustomTarget is used because the image becomes the background of a ConstraintLayout,
        // not the content of an ImageView. When Glide clears the load, the default background is
        // put back.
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
        Glide.with(getActivity()).load(imageUrl).into(customTarget);
    }

    private void assembleAdvertising(RKSoulWordModel.Data data, SparseArray<IAssembleModel> assembles) {
        // A banner card is added only when banners exist; otherwise the array has no
        // TYPE_ADVERTISING key at all.
        if (data == null)
            return;
        List<RKSoulWordModel.Banner> banners = data.getBanner();
        if (banners == null || banners.isEmpty()) {
            return;
        }
        RKAssembleCardModel.Advertising advertising = new RKAssembleCardModel.Advertising();
        advertising.setRefresh(true);
        advertising.setBanners(banners);
        assembles.put(RKAssembleCardModel.TYPE_ADVERTISING, advertising);
    }

    /**
     * 组装常用应用
     */
    private void assembleCommonApplication(RKHomeMenuModel menuModel, SparseArray<IAssembleModel> models) {
        // The common application entry is always added and marked for refresh, even when the
        // model, data or functions are missing; in those cases its items are simply left unset.
        RKAssembleCardModel.CommonApplication commonApplication = new RKAssembleCardModel.CommonApplication();
        if (menuModel == null) {
            commonApplication.setRefresh(true);
            models.put(RKAssembleCardModel.TYPE_COMMON_APPLICATION, commonApplication);
            return;
        }
        RKHomeMenuModel.MenuData data = menuModel.getData();
        if (data == null) {
            commonApplication.setRefresh(true);
            models.put(RKAssembleCardModel.TYPE_COMMON_APPLICATION, commonApplication);
            return;
        }
        List<RKHomeMenuModel.Function> functions = data.getFunctions();
        if (functions == null || functions.isEmpty()) {
            commonApplication.setRefresh(true);
            models.put(RKAssembleCardModel.TYPE_COMMON_APPLICATION, commonApplication);
            return;
        }
        // Items come only from the first function tagged "zidingyi", and the loop stops there even
        // if that function has no items.
        for (RKHomeMenuModel.Function function : functions) {
            if (function == null) {
                continue;
            }
            if (TextUtils.equals("zidingyi", function.getFunctionTag())) {
                if (function.getItems() != null && !function.getItems().isEmpty()) {
                    commonApplication.setItems(function.getItems());
                }
                break;
            }
        }
        commonApplication.setRefresh(true);
        models.put(RKAssembleCardModel.TYPE_COMMON_APPLICATION, commonApplication);
    }

    private void assembleCardDetail(SparseArray<IAssembleModel> models) {
        // The card entry is always added with only its refresh flag set; it carries no data from
        // these requests.
        RKAssembleCardModel.UserTask userTask = new RKAssembleCardModel.UserTask();
        userTask.setRefresh(true);
        models.put(RKAssembleCardModel.TYPE_CARD, userTask);
    }

    /**
     * 加载检查版本和打卡间隔，晨午检相关
     */
    private void loadHitCardRecord() {
        // The start info is JSON from preferences. info may be null, and every later use checks
        // for that before reading it.
        String startInfo = new SharePreferenceUtil(getActivity()).getHitCardStartInfo();
        Gson gson = new Gson();
        final UpdateAndPunchInfo info = gson.fromJson(startInfo, UpdateAndPunchInfo.class);
        // The filter decides whether to go on to the location and distance check. A false result
        // ends the flow, usually by handing over to the host's update check.
        checkVersion().filter(new Predicate<VersionInfoResponse>() {
            @Override
            public boolean test(VersionInfoResponse versionInfoResponse) throws Exception {
                if (versionInfoResponse != null && versionInfoResponse.getData() != null && versionInfoResponse.getData().getDatabody() != null) {
                    // 需要强制升级，跳过后续打卡流程
                    if (versionInfoResponse.getData().getDatabody().isForceUpgrade()) {
                        if (getActivity() instanceof UpgradeActivity) {
                            ((UpgradeActivity) getActivity()).kwCheckUpdate();
                        }
                        return false;
                    }
                    SharePreferenceUtil preferenceUtil = new SharePreferenceUtil(AppContextWrapper.getAppContextWrapper().getAppContext());
                    String lastHitCardTime = preferenceUtil.getHitCardTime();
                    // Without configured times, the morning window defaults to 00:00 to 12:00.
                    String timeStart = "00:00";
                    if (info != null && !TextUtils.isEmpty(info.getMorningStartTime())) {
                        timeStart = info.getMorningStartTime();
                    }
                    String timeEnd = "12:00";
                    if (info != null && !TextUtils.isEmpty(info.getMorningEndTime())) {
                        timeEnd = info.getMorningEndTime();
                    }
                    // Passes only inside the window, as judged by DateUtil.compareTimeOnMorning,
                    // and only if the stored hit-card date differs from today's. For example, with
                    // a 07:00 to 10:00 window, it is 08:30 and the stored date is yesterday, so
                    // the flow continues.
                    if (DateUtil.compareTimeOnMorning(timeStart, timeEnd) && !TextUtils.equals(lastHitCardTime, DateUtil.getDataYMD(System.currentTimeMillis()))) {
                        return true;
                    } else {
                        if (getActivity() instanceof UpgradeActivity) {
                            ((UpgradeActivity) getActivity()).kwCheckUpdate();
                        }
                        return false;
                    }
                } else {
                    // 解析失败也可以走后续打卡逻辑
                    return true;
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<VersionInfoResponse>bindToLifecycle())
                .subscribe(new Consumer<VersionInfoResponse>() {
                    @Override
                    public void accept(VersionInfoResponse versionInfoResponse) throws Exception {
                        rkGetDistance(info);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * 查询是否升级版本
     */
    private Observable<VersionInfoResponse> checkVersion() {
        // Network errors become an empty response, so the stream emits a value and the filter
        // judges it like any other reply.
        return KWServiceGenerator.createService(KwRkService.class).rkCheckVersion().onErrorReturn(new Function<Throwable, VersionInfoResponse>() {
            @Override
            public VersionInfoResponse apply(Throwable throwable) throws Exception {
                return new VersionInfoResponse();
            }
        });
    }

    /**
     * 查询当前位置与打卡点的距离，满足条件时弹出打卡提示
     */
    private void rkGetDistance(final UpdateAndPunchInfo info) {
        // Without fine location permission the flow quietly stops; no permission is requested
        // here.
        int result = PermissionChecker.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
        if (result != PermissionChecker.PERMISSION_GRANTED) {
            return;
        }
        RKLocationManager.getInstance(new RKLocationManager.LocationListener() {
            @Override
            public void locationResult(int result, String longitude, String latitude) {
                // Callbacks without both coordinates are ignored. The listener is stopped before
                // the result code is checked, so the first complete fix leads to at most one
                // distance query.
                if (TextUtils.isEmpty(longitude) || TextUtils.isEmpty(latitude)) {
                    return;
                }
                RKLocationManager.stopListener();
                if (result != RKLocationManager.LOCATION_RESULT_SUCCESS) {
                    return;
                }
                // Both requests map errors to empty models. The dialog is offered only when the
                // distance check and the record check both pass.
                Observable.zip(rkGetDistance(longitude, latitude), rkGetCardRecord(), new BiFunction<SelCardDisResponse, RKCardRecordModel, Boolean>() {
                    @Override
                    public Boolean apply(SelCardDisResponse selCardDisResponse, RKCardRecordModel cardRecordModel) throws Exception {
                        boolean enableDistance = isDistanceInRange(selCardDisResponse);
                        boolean enableRecord = isHitCardAllowed(cardRecordModel, info);
                        if (enableDistance && enableRecord) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(RKCardFragment.this.<Boolean>bindToLifecycle())
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                // 页面不可见时不弹窗
                                if (!getUserVisibleHint()) {
                                    return;
                                }
                                // The dialog lives in the parent fragment manager, and the tag
                                // lookup keeps a second copy from being shown.
                                Fragment fragment = getFragmentManager().findFragmentByTag(TAG_HIT_CARD_DIALOG);
                                if (aBoolean && fragment == null) {
                                    SharePreferenceUtil preferenceUtil = new SharePreferenceUtil(AppContextWrapper.getAppContextWrapper().getAppContext());
                                    // The date is stored before the dialog is shown, so any later
                                    // check today fails the date comparison and no second prompt
                                    // appears.
                                    preferenceUtil.setHitCardTime(DateUtil.getDataYMD(System.currentTimeMillis()));
                                    // 这里做下本地时间缓存，减少二次判断
                                    HitCardDialog.getInstance().show(getFragmentManager(), TAG_HIT_CARD_DIALOG);
                                } else {
                                    // When no dialog is shown, the host's update check runs
                                    // instead.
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
        });
    }

    /**
     * 获取当日打卡记录
     */
    private Observable<RKCardRecordModel> rkGetCardRecord() {
        // An error becomes an empty record model, so the zip in rkGetDistance still completes.
        return KWServiceGenerator.createService(KwRkService.class).rkGetCardRecord().onErrorReturn(new Function<Throwable, RKCardRecordModel>() {
            @Override
            public RKCardRecordModel apply(Throwable throwable) throws Exception {
                return new RKCardRecordModel();
            }
        });
    }

    /**
     * 查询位置
     */
    private Observable<SelCardDisResponse> rkGetDistance(String longitude, String latitude) {
        // The coordinates are sent as the strings the location listener gave, without parsing.
        Map<String, String> param = new HashMap<>();
        param.put("longitude", longitude);
        param.put("latitude", latitude);
        return KWServiceGenerator.createService(KwRkService.class).rkGetCardDistance(param).onErrorReturn(new Function<Throwable, SelCardDisResponse>() {
            @Override
            public SelCardDisResponse apply(Throwable throwable) throws Exception {
                return new SelCardDisResponse();
            }
        });
    }

    /**
     * 距离是否小于1000m
     */
    private boolean isDistanceInRange(SelCardDisResponse response) {
        // Only a success code with a numeric distance below 1000 passes. "850" passes, "1000"
        // fails, and a null or non-integer value such as "12.5" throws NumberFormatException
        // inside the try and fails.
        if (response.getCode() == ReponseCode.SUCCESS_CODE) {
            SelCardDisResponse.DataObject dataObject = response.getData();
            if (dataObject == null) {
                return false;
            }
            String distanceStr = dataObject.getDistance();
            try {
                int distance = Integer.valueOf(distanceStr);
                if (distance < 1000) {
                    return true;
                } else {
                    return false;
                }
            } catch (Exception e) {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 是否可以完成打卡，查询打卡白名单和打卡间隔是否符合条件
     */
    private boolean isHitCardAllowed(RKCardRecordModel cardRecordModel, UpdateAndPunchInfo info) {
        // Without start info only the distance decides.
        if (info == null) {
            return true;
        }
        // 这里查询白名单，哪些人不需要打卡
        List<String> whiteList = info.getPunchWhiteEmpId();
        // The record checks run only when a white list is present. An employee on the list is
        // never prompted, and a null or empty list falls through to true.
        if (whiteList != null && !whiteList.isEmpty()) {
            String empNo = new SharePreferenceUtil(getActivity()).getEmpleeNo();
            if (whiteList.contains(empNo)) {
                return false;
            } else {
                // A missing record allows the prompt, and this is checked before the login code. A
                // login code opens login and blocks the prompt.
                RKCardRecordModel.CardRecord record = cardRecordModel.getData();
                if (record == null) {
                    return true;
                }
                if (ReponseCode.LOGIN_CODE == cardRecordModel.getCode()) {
                    openLogin(-1);
                    return false;
                }
                // A non-empty first punch time still allows the prompt under the same morning
                // window and date test used in loadHitCardRecord.
                if (TextUtils.isEmpty(record.getfPunTime())) {
                    //当天无打卡记录，可以直接打卡
                    return true;
                } else {
                    SharePreferenceUtil preferenceUtil = new SharePreferenceUtil(AppContextWrapper.getAppContextWrapper().getAppContext());
                    String lastHitCardTime = preferenceUtil.getHitCardTime();
                    String timeStart = TextUtils.isEmpty(info.getMorningStartTime()) ? "00:00" : info.getMorningStartTime();
                    String timeEnd = TextUtils.isEmpty(info.getMorningEndTime()) ? "12:00" : info.getMorningEndTime();
                    if (DateUtil.compareTimeOnMorning(timeStart, timeEnd) && !TextUtils.equals(lastHitCardTime, DateUtil.getDataYMD(System.currentTimeMillis()))) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        // Opens the full application list and posts a click event for this block.
        if (view.getId() == R.id.tv_all_function) {
            startActivity(new Intent(getContext(), RKCommonApplicationActivity.class));
            Map<String, String> positionMap = new HashMap<String, String>(1);
            positionMap.put("infotitle", "全部功能");
            KWInternal.getInstance().getModuleTracker().beginTracker().setBizType("006").setPageId("030101").setBlockId("20001").setPositionParam(positionMap).postClickEvent();
        }
    }

    @Override
    public void clickManageNoticeClose() {
        // Called by the adapter when the notice card is closed, so the notice item is removed from
        // the list.
        adapter.removeManageNotice();
    }
}
