/*
 * Shows a bottom-anchored dialog that lists stores for the user's current city. Picking a store
 * posts a chat message built from it and closes the dialog. When the view is created, it shows the
 * city name, requests a location, and passes the city code plus any coordinates to the presenter.
 * The presenter answers through onFetchStoreListSuccess or onFetchStoreListFailed, which switch
 * between the list and the empty view. The presenter is attached in onCreate and detached in
 * onDestroy, so it spans the fragment's whole life rather than any one view.
 */
package com.quarinex.kidim.bi.kfc.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.component.dialog.KidDialogFragment;
import com.quarinex.component.eventbus.Events;
import com.quarinex.component.util.gaode.KidLocation;
import com.quarinex.component.util.gaode.KidLocationListener;
import com.quarinex.component.util.gaode.KidLocationManager;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMAppProxyWrapper;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatisTracker;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatistics;
import com.quarinex.kidim.bi.kfc.adapter.KWIMStoreListAdapter;
import com.quarinex.kidim.bi.kfc.modle.KWIMStoreModel;
import com.quarinex.kidim.bi.kfc.modle.KWIMStoreModelResponse;
import com.quarinex.kidim.bi.kfc.mvp.IKWIMStoreInfoView;
import com.quarinex.kidim.bi.kfc.mvp.KWIMStoreInfoPresenter;
import com.quarinex.kidim.msg.ChatMsgBuilder;
import com.quarinex.kidim.util.DisplayUtil;

import java.util.List;

public class KWIMStoreListDialogFragment extends KidDialogFragment implements View.OnClickListener, IKWIMStoreInfoView {

