/*
 * Base fragment for a live-broadcast screen, shared by the anchor host (KwLiveHomeActivity) and
 * the assistant host (KwLiveAssistantActivity). onViewCreated takes the host's shared
 * KwLiveViewModel, wires the toolbar buttons to the IKwLiveOperate actions and subscribes to the
 * app-wide web socket. handleMessage parses each socket frame and routes it by op and mtype to the
 * operateNNNN callbacks, which update counters, the comment list and the announcement bar, or hand
 * work to the view model. Each popup is added under a fixed fragment tag so a repeated tap is
 * ignored, and onPause dismisses them by tag.
 */
package com.quarinex.live.fragment

import android.content.Context
import android.content.DialogInterface
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.Shader
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.quarinex.component.base.ItemAdapter
import com.quarinex.component.base.KidBaseActivity
import com.quarinex.component.base.KidBaseFragment
import com.quarinex.component.dialog.ConfirmDialog
import com.quarinex.component.dialog.KWLoadingDialog
import com.quarinex.component.dialog.KidDialogFragment
import com.quarinex.component.eventbus.Events
import com.quarinex.component.eventbus.H5RefreshEvent
import com.quarinex.component.glide.GlideLoader
import com.quarinex.component.internal.KWInternal
import com.quarinex.component.socket.model.KwLiveModel
import com.quarinex.component.socket.model.KwSocketModel
import com.quarinex.component.view.font.TypeFaceTextView
import com.quarinex.live.R
import com.quarinex.live.activity.KwLiveAssistantActivity
import com.quarinex.live.activity.KwLiveHomeActivity
import com.quarinex.live.adapter.KwLiveMsgAdapter
import com.quarinex.live.dialog.KwLiveActivityDialogFragment
import com.quarinex.live.dialog.KwLiveBeautyDialogFragment
import com.quarinex.live.dialog.KwLiveGoodDialogFragment
import com.quarinex.live.dialog.KwLiveMoreDialog
import com.quarinex.live.dialog.KwLiveMsgDialogFragment
import com.quarinex.live.dialog.KwLiveNoticeDialogFragment
import com.quarinex.live.dialog.KwLiveShutUpDialog
import com.quarinex.live.listener.IKwLiveBlockOperate
import com.quarinex.live.listener.IKwLiveOperate
import com.quarinex.live.listener.IKwLiveSocketOperate
import com.quarinex.live.model.KwLiveAnchorDetailRespModel
import com.quarinex.live.model.KwLiveBroadcastModel
import com.quarinex.live.model.KwLiveCommentModel
import com.quarinex.live.model.KwLiveDetailRespModel
import com.quarinex.live.model.KwLiveHotModel
import com.quarinex.live.model.KwLiveMsg1002
import com.quarinex.live.model.KwLiveMsg1004
import com.quarinex.live.model.KwLiveMsg1005
import com.quarinex.live.model.KwLivePopModel
import com.quarinex.live.model.KwLiveRecommendChangeModel
import com.quarinex.live.model.KwLiveUpModel
import com.quarinex.live.util.KwLiveUtil
import com.quarinex.live.view.MarqueeTextView
import com.quarinex.live.viewmodel.KwLiveViewModel

import java.lang.reflect.Type
import java.math.BigDecimal
import java.util.LinkedList

import kotlin.math.roundToInt

import kotlinx.coroutines.launch

/**
 * Subclasses must set liveId before onViewCreated runs, because that is when it is copied into the
 * view model; they also supply postEvent, which close() calls with a label once the live is
 * closed.
 */
abstract class KwLiveBaseFragment : KidBaseFragment(), IKwLiveOperate, IKwLiveSocketOperate, IKwLiveBlockOperate {
    /**
     * Created in onCreate and shown or hidden under the tag "TAG_LOADING", so isLoading can tell
     * whether it is already on screen.
     */
    private var loadingDialog: KWLoadingDialog? = null
    protected var liveId: String? = null
    protected var viewModel: KwLiveViewModel? = null
    /**
     * True only when the host is KwLiveHomeActivity. It decides which of back or close is shown,
     * whether the end-of-live dialog for mtype 2207 appears, and what the more dialog receives.
     */
    protected var isAnchor: Boolean = false
    /**
     * Set before the socket is opened so repeated kwConnect calls do nothing; the open call's
     * callback sets it back to false so a later call can retry.
     */
    protected var connected: Boolean = false
    /**
     * Response code that close() treats as success; any other code shows the server message or a
     * fallback error text.
     */
    protected val success = 1001
    /**
     * One Toast built in onCreate and reused by both showToast overloads; only its text is swapped
     * before each show.
     */
    protected var toast: Toast? = null

