/*
 * Builds the personal "mine" page: a header with the employee's avatar, name, job and code, and a
 * list of commission, personal-data and navigation rows. getData starts two flows. getEmpInfo
 * fills the header straight away. The other flow zips four requests into one RKMineTotalResponse
 * and stores it in mMineTotalResponse. convertDataToModels turns that stored response into
 * ItemPlaceHolder rows for RKMineFragmentAdapter, but only while the fragment is visible to the
 * user. Because setUserVisibleHint also calls it, a response that arrives while the page is hidden
 * is shown when the page becomes visible. The adapter calls back through MineOnClickListener for
 * navigation and for expanding or collapsing the commission details.
 */
package com.lorlera.customapplication.modle.mine.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlera.customapplication.R;
import com.lorlera.customapplication.base.BaseFragment;
import com.lorlera.customapplication.common.AppContextWrapper;
import com.lorlera.customapplication.common.AppRouterHelper;
import com.lorlera.customapplication.common.RkhyIntercepterHelper;
import com.lorlera.customapplication.common.SharePreferenceUtil;
import com.lorlera.customapplication.eventbus.mine.HeadUploadSuccessEvent;
import com.lorlera.customapplication.modle.info.activity.InfoActivity;
import com.lorlera.customapplication.modle.mine.adapter.RKMineFragmentAdapter;
import com.lorlera.customapplication.modle.mine.model.RKMineBlankModel;
import com.lorlera.customapplication.modle.mine.model.RKMineBusinessDataResponse;
import com.lorlera.customapplication.modle.mine.model.RKMineCmsMenuResponse;
import com.lorlera.customapplication.modle.mine.model.RKMineCommissionDataResponse;
import com.lorlera.customapplication.modle.mine.model.RKMineMenuModel;
import com.lorlera.customapplication.modle.mine.model.RKMineMoneyDetailModel;
import com.lorlera.customapplication.modle.mine.model.RKMineMyDataItemModel;
import com.lorlera.customapplication.modle.mine.model.RKMineMyDataModel;
import com.lorlera.customapplication.modle.mine.model.RKMineMyDataTitleModel;
import com.lorlera.customapplication.modle.mine.model.RKMineShowMoreModel;
import com.lorlera.customapplication.modle.mine.model.RKMineTotalResponse;
import com.lorlera.customapplication.modle.mine.model.RKMineUserInfoModel;
import com.lorlera.customapplication.modle.mine.service.RKMineService;
import com.lorlera.customapplication.modle.mine.utils.RKMineUtils;
import com.lorlera.customapplication.modle.rkhy.service.KwRkService;
import com.lorlera.customapplication.ui.rkhy.model.RkhyBusinessDataModel;
import com.lorlera.customapplication.ui.rkhy.model.RkhyChildConsultantModel;
import com.quarinex.component.base.ItemPlaceHolder;
import com.quarinex.component.eventbus.Events;
import com.quarinex.component.function.net.KWServiceGenerator;
import com.quarinex.component.glide.GlideLoader;
import com.quarinex.component.internal.KWInternal;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function4;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Also acts as the adapter's click listener, so each row's action comes back to this fragment's
 * navigation and expand/collapse methods.
 */
public class RKMineFragment extends BaseFragment implements RKMineFragmentAdapter.MineOnClickListener {

    private ImageView headIv;
    private TextView nameTv;
    private TextView shopTv;
    private TextView codeTv;

    /**
     * Bound in onViewCreated together with toBeRecordTv and proposedTv.
     */
    private TextView withDrawableTv;

    private TextView toBeRecordTv;

    private TextView proposedTv;

    private SmartRefreshLayout smartRefreshLayout;

    /**
     * Created in onViewCreated; convertDataToModels and onMoreClick write rows into it.
     */
    private RKMineFragmentAdapter mAdapter;

    /**
     * Holds the top view that the adapter hands over through saveTopView.
     */
    private ViewGroup mViewGroup;

