/*
 * Shows a paged list of groups fetched by location from the contact-map service. The arguments
 * from getInstance decide the group type, whether the recommendation query is used, and which user
 * id, deal code and business key go into each request. Each page load first asks for a possibly
 * cached location, builds the request in the location callback, and passes the returned rows to
 * the base list's callback. From onCreate to onDestroy the fragment also listens on the event bus
 * for join-group events and passes the joined group's business key to the adapter.
 */
package com.quarinex.kidim.bi.connmap.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarinex.component.base.ItemAdapter;
import com.quarinex.component.base.ItemService;
import com.quarinex.component.base.RefreshListFragment;
import com.quarinex.component.base.ServiceCallback;
import com.quarinex.component.eventbus.Events;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.component.util.gaode.KidLocation;
import com.quarinex.component.util.gaode.KidLocationListener;
import com.quarinex.component.util.gaode.KidLocationManager;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMRouter;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatistics;
import com.quarinex.kidim.bi.connmap.adapter.KWIMContactGroupListAdapter;
import com.quarinex.kidim.bi.connmap.module.KWIMContactsGroupRequest;
import com.quarinex.kidim.bi.connmap.module.KWIMContactsGroupResponse;
import com.quarinex.kidim.bi.connmap.module.KWIMGroupModel;
import com.quarinex.kidim.bi.connmap.service.KWIMConnMapService;
import com.quarinex.kidim.bi.events.KWIMJoinGroupSuccessEvent;
import com.quarinex.kidim.chat.ChatManager;

import java.util.List;

/**
 * 群组列表fragment
 *
 */
public class KWIMContactGroupListFragment extends RefreshListFragment {
    private KWIMContactGroupListAdapter kwContactGroupListAdapter;
    private KWIMConnMapService kwConnMapService;
    private String groupType;//群组类型
    /**
     * Offset of the next request, counted in rows already received rather than in pages. It starts
     * at 0 and grows by the size of each non-empty result.
     */
    private int pageStart = 0;
    private String isRecommend;//否使用推荐接口
    private String dealcode;//商品编码
    private String userid;//用户id
    private String businessKey;//用户businessKey

