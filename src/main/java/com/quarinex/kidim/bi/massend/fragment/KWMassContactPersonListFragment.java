/*
 * Shows the recipients of one mass send as a paged list and opens a recipient's profile page when
 * a row is tapped. The base list asks the service from createService for pages. Each request goes
 * through the presenter created in onCreate, which reports back through
 * onGainContactPersonListSuccess or onGainContactPersonListFail with the list's callback. Those
 * two methods decide the next page index and what the empty layout shows. The send id, scene type
 * and G_ID come from the arguments and are read in onViewCreated before the superclass starts
 * loading.
 */
package com.quarinex.kidim.bi.massend.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.quarinex.component.base.ItemAdapter;
import com.quarinex.component.base.ItemPlaceHolder;
import com.quarinex.component.base.ItemService;
import com.quarinex.component.base.RefreshListFragment;
import com.quarinex.component.base.ServiceCallback;
import com.quarinex.component.function.net.KidException;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMRouter;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatistics;
import com.quarinex.kidim.bi.massend.adapter.KWMassContactPersonListAdapter;
import com.quarinex.kidim.bi.massend.model.KWMassSendContactPerson;
import com.quarinex.kidim.bi.massend.mvp.KWMassContactPersonListPresenter;
import com.quarinex.kidim.bi.massend.mvp.KWMassContactPersonListView;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.ui.view.EmptyLayout;
import com.quarinex.kidim.util.KWImToast;

import java.util.ArrayList;

/**
 * 联系人列表fragment
 */
public class KWMassContactPersonListFragment extends RefreshListFragment<ItemPlaceHolder> implements KWMassContactPersonListView {


    /**
     * Attached to this fragment in onCreate and detached in onDestroy; every page request from
     * createService goes through it.
     */
    private KWMassContactPersonListPresenter mKwMassContactPersonListPresenter;