    /**
     * Last zipped result that has not been rendered yet. convertDataToModels takes it and then
     * clears it, so each response is turned into rows once.
     */
    private RKMineTotalResponse mMineTotalResponse;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts loading as soon as the fragment is created, before its view exists; the zipped
        // result waits in mMineTotalResponse until it can be shown.
        getData();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mine_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Registers for event-bus delivery so onEventMainThread receives avatar upload events; the
        // matching unregister happens in onDestroy.
        Events.register(this);
        super.onViewCreated(view, savedInstanceState);
        headIv = view.findViewById(R.id.head_iv);
        nameTv = view.findViewById(R.id.name_tv);
        shopTv = view.findViewById(R.id.shop_tv);
        codeTv = view.findViewById(R.id.emp_code_tv);
        withDrawableTv = view.findViewById(R.id.with_drawable_tv);
        toBeRecordTv = view.findViewById(R.id.to_be_record_tv);
        proposedTv = view.findViewById(R.id.proposed_tv);

        smartRefreshLayout = view.findViewById(R.id.refresh_card_layout);
        // Pull-to-refresh calls getData again, which repeats both the header request and the
        // zipped list requests.
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData();
            }
        });

        RecyclerView recyclerView = view.findViewById(R.id.rv_mine);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The fragment is passed as the adapter's MineOnClickListener, so adapter clicks come back
        // to the overridden methods below.
        recyclerView.setAdapter(mAdapter = new RKMineFragmentAdapter(getContext(), this));

        view.findViewById(R.id.go_to_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToSetting();
            }
        });

        view.findViewById(R.id.top_user_info_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToInfo();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The header request runs on its own and does not take part in the zip, so the header can
     * update even when the list requests are slow.
     */
    private void getData() {
        getEmpInfo();
        // zip waits for one item from each of the four sources before combining them. Commission,
        // business data and both CMS menus each replace an error with an empty response, so one
        // failed request does not stop the page from rendering the others.
        Observable.zip(
                getCommissionInfo(),
                getBusinessData(),
                getCmsMenuInfo("1"),
                getCmsMenuInfo("2"),
                new Function4<RKMineCommissionDataResponse, RKMineBusinessDataResponse, RKMineCmsMenuResponse, RKMineCmsMenuResponse, RKMineTotalResponse>() {
                    @Override
                    public RKMineTotalResponse apply(RKMineCommissionDataResponse commissionDataResponse,
                                                     RKMineBusinessDataResponse businessDataResponse,
                                                     RKMineCmsMenuResponse myDataResponse,
                                                     RKMineCmsMenuResponse rkMineCmsMenuResponse) throws Exception {
                        RKMineTotalResponse mineTotalResponse = new RKMineTotalResponse();
                        mineTotalResponse.setRkMineCommissionDataResponse(commissionDataResponse);
                        mineTotalResponse.setRkMineBusinessDataResponse(businessDataResponse);
                        mineTotalResponse.setRkMineMyData(myDataResponse);
                        mineTotalResponse.setRkMineMenu(rkMineCmsMenuResponse);
                        return mineTotalResponse;
                    }
                }
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RKMineTotalResponse>() {
                    @Override
                    public void accept(RKMineTotalResponse rkMineTotalResponse) throws Exception {
                        // Ends the refresh animation after a 500 ms delay on both success and
                        // failure, so the spinner never stays open.
                        smartRefreshLayout.finishRefresh(500);
                        mMineTotalResponse = rkMineTotalResponse;
                        // Stores the result first, because convertDataToModels may return early
                        // when the page is hidden and needs the stored response later.
                        convertDataToModels();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure only the spinner is closed; the rows already shown stay as
                        // they are.
                        smartRefreshLayout.finishRefresh(500);
                    }
                });
    }

    private void convertDataToModels() {
        // While the page is hidden the pending response is kept and not rendered;
        // setUserVisibleHint(true) will call this method again.
        if (!getUserVisibleHint()) {
            return;
        }
        if (mMineTotalResponse == null) {
            return;
        }
        // When a re-login is needed, the login screen is opened and the method returns before the
        // response is cleared, so it stays stored.
        if (mMineTotalResponse.needRelogin()) {
            openLogin(0);
            return;
        }
        RKMineTotalResponse rkMineTotalResponse = mMineTotalResponse;
        // Cleared before rendering so that a later visibility change does not rebuild the same
        // rows again.
        mMineTotalResponse = null;

        RKMineCommissionDataResponse commissionDataResponse = rkMineTotalResponse.getRkMineCommissionDataResponse();
        RKMineBusinessDataResponse businessDataResponse = rkMineTotalResponse.getRkMineBusinessDataResponse();
        RKMineCmsMenuResponse myDataResponse = rkMineTotalResponse.getRkMineMyData();
        RKMineCmsMenuResponse menuResponse = rkMineTotalResponse.getRkMineMenu();

        List<ItemPlaceHolder> list = new ArrayList<>();

        // The user-info row is always added first, even when the commission data is missing, so it
        // is always at position 0. onMoreClick relies on this when it inserts detail rows at
        // position 1.
        RKMineUserInfoModel mainModel = assembleMainList(commissionDataResponse);
        list.add(mainModel);

        // The show-more row is added only when there are commission details to hide behind it.
        RKMineShowMoreModel rkMineShowMoreModel = assembleShowMore(commissionDataResponse);
        if (rkMineShowMoreModel != null) {
            list.add(rkMineShowMoreModel);
        }

        // Only the first function of the personal-data response is used; its items become tiles
        // laid out in rows of four.
        if (myDataResponse != null && myDataResponse.getData() != null
                && myDataResponse.getData().getFunctions() != null
                && !myDataResponse.getData().getFunctions().isEmpty()) {
            RKMineCmsMenuResponse.Function function = myDataResponse.getData().getFunctions().get(0);
            if (function.getItems() != null && !function.getItems().isEmpty()) {
                list.add(new RKMineBlankModel());
                list.add(new RKMineMyDataTitleModel());

                RKMineMyDataModel model = new RKMineMyDataModel();
                for (int i = 0; i < function.getItems().size(); i++) {
                    RKMineCmsMenuResponse.Item item = function.getItems().get(i);
                    // Before items 4, 8, 12 and so on, the full row of four is added and a new row
                    // is started. With 10 items: at i=4 the row with items 0–3 is added, at i=8
                    // the row with 4–7, and at i=9 the row with 8–9 is marked last and added,
                    // giving three rows.
                    if (i > 0 && i % 4 == 0) {
                        //每四个包含单独保存
                        list.add(model);
                        model = new RKMineMyDataModel();
                    }
                    RKMineMyDataItemModel dataItemModel = new RKMineMyDataItemModel();
                    dataItemModel.setTitle(item.getName());
                    dataItemModel.setPic(item.getImageUrl());
                    dataItemModel.setUrl(item.getLink());
                    model.getData().add(dataItemModel);
                    // The last row is added here whatever its size. With exactly 4 items, i=3 is
                    // the last index, so one full row marked last is added and i=4 is never
                    // reached.
                    if (i == function.getItems().size() - 1) {
                        //最后一个包含单独保存
                        model.setLast(true);
                        list.add(model);
                    }
                }
            }
        }

        // The navigation menu also uses only the first function. Each item becomes its own row,
        // with a blank spacer row before and after the group.
        if (menuResponse != null && menuResponse.getData() != null
                && menuResponse.getData().getFunctions() != null
                && !menuResponse.getData().getFunctions().isEmpty()) {
            RKMineCmsMenuResponse.Function function = menuResponse.getData().getFunctions().get(0);
            if (function.getItems() != null && !function.getItems().isEmpty()) {
                list.add(new RKMineBlankModel());
                for (int i = 0; i < function.getItems().size(); i++) {
                    RKMineCmsMenuResponse.Item item = function.getItems().get(i);
                    RKMineMenuModel model = new RKMineMenuModel();
                    model.setTitle(item.getName());
                    model.setUrl(item.getLink());
                    model.setDesc(item.getSubtitle());
                    model.setPic(item.getImageUrl());
                    // The menu type gives the row's place in the group: 3 for a single item,
                    // otherwise 0 for the first, 2 for the last and 1 for the rest. With three
                    // items the types are 0, 1 and 2; with two items they are 0 and 2.
                    if (function.getItems().size() == 1) {
                        model.setMenuType(3);
                    } else if (i == 0) {
                        model.setMenuType(0);
                    }else if (i == function.getItems().size() - 1) {
                        model.setMenuType(2);
                    } else {
                        model.setMenuType(1);
                    }
                    list.add(model);
                }
                list.add(new RKMineBlankModel());
            }
        }

        // Replaces the adapter's whole row list with the rows just built.
        mAdapter.setData(list);
    }

    /**
     * Always returns a model, possibly empty, so the header row exists even when any level of the
     * commission response is null.
     */
    private RKMineUserInfoModel assembleMainList(RKMineCommissionDataResponse rkMineCommissionDataResponse) {
        RKMineUserInfoModel model = new RKMineUserInfoModel();
        if (rkMineCommissionDataResponse == null) {
            return model;
        }
        RKMineCommissionDataResponse.RKMineCommissionData rkMineCommissionData = rkMineCommissionDataResponse.getData();
        if (rkMineCommissionData == null) {
            return model;
        }

        RKMineCommissionDataResponse.CommissionResult commissionResult = rkMineCommissionData.getResult();
        if (commissionResult == null) {
            return model;
        }
        // Only the main list is copied here; the detail list goes to assembleShowMore.
        model.setMainList(commissionResult.getMainList());
        return model;
    }

    /**
     * Returns null when there are no commission details, and convertDataToModels then leaves out
     * the show-more row.
     */
    private RKMineShowMoreModel assembleShowMore(RKMineCommissionDataResponse rkMineCommissionDataResponse) {
        if (rkMineCommissionDataResponse == null) {
            return null;
        }
        RKMineCommissionDataResponse.RKMineCommissionData rkMineCommissionData = rkMineCommissionDataResponse.getData();
        if (rkMineCommissionData == null) {
            return null;
        }
        RKMineCommissionDataResponse.CommissionResult commissionResult = rkMineCommissionData.getResult();
        if (commissionResult == null) {
            return null;
        }
        List<RKMineCommissionDataResponse.Commission> detailList = commissionResult.getDetailList();
        if (detailList == null || detailList.isEmpty()) {
            return null;
        }
        RKMineShowMoreModel rkMineShowMoreModel = new RKMineShowMoreModel();
        List<ItemPlaceHolder> moneyDetailModels = new ArrayList<>();
        // Each commission detail is wrapped as its own row. The rows are kept hidden inside the
        // show-more model until onMoreClick inserts them.
        for (RKMineCommissionDataResponse.Commission commission : detailList) {
            RKMineMoneyDetailModel moneyDetailModel = new RKMineMoneyDetailModel();
            moneyDetailModel.setCommission(commission);
            moneyDetailModels.add(moneyDetailModel);
        }
        // The hidden rows are the same objects that onMoreClick later adds and removes, which lets
        // removeItemAll find them again.
        rkMineShowMoreModel.setHideItems(moneyDetailModels);
        return rkMineShowMoreModel;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Tries to render any pending response every time visibility changes. When the page
        // becomes hidden, the visibility check in convertDataToModels makes this do nothing.
        convertDataToModels();
    }

    @Override
    public void goToSetting() {
        if (getActivity() == null) {
            return;
        }
        // Reports a bury point labelled with this string, then opens the settings route through
        // the app router.
        RKMineUtils.rkReportBuryPoint("设置");
        AppRouterHelper.startActivity(getActivity(), "rksetting", null);
    }

    @Override
    public void goToInfo() {
        if (getActivity() == null) {
            return;
        }
        // Reports a bury point before opening the profile info screen.
        RKMineUtils.rkReportBuryPoint("头像");
        getActivity().startActivity(new Intent(getActivity(), InfoActivity.class));
    }

    @Override
    public void saveTopView(ViewGroup topView) {
        mViewGroup = topView;
    }

    @Override
    public void goToH5(String url) {
        // Empty links are ignored. Other links go to RkhyIntercepterHelper, which decides how the
        // URL is opened.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        RkhyIntercepterHelper.interrupt(getActivity(), url);
    }

    @Override
    public void menuGoToH5(String url, String buryPoint) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Every literal "uidParam" in the link is replaced with the uid stored in shared
        // preferences before the link is opened; the bury point is reported after the link is
        // opened.
        url = url.replace("uidParam", new SharePreferenceUtil(AppContextWrapper.getAppContextWrapper().getAppContext()).getUid());
        RkhyIntercepterHelper.interrupt(getActivity(), url);
        RKMineUtils.rkReportBuryPoint(buryPoint);
    }

    @Override
    public void onMoreClick(RKMineShowMoreModel rkMineShowMoreModel) {
        // Requires an attached activity and a model with hidden rows; otherwise the click does
        // nothing.
        if (rkMineShowMoreModel == null
                || getActivity() == null) {
            return;
        }
        List<ItemPlaceHolder> moneyDetailModels = rkMineShowMoreModel.getHideItems();
        if (moneyDetailModels == null || moneyDetailModels.isEmpty()) {
            return;
        }
        // When the model reports the expanded state, its detail rows are inserted at adapter
        // position 1, directly after the user-info row. Otherwise the same row objects are
        // removed. Both cases report the matching change range starting at 1, so RecyclerView
        // animates just those rows.
        if (rkMineShowMoreModel.isExpand()) {
            mAdapter.addItemAll(moneyDetailModels, 1);
            mAdapter.notifyItemRangeInserted(1, moneyDetailModels.size());
            RKMineUtils.rkReportBuryPoint("查看分享佣金");
        } else {
            mAdapter.removeItemAll(moneyDetailModels);
            mAdapter.notifyItemRangeRemoved(1, moneyDetailModels.size());
            RKMineUtils.rkReportBuryPoint("收起");
        }
    }

    /**
     * Called on the main thread for each avatar upload event. It reloads the header avatar from
     * the new URL at the rk_55 size, with the default head drawable as placeholder.
     */
    public void onEventMainThread(HeadUploadSuccessEvent headUploadSuccessEvent) {
        Context context = getContext();
        GlideLoader.INSTANCE.displayWithGlide(
                context,
                headUploadSuccessEvent.getHeadPicUrl(),
                headIv,
                context.getResources().getDimensionPixelOffset(R.dimen.rk_55),
                context.getResources().getDimensionPixelOffset(R.dimen.rk_55),
                0,
                R.drawable.head,
                true
        );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the event bus registered in onViewCreated, so no further upload events
        // reach this fragment.
        Events.unregister(this);
    }

    /**
     * Loads the employee card shown in the header and also stores the avatar URL in shared
     * preferences.
     */
    private void getEmpInfo() {
        KWServiceGenerator.createService(KwRkService.class).rkGetCardInfo()
                .map(new Function<RkhyChildConsultantModel, RkhyChildConsultantModel>() {
                    @Override
                    public RkhyChildConsultantModel apply(RkhyChildConsultantModel model) throws Exception {
                        // Runs on the IO thread before any UI work, so the avatar is saved to
                        // preferences even if the header is not refreshed.
                        new SharePreferenceUtil(Objects.requireNonNull(getContext())).setAvatar(model.getData().getContent().getHeadPic());
                        return model;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<RkhyChildConsultantModel>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Consumer<RkhyChildConsultantModel>() {
                    @Override
                    public void accept(RkhyChildConsultantModel cardInfo) throws Exception {
                        // Responses with no data or content are ignored and the header keeps its
                        // previous values.
                        if (cardInfo.getData() == null) {
                            return;
                        }
                        RkhyChildConsultantModel.ConsultantContent content = cardInfo.getData().getContent();
                        if (content == null) {
                            return;
                        }
                        GlideLoader.INSTANCE.displayAsBitmap(getActivity(), content.getHeadPic(), headIv,
                                getContext().getResources().getDimensionPixelOffset(R.dimen.rk_55),
                                getContext().getResources().getDimensionPixelOffset(R.dimen.rk_55),
                                0, R.drawable.head, true);
                        nameTv.setText(content.getEmpName());
                        shopTv.setText(content.getJobName());
                        codeTv.setText(content.getEmpCode());
                        // The code text is hidden whenever the employee name is empty, whatever
                        // the code value is.
                        codeTv.setVisibility(TextUtils.isEmpty(content.getEmpName()) ? View.GONE : View.VISIBLE);
                    }
                }, new Consumer<Throwable>() {
                    // An empty error handler: a failed card request leaves the header unchanged
                    // and the error does not reach RxJava's default error handler.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    /**
     * Any error is turned into an empty response so the zip in getData still emits.
     * assembleMainList and assembleShowMore then see null data and fall back.
     */
    private Observable<RKMineCommissionDataResponse> getCommissionInfo() {
        return KWServiceGenerator.createService(RKMineService.class).rkGetCommissionInfo()
                .onErrorReturn(new Function<Throwable, RKMineCommissionDataResponse>() {
                    @Override
                    public RKMineCommissionDataResponse apply(Throwable throwable) throws Exception {
                        return new RKMineCommissionDataResponse();
                    }
                });
    }

    /**
     * The type value picks which CMS list the same endpoint returns; getData calls this once with
     * each type.
     */
    private Observable<RKMineCmsMenuResponse> getCmsMenuInfo(String type) {
        Map<String, String> map = new HashMap<>();
        map.put("type", type);  //1我的数据  2导航

        return KWServiceGenerator.createService(RKMineService.class).rkGetMyDataOrCms(map)
                .onErrorReturn(new Function<Throwable, RKMineCmsMenuResponse>() {
                    @Override
                    public RKMineCmsMenuResponse apply(Throwable throwable) throws Exception {
                        // An empty response on error lets the zip go on; the null checks in
                        // convertDataToModels then skip that section.
                        return new RKMineCmsMenuResponse();
                    }
                });
    }

    //业务数据接口
    private Observable<RKMineBusinessDataResponse> getBusinessData() {
        // Without a context the time string cannot be formatted, so an empty response is emitted
        // at once instead of making the request.
        if (getContext() == null) {
            return Observable.just(new RKMineBusinessDataResponse());
        }
        Calendar calendar = Calendar.getInstance();
        final int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so one is added: in March it returns 2 and the query
        // uses 3.
        final int month = calendar.get(Calendar.MONTH) + 1;
        Map<String, String> map = new HashMap<>();

        // The manager id is sent only when there is an authenticated account; otherwise the
        // request goes without it.
        if (KWInternal.getInstance().getAuthAccount() != null) {
            map.put("fmanager", KWInternal.getInstance().getAuthAccount().getEmpId());
        }
        // The query time is built from a string resource with the current year and 1-based month.
        map.put("queryTime", getContext().getString(R.string.business_data_time_format, year, month));
        return KWServiceGenerator.createService(KwRkService.class).rkGetBusinessData(map)
                .map(new Function<RkhyBusinessDataModel, RKMineBusinessDataResponse>() {
                    @Override
                    public RKMineBusinessDataResponse apply(RkhyBusinessDataModel model) throws Exception {
                        RKMineBusinessDataResponse response = new RKMineBusinessDataResponse();
                        // Only a successful response is marked for refresh and carries the year
                        // and month it was queried for; the error fallback below is a plain new
                        // response.
                        response.setRefresh(true);
                        response.setBusinessData(model.getData());
                        response.setYear(year);
                        response.setMonth(month);
                        return response;
                    }
                })
                .onErrorReturn(new Function<Throwable, RKMineBusinessDataResponse>() {
                    @Override
                    public RKMineBusinessDataResponse apply(Throwable throwable) throws Exception {
                        return new RKMineBusinessDataResponse();
                    }
                });
    }
}
