/*
 * Shows a paged list of contact users near the current location, filtered by a user type and an
 * optional query type from the fragment arguments. Each page request first asks for a possibly
 * cached location. It then builds the service request from the page number and size given by the
 * base list and returns the rows through the callback. The adapter receives the user type as a
 * number.
 */
package com.quarinex.kidim.bi.connmap.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.quarinex.component.base.ItemAdapter;
import com.quarinex.component.base.ItemService;
import com.quarinex.component.base.RefreshListFragment;
import com.quarinex.component.base.ServiceCallback;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.component.util.gaode.KidLocation;
import com.quarinex.component.util.gaode.KidLocationListener;
import com.quarinex.component.util.gaode.KidLocationManager;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMAppProxyWrapper;
import com.quarinex.kidim.bi.connmap.adapter.KWIMContactUserListAdapter;
import com.quarinex.kidim.bi.connmap.module.KWIMContactUserModel;
import com.quarinex.kidim.bi.connmap.module.KWIMContacttServiceListRequest;
import com.quarinex.kidim.bi.connmap.module.KWIMContacttServiceListResponse;
import com.quarinex.kidim.bi.connmap.service.KWIMConnMapService;
import com.quarinex.kidim.chat.ChatManager;

import java.util.List;

/**
 * 用户列表
 *
 */
public class KWIMContactUserListFragment extends RefreshListFragment {
    private String userType;
    private String querType;
    private KWIMConnMapService kwConnMapService;

    /**
     * Without a query type the argument is absent, so querType reads back as null and no query
     * type is sent.
     */
    public static KWIMContactUserListFragment getInstance(final String userType) {
        KWIMContactUserListFragment fragment = new KWIMContactUserListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("userType", userType);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static KWIMContactUserListFragment getInstance(final String userType, String querType) {
        KWIMContactUserListFragment fragment = new KWIMContactUserListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("userType", userType);
        bundle.putString("querType", querType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments are read before super.onCreate so that both fields are set before anything in
        // that call uses them.
        if (getArguments() != null) {
            userType = getArguments().getString("userType");
            querType = getArguments().getString("querType");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected ItemAdapter createAdapter() {
        // Each call makes a new adapter, given the numeric user type.
        return new KWIMContactUserListAdapter(getContext(), kwGetUserType());
    }

    @Override
    protected boolean isIndexFromOne() {
        // Tells the base list that page numbers start at 1; the page is then passed unchanged as
        // the request's start.
        return true;
    }


    @Override
    protected boolean isRefreshEnable() {
        return false;
    }

    private int kwGetUserType() {
        // Only a non-empty, all-digit string is parsed: "1" gives 1, while null, "" or "a1" fall
        // back to 4.
        if (!TextUtils.isEmpty(userType) && TextUtils.isDigitsOnly(userType)) {
            return Integer.parseInt(userType);
        } else {
            return 4;
        }
    }

    @Override
    protected View createEmptyView(LinearLayout viewGroup) {
        return ((LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.im_contact_map_user_list_empty, viewGroup, true);
    }

    @Override
    protected ItemService createService() {
        return new ItemService<KWIMContactUserModel>() {
            @Override
            public void getPageData(int page, int pageSize, ServiceCallback<KWIMContactUserModel> callback) {
                kwQueryContactUserList(page, pageSize, callback);
            }
        };
    }

    private void kwQueryContactUserList(final int page, final int pageSize, final ServiceCallback<KWIMContactUserModel> callback) {
        // Created on the first page load and reused for later ones.
        if (kwConnMapService == null) {
            kwConnMapService = new KWIMConnMapService();
        }
        KidLocationManager.getInstance(getContext()).requestLocationWithCache(new KidLocationListener() {
            @Override
            public void onReceiveLocation(KidLocation location) {
                KWIMContacttServiceListRequest kwContactTServiceListRequest = new KWIMContacttServiceListRequest();
                kwContactTServiceListRequest.setUserId(ChatManager.getInstance().getUserId());
                // userType is sent as the raw string, even when kwGetUserType fell back to 4 for
                // the adapter.
                kwContactTServiceListRequest.setUserType(userType);
                if (!TextUtils.isEmpty(querType)) {
                    kwContactTServiceListRequest.setQueryType(querType);
                }
                // Unlike the group list, start is the page number itself and the limit is the size
                // the base list asked for.
                kwContactTServiceListRequest.setStart(page);
                kwContactTServiceListRequest.setLimit(pageSize);
                // Coordinates are added only when they are present and non-empty.
                if (location != null) {
                    if (!TextUtils.isEmpty(location.getLongitude())) {
                        kwContactTServiceListRequest.setLng(location.getLongitude());
                    }

                    if (!TextUtils.isEmpty(location.getLatitude())) {
                        kwContactTServiceListRequest.setLat(location.getLatitude());
                    }
                }
                String cityCode = KWIMAppProxyWrapper.kwGetCityCode();
                // The city code is sent only for user type "4", and only when the app returns a
                // non-empty one.
                if (!TextUtils.isEmpty(cityCode) && TextUtils.equals(userType, "4")) {
                    kwContactTServiceListRequest.setCityCode(cityCode);
                }

                kwConnMapService.kwGetContactMapService(kwContactTServiceListRequest, new SimpleCallback<KWIMContacttServiceListResponse>() {
                    @Override
                    public void onSuccess(KWIMContacttServiceListResponse response) {
                        if (response != null && response.getContent() != null && response.getContent().getResult() != null
                                && response.getContent().getResult().getRows() != null) {
                            List<KWIMContactUserModel> rows = response.getContent().getResult().getRows();
                            // An empty result for page 0, or a response missing any level down to
                            // the rows, ends loading directly through beforeLoadDone(false) and
                            // loadDone without calling the callback. An empty result for any later
                            // page still goes to the callback.
                            if (rows.isEmpty() && page == 0) {
                                beforeLoadDone(false);
                                loadDone();
                            } else {
                                // The callback receives the page, the requested size and the rows.
                                callback.onSuccess(page, pageSize, rows);
                            }

                        } else {
                            beforeLoadDone(false);
                            loadDone();
                        }
                    }

                    @Override
                    public void onFail(KidException e) {
                        // A null exception is dropped, so in that case the callback hears nothing.
                        if (callback != null && e != null) {
                            callback.onFail(e);
                        }
                    }
                });
            }

            @Override
            public void onError(String s) {
                // A location error becomes a KidException holding the message, so it ends the load
                // as a failure.
                if (callback != null) {
                    callback.onFail(new KidException(s));
                }
            }
        });
    }


}
