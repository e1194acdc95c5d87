/*
 * Renders a share poster off-screen and returns it as compressed bytes. A poster template is
 * inflated and filled from a ShareEntity: cover image, QR code, title, promotion tags, promotion
 * text and sub text. The user block, a nickname and a circular avatar loaded with Glide, is bound
 * next. Once the user block reports completion, the layout is measured at screen width with
 * unbounded height, drawn onto a white bitmap and converted by Utils.bmpToByteArray. The Rx entry
 * point waits on a ReplaySubject and the suspend entry point waits on suspendCoroutine, so the
 * snapshot is only taken after the avatar step has finished.
 */
package com.quarinex.kwmoduleshare.helper

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView

import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.quarinex.component.internal.KWInternal
import com.quarinex.component.util.KWLogUtils
import com.quarinex.component.util.StringUtils
import com.quarinex.component.util.Utils
import com.quarinex.kwmoduleshare.R
import com.quarinex.kwmoduleshare.ShareUtil
import com.quarinex.kwmoduleshare.model.ShareEntity

import io.reactivex.Observable
import io.reactivex.subjects.ReplaySubject

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlin.jvm.JvmStatic

object SharePosterViewGenerator {

    /**
     * Emits a single byte array once the user block signals. Because ReplaySubject replays its
     * value and completion, a late subscriber still gets the poster. Nothing is measured or drawn
     * until someone subscribes. The map runs on the thread delivering the subject's value, or on
     * the subscribing thread if the subject has already completed.
     */
    @JvmStatic
    fun kwGeneratePoster(fragment: Fragment, resource: Bitmap, miniCode: Bitmap,
                         shareEntity: ShareEntity): Observable<ByteArray> {
        // Inflated with no parent and never attached to a window, so layout passes never happen on
        // their own; measure and layout are called by hand below.
        val rootView = fragment.layoutInflater.inflate(R.layout.share_fragment_poster_templet, null, false)
        val coverImg = rootView.findViewById<View>(R.id.share_iv_image) as ImageView
        coverImg.setImageBitmap(resource)

        val qrcode = rootView.findViewById<View>(R.id.share_iv_qr_code) as ImageView
        qrcode.setImageBitmap(miniCode)

        val titleText = rootView.findViewById<View>(R.id.share_tv_title) as TextView
        titleText.text = shareEntity.title

        kwBindPromotionLabel(rootView, shareEntity)

        val promotionText = rootView.findViewById<View>(R.id.share_tv_promotion) as TextView
        val promotion = shareEntity.promotion
        promotionText.text = promotion
        // The promotion text and its triangle use the same emptiness check, so both are hidden
        // together when promotion is null or empty.
        promotionText.visibility = if (TextUtils.isEmpty(promotion)) View.GONE else View.VISIBLE

        val triangle = rootView.findViewById<View>(R.id.share_iv_triangle)
        triangle.visibility = if (TextUtils.isEmpty(promotion)) View.GONE else View.VISIBLE

        val subText = rootView.findViewById<View>(R.id.share_tv_ext) as TextView
        kwBindSubText(subText, shareEntity)

        // Starts the avatar load right away; when no user block is shown, the returned subject has
        // already completed.
        val subject = kwBindUserBlock(rootView, fragment, shareEntity)
        val scrollView = rootView.findViewById<View>(R.id.share_sv_layout) as ScrollView

        return subject.map {
            val r = rootView.resources
            // Width is exactly the screen width in pixels, and height is UNSPECIFIED so the
            // content takes its full natural height. For example, a 1080 px wide screen gives
            // width 1080 and whatever height the children need, even if taller than the screen.
            val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                    r.displayMetrics.widthPixels,
                    View.MeasureSpec.EXACTLY)
            val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                    0,
                    View.MeasureSpec.UNSPECIFIED)
            rootView.measure(widthMeasureSpec, heightMeasureSpec)
            // Layout assigns real bounds, so the child heights and scrollView width read below are
            // non-zero; skipping it would leave them at 0.
            rootView.layout(0, 0, rootView.measuredWidth, rootView.measuredHeight)

