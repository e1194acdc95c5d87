/*
 * Shows a bottom-sheet dialog that lists stores and lets the user pick one. The list starts from
 * the StoreListInfo passed to getInstance. Tapping the city label opens the city chooser; a
 * CityChangeEvent then relabels the city and reloads stores for that city through SaleApiService.
 * Choosing a store saves it as a pipe-delimited string plus separate code and name preferences,
 * posts a StoreChangeEvent and dismisses. Dismissing while no store is set opens a confirm dialog
 * that either reopens the picker or restarts scanning. Event-bus registration runs from onCreate
 * to onDestroy.
 */
package com.lorlera.customapplication.plugin.toolbox.codescan.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlera.customapplication.R;
import com.lorlera.customapplication.base.BaseActivity;
import com.lorlera.customapplication.common.AppContextWrapper;
import com.lorlera.customapplication.common.SharePreferenceUtil;
import com.lorlera.customapplication.plugin.toolbox.codescan.NearbyCityChooseActivity;
import com.lorlera.customapplication.plugin.toolbox.codescan.eventbus.CityChangeEvent;
import com.lorlera.customapplication.plugin.toolbox.codescan.model.StoreDetailInfo;
import com.lorlera.customapplication.plugin.toolbox.codescan.model.StoreListInfo;
import com.lorlera.customapplication.util.PreferencesUtil;
import com.lorlera.outcomm.zxing.event.ScanRestartEvent;
import com.lorlera.outcomm.zxing.event.StoreChangeEvent;
import com.lorlera.outcomm.zxing.service.SaleApiService;
import com.quarinex.component.dialog.ConfirmDialog;
import com.quarinex.component.dialog.KidDialogFragment;
import com.quarinex.component.eventbus.Events;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.component.util.gaode.KidLocation;
import com.quarinex.component.util.gaode.KidLocationManager;

import java.util.List;

public class StoreSelectDialog extends KidDialogFragment implements View.OnClickListener {
    private StoreListInfo mStoreListInfo;
    private SaleApiService mSaleService;
    private TextView mCityTV;
    private RecyclerView mRecyclerView;
    private TextView mEmptyTV;
    private String mCurrentStore;

