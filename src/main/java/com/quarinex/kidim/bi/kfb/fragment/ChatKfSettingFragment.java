/*
 * Lets a customer-service user view and switch their line state (online, busy or offline) on a
 * settings screen. On each resume it paints the state cached in the chat params, then asks
 * KfPresenter for fresh user info whose line state repaints the rows; KfStateEvent posts on the
 * event bus repaint them too. A row tap shows a loading indicator and asks the presenter to change
 * state, except offline, which first asks for the count of chats in progress and only changes
 * state when that count is "0" or empty. Each callback that ends a tap hides the indicator again.
 */
package com.quarinex.kidim.bi.kfb.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinex.component.base.KidBaseFragment;
import com.quarinex.component.dialog.ConfirmDialog;
import com.quarinex.component.eventbus.Events;
import com.quarinex.component.glide.GlideLoader;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatistics;
import com.quarinex.kidim.bi.kfb.event.KfStateEvent;
import com.quarinex.kidim.bi.kfb.module.KcspUserInfoResponse;
import com.quarinex.kidim.bi.kfb.module.UserState;
import com.quarinex.kidim.bi.kfb.mvp.KfChattingAmountViews;
import com.quarinex.kidim.bi.kfb.mvp.KfPresenter;
import com.quarinex.kidim.bi.kfb.mvp.KfUserInfoViews;
import com.quarinex.kidim.bi.kfb.mvp.KfUserStateViews;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.model.base.ChatBaseResponse;
import com.quarinex.kidim.model.base.ChatCommonResponse;
import com.quarinex.kidim.ui.view.TitleBarLayout;
import com.quarinex.kidim.util.KWImToast;

/**
 * Implements the three presenter view interfaces so one KfPresenter can report user info, state
 * changes and chat counts back here, and the click listener for the three state rows.
 */
public class ChatKfSettingFragment extends KidBaseFragment implements KfUserInfoViews,KfUserStateViews,KfChattingAmountViews,View.OnClickListener {

    protected TitleBarLayout mTitleBar;

    /**
     * Created in initView, so it is only non-null after onViewCreated; onResume relies on that
     * running first.
     */
    KfPresenter mKfPresenter;

    private ImageView userIv;

    private TextView userStateOnLineTv;
    private TextView userStateBusyLineTv;
    private TextView userStateOffLineTv;
    private ImageView userOnLineIv;
    private ImageView userBusyLineIv;
    private ImageView userOffLineIv;
    private RelativeLayout onLineRL;
    private RelativeLayout busyLineRL;
    private RelativeLayout offLineRL;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so state events reach onEventMainThread
        // for the fragment's whole lifetime, including while paused.
        Events.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the layout root's own layout params are not resolved
        // against the container.
        View view = inflater.inflate(R.layout.chatkf_setting_fragment, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to the screen re-syncs the shown state with the
        // server.
        refreshData();
        // Paired with the page-pause tracking call in onPause.
        KWIMStatistics.kwTrackPageOnResume("100015");
    }

    @Override
    public void onPause() {
        super.onPause();
        KWIMStatistics.kwTrackPageOnOnPause();
    }

    private void initView(View view) {
        mKfPresenter = new KfPresenter();
        // The fragment is the receiver for all presenter callbacks until onDestroy detaches it.
        mKfPresenter.attach(getActivity(), this);
        initTitle(view);
        userIv = (ImageView) view.findViewById(R.id.userIv);
        userStateOnLineTv = (TextView) view.findViewById(R.id.userStateOnLineTv);
        userStateBusyLineTv = (TextView) view.findViewById(R.id.userStateBusyLineTv);
        userStateOffLineTv = (TextView) view.findViewById(R.id.userStateOffLineTv);
        userOnLineIv = (ImageView) view.findViewById(R.id.userOnLineIv);
        userBusyLineIv = (ImageView) view.findViewById(R.id.userBusyLineIv);
        userOffLineIv = (ImageView) view.findViewById(R.id.userOffLineIv);
        ((TextView) view.findViewById(R.id.userCodeTv)).setText(ChatManager.getInstance().getChatParams().getKfParamCallBack().getUserCode());
        onLineRL = (RelativeLayout) view.findViewById(R.id.onLineRL);
        busyLineRL = (RelativeLayout) view.findViewById(R.id.busyLineRL);
        offLineRL = (RelativeLayout) view.findViewById(R.id.offLineRL);

        // All three rows share this fragment's onClick, which tells them apart by view id.
        onLineRL.setOnClickListener(this);
        busyLineRL.setOnClickListener(this);
        offLineRL.setOnClickListener(this);
    }

