/*
 * Shows a popup with a two-column grid of the user's babies, always ending with one entry flagged
 * as "add". The constructor builds the views and an adapter holding only the add entry, then
 * setData stores the selected baby and calls getUserInfo. Without a uid and skey, getUserInfo
 * shows only the add entry. Otherwise it requests the baby list on an IO thread and updates the
 * adapter on the main thread, with a failed request falling back to the add-only list. Tapping the
 * header either opens login or baby management and sends a tracking event, while tapping the
 * background dismisses the popup.
 */
package com.example.kwmodulesearch.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.kwmodulesearch.KwSearchSingIeIntance;
import com.example.kwmodulesearch.R;
import com.example.kwmodulesearch.adapter.KwSearchBabyAdapter;
import com.example.kwmodulesearch.model.BabyInfo;
import com.example.kwmodulesearch.model.BabyRespModel;
import com.example.kwmodulesearch.mvp.ISearchBabyView;
import com.example.kwmodulesearch.service.KWUserService;
import com.example.kwmodulesearch.util.SearchUtil;
import com.example.kwmodulesearch.util.TrackUtil;
import com.quarinex.component.function.net.KWServiceGenerator;
import com.quarinex.component.internal.IAuthAccount;
import com.quarinex.component.internal.KWInternal;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchBabyWindow extends PopupWindow implements View.OnClickListener {

    private Context mContext;
    private ISearchBabyView iSearchBabyView;
    private KwSearchBabyAdapter babyAdapter;
    private List<BabyInfo> babyList;
    private BabyInfo select;

    public SearchBabyWindow(Context context, BabyInfo select, ISearchBabyView iSearchBabyView) {
        this.mContext = context;
        this.iSearchBabyView = iSearchBabyView;
        initView();
        setData(select);
    }

    /**
     * Every branch ends by handing select and a list whose last item is the add entry to the
     * adapter and refreshing it. The logged-in branch does this only when the request completes,
     * so babyList keeps its previous value, null on first use, until then.
     */
    private void getUserInfo() {
        Map<String, String> resultMap = new HashMap<>(2);
        IAuthAccount iAuthAccount = null;
        if (KWInternal.getInstance() != null && KWInternal.getInstance().getAuthAccount() != null) {
            iAuthAccount = KWInternal.getInstance().getAuthAccount();
        }
        // A missing account, an empty uid or an empty skey all count as logged out, and no request
        // is made.
        if (iAuthAccount == null || TextUtils.isEmpty(iAuthAccount.getUid()) || TextUtils.isEmpty(iAuthAccount.getSkey())){
            babyList = new ArrayList<>();
            BabyInfo add = new BabyInfo();
            add.setAdd(true);
            babyList.add(add);
            babyAdapter.setData(select,babyList);
            babyAdapter.notifyDataSetChanged();
            return;
        }
        resultMap.put("uid", iAuthAccount.getUid());
        resultMap.put("skey", iAuthAccount.getSkey());
        Observable<BabyRespModel> babyRespModelObservable =
                KWServiceGenerator.createService(KWUserService.class).kwGetBabyData(resultMap);
        babyRespModelObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Consumer<BabyRespModel>() {
                    @Override
                    public void accept(BabyRespModel model) throws Exception {
                        // The add entry is appended to the list object taken from the response, so
                        // that list itself gains the extra item.
                        babyList = model.getData().getBabyInfo();
                        BabyInfo add = new BabyInfo();
                        add.setAdd(true);
                        babyList.add(add);
                        babyAdapter.setData(select,babyList);
                        babyAdapter.notifyDataSetChanged();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        babyList = new ArrayList<>();
                        BabyInfo add = new BabyInfo();
                        add.setAdd(true);
                        babyList.add(add);
                        babyAdapter.setData(select,babyList);
                        babyAdapter.notifyDataSetChanged();
                    }
                }
        );
    }

    /**
     * Each call replaces the selection and starts a fresh load, so the adapter only receives the
     * new selection once getUserInfo reaches one of its setData calls.
     */
    public void setData(BabyInfo babyInfo) {
        this.select = babyInfo;
        getUserInfo();
    }

    public List<BabyInfo> getBabyList(){
        return babyList;
    }

    private void initView(){
        View contentView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.kwsearch_top_baby, null);
        setContentView(contentView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // The popup fills the screen width and wraps its content height. It is not focusable, and
        // it accepts touches outside its bounds.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setFocusable(false);

        TextView babyInfo = contentView.findViewById(R.id.baby_info_tv);
        babyInfo.setOnClickListener(this);
        RecyclerView babyRecyclerView = contentView.findViewById(R.id.filterRecyclerView);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext,2);
        babyRecyclerView.setLayoutManager(layoutManager);
        contentView.findViewById(R.id.searchPopupBgLL).setOnClickListener(this);;
        List<BabyInfo> babyInfoList = new ArrayList<>();
        BabyInfo add = new BabyInfo();
        add.setAdd(true);
        babyInfoList.add(add);
        // select is still null here, because the constructor calls initView before setData. The
        // adapter therefore starts with no selection and only the add entry.
        babyAdapter = new KwSearchBabyAdapter(mContext,select,babyInfoList,iSearchBabyView);
        babyRecyclerView.setAdapter(babyAdapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.searchPopupBgLL) {
            dismiss();
        } else if (id == R.id.baby_info_tv) {
            //未登录或宝宝信息未完善(添加)测添加宝宝完善信息
            if (!SearchUtil.isLogin()) {
                // Passes 118 to openLogin when the user is not logged in. Logged-in users go to
                // baby management instead.
                iSearchBabyView.openLogin(118);
            }else {
                iSearchBabyView.openBabyManage();
            }
            Map<String, String> params = new HashMap<>();
            // The keyword is added to the tracking parameters only when the shared instance exists
            // and holds a non-empty keyword. The event is sent in both the login and the manage
            // case.
            if (KwSearchSingIeIntance.getInstance() != null && !TextUtils.isEmpty(KwSearchSingIeIntance.getInstance().getKewWord())) {
                params.put("keyword", KwSearchSingIeIntance.getInstance().getKewWord());
            }
            TrackUtil.postResultClickEventId("200389",params);
        }
    }
}
