/*
 * Message-box list that loads notice sessions for the employee number given in newInstance. Each
 * request asks KidImHttpService for the notice list, parses each result's JSON msgContent into a
 * NoticeSessionMsg, then emits the list once and completes, or emits an error. handleSession
 * replaces mNoticeList on the UI thread and rebuilds the adapter. Tapping a session routes to the
 * merged-notices page, clears that session's unread count and redraws the list. The title bar is
 * always hidden.
 */
package com.quarinex.kidim.ui.noticesession;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.quarinex.component.eventbus.LoginEvent;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.component.util.KWLogUtils;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.config.KWConfigManager;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.msg.notice.NoticeSessionMsg;
import com.quarinex.kidim.util.KWIMUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 消息盒子
 */
public class NoticeSessionFragment extends NoticeSessionBaseFragment {


    private String empNo;

    /**
     * empNo is stored in a field rather than in the fragment arguments. It is passed to
     * queryNoticeList on every request.
     */
    public static Fragment newInstance(String empNo) {
        Fragment fragment = new NoticeSessionFragment();
        ((NoticeSessionFragment)fragment).setEmpNo(empNo);
        return fragment;
    }

    public void setEmpNo(String empNo){
        this.empNo = empNo;
    }


    @Override
    protected void initTitle(View view) {
        super.initTitle(view);
        // Hides the title bar whatever the arguments in the base class asked for.
        mTitleBar.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void bindData(Bundle savedInstanceState) {
        super.bindData(savedInstanceState);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
    }

    @Override
    protected void onSessionItemClick(AdapterView<?> parent, View view, int position, long id, Object item) {
        super.onSessionItemClick(parent, view, position, id, item);
        if(item instanceof NoticeSessionMsg){
            //直接跳转卡片
            NoticeSessionMsg noticeSessionMsg = (NoticeSessionMsg) item;
            // Adds the command, the message type, the type name as the page title and a fixed
            // aggregation type to the upgrade URL, one parameter at a time.
            String url = KWIMUtils.addUrlParam(KWConfigManager.obtainAppUpgradeUrl(), "cmd", "immergednotices");
            url = KWIMUtils.addUrlParam(url, "type", noticeSessionMsg.getMsgType());
            url = KWIMUtils.addUrlParam(url, "ptitle", noticeSessionMsg.getTypeName());
            url = KWIMUtils.addUrlParam(url, "aggregationType", "1");
            ChatManager.getInstance().chatRouter(mContext, null, url, null);
            // The unread count is cleared only on the local object, and the list is then rebuilt
            // so the change shows.
            noticeSessionMsg.setUnReadAmount(0);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    resetAdapter();
                }
            });
        }

    }


    @Override
    protected Observable getSessionObservable() {
        return getNoticeSessionObservable();
    }

    protected Observable getNoticeSessionObservable(){
        // Every subscription starts a new HTTP query.
        return Observable.create(new ObservableOnSubscribe<ArrayList<NoticeSessionMsg>>() {
            @Override
            public void subscribe(final ObservableEmitter<ArrayList<NoticeSessionMsg>> noticeList) throws Exception {

                // 服务消息盒子
                mKidImHttpService.queryNoticeList(empNo, ChatManager.getInstance().getAppCode(), new SimpleCallback<NoticeSessionResponse2>() {
                    @Override
                    public void onSuccess(NoticeSessionResponse2 response) {
                        // A response with success false goes through onFail with the server's
                        // message, which ends the stream with an error.
                        if (response.getSuccess()) {
                            ArrayList<NoticeSessionMsg> list = new ArrayList<>();
                            // If the content or the result is null, an empty list is still emitted
                            // and the stream completes.
                            if (response.getContent() != null && response.getContent().getResult() != null) {
                                for (NoticeSessionResponse2.ResultObj msg : response.getContent().getResult()) {
                                    // Each entry is parsed inside its own try. A malformed entry
                                    // is logged and skipped, so the other entries still appear.
                                    try {
                                        NoticeSessionMsg noticeSessionMsg = JSON.parseObject(msg.getMsgContent(), NoticeSessionMsg.class);
                                        if (TextUtils.isEmpty(noticeSessionMsg.getTypeIcon())) {
                                            // Entries without a type icon are given a default icon
                                            // URL.
                                            noticeSessionMsg.setTypeIcon("https://cmspic.example/fd3b8623-53e8-48ad-b727-66c5fad917f2");
                                        }
                                        list.add(noticeSessionMsg);
                                    } catch (Throwable throwable) {
                                        KWLogUtils.e("NoticeSession", throwable);
                                    }
                                }
                            }
                            // Exactly one list is emitted before completion.
                            noticeList.onNext(list);
                            noticeList.onComplete();
                        } else {
                            onFail(new KidException(response.getMsg()));
                        }
                    }

                    @Override
                    public void onFail(KidException e) {
                        noticeList.onError(e);
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io());
    }

    @Override
    protected void handleSession(List objects) {
        super.handleSession(objects);
        if(objects!=null &&!objects.isEmpty()) {
            // Only the first element's type is checked before the whole list is used.
            if(objects.get(0) instanceof NoticeSessionMsg){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Copies the emitted list into a new list, then rebuilds the adapter rows
                        // from it.
                        mNoticeList = new ArrayList(objects);
                        resetAdapter();
                    }
                });

            }
        }
    }

    @Override
    public void onEventMainThread(LoginEvent loginEvent) {
        //没有登录或ucenter改变，直接提示重新登录
        requestData(false);
    }

    @Override
    public int getLayoutId() {
        // Uses its own layout in place of the base class's chat_session layout.
        return R.layout.chat_session_notice_tel;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
    }
}
