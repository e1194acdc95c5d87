/*
 * Entry point that keeps weak references to the host activity and optional fragment, built only
 * through the two from factories. Each choose, preview, crop or cover method passes this object
 * into a new SelectionCreator, which then configures that mode. Callers later read the host back
 * through getActivity and getFragment, which return null once it has been garbage-collected.
 */
package com.quarinex.album2

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.quarinex.album2.internal.entity.MediaItem

import java.lang.ref.WeakReference

/**
 * 相册入口
 */
class KwAlbum private constructor(activity: FragmentActivity?, fragment: Fragment?) {
    /**
     * Held weakly so this builder does not keep the host alive, and get may return null
     * afterwards.
     */
    private val mContext: WeakReference<FragmentActivity?>
    private val mFragment: WeakReference<Fragment?>

    private constructor(activity: FragmentActivity?) : this(activity, null)

    /**
     * The activity comes from the fragment, so it is null when the fragment is null or not
     * attached.
     */
    private constructor(fragment: Fragment?) : this(fragment?.activity, fragment)

    companion object {
        fun from(activity: FragmentActivity?): KwAlbum {
            return KwAlbum(activity)
        }

        fun from(fragment: Fragment?): KwAlbum {
            return KwAlbum(fragment)
        }
    }

    /**
     * 按媒体类型选择
     */
    fun choose(mimeTypes: Set<MimeType>): SelectionCreator {
        return choose(mimeTypes, false)
    }

    /**
     * 按媒体类型选择
     */
    fun choose(mimeTypes: Set<MimeType>, mediaTypeExclusive: Boolean): SelectionCreator {
        return SelectionCreator(this, mimeTypes, mediaTypeExclusive)
    }


    /**
     * 编辑预览
     */
    fun editPreview(itemList: List<MediaItem>?, curIndex: Int): SelectionCreator {
        return SelectionCreator(this).editPreview(itemList, curIndex)
    }

    /**
     * 详情预览
     */
    fun detailPreview(itemList: List<MediaItem>?, curIndex: Int, bottomHeight: Int): SelectionCreator {
        return SelectionCreator(this).detailPreview(itemList, curIndex, bottomHeight)
    }

    fun cropSelect(aspectX: Int, aspectY: Int, result: ((String) -> Unit)?): SelectionCreator {
        // Cropping limits the picker to image MIME types.
        return SelectionCreator(this, MimeType.ofImage()).imageCrop(aspectX, aspectY, result)
    }

    fun coverSelect(videoLocalPath:String?): SelectionCreator {
        // Cover selection allows every MIME type.
        return SelectionCreator(this, MimeType.ofAll()).coverSelect(videoLocalPath)
    }

    fun getActivity(): FragmentActivity? {
        return mContext.get()
    }

    fun getFragment(): Fragment? {
        return mFragment.get()
    }

    /**
     * Both secondary constructors delegate to the primary one, so this block fills the references
     * on every construction path.
     */
    init {
        mContext = WeakReference(activity)
        mFragment = WeakReference(fragment)
    }




}
