/*
 * Receives running done and total counts while batch user-info loading progresses.
 */
package com.quarinex.kidim.ui.mvp;

import com.quarinex.component.mvp.MvpView;

public interface IKWChatSessionMvpView extends MvpView {
    void onBatchQuestUserInfoProgress(long currentDoneNumber, long totalNumber);
}
