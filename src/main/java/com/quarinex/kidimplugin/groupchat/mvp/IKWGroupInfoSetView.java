/*
 * View contract for group settings screens: paired success and failure callbacks for exiting, mute
 * switching, avatar change, history clearing and the robot switch; failure messages may be empty
 * strings.
 */
package com.quarinex.kidimplugin.groupchat.mvp;

import com.quarinex.component.mvp.MvpView;

public interface IKWGroupInfoSetView extends MvpView {

    void onExitAndDelGcSuccess();

    void onExitAndDelGCFailure(String message);

    /**
     * status is the value that was requested, echoed back by the presenter rather than read from
     * the reply.
     */
    void onMsgNoDisturbSwitchOpenOrCloseSuccess(int status);

    void onMsgNoDisturbSwitchOpenOrCloseFailure(String message);

    void onChangeGroupAvatarSuccess(String headLinK);

    void onChangeGroupAvatarFailure(String messsage);

    void onClearGroupChatRecordSuccess();

    void onClearGroupChatRecordFailure(String message);

    void onGroupRobotSwitchOpenOrCloseSuccess(int switchStatus);

    void onGroupRobotSwitchOpenOrCloseFailure(String message);


}
