/*
 * Builds a message box session list that merges chat sessions with two extra rows, one for notices
 * and one for phone calls. Their counts come from KWPhoneAndNoticeNumEvent. The session observable
 * merges the chat source with a notice source that emits a two-item list built from the stored
 * counts. handleSession keeps any list that starts with a notice or tel row in mNoticeList and
 * rebuilds the adapter on the UI thread. Tapping either row routes to a list page by adding a cmd
 * parameter to the configured URL. Count events refresh only these two rows, while a login event
 * reloads everything.
 */
package com.quarinex.kidim.bi.kfc.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.quarinex.component.dialog.ConfirmDialog;
import com.quarinex.component.eventbus.Events;
import com.quarinex.component.eventbus.LoginEvent;
import com.quarinex.component.function.net.IKWApiClient;
import com.quarinex.component.function.net.KidException;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatistics;
import com.quarinex.kidim.base.config.KWConfigManager;
import com.quarinex.kidim.bi.kfc.modle.KWIMNoticeMsg;
import com.quarinex.kidim.bi.kfc.modle.KWIMTelMsg;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.model.base.ChatBaseResponse;
import com.quarinex.kidim.msg.notice.NoticeSessionMsg;
import com.quarinex.kidim.ui.ChatSessionFragment;
import com.quarinex.kidim.ui.event.KWPhoneAndNoticeNumEvent;
import com.quarinex.kidim.util.KWIMUtils;
import com.quarinex.kidim.util.KWImToast;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class KWMsgSessionFragmentWithNoticeTel extends ChatSessionFragment {

    /**
     * These hold the latest counts from KWPhoneAndNoticeNumEvent; both stay 0 until the first
     * event arrives.
     */
    private int mIntCallCount;
    private int mIntNoticeCount;

    public static Fragment newInstance(boolean refresh, boolean noData) {
        return ChatSessionFragment.newInstance(new KWMsgSessionFragmentWithNoticeTel(), refresh, noData);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sticky registration lets a count event posted before this fragment was created still
        // reach it. The matching unregister happens in onDestroy.
        Events.registerSticky(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Events.unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.chat_session_notice_tel;
    }

    @Override
    protected void initTitle(View rootView) {
        super.initTitle(rootView);
        mTitleBar.setTitle(getString(R.string.im_msgbox_title));
    }

    @Override
    public void onResume() {
        super.onResume();
        KWIMStatistics.kwTrackPageOnResume("100001");
    }

    @Override
    public void onPause() {
        super.onPause();
        KWIMStatistics.kwTrackPageOnOnPause();
    }

    @Override
    public void bindData(Bundle bundle) {
        super.bindData(bundle);
        // The right-hand action is refreshed both on the first bind and on every pull-to-refresh,
        // and only if the factory exists.
        if (kwMsgBoxActionFactory != null) {
            kwMsgBoxActionFactory.refreshRightActionForTmApp();
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        if (kwMsgBoxActionFactory != null) {
            kwMsgBoxActionFactory.refreshRightActionForTmApp();
        }
    }

    @Override
    protected void onSessionItemClick(AdapterView<?> parent, View view, int position, long id, Object data) {
        // The base click handling runs for every item first. The tel and notice rows differ only
        // in the cmd value sent to the router and in the statistics label.
        super.onSessionItemClick(parent, view, position, id, data);
        if (data instanceof KWIMTelMsg) {
            KWIMTelMsg telMsg = (KWIMTelMsg) data;
            String path = KWConfigManager.obtainAppUpgradeUrl();
            path = KWIMUtils.addUrlParam(path, "cmd", "imtellist");
            ChatManager.getInstance()
                    .chatRouter(mContext, null, path, null);
            KWIMStatistics.kwTrackPageOnClick("200002", getString(R.string.im_tel_msg));
        } else if (data instanceof KWIMNoticeMsg) {
            KWIMNoticeMsg noticeMsg = (KWIMNoticeMsg) data;
            String path = KWConfigManager.obtainAppUpgradeUrl();
            path = KWIMUtils.addUrlParam(path, "cmd", "imnoticelist");
            ChatManager.getInstance()
                    .chatRouter(mContext, null, path, null);
            KWIMStatistics.kwTrackPageOnClick("200002", getString(R.string.im_notice_msg));
        }
    }

    @Override
    protected io.reactivex.Observable getSessionObservable() {
        // mergeDelayError lets chat sessions and notice rows both arrive even if one source fails;
        // the error is delivered only after both sources end.
        return Observable.mergeDelayError(getChatSessionObservable(), getNoticeSessionObservable());
    }

    /**
     * Observable.create reads the counts at subscribe time, not when this method is called. The
     * notice row always comes first and the tel row second, and handleSession relies on that first
     * element. For example, notice 3 and tel 1 emit [KWIMNoticeMsg(3), KWIMTelMsg(1)].
     */
    protected io.reactivex.Observable getNoticeSessionObservable() {
        return Observable.create(new ObservableOnSubscribe<ArrayList<NoticeSessionMsg>>() {
            @Override
            public void subscribe(ObservableEmitter<ArrayList<NoticeSessionMsg>> emitter) throws Exception {
                ArrayList<NoticeSessionMsg> msgList = new ArrayList<>();
                msgList.add(new KWIMNoticeMsg(mIntNoticeCount));
                msgList.add(new KWIMTelMsg(mIntCallCount));
                emitter.onNext(msgList);
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }

    @Override
    protected void handleSession(List collect) {
        // The base class handles every list first. This override acts only on lists whose first
        // item is a tel or notice row, so chat session lists pass through untouched.
        super.handleSession(collect);
        if (collect == null || collect.isEmpty()) {
            return;
        }
        if (collect.get(0) instanceof KWIMTelMsg || collect.get(0) instanceof KWIMNoticeMsg) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // mNoticeList is replaced with a copy on the UI thread before the adapter is
                    // rebuilt, so a later change to the emitted list does not affect it.
                    mNoticeList = new ArrayList<>(collect);
                    resetAdapter();
                }
            });
        }
    }

    @Override
    protected void onSessionItemLongClick(AdapterView<?> parent, View view, int position, long id, Object data) {
        // Only NoticeSessionMsg items get the delete confirmation; every other item falls back to
        // the base long-click behaviour.
        if (data instanceof NoticeSessionMsg) {
            final NoticeSessionMsg sessionMsg = (NoticeSessionMsg) data;
            ConfirmDialog.getInstance(R.string.im_delete_tip, R.string.im_delete, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    deleteNotice(sessionMsg);
                }
            }, R.string.im_cancel, null).show(getFragmentManager(), getTag());
        } else {
            super.onSessionItemLongClick(parent, view, position, id, data);
        }
    }

    /**
     * Deletes on the server by message type. The local row is removed and the adapter rebuilt only
     * when the response code is 0. A null response or any other code is routed to onFail, which
     * hides the progress and shows a toast with the server message.
     */
    private void deleteNotice(final NoticeSessionMsg noticeSessionMsg) {
        mKidImHttpService.deleteNotice(noticeSessionMsg.getMsgType(), new IKWApiClient.Callback<ChatBaseResponse>() {
            @Override
            public void onStart() {
                showLoadingProgress();
            }

            @Override
            public void onSuccess(ChatBaseResponse chatBaseResponse) {
                if (chatBaseResponse != null) {
                    if (chatBaseResponse.getCode() == 0) {
                        KWImToast.toast(getContext(), getString(R.string.im_delete_success_tip));
                        mNoticeList.remove(noticeSessionMsg);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                resetAdapter();
                            }
                        });
                    } else {
                        onFail(new KidException(chatBaseResponse.getMessage()));
                    }
                } else {
                    onFail(new KidException());
                }
                hideLoadingProgress();
            }

            @Override
            public void onFail(KidException e) {
                hideLoadingProgress();
                KWImToast.toast(getContext(), e);
            }
        });
    }

    @Override
    public void onEventMainThread(LoginEvent event) {
        // A login event reloads all session data, not just the notice rows.
        requestData(false);
    }

    /**
     * Subscribes only to the notice source, so new counts redraw the two rows without refetching
     * chat sessions. Errors are ignored, and the subscription is not kept.
     */
    private void refreshNoticeAndTel() {
        getNoticeSessionObservable().subscribe(
                new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Object obj) {
                        if (obj instanceof List) {
                            handleSession((List) obj);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public void onEventMainThread(KWPhoneAndNoticeNumEvent tabEvent) {
        // The counts must be stored before refreshing, because the notice observable reads these
        // fields when it is subscribed.
        mIntCallCount = tabEvent.getTelCount();
        mIntNoticeCount = tabEvent.getNoticeCount();
        refreshNoticeAndTel();
    }

}