    /**
     * This field, mSceneType and mGId are filled from the arguments in onViewCreated and sent with
     * every page request.
     */
    private String mGroupSendId;
    private String mSceneType;
    private int mGId;
    /**
     * Stays null when no activity was available in createEmptyView, which is why the result
     * callbacks check it before use.
     */
    private EmptyLayout mElKidimEmpty;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mKwMassContactPersonListPresenter = new KWMassContactPersonListPresenter();
        mKwMassContactPersonListPresenter.attachView(this);
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the page tracking that onPause ends.
        KWIMStatistics.kwTrackPageOnResume("100005");
    }

    @Override
    public void onPause() {
        super.onPause();
        KWIMStatistics.kwTrackPageOnOnPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mKwMassContactPersonListPresenter != null) {
            mKwMassContactPersonListPresenter.detachView();
        }
    }

    /**
     * The fragment must be created with an arguments Bundle, since all three reads below
     * dereference getArguments() directly.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // 群发消息id
        mGroupSendId = getArguments().getString("group_send_id", "");
        // 粉丝类型，all-全部粉丝，user-指定粉丝，group-会话粉丝
        mSceneType = getArguments().getString("scene_type", "");

        // Bundle.getInt returns 0 when G_ID is absent.
        mGId = getArguments().getInt("G_ID");
        // read before the list's first load (super.onViewCreated refreshes it)
        super.onViewCreated(view, savedInstanceState);
        // A tap on a recipient opens their page (onListItemClick).
        getAdapter().setOnItemClickListener(new ItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // Looks the row's item up by adapter position; the view id is passed along, but
                // onListItemClick acts only on the item.
                onListItemClick(itemView.getId(), getAdapter().getItem(position));
            }
        });
    }


    @Override
    protected View createEmptyView(LinearLayout rootView) {
        // Without an activity the EmptyLayout cannot be built, so the default empty view is used
        // and mElKidimEmpty stays null.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            mElKidimEmpty = new EmptyLayout(activity);
            mElKidimEmpty.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mElKidimEmpty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the empty or error state retries the load.
                    onRefresh();
                }
            });
            rootView.addView(mElKidimEmpty);
            // Returns the root that now holds the EmptyLayout, not the layout itself.
            return rootView;
        } else {
            return super.createEmptyView(rootView);
        }
    }

    @Override
    protected ItemAdapter createAdapter() {
        return new KWMassContactPersonListAdapter(getActivity());
    }

    @Override
    protected ItemService createService() {
        return new ItemService<ItemPlaceHolder>() {
            @Override
            public void getPageData(int index, int page, ServiceCallback<ItemPlaceHolder> callback) {
                // The third argument is index times page: index 0 gives 0, and index 2 with page
                // 20 gives 40. Because isIndexFromOne returns false, the first request uses index
                // 0.
                mKwMassContactPersonListPresenter.getContactIdList(mGId, mGroupSendId, mSceneType, index, index * page, page, callback);
            }
        };
    }

    @Override
    public void reLogin() {

    }

    @Override
    protected int getPageSize() {
        return 20;
    }

    @Override
    protected boolean isIndexFromOne() {
        // Page indices start at 0, and onGainContactPersonListSuccess relies on this to recognise
        // the first page.
        return false;
    }

    /**
     * Decides the next page index handed to the callback. A null or short page repeats pageIndex,
     * a full page advances it by one, and an empty first page also shows the no-data message. With
     * pageSize 20, 20 items on page 0 give onSuccess(0, 1, ...), while 7 items give onSuccess(0,
     * 0, ...).
     */
    @Override
    public void onGainContactPersonListSuccess(ArrayList<KWMassSendContactPerson> result, ServiceCallback callback, int pageIndex, int nextPage, int pageSize) {
        // Because && binds tighter than ||, a null result on a page other than 0 also enters
        // this branch and ends paging.
        if (result != null && result.size() != 0 || pageIndex != 0) {
            if (result == null || result.size() < pageSize) {
                callback.onSuccess(pageIndex, pageIndex, result);
            } else {
                callback.onSuccess(pageIndex, pageIndex + 1, result);
            }
        } else {
            // Only a null or empty page 0 reaches this branch, so the no-contact message appears
            // only when the whole list is empty.
            if (mElKidimEmpty != null) {
                mElKidimEmpty.setNoDataContent(getString(R.string.im_tip_no_contact_info));
                mElKidimEmpty.setErrorType(3);
            }
            callback.onSuccess(pageIndex, pageIndex, result);
        }
    }

    @Override
    public void onGainContactPersonListFail(KidException error, ServiceCallback callback) {
        // The callback gets a new KidException rather than error; the server message, if
        // non-empty, reaches the user only through the toast.
        callback.onFail(new KidException());
        if (error != null && !TextUtils.isEmpty(error.getMessage())) {
            KWImToast.toast(getActivity(), error.getMessage());
        }
        if (mElKidimEmpty != null) {
            // Switches the empty layout to its error type 4 state; tapping it calls onRefresh
            // again.
            mElKidimEmpty.setErrorType(4);
        }
    }

    protected void onListItemClick(int id, Object content) {
        // Items of any other type are ignored.
        if (content instanceof KWMassSendContactPerson) {
            KWMassSendContactPerson contactPerson = (KWMassSendContactPerson) content;
            String link;
            // The app code picks which of two profile link templates is used.
            if ("rkhy".equals(ChatManager.getInstance().getAppCode())) {
                // getUid() must be non-null here, since String.replace throws on a null
                // replacement.
                link = "https://members.example/member/detail-filter.html?uid=%@".replace("%@", contactPerson.getUid());
            } else {
                // String.replace substitutes every "%@", so both placeholders in this template
                // receive the uid; uid "42" fills both slots with 42.
                link = "https://community.example/v/user/%@?userid=%@".replace("%@", contactPerson.getUid());
            }
            KWIMRouter.kwOpenRouter(getActivity(), link);
            KWIMStatistics.kwTrackPageOnClick("200017");
        }
    }

}
