/*
 * Wraps the activity endpoints of KidImHttpService for a group activity view. It covers querying
 * and adding an individual activity score, fetching the winner notice, and adding lottery chances.
 * Each of the first three success handlers unwraps response.getContent().getResult(). It forwards
 * that result only when every level is non-null and a view is attached; otherwise the response is
 * dropped. Failures of the score query and the notice query go only to the SimpleCallback default
 * handling, and kwAddIndividualActivity defines no onFail. Lottery-chance requests instead report
 * one boolean per request.
 */
package com.quarinex.kidimplugin.groupchat.mvp;

import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.component.mvp.MvpBasePresenter;
import com.quarinex.kidim.model.base.ChatBaseResponse;
import com.quarinex.kidim.service.KidImHttpService;
import com.quarinex.kidimplugin.groupchat.model.KWIMActivityIndividualScoreResponse;
import com.quarinex.kidimplugin.groupchat.model.KWIMActivityNoticeResponse;

public class KWIMGroupActivityPresenter extends MvpBasePresenter<IKWIMGroupActivityView> {

    /**
     * A single service instance is created with the presenter and shared by all four methods.
     */
    private KidImHttpService kidImHttpService = new KidImHttpService();

    public void kwQueryIndividualActivityScore() {

        kidImHttpService.kwQueryIndividualActivityScore(new SimpleCallback<KWIMActivityIndividualScoreResponse>() {
            @Override
            public void onSuccess(KWIMActivityIndividualScoreResponse response) {

                if (response != null) {

                    if (response.getContent() != null && response.getContent().getResult() != null) {

                        if (isViewAttached()) {
                            getView().kwQueryIndividualActivityScoreSuccess(response.getContent().getResult());
                        }
                    }
                }
            }

            @Override
            public void onFail(KidException e) {
                super.onFail(e);
            }
        });
    }

    /**
     * ownerId goes to the service unchanged. On success the view gets the updated score result
     * through the same null checks as the query.
     */
    public void kwAddIndividualActivity(String ownerId) {

        kidImHttpService.kwAddIndividualActivityScore(ownerId, new SimpleCallback<KWIMActivityIndividualScoreResponse>() {
            @Override
            public void onSuccess(KWIMActivityIndividualScoreResponse response) {

                if (response != null) {

                    if (response.getContent() != null && response.getContent().getResult() != null) {

                        if (isViewAttached()) {
                            getView().kwAddIndividualActivityScoreSuccess(response.getContent().getResult());
                        }
                    }
                }
            }
        });
    }

    public void kwFetchActivityWinnerNotice() {

        kidImHttpService.kwQueryActivityWinner(new SimpleCallback<KWIMActivityNoticeResponse>() {
            @Override
            public void onSuccess(KWIMActivityNoticeResponse response) {

                if (response != null) {

                    if (response.getContent() != null && response.getContent().getResult() != null) {

                        if (isViewAttached()) {
                            getView().kwFetchWinnerNoticeSuccess(response.getContent().getResult());
                        }
                    }
                }
            }

            @Override
            public void onFail(KidException e) {
                super.onFail(e);
            }
        });
    }

    /**
     * Sends cnt independent requests in a loop, each with its own callback. The view therefore
     * gets up to cnt kwOnAddChanceResult calls, in whatever order responses arrive; a cnt of zero
     * or less sends nothing. Example: cnt 3 with one failed request gives two true and one false,
     * provided the view stays attached.
     */
    public void kwAddUserLotteryChance(String ownerId, String number, int cnt) {

        for (int i = 0; i < cnt; i++) {

            kidImHttpService.kwAddGroupLotteryChance(ownerId, number, new SimpleCallback<ChatBaseResponse>() {
                @Override
                public void onSuccess(ChatBaseResponse response) {

                    // A detached view drops the result of this one request only; the other
                    // requests in the loop are already sent.
                    if (!isViewAttached()) {
                        return;
                    }

                    // Only response code 1001 counts as success. A null response or any other code
                    // reports false.
                    if (response != null && response.getCode() == 1001) {
                        getView().kwOnAddChanceResult(true);
                    } else {
                        getView().kwOnAddChanceResult(false);
                    }
                }

                @Override
                public void onFail(KidException e) {

                    if (isViewAttached()) {
                        getView().kwOnAddChanceResult(false);
                    }

                }
            });
        }
    }
}
