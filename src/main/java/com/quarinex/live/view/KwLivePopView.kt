/*
 * Shows live-room pop messages one at a time, in an endless cycle driven by the activity's
 * coroutine scope. Polling pulls the next item from the activity-scoped KwLiveViewModel off the
 * main thread. Binding then sets the avatar, background and text by message type, and the view
 * slides in from the left, stays, and fades upward. Only the end of the fade-out restarts polling,
 * so items never overlap. The hosting context must be an AppCompatActivity, because both the scope
 * and the view model come from casting it.
 */
package com.quarinex.live.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.ViewPropertyAnimatorListener
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.quarinex.component.base.ItemPlaceHolder
import com.quarinex.component.glide.GlideLoader
import com.quarinex.component.view.font.TypeFaceTextView
import com.quarinex.live.R
import com.quarinex.live.model.KwLivePopModel
import com.quarinex.live.util.KwLiveUtil
import com.quarinex.live.viewmodel.KwLiveViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class KwLivePopView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        const val STAY_MS = 3000L
    }

    /**
     * Horizontal offset the slide-in starts from, read once on first use.
     */
    private val dp800 by lazy {
        resources.getDimensionPixelOffset(R.dimen.live_800dp)
    }
    /**
     * Upward distance the fade-out travels.
     */
    private val dp60 by lazy {
        resources.getDimensionPixelOffset(R.dimen.live_60dp)
    }

    /**
     * The cast throws if the view is created with a context that is not an AppCompatActivity, and
     * init reaches it at once through waitFaceModel.
     */
    private val lifecycleScope: LifecycleCoroutineScope by lazy {
        (context as AppCompatActivity).lifecycleScope
    }

    /**
     * Scoped to the activity, so this view reads the same pop queue that other code in that
     * activity fills.
     */
    private val liveViewModel: KwLiveViewModel by lazy {
        ViewModelProvider(context as AppCompatActivity).get(KwLiveViewModel::class.java)
    }

    init {
        // Inflates the layout with this view as parent, so the findViewById calls below search its
        // children.
        View.inflate(context, R.layout.live_dan_mu_view, this)
        init()
    }

    private fun init() {
        waitFaceModel()
    }

    /**
     * Defaults to a one-second wait while polling; the fade-out passes 0 so a queued item follows
     * at once.
     */
    private fun waitFaceModel(time:Long = 1000L) {
        // 延迟后在IO线程取出下一个需要显示的item，没有则继续等待
        lifecycleScope.launch {
            val holder = withContext(Dispatchers.IO) {
                // The delay runs inside the IO context, so the pull happens only after the wait.
                delay(time)
                liveViewModel.pullPopModel()
            }
            // An empty queue keeps polling once a second with default delay; this loop never ends
            // while the activity's lifecycle scope is alive.
            if (null == holder) {
                waitFaceModel()
            } else {
                // 队列中还有待显示的item时缩短停留时间
                bindPlaceHolder(holder,if (liveViewModel.mPopQueue.size > 1) 2000L else 5000L)
            }
        }
    }

    private fun bindPlaceHolder(placeHolder: ItemPlaceHolder,stayMs: Long) {
        (context as AppCompatActivity).lifecycleScope.launchWhenResumed {
            // Any other holder type skips binding and slides in with whatever the views last
            // showed.
            if (placeHolder is KwLivePopModel) {
                val dp20 = context.resources.getDimensionPixelOffset(R.dimen.live_20dp)
                val hp = findViewById<ImageView>(R.id.live_dan_mu_ava)
                GlideLoader.displayAsBitmap(
                    context,
                    placeHolder.head_pic,
                    hp,
                    dp20,
                    context.resources.getDimensionPixelOffset(R.dimen.live_20dp),
                    0,
                    R.drawable.live_default,
                    true
                )
                // A null msg_type, or one other than 1, 2 or 3, leaves the previous background and
                // text in place, yet the item still animates.
                placeHolder.msg_type?.let {
                    when (it) {
                        "1" -> {
                            findViewById<ConstraintLayout>(R.id.live_dan_mu_bg).background =
                                ContextCompat.getDrawable(context, R.drawable.live_shape_join_bg)
                            findViewById<TypeFaceTextView>(R.id.live_dan_mu_content).text =
                                String.format(
                                    context.getString(R.string.live_text_join),
                                    KwLiveUtil.kwSplitNickName(placeHolder.nick)
                                )
                        }
                        "2" -> {
                            findViewById<ConstraintLayout>(R.id.live_dan_mu_bg).background =
                                ContextCompat.getDrawable(context, R.drawable.live_shape_danmu_bg)
                            findViewById<TypeFaceTextView>(R.id.live_dan_mu_content).text =
                                String.format(
                                    context.getString(R.string.live_text_pop),
                                    KwLiveUtil.kwSplitNickName(placeHolder.nick)
                                )
                        }
                        "3" -> {
                            findViewById<ConstraintLayout>(R.id.live_dan_mu_bg).background =
                                ContextCompat.getDrawable(context, R.drawable.live_shape_up_bg)
                            findViewById<TypeFaceTextView>(R.id.live_dan_mu_content).text =
                                String.format(
                                    context.getString(R.string.live_text_crazy_up),
                                    KwLiveUtil.kwSplitNickName(placeHolder.nick)
                                )
                        }
                    }
                }
            }
            slideInAnimate(stayMs)
        }
    }

    private fun slideInAnimate(stayMs: Long) {
        alpha = 0.0f
        // Each item starts transparent and 800dp to the left; translationY is reset because the
        // previous fade-out left it at minus 60dp.
        translationX = -dp800.toFloat()
        translationY = 0f
        visibility = View.VISIBLE
        lifecycleScope.launchWhenResumed {
            ViewCompat.animate(this@KwLivePopView).translationX(0f)
                .alpha(1.0f)
                .setListener(object : ViewPropertyAnimatorListener {
                    override fun onAnimationStart(view: View?) {}
                    // Only a completed slide-in schedules the slide-out; a cancelled one calls
                    // nothing, so the cycle does not continue from that path.
                    override fun onAnimationEnd(view: View?) { slideOutAnimate(stayMs) }
                    override fun onAnimationCancel(view: View?) {}
                })
                .start()
        }
    }

    private fun slideOutAnimate(stayMs:Long) {
        lifecycleScope.launchWhenResumed {
            // Holds the item on screen, for example 2000 ms when the queue still had more than one
            // item at pull time, otherwise 5000 ms.
            delay(stayMs)
            // Moves up by 60dp while fading to zero alpha, starting from the translationX of 0 set
            // by the slide-in.
            ViewCompat.animate(this@KwLivePopView).translationY(-1f * dp60)
                .alpha(0f)
                .setListener(object : ViewPropertyAnimatorListener {
                    override fun onAnimationStart(view: View?) {}
                    override fun onAnimationEnd(view: View?) {
                        view?.visibility = View.GONE
                        // Detaches the listener so it does not stay on the view's animator for
                        // later animations.
                        ViewCompat.animate(this@KwLivePopView).setListener(null)
                        // No delay here, since the queue may already hold the next item; an empty
                        // queue falls back to one-second polling.
                        waitFaceModel(0L)
                    }

                    override fun onAnimationCancel(view: View?) {}

                })
                .start()
        }
    }
}
