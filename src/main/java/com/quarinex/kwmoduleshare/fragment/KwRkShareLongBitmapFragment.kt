/*
 * Share sheet that shows an optional embedded child fragment above dark-styled share channels,
 * with a toggle between a mini-program code and a QR code. newInstance passes the param box
 * through setShareParamBox before the fragment is attached, which stores fragmentExtra so
 * kwOnViewCreated can mount it and kwBeforeShare can ask it for image bytes. The toggle keeps its
 * state in the TextViews' selected flags, and each real change is posted through Events as a
 * KwSwitchQrMiniCodeEvent. Channel clicks are reported twice, once by the base class and once
 * through ShareUtil.kwRkShareReport.
 */
package com.quarinex.kwmoduleshare.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import com.quarinex.component.base.exts.invisible
import com.quarinex.component.base.exts.safeClick
import com.quarinex.component.eventbus.Events
import com.quarinex.component.function.net.KidException
import com.quarinex.component.share.IKwShare
import com.quarinex.component.share.ShareSceneUtil
import com.quarinex.kwmoduleshare.IKWShareChannel
import com.quarinex.kwmoduleshare.R
import com.quarinex.kwmoduleshare.ShareUtil
import com.quarinex.kwmoduleshare.draggable.RkShareDraggableView
import com.quarinex.kwmoduleshare.eventbus.KwSwitchQrMiniCodeEvent
import com.quarinex.kwmoduleshare.model.KwShareParamBox
import com.quarinex.kwmoduleshare.model.ShareEntity

import io.reactivex.Observable

class KwRkShareLongBitmapFragmentKt : KwShareFragment(), RkShareDraggableView.FragmentCallBack {

    companion object {
        private const val TAG_FRAGMENT_EXTRA = "tag_fragment_share_extra"

        @JvmStatic
        fun newInstance(paramBox: KwShareParamBox): KwRkShareLongBitmapFragmentKt {
            val fragment = KwRkShareLongBitmapFragmentKt()
            fragment.setShareParamBox(paramBox)
            return fragment
        }
    }

    /**
     * Taken from the param box. When it is null, no child fragment is mounted and kwBeforeShare
     * falls back to the base behaviour.
     */
    var fragmentExtra: Fragment? = null

    /**
     * The base setup runs first, then the extra fragment is copied out so it is ready before the
     * view exists.
     */
    override fun setShareParamBox(paramBox: KwShareParamBox) {
        super.setShareParamBox(paramBox)
        fragmentExtra = paramBox.fragmentExtra
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect before the dialog is built, which is why it is called in
        // onCreate.
        setStyle(
            STYLE_NORMAL,
            R.style.ShareRKLongTheme_Dialog
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.share_rk_fragment_long_bitmap
    }

    override fun kwOnViewCreated(view: View) {
        // The child fragment is mounted first, into share_fl_container.
        kwBindFragment(fragmentExtra, R.id.share_fl_container, TAG_FRAGMENT_EXTRA)
        // The dark flag is set on every channel before buildChannel, so the flag is already in
        // place when the channel views are built.
        mShareChannels?.forEach {
            it.setDark(true)
        }
        buildChannel(view.findViewById(R.id.share_channel), mShareChannels)
        view.findViewById<View>(R.id.share_iv_close).setOnClickListener {
            dismissAllowingStateLoss()
        }
        val supportLogo = ShareUtil.isSupportLogo()
        val supportMini = ShareUtil.isSupportMini(mShareEntity)
        val supportQr = ShareUtil.isSupportQr(mShareEntity)
        // The toggle appears only when there is no logo support, both mini and QR are supported,
        // and the scene is disabled for the entity's link. With logo=false, mini=true, qr=true and
        // the scene off, the mini side starts selected. Any other mix hides both groups as
        // INVISIBLE, so their layout space is kept.
        if (!supportLogo && supportMini && supportQr
            && !ShareSceneUtil.isSceneEnable(mShareEntity.shareScene, mShareEntity.originalLink)
        ) {
            setMiniSelected(true)
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.share_rk_vx_mini_code_vg).invisible()
            requireView().findViewById<ConstraintLayout>(R.id.share_rk_vx_code_vg).invisible()
        }
        // Lets the draggable root call back into this fragment; doExit is the callback shown here.
        requireView().findViewById<RkShareDraggableView>(R.id.root_view).setCallBack(this)
        bindMiniCodeListener()
        bindQrCodeListener()
    }

