/*
 * Singleton repository for group chat that pairs a group-chat HTTP service with the local database
 * manager and hands results back through a main-looper Handler. Most write operations call the
 * server, check the response, update the matching local rows, then post a success message. Reads
 * can take a database path, a network path or both. The network path for members sends the stored
 * last-request time, merges the returned members into the database, saves the new time, and then
 * re-reads the database, so callers always receive database rows. State shared by all calls is two
 * single-thread executors, the handler and the HTTP service, all of which clear() resets or
 * cancels.
 */
package com.quarinex.kidimplugin.groupchat.resposity;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.kidim.bi.groupchat.model.KWGcPartersRequest;
import com.quarinex.kidim.bi.groupchat.moduleapi.IKWGcParter;
import com.quarinex.kidim.bi.groupchat.moduleapi.IKWGcPartsResult;
import com.quarinex.kidim.bi.groupchat.moduleapi.IKWGroupChatResposity;
import com.quarinex.kidim.bi.groupchat.moduleapi.IKWGroupInfoResult;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.chat.KWIMSimpleCallBack;
import com.quarinex.kidim.model.base.ChatBaseResponse;
import com.quarinex.kidim.model.base.ChatCommonResponse;
import com.quarinex.kidim.util.PreferencesUtil;
import com.quarinex.kidimplugin.R;
import com.quarinex.kidimplugin.groupchat.db.KWIMGroupChatManager;
import com.quarinex.kidimplugin.groupchat.model.KWGcParter;
import com.quarinex.kidimplugin.groupchat.model.KWGcPartsOperateOrManagerResponse;
import com.quarinex.kidimplugin.groupchat.model.KWGcPartsResponse;
import com.quarinex.kidimplugin.groupchat.model.KWGroupInfoResponse;
import com.quarinex.kidimplugin.groupchat.model.KWIMSharedGoodsModelResponse;
import com.quarinex.kidimplugin.groupchat.model.KWIMUpdateGroupRobotResponse;
import com.quarinex.kidimplugin.groupchat.service.KWImGroupChatHttpService;
import com.quarinex.kidimplugin.groupchat.util.KWGroupChatUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Implements the repository interface; callers reach it only through getInstance(), because the
 * constructor is private.
 */
public class KWGroupChatResposity implements IKWGroupChatResposity {

    /**
     * Holder idiom: the JVM creates sSingle when this class is first touched, which happens on the
     * first getInstance() call, and class initialization makes that creation happen once.
     */
    private static class KWGcPartersResposityInstance {
        private final static KWGroupChatResposity sSingle = new KWGroupChatResposity();
    }

    private KWGroupChatResposity() {

    }

    /**
     * Returns the same instance on every call, so the executors, handler and HTTP service below
     * are shared by every caller.
     */
    public static KWGroupChatResposity getInstance() {
        return KWGcPartersResposityInstance.sSingle;
    }

    /**
     * Single-thread pool, so reads, deletes and clears run one at a time, in the order they were
     * submitted. clear() shuts it down with shutdownNow() and replaces it with a new single-thread
     * pool, so later submits still run.
     */
    protected ExecutorService mTaskExecutor = Executors.newFixedThreadPool(1);
    /**
     * Separate single-thread pool used only after a member network fetch, to write the returned
     * members and the last-request time. clear() leaves this pool running, so a queued write still
     * runs and can post a message after clear() returns.
     */
    protected ExecutorService mInsertUpdateExecutor = Executors.newFixedThreadPool(1);

    /**
     * Message codes that tell the handler which callback method to call; they only need to be
     * distinct from each other.
     */
    private final static int CODE_HANDLE_CALLBACK_SUCCESS = 100;
    private final static int CODE_HANDLE_CALLBACK_FAILURE = 200;
    private final static int CODE_HANDLE_CALLBACK_LOCALEMPTY = 300;

    /**
     * Bound to the main looper, so every result posted through sendMsg, sendFailureMsg or
     * sendLocalEmptyMsg reaches its callback on the main thread, whichever executor produced it.
     */
    private Handler mHandler = new GcResposityHandler();

    /**
     * Static nested class, so it keeps no reference to the repository; all it needs comes in
     * msg.obj as a HandlerObj.
     */
    private static class GcResposityHandler extends Handler {

