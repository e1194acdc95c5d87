package com.quarinex.kidim.chat;

import android.app.Activity;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;

import com.quarinex.kidim.db.manager.ChatMessageManager;
import com.quarinex.kidim.db.DBAuthority;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;

/**
 * Tells a screen the unread count of the stored chat sessions: once when subscribed and again each
 * time the IM's store changes (its provider tells a change under the table's row, e.g.
 * .../table_chat_session/5, which only the authority root holds), counted off the main thread and
 * told on it, until disposed.
 */
public class ChatUnreadCountLoader {

    public interface OnChatUnreadCountListener {
        void onChatUnreadCount(int unreadCount);
    }

    private Activity mActivity;
    private OnChatUnreadCountListener mListener;
    private ContentObserver mObserver;
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    public static ChatUnreadCountLoader newInstance() {
        return new ChatUnreadCountLoader();
    }

    public ChatUnreadCountLoader setActivity(Activity activity) {
        mActivity = activity;
        return this;
    }

    public ChatUnreadCountLoader subscribe(OnChatUnreadCountListener listener) {
        mListener = listener;
        if (mActivity == null || listener == null) {
            return this;
        }
        mObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                load();
            }
        };
        mActivity.getContentResolver().registerContentObserver(DBAuthority.DB_AUTHORITY_URI, true, mObserver);
        load();
        return this;
    }

    private void load() {
        mDisposables.add(Observable.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() {
                return ChatMessageManager.getInstance().getUnReadMessageCountFromChatSession();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<Integer>() {
            @Override
            public void accept(Integer count) {
                if (mListener != null) {
                    mListener.onChatUnreadCount(count);
                }
            }
        }, new io.reactivex.functions.Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
            }
        }));
    }

    public void dispose() {
        mDisposables.clear();
        if (mActivity != null && mObserver != null) {
            mActivity.getContentResolver().unregisterContentObserver(mObserver);
        }
        mObserver = null;
        mListener = null;
    }
}
