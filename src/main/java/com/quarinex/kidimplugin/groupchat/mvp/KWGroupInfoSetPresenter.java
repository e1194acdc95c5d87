/*
 * Carries out group settings actions for a settings view: mute switching, exit and delete, avatar
 * change, history clearing and the robot switch. Each public method forwards to the shared
 * repository singleton with an anonymous callback and reports to the view only while it is
 * attached. Failure messages follow one pattern: the exception's own message when non-empty,
 * otherwise a fallback chosen by whether the chat manager has a context, with an empty string when
 * it has none. Detaching also cancels the presenter's own HTTP service.
 */
package com.quarinex.kidimplugin.groupchat.mvp;

import android.content.Context;
import android.text.TextUtils;

import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.component.mvp.MvpBasePresenter;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidimplugin.R;
import com.quarinex.kidimplugin.groupchat.resposity.KWGroupChatResposity;
import com.quarinex.kidimplugin.groupchat.service.KWImGroupChatHttpService;

public class KWGroupInfoSetPresenter extends MvpBasePresenter<IKWGroupInfoSetView> {

    /**
     * Created once per presenter in the constructor and cancelled when the view detaches.
     */
    private KWImGroupChatHttpService kwImGroupChatHttpService;

    public KWGroupInfoSetPresenter() {
        kwImGroupChatHttpService = new KWImGroupChatHttpService();
    }

