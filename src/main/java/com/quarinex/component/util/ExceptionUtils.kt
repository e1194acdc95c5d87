/*
 * Decides whether a failure is network-related by checking the throwable itself first and then,
 * for an RxJava CompositeException, each exception it directly contains.
 */
package com.quarinex.component.util

import io.reactivex.exceptions.CompositeException
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

object ExceptionUtils {

    /**
     * 判断 Throwable 是否是网络异常
     */
    fun checkThrowable(throwable: Throwable?): Boolean {
        if (throwable == null) {
            return false
        }
        if (isNetworkThrowable(throwable)) {
            return true
        }
        // Only one level is searched: a composite holding a SocketTimeoutException returns true,
        // but one holding an unrelated exception whose cause is network-related returns false.
        if (throwable is CompositeException) {//RxJava 's Exception
            if (throwable.exceptions.size > 0) {
                throwable.exceptions.forEach {
                    if (isNetworkThrowable(it)) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * 是否是网络相关的异常
     */
    private fun isNetworkThrowable(throwable: Throwable): Boolean {
        return throwable is UnknownHostException//未联网
                || throwable is ConnectException //网络正常，但是服务器异常或者地址错误
                || throwable is SocketTimeoutException//请求超时
                || throwable is HttpException//http
    }
}
