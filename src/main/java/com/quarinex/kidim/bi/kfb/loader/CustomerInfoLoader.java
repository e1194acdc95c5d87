/*
 * Supplies customer info for a chat, answering from an in-memory map when it holds the key and
 * otherwise from both a database query and a network fetch through a KfPresenter. One shared
 * instance holds the map and the list of ids whose fetches are in flight, both concurrent
 * collections used by the request path and by the two kinds of callback. Results from either
 * source are stored in the map under the info's customer id and handed to the caller's callback
 * together with its tag.
 */
package com.quarinex.kidim.bi.kfb.loader;

import com.quarinex.kidim.bi.kfb.db.KfDbCustomerManager;
import com.quarinex.kidim.bi.kfb.db.KfDbManager;
import com.quarinex.kidim.bi.kfb.module.ChatCustomerInfoResponse;
import com.quarinex.kidim.bi.kfb.mvp.KfCustomerViews;
import com.quarinex.kidim.bi.kfb.mvp.KfPresenter;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Implements KfCustomerViews so the presenter reports network fetch results to this loader.
 */
public class CustomerInfoLoader implements KfCustomerViews {

    /**
     * ConcurrentHashMap rejects null keys and values, so an info whose customer id is null throws
     * on put.
     */
    private ConcurrentHashMap<String, ChatCustomerInfoResponse.CustomerInfo> mCustomerCache;

    private List<String> mWaitingRequests;
    private KfPresenter kfPresenter = new KfPresenter();

    private CustomerInfoLoader() {
        // Attached with a null context; this loader is the only receiver of the presenter's
        // callbacks.
        kfPresenter.attach(null, this);
        mCustomerCache = new ConcurrentHashMap<>();
        mWaitingRequests = new CopyOnWriteArrayList<>();
    }

    public static CustomerInfoLoader getInstance() {
        // The holder class delays creating the instance until the first call, and class
        // initialisation makes that happen once.
        return CustomerInfoLoaderSingleInstance.sSingInstance;
    }

    private static class CustomerInfoLoaderSingleInstance {
        private static final CustomerInfoLoader sSingInstance = new CustomerInfoLoader();
    }

    public void getAsycCustomerInfo(String chatCustomerId, String businessUnique, String kfUnique, String tag, final OnCustomerInfoCallback customerInfoCallback) {
        // Without a callback nothing is queried or fetched.
        if (customerInfoCallback == null) {
            return;
        }
        // The lookup uses kfUnique while entries are stored under getCustomerId(), so a hit needs
        // the two to be equal.
        if (mCustomerCache.containsKey(kfUnique)) {
            customerInfoCallback.onCallBack(tag, mCustomerCache.get(kfUnique));
        } else {
            // On a miss the database query and the network fetch both start, so the callback may
            // fire twice, from the database and then the network, or only from the network.
            KfDbManager.getInstance().getKfDBCustomerManager().asyncQueryCustomerInfo(kfUnique, new KfDbCustomerManager.CustomerInfoDbCallBack() {
                @Override
                public void onQueryCustomeInfoFromDB(ChatCustomerInfoResponse.CustomerInfo customerInfo) {
                    // A null database result gives no callback; the caller then waits for the
                    // network answer.
                    if(customerInfo != null){
                        mCustomerCache.put(customerInfo.getCustomerId(),customerInfo);
                        customerInfoCallback.onCallBack(tag,customerInfo);
                    }
                }
            });
            // Deduplicated by chatCustomerId. Entries are removed when a fetch finishes, so only a
            // second caller for the same id during a fetch gets no network callback.
            if (!mWaitingRequests.contains(chatCustomerId)){
                mWaitingRequests.add(chatCustomerId);
                CustomerInfoCall call = new CustomerInfoCall(tag,customerInfoCallback);
                call.chatCustomerId = chatCustomerId;
                kfPresenter.fetchCustomerInfo(chatCustomerId,businessUnique, call);
            }
        }
    }

    @Override
    public void OnCustomerInfoSuccess(ChatCustomerInfoResponse.CustomerInfo customerInfo, Object extra) {
        // The map is updated even when extra is not a CustomerInfoCall, in which case no caller is
        // notified.
        mCustomerCache.put(customerInfo.getCustomerId(),customerInfo);
        if(extra instanceof CustomerInfoCall){
            CustomerInfoCall call = ((CustomerInfoCall) extra);
            if (call.chatCustomerId != null) {
                mWaitingRequests.remove(call.chatCustomerId);
            }
            call.customerInfoCallback.onCallBack(call.tag,customerInfo);
        }
    }

    @Override
    public void OnCustomerInfoFail(String message) {
        // The failing id is not reported, so every pending id becomes eligible for a new fetch.
        mWaitingRequests.clear();
    }

    @Override
    public void onInviteCustomerFail(String exception) {

    }

    /**
     * Clears the cache and pending ids and detaches the presenter. The singleton instance stays
     * and gets a freshly attached presenter for later use.
     */
    public void destory(){
        if(mCustomerCache != null){
            mCustomerCache.clear();
        }
        if(kfPresenter != null){
            kfPresenter.detach();
        }
        kfPresenter = new KfPresenter();
        kfPresenter.attach(null, this);
        if (mWaitingRequests != null){
            mWaitingRequests.clear();
        }
    }

    /**
     * Carries the tag, callback and id through the presenter as its extra object, so a success can
     * be routed back to the right caller and its pending id cleared.
     */
    private static class CustomerInfoCall{
        private String tag;
        private String chatCustomerId;
        private OnCustomerInfoCallback customerInfoCallback;

        public CustomerInfoCall(String tag, OnCustomerInfoCallback customerInfoCallback) {
            this.tag = tag;
            this.customerInfoCallback = customerInfoCallback;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public OnCustomerInfoCallback getCustomerInfoCallback() {
            return customerInfoCallback;
        }

        public void setCustomerInfoCallback(OnCustomerInfoCallback customerInfoCallback) {
            this.customerInfoCallback = customerInfoCallback;
        }
    }

    /**
     * Called synchronously on a map hit, otherwise later from the database or network path,
     * possibly twice for one request.
     */
    public interface OnCustomerInfoCallback{
        void onCallBack(String tag, ChatCustomerInfoResponse.CustomerInfo customerInfo);
    }
}
