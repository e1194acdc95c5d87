/*
 * Implements the enterprise-chat share channel: it supplies the channel's icon and title, checks
 * that the app is installed, and sends a share through it. share() registers the API and attaches
 * observers to a ShareWeWorkViewModel scoped to the fragment. It then picks one exec method on
 * that ViewModel from the share entity and its extras. The ViewModel publishes loading state,
 * errors and finished messages through LiveData. The shareLiveData observer hides the loading
 * indicator, reports success to the callback and passes the message to the API's sendMessage.
 */
package com.quarinex.kwmoduleshare.impl

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.quarinex.component.base.KidBaseActivity
import com.quarinex.component.dialog.KidDialogFragment
import com.quarinex.component.internal.KWInternal
import com.quarinex.component.share.IKwShare
import com.quarinex.component.util.KWLogUtils
import com.quarinex.kwmoduleshare.IKWShareCallback
import com.quarinex.kwmoduleshare.IKWShareChannel
import com.quarinex.kwmoduleshare.R
import com.quarinex.kwmoduleshare.ShareNeedCopyContent
import com.quarinex.kwmoduleshare.fragment.KwShareFragment
import com.quarinex.kwmoduleshare.model.KwShareParamBox
import com.quarinex.kwmoduleshare.mvp.KwSharePresenter
import com.quarinex.kwmoduleshare.viewmodel.ShareWeWorkViewModel
import com.tencent.wework.api.WWAPIFactory
import com.trello.rxlifecycle2.android.FragmentEvent

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * defaultDrawable is passed only to the mini-card share, and shareToFriend only changes the
 * fallback title.
 */
