/*
 * Loads the top level of the organisation structure from ChatService and shows it through
 * KWOrganizationStructureAdapter in first-page mode. After a successful, non-empty load it may
 * append a fans entry and ask KWIMCheckNewFansPresenter whether new fans exist since the last
 * stored check. The answer comes back through kwFetchConsultantNewFansStatus, which stores the
 * check time, posts a KWIMHasNewFansEvent and updates the badge. Tapping the fans entry opens the
 * fans page, and any other entry opens KWOrganizationStructureActivity with that entry's name and
 * id. Tapping the EmptyLayout repeats the request.
 */
package com.lorlera.customapplication.modle.chat.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlera.customapplication.R;
import com.lorlera.customapplication.base.BaseFragment;
import com.lorlera.customapplication.base.ReponseCode;
import com.lorlera.customapplication.common.RkhyIntercepterHelper;
import com.lorlera.customapplication.modle.chat.activity.KWOrganizationStructureActivity;
import com.lorlera.customapplication.modle.chat.adapter.KWOrganizationStructureAdapter;
import com.lorlera.customapplication.modle.chat.bean.KWDepartmentOrEmployee;
import com.lorlera.customapplication.modle.chat.bean.KWOrganizationStructureResponse;
import com.lorlera.customapplication.modle.chat.service.ChatService;
import com.lorlera.customapplication.modle.chat.util.KWOrganizationStructureDataConvertUtil;
import com.quarinex.component.eventbus.Events;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.kidim.base.config.KWConfigManager;
import com.quarinex.kidim.bi.consultantfans.event.KWIMHasNewFansEvent;
import com.quarinex.kidim.bi.consultantfans.model.KWIMCheckNewFansRequest;
import com.quarinex.kidim.bi.consultantfans.mvp.IKWIMCheckNewFansView;
import com.quarinex.kidim.bi.consultantfans.mvp.KWIMCheckNewFansPresenter;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.ui.view.EmptyLayout;
import com.quarinex.kidim.util.PreferencesUtil;

import java.util.ArrayList;

public class KWOrganizationStructureFragment extends BaseFragment implements IKWIMCheckNewFansView {