            // h is the sum of the scroll view's direct children heights, i.e. the content height.
            // A ScrollView holds a single child, so h is that child's height. The inner loop only
            // logs grandchild sizes and does not change h.
            var h = 0
            for (i in 0 until scrollView.childCount) {
                h += scrollView.getChildAt(i).height
                val obj = scrollView.getChildAt(i)
                if (obj is ViewGroup) {
                    val vp = obj as ViewGroup?
                    val count = vp!!.childCount
                    for (j in 0 until count) {
                        val child_child = vp.getChildAt(j)
                        KWLogUtils.d("child_child= $child_child   width= ${child_child.width}   height= ${child_child.height}")
                    }
                }
            }
            // ARGB_4444 stores 2 bytes per pixel, so 1080 x 1800 takes about 3.9 MB instead of 7.8
            // MB with ARGB_8888. A zero width or h makes createBitmap throw, which the map turns
            // into an onError.
            val bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.ARGB_4444)
            val c = Canvas(bitmap)
            // Filled white first so transparent parts of the layout come out white in the encoded
            // image.
            c.drawColor(Color.WHITE)
            scrollView.draw(c)
            // Last expression of the map lambda, so these bytes are what the observable emits.
            Utils.bmpToByteArray(bitmap, true)
        }
    }

    /**
     * 生成海报协程代码实现
     */
    suspend fun kwGeneratePosterKt(fragment: Fragment, shareIcon: Bitmap, miniCode: Bitmap,
                                   shareEntity: ShareEntity): ByteArray {
        // Repeats the template binding of kwGeneratePoster step for step; a layout or binding
        // change must be made in both methods.
        val rootView = fragment.layoutInflater.inflate(R.layout.share_fragment_poster_templet, null, false)

        val coverImg = rootView.findViewById<View>(R.id.share_iv_image) as ImageView
        coverImg.setImageBitmap(shareIcon)

        val qrcode = rootView.findViewById<View>(R.id.share_iv_qr_code) as ImageView
        qrcode.setImageBitmap(miniCode)

        val titleText = rootView.findViewById<View>(R.id.share_tv_title) as TextView
        titleText.text = shareEntity.title

        kwBindPromotionLabel(rootView, shareEntity)
        val promotionText = rootView.findViewById<View>(R.id.share_tv_promotion) as TextView
        val promotion = shareEntity.promotion
        promotionText.text = promotion
        promotionText.visibility = if (TextUtils.isEmpty(promotion)) View.GONE else View.VISIBLE

        val triangle = rootView.findViewById<View>(R.id.share_iv_triangle)
        triangle.visibility = if (TextUtils.isEmpty(promotion)) View.GONE else View.VISIBLE

        val subText = rootView.findViewById<View>(R.id.share_tv_ext) as TextView
        kwBindSubText(subText, shareEntity)
        // Suspends until a Glide callback or one of the skip branches in kwBindUserBlockKt resumes
        // the continuation.
        val isSuccess = kwBindUserBlockKt(rootView, fragment, shareEntity)
        // As in the Rx variant, the user block always resumes with true, so the poster is drawn
        // even when the user block is hidden, there is no account or the avatar fails to load.
        if (isSuccess) {
            val scrollView = rootView.findViewById<View>(R.id.share_sv_layout) as ScrollView

            val r = rootView.resources
            val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                    r.displayMetrics.widthPixels,
                    View.MeasureSpec.EXACTLY)
            val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                    0,
                    View.MeasureSpec.UNSPECIFIED)
            rootView.measure(widthMeasureSpec, heightMeasureSpec)
            rootView.layout(0, 0, rootView.measuredWidth, rootView.measuredHeight)

            var h = 0
            for (i in 0 until scrollView.childCount) {
                h += scrollView.getChildAt(i).height
                val obj = scrollView.getChildAt(i)
                if (obj is ViewGroup) {
                    val vp = obj as ViewGroup?
                    val count = vp!!.childCount
                    for (j in 0 until count) {
                        val child_child = vp.getChildAt(j)
                        KWLogUtils.d("child_child= $child_child   width= ${child_child.width}   height= ${child_child.height}")
                    }
                }
            }
            val bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.ARGB_4444)
            val c = Canvas(bitmap)
            c.drawColor(Color.WHITE)
            scrollView.draw(c)
            // Same measure, layout and draw sequence as the Rx variant, returned directly instead
            // of through map.
            return Utils.bmpToByteArray(bitmap, true)
        } else {
            return ByteArray(0)
        }
    }

    /**
     * Every branch emits true exactly once and then completes, so the poster map runs exactly
     * once. The early return and the final return hand back the same subject. When the avatar
     * loads, completion happens later in a Glide callback; in the skip branches it happens before
     * returning.
     */
    private fun kwBindUserBlock(view: View, fragment: Fragment, shareEntity: ShareEntity): ReplaySubject<Boolean> {
        val subject = ReplaySubject.create<Boolean>()

        // Missing extras or a missing key count as false, so the user block is shown by default.
        val hideUser = shareEntity.extras?.getBoolean("share_key_hide_user", false) ?: false
        // The user block needs the hide flag off, a KWInternal instance with an authAccount, and a
        // fragment that still has a context. The context check is what the fragment.context!!
        // calls below rely on.
        if (!hideUser && KWInternal.getInstance() != null && KWInternal.getInstance().authAccount != null && fragment.context != null) {
            val account = KWInternal.getInstance().authAccount
            // A null or empty account name falls back to the default name string.
            val nickname = if (TextUtils.isEmpty(account.name)) view.context.getString(R.string.share_share_qrcode_name_default) else account.name
            var avatar = account.avatar

            if (!TextUtils.isEmpty(nickname)) {
                val requestBuilder: RequestBuilder<Bitmap>
                if (!TextUtils.isEmpty(avatar)) {
                    // The avatar URL is passed through ShareUtil.kwFormatImage2Webp before it is
                    // parsed as a Uri.
                    avatar = ShareUtil.kwFormatImage2Webp(avatar)
                    // The application context ties the request to the application lifecycle
                    // instead of the fragment's.
                    requestBuilder = Glide.with(fragment.context!!.applicationContext).asBitmap()
                            .load(Uri.parse(avatar))
                } else {
                    requestBuilder = Glide.with(fragment.context!!.applicationContext).asBitmap()
                            .load(R.drawable.share_icon_avatar_default)
                }
                // The CustomTarget no-arg constructor requests the original size. A failed load
                // delivers the error drawable to onLoadFailed, not onResourceReady.
                requestBuilder
                        .error(R.drawable.share_icon_avatar_default)
                        .fitCenter()
                        .into(object : CustomTarget<Bitmap>() {
                            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                val nicknameTv = view.findViewById<View>(R.id.share_tv_name) as TextView
                                // The nickname is substituted into the share_share_qrcode_name
                                // format string.
                                val nicknameStr = String.format(view.context.getString(R.string.share_share_qrcode_name), nickname)
                                nicknameTv.text = nicknameStr

                                val subTitleTv = view.findViewById<View>(R.id.share_tv_sub_title) as TextView
                                subTitleTv.setText(R.string.share_share_qrcode_subtext)

                                val icon = RoundedBitmapDrawableFactory.create(
                                        view.getResources(), resource
                                )
                                // Makes the avatar a circle cropped to the bitmap's smaller side.
                                icon.setCircular(true)

                                val avatarIv = view.findViewById<View>(R.id.share_iv_avatar) as ImageView
                                avatarIv.setImageDrawable(icon)

                                subject.onNext(true)
                                subject.onComplete()
                            }

                            // On failure the nickname, subtitle and avatar views keep their
                            // template content. The subject still emits true, so a poster is drawn
                            // without them.
                            override fun onLoadFailed(errorDrawable: Drawable?) {
                                super.onLoadFailed(errorDrawable)
                                subject.onNext(true)
                                subject.onComplete()
                            }

                            override fun onLoadCleared(placeholder: Drawable?) {
                            }
                        })
                return subject
            } else {
                subject.onNext(true)
                subject.onComplete()
            }
        } else {
            subject.onNext(true)
            subject.onComplete()
        }

        return subject
    }

    /**
     * 绑定用户信息（昵称、头像）协程代码实现
     */
    suspend fun kwBindUserBlockKt(view: View, fragment: Fragment, shareEntity: ShareEntity): Boolean =
            suspendCoroutine { continuation ->
                val hideUser = shareEntity.extras?.getBoolean("share_key_hide_user", false) ?: false
                shareEntity.extras
                // Mirrors kwBindUserBlock, with continuation.resume(true) in place of the subject.
                // Each path resumes exactly once: onResourceReady, onLoadFailed and the two skip
                // branches. onLoadCleared does not resume.
                if (!hideUser && KWInternal.getInstance() != null && KWInternal.getInstance().authAccount != null && fragment.context != null) {
                    val account = KWInternal.getInstance().authAccount
                    val nickname = if (TextUtils.isEmpty(account.name)) view.context.getString(R.string.share_share_qrcode_name_default) else account.name
                    var avatar = account.avatar

                    if (!TextUtils.isEmpty(nickname)) {
                        val requestBuilder: RequestBuilder<Bitmap>
                        if (!TextUtils.isEmpty(avatar)) {
                            avatar = ShareUtil.kwFormatImage2Webp(avatar)
                            requestBuilder = Glide.with(fragment.context!!.applicationContext)
                                    .asBitmap()
                                    .load(Uri.parse(avatar))
                        } else {
                            requestBuilder = Glide.with(fragment.context!!.applicationContext)
                                    .asBitmap()
                                    .load(R.drawable.share_icon_avatar_default)
                        }
                        requestBuilder
                                .error(R.drawable.share_icon_avatar_default)
                                .fitCenter()
                                .into(object : CustomTarget<Bitmap>() {
                                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                        val nicknameTv = view.findViewById<View>(R.id.share_tv_name) as TextView
                                        val nicknameStr = String.format(view.context.getString(R.string.share_share_qrcode_name), nickname)
                                        nicknameTv.text = nicknameStr

                                        val subTitleTv = view.findViewById<View>(R.id.share_tv_sub_title) as TextView
                                        subTitleTv.setText(R.string.share_share_qrcode_subtext)

                                        val icon = RoundedBitmapDrawableFactory.create(
                                                view.getResources(), resource
                                        )
                                        icon.setCircular(true)

                                        val avatarIv = view.findViewById<View>(R.id.share_iv_avatar) as ImageView
                                        avatarIv.setImageDrawable(icon)
                                        // Resumed only after all three views are set, so the
                                        // caller draws a complete user block.
                                        continuation.resume(true)
                                    }

                                    override fun onLoadFailed(errorDrawable: Drawable?) {
                                        super.onLoadFailed(errorDrawable)
                                        continuation.resume(true)
                                    }

                                    override fun onLoadCleared(placeholder: Drawable?) {
                                    }
                                })
                    } else {
                        continuation.resume(true)
                    }
                } else {
                    continuation.resume(true)
                }

            }

    /**
     * With no entity or no extras the container keeps its template visibility. The coupon tag is
     * added before the common tags, so it takes the first of the two slots. The container is made
     * visible only if at least one tag was added.
     */
    private fun kwBindPromotionLabel(rootView: View, shareEntity: ShareEntity?) {
        if (shareEntity == null || shareEntity.extras == null) {
            return
        }
        val promotionContainer = rootView.findViewById<ViewGroup>(R.id.ll_promotions)
        addCouponTag(promotionContainer, shareEntity)
        addCommonTags(promotionContainer, shareEntity)
        if (promotionContainer.childCount > 0) {
            promotionContainer.visibility = View.VISIBLE
        }
    }

    /**
     * Labels come from a comma-separated string in extras, and at most two tags in total are kept
     * in the container.
     */
    private fun addCommonTags(rootView: ViewGroup, shareEntity: ShareEntity) {
        val labels = shareEntity.extras?.getString("share_promotion_label")
        if (labels.isNullOrEmpty()) {
            return
        }
        val arrayLabels = labels.split(",")
        if (arrayLabels.isEmpty()) {
            return
        }

        // diff is the number of free slots, counting whatever children the container already has.
        // For example, with a coupon tag present and labels "a,b,c", diff is 1, max is min(1, 3) =
        // 1, and only "a" is added. With no coupon, diff is 2 and "a" and "b" are added.
        val diff = 2 - rootView.childCount
        if (diff > 0) {
            val max = if (diff > arrayLabels.size) {
                arrayLabels.size
            } else {
                diff
            }
            for (i in 0 until max) {
                val tag = arrayLabels[i]
                // An empty entry is skipped but still uses up an index. For example, "a,,c" with
                // two free slots adds only "a".
                if (!TextUtils.isEmpty(tag)) {
                    // Inflating with the container as root attaches the tag and returns the
                    // container, so the lookup is made on the last child, the tag just added.
                    View.inflate(rootView.context, R.layout.share_promotion_tag, rootView)
                    val textView = rootView.getChildAt(rootView.childCount - 1)
                            .findViewById<TextView>(R.id.share_tv_promotion_label)
                    textView.text = tag
                }
            }
        }
    }

    /**
     * A tag is added only for a positive coupon value; a missing key reads as -1.
     */
    private fun addCouponTag(promotionContainer: ViewGroup, shareEntity: ShareEntity) {
        val couponValue = shareEntity.extras?.getInt("key_share_rk_coupon_value", -1) ?: -1
        if (couponValue > 0) {
            // Inflating with the container as root returns the container, and findViewById returns
            // the first tv_coupon_value in it. This is the new tag because the coupon is added
            // before any common tag.
            val textView = View.inflate(promotionContainer.context, R.layout.share_promotion_coupon_tag, promotionContainer)
                    .findViewById<TextView>(R.id.tv_coupon_value)
            val couponType = shareEntity.extras?.getInt("key_share_rk_coupon_type", -1)
            val couponSalesValue = shareEntity.extras?.getInt("key_share_rk_coupon_sale_value", -1) ?: -1
            // Type 0 with a positive sale value uses the man_jian_coupon string with the threshold
            // and the discount. Every other case shows only the amount through the yuan string.
            // Both amounts are formatted by StringUtils.getUnitYuan.
            textView.text = if (couponType != null && couponType == 0 && couponSalesValue > 0) {
                promotionContainer.resources.getString(R.string.man_jian_coupon,
                        StringUtils.getUnitYuan(couponSalesValue), StringUtils.getUnitYuan(couponValue))
            } else {
                promotionContainer.resources.getString(R.string.yuan, StringUtils.getUnitYuan(couponValue))
            }
        }
    }

    /**
     * A null or empty sub text leaves the template's text in place.
     */
    private fun kwBindSubText(textView: TextView, entity: ShareEntity) {
        val text = entity.subText
        if (TextUtils.isEmpty(text)) {
            return
        }
        // Only the first character, the ¥ sign, gets an absolute size of share_12dp in pixels; the
        // rest keeps the TextView's own size. For example, in "¥99" only "¥" is resized.
        if (text?.startsWith("¥") == true) {
            val builder = SpannableStringBuilder(text)
            builder.setSpan(AbsoluteSizeSpan(textView.resources.getDimensionPixelSize(R.dimen.share_12dp)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            textView.text = builder
        } else {
            textView.text = text
        }
    }
}
