/*
 * Persists the media-quality choice and the ignore-network-hint flag in the default
 * SharedPreferences. With a null context, setters do nothing and getters return their defaults:
 * ORIGIN for quality, true for the hint.
 */
package com.quarinex.album2.internal.utils

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

object PreferencesUtil {

    /**
     * Cached from the first context passed in. Later calls reuse it, whatever context they pass.
     */
    private var preferences: SharedPreferences? = null

    private fun getPreferences(context: Context): SharedPreferences? {
        if (preferences == null) {
            preferences = PreferenceManager.getDefaultSharedPreferences(context)
        }
        return preferences
    }

    fun setMediaQuality(context: Context?, quality: Int) {
        // apply() commits the edit asynchronously.
        context?.let { getPreferences(it)?.edit()?.putInt(AlbumConsts.KEY_ALBUM_MEDIA_QUALITY, quality)?.apply() }
    }

    fun getMediaQuality(context: Context?): Int {
        return context?.let { getPreferences(it)?.getInt(AlbumConsts.KEY_ALBUM_MEDIA_QUALITY, AlbumConsts.ALBUM_MEDIA_QUALITY_ORIGIN) } ?: AlbumConsts.ALBUM_MEDIA_QUALITY_ORIGIN
    }

    fun setIgnoreNetworkHint(context: Context?, ignore: Boolean) {
        // The intent-extra name EXTRA_IGNORE_NETWORK_HINT doubles as the preference key.
        context?.let { getPreferences(it)?.edit()?.putBoolean(AlbumConsts.EXTRA_IGNORE_NETWORK_HINT, ignore)?.apply() }
    }

    fun getIgnoreNetworkHint(context: Context?): Boolean {
        // Returns true when the key was never written.
        return context?.let { getPreferences(it)?.getBoolean(AlbumConsts.EXTRA_IGNORE_NETWORK_HINT, true) } ?: true
    }
}
