/*
 * Wraps one cursor loader for a session list. onCreate captures the activity's LoaderManager, a
 * weak context and the callback. load starts or restarts the loader, and LoaderManager then calls
 * back here so that results reach the callback tagged with the subclass's Uri. Subclasses supply
 * the query, the Uri and the loader id. onCreate must run before load or onDestroy, because both
 * use the LoaderManager it sets.
 */
package com.quarinex.kidim.ui.loader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import java.lang.ref.WeakReference;

public abstract class MsgSessionLoader implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Held weakly so the loader does not keep a finished activity alive; each callback checks it
     * first and does nothing once it is cleared.
     */
    protected WeakReference<Context> mContext;
    private ChatSessionCallback mChatSessionCallback;
    private LoaderManager mLoaderManager;

    public void onCreate(FragmentActivity activity, ChatSessionCallback callback){
        mChatSessionCallback = callback;
        mContext = new WeakReference<Context>(activity);
        mLoaderManager = activity.getSupportLoaderManager();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int loaderID, Bundle args) {
        CursorLoader cursorLoader = null;
        Context context = mContext.get();
        if (context == null) {
            //Activity has been finished
        }else {
            cursorLoader = createCursorLoad(context);
            // Limits reloads caused by content changes to at most one every 800 ms.
            cursorLoader.setUpdateThrottle(800L);
        }
        return cursorLoader;
    }

    @Override
    public void onLoadFinished(final Loader<Cursor> loader, final Cursor returnCursor) {
        Context context = mContext.get();
        if (context == null) {
            //Activity has been finished
        }else {
            // Only results for this subclass's own id are forwarded, and the Uri lets the callback
            // tell the lists apart.
            if(loader.getId() == loadId()) {
                mChatSessionCallback.onMsgSessionLoad(returnCursor,loadUri());
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        Context context = mContext.get();
        if (context==null) {
            //Activity has been finished
        }else {
            mChatSessionCallback.onMsgSessionReset(loadUri());
        }
    }

    public void onDestroy() {
        try {
            mLoaderManager.destroyLoader(loadId());
        }catch (Exception ex) {
            ex.printStackTrace();
        }
        // Drops the reference to the caller's callback once the loader is gone.
        mChatSessionCallback = null;
    }

    public void load(){
        int thisLoadId = loadId();
        Loader<Cursor> loader = mLoaderManager.getLoader(thisLoadId);
        // The first call creates the loader with this object as its callbacks; later calls restart
        // it so the query runs again.
        if (loader == null) {
            // Initialize the loader.
            mLoaderManager.initLoader(thisLoadId, null, MsgSessionLoader.this);
        } else {
            // Otherwise force a load
            mLoaderManager.restartLoader(thisLoadId, null, MsgSessionLoader.this);
        }
    }

    protected abstract CursorLoader createCursorLoad(Context context);
    protected abstract Uri loadUri();
    protected abstract int loadId();

    public interface ChatSessionCallback{
        void onMsgSessionLoad(Cursor c,Uri uri);
        void onMsgSessionReset(Uri uri);
    }
}
