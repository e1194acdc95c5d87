/*
 * Builds one user-info request per chat session and hands them to the shared UserInfoLoader in
 * pages of at most twenty. Each page's completion callback adds its finished count to a counter
 * and reports progress against the total to the attached view. The counter lives on the presenter
 * and is reset at the start of each query.
 */
package com.quarinex.kidim.ui.mvp;

import com.quarinex.kidim.external.IVcard;
import com.quarinex.component.mvp.MvpBasePresenter;
import com.quarinex.kidim.base.user.KWUserRequest;
import com.quarinex.kidim.base.user.factory.KWUserRequestFactory;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.chat.UserInfoLoader;
import com.quarinex.kidim.msg.model.ChatSessionMsg;

import java.util.ArrayList;
import java.util.List;

public class KWChatSessionPresenter extends MvpBasePresenter<IKWChatSessionMvpView> {

    private static final int MAX_REQUEST_NUMBER = 20;
    /**
     * Updated from the callbacks of every page issued by the most recent query and reset when a
     * new query starts.
     */
    private int mCurrentRequestDoneCount = 0;

    public void queryBatchUserInfo(ArrayList<ChatSessionMsg> collection) {
        // A null or empty collection issues no requests and reports no progress.
        if(collection != null && collection.size() > 0) {
            mCurrentRequestDoneCount = 0 ;
            final List<KWUserRequest> requests = new ArrayList<>();
            for(ChatSessionMsg chatSessionMsg : collection) {
                KWUserRequest userRequest = KWUserRequestFactory.fetchKWUserRequest(chatSessionMsg.targetUserID,
                        chatSessionMsg.sceneType, chatSessionMsg.getThread(), true);
                requests.add(userRequest);
            }

            // Ceiling division, so the last page can be short. For example, 45 requests give (45 +
            // 19) / 20 = 3 pages of 20, 20 and 5.
            int page = (requests.size() + MAX_REQUEST_NUMBER - 1) / MAX_REQUEST_NUMBER;
            UserInfoLoader userInfoLoader = ChatManager.getInstance().getUserInfoLoader();
            for(int i = 0; i < page; i ++) {
                List<KWUserRequest> sublength = new ArrayList<>();
                for(int j =0; j < MAX_REQUEST_NUMBER; j ++) {
                    int index = i*MAX_REQUEST_NUMBER + j ;
                    // Keeps the last page from reading past the end. For 45 requests, page 2 stops
                    // after indexes 40 to 44.
                    if(index < requests.size()) {
                        sublength.add(requests.get(i*MAX_REQUEST_NUMBER + j));
                    }
                }

                if(sublength.size() > 0) {
                    userInfoLoader.batchGetUserInfo2(sublength, new UserInfoLoader.UserInfoCallbackProgress() {
                        @Override
                        public void kwIMUserInfoCallback(IVcard iVcard) {

                        }

                        @Override
                        public void onUserInfoCallback() {

                        }

                        @Override
                        public void onUserInfoCallComplete(List<KWUserRequest> list) {
                            // Progress goes up by the size of the list the loader reports for a
                            // page. A null list adds nothing but still triggers a report.
                            if(list != null) {
                                mCurrentRequestDoneCount += list.size();
                            }
                            if(getView() != null) {
                                // The total is the number of requests built in this call, so for
                                // 45 sessions the view sees 20/45, 40/45 and 45/45 if the pages
                                // finish in full.
                                getView().onBatchQuestUserInfoProgress(mCurrentRequestDoneCount, requests.size());
                            }
                        }
                    }, true);
                }
            }
        }
    }

    @Override
    public void detachView() {
        super.detachView();
    }
}
