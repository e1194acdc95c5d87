/*
 * Callback contract that receives chosen media as a list of URIs and a list of path strings.
 */
package com.quarinex.album2.listener

import android.net.Uri

/**
 * 选取图片成功后回调
 */
interface OnSelectedListener {
    fun onSelected(uriList: List<Uri>, pathList: List<String>)
}