    @Volatile
    protected var assistantLoading = false
    /**
     * Save count returned by saveLayer in the decoration's onDraw and restored in its onDrawOver,
     * so the two callbacks must run in that order on the same canvas.
     */
    private var layerId: Int = 0
    private lateinit var mPaint: Paint
    /**
     * Mask shader for the top fade; doTopGradualEffect sets it first and the list's scroll
     * listener replaces it on every scroll.
     */
    private var linearGradient: LinearGradient? = null
    /**
     * Refreshed from KwLiveUtil on every onResume.
     */
    protected var viewId: String? = null

    /**
     * Passed unchanged to the more dialog in kwMore.
     */
    var mQualityLevel: Int? = null
    /**
     * Last non-zero online total received by operate1002; both showIngData overloads read it to
     * fill the online label.
     */
    var onlineNum: Long? = null
    var progress: Int = 0

    abstract fun postEvent(action: String)
    abstract fun showLogInfo()

    override fun kwShowLoadingProgress() {
        showLoadingProgress()
    }

    override fun kwHideLoadingProgress() {
        hideLoadingProgress()
    }

    /**
     * The lookup reads the fragment manager's state, so a dialog that has been dismissed no longer
     * counts once the removal has gone through.
     */
    protected fun isLoading(): Boolean {
        return childFragmentManager.findFragmentByTag("TAG_LOADING") != null
    }

    override fun onResume() {
        super.onResume()
        viewId = KwLiveUtil.getViewId()
    }

    /**
     * Returns early while a fragment tagged "TAG_LOADING" exists, so nested show calls do not add
     * the dialog twice.
     */
    override fun showLoadingProgress() {
        if (isLoading()) {
            return
        }
        loadingDialog?.show(childFragmentManager, "TAG_LOADING")
    }

    override fun hideLoadingProgress() {
        loadingDialog?.dismissAllowingStateLoss()
    }

    protected fun hasInternet(): Boolean {
        // Reports a connection when any active network is known; it does not check whether that
        // network actually reaches the internet.
        val connectivityManager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return connectivityManager.activeNetworkInfo != null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The toast starts with empty text and is centred; later calls only change its text.
        toast = Toast.makeText(context, "", Toast.LENGTH_SHORT).also { it.setGravity(Gravity.CENTER, 0, 0) }
        loadingDialog = KWLoadingDialog()
    }