    private ImageView mIvCancelDialog;
    private RecyclerView mRvStoreList;
    private KWIMStoreListAdapter storeListAdapter;
    private KWIMStoreInfoPresenter storeInfoPresenter;
    private TextView mTvCityName;
    private LinearLayout mEmptyView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The presenter is created and attached before anything else runs, so it is ready by the
        // time onViewCreated starts the fetch.
        storeInfoPresenter = new KWIMStoreInfoPresenter();
        storeInfoPresenter.attachView(this);
        super.onCreate(savedInstanceState);
        // With STYLE_NO_FRAME the dialog draws no frame of its own, and the look comes from the
        // bottom_dialog theme.
        setStyle(STYLE_NO_FRAME, R.style.bottom_dialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.kidim_dialog_store_list, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIvCancelDialog = (ImageView) view.findViewById(R.id.iv_kidim_dialog_kf_store_cancel);
        mRvStoreList = (RecyclerView) view.findViewById(R.id.rv_kidim_kf_store_list);
        mTvCityName = (TextView) view.findViewById(R.id.tv_kidim_kf_current_city);
        mRvStoreList.setLayoutManager(new LinearLayoutManager(getContext()));
        mEmptyView = (LinearLayout) view.findViewById(R.id.ll_kidim_kf_empty_store_list);
        // The field survives view recreation, so the adapter is reused instead of being replaced
        // when the view is rebuilt.
        if (storeListAdapter == null) {
            storeListAdapter = new KWIMStoreListAdapter();
        }
        mRvStoreList.setAdapter(storeListAdapter);
        mIvCancelDialog.setOnClickListener(this);

        // The city code is read once here and captured by the location callback below; it is sent
        // to the presenter even when empty.
        String cityCode = KWIMAppProxyWrapper.kwGetCityCode();
        String cityName = KWIMAppProxyWrapper.kwGetCityName();
        if (!TextUtils.isEmpty(cityName)) {
            mTvCityName.setText(cityName);
        } else {
            mTvCityName.setText(getResources().getString(R.string.im_unknown));
        }
        // The store fetch starts only from this callback. Longitude (held in log) and latitude are
        // forwarded only when non-empty and are null otherwise, so a fix with an empty latitude
        // still sends the longitude together with the city code.
        KidLocationManager.getInstance(getContext()).requestLocationWithCache(new KidLocationListener() {
            @Override
            public void onReceiveLocation(KidLocation kidLocation) {
                String log = null;
                String lat = null;
                if (kidLocation != null) {
                    if (!TextUtils.isEmpty(kidLocation.getLongitude())) {
                        log = kidLocation.getLongitude();
                    }
                    if (!TextUtils.isEmpty(kidLocation.getLatitude())) {
                        lat = kidLocation.getLatitude();
                    }
                }
                // The arguments go in this order: city code, then latitude, then longitude.
                storeInfoPresenter.kwFetchStoreListByCityCode(cityCode, lat,
                        log);
            }

            @Override
            public void onError(String msg) {
                // A location error resets the label to unknown, even if a city name was shown, and
                // goes straight to the empty view without fetching.
                mTvCityName.setText(mTvCityName.getContext().getString(R.string.im_unknown));
                onFetchStoreListFailed("failure");
            }
        });
        storeListAdapter.setStoreItemListener(new KWIMStoreListAdapter.onClickStoreItemListener() {
            @Override
            public void onClickItem(KWIMStoreModel storeModel) {
                // Null items are ignored. For a real store, two click statistics are recorded
                // before the chat message is posted and the dialog closes.
                if (storeModel != null) {
                    KWIMStatisTracker.kwimClick("1589968191581", "1589968972603", null);
                    KWIMStatistics.kwTrackPageOnClick("200203");
                    Events.post(ChatMsgBuilder.buildChatStoreInfoMsgBody(storeModel));
                    KWIMStoreListDialogFragment.this.dismissAllowingStateLoss();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        KWIMStatistics.kwTrackPageOnResume("100067");
        // The height is 400 dp, converted to pixels, and the width fills the screen. The size is
        // reapplied on every resume, once the dialog window exists.
        int height = 400;
        if (getDialog().getWindow() != null && getContext() != null) {
            getDialog().getWindow()
                    .setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(getContext(), height));
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        WindowManager.LayoutParams params = dialog.getWindow()
                .getAttributes();
        // Bottom gravity pins the dialog to the screen's lower edge, and onWindowAttributesChanged
        // applies the edited parameters to the window.
        params.gravity = Gravity.BOTTOM;
        dialog.onWindowAttributesChanged(params);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_kidim_dialog_kf_store_cancel) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDestroy() {
        if (storeInfoPresenter != null) {
            storeInfoPresenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        KWIMStatistics.kwTrackPageOnOnPause();
    }

    @Override
    public void showLoadingProgress() {

    }

    @Override
    public void hideLoadingProgress() {

    }

    @Override
    public void reLogin() {

    }

    @Override
    public void onFetchStoreListSuccess(KWIMStoreModelResponse response) {
        // A missing response, content or result is handled exactly like a failed request.
        if (response == null || response.getContent() == null || response.getContent().getResult() == null) {
            onFetchStoreListFailed("failure");
            return;
        }
        List<KWIMStoreModel> storeModels = response.getContent().getResult().getStoreList();
        // An empty or null store list also leads to the empty view. The message passed to
        // onFetchStoreListFailed is not displayed, so both outcomes look the same.
        if (storeModels != null && !storeModels.isEmpty()) {
            mRvStoreList.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
            if (storeListAdapter != null) {
                storeListAdapter.addItems(storeModels);
                // The whole list is redrawn after the items are handed to the adapter.
                storeListAdapter.notifyDataSetChanged();
            }
        } else {
            onFetchStoreListFailed("no data");
        }
    }

    @Override
    public void onFetchStoreListFailed(String msg) {
        mRvStoreList.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
    }

    /**
     * A null activity is silently ignored. Otherwise a new instance is shown each time, with no
     * fragment tag.
     */
    public static void kwShowDialog(FragmentActivity activity) {
        if (activity == null) {
            return;
        }
        new KWIMStoreListDialogFragment().show(activity.getSupportFragmentManager(), null);
    }
}