    /**
     * Sends the new mute status for the group; on success the view gets back the requested status,
     * not the Integer the repository returns, e.g. requesting 1 reports 1 whatever the callback
     * carries.
     */
    public void kwModifyGcPartsMsgNoDisturb(String gcId, int status) {
        KWGroupChatResposity.getInstance().kwModifyGcPartsMsgNoDisturb(gcId, status, new SimpleCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                if (isViewAttached()) {
                    getView().onMsgNoDisturbSwitchOpenOrCloseSuccess(status);
                }
            }

            @Override
            public void onFail(KidException kidException) {
                // A null exception or one with an empty message both take the fallback path, so
                // the view always gets some failure call while attached.
                if (kidException == null || TextUtils.isEmpty(kidException.getMessage())) {
                    Context context = ChatManager.getInstance().getContext();
                    if (context != null) {
                        if (isViewAttached()) {
                            getView().onMsgNoDisturbSwitchOpenOrCloseFailure(context.getString(R.string.implugin_change_msg_no_disturb_failure));
                        }
                    } else {
                        if (isViewAttached()) {
                            // Without a context no resource can be read, so an empty message is
                            // sent and the view must handle it.
                            getView().onMsgNoDisturbSwitchOpenOrCloseFailure("");
                        }
                    }
                } else {
                    String message = kidException.getMessage();
                    if (isViewAttached()) {
                        getView().onMsgNoDisturbSwitchOpenOrCloseFailure(message);
                    }
                }
            }
        });
    }

    /**
     * Exit-and-delete with a status value passed through unchanged; the returned String is ignored
     * and the view is only told it succeeded.
     */
    public void kwModifyGcPartsExitAndDel(String gcId, int status) {
        KWGroupChatResposity.getInstance().kwModifyGcPartsExitAndDel(gcId, status, new SimpleCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (isViewAttached()) {
                    getView().onExitAndDelGcSuccess();
                }
            }

            @Override
            public void onFail(KidException kidException) {
                if (kidException == null || TextUtils.isEmpty(kidException.getMessage())) {
                    Context context = ChatManager.getInstance().getContext();
                    if (context != null) {
                        if (isViewAttached()) {
                            getView().onExitAndDelGCFailure(context.getString(R.string.implugin_exit_and_del_failure));
                        }
                    } else {
                        if (isViewAttached()) {
                            getView().onExitAndDelGCFailure("");
                        }
                    }
                } else {
                    String message = kidException.getMessage();
                    if (isViewAttached()) {
                        getView().onExitAndDelGCFailure(message);
                    }
                }
            }
        });
    }

    /**
     * headLink is final so the callback can capture it; the link passed in is what the view
     * receives on success, not the repository's String result.
     */
    public void kwChangeGroupAvatar(String gcId, final String headLink) {
        KWGroupChatResposity.getInstance().kwChangeGroupAvatar(gcId, headLink, new SimpleCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (isViewAttached()) {
                    getView().onChangeGroupAvatarSuccess(headLink);
                }
            }

            @Override
            public void onFail(KidException kidException) {
                if (kidException == null || TextUtils.isEmpty(kidException.getMessage())) {
                    Context context = ChatManager.getInstance().getContext();
                    if (context != null) {
                        if (isViewAttached()) {
                            getView().onChangeGroupAvatarFailure(context.getString(R.string.implugin_tip_save_fail_try_again));
                        }
                    } else {
                        if (isViewAttached()) {
                            // Same empty-message rule as the other actions when no context is
                            // available.
                            getView().onChangeGroupAvatarFailure("");
                        }
                    }
                } else {
                    String message = kidException.getMessage();
                    if (isViewAttached()) {
                        getView().onChangeGroupAvatarFailure(message);
                    }
                }
            }
        });
    }


    /**
     * Clears history for the given group and user, passing false as the repository's third
     * argument; success carries no data to the view.
     */
    public void kwClearGroupChatRecord(String gcId, String userId) {
        KWGroupChatResposity.getInstance().kwClearGroupChatRecord(gcId, userId, false, new SimpleCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (isViewAttached()) {
                    getView().onClearGroupChatRecordSuccess();
                }
            }

            @Override
            public void onFail(KidException kidException) {
                if (kidException == null || TextUtils.isEmpty(kidException.getMessage())) {
                    Context context = ChatManager.getInstance().getContext();
                    if (context != null) {
                        if (isViewAttached()) {
                            // The fallback here is a fixed literal rather than a string resource,
                            // so a present context only selects it over the empty string.
                            getView().onClearGroupChatRecordFailure("清除聊天记录失败");
                        }
                    } else {
                        if (isViewAttached()) {
                            getView().onClearGroupChatRecordFailure("");
                        }
                    }
                } else {
                    String message = kidException.getMessage();
                    if (isViewAttached()) {
                        getView().onClearGroupChatRecordFailure(message);
                    }
                }
            }
        });
    }

    /**
     * Same flow as the mute switch: the requested status is captured as final and echoed to the
     * view on success.
     */
    public void kwModifyGroupRobotStatus(String gcId, final int status) {
        KWGroupChatResposity.getInstance().kwUpdateGroupRobotSwitchStatus(gcId, status, new SimpleCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                if (isViewAttached()) {
                    getView().onGroupRobotSwitchOpenOrCloseSuccess(status);
                }
            }

            @Override
            public void onFail(KidException kidException) {
                if (kidException == null || TextUtils.isEmpty(kidException.getMessage())) {
                    Context context = ChatManager.getInstance().getContext();
                    if (context != null) {
                        if (isViewAttached()) {
                            // Both context branches send an empty string, so a missing or empty
                            // exception message always reaches the view as empty.
                            getView().onGroupRobotSwitchOpenOrCloseFailure("");
                        }
                    } else {
                        if (isViewAttached()) {
                            getView().onGroupRobotSwitchOpenOrCloseFailure("");
                        }
                    }
                } else {
                    String message = kidException.getMessage();
                    if (isViewAttached()) {
                        getView().onGroupRobotSwitchOpenOrCloseFailure(message);
                    }
                }
            }
        });
    }

    /**
     * Calls the base detach first, then cancels the presenter's HTTP service; repository replies
     * that arrive later are dropped by the attachment checks in each callback.
     */
    @Override
    public void detachView() {
        super.detachView();
        if (kwImGroupChatHttpService != null) {
            kwImGroupChatHttpService.cancel();
        }
    }
}
