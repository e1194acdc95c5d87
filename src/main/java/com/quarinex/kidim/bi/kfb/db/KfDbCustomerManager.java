/*
 * Reads and writes customer records in the kf customer table through the content resolver,
 * matching rows by customer_id. Writes go through insertOrUpdateCustomer, which checks for an
 * existing row and then updates or inserts. Values are mapped between the customer object and the
 * columns by buildCustomerValues and parseCustomer. The async methods run on one worker thread, so
 * queued queries and writes execute one at a time in submission order, while the other public
 * methods run on the caller's thread.
 */
package com.quarinex.kidim.bi.kfb.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.quarinex.kidim.bi.kfb.db.table.KfDBCustomer;
import com.quarinex.kidim.bi.kfb.module.ChatCustomerInfoResponse;
import com.quarinex.kidim.db.manager.DBManager;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class KfDbCustomerManager extends DBManager {

    /**
     * Pool of one thread, so async tasks from this manager never run concurrently with each other.
     */
    private Executor taskExecutor;

    public KfDbCustomerManager(Context context) {
        super(context);
        taskExecutor = Executors.newFixedThreadPool(1);
    }

    /**
     * Returns null for an empty id, for no matching row, or when the query throws; otherwise the
     * first matching row is parsed.
     */
    public ChatCustomerInfoResponse.CustomerInfo fetchConsumerInfo(String customerId) {
        if (TextUtils.isEmpty(customerId)) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = mResolver.query(KfDBCustomer.CONTENT_URI, null, "customer_id=?",
                    new String[]{customerId}, null);
            ChatCustomerInfoResponse.CustomerInfo consumer = parseCustomer(cursor);
            return consumer;
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * The callback runs on the worker thread, not the caller's. It is skipped entirely when no
     * customer is found, so callers get no signal for a miss.
     */
    public void asyncQueryCustomerInfo(final String customerId,
                                       final CustomerInfoDbCallBack customerInfoDbCallBack) {
        if (TextUtils.isEmpty(customerId)) {
            return;
        }
        taskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(customerId)) {
                    ChatCustomerInfoResponse.CustomerInfo consumerInfo = fetchConsumerInfo(customerId);
                    if (consumerInfo != null && customerInfoDbCallBack != null) {
                        customerInfoDbCallBack.onQueryCustomeInfoFromDB(consumerInfo);
                    }
                }
            }
        });
    }

    /**
     * Queues the check-then-write on the worker thread; nothing reports whether it succeeded.
     */
    public void asyncInsertOrUpdateCustomerInfo(final ChatCustomerInfoResponse.CustomerInfo  customerInfoParam) {
        if(customerInfoParam == null){
            return;
        }
        taskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (customerInfoParam != null) {
                    insertOrUpdateCustomer(customerInfoParam);
                }
            }
        });
    }

    /**
     * 批量插入或者更新
     */
    public void batchInsertOrUpdateCustomer(List<ChatCustomerInfoResponse.CustomerInfo> customers) {
        // Runs synchronously on the calling thread, with one existence query plus one write for
        // each non-null entry.
        if (customers == null) {
            return;
        }
        for (ChatCustomerInfoResponse.CustomerInfo customer : customers) {
            if (customer == null) {
                continue;
            }
            insertOrUpdateCustomer(customer);
        }
    }

    public void insertOrUpdateCustomer(ChatCustomerInfoResponse.CustomerInfo customer) {
        if (customer == null) {
            return;
        }
        // The existence check and the write are separate resolver calls, not one transaction, so
        // the choice can be stale if another writer inserts the same customer_id in between.
        if (customerIsExist(customer)) {
            updateCustomer(customer);
        } else {
            insertCustomer(customer);
        }
    }

    public void insertCustomer(ChatCustomerInfoResponse.CustomerInfo customer) {
        if (customer == null) {
            return;
        }
        ContentValues values = buildCustomerValues(customer);
        mResolver.insert(KfDBCustomer.CONTENT_URI, values);
    }

    public void updateCustomer(ChatCustomerInfoResponse.CustomerInfo customer) {
        if (customer == null) {
            return;
        }
        ContentValues values = buildCustomerValues(customer);
        // Overwrites every mapped column of the row with the same customer_id, including columns
        // whose getter returns null.
        mResolver.update(KfDBCustomer.CONTENT_URI, values,
                "customer_id=?",
                new String[]{customer.getCustomerId()});
    }

    public boolean customerIsExist(ChatCustomerInfoResponse.CustomerInfo customer) {
        if (customer == null) {
            return false;
        }
        boolean isExist = false;
        Cursor cursor = null;
        try {
            cursor = mResolver.query(
                    KfDBCustomer.CONTENT_URI, null, "customer_id=?",
                    new String[]{customer.getCustomerId()}, null);
            if (cursor != null) {
                // A null cursor or a thrown exception both read as not existing, which sends
                // insertOrUpdateCustomer down the insert path.
                isExist = cursor.getCount() > 0;
            }
            return isExist;
        } catch (Exception e) {
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private ContentValues buildCustomerValues(ChatCustomerInfoResponse.CustomerInfo customer) {
        ContentValues values = new ContentValues();
        if (customer == null) {
            // A null customer yields empty values rather than null.
            return values;
        }
        values.put("customer_id", customer.getCustomerId());
        values.put("customer_name", customer.getCustomerName());
        values.put("customer_phone", customer.getPhone());
        values.put("customer_avatar", customer.getCustomerAvatar());
        values.put("customer_level", customer.getCustomerLevel());
        values.put("customer_remark", customer.getRemark());
        values.put("customer_source", customer.getSource());
        values.put("terminal_type", customer.getTerminalType());
        return values;
    }

    private ChatCustomerInfoResponse.CustomerInfo parseCustomer(Cursor cursor) {
        // Only the first row is read; customer_id is unique in the table, so at most one row can
        // match.
        if (cursor == null || cursor.getCount() == 0 || !cursor.moveToFirst()) {
            return null;
        }
        ChatCustomerInfoResponse.CustomerInfo customer = null;
        try {
            // A row whose _id is 0 is treated as no customer.
            if (cursor.getInt(cursor.getColumnIndex("_id")) == 0) {
                return null;
            }
            customer = new ChatCustomerInfoResponse.CustomerInfo();
            customer.setCustomerId(cursor.getString(cursor.getColumnIndex("customer_id")));
            customer.setCustomerName(cursor.getString(cursor.getColumnIndex("customer_name")));
            customer.setCustomerAvatar(cursor.getString(cursor.getColumnIndex("customer_avatar")));
            customer.setCustomerLevel(cursor.getString(cursor.getColumnIndex("customer_level")));
            customer.setPhone(cursor.getString(cursor.getColumnIndex("customer_phone")));
            customer.setRemark(cursor.getString(cursor.getColumnIndex("customer_remark")));
            customer.setSource(cursor.getString(cursor.getColumnIndex("customer_source")));
            customer.setTerminalType(cursor.getString(cursor.getColumnIndex("terminal_type")));
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return customer;
    }

    /**
     * Receives the result of asyncQueryCustomerInfo on the worker thread, and is called only with
     * a non-null customer.
     */
    public interface CustomerInfoDbCallBack {
        void onQueryCustomeInfoFromDB(ChatCustomerInfoResponse.CustomerInfo customerInfo);
    }

}