    private void refreshData() {
        // The cached state is painted first so the rows show something before the network reply,
        // which repaints them through OnUserInfoSuccess.
        refreshUIByState(ChatManager.getInstance().getChatParams().getKfParamCallBack().getUserState());
        mKfPresenter.fetchKcspUserInfo(false);
    }

    private void setUserState(int userState) {
        // The indicator stays up until a final callback hides it; for offline that can be after
        // two requests, the chat count and then the state change.
        this.showLoadingProgress();
        if(userState == UserState.OFF_LINE){
            mKfPresenter.fetchatingAmount();
        }else{
            mKfPresenter.changUserState(userState);
        }
    }

    private void refreshUIByState(String lineState) {
        String avate = ChatManager.getInstance().getChatParams().getKfParamCallBack().getUserAvatar();
        // An empty avatar is swapped for a fixed path so the image loader never gets an empty
        // string.
        String userIcon = TextUtils.isEmpty(avate) ? "file://error" : avate;
        GlideLoader.INSTANCE.displayAsBitmap(userIv.getContext(), userIcon, userIv, 0, 0, 0, R.drawable.im_icon_kfhead);
        // The int constant is concatenated with "" so it can be compared as text; a null or
        // unknown state matches no branch and leaves all three rows as they were.
        if (TextUtils.equals(UserState.ON_LINE + "", lineState)) {
            // Each branch sets all three rows, highlighting one and resetting the other two, so no
            // earlier highlight survives a change.
            userStateOnLineTv.setTextColor(getResources().getColor(R.color.kidim_FF397E));
            userOnLineIv.setImageResource(R.drawable.im_icon_kfsel);
            onLineRL.setBackgroundResource(R.drawable.im_setting_online_bg);

            userStateBusyLineTv.setTextColor(getResources().getColor(R.color.kidim_121212));
            userBusyLineIv.setImageResource(R.drawable.im_icon_kfunsel);
            busyLineRL.setBackgroundResource(R.drawable.im_setting_busyline_bg);

            userStateOffLineTv.setTextColor(getResources().getColor(R.color.kidim_121212));
            userOffLineIv.setImageResource(R.drawable.im_icon_kfunsel);
            offLineRL.setBackgroundResource(R.drawable.im_setting_busyline_bg);
        } else if (TextUtils.equals(UserState.BUSY_LINE + "", lineState)) {
            userStateOnLineTv.setTextColor(getResources().getColor(R.color.kidim_121212));
            userOnLineIv.setImageResource(R.drawable.im_icon_kfunsel);
            onLineRL.setBackgroundResource(R.drawable.im_setting_busyline_bg);

            userStateBusyLineTv.setTextColor(getResources().getColor(R.color.kidim_FF397E));
            userBusyLineIv.setImageResource(R.drawable.im_icon_kfsel);
            busyLineRL.setBackgroundResource(R.drawable.im_setting_online_bg);

            userStateOffLineTv.setTextColor(getResources().getColor(R.color.kidim_121212));
            userOffLineIv.setImageResource(R.drawable.im_icon_kfunsel);
            offLineRL.setBackgroundResource(R.drawable.im_setting_busyline_bg);
        } else if (TextUtils.equals(UserState.OFF_LINE + "", lineState)) {
            userStateOnLineTv.setTextColor(getResources().getColor(R.color.kidim_121212));
            userOnLineIv.setImageResource(R.drawable.im_icon_kfunsel);
            onLineRL.setBackgroundResource(R.drawable.im_setting_busyline_bg);

            userStateBusyLineTv.setTextColor(getResources().getColor(R.color.kidim_121212));
            userBusyLineIv.setImageResource(R.drawable.im_icon_kfunsel);
            busyLineRL.setBackgroundResource(R.drawable.im_setting_busyline_bg);

            userStateOffLineTv.setTextColor(getResources().getColor(R.color.kidim_FF397E));
            userOffLineIv.setImageResource(R.drawable.im_icon_kfsel);
            offLineRL.setBackgroundResource(R.drawable.im_setting_online_bg);
        }
    }