class ShareWeWorkImpl(
    val defaultDrawable: Int,
    val shareSkin: IKwShare.IKwShareSkin?,
    private val shareToFriend: Boolean = true
) : IKWShareChannel(), ShareNeedCopyContent {

    override fun getType(): Int = IKWShareChannel.TYPE_CHANNEL

    override fun getSequence(): Int = IKWShareChannel.CHANNEL_WE_WORK

    override fun getChannel(): String = "18"

    /**
     * A skin drawable of 0 or less, or a missing skin, falls back to the built-in icon.
     */
    override fun getIcon(): Int {
        val icon = shareSkin?.kwGetShareDrawable(getChannel()) ?: 0
        return if (icon <= 0) R.drawable.share_icon_wework else icon
    }

    /**
     * A positive skin title wins; otherwise shareToFriend picks between the two built-in strings.
     */
    override fun getTitle(): Int {
        val title = shareSkin?.kwGetShareTitle(getChannel()) ?: 0
        if (title > 0) {
            return title
        }
        if (shareToFriend) {
            return R.string.share_share_wework_friend
        }
        return R.string.share_share_wework
    }

    /**
     * A null paramBox ends the call silently, so no loading indicator is shown and the callback is
     * never called.
     */
    override fun share(
        fragment: Fragment,
        paramBox: KwShareParamBox?,
        shareKey: String?,
        callback: IKWShareCallback?
    ) {
        if (paramBox == null) {
            return
        }
        val shareEntity = paramBox.shareEntity
        val wwAPI = WWAPIFactory.createWWAPI(fragment.requireContext())
        wwAPI.registerApp("your_wework_app_id")
        val shareWeWorkViewModel =
            ViewModelProvider(fragment)[ShareWeWorkViewModel::class.java]
        // Each call to share() adds new observers to the same fragment-scoped ViewModel, so the
        // old ones are removed first; otherwise one posted message would be sent once per earlier
        // call.
        shareWeWorkViewModel.showLoadingLiveData.removeObservers(fragment.viewLifecycleOwner)
        shareWeWorkViewModel.errorMsgLiveDate.removeObservers(fragment.viewLifecycleOwner)
        shareWeWorkViewModel.shareLiveData.removeObservers(fragment.viewLifecycleOwner)
        // LiveData replays its current value to a new observer, so the values left from an earlier
        // share are captured here and skipped by identity below.
        val staleError = shareWeWorkViewModel.errorMsgLiveDate.value
        val staleShare = shareWeWorkViewModel.shareLiveData.value
        shareWeWorkViewModel.showLoadingLiveData.observe(fragment.viewLifecycleOwner, Observer {
            if (it) {
                (fragment.activity as? KidBaseActivity)?.showLoadingProgress()
            } else {
                (fragment.activity as? KidBaseActivity)?.hideLoadingProgress()
            }
        })
        shareWeWorkViewModel.errorMsgLiveDate.observe(fragment.viewLifecycleOwner, Observer {
            if (staleError != null && it === staleError) return@Observer
            KWInternal.getInstance().toast.kwMakeToast(fragment.context, it)
        })
        (fragment.activity as? KidBaseActivity)?.showLoadingProgress()
        shareWeWorkViewModel.shareLiveData.observe(fragment.viewLifecycleOwner, Observer {
            // If a previous share left message M in shareLiveData, the new observer receives M at
            // once; since it === staleShare it is ignored, and only a newly posted object is sent.
            if (staleShare != null && it === staleShare) return@Observer
            KWLogUtils.d("ShareWeWorkImpl == $it")
            (fragment.activity as? KidBaseActivity)?.hideLoadingProgress()
            callback?.onShareSuccess2WeWork()
            wwAPI.sendMessage(it)
        })

        // A null or empty byte array counts as not an image share, and an image share takes
        // priority over every other kind.
        val isImageShare = shareEntity.imageBytes?.isNotEmpty() ?: false
        // mini program card: needs both the program user name and its page path
        val isMiniProgramShare = !shareEntity.userName.isNullOrEmpty() && !shareEntity.path.isNullOrEmpty()

        if (isImageShare) {
            shareWeWorkViewModel.execImageShare(
                fragment, shareEntity.imageBytes ?: return
            )
            return
        }

        if (shareEntity.extras?.getBoolean("key_share_rk_only_link") == true) {
            shareWeWorkViewModel.execNormalShare(fragment, shareEntity)
            return
        }

        val h5Open = shareEntity.extras?.getBoolean("h5open", false) ?: false
        val isH5 = shareEntity.extras?.getBoolean("share_is_h5", false) ?: false
        val isUseServer = shareEntity.isUseServer
        // A missing coupon key yields -1, which passes the couponValue <= 0 check below just like
        // an explicit 0.
        val couponValue = shareEntity.extras?.getInt("key_share_rk_coupon_value", -1) ?: -1

        val isUseH5 = shareEntity.isUseH5
        val isH5DpOpen = shareEntity.extras?.getBoolean("share_h5_dp_open") ?: false
        val isDoNotUseServerForWxPoster =
            shareEntity.extras?.getBoolean("key_share_do_not_use_server_for_wx_poster") ?: false

        // Example: isH5 true, h5Open false and isUseServer false gives isMiniCard false, so the
        // entity is used unchanged.
        val isMiniCard = (isH5 && h5Open) || isUseServer
        val isUseH5Post = (isH5 && isH5DpOpen) || isUseH5

        // replaceIconAndTitle runs on an IO thread and delivers on the main thread; on error the
        // original entity is shared instead, so a mini card is always attempted. The fragment is
        // cast to KidDialogFragment for the binding that disposes the stream on DESTROY.
        if (isMiniProgramShare) {
            (if (isMiniCard) KwSharePresenter(fragment.context).replaceIconAndTitle(shareEntity) else Observable.just(
                shareEntity
            ))
                .compose((fragment as KidDialogFragment).bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    shareWeWorkViewModel.execMiniCardShare(
                        fragment, fragment.requireContext(), it, defaultDrawable
                    )
                }, {
                    shareWeWorkViewModel.execMiniCardShare(
                        fragment, fragment.requireContext(), shareEntity, defaultDrawable
                    )
                })
            return
        }

        // Never reached: every path with isMiniProgramShare true has already returned in the block
        // above, so this branch is skipped whatever formatLink holds.
        if (isMiniProgramShare && !shareEntity.formatLink.isNullOrEmpty()) {
            shareWeWorkViewModel.execNormalShare(
                fragment, shareEntity
            )
            return
        }

        // Server or web posters are used only when there is no coupon value, the poster opt-out
        // flag is not set, and a mini-card or H5-poster mode is on.
        if (couponValue <= 0 && !isDoNotUseServerForWxPoster && (isMiniCard || isUseH5Post)) {
            // The web poster also needs the fragment to be a KwShareFragment; a null shareKey is
            // passed as an empty string.
            if (isUseH5Post && fragment is KwShareFragment) {
                shareWeWorkViewModel.execPostFromWeb(fragment, shareEntity, shareKey ?: "")
            } else {
                shareWeWorkViewModel.execPostFromRemote(fragment, shareEntity)
            }
        } else {
            // A local poster needs a title plus at least one of icon or bigIcon; otherwise a
            // normal share is sent.
            if ((!shareEntity.icon.isNullOrEmpty() || !shareEntity.bigIcon.isNullOrEmpty()) &&
                !shareEntity.title.isNullOrEmpty()
            ) {
                shareWeWorkViewModel.execPostShareFromLocal(
                    fragment, shareEntity
                )
            } else {
                shareWeWorkViewModel.execNormalShare(
                    fragment, shareEntity
                )
            }
        }
    }

    /**
     * The channel counts as valid only when the app is installed and also reports that it supports
     * the API.
     */
    override fun isChannelValid(context: Context): Boolean {
        val wwApi = WWAPIFactory.createWWAPI(context)
        return wwApi.isWWAppSupportAPI && wwApi.isWWAppInstalled
    }
}