    private RecyclerView mRcvOrganization;
    private EmptyLayout mElEmpty;
    private KWOrganizationStructureAdapter mAdapter;
    private ArrayList<KWDepartmentOrEmployee> mDeptOrEmps;
    private KWIMCheckNewFansPresenter kwCheckNewFansPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created and attached in onCreate, before onViewCreated starts the first request, so it
        // exists when a load succeeds.
        kwCheckNewFansPresenter = new KWIMCheckNewFansPresenter();
        kwCheckNewFansPresenter.attachView(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's XML layout params are not applied.
        View view = inflater.inflate(R.layout.fragment_organization_structure, null, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mRcvOrganization = view.findViewById(R.id.rcv_organization);
        mElEmpty = view.findViewById(R.id.el_empty);

        mRcvOrganization.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new KWOrganizationStructureAdapter(getActivity());
        mAdapter.setOnItemClickListener(new KWOrganizationStructureAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(KWDepartmentOrEmployee kwDepartmentOrEmployee, int position) {
                if (kwDepartmentOrEmployee.getType() == 2) { // 我的粉丝
                    RkhyIntercepterHelper.interrupt(KWOrganizationStructureFragment.this.getContext(), "http://api.app.example?cmd=immyfans");
                } else {
                    // Any entry that is not the fans entry opens a new structure screen seeded
                    // with its name and id.
                    KWOrganizationStructureActivity.startActivity(KWOrganizationStructureFragment.this.getContext(), kwDepartmentOrEmployee.getName(), kwDepartmentOrEmployee.getId());
                }
            }
        });
        mRcvOrganization.setAdapter(mAdapter);

        mElEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
            }
        });
        // The first load starts as soon as the views exist; later loads come only from taps on the
        // empty layout.
        requestData();
    }

    /**
     * Built locally, not from the response; only name and type 2 are set, and type 2 is what the
     * adapter and the click handler use to recognise it.
     */
    private KWDepartmentOrEmployee kwConstructMyFansEntrance() {
        KWDepartmentOrEmployee item = new KWDepartmentOrEmployee();
        item.setName(getString(R.string.rk_my_fans));
        item.setType(2);
        return item;
    }

    private void requestData() {
        new ChatService().getOrgInfo("", new SimpleCallback<KWOrganizationStructureResponse>() {
            @Override
            public void onSuccess(KWOrganizationStructureResponse kwOrganizationStructureResponse) {
                super.onSuccess(kwOrganizationStructureResponse);
                // The screen was left before the answer came: there is nothing to show it on.
                if (!isAdded()) {
                    return;
                }
                int code = kwOrganizationStructureResponse.getCode();
                if (code == ReponseCode.SUCCESS_CODE) {
                    // The list is replaced on each successful load, so the fans entry is appended
                    // at most once per list.
                    mDeptOrEmps = KWOrganizationStructureDataConvertUtil.convertToDepOrEmpl(kwOrganizationStructureResponse);

                    if (mDeptOrEmps != null && mDeptOrEmps.size() > 0) {

                        // When the config hides fans, neither the check nor the entry is added.
                        if (!KWConfigManager.kwIsHideMyFans()) {
                            KWIMCheckNewFansRequest checkRequest = new KWIMCheckNewFansRequest();
                            checkRequest.setUid(ChatManager.getInstance().getUserId());

                            // Uses the seconds timestamp saved by kwFetchConsultantNewFansStatus
                            // as the start of the check, or "0" when none has been saved yet.
                            if (!TextUtils.isEmpty(PreferencesUtil.kwGetCheckConsultantNewFansLastTime(getContext()))) {
                                checkRequest.setSinceTime(PreferencesUtil.kwGetCheckConsultantNewFansLastTime(getContext()));
                            } else {
                                checkRequest.setSinceTime("0");
                            }
                            // The entry is appended once the check has started; its badge shows
                            // only after kwFetchConsultantNewFansStatus passes true to the
                            // adapter.
                            kwCheckNewFansPresenter.kwCheckConsultantNewFans(checkRequest);
                            mDeptOrEmps.add(kwConstructMyFansEntrance());
                        }

                        // Set before setData so rows bound from this data already use the
                        // first-page layout.
                        mAdapter.setFirstPage(true);
                        mAdapter.setData(mDeptOrEmps);
                        // 隐藏空布局
                        mElEmpty.setErrorType(4);
                    } else {
                        mElEmpty.setNoDataImage(R.drawable.rkhy_icon_failure);
                        mElEmpty.setNoDataContent(getString(R.string.no_authority_to_view_contact));
                        // 无数据
                        mElEmpty.setErrorType(3);
                    }
                } else if (code == ReponseCode.LOGIN_CODE) {
                    mElEmpty.setErrorType(4);
                    // A login code clears the empty-layout state and opens login; the list keeps
                    // whatever it showed before.
                    openLogin(0);
                } else {
                    kwOrganizationStructureResponse.getMsg();
                    mElEmpty.setNoDataImage(R.drawable.rk_no_data_icon);
                    mElEmpty.setNoDataContent(getString(R.string.errortip_no_organization));
                    mElEmpty.setErrorType(3);
                }
            }

            @Override
            public void onFail(KidException e) {
                // Any failure, including a retry, ends in this error state, and the click listener
                // set in onViewCreated lets the user tap it to retry.
                super.onFail(e);
                // 网络错误
                mElEmpty.setErrorType(1);
            }
        });
    }

    @Override
    public void kwFetchConsultantNewFansStatus(boolean hasNewFanst) {
        // Stored in seconds, e.g. 12345678 ms becomes "12345", before the event is posted, so the
        // next check starts from this moment.
        PreferencesUtil.kwPutCheckConsultantNewFansTime(getContext(), String.valueOf(System.currentTimeMillis() / 1000));
        Events.post(new KWIMHasNewFansEvent(0, hasNewFanst));
        // mAdapter exists only after onViewCreated.
        if (mAdapter != null) {
            mAdapter.kwUpdateHasNewFansUI(hasNewFanst);
        }
    }

    /**
     * The presenter's login and loading callbacks do nothing here; only the EmptyLayout shows load
     * state.
     */
    @Override
    public void reLogin() {

    }

    @Override
    public void showLoadingProgress() {

    }

    @Override
    public void hideLoadingProgress() {

    }


}