    /**
     * Does nothing when there is no fragment or when a fragment with this tag already exists in
     * the child manager, so calling it again never stacks a second copy.
     */
    private fun kwBindFragment(fragment: Fragment?, res: Int, tag: String) {
        if (fragment == null) return
        if (childFragmentManager.findFragmentByTag(tag) != null) return
        childFragmentManager.beginTransaction()
            .replace(res, fragment, tag)
            .commitAllowingStateLoss()
    }

    override fun kwBeforeShare(channel: IKWShareChannel, shareEntity: ShareEntity): Observable<ShareEntity> {
        // The mutable property is copied into a local val so the `is` check can smart-cast it.
        val fragment = fragmentExtra

        return if (fragment is IKwShare.IKwShareOpenBitmapFragment) {
            // The child supplies bytes for the chosen channel. They are written into the same
            // entity, which is then emitted, so the entity is changed in place rather than copied.
            fragment.kwRequestBeforeShare(channel.channel).map {
                shareEntity.setImageBytes(it)
                shareEntity
            }
        } else {
            super.kwBeforeShare(channel, shareEntity)
        }
    }

    override fun kwQueryShareKey(shareEntity: ShareEntity): Observable<String> {
        // Always emits a KidException error and never a key.
        return Observable.error(KidException())
    }

    // ------------------------------------- 小程序码、二维码切换 -------------------------------------

    private fun bindMiniCodeListener() {
        requireView().findViewById<ConstraintLayout>(R.id.share_rk_vx_mini_code_vg).safeClick {
            // Clicking the side that is already selected does nothing, so the event is posted only
            // when the selection actually changes.
            if (!requireView().findViewById<TextView>(R.id.share_rk_vx_mini_code_tv).isSelected) {
                setMiniSelected(true)
                Events.post(KwSwitchQrMiniCodeEvent(true))
            }
        }
    }

    private fun bindQrCodeListener() {
        requireView().findViewById<ConstraintLayout>(R.id.share_rk_vx_code_vg).safeClick {
            if (!requireView().findViewById<TextView>(R.id.share_rk_vx_code_tv).isSelected) {
                setMiniSelected(false)
                Events.post(KwSwitchQrMiniCodeEvent(false))
            }
        }
    }

    /**
     * The selected side gets 16sp text and a visible indicator, and the other side gets 14sp and
     * an invisible one. For example, false selects the QR side with 16sp text and a visible
     * share_rk_vx_code_iv. The safe calls skip any view the layout lacks.
     */
    private fun setMiniSelected(isMiniSelected: Boolean) {
        requireView().findViewById<TextView>(R.id.share_rk_vx_mini_code_tv)?.isSelected = isMiniSelected
        requireView().findViewById<TextView>(R.id.share_rk_vx_mini_code_tv)?.textSize = if (isMiniSelected) 16F else 14F
        requireView().findViewById<ImageView>(R.id.share_rk_vx_mini_code_iv)?.visibility = if (isMiniSelected) View.VISIBLE else View.INVISIBLE

        requireView().findViewById<TextView>(R.id.share_rk_vx_code_tv)?.isSelected = !isMiniSelected
        requireView().findViewById<TextView>(R.id.share_rk_vx_code_tv)?.textSize = if (isMiniSelected) 14F else 16F
        requireView().findViewById<ImageView>(R.id.share_rk_vx_code_iv)?.visibility = if (isMiniSelected) View.INVISIBLE else View.VISIBLE
    }

    override fun reportClick(channel: IKWShareChannel) {
        super.reportClick(channel)
        ShareUtil.kwRkShareReport(
            channel.channel,
            mShareEntity,
            mSharePresenter,
            this
        )
    }

    override fun doExit() {
        // Uses dismiss, unlike the close button, which uses dismissAllowingStateLoss.
        dismiss()
    }

}