        public GcResposityHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            // Success passes the stored payload to onSuccess unchanged; the payload can be null,
            // for example when a database read finds no group info.
            if (msg.what == CODE_HANDLE_CALLBACK_SUCCESS) {
                HandlerObj handlerObj = (HandlerObj) msg.obj;
                SimpleCallback callBack = handlerObj.getCallback();
                Object data = handlerObj.getData();
                if (callBack != null) {
                    callBack.onSuccess(data);
                }
            } else if (msg.what == CODE_HANDLE_CALLBACK_FAILURE) {
                // Failure messages carry no error of their own: the text comes from a string
                // resource, and it is an empty string when ChatManager has no context.
                HandlerObj handlerObj = (HandlerObj) msg.obj;
                SimpleCallback callBack = handlerObj.getCallback();
                Context context = ChatManager.getInstance().getContext();
                String string = "";
                if (context != null) {
                    Resources r = context.getResources();
                    string = r.getString(R.string.implugin_groupchat_userinfo_no_exist);
                }
                if (callBack != null) {
                    callBack.onFail(new KidException(string));
                }
            } else if (msg.what == CODE_HANDLE_CALLBACK_LOCALEMPTY) {
                // Local-empty is delivered only to KWIMSimpleCallBack instances, through
                // onLocalDBEmpty; any other callback type gets nothing for this code.
                HandlerObj handlerObj = (HandlerObj) msg.obj;
                SimpleCallback callBack = handlerObj.getCallback();
                if (callBack == null) {
                    return;
                }
                if (callBack instanceof KWIMSimpleCallBack) {
                    ((KWIMSimpleCallBack) callBack).onLocalDBEmpty(new KidException());
                }
            }
        }
    }

    /**
     * Pairs a callback with its payload so that one Message.obj carries both to the handler.
     */
    private class HandlerObj {
        private SimpleCallback callback;
        private Object data;

        public HandlerObj(SimpleCallback callback, Object data) {
            this.callback = callback;
            this.data = data;
        }

        public SimpleCallback getCallback() {
            return callback;
        }

        public void setCallback(SimpleCallback callback) {
            this.callback = callback;
        }

        public Object getData() {
            return data;
        }

        public void setData(Object data) {
            this.data = data;
        }
    }

    /**
     * Shared by every network call below; clear() calls cancel() on it.
     */
    private KWImGroupChatHttpService kwImGroupChatHttpService = new KWImGroupChatHttpService();

    /**
     * Resets pending work: cancels HTTP calls, stops the task pool with shutdownNow() and drops
     * queued handler messages of all three codes. Messages already being handled, and work on
     * mInsertUpdateExecutor, are not affected.
     */
    @Override
    public void clear() {
        if (kwImGroupChatHttpService != null) {
            kwImGroupChatHttpService.cancel();
        }
        if (mTaskExecutor != null) {
            mTaskExecutor.shutdownNow();
            // A fresh pool is created at once, so methods that later submit to mTaskExecutor do
            // not hit a pool that is already shut down.
            mTaskExecutor = Executors.newFixedThreadPool(1);
        }
        if (mHandler != null) {
            mHandler.removeMessages(CODE_HANDLE_CALLBACK_SUCCESS);
        }
        if (mHandler != null) {
            mHandler.removeMessages(CODE_HANDLE_CALLBACK_FAILURE);
        }
        if (mHandler != null) {
            mHandler.removeMessages(CODE_HANDLE_CALLBACK_LOCALEMPTY);
        }
    }

    /**
     * Renames the group on the server; only when the response code is 0 is the local name updated
     * and success posted. A non-zero code is routed through this anonymous class's own onFail, so
     * the caller gets the server message.
     */
    public void kwChangeGroupName(String businessKey, String groupName, SimpleCallback<String> callback) {
        kwImGroupChatHttpService.kwChangeGroupName(businessKey, groupName, new SimpleCallback<ChatBaseResponse>() {
            @Override
            public void onSuccess(ChatBaseResponse chatBaseResponse) {
                if (chatBaseResponse.getCode() == 0) {
                    kwChangeGroupNameForDbInfo(businessKey, groupName, callback);
                } else {
                    onFail(new KidException(chatBaseResponse.getMsg()));
                }
            }

            @Override
            public void onFail(KidException e) {
                super.onFail(e);
                callback.onFail(e);
            }
        });
    }

    /**
     * Runs on whatever thread the HTTP service uses for its callback; the database update is
     * synchronous, and then success with an empty payload is posted to the main thread.
     */
    private void kwChangeGroupNameForDbInfo(String businessKey, String groupName, SimpleCallback<String> callback) {
        KWIMGroupChatManager.getInstance().kwGcUpdateGroupInfoGroupNameByBk(businessKey, groupName);
        HandlerObj handlerObj = new HandlerObj(callback, "");
        sendMsg(handlerObj);
    }


    /**
     * Sends msgNoDisturb with -1 in the other slot of kwModifyGcPartsInfo.
     * kwModifyGcPartsExitAndDel passes the two arguments the other way round.
     */
    public void kwModifyGcPartsMsgNoDisturb(String businessKey, int msgNoDisturb, SimpleCallback<Integer> callback) {
        kwImGroupChatHttpService.kwModifyGcPartsInfo(businessKey, msgNoDisturb, -1, new SimpleCallback<KWGcPartsOperateOrManagerResponse>() {
            @Override
            public void onSuccess(KWGcPartsOperateOrManagerResponse data) {
                // Success needs code 0, non-null content, a non-null result and isResult() true. A
                // missing content or a non-zero code passes the server message to onFail, while a
                // missing or false result passes null, so the caller's onFail can receive a null
                // exception.
                if (data.getCode() == 0) {
                    KWGcPartsOperateOrManagerResponse.KWGcPartsOperateContent content = data.getContent();
                    if (content != null) {
                        KWGcPartsOperateOrManagerResponse.KWGcPartsOperateResult result = content.getResult();
                        if (result != null) {
                            boolean res = result.isResult();
                            if (res) {
                                kwModifyGcPartsMsgNoDisturbForDbInfo(businessKey, msgNoDisturb, callback);
                            } else {
                                onFail(null);
                            }
                        } else {
                            onFail(null);
                        }
                    } else {
                        onFail(new KidException(data.getMsg()));
                    }
                } else {
                    onFail(new KidException(data.getMsg()));
                }
            }

            @Override
            public void onFail(KidException e) {
                super.onFail(e);
                callback.onFail(e);
            }
        });
    }

    /**
     * If content is missing or isResult() is false, the caller's onFail receives the server
     * message.
     */
    public void kwUpdateGroupRobotSwitchStatus(String businessKey, int autoReply, SimpleCallback<Integer> callback) {
        // Unlike the other write calls, this one checks only content and isResult(), not the
        // response code, and its onFail guards against a null callback.
        kwImGroupChatHttpService.kwUpdateGroupRobotSwitchStatus(businessKey, autoReply, new SimpleCallback<KWIMUpdateGroupRobotResponse>() {
            @Override
            public void onSuccess(KWIMUpdateGroupRobotResponse kwimUpdateGroupRobotResponse) {
                if (kwimUpdateGroupRobotResponse.getContent() != null && kwimUpdateGroupRobotResponse.getContent().isResult()) {
                    kwUpdateGroupRobotSwitchStatusInDb(businessKey, autoReply, callback);
                } else {
                    onFail(new KidException(kwimUpdateGroupRobotResponse.getMsg()));
                }
            }

            @Override
            public void onFail(KidException e) {
                if (callback != null) {
                    callback.onFail(e);
                }
            }
        });
    }

    /**
     * Any row count of zero or more counts as success and posts autoReply as the payload; for
     * example, 0 rows updated still reports success. A negative count posts a failure message,
     * whose text comes from the string resource.
     */
    private void kwUpdateGroupRobotSwitchStatusInDb(String businessKey, int autoReply, SimpleCallback<Integer> callback) {
        int row = KWIMGroupChatManager.getInstance().kwUpdateGroupInfoRobotSwitchStatus(businessKey, autoReply);
        HandlerObj handlerObj = new HandlerObj(callback, autoReply);
        if (row >= 0) {
            sendMsg(handlerObj);
        } else {
            sendFailureMsg(handlerObj);
        }
    }

    /**
     * The Integer is posted back as the success payload, so the caller receives the value it asked
     * for, not a value read back from the database.
     */
    private void kwModifyGcPartsMsgNoDisturbForDbInfo(String businessKey, Integer msgNoDisturb, SimpleCallback<Integer> callback) {
        KWIMGroupChatManager.getInstance().kwGcUpdateGroupInfoMsgNoDisturbByBk(businessKey, msgNoDisturb);
        HandlerObj handlerObj = new HandlerObj(callback, msgNoDisturb);
        sendMsg(handlerObj);
    }


    /**
     * Same response checks as kwModifyGcPartsMsgNoDisturb; when they pass, the group's local data
     * is removed through kwGcExitGroupDelDbInfo.
     */
    public void kwModifyGcPartsExitAndDel(String businessKey, int exitType, SimpleCallback<String> callback) {
        kwImGroupChatHttpService.kwModifyGcPartsInfo(businessKey, -1, exitType, new SimpleCallback<KWGcPartsOperateOrManagerResponse>() {
            @Override
            public void onSuccess(KWGcPartsOperateOrManagerResponse data) {
                if (data.getCode() == 0) {
                    KWGcPartsOperateOrManagerResponse.KWGcPartsOperateContent content = data.getContent();
                    if (content != null) {
                        KWGcPartsOperateOrManagerResponse.KWGcPartsOperateResult result = content.getResult();
                        if (result != null) {
                            boolean res = result.isResult();
                            if (res) {
                                kwGcExitGroupDelDbInfo(businessKey, callback);
                            } else {
                                onFail(null);
                            }
                        } else {
                            onFail(null);
                        }
                    } else {
                        onFail(new KidException(data.getMsg()));
                    }
                } else {
                    onFail(new KidException(data.getMsg()));
                }
            }

            @Override
            public void onFail(KidException e) {
                super.onFail(e);
                callback.onFail(e);
            }
        });
    }

    /**
     * Queued on mTaskExecutor, so the deletes run behind any earlier reads or deletes. Group info,
     * members, messages and the chat session are deleted in that order before success is posted.
     * If clear() runs before this task starts, shutdownNow() drops it and no callback is made.
     */
    private void kwGcExitGroupDelDbInfo(String businessKey, SimpleCallback<String> callback) {
        mTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                KWIMGroupChatManager kwimGroupChatManager = KWIMGroupChatManager.getInstance();
                kwimGroupChatManager.kwGcDeleteGroupInfo(businessKey);
                kwimGroupChatManager.kwGcDeleteGroupMember(businessKey);
                kwimGroupChatManager.kwGcDeleteGroupMessage(businessKey);
                kwimGroupChatManager.deleteChatSessionFormDB(businessKey);
                HandlerObj handlerObj = new HandlerObj(callback, "");
                sendMsg(handlerObj);
            }
        });
    }

    /**
     * Both paths together can call the callback twice: once from the database read and once from
     * the network.
     */
    @Override
    public void kwQueryGroupInfoByUseDbAndNetData(String businessKey, SimpleCallback<IKWGroupInfoResult> callback) {
        kwQueryGroupInfo(businessKey, null,true, true, callback);
    }

    @Override
    public void kwQueryGroupInfoByUseNetDataOnly(String businessKey, SimpleCallback<IKWGroupInfoResult> callback) {
        kwQueryGroupInfoByUseNetDataOnly(businessKey, null, callback);
    }

    @Override
    public void kwQueryGroupInfoByUseNetDataOnly(String businessKey, String userId, SimpleCallback<IKWGroupInfoResult> callback) {
        kwQueryGroupInfo(businessKey, userId, false, true, callback);
    }

    @Override
    public void kwQueryGroupInfoByUseDbDataOnly(String businessKey, SimpleCallback<IKWGroupInfoResult> callback) {
        kwQueryGroupInfo(businessKey, null,true, false, callback);
    }

    /**
     * The database read is only queued, so the network request is sent without waiting for it. The
     * network success calls callback.onSuccess directly on the HTTP callback's thread, not through
     * the handler, and calls onFail the same way.
     */
    @Override
    public void kwQueryGroupInfo(String businessKey, String userId, boolean queryDb, boolean queryNet, SimpleCallback<IKWGroupInfoResult> callback) {
        if (queryDb) {
            kwQueryGroupInfoByDb(businessKey, callback);
        }

        if (queryNet) {
            kwImGroupChatHttpService.kwQueryGroupInfo(businessKey, userId, new SimpleCallback<KWGroupInfoResponse>() {
                @Override
                public void onSuccess(KWGroupInfoResponse response) {
                    if (response.getCode() == 0) {
                        KWGroupInfoResponse.KWGroupInfoContent content = response.getContent();
                        if (content != null) {
                            KWGroupInfoResponse.KWGroupInfoResult result = content.getResult();
                            if (result != null) {
                                KWGcParter userInfo = result.getUserInfo();
                                // Copies the user's no-disturb and out flags onto the group
                                // result, so the stored row and the returned object both carry
                                // this user's settings.
                                if (userInfo != null) {
                                    result.setMsgNoDisturb(userInfo.getMsgNoDisturb());
                                    result.setOutFlag(userInfo.getOutFlag());
                                }
                            }
                            // Runs whenever content is non-null, even if result is null; in that
                            // case null is passed to the database manager and to onSuccess.
                            KWIMGroupChatManager.getInstance().kwGcInsertOrUpdateGroupInfo(result);
                            callback.onSuccess(result);
                        } else {
                            onFail(new KidException(response.getMsg()));
                        }
                    } else {
                        onFail(new KidException(response.getMsg()));
                    }
                }

                @Override
                public void onFail(KidException e) {
                    callback.onFail(e);
                }
            });
        }
    }

    /**
     * Runs the Sync variant on mTaskExecutor with byHandler true, so a database hit reaches the
     * callback on the main thread.
     */
    @Override
    public void kwQueryGroupInfoWithOnceData(String businessKey, SimpleCallback<IKWGroupInfoResult> callback) {
        mTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                KWGroupChatResposity.this.kwQueryGroupInfoWithOnceDataSync(businessKey, callback, true);
            }
        });
    }

    /**
     * Reads the database on the calling thread. A hit is returned either through the handler or
     * directly, depending on byHandler. A miss falls back to a network-only query, whose result
     * arrives directly from the HTTP callback and is also written to the database.
     */
    @Override
    public void kwQueryGroupInfoWithOnceDataSync(String businessKey, SimpleCallback<IKWGroupInfoResult> callback, boolean byHandler) {
        KWGroupInfoResponse.KWGroupInfoResult result =
                KWIMGroupChatManager.getInstance().kwGcgetGroupInfoByBk(businessKey);
        if (result != null) {
            HandlerObj handlerObj = new HandlerObj(callback, result);
            if (byHandler) {
                sendMsg(handlerObj);
            } else {
                callback.onSuccess(result);
            }
        } else {
            kwQueryGroupInfoByUseNetDataOnly(businessKey, callback);
        }
    }

    /**
     * Wraps the single userId in a one-element array; a null userId becomes a one-element array
     * holding null, which passes the array check in kwQueryGcParters.
     */
    @Override
    public void kwQueryGcPartersByUseDbAndNetData(String businessKey, String userId, SimpleCallback<IKWGcPartsResult> callback) {
        kwQueryGcPartersByUseDbAndNetData(businessKey, new String[]{userId}, callback);
    }

    /**
     * Posts success even when no row is found, so the callback can receive onSuccess(null) rather
     * than a failure.
     */
    private void kwQueryGroupInfoByDb(String businessKey, SimpleCallback<IKWGroupInfoResult> callback) {
        mTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                KWGroupInfoResponse.KWGroupInfoResult result = KWIMGroupChatManager
                        .getInstance().kwGcgetGroupInfoByBk(businessKey);
                HandlerObj handlerObj = new HandlerObj(callback, result);
                sendMsg(handlerObj);
            }
        });
    }

    /**
     * Message.obtain() takes a Message from the platform pool instead of allocating one;
     * sendMessage queues it on the main looper behind any messages already there.
     */
    private void sendMsg(HandlerObj handlerObj) {
        Message message = Message.obtain();
        message.what = CODE_HANDLE_CALLBACK_SUCCESS;
        message.obj = handlerObj;
        mHandler.sendMessage(message);
    }

    private void sendFailureMsg(HandlerObj handlerObj) {
        Message message = Message.obtain();
        message.what = CODE_HANDLE_CALLBACK_FAILURE;
        message.obj = handlerObj;
        mHandler.sendMessage(message);
    }

    private void sendLocalEmptyMsg(HandlerObj handlerObj) {
        Message message = Message.obtain();
        message.what = CODE_HANDLE_CALLBACK_LOCALEMPTY;
        message.obj = handlerObj;
        mHandler.sendMessage(message);
    }

    /**
     * Same flow as kwChangeGroupName: the server must return code 0 before the local avatar URL is
     * updated and success is posted with an empty payload.
     */
    public void kwChangeGroupAvatar(String businessKey, String groupAvatarUrl, SimpleCallback<String> callback) {
        kwImGroupChatHttpService.kwChangeGroupAvatar(businessKey, groupAvatarUrl, new SimpleCallback<ChatBaseResponse>() {
            @Override
            public void onSuccess(ChatBaseResponse chatBaseResponse) {
                if (chatBaseResponse.getCode() == 0) {
                    kwChangeGroupAvatarForDbInfo(businessKey, groupAvatarUrl, callback);
                } else {
                    onFail(new KidException(chatBaseResponse.getMsg()));
                }
            }

            @Override
            public void onFail(KidException e) {
                super.onFail(e);
                callback.onFail(e);
            }
        });
    }

    private void kwChangeGroupAvatarForDbInfo(String businessKey, String groupAvatarUrl, SimpleCallback<String> callback) {
        KWIMGroupChatManager.getInstance().kwGcUpdateGroupInfoAvatarUrl(businessKey, groupAvatarUrl);
        HandlerObj handlerObj = new HandlerObj(callback, "");
        sendMsg(handlerObj);
    }

    @Override
    public void kwQueryGcPartersByUseDbAndNetData(String businessKey, String[] userIds, SimpleCallback<IKWGcPartsResult> callback) {
        kwQueryGcParters(businessKey, userIds, true, true, callback);
    }

    @Override
    public void kwQueryGcPartersByUseNetDataOnly(String businessKey, String userId, SimpleCallback<IKWGcPartsResult> callback) {
        kwQueryGcPartersByUseNetDataOnly(businessKey, new String[]{userId}, callback);
    }

    @Override
    public void kwQueryGcPartersByUseNetDataOnly(String businessKey, String[] userIds, SimpleCallback<IKWGcPartsResult> callback) {
        kwQueryGcParters(businessKey, userIds, false, true, callback);
    }

    @Override
    public void kwQueryGcPartersByUseDbDataOnly(String businessKey, String userId, SimpleCallback<IKWGcPartsResult> callback) {
        kwQueryGcPartersByUseDbDataOnly(businessKey, new String[]{userId}, callback);
    }

    @Override
    public void kwQueryGcPartersByUseDbDataOnly(String businessKey, String[] userIds, SimpleCallback<IKWGcPartsResult> callback) {
        kwQueryGcParters(businessKey, userIds, true, false, callback);
    }

    @Override
    public void kwQueryGcParters(String businessKey, String userId, boolean queryDb, boolean queryNet, SimpleCallback<IKWGcPartsResult> callback) {
        kwQueryGcParters(businessKey, new String[]{userId}, queryDb, queryNet, callback);
    }

    /**
     * Returns without calling the callback when userIds is null or empty, or when businessKey is
     * empty. So callers must not wait for a reply in those cases.
     */
    @Override
    public void kwQueryGcParters(String businessKey, String[] userIds, boolean queryDb, boolean queryNet, SimpleCallback<IKWGcPartsResult> callback) {
        if (userIds == null || userIds.length <= 0 || TextUtils.isEmpty(businessKey)) {
            return;
        }
        if (queryDb) {
            kwQueryGcPartersByDb(businessKey, userIds, callback);
        }

        if (queryNet) {
            // The stored last-request time is sent, so the server can return only members changed
            // since then; the result is merged into the database rather than used directly.
            String groupChatMemberLastRequestTime = PreferencesUtil.getGroupChatMemberLastRequestTime(businessKey);
            kwImGroupChatHttpService.kwQueryGcParters(businessKey, groupChatMemberLastRequestTime, new SimpleCallback<KWGcPartsResponse>() {
                @Override
                public void onSuccess(KWGcPartsResponse response) {
                    if (response.getCode() == 0) {
                        KWGcPartsResponse.KWGcPartsContent content = response.getContent();
                        if (content != null) {
                            KWGcPartsResponse.KWGcPartsResult result = content.getResult();
                            handlePartersForGcMemberWithVacrdLists(businessKey, userIds, result, callback);
                        } else {
                            onFail(new KidException(response.getMsg()));
                        }
                    } else {
                        onFail(new KidException(response.getMsg()));
                    }
                }

                @Override
                public void onFail(KidException e) {
                    callback.onFail(e);
                }
            });
        }
    }

    @Override
    public void kwQueryGcPartersWithOnceData(String businessKey, String userId, SimpleCallback<IKWGcPartsResult> callback) {
        kwQueryGcPartersWithOnceData(businessKey, new String[]{userId}, callback);
    }

    @Override
    public void kwQueryGcPartersWithOnceDataSync(String businessKey, String userId, SimpleCallback<IKWGcPartsResult> callback) {
        kwQueryGcPartersWithOnceDataSync(businessKey, new String[]{userId}, callback,false,true);
    }

    @Override
    public void kwQueryGcPartersWithOnceDataWithAllowNetSync(String businessKey, String userId, boolean allowNetSync, SimpleCallback<IKWGcPartsResult> callback) {
        kwQueryGcPartersWithOnceDataSync(businessKey, new String[]{userId}, callback,false,allowNetSync);
    }

    /**
     * Asynchronous entry: the lookup runs on mTaskExecutor, and both hits and misses are reported
     * through the handler.
     */
    @Override
    public void kwQueryGcPartersWithOnceData(String businessKey, String[] userIds, SimpleCallback<IKWGcPartsResult> callback) {
        mTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                KWGroupChatResposity.this.kwQueryGcPartersWithOnceDataSync(businessKey, userIds, callback, true, true);
            }
        });
    }

    /**
     * Splits userIds into database hits and misses. If any are hits, only the hits are reported,
     * with numberCount set to the number of hits. If none are hits, a KWIMSimpleCallBack gets
     * local-empty, and failure is reported only when network sync is off. With sync on and at
     * least one miss, every id, not only the misses, is fetched again. Example: for {a, b} with
     * only a cached, success with [a] comes first, then a network round trip, then a second result
     * for both ids.
     */
    private void kwQueryGcPartersWithOnceDataSync(String businessKey, String[] userIds, SimpleCallback<IKWGcPartsResult> callback, boolean byHandler, boolean autoSycNetIfNeed) {
        KWIMGroupChatManager kwimGroupChatManager = KWIMGroupChatManager.getInstance();
        KWGcPartsResponse.KWGcPartsResult partsResult = new KWGcPartsResponse.KWGcPartsResult();
        List<String> needQueryNetUserIdsLists = new ArrayList<>();
        List<KWGcParter> partersHD = new ArrayList<>();
        for (String userId : userIds) {
            KWGcParter kwGcParter = kwimGroupChatManager.kwGcGetGroupMemberInfoByBkAndUserId(businessKey, userId);
            if (kwGcParter == null) {
                needQueryNetUserIdsLists.add(userId);
            } else {
                partersHD.add(kwGcParter);
            }
        }

        if (partersHD.size() > 0) {
            partsResult.setNumberCount(partersHD.size());
            partsResult.setLastUpdate(PreferencesUtil.getGroupChatMemberLastRequestTime(businessKey));
            // The cast holds because partersHD is created above as an ArrayList.
            partsResult.setParterList((ArrayList<KWGcParter>) partersHD);
            HandlerObj handlerObj = new HandlerObj(callback, partsResult);
            if (byHandler) {
                sendMsg(handlerObj);
            } else {
                callback.onSuccess(partsResult);
            }
        } else {
            if (callback != null && callback instanceof KWIMSimpleCallBack) {
                HandlerObj handlerObj = new HandlerObj(callback, partsResult);
                sendLocalEmptyMsg(handlerObj);
            }
            if (!autoSycNetIfNeed) {
                if (byHandler) {
                    HandlerObj handlerObj = new HandlerObj(callback, partsResult);
                    sendFailureMsg(handlerObj);
                } else {
                    // On the direct path the failure carries a null exception, while the handler
                    // path builds one from the string resource.
                    callback.onFail(null);
                }
            }
        }

        if (autoSycNetIfNeed) {
            if (needQueryNetUserIdsLists.size() > 0) {
                kwQueryGcPartersByUseNetDataOnly(businessKey, userIds, callback);
            }
        }
    }

    /**
     * Runs the per-user database lookup on mTaskExecutor, behind earlier queued reads.
     */
    private void kwQueryGcPartersByDb(String businessKey, String[] userIds, SimpleCallback<IKWGcPartsResult> callback) {
        mTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                KWIMGroupChatManager kwimGroupChatManager = KWIMGroupChatManager.getInstance();
                KWGroupChatResposity.this.kwQueryGcPartResultFromDb(kwimGroupChatManager, userIds, businessKey, callback);
            }
        });
    }

    /**
     * Runs on mInsertUpdateExecutor. The returned member list is written first, then the
     * last-request time is saved only if the server sent a non-empty one. An empty value keeps the
     * old time, so the next request asks from the same point. The requested users are then re-read
     * from the database on this same thread.
     */
    private void handlePartersForGcMemberWithVacrdLists(String businessKey, String[] userIds, KWGcPartsResponse.KWGcPartsResult result, SimpleCallback<IKWGcPartsResult> callback) {
        mInsertUpdateExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ArrayList<KWGcParter> gcGcParterArrayList = result.getParterList();
                KWIMGroupChatManager kwimGroupChatManager = KWIMGroupChatManager.getInstance();
                if (gcGcParterArrayList != null && gcGcParterArrayList.size() > 0) {
                    kwimGroupChatManager.kwGcInsertOrUpdateGroupMemberInfoLists(businessKey, gcGcParterArrayList);
                }
                //更新最后请求时间
                if (!TextUtils.isEmpty(result.getLastUpdate())) {
                    PreferencesUtil.setGroupChatMemberLastRequestTime(businessKey, result.getLastUpdate());
                }

                KWGroupChatResposity.this.kwQueryGcPartResultFromDb(kwimGroupChatManager, userIds, businessKey, callback);
            }
        });
    }

    /**
     * Runs on the caller's thread and reports through the handler. Ids with no row are skipped.
     * Example: 3 ids with 2 rows found gives numberCount 2 and a two-element list. If no row is
     * found, a failure is posted, whose message comes from the string resource.
     */
    private void kwQueryGcPartResultFromDb(KWIMGroupChatManager kwimGroupChatManager, String[] userIds, String businessKey, SimpleCallback<IKWGcPartsResult> callback) {
        KWGcPartsResponse.KWGcPartsResult partsResult = new KWGcPartsResponse.KWGcPartsResult();

        ArrayList<KWGcParter> gcParters = new ArrayList<>();
        for (String userId : userIds) {
            KWGcParter kwGcParter = kwimGroupChatManager.kwGcGetGroupMemberInfoByBkAndUserId(businessKey, userId);
            if (kwGcParter != null) {
                gcParters.add(kwGcParter);
            }
        }
        //查询成功
        if (gcParters.size() > 0) {
            partsResult.setNumberCount(gcParters.size());
            partsResult.setLastUpdate(PreferencesUtil.getGroupChatMemberLastRequestTime(businessKey));
            partsResult.setParterList(gcParters);
            HandlerObj handlerObj = new HandlerObj(callback, partsResult);
            sendMsg(handlerObj);
        } else {
            HandlerObj handlerObj = new HandlerObj(callback, partsResult);
            sendFailureMsg(handlerObj);
        }
    }


    /**
     * Full-member query with validMember false and maxTenParters false.
     */
    public void kwQueryGcPartersByUseDbAndNetDataForEffectiveMember(String businessKey, SimpleCallback<IKWGcPartsResult> callback) {
        kwQueryGcParters(businessKey, true, true,false, false, callback);
    }
    /**
     * Same as above but with maxTenParters true, which selects the manager's limited-list query.
     */
    public void kwQueryGcPartersByUseDbAndNetDataForEffectiveMemberForMaxTenParters(String businessKey, SimpleCallback<IKWGcPartsResult> callback) {
        kwQueryGcParters(businessKey, true, true,false, true, callback);
    }

    /**
     * Passes validMember true, which kwQueryGcPartersByDb passes on to the manager's query.
     */
    @Override
    public void kwQueryGcPartersByUseDbAndNetData(String businessKey, SimpleCallback<IKWGcPartsResult> callback) {
        kwQueryGcParters(businessKey, true, true,true, false, callback);
    }

    @Override
    public void kwQueryGcPartersByUseNetDataOnly(String businessKey, SimpleCallback<IKWGcPartsResult> callback) {
        kwQueryGcParters(businessKey, false, true,true, false, callback);
    }

    @Override
    public void kwQueryGcPartersByUseDbDataOnly(String businessKey, SimpleCallback<IKWGcPartsResult> callback) {
        kwQueryGcParters(businessKey, true, false,true, false, callback);
    }

    /**
     * Unlike the userIds overload, this one has no empty-key guard. The last-request time is read
     * even when queryNet is false, but it is used only by the network request.
     */
    @Override
    public void kwQueryGcParters(String businessKey, boolean queryDb, boolean queryNet, boolean validMember, boolean maxTenParters, SimpleCallback<IKWGcPartsResult> callback) {
        if (queryDb) {
            kwQueryGcPartersByDb(businessKey, validMember,maxTenParters, callback);
        }
        String groupChatMemberLastRequestTime = PreferencesUtil.getGroupChatMemberLastRequestTime(businessKey);
        if (queryNet) {
            kwImGroupChatHttpService.kwQueryGcParters(businessKey, groupChatMemberLastRequestTime, new SimpleCallback<KWGcPartsResponse>() {
                @Override
                public void onSuccess(KWGcPartsResponse response) {
                    if (response.getCode() == 0) {
                        KWGcPartsResponse.KWGcPartsContent content = response.getContent();
                        if (content != null) {
                            KWGcPartsResponse.KWGcPartsResult result = content.getResult();
                            handleParters(businessKey, result, validMember,maxTenParters, callback);
                        } else {
                            onFail(new KidException(response.getMsg()));
                        }
                    } else {
                        onFail(new KidException(response.getMsg()));
                    }
                }

                @Override
                public void onFail(KidException e) {
                    callback.onFail(e);
                }
            });
        }
    }

    /**
     * Writes the returned members and the last-request time on mInsertUpdateExecutor. It then
     * queues the database read on mTaskExecutor, so the callback receives the merged rows once
     * earlier reads have finished.
     */
    private void handleParters(String businessKey, KWGcPartsResponse.KWGcPartsResult result, boolean validMember, boolean validMaxTen, SimpleCallback<IKWGcPartsResult> callback) {
        mInsertUpdateExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ArrayList<KWGcParter> gcParterArrayList = result.getParterList();
                if (gcParterArrayList != null && gcParterArrayList.size() > 0) {
                    KWIMGroupChatManager.getInstance().kwGcInsertOrUpdateGroupMemberInfoLists(businessKey, gcParterArrayList);
                }
                //更新最后请求时间
                if (!TextUtils.isEmpty(result.getLastUpdate())) {
                    PreferencesUtil.setGroupChatMemberLastRequestTime(businessKey, result.getLastUpdate());
                }
                KWGroupChatResposity.this.kwQueryGcPartersByDb(businessKey, validMember,validMaxTen, callback);
            }
        });
    }

    /**
     * If the query returns null or no rows, only a KWIMSimpleCallBack hears of it (the local-empty
     * message); no success or failure is delivered.
     */
    private void kwQueryGcPartersByDb(String businessKey, boolean validMember,boolean maxTenParters, SimpleCallback<IKWGcPartsResult> callback) {
        // Same validMember and limit flags as the request, so the re-read after a network merge
        // uses the same filter as the first database read.
        mTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                KWIMGroupChatManager kwimGroupChatManager = KWIMGroupChatManager.getInstance();
                ArrayList<KWGcParter> gcParters;
                if (maxTenParters) {
                    gcParters = kwimGroupChatManager.kwGcGetGroupMemberInfoByBkForLimitTen(businessKey, validMember);
                } else {
                    gcParters = kwimGroupChatManager.kwGcGetGroupMemberInfoByBk(businessKey, validMember);
                }

                if (gcParters != null && gcParters.size() > 0) {
                    KWGcPartsResponse.KWGcPartsResult partsResult = new KWGcPartsResponse.KWGcPartsResult();
                    partsResult.setNumberCount(gcParters.size());
                    partsResult.setLastUpdate(PreferencesUtil.getGroupChatMemberLastRequestTime(businessKey));
                    partsResult.setParterList(gcParters);

                    HandlerObj handlerObj = new HandlerObj(callback, partsResult);
                    sendMsg(handlerObj);
                } else if (callback instanceof KWIMSimpleCallBack) {
                    sendLocalEmptyMsg(new HandlerObj(callback, null));
                }
            }
        });
    }


    /**
     * Blocking read on the caller's thread with validMember false; nothing goes through an
     * executor or the handler, and the rows are converted to the interface type before return.
     */
    @Override
    public ArrayList<IKWGcParter> kwSyncQueryGcPartersByDb(String businessKey) {
        KWIMGroupChatManager kwimGroupChatManager = KWIMGroupChatManager.getInstance();
        ArrayList<KWGcParter> kwGcParterArrayList = kwimGroupChatManager.kwGcGetGroupMemberInfoByBk(businessKey, false);
        ArrayList<IKWGcParter> ikwGcParterArrayList = KWGroupChatUtils.convertKWGcParterArr2IKWGcParterArr(kwGcParterArrayList);
        return ikwGcParterArrayList;
    }

    /**
     * Uses type 0, for which kwMangerGcPartersForDbInfo changes no rows and only posts success.
     */
    @Override
    public void kwMangerGcPartersForAddMember(String businessKey, List<KWGcPartersRequest> gcPartersList, SimpleCallback<String> callback) {
        kwMangerGcParters(businessKey, gcPartersList, 0, callback);
    }

    /**
     * Returns without calling the callback when the list is empty or the key is empty. The type is
     * sent to the server and, on success, picks which local update runs.
     */
    @Override
    public void kwMangerGcParters(String businessKey, List<KWGcPartersRequest> gcPartersList, int type, SimpleCallback<String> callback) {
        if (gcPartersList == null || gcPartersList.size() <= 0 || TextUtils.isEmpty(businessKey)) {
            return;
        }
        kwImGroupChatHttpService.kwManagerGroupMember(businessKey, gcPartersList, type, new SimpleCallback<KWGcPartsOperateOrManagerResponse>() {
            @Override
            public void onSuccess(KWGcPartsOperateOrManagerResponse response) {
                if (response.getCode() == 0) {
                    KWGcPartsOperateOrManagerResponse.KWGcPartsOperateContent content = response.getContent();
                    if (content != null) {
                        KWGcPartsOperateOrManagerResponse.KWGcPartsOperateResult result = content.getResult();
                        if (result != null) {
                            boolean managerRes = result.isResult();
                            if (managerRes) {
                                kwMangerGcPartersForDbInfo(businessKey, gcPartersList, type, callback);
                            } else {
                                onFail(null);
                            }
                        } else {
                            onFail(null);
                        }
                    } else {
                        onFail(new KidException(response.getMsg()));
                    }
                } else {
                    onFail(new KidException(response.getMsg()));
                }
            }

            @Override
            public void onFail(KidException e) {
                super.onFail(e);
                callback.onFail(e);
            }
        });
    }

    /**
     * Runs on mTaskExecutor. Type 1 updates each listed member with a non-empty uid through
     * kwGcUpdateGroupMemberByChairManDel. Type 11 sets each listed member's identity to "1" and,
     * when that update does not return a negative count, sets the current user's identity to "0".
     * Any other type changes nothing. Success with an empty payload is posted for every type.
     */
    private void kwMangerGcPartersForDbInfo(String businessKey, List<KWGcPartersRequest> gcPartersList, int type, SimpleCallback<String> callback) {
        mTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                KWIMGroupChatManager kwimGroupChatManager = KWIMGroupChatManager.getInstance();
                if (1 == type) {
                    for (KWGcPartersRequest item : gcPartersList) {
                        if (item != null && !TextUtils.isEmpty(item.getUid())) {
                            kwimGroupChatManager.kwGcUpdateGroupMemberByChairManDel(businessKey, item.getUid());
                        }
                    }
                } else if (11 == type) {
                    if (gcPartersList == null || gcPartersList.isEmpty()) {
                        return;
                    }
                    for (KWGcPartersRequest item : gcPartersList) {
                        if (item != null) {
                            int row = kwimGroupChatManager.kwGcUpdateGroupMemberGroupIdentity(businessKey, item.getUid(), "1");
                            if (row > -1) {
                                kwimGroupChatManager.kwGcUpdateGroupMemberGroupIdentity(businessKey, ChatManager.getInstance().getUserId(), "0");
                            }
                        }
                    }
                }
                HandlerObj handlerObj = new HandlerObj(callback, "");
                sendMsg(handlerObj);
            }
        });
    }

    /**
     * Synchronous local update on the caller's thread, with no server call and no callback.
     */
    @Override
    public void kwUpdateGroupNameForDb(String businessKey, String groupName) {
        KWIMGroupChatManager.getInstance().kwGcUpdateGroupName(businessKey, groupName);
    }

    /**
     * Returns without calling the callback if imgc or roleType is empty; a null server response
     * also ends the call without a callback.
     */
    public void kwClearGroupChatRecord(final String imgc, final String roleType, boolean isManager, SimpleCallback<String> callback) {
        if (TextUtils.isEmpty(imgc) || TextUtils.isEmpty(roleType)) {
            return;
        }
        kwImGroupChatHttpService.kwClearGroupChatRecord(imgc, roleType, isManager, new SimpleCallback<ChatCommonResponse>() {
            @Override
            public void onSuccess(ChatCommonResponse chatCommonResponse) {
                if (chatCommonResponse == null) {
                    return;
                }
                if (chatCommonResponse.getCode() == 0) {
                    kwClearLocalGroupChatRecord(imgc, callback);
                } else {
                    onFail(new KidException(chatCommonResponse.getMsg()));
                }
            }

            @Override
            public void onFail(KidException e) {
                super.onFail(e);
                callback.onFail(e);
            }
        });
    }

    /**
     * Clears messages on mTaskExecutor and clears the session's last-message display only when the
     * clear returns a non-negative row count. A negative count posts nothing, so the callback is
     * never called in that case.
     */
    private void kwClearLocalGroupChatRecord(final String imgc, SimpleCallback<String> callback) {
        mTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                KWIMGroupChatManager kwimGroupChatManager = KWIMGroupChatManager.getInstance();
                //清除聊天记录
                int rows = kwimGroupChatManager.kwClearGroupMessage(imgc);
                if (rows > -1) {
                    //清除聊天会话最后一条记录显示内容
                    kwimGroupChatManager.clearChat(imgc);
                    HandlerObj handlerObj = new HandlerObj(callback, "清除聊天记录成功");
                    sendMsg(handlerObj);
                }
            }
        });
    }

    /**
     * Unlike most methods here, the result is delivered directly on the HTTP callback's thread,
     * and nothing is written to the database. A successful response whose result is missing or
     * false calls neither onSuccess nor onFail.
     */
    @Override
    public void kwJoinGroupChat(final String imgc, final String roleType, int modeStatus, KWGcPartersRequest gcPartersRequest, SimpleCallback<String> callback) {
        if (gcPartersRequest == null || TextUtils.isEmpty(imgc)) {
            return;
        }

        kwImGroupChatHttpService.kwJoinGroup(imgc, roleType, gcPartersRequest, modeStatus, new SimpleCallback<KWGcPartsOperateOrManagerResponse>() {
            @Override
            public void onSuccess(KWGcPartsOperateOrManagerResponse response) {
                if (response == null) {
                    return;
                }
                if (!response.getSuccess()) {
                    // Builds the exception from the response's message and code, so the caller
                    // receives the server's error code, which the other methods do not pass on.
                    onFail(new KidException(response.getMessage(), response.getCode()));
                } else {
                    if (response.getContent() != null &&
                            response.getContent().getResult() != null &&
                            response.getContent().getResult().isResult()) {
                        if (callback != null) {
                            callback.onSuccess("");
                        }
                    }
                }
            }

            @Override
            public void onFail(KidException e) {
                callback.onFail(e);
            }
        });
    }

    /**
     * Local-only rename on mTaskExecutor. Success is posted only when at least one row changed; 0
     * rows, for example an unknown uuid, gives no callback at all.
     */
    @Override
    public void kwUpdateGroupMemberUserDefineName(final String businessKey, final String uuid, final String userDefineName, SimpleCallback<String> callback) {
        if (TextUtils.isEmpty(businessKey) || TextUtils.isEmpty(uuid) || TextUtils.isEmpty(userDefineName)) {
            return;
        }

        mTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                int row =KWIMGroupChatManager.getInstance().kwGcUpdateGroupMemberUserDefineName(businessKey, uuid, userDefineName);
                if (row > 0) {
                    HandlerObj handlerObj = new HandlerObj(callback, "");
                    sendMsg(handlerObj);
                }
            }
        });
    }

    /**
     * Passes the server response straight through, with no code check and no local storage. An
     * empty businessKey means no request and no callback.
     */
    public void kwQueryGroupGoods(String businessKey, int pageNo, int pageSize, SimpleCallback<KWIMSharedGoodsModelResponse> callback) {
        if (!TextUtils.isEmpty(businessKey)) {
            kwImGroupChatHttpService.kwQueryGroupGoods(businessKey, pageNo, pageSize, new SimpleCallback<KWIMSharedGoodsModelResponse>() {
                @Override
                public void onSuccess(KWIMSharedGoodsModelResponse kwimSharedGoodsModelResponse) {
                    if (callback != null) {
                        callback.onSuccess(kwimSharedGoodsModelResponse);
                    }
                }

                @Override
                public void onFail(KidException e) {
                    if (callback != null) {
                        callback.onFail(e);
                    }
                }
            });
        }
    }


    /**
     * Network-only group query for the given user. A null result is turned into onFail.
     */
    @Override
    public void kwQuerySelfInGroupChatOnlyByNet(String businessKey, String userId,SimpleCallback<IKWGroupInfoResult> callback) {
        if (TextUtils.isEmpty(businessKey)) {
            return;
        }

        kwQueryGroupInfoByUseNetDataOnly(businessKey,userId, new SimpleCallback<IKWGroupInfoResult>() {
            @Override
            public void onSuccess(IKWGroupInfoResult groupInfoResult) {
                if(callback == null){
                    return;
                }
                if(groupInfoResult != null){
                    callback.onSuccess(groupInfoResult);
                }else{
                    callback.onFail(new KidException());
                }
            }

            @Override
            public void onFail(KidException e) {
                // Any network error is replaced by a new KidException with no message, so the
                // server's message and code do not reach the caller.
                if(callback != null){
                    callback.onFail(new KidException());
                }
            }
        });
    }
}
