package com.quarinex.kidim.bi.kfb.util;

import android.text.TextUtils;

import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.kidim.bi.kfb.db.KfDbManager;
import com.quarinex.kidim.bi.kfb.module.ChatKfSessionMsg;
import com.quarinex.kidim.bi.kfb.module.ChatListResponse;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.service.KidImHttpService;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class KWBUtil {
    /**
     * Refreshes the Kf session list only when a user id, chat params, callback and user code are
     * all present.
     */
    public static void kwRxRefreshChatSessionList(){
        if(TextUtils.isEmpty(ChatManager.getInstance().getUserId()))return;
        if(ChatManager.getInstance().getChatParams()==null)return;
        if(ChatManager.getInstance().getChatParams().getKfParamCallBack()==null)return;
        if(TextUtils.isEmpty(ChatManager.getInstance().getChatParams().getKfParamCallBack().getUserCode()))return;
        kwSubcribeFetchChatKfSessionList();
    }




    /**
     * Emits the session rows once and then completes; a null row list becomes an empty list.
     */
    private static Observable buildChatKfSessionObservable(){
        return Observable.create(new ObservableOnSubscribe<ArrayList<ChatKfSessionMsg>>() {
            @Override
            public void subscribe(final ObservableEmitter<ArrayList<ChatKfSessionMsg>> emitter) throws Exception {

                KidImHttpService service=new KidImHttpService();
                service.getChastList(new SimpleCallback<ChatListResponse>(){

                    @Override
                    public void onSuccess(ChatListResponse chatListResponse) {
                        if(chatListResponse!=null&&chatListResponse.getCode()==0){
                            ArrayList<ChatKfSessionMsg> msgs=null;
                            if(chatListResponse.getContent()!=null&&chatListResponse.getContent().getResult()!=null){
                                msgs = (ArrayList<ChatKfSessionMsg>) chatListResponse.getContent().getResult().getRows();
                            }

                            if(msgs==null){
                                msgs=new ArrayList<>();
                            }
                            emitter.onNext(msgs);
                            emitter.onComplete();
                        }
                        else{

                            // If chatListResponse itself is null, this line throws a
                            // NullPointerException inside the callback.
                            KidException exception=new KidException(chatListResponse.getMsg());
                            onFail(exception);
                        }


                    }

                    @Override
                    public void onFail(KidException e) {
                        emitter.onError(e);
                    }
                });

            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io());
    }

    private static void kwSubcribeFetchChatKfSessionList(){
        buildChatKfSessionObservable().subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object object) {
                if(object instanceof List){
                    handleSession((List)object);
                }
            }

            // Errors are ignored, so a failed refresh leaves the stored sessions unchanged.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    private static void handleSession(List objects){
        if(objects==null||objects.isEmpty()){
            return;
        }
        // Only the first element's type is checked before the whole list is cast.
        if(objects.get(0) instanceof ChatKfSessionMsg){
            ArrayList<ChatKfSessionMsg> msgs=(ArrayList<ChatKfSessionMsg>)objects;
            if(msgs!=null&&msgs.size()>0){
                handleNewChatMsg(msgs);
            }

        }
    }

    private static void  handleNewChatMsg(ArrayList<ChatKfSessionMsg> msgs){
        if(msgs==null||msgs.isEmpty()){
            return;
        }
        for(ChatKfSessionMsg m:msgs){
            // Each session is written with its own unread count.
            KfDbManager.getInstance().insertMessage2DBList(m,m.unReadCount);
        }

    }

}
