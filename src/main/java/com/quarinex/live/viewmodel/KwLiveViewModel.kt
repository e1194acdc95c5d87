/*
 * Holds the state of one live-broadcast room and wraps its HTTP and WebSocket calls. Suspending
 * query methods return the parsed response, or null on any exception. Write operations launch on
 * viewModelScope and report the outcome through blockOperate toasts. Room content flows from
 * kwQueryInfo, or from change models, into filterGood/filterActivity and topGoodOp/topActivityOp.
 * Those methods keep the full list, the single recommended item and the list without it in step,
 * and signal observers through goodLiveData and activityLiveData. liveId and the account values
 * must be available before requests are built, and clearing the view model closes the shared
 * socket.
 */
package com.quarinex.live.viewmodel

import android.app.Application
import android.content.Context
import android.view.View
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.quarinex.component.base.ItemPlaceHolder
import com.quarinex.component.base.KidBaseActivity
import com.quarinex.component.function.net.KWServiceGenerator
import com.quarinex.component.internal.KWInternal
import com.quarinex.component.socket.constant.Extra
import com.quarinex.live.R
import com.quarinex.live.adapter.KwLiveShutUpListAdapter
import com.quarinex.live.listener.IKwLiveBlockOperate
import com.quarinex.live.model.KwLiveActivityModel
import com.quarinex.live.model.KwLiveActivityRespModel
import com.quarinex.live.model.KwLiveAnchorDetailRespModel
import com.quarinex.live.model.KwLiveBlackListResp
import com.quarinex.live.model.KwLiveCloseResp
import com.quarinex.live.model.KwLiveCommonResp
import com.quarinex.live.model.KwLiveDetailRespModel
import com.quarinex.live.model.KwLiveGoodModel
import com.quarinex.live.model.KwLiveGoodRespModel
import com.quarinex.live.model.KwLiveOpenResp
import com.quarinex.live.model.KwLiveRecommendChangeModel
import com.quarinex.live.model.KwLiveStatusResp
import com.quarinex.live.service.KwLiveService
import com.trello.rxlifecycle2.android.ActivityEvent
import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONException
import org.json.JSONObject

/**
 * Most authenticated requests send a cookie of the form skey=...;uid=... built from the cached
 * account values. Every launched write operation treats response code 1001 as success, and any
 * other code as failure shown with the server message or a fallback string.
 */
class KwLiveViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * 直播间id
     */
    var liveId: String? = null

    /**
     * 是否直播中
     */
    var on: Boolean = false

    /**
     * 公告
     */
    var notice: String? = null

    /**
     * 当前点亮商品model
     */
    var recommendGood: KwLiveGoodModel? = null

    /**
     * 当前点亮活动model
     */
    var recommendActivity: KwLiveActivityModel? = null

    /**
     * 当前直播商品列表（全部）
     */
    var goods: List<KwLiveGoodModel>? = null

    /**
     * 当前直播商品列表（移除重复点亮）
     */
    var filterGoods: List<KwLiveGoodModel>? = null

    /**
     * 商品列表变化通知
     */
    val goodLiveData = MutableLiveData<Boolean>()

    /**
     * 当前直播活动列表（全部）
     */
    var activities: List<KwLiveActivityModel>? = null

    /**
     * 当前直播活动列表（移除重复点亮）
     */
    var filterActivities: List<KwLiveActivityModel>? = null

    /**
     * 活动列表变化通知
     */
    val activityLiveData = MutableLiveData<Boolean>()

    /**
     * 主播详情
     */
    var detail: KwLiveAnchorDetailRespModel.KwLiveDetailData? = null

    /**
     * 当前登录用户skey
     */
    val skey: String? by lazy {
        // Read once on first access and cached by lazy, so every cookie built by this instance
        // uses the account that was logged in at that moment.
        KWInternal.getInstance().authAccount?.skey
    }

    /**
     * 当前登录用户uid
     */
    val uid: String? by lazy {
        // Also sent as the socket UID header, where a null value becomes an empty string.
        KWInternal.getInstance().authAccount?.uid
    }

    /**
     * 当前登录用户昵称
     */
    private val nick: String? by lazy {
        // Used only as the sender name in kwSendMsg.
        KWInternal.getInstance().authAccount?.nick
    }

    /**
     * 弹幕初始弹出提示
     */
    var message: String? = null

    /**
     * 屏蔽操作
     */
    var blockOperate: IKwLiveBlockOperate? = null

    /**
     * 美颜模式
     */
    var beauty: Int = 3

    /**
     * 直播间状态查询
     */
    suspend fun kwGetStatus(liveId: String?): KwLiveStatusResp? {
        // The id may be null and is placed in the map as given; unlike the write calls, no cookie
        // is sent.
        val params = hashMapOf(
            "id" to liveId
        )
        // Any exception, whether from the network or from parsing, becomes null, so a null result
        // does not tell the caller why the call failed.
        return try {
            val liveService = KWServiceGenerator.createService(KwLiveService::class.java)
            liveService.kwGetStatus(params)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 开启直播
     */
    suspend fun kwOpen(): KwLiveOpenResp? {
        // Uses the liveId property rather than a parameter; a null id is sent as an empty string.
        val params = hashMapOf(
            "id" to (liveId ?: "")
        )
        val cookie = "skey=$skey;uid=$uid"
        return try {
            val liveService = KWServiceGenerator.createService(KwLiveService::class.java)
            liveService.kwLiveOpen(cookie, params)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 关闭直播
     */
    suspend fun kwClose(): KwLiveCloseResp? {
        val params = hashMapOf(
            "id" to (liveId ?: "")
        )
        val cookie = "skey=$skey;uid=$uid"
        return try {
            val liveService = KWServiceGenerator.createService(KwLiveService::class.java)
            liveService.kwLiveClose(
                cookie,
                params
            )
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 直播列表中某一个直播间详情
     */
    suspend fun kwGetDetail(liveId: String?): KwLiveDetailRespModel? {
        val params = hashMapOf(
            "id" to liveId
        )
        return try {
            val liveService = KWServiceGenerator.createService(KwLiveService::class.java)
            liveService.kwQueryDetail(params)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 主播详情
     */
    suspend fun kwGetAnchorDetail(liveId: String?): KwLiveAnchorDetailRespModel? {
        val params = hashMapOf(
            "id" to liveId
        )
        // Anchor detail sends the cookie, while kwGetDetail for the same id does not.
        val cookie = "skey=$skey;uid=$uid"
        return try {
            val liveService = KWServiceGenerator.createService(KwLiveService::class.java)
            liveService.kwQueryAnchorDetail(
                cookie,
                params
            )
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 打开WebSocket
     */
    fun kwOpenSocket(
        activity: KidBaseActivity,
        room_uuid: String,
        errorCallback: ((Throwable) -> Unit)? = null
    ) {
        // The header carries the room uuid and the user id, which is an empty string when uid is
        // null.
        val header = hashMapOf(
            Extra.ROOM_UUID to room_uuid,
            Extra.UID to (uid ?: "")
        )
        // The activity and ActivityEvent.DESTROY are handed to the shared socket together, and
        // errorCallback, if given, is passed through unchanged. This method itself catches
        // nothing.
        KWInternal.getInstance().webSocket.kwOpenSocket(
            activity,
            "wss://im-socket.example/sub",
            "live",
            header,
            ActivityEvent.DESTROY,
            errorCallback
        )
    }

    /**
     * 设置公告
     */
    fun kwNotice(
        context: Context?,
        opt: Int,
        content: String? = null
    ) {
        // Opt 1 sets the notice and needs non-blank content; otherwise nothing is sent and no
        // toast is shown. Any other opt is sent without a content field.
        if (opt == 1 && content.isNullOrBlank()) return
        val params = JSONObject()
        // liveId must be numeric: a null id becomes 0, and a non-numeric id makes toInt throw
        // before any request is built.
        params.put("id", (liveId ?: "0").toInt())
        params.put("opt", opt)
        /**
         * 设置公告
         */
        if (opt == 1) {
            params.put("content", content)
        }
        val body = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"),
            params.toString()
        )
        val cookie = "skey=$skey;uid=$uid"
        // Runs on the main dispatcher because the result drives toasts through blockOperate; the
        // request itself is a suspending service call.
        viewModelScope.launch(Dispatchers.Main) {
            val result = try {
                val liveService = KWServiceGenerator.createService(KwLiveService::class.java)
                liveService.kwNotice(cookie, body)
            } catch (e: Exception) {
                null
            }
            // Null means the call threw. For any code other than 1001, the server message is
            // shown, or the fallback string read from context when that message is blank.
            if (result == null) {
                blockOperate?.showToast(R.string.live_op_fail)
            } else {
                if (result.code != null && result.code == 1001) {
                    blockOperate?.showToast(R.string.live_op_success)
                } else {
                    val text = if (result.message.isNullOrBlank()) {
                        context?.resources?.getString(R.string.live_op_fail)
                    } else {
                        result.message
                    }
                    blockOperate?.showToast(text)
                }
            }
        }
    }

    /**
     * 用户禁言
     */
    fun kwBlack(
        context: Context?,
        blackUid: Long?
    ) {
        val params = JSONObject()
        params.put("live_id", (liveId ?: "0").toInt())
        // A null user id is sent as 0L, and the remaining three fields are the same fixed values
        // on every call.
        params.put("uid", blackUid ?: 0L)
        params.put("is_all_live", 2)
        params.put("black_type", 2)
        params.put("black_time", 86400)
        val body = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"),
            params.toString()
        )
        val cookie = "skey=$skey;uid=$uid"
        viewModelScope.launch(Dispatchers.Main) {
            val result = try {
                val liveService = KWServiceGenerator.createService(KwLiveService::class.java)
                liveService.kwBlack(cookie, body)
            } catch (e: Exception) {
                null
            }
            if (result == null) {
                blockOperate?.showToast(R.string.live_op_fail)
            } else {
                if (result.code != null && result.code == 1001) {
                    blockOperate?.showToast(R.string.live_op_success)
                } else {
                    val text = if (result.message.isNullOrBlank()) {
                        context?.resources?.getString(R.string.live_op_fail)
                    } else {
                        result.message
                    }
                    blockOperate?.showToast(text)
                }
            }
        }
    }

    /**
     * 点亮/取消点亮商品
     */
    fun kwGoodsRecommend(
        context: Context?,
        sort: Int? = 0
    ) {
        val params = JSONObject()
        params.put("live_id", (liveId ?: "0").toInt())
        // A null sort is sent as 0, like the default. The same request serves both directions, and
        // topGoodOp treats a sort of 0 as a cancel.
        params.put("sort", sort ?: 0)
        val body = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"),
            params.toString()
        )
        val cookie = "skey=$skey;uid=$uid"
        viewModelScope.launch(Dispatchers.Main) {
            val result = try {
                val liveService = KWServiceGenerator.createService(KwLiveService::class.java)
                // Only a toast follows this call; the local goods fields change only through
                // filterGood or topGoodOp.
                liveService.kwGoodsRecommend(cookie, body)
            } catch (e: Exception) {
                null
            }
            if (result == null) {
                blockOperate?.showToast(R.string.live_op_fail)
            } else {
                if (result.code != null && result.code == 1001) {
                    blockOperate?.showToast(R.string.live_op_success)
                } else {
                    val text = if (result.message.isNullOrBlank()) {
                        context?.resources?.getString(R.string.live_op_fail)
                    } else {
                        result.message
                    }
                    blockOperate?.showToast(text)
                }
            }
        }
    }

    /**
     * 点亮/取消点亮活动
     */
    fun kwActivityRecommend(
        context: Context?,
        sort: Int? = 0
    ) {
        val params = JSONObject()
        params.put("live_id", (liveId ?: "0").toInt())
        params.put("sort", sort ?: 0)
        val body = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"),
            params.toString()
        )
        val cookie = "skey=$skey;uid=$uid"
        viewModelScope.launch(Dispatchers.Main) {
            val result = try {
                val liveService = KWServiceGenerator.createService(KwLiveService::class.java)
                // Same flow as kwGoodsRecommend but for activities; local state changes only
                // through filterActivity or topActivityOp.
                liveService.kwActivityRecommend(cookie, body)
            } catch (e: Exception) {
                null
            }
            if (result == null) {
                blockOperate?.showToast(R.string.live_op_fail)
            } else {
                if (result.code != null && result.code == 1001) {
                    blockOperate?.showToast(R.string.live_op_success)
                } else {
                    val text = if (result.message.isNullOrBlank()) {
                        context?.resources?.getString(R.string.live_op_fail)
                    } else {
                        result.message
                    }
                    blockOperate?.showToast(text)
                }
            }
        }
    }

    /**
     * 直播间推荐商品列表接口
     */
    suspend fun kwQueryGoods(liveId: String?): KwLiveGoodRespModel? {
        val params = hashMapOf(
            "id" to liveId
        )
        return try {
            val liveService = KWServiceGenerator.createService(KwLiveService::class.java)
            liveService.kwQueryGoods(params)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 直播间推荐活动列表接口
     */
    suspend fun kwQueryActivity(liveId: String?): KwLiveActivityRespModel? {
        val params = hashMapOf(
            "id" to liveId
        )
        return try {
            val liveService = KWServiceGenerator.createService(KwLiveService::class.java)
            liveService.kwQueryActivity(params)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 直播间基础信息查询
     */
    fun kwQueryInfo() {
        // Uses the liveId property and sends no cookie.
        val params = hashMapOf(
            "id" to (liveId ?: "")
        )
        viewModelScope.launch(Dispatchers.Main) {
            val result = try {
                val liveService = KWServiceGenerator.createService(KwLiveService::class.java)
                liveService.kwQueryInfo(params)
            } catch (e: Exception) {
                null
            }
            // On failure, or when the data block is missing, the current goods and activity lists
            // are kept. Otherwise both are rebuilt, and a null goods or activity field in the data
            // clears that list.
            if (result != null && result.data != null) {
                filterGood(result.data?.goods)
                filterActivity(result.data?.activity)
            }
        }
    }

    /**
     * 直播间屏幕框类型选择
     */
    fun kwScreen(
        context: Context?,
        screen_id: Int?
    ) {
        // All values are strings: a null screen_id becomes the text null, and a null liveId
        // becomes an empty string.
        val params = hashMapOf(
            "live_id" to (liveId ?: ""),
            "screen_id" to (screen_id.toString()),
        )
        val cookie = "skey=$skey;uid=$uid"
        viewModelScope.launch(Dispatchers.Main) {
            val result = try {
                val liveService = KWServiceGenerator.createService(KwLiveService::class.java)
                // Unlike the JSON-body write calls, the parameters here go as a map.
                liveService.kwScreen(
                    cookie,
                    params
                )
            } catch (e: Exception) {
                null
            }
            if (result == null) {
                blockOperate?.showToast(R.string.live_op_fail)
            } else {
                if (result.code != null && result.code == 1001) {
                    blockOperate?.showToast(R.string.live_op_success)
                } else {
                    val text = if (result.message.isNullOrBlank()) {
                        context?.resources?.getString(R.string.live_op_fail)
                    } else {
                        result.message
                    }
                    blockOperate?.showToast(text)
                }
            }
        }
    }

    /**
     * 红包(优惠券)开关
     * @param operate_type  活动操作；1=开启活动，其他=关闭活动
     */
    fun kwRedBag(
        context: Context?,
        coc_id: Long?,
        operate_type: Int?,
        open: View,
        close: View,
        rb: KwLiveActivityModel?
    ) {
        val params = JSONObject()
        params.put("live_id", (liveId ?: "0").toInt())
        // Both values are put as given. JSONObject.put with a null value removes the key, so a
        // null operate_type or coc_id is simply absent from the body.
        params.put("operate_type", operate_type)
        params.put("coc_id", coc_id)
        val body = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"),
            params.toString()
        )
        val cookie = "skey=$skey;uid=$uid"
        viewModelScope.launch(Dispatchers.Main) {
            val result = try {
                val liveService = KWServiceGenerator.createService(KwLiveService::class.java)
                liveService.kwRedBag(
                    cookie,
                    body
                )
            } catch (e: Exception) {
                null
            }
            if (result == null) {
                blockOperate?.showToast(R.string.live_op_fail)
            } else {
                when {
                    // On success the two views and rb's extend.status are switched to match the
                    // new state. Example: operate_type 1 hides open, shows close and sets status
                    // 1; operate_type 2 or null shows open, hides close and sets status 2.
                    result.code != null && result.code == 1001 -> {
                        blockOperate?.showToast(R.string.live_op_success)
                        if (operate_type == null || operate_type != 1) {
                            open.visibility = View.VISIBLE
                            close.visibility = View.GONE
                            rb?.extend?.status = 2
                        } else {
                            open.visibility = View.GONE
                            close.visibility = View.VISIBLE
                            rb?.extend?.status = 1
                        }
                    }
                    // This code gets its own toast string instead of the server message.
                    result.code != null && result.code == 1400029 -> {
                        blockOperate?.showToast(R.string.live_op_140029_fail)
                    }
                    else -> {
                        val text = if (result.message.isNullOrBlank()) {
                            context?.resources?.getString(R.string.live_op_fail)
                        } else {
                            result.message
                        }
                        blockOperate?.showToast(text)
                    }
                }
            }
        }
    }

    /**
     * 关闭WebSocket
     */
    private fun kwCloseSocket() {
        // Called only from onCleared.
        KWInternal.getInstance().webSocket.kwCloseSocket()
    }

    /**
     * 心跳逻辑
     */
    suspend fun kwHeartBeat() {
        // Sends a single heartbeat after a 15000 ms wait, so callers repeat the call to send more.
        // Cancelling the calling coroutine during the delay skips the send.
        delay(15000)
        val params = JSONObject()
        params.put("ver", 0)//版本号
        params.put("op", 2)//心跳参数
        params.put("seq", 0)
        params.put("ext", 0)
        KWInternal.getInstance().webSocket.kwSendMessage(params.toString())
    }

    override fun onCleared() {
        super.onCleared()
        // The shared socket is closed whenever this view model is cleared.
        kwCloseSocket()
    }

    /**
     * 弹幕队列
     */
    val mPopQueue: ConcurrentLinkedQueue<ItemPlaceHolder> by lazy {
        // A concurrent FIFO queue shared by offerPopModel and pullPopModel, created on first use.
        ConcurrentLinkedQueue<ItemPlaceHolder>()
    }

    /**
     * 弹幕队列取数据
     */
    fun pullPopModel(): ItemPlaceHolder? {
        // Returns null when the queue is empty.
        return mPopQueue.poll()
    }

    /**
     * 弹幕队列增加数据
     */
    fun offerPopModel(placeHolder: ItemPlaceHolder) {
        // The item is added inside a coroutine on viewModelScope, which runs on the main thread. A
        // call from a background thread therefore lands only after the main thread runs it, and a
        // pull right after may still miss it.
        viewModelScope.launch {
            mPopQueue.offer(placeHolder)
        }
    }

    /**
     * 重置商品点亮状态，再根据全部商品列表计算点亮商品和过滤后的列表
     */
    fun filterGood(
        list: List<KwLiveGoodModel>?
    ) {
        // The reset and the false signal happen at once. postValue delivers only the latest value
        // if several are posted before the main thread runs, so observers may see just the final
        // true.
        goodLiveData.postValue(false)
        recommendGood = null
        filterGoods = null
        goods = null
        // A null list leaves all three fields cleared, and no true is posted.
        if (list == null) return
        // Example: for [A sort 1, B sort 2 recommended, C sort 3], goods holds all three,
        // recommendGood is B and filterGoods is [A, C]. The filter compares by identity, and only
        // the first recommended item is taken, so any further recommended items stay in
        // filterGoods.
        viewModelScope.launch {
            goods = list
            recommendGood = list.firstOrNull { it.is_recommend }
            filterGoods = list.filter { it !== recommendGood }
            goodLiveData.postValue(true)
        }
    }

    /**
     * 重置活动点亮状态，再根据全部活动列表计算点亮活动和过滤后的列表
     */
    fun filterActivity(
        list: List<KwLiveActivityModel>?
    ) {
        // Same reset-then-rebuild sequence as filterGood, applied to the activity fields and
        // activityLiveData.
        activityLiveData.postValue(false)
        recommendActivity = null
        activities = null
        filterActivities = null
        if (list == null) return
        viewModelScope.launch {
            activities = list
            recommendActivity = list.firstOrNull { it.is_recommend }
            filterActivities = list.filter { it !== recommendActivity }
            activityLiveData.postValue(true)
        }
    }

    /**
     * 商品点亮状态变更：sort为0时取消点亮，否则点亮对应商品
     * @param change 变更信息
     * */
    fun topGoodOp(change: KwLiveRecommendChangeModel) {
        goodLiveData.postValue(false)
        // Sort 0 cancels: the current item's flag is cleared, and filterGoods becomes the full
        // goods list again.
        if (change.sort == 0) {
            recommendGood?.set_recommend(false)
            recommendGood = null
            filterGoods = goods
            goodLiveData.postValue(true)
        } else {
            // A sort equal to the current one changes nothing. Example: with B (sort 2)
            // recommended and sort 3 arriving, B is cleared, C is found by sort and flagged, and
            // filterGoods becomes [A, B]. If no good has that sort, recommendGood stays null and
            // filterGoods holds the full list.
            if (change.sort != recommendGood?.sort) {
                recommendGood?.set_recommend(false)
                recommendGood = null
                goods?.let {
                    viewModelScope.launch {
                        recommendGood = it.firstOrNull { good -> good.sort == change.sort }
                        recommendGood?.set_recommend(true)
                        filterGoods = it.filter { good -> good !== recommendGood }
                        goodLiveData.postValue(true)
                    }
                }
            }
        }
    }

    /**
     * 活动点亮状态变更：sort为0时取消点亮，否则点亮对应活动
     * @param change 变更信息
     * */
    fun topActivityOp(change: KwLiveRecommendChangeModel) {
        activityLiveData.postValue(false)
        // Mirrors topGoodOp, using activities, recommendActivity and filterActivities.
        if (change.sort == 0) {
            recommendActivity?.set_recommend(false)
            recommendActivity = null
            filterActivities = activities
            activityLiveData.postValue(true)
        } else {
            if (change.sort != recommendActivity?.sort) {
                recommendActivity?.set_recommend(false)
                recommendActivity = null
                activities?.let {
                    viewModelScope.launch {
                        recommendActivity = it.firstOrNull { activity -> activity.sort == change.sort }
                        recommendActivity?.set_recommend(true)
                        filterActivities = it.filter { activity -> activity !== recommendActivity }
                        activityLiveData.postValue(true)
                    }
                }
            }
        }
    }

    /**
     * 发送消息
     */
    @Throws(JSONException::class)
    suspend fun kwSendMsg(message: String?): KwLiveCommonResp? {
        val params = JSONObject()
        // nick is the cached account nickname, and is_check is always 0 from this method.
        params.put("live_id", (liveId ?: "0").toInt())
        params.put("nick", nick)
        params.put("msg", message)
        params.put("is_check", 0)
        val body = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"),
            params.toString()
        )
        val cookie = "skey=$skey;uid=$uid"
        // Only the service call is inside the try; the JSON building above it is outside, in line
        // with the declared JSONException.
        return try {
            val liveService = KWServiceGenerator.createService(KwLiveService::class.java)
            liveService.kwSendMessage(cookie, body)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 禁言列表
     */
    suspend fun kwBlackList(
        context: Context?,
        page: Int,
        limit_num: Int
    ): KwLiveBlackListResp? {
        // Sent as a map of ints, with page and limit_num passed through unchanged.
        val params = hashMapOf(
            "live_id" to (liveId ?: "0").toInt(),
            "page" to page,
            "limit_num" to limit_num
        )
        val cookie = "skey=$skey;uid=$uid"
        return try {
            val liveService = KWServiceGenerator.createService(KwLiveService::class.java)
            liveService.kwBlackList(cookie, params)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 删除禁言
     */
    fun kwBlackDel(
        context: Context?,
        blackUid: Long,
        adapter: KwLiveShutUpListAdapter,
        position: Int
    ) {
        val params = JSONObject()
        params.put("live_id", (liveId ?: "0").toInt())
        params.put("uid", blackUid)
        val body = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"),
            params.toString()
        )
        val cookie = "skey=$skey;uid=$uid"
        viewModelScope.launch(Dispatchers.Main) {
            val result = try {
                val liveService = KWServiceGenerator.createService(KwLiveService::class.java)
                liveService.kwBlackDel(cookie, body)
            } catch (e: Exception) {
                null
            }
            if (result == null) {
                blockOperate?.showToast(R.string.live_op_fail)
            } else {
                if (result.code != null && result.code == 1001) {
                    blockOperate?.showToast(R.string.live_op_success)
                    // position must still index this row in adapter.items. The removed row is
                    // replaced by a KwLiveBlackEmpty appended at the end, so the item count stays
                    // the same, and the whole list is redrawn.
                    adapter.items.removeAt(position)
                    adapter.items.add(KwLiveBlackListResp.KwLiveBlackEmpty())
                    adapter.notifyDataSetChanged()
                } else {
                    val text = if (result.message.isNullOrBlank()) {
                        context?.resources?.getString(R.string.live_op_fail)
                    } else {
                        result.message
                    }
                    blockOperate?.showToast(text)
                }
            }
        }
    }
}
