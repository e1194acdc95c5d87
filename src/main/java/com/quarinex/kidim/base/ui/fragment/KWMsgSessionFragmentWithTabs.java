/*
 * Message-box session screen built on ChatSessionFragment: it styles the title bar from config,
 * shows a scrolling barrage of join-group messages, and feeds the session list from two sources.
 * onCreate creates and attaches the barrage presenter, and initTitle then asks it for data unless
 * config hides the marquee. The presenter answers through obtainBarrageListSuccessed or
 * obtainBarrageListFailured. getSessionObservable merges the parent's chat sessions with a
 * notice-tab request that also refreshes unread counts, and handleKWMsgTabs stores the tab data
 * and rebuilds the adapter on the UI thread. Page-view tracking fires on resume and when the
 * fragment becomes user-visible.
 */
package com.quarinex.kidim.base.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;

import com.quarinex.component.eventbus.LoginEvent;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMRouter;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatisTracker;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatistics;
import com.quarinex.kidim.base.config.KWConfigManager;
import com.quarinex.kidim.base.config.tools.KWNewMsgBoxActionFactory;
import com.quarinex.kidim.base.remind.KWIMUnreadDelegateManager;
import com.quarinex.kidim.base.ui.module.KWIMChatSessionIconResponse;
import com.quarinex.kidim.base.ui.module.KWIMChatSessionMsgTabContentObj;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.model.KWIMJoinGroupMsgFlowModel;
import com.quarinex.kidim.ui.ChatSessionFragment;
import com.quarinex.kidim.ui.event.KWNewMsgBoxActionCreatedEvent;
import com.quarinex.kidim.ui.mvp.IKWObtainBarragesView;
import com.quarinex.kidim.ui.mvp.KWIMObtainBarragesPresenter;
import com.quarinex.kidim.ui.view.barrageview.KWIMBarrageView;
import com.quarinex.kidim.util.KWIMUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class KWMsgSessionFragmentWithTabs extends ChatSessionFragment implements IKWObtainBarragesView{
    /**
     * Created and attached in onCreate; initTitle calls it, so initTitle must run after onCreate.
     */
    private KWIMObtainBarragesPresenter kwObtainBarragesPresenter;

    public static Fragment newInstance(boolean noBottomStatus, boolean trackNav){
        KWMsgSessionFragmentWithTabs sessionFragment = new KWMsgSessionFragmentWithTabs();
        // The new instance goes through ChatSessionFragment.newInstance with both flags, and the
        // result of that call is returned.
        return ChatSessionFragment.newInstance(sessionFragment,noBottomStatus,trackNav);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        kwObtainBarragesPresenter = new KWIMObtainBarragesPresenter();
        // Attaching lets the presenter report back through this fragment's IKWObtainBarragesView
        // methods.
        kwObtainBarragesPresenter.attachView(this);
    }

    @Override
    protected void initTitle(View view) {
        super.initTitle(view);
        mTitleBar.setTitle(getString(R.string.im_msgbox_title));
        kwSetTitleBarWithCmsConfig();

        if (!KWConfigManager.kwIsHideMsgBoxMarqueue()) {
            // The barrage stays hidden until obtainBarrageListSuccessed makes it visible; a failed
            // request keeps it hidden.
            if (kwMsgBoxBarrageView != null) {
                kwMsgBoxBarrageView.setVisibility(View.GONE);
            }
            kwObtainBarragesPresenter.kwObtainBarrageList(getContext(), "");
        }
    }

    private void kwSetTitleBarWithCmsConfig() {
        // With the icon list hidden, each config color is applied only when its string is
        // non-empty, and the title bar otherwise keeps its existing look. When icons show, a fixed
        // white title is used over a drawable background with a transparent divider.
        if (KWConfigManager.kwIsHideMsgBoxIconList()) {
            if (!TextUtils.isEmpty(KWConfigManager.kwObtainMsgBoxNavTintColor())) {
                mTitleBar.setTitleColor(KWIMUtils.kwStringColorParseIntColor(KWConfigManager.kwObtainMsgBoxNavTintColor()));
            }

            if (!TextUtils.isEmpty(KWConfigManager.kwObtainMsgBoxNavTintBGColor())) {
                mTitleBar.setBackgroundLayoutColor(KWIMUtils.kwStringColorParseIntColor(KWConfigManager.kwObtainMsgBoxNavTintBGColor()));
            }

        } else {
            mTitleBar.setTitleColor(getResources().getColor(R.color.kidim_FFFFFF));
            mTitleBar.setBackgroundWithDrawable(getResources().getDrawable(R.drawable.im_bg_msgbox_titlebar));
            mTitleBar.setBottomDivideView(getResources().getColor(R.color.kidim_transparent));

        }
        // The back arrow is chosen separately from the branch above: white, unless config asks for
        // the black icon.
        if (!KWConfigManager.kwisUseBlackLeftBackIcon()) {
            mTitleBar.setLeftImage(R.drawable.im_icon_white_left_arrow);
        } else {
            mTitleBar.setLeftImage(R.drawable.icon_back);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page views are counted only while the user-visible hint is true. setUserVisibleHint
        // counts the page again when it becomes visible later, but only with KWIMStatistics.
        if (getUserVisibleHint()) {
            KWIMStatistics.kwTrackPageOnResume("100038");
            KWIMStatisTracker.kwimResume("1589894122265", null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onRefresh() {
        super.onRefresh();
    }

    @Override
    protected void onSessionItemClick(AdapterView<?> parent, View view, int position, long id, Object data) {
        super.onSessionItemClick(parent, view, position, id, data);
    }

    @Override
    protected Observable getSessionObservable() {
        // mergeDelayError lets both sources emit and holds back an error from either one until the
        // other finishes, so chat sessions still arrive when the notice request fails.
        return Observable.mergeDelayError(getChatSessionObservable(), getNoticeSessionObservable());
    }



    protected Observable getNoticeSessionObservable() {
        // Adapts the callback-based icon list request to an Observable that either emits the tab
        // content once and completes, or errors; subscription and delivery both stay on io
        // threads.
        return Observable.create(new ObservableOnSubscribe<KWIMChatSessionMsgTabContentObj>() {
            @Override
            public void subscribe(final ObservableEmitter<KWIMChatSessionMsgTabContentObj> emitter) throws Exception {
                mKidImHttpService.queryMsgIconList(new SimpleCallback<KWIMChatSessionIconResponse>() {
                    @Override
                    public void onSuccess(KWIMChatSessionIconResponse response) {
                        // An unsuccessful response is routed through onFail, so it reaches
                        // subscribers as an error carrying the response message.
                        if (!response.getSuccess()) {
                            onFail(new KidException(response.getMsg()));
                            return;
                        }
                        Activity activity = getActivity();
                        // Unread counts are reloaded only while the activity exists and is not
                        // finishing; the content is emitted either way.
                        if (activity != null && !activity.isFinishing()) {
                            KWIMUnreadDelegateManager.kwReloadMsgBoxNumWithTabs(ChatManager.getInstance().getChatParams().kwMonitorSetting(), activity, response);
                        }
                        emitter.onNext(response.getContent());
                        emitter.onComplete();
                    }

                    @Override
                    public void onFail(KidException t) {
                        emitter.onError(t);
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io());
    }
    /**
     * MsgTop Tabs配置:子类去实现
     * 处理完成后需要注意将全局变量重新赋值
     * 并调用 resetAdapter();
     * 重新布局
     * @param kwimMsgTabArray
     */
    @Override
    protected void handleKWMsgTabs(final KWIMChatSessionMsgTabContentObj kwimMsgTabArray) {
        super.handleKWMsgTabs(kwimMsgTabArray);
        // The field assignment and resetAdapter are posted together to the UI thread, so the
        // adapter rebuilds from the new tab data whatever thread called this method.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mKwimMsgTabArray = kwimMsgTabArray;
                resetAdapter();
            }
        });
    }

    @Override
    public void obtainBarrageListSuccessed(final List<KWIMJoinGroupMsgFlowModel> kwJoinGroupMsgFlowModels) {
        if (kwMsgBoxBarrageView != null) {
            kwMsgBoxBarrageView.setVisibility(View.VISIBLE);
            // The view fills from position 0, and the listener below reads the same list object,
            // so click positions map straight into it.
            kwMsgBoxBarrageView.kwFillBarrageDatas(kwJoinGroupMsgFlowModels, 0);
            kwMsgBoxBarrageView.setBarrageViewAnimationListener(new KWIMBarrageView.IKWBarrageViewListener() {
                @Override
                public void onAnimationFinished() {
                    // Clearing the shared list means later clicks fail the bounds check below and
                    // do nothing.
                    kwJoinGroupMsgFlowModels.clear();
                    kwMsgBoxBarrageView.kwHideSlideAnimation();
                }

                @Override
                public void onClickCurrentBarrageView(int position) {
                    if (position >= 0 && position < kwJoinGroupMsgFlowModels.size()) {
                        KWIMJoinGroupMsgFlowModel kwimJoinGroupMsgFlowModel = kwJoinGroupMsgFlowModels.get(position);
                        // Navigation needs a live activity and a non-empty business key; the click
                        // is tracked first, then the key is formatted into the router URL.
                        if (getActivity() != null && kwimJoinGroupMsgFlowModel != null && !TextUtils.isEmpty(kwimJoinGroupMsgFlowModel.getBusinessKey())) {
                            KWIMStatistics.kwTrackPageOnClick("200170");
                            KWIMRouter.kwOpenRouter(getActivity(), String.format("https://www.router.example?cmd=imgroupmap&type=2&title=推荐群聊&isrecommend=1&businessKey=%s", kwimJoinGroupMsgFlowModel.getBusinessKey()));
                        }
                    }
                }
            });
        }
    }

    @Override
    public void obtainBarrageListFailured() {
        if (kwMsgBoxBarrageView != null) {
            kwMsgBoxBarrageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onEventMainThread(LoginEvent event) {
        // A login event reloads the session data.
        requestData(false);
    }

    public void onEventMainThread(KWNewMsgBoxActionCreatedEvent event) {
    }

    @Override
    protected void kwCreateMsgBoxAction() {
        // A new factory is built on each call from the title bar, the activity and the HTTP
        // service before the action is created.
        KWNewMsgBoxActionFactory kwNewMsgBoxActionFactory = new KWNewMsgBoxActionFactory(mTitleBar, getActivity(), mKidImHttpService);
        kwNewMsgBoxActionFactory.kwCreateNewRightActionForTmApp();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the KWIMStatistics page view is tracked here; the second tracker used in onResume
        // is not.
        if (isVisibleToUser) {
            KWIMStatistics.kwTrackPageOnResume("100038");
        }
    }
}