    /**
     * Set true by any touch on the comment list and back to false only by the "jump to latest"
     * button; while true, new comments do not move the list.
     */
    private var manualOperation = false
    /**
     * Sets up the comment list: a vertical layout, the top fade decoration, a click handler that
     * opens the mute dialog for a comment, a scroll listener that swaps the fade shader, and the
     * touch and button handlers that switch auto-scroll off and on.
     */
    private fun initMsg() {
        requireView().findViewById<RecyclerView>(R.id.live_home_recommend_rv).layoutManager = LinearLayoutManager(context)
        doTopGradualEffect()
        val adapter = KwLiveMsgAdapter().apply {
            setOnItemClickListener(object : ItemAdapter.OnItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    // Items carry their model in the view tag; only KwLiveCommentModel tags open
                    // the mute dialog, with that comment's uid and nick.
                    val tag = view.tag
                    if (tag is KwLiveCommentModel) {
                        // Skips the open while a dialog tagged "TAG_SHUTUP" is still attached, so
                        // a quick double tap adds only one.
                        if (childFragmentManager.findFragmentByTag("TAG_SHUTUP") != null) {
                            return
                        }
                        childFragmentManager.beginTransaction().add(KwLiveShutUpDialog.getInstance(tag.uid, tag.nick), "TAG_SHUTUP").commitAllowingStateLoss()
                    }
                }
            })
        }
        requireView().findViewById<RecyclerView>(R.id.live_home_recommend_rv).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.live_home_recommend_rv).addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
                if (layoutManager != null) {
                    // Fully opaque mask while the first item is completely visible, fade at the top otherwise
                    linearGradient = if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                        // With identical stops the mask keeps every pixel, so the top of the list
                        // is not faded.
                        LinearGradient(0f, 0f, 0f, 50f, intArrayOf(Color.BLACK, Color.BLACK), floatArrayOf(0.2f, 1.0f), Shader.TileMode.CLAMP)
                    } else {
                        // The mask is transparent for the first 20% of the 50 px ramp (0 to 10 px)
                        // and grows fully opaque by 50 px; clamp mode keeps everything below that
                        // at full opacity.
                        LinearGradient(0f, 0f, 0f, 50f, intArrayOf(Color.TRANSPARENT, Color.BLACK), floatArrayOf(0.2f, 1.0f), Shader.TileMode.CLAMP)
                    }
                }
            }
        })
        // Returning false leaves the touch to the RecyclerView for normal scrolling; the handler
        // only records that the user has taken over.
        requireView().findViewById<RecyclerView>(R.id.live_home_recommend_rv).setOnTouchListener { v, event -> manualOperation = true; false }
        // This button appears through operate2204 while auto-scroll is off; tapping it jumps to
        // the newest comment and turns auto-scroll back on.
        requireView().findViewById<RelativeLayout>(R.id.live_msg_top).setOnClickListener { view ->
            requireView().findViewById<RecyclerView>(R.id.live_home_recommend_rv).scrollToPosition(adapter.items.size - 1)
            manualOperation = false
            view.visibility = View.GONE
        }
    }

    /**
     * A null text is ignored and shows nothing.
     */
    override fun showToast(tips: String?) {
        if (tips != null) {
            toast?.setText(tips)
            toast?.show()
        }
    }

    override fun showToast(@StringRes resId: Int) {
        toast?.setText(resId)
        toast?.show()
    }

    /**
     * The host activity, not this fragment, owns the view model, so every fragment in the same
     * host shares one KwLiveViewModel. Any other host leaves viewModel null, and every viewModel
     * call below then does nothing.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (context is KwLiveHomeActivity) {
            isAnchor = true
            viewModel = ViewModelProvider(context as KwLiveHomeActivity).get(KwLiveViewModel::class.java)
        } else if (context is KwLiveAssistantActivity) {
            viewModel = ViewModelProvider(context as KwLiveAssistantActivity).get(KwLiveViewModel::class.java)
        }
        viewModel?.liveId = liveId
        // Gives the view model a reference back to this fragment so it can call the block
        // callbacks.
        viewModel?.blockOperate = this

        // The anchor gets a close button that ends the live after confirmation; others get a back
        // button that only finishes the activity.
        if (isAnchor) {
            requireView().findViewById<ImageView>(R.id.live_include_back).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.live_close).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ImageView>(R.id.live_include_back).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.live_close).visibility = View.GONE
        }
        requireView().findViewById<ImageView>(R.id.live_include_back).setOnClickListener { kwBack() }
        requireView().findViewById<ImageView>(R.id.live_close).setOnClickListener { kwCloseLive() }
        requireView().findViewById<ImageView>(R.id.live_more).setOnClickListener { kwMore() }
        requireView().findViewById<ImageView>(R.id.live_notice).setOnClickListener { kwNotice() }
        requireView().findViewById<ImageView>(R.id.live_activity).setOnClickListener { kwOpenActivityList() }
        requireView().findViewById<ImageView>(R.id.live_product).setOnClickListener { kwOpenItemList() }
        // The announcement close button reuses the socket handler for mtype 2210, which hides the
        // bar and clears its text.
        requireView().findViewById<ImageView>(R.id.live_announcement_close).setOnClickListener { operate2210() }
        requireView().findViewById<TypeFaceTextView>(R.id.live_send_msg).setOnClickListener { kwSendMsg() }
        initMsg()
        // The observer is bound to this fragment's lifecycle, so socket messages reach
        // handleMessage only while the fragment is active.
        KWInternal.getInstance().webSocket.kwObserveMessage(this, Observer { kwSocketModel: KwSocketModel -> handleMessage(kwSocketModel) })
    }

    /**
     * Sets connected before opening so a second call during the attempt returns at once; the
     * failure callback clears it so a later call can try again. The host activity must be a
     * KidBaseActivity or the cast fails.
     */
    protected fun kwConnect(roomUuid: String) {
        if (connected) {
            return
        }
        connected = true
        viewModel?.kwOpenSocket(activity as KidBaseActivity, roomUuid) { connected = false }
    }

    /**
     * Only state 2 frames are read. Their text is a JSON array of KwLiveModel and each element is
     * dispatched by op: 3 and 8 trigger a heartbeat, 8 also carries an online count, and 5 is
     * routed by body.mtype.
     */
    private fun handleMessage(kwSocketModel: KwSocketModel) {
        when (kwSocketModel.state) {
            2 -> {
                kwSocketModel.text?.let {
                    // A TypeToken keeps the generic element type, which Gson needs to build
                    // KwLiveModel items and not plain maps.
                    val type: Type = object : TypeToken<LinkedList<KwLiveModel?>?>() {}.type
                    val gson = Gson()
                    val linkedList = gson.fromJson<List<KwLiveModel>>(it, type)
                    linkedList.forEach { model ->
                        when (model.op) {
                            3 -> {
                                // kwHeartBeat is launched in the fragment's lifecycle scope, so
                                // the coroutine is cancelled when the fragment is destroyed.
                                lifecycleScope.launch {
                                    viewModel?.kwHeartBeat()
                                }
                            }
                            5 -> {
                                // Messages with no mtype field fall through and are ignored, and
                                // so is any mtype not listed below.
                                val type: JsonElement? = model.body?.get("mtype")
                                type?.also {
                                    when (it.asInt) {
                                        // For 1002 the content is a JSON string that is parsed
                                        // again; a missing total becomes 0, which operate1002 then
                                        // ignores.
                                        1002 -> {
                                            model.body?.get("content")?.let { content ->
                                                operate1002(gson.fromJson(content.asString, KwLiveMsg1002::class.java).total ?: 0)
                                            }
                                        }
                                        // 1004 and 1005 hand the content element straight to Gson
                                        // without unwrapping a string, and both update the same
                                        // online counter as 1002.
                                        1004 -> {
                                            model.body?.get("content")?.let { content ->
                                                operate1002(gson.fromJson(content, KwLiveMsg1004::class.java).total)
                                            }
                                        }
                                        1005 -> {
                                            model.body?.get("content")?.let { content ->
                                                operate1002(gson.fromJson(content, KwLiveMsg1005::class.java).total)
                                            }
                                        }
                                        // 2200 and 2201 carry the same KwLiveRecommendChangeModel
                                        // shape; the first goes to the top-good handling, the
                                        // second to the top-activity handling.
                                        2200 -> {
                                            model.body?.get("content")?.let { content ->
                                                val change = gson.fromJson(content.asString, KwLiveRecommendChangeModel::class.java)
                                                operate2200(change)
                                            }
                                        }
                                        2201 -> {
                                            model.body?.get("content")?.let { content ->
                                                val change = gson.fromJson(content.asString, KwLiveRecommendChangeModel::class.java)
                                                operate2201(change)
                                            }
                                        }
                                        2202 -> {
                                            model.body?.get("content")?.let { content ->
                                                operate2202(gson.fromJson(content.asString, KwLiveHotModel::class.java).hot_number)
                                            }
                                        }
                                        2204 -> {
                                            model.body?.get("content")?.let { content ->
                                                val comment = gson.fromJson(content.asString, KwLiveCommentModel::class.java)
                                                operate2204(comment)
                                            }
                                        }
                                        2205 -> {
                                            model.body?.get("content")?.let { content ->
                                                operate2205(gson.fromJson(content.asString, KwLiveUpModel::class.java).count)
                                            }
                                        }
                                        // 2206 and 2213 both make the view model query the live
                                        // info again.
                                        2206 -> {
                                            operate2206()
                                        }
                                        // Only the assistant side reacts: it posts an
                                        // H5RefreshEvent with a fixed page address, then shows a
                                        // dialog whose button finishes the activity. The dialog is
                                        // tagged "TAG_NET_ERROR", which hideDialog dismisses on
                                        // pause.
                                        2207 -> {
                                            if (!isAnchor) {
                                                val kwH5RefreshEvent = H5RefreshEvent()
                                                val format = String.format("https://w.store.example/live-manage/index?type=%s", "3")
                                                kwH5RefreshEvent.jsCode = format
                                                Events.post(kwH5RefreshEvent)
                                                // The context check keeps the dialog from being
                                                // built after the fragment has detached; the colors
                                                // below need a live context.
                                                if (context != null) {
                                                    ConfirmDialog.getInstance(R.string.live_assistant_end, R.string.live_known, DialogInterface.OnClickListener { _, _ ->
                                                        activity?.finish()
                                                    })
                                                            .setColor(ContextCompat.getColor(context!!, R.color.live_121212),
                                                                    ContextCompat.getColor(context!!, R.color.live_666666),
                                                                    ContextCompat.getColor(context!!, R.color.live_FF6EA2),
                                                                    ContextCompat.getColor(context!!, R.color.live_aaaaaa))
                                                            .show(childFragmentManager, "TAG_NET_ERROR")
                                                }
                                            }
                                        }
                                        // 2210 clears the announcement bar; 2211 sets it, or hides
                                        // it when the notice is blank.
                                        2210 -> {
                                            operate2210()
                                        }
                                        2211 -> {
                                            model.body?.get("content")?.let { content ->
                                                operate2211(gson.fromJson(content.asString, KwLiveBroadcastModel::class.java).content)
                                            }
                                        }
                                        // Pop-up payloads are handed to the view model, which is
                                        // left to decide how to present them.
                                        2212 -> {
                                            model.body?.get("content")?.let { content ->
                                                val push = gson.fromJson(content.asString, KwLivePopModel::class.java)
                                                operate2212(push)
                                            }
                                        }
                                        2213 -> {
                                            operate2206()
                                        }
                                    }
                                }
                            }
                            8 -> {
                                lifecycleScope.launch {
                                    viewModel?.kwHeartBeat()
                                }
                                // The count is read as a long straight from the body, without the
                                // nested content parse used by the op 5 messages.
                                model.body?.get("count")?.let { count ->
                                    operate1002(count.asLong)
                                }
                            }
                        }
                    }
                }
            }
            else -> {

            }
        }
    }

    /**
     * Shows the live-in-progress header from KwLiveDetailRespModel: a 27dp circular avatar,
     * popularity, likes and the cached online number, each shortened by convertWan. Nothing is
     * filled in if the fragment has no context.
     */
    fun showIngData(data: KwLiveDetailRespModel.KwLiveDetailData) {
        requireView().findViewById<ConstraintLayout>(R.id.live_ing_layout).visibility = View.VISIBLE
        context?.let { _context ->
            GlideLoader.displayAsBitmap(
                    _context,
                    data.anchorman_avatar,
                    requireView().findViewById<ImageView>(R.id.live_anchorman_avatar),
                    _context.resources.getDimensionPixelOffset(R.dimen.live_27dp),
                    _context.resources.getDimensionPixelOffset(R.dimen.live_27dp),
                    placeholR = R.drawable.live_default,
                    circle = true
            )
            val title = requireView().findViewById<TypeFaceTextView>(R.id.live_title)
            val popularity = requireView().findViewById<TypeFaceTextView>(R.id.live_popularity)
            val likeCount = requireView().findViewById<TypeFaceTextView>(R.id.live_like_count)
            val online = requireView().findViewById<TypeFaceTextView>(R.id.live_online)
            val hzwZbId = requireView().findViewById<TypeFaceTextView>(R.id.live_hzw_zb_id)
            popularity.text = String.format(resources.getString(R.string.live_popularity), convertWan(data.popularity))
            likeCount.text = String.format(resources.getString(R.string.live_like_count), convertWan(data.like_count))
            // Online comes from the socket-fed onlineNum, not from data; until a non-zero total
            // arrives it is null and shows as 0.
            online.text = String.format(resources.getString(R.string.live_online), convertWan(onlineNum?.toInt()))
            // Here the id is shown bare, while the anchor overload formats it with live_text_id.
            hzwZbId.text = data.id.toString()
        }
    }

    /**
     * Fills the anchor header from KwLiveAnchorDetailRespModel and stores the detail, notice,
     * goods and activities in the shared view model, so the product and activity dialogs have
     * lists to show. A null data still runs and shows zeros with an empty title.
     */
    fun showIngData(data: KwLiveAnchorDetailRespModel.KwLiveDetailData?) {
        context?.let { _context ->
            viewModel?.detail = data
            viewModel?.notice = data?.notice
            viewModel?.let {
                // The notice switch is on only when the notice has visible text.
                it.on = !data?.notice.isNullOrBlank()
            }
            viewModel?.filterGood(data?.goods)
            viewModel?.filterActivity(data?.activities)
            GlideLoader.displayAsBitmap(
                    _context,
                    data?.anchorman_avatar,
                    requireView().findViewById<ImageView>(R.id.live_anchorman_avatar),
                    _context.resources.getDimensionPixelOffset(R.dimen.live_27dp),
                    _context.resources.getDimensionPixelOffset(R.dimen.live_27dp),
                    placeholR = R.drawable.live_default,
                    circle = true
            )
            var title: String? = data?.anchorman_name
            // For department_type 2 the title joins department_name and anchorman_name through
            // live_title; any other type shows only anchorman_name.
            if (data?.department_type == 2) {
                title = String.format(resources.getString(R.string.live_title), data.department_name, data.anchorman_name)
            }
            val titleTextView = requireView().findViewById<TypeFaceTextView>(R.id.live_title)
            val popularity = requireView().findViewById<TypeFaceTextView>(R.id.live_popularity)
            val likeCount = requireView().findViewById<TypeFaceTextView>(R.id.live_like_count)
            val online = requireView().findViewById<TypeFaceTextView>(R.id.live_online)
            val hzwZbId = requireView().findViewById<TypeFaceTextView>(R.id.live_hzw_zb_id)
            titleTextView.text = title
            popularity.text = String.format(resources.getString(R.string.live_popularity), convertWan(data?.popularity))
            likeCount.text = String.format(resources.getString(R.string.live_like_count), convertWan(data?.like_count))
            online.text = String.format(resources.getString(R.string.live_online), convertWan(onlineNum?.toInt()))
            hzwZbId.text = String.format(resources.getString(R.string.live_text_id), data?.id.toString())
            // Reuses the socket handler so the announcement bar shows the notice, or hides when it
            // is blank.
            operate2211(data?.notice)
        }
    }

    fun hideIngLayout() {
        requireView().findViewById<ConstraintLayout>(R.id.live_ing_layout).visibility = View.GONE
    }

    override fun operate1001() {

    }

    /**
     * A total of 0 is skipped, so a zero count never replaces a shown number. A non-zero total is
     * kept in onlineNum for later header refreshes and displayed shortened, e.g. 123456 becomes
     * "12.34万".
     */
    override fun operate1002(total: Long) {
        if (total == 0L) return
        onlineNum = total
        requireView().findViewById<TypeFaceTextView>(R.id.live_online).text = String.format(resources.getString(R.string.live_online), convertWan(total.toInt()))
    }

    override fun operate1003() {

    }

    override fun operate1004() {

    }

    override fun operate1005() {

    }

    override fun operate1006() {

    }

    override fun operate1007() {

    }

    override fun operate1008() {

    }

    override fun operate1009() {

    }

    override fun operate1010() {

    }

    override fun operate2200(change: KwLiveRecommendChangeModel) {
        viewModel?.topGoodOp(change)
    }

    override fun operate2201(change: KwLiveRecommendChangeModel) {
        viewModel?.topActivityOp(change)
    }

    /**
     * A popularity of 0 is skipped so the shown value is kept.
     */
    override fun operate2202(popularity: Int) {
        if (popularity == 0) return
        requireView().findViewById<TypeFaceTextView>(R.id.live_popularity).text = String.format(resources.getString(R.string.live_popularity), convertWan(popularity))
    }

    /**
     * Appends the comment at the end of the adapter list and keeps at most 150 entries. When the
     * 151st arrives, the oldest is removed and the whole list is rebound, so the count goes back
     * to 150.
     */
    override fun operate2204(comment: KwLiveCommentModel) {
        val kwLiveAdapter = requireView().findViewById<RecyclerView>(R.id.live_home_recommend_rv).adapter as KwLiveMsgAdapter
        kwLiveAdapter.items.add(comment)
        kwLiveAdapter.notifyItemInserted(kwLiveAdapter.items.size - 1)
        if (kwLiveAdapter.itemCount > 150) {
            kwLiveAdapter.items.removeAt(0)
            kwLiveAdapter.notifyDataSetChanged()
        }
        // Auto-scroll to the newest comment runs only while the user has not touched the list;
        // otherwise the "jump to latest" button is shown and the position is kept.
        if (!manualOperation) {
            requireView().findViewById<RecyclerView>(R.id.live_home_recommend_rv).scrollToPosition(kwLiveAdapter.items.size - 1)
        } else {
            if (requireView().findViewById<RelativeLayout>(R.id.live_msg_top).visibility == View.GONE) {
                requireView().findViewById<RelativeLayout>(R.id.live_msg_top).visibility = View.VISIBLE
            }
        }
    }

    /**
     * A like count of 0 is skipped; other values are narrowed to Int before convertWan shortens
     * them.
     */
    override fun operate2205(like: Long) {
        if (like == 0L) return
        requireView().findViewById<TypeFaceTextView>(R.id.live_like_count).text = String.format(resources.getString(R.string.live_like_count), convertWan(like.toInt()))
    }

    override fun operate2206() {
        viewModel?.kwQueryInfo()
    }

    override fun operate2207() {

    }

    override fun operate2209() {

    }

    /**
     * Hides the announcement bar and also clears its text, so the marquee no longer holds the old
     * notice.
     */
    override fun operate2210() {
        requireView().findViewById<LinearLayout>(R.id.live_announcement_layout).visibility = View.GONE
        requireView().findViewById<MarqueeTextView>(R.id.live_announcement_content).text = ""
    }

    /**
     * Blank and null notices hide the bar just as operate2210 does; any other text shows the bar
     * and puts the notice into the marquee.
     */
    override fun operate2211(notice: String?) {
        if (notice.isNullOrBlank()) {
            requireView().findViewById<LinearLayout>(R.id.live_announcement_layout).visibility = View.GONE
            requireView().findViewById<MarqueeTextView>(R.id.live_announcement_content).text = ""
        } else {
            requireView().findViewById<LinearLayout>(R.id.live_announcement_layout).visibility = View.VISIBLE
            requireView().findViewById<MarqueeTextView>(R.id.live_announcement_content).text = notice
        }
    }

    override fun operate2212(pop: KwLivePopModel) {
        viewModel?.offerPopModel(pop)
    }

    override fun operate2213() {

    }

    override fun operateSendMessage(msg: String) {

    }

    /**
     * Turns a count into display text. Null and 0 give "0", below 100000 the plain number, below
     * 10^8 a value in ten-thousands with 万 (2, 1 or 0 decimals, cut off, not rounded), else
     * hundred-millions with 亿 and 3 decimals. E.g. 123456 → 12.34万, 1500000 → 150万, 12345678 →
     * 1234万, 250000000 → 2.5亿.
     */
    private fun convertWan(num: Int?): String? {
        return if (num == null || num == 0) 0.toString()
        else {
            when {
                num < 100000 -> {
                    num.toString()
                }
                else -> {
                    // BigDecimal keeps the division by 10000 or 10^8 exact, so ROUND_DOWN cuts the
                    // true quotient; both divisors always give a finite decimal, so divide never
                    // needs a rounding mode.
                    val numByDecimal = BigDecimal(num)
                    when {
                        num < 1000000 -> "${doubleTrans(numByDecimal.divide(BigDecimal(10000)).setScale(2, BigDecimal.ROUND_DOWN).toDouble())}万"
                        num < 10000000 -> "${doubleTrans(numByDecimal.divide(BigDecimal(10000)).setScale(1, BigDecimal.ROUND_DOWN).toDouble())}万"
                        num < 100000000 -> "${doubleTrans(numByDecimal.divide(BigDecimal(10000)).setScale(0, BigDecimal.ROUND_DOWN).toDouble())}万"
                        else -> "${doubleTrans(numByDecimal.divide(BigDecimal(100000000)).setScale(3, BigDecimal.ROUND_DOWN).toDouble())}亿"
                    }
                }
            }
        }
    }

    /**
     * Drops a trailing ".0": a value equal to its rounded integer prints as an integer (150.0 →
     * "150"), any other value keeps Double.toString (12.34 → "12.34").
     */
    private fun doubleTrans(num: Double): String? {
        return if ((num.roundToInt()) - num == 0.0) {
            num.toInt().toString()
        } else {
            num.toString()
        }
    }

    /**
     * Ends the live on the server. The loading dialog stays up until the call returns, and only
     * the success code posts the page refresh event and the close event and finishes the activity.
     */
    private fun close() {
        showLoadingProgress()
        // launchWhenResumed runs the block only while the fragment is at least resumed and
        // suspends it otherwise, so the result is handled once the screen is back in front.
        lifecycleScope.launchWhenResumed {
            val resp = viewModel?.kwClose()
            hideLoadingProgress()
            if (resp != null) {
                resp.code.let {
                    if (it != success) {
                        // Prefers the server's message and falls back to the local close-error
                        // text when that message is null or blank.
                        val msg = if (resp.message.isNullOrBlank()) context?.resources?.getString(R.string.live_close_error) else resp.message
                        showToast(msg)
                        return@launchWhenResumed
                    }
                    val kwH5RefreshEvent = H5RefreshEvent()
                    val format = String.format("https://w.store.example/live-manage/index?type=%s", "3")
                    kwH5RefreshEvent.jsCode = format
                    Events.post(kwH5RefreshEvent)
                    postEvent("用户关闭直播")
                    activity?.finish()
                }
            } else {
                showToast(R.string.live_close_error)
            }
        }
    }

    /**
     * Passes this fragment to the message dialog, which is how typed text comes back through
     * operateSendMessage.
     */
    override fun kwSendMsg() {
        if (childFragmentManager.findFragmentByTag("TAG_MSG") != null) return
        childFragmentManager.beginTransaction().add(KwLiveMsgDialogFragment(this), "TAG_MSG").commitAllowingStateLoss()
    }

    /**
     * A tap while the product list is open is ignored, and an empty or missing goods list shows
     * the no-data toast instead of opening a blank dialog.
     */
    override fun kwOpenItemList() {
        if (childFragmentManager.findFragmentByTag("TAG_GOOD") != null) return
        if (viewModel?.goods.isNullOrEmpty()) {
            showToast(R.string.live_no_data)
            return
        }
        childFragmentManager.beginTransaction().add(KwLiveGoodDialogFragment(), "TAG_GOOD").commitAllowingStateLoss()
    }

    /**
     * Same rules as kwOpenItemList, but for the view model's activity list.
     */
    override fun kwOpenActivityList() {
        if (childFragmentManager.findFragmentByTag("TAG_ACTIVITY") != null) return
        if (viewModel?.activities.isNullOrEmpty()) {
            showToast(R.string.live_no_data)
            return
        }
        childFragmentManager.beginTransaction().add(KwLiveActivityDialogFragment(), "TAG_ACTIVITY").commitAllowingStateLoss()
    }

    override fun kwOpenNotice() {

    }

    override fun kwCloseNotice() {

    }

    override fun kwNotice() {
        if (childFragmentManager.findFragmentByTag("TAG_NOTICE") != null) return
        childFragmentManager.beginTransaction().add(KwLiveNoticeDialogFragment(), "TAG_NOTICE").commitAllowingStateLoss()
    }

    /**
     * Uses the tag "TAG_QUALITY" and passes the anchor flag, this fragment as callback, the stored
     * detail and the current quality level.
     */
    override fun kwMore() {
        if (childFragmentManager.findFragmentByTag("TAG_QUALITY") != null) return
        KwLiveMoreDialog.getInstance(isAnchor, this, viewModel?.detail, mQualityLevel).show(childFragmentManager, "TAG_QUALITY")
    }

    override fun kwBeauty() {
        if (childFragmentManager.findFragmentByTag("TAG_BEAUTY") != null) return
        childFragmentManager.beginTransaction().add(KwLiveBeautyDialogFragment(this), "TAG_BEAUTY").commitAllowingStateLoss()
    }

    override fun kwBeauty(beautyLevel: Int, whiteningLevel: Int, ruddyLevel: Int) {

    }

    override fun kwSwitchCamera() {

    }

    override fun kwForbiddenManagement() {

    }

    /**
     * Ends the live only after confirmation: OK calls close(), Cancel just dismisses. Without a
     * context nothing is shown.
     */
    override fun kwCloseLive() {
        context?.run {
            ConfirmDialog.getInstance(R.string.live_close_title, R.string.live_close_tips, R.string.live_ok, { _, _ ->
                close()
            }, R.string.live_cancel, { dialog, _ ->
                dialog.dismiss()
            })
                    .setColor(ContextCompat.getColor(this, R.color.live_121212),
                            ContextCompat.getColor(this, R.color.live_666666),
                            ContextCompat.getColor(this, R.color.live_FF6EA2),
                            ContextCompat.getColor(this, R.color.live_aaaaaa))
                    .show(childFragmentManager, "TAG_CONFIRM")
        }
    }

    override fun kwBack() {
        activity?.finish()
    }

    override fun kwShare() {

    }

    /**
     * Fades the top of the comment list. onDraw opens an offscreen layer before the rows are
     * drawn; onDrawOver then paints a full-size rectangle with the gradient in DST_IN mode, which
     * keeps each drawn pixel only as much as the mask alpha allows, and restoring the layer puts
     * the result on screen.
     */
    private fun doTopGradualEffect() {
        mPaint = Paint()
        val porterDuffXfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
        // The first mask has identical black stops over 20dp, so no fade shows until the scroll
        // listener swaps the shader.
        linearGradient = LinearGradient(0f, 0f, 0f, resources.getDimensionPixelOffset(R.dimen.live_20dp).toFloat(), intArrayOf(Color.BLACK, Color.BLACK), floatArrayOf(0.2f, 1.0f), Shader.TileMode.CLAMP)
        requireView().findViewById<RecyclerView>(R.id.live_home_recommend_rv).addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                super.onDrawOver(c, parent, state)
                //最后一级绘制渐变//
                mPaint.xfermode = porterDuffXfermode

                mPaint.shader = linearGradient
                c.drawRect(0f, 0f, parent.right.toFloat(), parent.height.toFloat(), mPaint)

                // The xfermode is cleared after the rectangle is drawn so the paint does not carry
                // DST_IN into the next saveLayer.
                mPaint.xfermode = null
                //最后一级绘制渐变//
                c.restoreToCount(layerId)
            }

            override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                super.onDraw(c, parent, state)
                // The paint passed here is used when the layer is composited back, so it must not
                // still hold the DST_IN mode, which is why onDrawOver clears it.
                layerId = c.saveLayer(0f, 0f, parent.width.toFloat(), parent.height.toFloat(), mPaint, Canvas.ALL_SAVE_FLAG)
            }

            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // Every row but the first gets a 5dp top gap; the first stays flush with the
                // list's top edge.
                if (parent.getChildAdapterPosition(view) != 0)
                    outRect.top = resources.getDimensionPixelOffset(R.dimen.live_5dp)
            }
        })
    }

    /**
     * Popups are dismissed as soon as the fragment pauses, so none is left open when the user
     * returns.
     */
    override fun onPause() {
        super.onPause()
        hideDialog()
    }

    /**
     * Goes through the known dialog tags and dismisses only fragments found under them that are
     * KidDialogFragment; state loss is allowed because this runs during onPause.
     */
    private fun hideDialog() {
        val arrayListOf = arrayListOf("TAG_LOADING", "TAG_MSG", "TAG_GOOD", "TAG_ACTIVITY", "TAG_NOTICE",
                "TAG_BEAUTY", "TAG_NET_ERROR", "TAG_SHUTUP", "TAG_SHUTUP_LIST", "TAG_MORE", "TAG_CONFIRM",
                "TAG_NET_BUSY")
        arrayListOf.forEach {
            childFragmentManager.findFragmentByTag(it)?.run {
                if (this is KidDialogFragment) {
                    dismissAllowingStateLoss()
                }
            }
        }
    }
}