    /**
     * The arguments travel in a Bundle, and onCreate reads them back under the same keys. A null
     * or empty currentStore means no store is chosen yet, which changes what onDismiss does.
     */
    public static StoreSelectDialog getInstance(StoreListInfo storeListInfo,String currentStore){
        Bundle bundle = new Bundle();
        bundle.putSerializable("store_info",storeListInfo);
        bundle.putString("current_store",currentStore);
        StoreSelectDialog dialog = new StoreSelectDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME,R.style.Theme_Dialog_Bottom);
        // Registration lets onEventMainThread receive city changes; onDestroy pairs it with
        // unregister.
        Events.register(this);
        Bundle bundle = getArguments();
        mStoreListInfo = (StoreListInfo) bundle.getSerializable("store_info");
        mCurrentStore = bundle.getString("current_store");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_store_select,null,false);
        // Setting the minimum width to the screen width makes the content fill the whole width of
        // the bottom dialog.
        rootView.setMinimumWidth(getActivity().getResources().getDisplayMetrics().widthPixels);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mCityTV = view.findViewById(R.id.city_tv);
        mCityTV.setText(PreferencesUtil.getCurrentCity(getActivity()));
        mCityTV.setOnClickListener(this);
        view.findViewById(R.id.close_iv).setOnClickListener(this);

        mRecyclerView = view.findViewById(R.id.id_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Adds a 2-pixel gap above every row.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.top = 2;
            }
        });
        // The adapter keeps the initial list by reference; later city loads replace it through
        // setStoreDetailInfoList.
        mRecyclerView.setAdapter(new StoreSelectAdapter(mStoreListInfo.getData()));
        mRecyclerView.setHasFixedSize(true);

        mEmptyTV = view.findViewById(R.id.empty_tv);
        // The empty hint shows only for a non-null, empty list. A null list hides the hint and the
        // adapter reports zero rows.
        if(mStoreListInfo.getData() != null && mStoreListInfo.getData().size() == 0){
            mEmptyTV.setVisibility(View.VISIBLE);
        }else{
            mEmptyTV.setVisibility(View.GONE);
        }
    }

    public void onEventMainThread(CityChangeEvent event) {
        //选择城市后回调
        mCityTV.setText(event.getCityName());
        // Loads the stores for the new city code; the result replaces the list in place.
        getCityStoreList(event.getCitycode());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // 设置Content前设定
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Gravity is set on the window attributes before returning, so the dialog sits at the
        // bottom of the screen.
        wlp.gravity = Gravity.BOTTOM;
        dialog.onWindowAttributesChanged(wlp);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.city_tv:
                NearbyCityChooseActivity.startActivity(getActivity(),2);
                break;
            case R.id.close_iv:
                // Cancelling dismisses the dialog, so onDismiss below still runs its no-store
                // check.
                getDialog().cancel();
                break;
        }
    }

    private void getCityStoreList(String cityCode) {
        // The service is created lazily and reused for later city changes. onDestroy cancels and
        // clears it.
        if (mSaleService == null) {
            mSaleService = new SaleApiService();
        }
        // Only the cached location is used, so the coordinates sent are those of the last cached
        // fix and no new fix is requested.
        KidLocation location = KidLocationManager.getInstance(getActivity()).requestLocationOnlyCache();
        mSaleService.getCityStoreList(cityCode, location.getLongitude(), location.getLatitude(), new SimpleCallback<StoreListInfo>() {
            @Override
            public void onStart() {
                showLoadingProgress();
            }

            @Override
            public void onSuccess(StoreListInfo content) {
                hideLoadingProgress();
                // Only a response whose code is 1001 changes the screen. Any other response, or
                // null, leaves the current list and hint as they are.
                if(content == null || content.getCode() != 1001){
                    return;
                }
                // An empty result shows the hint and clears the previous city's stores from the list.
                if (content.getData() != null && content.getData().size() > 0) {
                    mEmptyTV.setVisibility(View.GONE);
                    ((StoreSelectAdapter) mRecyclerView.getAdapter()).setStoreDetailInfoList(content.getData());
                } else {
                    mEmptyTV.setVisibility(View.VISIBLE);
                    ((StoreSelectAdapter) mRecyclerView.getAdapter()).setStoreDetailInfoList(content.getData());
                }
            }

            @Override
            public void onFail(KidException e) {
                hideLoadingProgress();
                // A failed request keeps the current list and shows a network-error toast.
                KWInternal.getInstance().getToast().kwMakeToast(getActivity(),R.string.network_error);
            }
        });
    }

    /**
     * The loading indicator belongs to the host activity. It is shown only when that activity is a
     * BaseActivity and is not finishing; hideLoadingProgress below uses the same check.
     */
    protected void showLoadingProgress(){
        Activity activity = getActivity();
        if (!activity.isFinishing() && activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoadingProgress();
        }
    }

    protected void hideLoadingProgress(){
        Activity activity = getActivity();
        if (!activity.isFinishing() && activity instanceof BaseActivity) {
            ((BaseActivity) activity).hideLoadingProgress();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // A store click sets mCurrentStore before it dismisses, so that dismissal takes the else
        // branch. Only closing without ever choosing reaches the prompt. In that branch
        // super.onDismiss is not called. Scanning is told to restart without showing content, and
        // the non-cancelable confirm dialog is the only way out.
        if(TextUtils.isEmpty(mCurrentStore)){
            ScanRestartEvent restartEvent = new ScanRestartEvent();
            restartEvent.setNoShowContent(true);
            Events.post(restartEvent);
            ConfirmDialog confirmDialog = ConfirmDialog.getInstance(R.string.store_no_select, R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The reopened picker gets the same store list and a null current store, so
                    // dismissing it without a choice brings this prompt back again.
                    StoreSelectDialog storeSelectDialog = StoreSelectDialog.getInstance(mStoreListInfo,null);
                    storeSelectDialog.show(getFragmentManager(),null);
                    //用于取消 不使用StoreSelectDialog弹出
                    dismissAllowingStateLoss();
                }
            }, R.string.select_give_up, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Giving up posts a plain ScanRestartEvent, without the no-show-content flag
                    // set above.
                    Events.post(new ScanRestartEvent());
                    dismissAllowingStateLoss();
                }
            });
            confirmDialog.setCancelable(false);
            confirmDialog.show(getFragmentManager(), null);
        }else{
            super.onDismiss(dialog);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here and cancelling the pending request keep city events and network
        // callbacks from reaching a destroyed fragment.
        Events.unregister(this);
        if (mSaleService != null) {
            mSaleService.cancel();
            mSaleService = null;
        }
    }

    private class StoreSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
        private List<StoreDetailInfo> storeDetailInfoList;
        public StoreSelectAdapter(List<StoreDetailInfo> storeDetailList){
            this.storeDetailInfoList = storeDetailList;
        }

        private void setStoreDetailInfoList(List<StoreDetailInfo> storeDetailList){
            // Replaces the whole list and redraws every row; a null list shows zero rows.
            this.storeDetailInfoList = storeDetailList;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.store_item_view,parent,false);
            return new VHItem(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof VHItem) {
                StoreDetailInfo storeDetailInfo = storeDetailInfoList.get(position);
                final String storename = storeDetailInfo.getStore_name();
                final int entity = storeDetailInfo.getEntity();
                final int suport = storeDetailInfo.getSupport_scan_code();
                VHItem vhItem = (VHItem) holder;
                vhItem.storename.setText(storename);
                // The chosen store's name is drawn in red, all others in black. With no current
                // store every name is black.
                if(TextUtils.isEmpty(mCurrentStore)){
                    vhItem.storename.setTextColor(getResources().getColor(R.color.home_black));
                }else{
                    // Reads the store id before the first "|". For example, "1024|Shop|1|2" gives
                    // "1024", which is compared with the row's entity as a string. The value must
                    // contain a "|".
                    String currentId = mCurrentStore.substring(0,mCurrentStore.indexOf("|"));
                    if(TextUtils.equals(String.valueOf(entity),currentId)){
                        vhItem.storename.setTextColor(getResources().getColor(R.color.main_color_red));
                    }else{
                        vhItem.storename.setTextColor(getResources().getColor(R.color.home_black));
                    }
                }
                vhItem.rootview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Builds the same pipe-delimited form that onBindViewHolder parses, with
                        // the id first. Setting it before dismissAllowingStateLoss makes onDismiss
                        // skip the no-store prompt.
                        mCurrentStore = entity + "|" + storename + "|" + suport + "|" + 2;
                        PreferencesUtil.setCurrentStoreNameCode(mCurrentStore);
                        SharePreferenceUtil mSharePreferenceUtil = new SharePreferenceUtil(AppContextWrapper.getAppContextWrapper().getAppContext());
                        mSharePreferenceUtil.setStoreCode(String.valueOf(entity));
                        mSharePreferenceUtil.setStoreName(storename);
                        // Saves the store in both preference helpers before posting the change
                        // event, so listeners that read the preferences see the new store.
                        Events.post(new StoreChangeEvent(storename, entity));
                        dismissAllowingStateLoss();
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return storeDetailInfoList == null ? 0 : storeDetailInfoList.size();
        }

        class VHItem extends RecyclerView.ViewHolder {
            private TextView storename;
            private View rootview;

            public VHItem(View itemView) {
                super(itemView);
                rootview = itemView;
                storename = (TextView) itemView.findViewById(R.id.store_name_tv);
            }
        }
    }
}
