/*
 * A placeholder paired with a RecyclerView that shows loading, error or empty text and swaps
 * visibility with the list. The owner calls attach first, then setViewState as loading progresses.
 * Whether the placeholder or the list is visible depends on the adapter's item count, while the
 * state only picks the icon, the text and the retry button.
 */
package com.quarinex.kwmoduleopenness.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.quarinex.component.view.font.TypeFaceTextView
import com.quarinex.kwmoduleopenness.R

class OpenEmptyView(context: Context, attributeSet: AttributeSet) :
    ConstraintLayout(context, attributeSet) {

    companion object {
        const val STATE_LOADING = 1 // 给该页面设置数据源加载时状态，例如网络请求中
        const val STATE_ERROR = 2 // 出现错误时设置，例如网络错误或者其他加载数据错误
        const val STATE_EMPTY = 3 // 加载成功但是数据源为空
        const val STATE_FULL = 4 // 加载成功且数据源不为空
    }

    private var retryCallback: (() -> Unit)? = null

    init {
        inflate(context, R.layout.open_empty_view, this)
        findViewById<TypeFaceTextView>(R.id.open_tv_retry).setOnClickListener {
            retryCallback?.invoke()
            // Calls the retry callback, then puts the view back into the loading state.
            setViewState(STATE_LOADING)
        }
    }

    private var recyclerView: RecyclerView? = null
    private var lifecycle: Lifecycle? = null
    fun attach(recyclerView: RecyclerView, lifecycle: Lifecycle?, retryCallback: (() -> Unit)?) {
        this.recyclerView = recyclerView
        this.lifecycle = lifecycle
        this.retryCallback = retryCallback
    }

    private var viewState: Int = STATE_LOADING
    fun setViewState(state: Int) {
        viewState = state
        findViewById<ImageView>(R.id.open_iv_empty_icon).setImageResource(
            if (state == STATE_ERROR) {
                R.drawable.open_icon_error
            } else {
                R.drawable.open_icon_empty
            }
        )
        findViewById<TypeFaceTextView>(R.id.open_tv_empty_text).setText(
            when (state) {
                STATE_ERROR -> R.string.open_text_loading_error
                STATE_EMPTY -> R.string.open_text_empty
                else -> R.string.open_text_loading
            }
        )
        findViewById<TypeFaceTextView>(R.id.open_tv_retry).apply {
            visibility = if (state == STATE_ERROR) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
        // A fade is only requested while the lifecycle is RESUMED. With no lifecycle attached, the
        // view switches without fading.
        setListShown(
            true,
            lifecycle?.currentState == Lifecycle.State.RESUMED
        )
    }

    private var listShown = false
    private fun setListShown(shown: Boolean = true, animate: Boolean = false) {
        // A missing RecyclerView or adapter gives null, which is not 0, so the list counts as
        // non-empty and the placeholder is hidden.
        val isEmpty = recyclerView?.adapter?.itemCount == 0
        // After the first call listShown stays true, so later calls land here and re-sync
        // visibility to the item count without fading. For example, setViewState(STATE_EMPTY) with
        // 0 items shows this view, and a later call with 5 items shows the list.
        if (shown == listShown) {
            if (!shown) {
                return
            }
            if (isEmpty) {
                hide(recyclerView)
                show(this)
            } else {
                hide(this)
                show(recyclerView)
            }
            return
        }
        listShown = shown
        if (shown) {
            if (isEmpty) {
                hide(recyclerView)
                show(this)
                fadeIn(this, animate)
            } else {
                hide(this)
                show(recyclerView)
            }
        } else {
            hide(recyclerView)
            hide(this)
        }
    }

    private fun show(view: View?) {
        view?.also {
            it.visibility = View.VISIBLE
        }
    }

    private fun hide(view: View?) {
        view?.also {
            // INVISIBLE rather than GONE, so the hidden view keeps its place in the layout.
            it.visibility = View.INVISIBLE
        }
    }

    private fun fadeIn(view: View?, animate: Boolean) {
        if (view == null) {
            return
        }
        if (animate) {
            view.startAnimation(
                AnimationUtils.loadAnimation(
                    view.context,
                    android.R.anim.fade_in
                )
            )
        } else {
            // Clearing stops a fade started by an earlier animated call.
            view.clearAnimation()
        }
    }

}
