/*
 * Shows the list of group sends from the local database and keeps it in step with the server. When
 * start is 0, the stored page is read and shown at once. In every case, the server page is then
 * fetched and each row is inserted into the database. The same page is then read back from the
 * database and shown with the server's total. A single-thread executor runs all database work in
 * the order it was submitted. A Handler carries the results back to the view's thread, and
 * getGroupSendNumber queries the send count separately.
 */
package com.quarinex.kidim.bi.massend.mvp;

import android.os.Handler;
import android.os.Message;

import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.component.mvp.MvpBasePresenter;
import com.quarinex.kidim.bi.massend.model.KWMassChatMsg;
import com.quarinex.kidim.bi.massend.model.KWMassChatMsgResponse;
import com.quarinex.kidim.bi.massend.model.KWMassChatMsgResult;
import com.quarinex.kidim.bi.massend.model.KWMassListQueryRequestParam;
import com.quarinex.kidim.bi.massend.model.KWMassSendNumRequestParam;
import com.quarinex.kidim.bi.massend.model.KWMassSendNumResponse;
import com.quarinex.kidim.bi.massend.model.KWMassSendNumResult;
import com.quarinex.kidim.bi.massend.service.KWMASSHttpService;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.db.manager.KWMassSendManager;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class KWMassListPresenter extends MvpBasePresenter<IKWMassListView> {

    private KWMASSHttpService kwmassHttpService = new KWMASSHttpService();
    /**
     * The two message codes tell the handler whether the page came from the first cache-only read
     * or from the read after a server refresh.
     */
    private static final int QUERY_DB_DATA_FOR_FIRST_TIME_LOADER = 100;
    private static final int QUERY_DB_DATA_FOR_NO_FIRST_LOADER = 200;

    /**
     * The Handler is created with no Looper argument, so it binds to the thread that builds the
     * presenter, and that thread must have a Looper.
     */
    private KWMassListPresentHandler handler = new KWMassListPresentHandler(this);

    /**
     * One thread means the inserts queued by saveMassSendChatMsgs finish before the database read
     * they queue, and the start-0 cache read runs before any server rows are written.
     */
    protected ExecutorService taskExecutor = Executors.newFixedThreadPool(1);

    /**
     * 获得群发数量
     */
    public void getGroupSendNumber() {
        KWMassSendNumRequestParam requestParam = new KWMassSendNumRequestParam();
        requestParam.setAppCode(ChatManager.getInstance().getAppCode());
        requestParam.setFromUserId(ChatManager.getInstance().getUserId());
        kwmassHttpService.kwQueryGroupSendNum(requestParam, new SimpleCallback<KWMassSendNumResponse>() {
            @Override
            public void onSuccess(KWMassSendNumResponse response) {
                // Code 0 is success, and a null result is still passed on to the view.
                if (response.getCode() == 0) {
                    KWMassSendNumResponse.KWMassSendNumContent kwMassSendNumContent = response.getContent();
                    if (kwMassSendNumContent != null) {
                        KWMassSendNumResult result = kwMassSendNumContent.getResult();
                        if (isViewAttached()) {
                            getView().onGainMassSendNumber(result);
                        }
                    } else {
                        onFail(new KidException());
                    }
                } else {
                    onFail(new KidException(response.getMsg()));
                }
            }

            @Override
            public void onFail(KidException e) {
                // The view is only told that the count failed; the exception itself is not passed
                // on.
                super.onFail(e);
                if (isViewAttached()) {
                    getView().onGainMassSendNumberFailure();
                }
            }
        });
    }

    /**
     * 分页获取群发列表
     *
     * @param start               起始页
     * @param limit               页大小
     * @param isFirstDbLoader     是否是第一次从数据库中加载
     */
    public void getGroupSendList(final int start, final int limit, final boolean isFirstDbLoader) {
        // The page is first shown from the database and then refreshed from the server.
        KWMassListQueryRequestParam requestParam = new KWMassListQueryRequestParam();
        requestParam.setAppCode(ChatManager.getInstance().getAppCode());
        requestParam.setFromUserId(ChatManager.getInstance().getUserId());
        requestParam.setStart(start);
        requestParam.setLimit(limit);
        // Only the first page shows cached rows before the network call: with start 0 and limit
        // 20, the stored 20 appear at once and the refreshed page follows.
        if (start == 0) {
            queryDbMassSendMsgs(start, limit, 0, isFirstDbLoader);
        }
        if (kwmassHttpService != null) {
            kwmassHttpService.kwQueryGroupSendList(requestParam, new SimpleCallback<KWMassChatMsgResponse>() {
                @Override
                public void onSuccess(KWMassChatMsgResponse response) {
                    if (response.getCode() == 0) {
                        KWMassChatMsgResponse.KWMassChatMsgContent kwMassChatMsgContent = response.getContent();
                        if (kwMassChatMsgContent != null && kwMassChatMsgContent.getResult() != null) {
                            KWMassChatMsgResult result = kwMassChatMsgContent.getResult();
                            ArrayList<KWMassChatMsg> kwMassChatMsgs = result.getRows();
                            // The server rows are not shown directly; they are stored first, and
                            // the view later gets the page as read back from the database.
                            saveMassSendChatMsgs(kwMassChatMsgs, start, limit, result.getTotal(), false);
                        } else {
                            onFail(new KidException());
                        }
                    } else {
                        onFail(new KidException(response.getMsg()));
                    }
                }

                @Override
                public void onFail(KidException e) {
                    super.onFail(e);
                    if (isViewAttached()) {
                        getView().onGainMassListFailure();
                    }
                }
            });
        }
    }

    /**
     * 保存群发数据
     *
     * @param kwMassChatMsgs 群发结构体
     */
    private void saveMassSendChatMsgs(final List<KWMassChatMsg> kwMassChatMsgs, final int start, final int limit, final int total, final boolean isFirstDbLoader) {
        // Inserts run off the calling thread on the shared executor, which keeps them ahead of the
        // read queued at the end of the same task.
        taskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                for (KWMassChatMsg kwMassChatMsg : kwMassChatMsgs
                ) {
                    KWMassSendManager.getInstance().kwInsertKWMassSendChatMsg(kwMassChatMsg);
                }
                // 更新完数据库，检测全量下拉数据加载完成后再去数据库加载,分页加载
                queryDbMassSendMsgs(start, limit, total, false);
            }
        });
    }

    /**
     * 读取本地群发列表
     */
    public void queryDbMassSendMsgs(final int start, final int limit, final int totalCount, final boolean isFirstDbLoader) {
        taskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The page is sorted by the natural ordering of KWMassChatMsg before it is shown.
                ArrayList<KWMassChatMsg> kwMassChatMsgs = KWMassSendManager.getInstance().kwGetMassSendMsgByPage(start, limit);
                Collections.sort(kwMassChatMsgs);
                Message message = Message.obtain();
                KWMassChatMsgResult result = new KWMassChatMsgResult();
                result.setRows(kwMassChatMsgs);
                // For the first load the total is just the number of rows read (7 cached rows give
                // 7). Otherwise it is the server total, e.g. 53.
                if (isFirstDbLoader) {
                    message.what = QUERY_DB_DATA_FOR_FIRST_TIME_LOADER;
                    result.setTotal(kwMassChatMsgs.size());
                } else {
                    message.what = QUERY_DB_DATA_FOR_NO_FIRST_LOADER;
                    result.setTotal(totalCount);
                }
                message.obj = result;
                // Posting to the handler moves the view callback off the executor thread.
                handler.sendMessage(message);
            }
        });
    }

    /**
     * The handler is static and holds the presenter only through a SoftReference, so queued
     * messages do not keep it strongly reachable. A result is dropped if the presenter has been
     * collected or the view is detached.
     */
    private static class KWMassListPresentHandler extends Handler {
        private SoftReference<KWMassListPresenter> kwMassListPresenterSoftReference;

        public KWMassListPresentHandler(KWMassListPresenter kwMassListPresenter) {
            kwMassListPresenterSoftReference = new SoftReference<KWMassListPresenter>(kwMassListPresenter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            KWMassChatMsgResult result = (KWMassChatMsgResult) msg.obj;
            KWMassListPresenter kwMassListPresenter = kwMassListPresenterSoftReference.get();
            // The boolean passed to the view is true only for the cache-only first load.
            if (msg.what == QUERY_DB_DATA_FOR_FIRST_TIME_LOADER) {
                if (kwMassListPresenter != null && kwMassListPresenter.isViewAttached()) {
                    kwMassListPresenter.getView().onGainMassListSuccess(result, true);
                }
            } else if (msg.what == QUERY_DB_DATA_FOR_NO_FIRST_LOADER) {
                if (kwMassListPresenter != null && kwMassListPresenter.isViewAttached()) {
                    kwMassListPresenter.getView().onGainMassListSuccess(result, false);
                }
            }
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        // Database tasks already queued on the executor are not cancelled here; their results
        // reach the handler, which skips a detached view.
        if (kwmassHttpService != null) {
            kwmassHttpService.cancel();
        }

    }
}