    protected void initTitle(View rootView) {
        mTitleBar = (TitleBarLayout) rootView.findViewById(R.id.layout_titlebar);
        mTitleBar.setVisibility(View.VISIBLE);
        mTitleBar.setBottomDivideView(R.color.title_bar_divide);
        mTitleBar.setTitle(R.string.im_chat_setting);
        mTitleBar.setLeftImage(R.drawable.icon_back);
        mTitleBar.setLeftOnClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // getActivity returns null once the fragment is detached, so a late back tap does
                // nothing instead of throwing.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check covers a fragment destroyed before onViewCreated ran, when no presenter
        // exists.
        if (mKfPresenter != null) {
            mKfPresenter.detach();
        }
        Events.unregister(this);
    }

    @Override
    public void OnUserInfoSuccess(KcspUserInfoResponse kcspUserInfoResponse) {
        // Only code 0 with the full nested content repaints; any other reply leaves the cached
        // state on screen.
        if (kcspUserInfoResponse!= null && kcspUserInfoResponse.getContent() != null && kcspUserInfoResponse.getContent().getResult() != null && kcspUserInfoResponse.getCode() == 0) {
            refreshUIByState(kcspUserInfoResponse.getContent().getResult().getLineState());
        }
    }

    @Override
    public void OnUserInfoFail(String msg) {
    }

    @Override
    public void OnUserStateChangeSuccess(ChatBaseResponse chatBaseResponse, int userState) {
        hideLoadingProgress();
        // Repaints from the state that was requested, not from anything in the response body.
        refreshUIByState(userState + "");
    }

    @Override
    public void OnUserStateChangeFail(Exception ex) {
        hideLoadingProgress();
        KWImToast.toast(getContext(), ex);
    }

    public void onEventMainThread(KfStateEvent stateEvent) {
        // A null event is ignored.
        if (stateEvent != null) {
            refreshUIByState(stateEvent.getState());
        }
    }

    @Override
    public void onClick(View v) {
        // A click on any other view starts no request and shows no indicator.
        if (v != null) {
            if (v.getId() == R.id.onLineRL) {
                setUserState(UserState.ON_LINE);
                KWIMStatistics.kwTrackPageOnClick("200036");
            } else if (v.getId() == R.id.busyLineRL) {
                setUserState(UserState.BUSY_LINE);
                KWIMStatistics.kwTrackPageOnClick("200037");
            } else if (v.getId() == R.id.offLineRL) {
                setUserState(UserState.OFF_LINE);
                KWIMStatistics.kwTrackPageOnClick("200038");
            }
        }
    }

    @Override
    public void OnChattingAmountSuccess(ChatCommonResponse response) {
        if (response != null && response.getCode() == 0 && response.getContent() != null) {
            // Going offline is only allowed while no chats are in progress
            if (TextUtils.equals("0",response.getContent().getResult()) || TextUtils.isEmpty(response.getContent().getResult())) {
                mKfPresenter.changUserState(UserState.OFF_LINE);
            }else {
                // The indicator is hidden before the dialog so it does not sit behind it.
                hideLoadingProgress();
                ConfirmDialog.getInstance(R.string.im_off_line_tip,R.string.im_ok,null).show(getFragmentManager(),null);
            }
        } else {
            hideLoadingProgress();
            // A null response still toasts, passing a null message.
            KWImToast.toast(getContext(), response == null ? null : response.getMsg());
        }
    }

    @Override
    public void OnChattingAmountFail(Exception ex) {
        hideLoadingProgress();
        KWImToast.toast(getContext(), ex);
    }
}
