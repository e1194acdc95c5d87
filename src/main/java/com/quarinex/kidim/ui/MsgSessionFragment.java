/*
 * Extends the chat session list with notice sessions and a consultant shortcut in the title bar.
 * The session source merges chat sessions with notice sessions fetched from the server, and notice
 * lists passed to handleSession are also written to the local notice table. A config loaded from a
 * CMS file is refreshed on bind and on every onRefresh. It decides whether the consultant action
 * shows and which link that action opens when no consultant uid is set. Tapping a notice session
 * opens a detail page, marks the session read locally and on the server, and reports a click. A
 * long press asks for confirmation before deleting the session on the server and locally.
 */
package com.quarinex.kidim.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.quarinex.component.dialog.ConfirmDialog;
import com.quarinex.component.function.net.IKWApiClient;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.kidim.R;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.db.manager.NoticeMsgManager;
import com.quarinex.kidim.model.ConsultantInfo;
import com.quarinex.kidim.model.MsgBoxConfig;
import com.quarinex.kidim.model.base.ChatBaseResponse;
import com.quarinex.kidim.model.base.ChatGravityResponse;
import com.quarinex.kidim.model.base.NoticeSessionResponse;
import com.quarinex.kidim.msg.notice.NoticeSessionMsg;
import com.quarinex.kidim.ui.view.IAction;
import com.quarinex.kidim.util.ImToast;
import com.quarinex.kidim.util.Utils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgSessionFragment extends ChatSessionFragment {

    public static Fragment newInstance(boolean holderActivity) {
        return ChatSessionFragment.newInstance(new MsgSessionFragment(), holderActivity, true);
    }

    @Override
    protected void initTitle(View container) {
        super.initTitle(container);
        mTitleBar.setTitle("消息");
        // updateConsultantIcon shows or hides this action later, so mRightAction must be set here
        // before it runs.
        mRightAction = new IAction() {
            @Override
            public void performAction(View view) {
                onConsultantClick();
            }

            @Override
            public View getActionView(Context mContext) {
                return LayoutInflater.from(mContext).inflate(R.layout.msg_session_concultant,null);
            }

            @Override
            public ViewGroup.LayoutParams getActionLayoutParams() {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return layoutParams;
            }
        };
        mTitleBar.addAction(mRightAction);
    }

    @Override
    public void bindData(Bundle savedInstanceState) {
        super.bindData(savedInstanceState);
        // mMsgBoxConfig is still null at this point, so this hides the action until a config
        // arrives that enables it.
        updateConsultantIcon();
        getConsultantInfo();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        getConsultantInfo();
    }

    /**
     * Last config received from the CMS. It stays null until a successful query and keeps its old
     * value when a response is null.
     */
    private MsgBoxConfig mMsgBoxConfig;
    private void onConsultantClick() {


        ConsultantInfo consultantInfo = ChatManager.getInstance().getChatParams().getConsultantInfo();
        // Chooses the link in this order: the consultant's feed page when a uid is set and is not
        // "0", then the config's link, then a fixed fallback page.
        String jumUrl;
        if(consultantInfo != null && !TextUtils.isEmpty(consultantInfo.uid) && !TextUtils.equals("0",consultantInfo.uid)){
             jumUrl = "http://shequ.site-one.example/dynamic/feed/user/" +consultantInfo.uid;
        }else if(mMsgBoxConfig != null && !TextUtils.isEmpty(mMsgBoxConfig.getLink())){
            jumUrl = mMsgBoxConfig.getLink();
        }else{
            jumUrl = "https://shequ.site-two.example/personify/yegwIndex.html";
        }
        reportClick("20621");
        ChatManager.getInstance().chatRouter(mContext, null, jumUrl, null);
    }

    private void getConsultantInfo(){
        // On success the config is stored if the response is non-null, and the icon is refreshed
        // in either case.
        mKidImHttpService.queryCms("https://cms.site-two.example/publish/994/messageBox.json", new SimpleCallback<ChatGravityResponse<MsgBoxConfig>>() {
            @Override
            public void onSuccess(ChatGravityResponse<MsgBoxConfig> msgBoxConfigChatGravityResponse) {
                if(msgBoxConfigChatGravityResponse != null){
                    mMsgBoxConfig = msgBoxConfigChatGravityResponse.getData();
                }
                updateConsultantIcon();
            }
        });
    }

    private IAction mRightAction;

    private void updateConsultantIcon() {
        // The action shows only when showConsultant equals "1". A missing config or any other
        // value hides it.
        if(mMsgBoxConfig != null && TextUtils.equals("1",mMsgBoxConfig.getShowConsultant())){
            mTitleBar.showAction(mRightAction);
        }else {
            mTitleBar.hideAction(mRightAction);
        }

    }

    @Override
    protected void onSessionItemClick(AdapterView<?> parent, View view, int position, long id, Object object) {
        super.onSessionItemClick(parent, view, position, id, object);
        // The base handling runs for every item. Only notice sessions get the routing, read
        // marking and reporting below.
        if (object instanceof NoticeSessionMsg) {
            NoticeSessionMsg sessionMsg = (NoticeSessionMsg) object;
            // Builds the detail link by appending cmd, msgType and typeName parameters to the app
            // upgrade URL taken from the chat params.
            String oldUrl = ChatManager.getInstance().getChatParams().getAppUpgradeUrl();
            oldUrl = Utils.addUrlParam(oldUrl, "cmd", "immsgboxdetail");
            oldUrl = Utils.addUrlParam(oldUrl, "msgType", sessionMsg.getMsgType());
            oldUrl = Utils.addUrlParam(oldUrl, "typeName", sessionMsg.getTypeName());
            ChatManager.getInstance().chatRouter(mContext, null, oldUrl, null);

            NoticeMsgManager noticeMsgManager = new NoticeMsgManager(mContext);
            noticeMsgManager.markNoticeSession2Read(sessionMsg.getMsgType());
            reportClickByMsgType(sessionMsg.getMsgType());
            // Passing null as the callback means the server result is not observed. The local read
            // mark above is applied regardless of it.
            mKidImHttpService.mark2Read(ChatManager.getInstance().getUserId(),
                    ChatManager.getInstance().getAppCode(), sessionMsg.getMsgType(), null);
        }
    }

    @Override
    protected Observable getSessionObservable() {
        Observable observable1 = getChatSessionObservable();
        Observable observable2 = getNoticeSessionObservable();
        // mergeDelayError emits each list as it arrives and holds back an error from either source
        // until the other finishes. A failing notice request therefore still lets chat sessions
        // through.
        Observable mObservable = Observable.mergeDelayError(observable1, observable2);
        return mObservable;
    }

    protected Observable getNoticeSessionObservable(){
        Observable observable = Observable.create(new ObservableOnSubscribe<ArrayList<NoticeSessionMsg>>() {
            @Override
            public void subscribe(final ObservableEmitter<ArrayList<NoticeSessionMsg>> emitter) throws Exception {
                mKidImHttpService.queryHomePageMsg(ChatManager.getInstance().getUserId(),
                        ChatManager.getInstance().getAppCode(), new SimpleCallback<NoticeSessionResponse>() {
                            @Override
                            public void onSuccess(NoticeSessionResponse noticeSessionResponse) {
                                // A response with success false is routed to onFail, so the
                                // observable errors instead of emitting.
                                if(!noticeSessionResponse.getSuccess()){
                                    onFail(new KidException(noticeSessionResponse.getMsg()));
                                }else{
                                    // When the content or its result is missing, an empty list is
                                    // emitted, so subscribers still get one value before
                                    // completion.
                                    ArrayList<NoticeSessionMsg> chatSessionMsgs = new ArrayList<>();
                                    if(noticeSessionResponse.getContent() != null && noticeSessionResponse.getContent().getResult() != null){
                                        chatSessionMsgs = noticeSessionResponse.getContent().getResult();
                                    }
                                    emitter.onNext(chatSessionMsgs);
                                    emitter.onComplete();
                                }
                            }

                            @Override
                            public void onFail(KidException e) {
                                emitter.onError(e);

                            }
                        });
            }
        });
        // Both the request and its results run on the io scheduler, not on the main thread.
        return observable.subscribeOn(Schedulers.io()).observeOn(Schedulers.io());

    }



    @Override
    protected void handleSession(List list) {
        super.handleSession(list);
        // A list is treated as notice sessions when its first element is a NoticeSessionMsg. Each
        // of its entries is then inserted into the local notice table.
        if(list != null && !list.isEmpty() && list.get(0) instanceof NoticeSessionMsg){
            ArrayList<NoticeSessionMsg> chatSessionMsgs = (ArrayList<NoticeSessionMsg>) list;
            if(chatSessionMsgs != null && chatSessionMsgs.size() > 0){
                NoticeMsgManager noticeMsgManager = new NoticeMsgManager(mContext);
                for(NoticeSessionMsg sessionMsg:chatSessionMsgs){
                    noticeMsgManager.insertNoticeSession2DB(sessionMsg);
                }
            }
        }
    }

    /**
     * Built lazily on first use, this maps a notice msgType to its click id. Types that are not in
     * the map are not reported.
     */
    private Map<String,String> reportMap;
    public void reportClickByMsgType(String msgType){
        if(reportMap == null){
             reportMap = new HashMap<>();
            reportMap.put("1","20615");
            reportMap.put("2","20616");
            reportMap.put("21","20617");
            reportMap.put("6","20618");
            reportMap.put("10","20619");
            reportMap.put("11","20620");
        }
        if(reportMap.containsKey(msgType)){
            String clickId = reportMap.get(msgType);
            reportClick(clickId);
        }
    }

    @Override
    protected void onSessionItemLongClick(AdapterView<?> parent, View view, int position, long id, Object object) {
        // Notice sessions get a confirm dialog whose delete button calls deleteNotice. Any other
        // item falls back to the base long-click handling.
        if (object instanceof NoticeSessionMsg) {
            final NoticeSessionMsg sessionMsg = (NoticeSessionMsg) object;
            ConfirmDialog.getInstance(R.string.chat_delete_tip,
                    R.string.delete,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            deleteNotice(sessionMsg);
                        }
                    },
                    R.string.cancel,
                    null)
                    .show(getFragmentManager(), getTag());
        } else {
            super.onSessionItemLongClick(parent, view, position, id, object);
        }
    }

    private void deleteNotice(final NoticeSessionMsg noticeSessionMsg) {
        mKidImHttpService.deleteNotice(noticeSessionMsg.getMsgType(), new IKWApiClient.Callback<ChatBaseResponse>() {
            @Override
            public void onStart() {
                showLoadingProgress();
            }

            @Override
            public void onSuccess(ChatBaseResponse chatBaseResponse) {
                // Only a non-null response with code 0 counts as deleted; the session is then
                // removed from the local store. Any other outcome goes through onFail, which hides
                // the progress indicator and shows the error.
                if (chatBaseResponse != null) {
                    if (chatBaseResponse.getCode() == 0) {
                        ImToast.toast(getContext(), getString(R.string.chat_delete_success_tip));
                        mMessageManager.deleteNoticeSessionFormDB(noticeSessionMsg.getMsgType());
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
                ImToast.toast(getContext(), e);
            }
        });
    }

    /**
     * Catching Throwable means a failing tracking client cannot break the click handling that
     * called it.
     */
    private void reportClick(String clickId) {
        try {
            KWInternal.getInstance().getTrackClient().trackPageOnClick(clickId, "");
        } catch (Throwable t) {

        }
    }

}
