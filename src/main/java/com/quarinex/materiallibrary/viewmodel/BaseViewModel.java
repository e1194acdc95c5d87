/*
 * Holds the screen state shared by the view models in this package. refreshState carries loading,
 * loaded, empty or error, and hasMoreLiveData tells paging screens whether another page may exist.
 * Subclasses call the notify helpers from their Rx callbacks. A Throwable is first mapped by its
 * exception type to a fixed user-facing message, and that message is then posted as an error
 * state.
 */
package com.quarinex.materiallibrary.viewmodel;

import android.app.Application;
import android.net.ParseException;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.JsonParseException;
import com.quarinex.component.function.net.KidException;
import com.quarinex.materiallibrary.NetworkState;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;

import org.json.JSONException;

import retrofit2.HttpException;

public class BaseViewModel extends AndroidViewModel {

    /**
     * Written with LiveData.setValue, so every notify helper must be called on the main thread.
     */
    public final MutableLiveData<NetworkState> refreshState = new MutableLiveData<>();
    public final MutableLiveData<Boolean> hasMoreLiveData = new MutableLiveData<>();

    public BaseViewModel(@NonNull Application application) {
        super(application);
    }

    protected void notifyLoaded(){
        refreshState.setValue(NetworkState.LOADED);
    }

    protected void notifyLoading(){
        refreshState.setValue(NetworkState.LOADING);
    }

    protected void notifyError(String msg){
        refreshState.setValue(NetworkState.error(msg));
    }

    /**
     * A null throwable is ignored and the previous state stays in place. Otherwise only the mapped
     * message is posted, and the original exception and its message are dropped.
     */
    protected void notifyError(Throwable t){
        if(t!=null) {
            KidException apiException = toApiException(t);
            notifyError(apiException.getMessage());
        }
    }

    public void notifyEmpty(){
        refreshState.setValue(NetworkState.DATA_EMPTY);
    }

    public void notifyHasMore(boolean hasMore){
        hasMoreLiveData.setValue(hasMore);
    }

    /**
     * The order of checks matters. ConnectException, UnknownHostException and
     * InterruptedIOException are all IOExceptions, so they must be tested before the generic
     * IOException branch or they would get its message. Any type not matched falls through to the
     * same message as HttpException.
     */
    private KidException toApiException(Throwable e){
        if(e instanceof HttpException){
            return new KidException("网络异常，请检查您的网络状态");
        }else if(e instanceof ConnectException|| e instanceof UnknownHostException){
            return new KidException("网络连接异常，请检查您的网络状态");
        }else if(e instanceof InterruptedIOException){
            return new KidException("网络连接超时，请检查您的网络状态，稍后重试");
        }else if(e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            return new KidException("错误的数据格式");
        }else if(e instanceof IOException){
            return new KidException("服务暂不可用");
        }else if( e instanceof com.alibaba.fastjson.JSONException){
            return new KidException("数据解析失败，请稍后重试");
        } else if (e instanceof OutOfMemoryError){
            return new KidException("内存不足");
        } else if (e instanceof NullPointerException){
            return new KidException("空数据，请稍后再试");
        }
        return new KidException("网络异常，请检查您的网络状态");
    }
}