    /**
     * Arguments go into a Bundle under fixed keys that onCreate reads back; isRecommend is stored
     * under the lower-case key "isrecommend".
     */
    public static KWIMContactGroupListFragment getInstance(final String groupType, String isRecommend, String uid, String dealcode, String businessKey) {
        KWIMContactGroupListFragment fragment = new KWIMContactGroupListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("groupType", groupType);
        bundle.putString("isrecommend", isRecommend);
        bundle.putString("uid", uid);
        bundle.putString("dealcode", dealcode);
        bundle.putString("businessKey", businessKey);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Events.register(this);
        if (getArguments() != null) {
            groupType = getArguments().getString("groupType");
            isRecommend = getArguments().getString("isrecommend");
            userid = getArguments().getString("uid");
            dealcode = getArguments().getString("dealcode");
            businessKey = getArguments().getString("businessKey");
        }
        // createAdapter returns this field, so building it here from the arguments, ahead of
        // super.onCreate, means the field is already set if anything in that call asks for it.
        kwContactGroupListAdapter = new KWIMContactGroupListAdapter(getContext(), groupType, isRecommend);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected ItemAdapter createAdapter() {
        return kwContactGroupListAdapter;
    }

    @Override
    protected boolean isRefreshEnable() {
        // Reports refresh as disabled to the base list.
        return false;
    }

    @Override
    protected View createEmptyView(LinearLayout viewGroup) {
        // The layout is inflated with attachToRoot true, so it is added to viewGroup and the
        // returned view is viewGroup itself; the child views are then looked up inside it.
        View emptyView = ((LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.im_group_list_empty, viewGroup, true);
        if (emptyView != null) {
            TextView emptyTv = (TextView) emptyView.findViewById(R.id.tv_empty_group_list);
            TextView emptyTipTv = (TextView) emptyView.findViewById(R.id.tv_empty_group_contact_map_tip);
            Button emptyJumpBtn = (Button) emptyView.findViewById(R.id.btn_empty_group_jump_contact_map);
            // The jump button and its tip show only in recommendation mode, where isRecommend
            // equals "1".
            emptyJumpBtn.setVisibility(TextUtils.equals(isRecommend, "1") ? View.VISIBLE : View.GONE);
            emptyTipTv.setVisibility(TextUtils.equals(isRecommend, "1") ? View.VISIBLE : View.GONE);
            emptyJumpBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click can arrive after the fragment has left its activity, so the router
                    // opens only while an activity is attached.
                    if (getActivity() != null) {
                        KWIMStatistics.kwTrackPageOnClick("200171");
                        KWIMRouter.kwOpenRouter(getActivity(),
                                "https://cms.example/publish/97/SocialNetworkMap2018.json?cmd=imsocialnetworkmap&sqtitle=\u4eba\u8109\u5730\u56fe&backgroundColor=f1f1ed");
                    }
                }
            });
            // Recommendation mode gets the no-related-group text. Otherwise groupType "3" gets the
            // age tip, and any other type, including null, gets the default tip.
            if (TextUtils.equals(isRecommend, "1")) {
                emptyTv.setText(getText(R.string.im_no_group_related_with_you));
            } else {
                emptyTv.setText(getText(TextUtils.equals("3", groupType) ? R.string.im_contact_map_empty_group_list_age_tip :
                        R.string.im_contact_map_empty_group_list_default_tip));
            }
            return emptyView;
        }
        return null;
    }


    @Override
    protected ItemService createService() {
        // The base list asks this service for each page, and the call is forwarded with its page,
        // size and callback.
        return new ItemService<KWIMGroupModel>() {
            @Override
            public void getPageData(int page, int pageSize, final ServiceCallback<KWIMGroupModel> callback) {
                queryGroupInfoByType(page, pageSize, callback);
            }
        };
    }


    // 是否加入了群
    public void onEventMainThread(KWIMJoinGroupSuccessEvent event) {
        // Events without a business key are ignored, as are events that arrive before the adapter
        // exists.
        if (event != null && !TextUtils.isEmpty(event.getmBusinessKey())) {
            if (kwContactGroupListAdapter != null) {
                kwContactGroupListAdapter.kwUpdateGroupModels(event.getmBusinessKey());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Events.unregister(this);
    }

    /**
     * 按定位查询群组列表，分页起点使用已加载的条数
     */
    private void queryGroupInfoByType(final int page, final int pageSize, final ServiceCallback<KWIMGroupModel> callback) {
        // Created on the first page load and reused for the rest.
        if (kwConnMapService == null) {
            kwConnMapService = new KWIMConnMapService();
        }
        KidLocationManager.getInstance(getContext()).requestLocationWithCache(new KidLocationListener() {
            @Override
            public void onReceiveLocation(KidLocation location) {
                KWIMContactsGroupRequest kwGetGroupReq = new KWIMContactsGroupRequest();
                kwGetGroupReq.setUid(ChatManager.getInstance().getUserId());
                // Coordinates are sent only when they are present and non-empty; without a
                // location the request goes out with neither.
                if (location != null) {
                    if (!TextUtils.isEmpty(location.getLongitude())) {
                        kwGetGroupReq.setLng(location.getLongitude());
                    }

                    if (!TextUtils.isEmpty(location.getLatitude())) {
                        kwGetGroupReq.setLat(location.getLatitude());
                    }
                }
                if (!TextUtils.isEmpty(businessKey)) {
                    kwGetGroupReq.setBusinessKey(businessKey);
                }
                // The deal code and user id are sent only in recommendation mode, while the uid
                // from ChatManager is set in every case.
                if (TextUtils.equals(isRecommend, "1")) {
                    kwGetGroupReq.setDealcode(dealcode);
                    kwGetGroupReq.setUserid(userid);
                }
                // Start is the row offset, not the page number passed in, and the limit is fixed
                // at 20 whatever pageSize the base list asked for.
                kwGetGroupReq.setStart(pageStart);
                kwGetGroupReq.setType(groupType);
                kwGetGroupReq.setInGroupFlag(false);
                kwGetGroupReq.setLimit(20);
                kwConnMapService.kwGetContactMapService(kwGetGroupReq, new SimpleCallback<KWIMContactsGroupResponse>() {

                    @Override
                    public void onSuccess(KWIMContactsGroupResponse kwGetContactMapResponse) {
                        if (kwGetContactMapResponse != null && kwGetContactMapResponse.getContent() != null && kwGetContactMapResponse.getContent().getResult() != null
                                && kwGetContactMapResponse.getContent().getResult().getRows() != null) {
                            List<KWIMGroupModel> rows = kwGetContactMapResponse.getContent().getResult().getRows();

                            // An empty first result ends loading directly, without calling the
                            // callback. A response missing any level down to the rows is handled
                            // the same way.
                            if (rows.isEmpty() && pageStart == 0) {
                                beforeLoadDone(false);
                                loadDone();
                            } else {
                                // Example: with a reported total of 45 and a page size of 20,
                                // count is 45 / 20 = 2 by integer division. pageStart then moves
                                // from 0 to the number of rows received, such as 20. Math.max
                                // keeps a negative total from giving a negative count.
                                pageStart += rows.size();
                                int count = Math.max(kwGetContactMapResponse.getContent().getResult().getCount() / getPageSize(), 0);
                                callback.onSuccess(page, count, rows);
                            }

                        } else {
                            beforeLoadDone(false);
                            loadDone();
                        }
                    }

                    @Override
                    public void onFail(KidException e) {
                        super.onFail(e);
                        if (callback != null) {
                            callback.onFail(e);
                        }
                    }
                });
            }

            @Override
            public void onError(String s) {
                if (callback != null) {
                    callback.onFail(new KidException(s));
                }
            }
        });

    }
}
