/*
 * Shows a member sign-up page whose QR codes depend on the channel found from the device's
 * location. onCreate reads the user name and store code and registers for events. onViewCreated
 * then sets up the QR pager and its dots, subscribes to the view model and starts initData.
 * initData loads the poster config and then asks for location. When a non-empty channel list
 * arrives, the first channel and its first place are shown. Its brand list is loaded, and then its
 * QR codes, which refill the pager and schedule a timed refresh. curApplyChannel, currentBrand and
 * viewModel.posterConfig carry state between these steps, and each brand fetch must finish before
 * the QR fetch that reads currentBrand.
 */
package com.lorlera.customapplication.modle.applymember.fragment

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.app.ActivityCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.lorlera.customapplication.R
import com.lorlera.customapplication.base.BaseFragment
import com.lorlera.customapplication.common.SharePreferenceUtil
import com.lorlera.customapplication.common.StoreUnionManager
import com.lorlera.customapplication.modle.applymember.adapter.ApplyMemberQrPagerAdapter
import com.lorlera.customapplication.modle.applymember.dialog.ChannelWheelDialog
import com.lorlera.customapplication.modle.applymember.model.ApplyChannel
import com.lorlera.customapplication.modle.applymember.model.ApplyMemberPicsResult
import com.lorlera.customapplication.modle.applymember.model.ApplyRightInfo
import com.lorlera.customapplication.modle.applymember.model.PlaceByCoorItem
import com.lorlera.customapplication.modle.applymember.model.PlaceItem
import com.lorlera.customapplication.modle.applymember.util.ApplyMemberUtil
import com.lorlera.customapplication.modle.applymember.viewmodel.ApplyMemberViewModel
import com.lorlera.customapplication.util.Util
import com.quarinex.component.base.exts.getDp
import com.quarinex.component.base.exts.gone
import com.quarinex.component.base.exts.safeClick
import com.quarinex.component.base.exts.show
import com.quarinex.component.dialog.ConfirmDialog
import com.quarinex.component.eventbus.Events
import com.quarinex.component.eventbus.LoginEvent
import com.quarinex.component.internal.KWInternal
import com.quarinex.component.share.RKSimpleShareModel
import com.quarinex.component.util.permissionreq.PermissionReq
import com.quarinex.component.util.permissionreq.PermissionResult
import com.quarinex.component.util.permissionreq.Permissions
import kotlinx.android.synthetic.main.fragment_apply_member.*
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 申请入会页
 */
open class ApplyMemberFragment : BaseFragment() {

    // 当前选择的品牌和渠道信息
    internal var curApplyChannel: ApplyChannel? = null
    /**
     * Set to the first entry of the last fetched brand list, or null when that list is null or
     * empty. requestChannel passes it to getQrPics.
     */
    internal var currentBrand: ApplyRightInfo? = null

    // 当前用户信息
    internal var userName: String = ""
    internal var storeCode: String = ""

    /**
     * Replaced each time getRightInfo answers, even with null.
     */
    internal var brandList: List<ApplyRightInfo>? = null

    /**
     * Open so subclasses can return their own type. sharePoster copies it into the share model.
     */
    open val applyMemberType
        get() = 1

    // 返回页面后是否需要重新定位
    internal var mayLocateLater = false

    // 二维码viewPager适配器
    protected val qrPagerAdapter by lazy { ApplyMemberQrPagerAdapter(userName, storeCode) { askRefreshWework() } }

    // 定义定时刷新二维码job
    private var refreshJob: Job? = null

    // view model 对象
    protected val viewModel by lazy {
            // Scoped to this fragment, so the same view model instance is returned for as long as
            // the fragment lives.
            ViewModelProvider(this).get(ApplyMemberViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 注册事件
        Events.register(this)

        // These values must be set here, before onViewCreated first touches the lazy
        // qrPagerAdapter. The adapter receives them once when it is built, so later changes do not
        // reach it.
        userName = SharePreferenceUtil(requireContext()).userName ?: ""
        storeCode = StoreUnionManager.getStorePair(true).storeCode ?: ""
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_apply_member, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 二维码区域
        vp.adapter = qrPagerAdapter
        // Keeps up to two pages on each side of the current one alive, so switching between QR
        // pages does not rebuild them.
        vp.offscreenPageLimit = 2
        // Adds one dot per adapter page, so the adapter has to be attached first.
        addIndicator()
        vp.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                selectIndicator(position)
            }
        })
        tv_save_pic.safeClick { sharePoster() }
        qrPagerAdapter.notifyDataSetChanged()
        // onPageSelected does not fire for the page shown at start, so the first dot is selected
        // by hand.
        selectIndicator(0)

        // 初始化控件
        initView()

        // 监听viewModel数据更新
        subscribeUI()

        // Runs after subscribeUI, so the observers are already in place when location and QR
        // results arrive.
        initData()
    }

    open fun initData() {
        // The empty handler ends the coroutine quietly on failure. If the config fetch throws,
        // requestLocation is never reached.
        lifecycleScope.launch(CoroutineExceptionHandler { _, _ -> }) {
            // 先加载分享配置，再定位获取渠道
            viewModel.posterConfig = viewModel.rkGetCustomerAsstCms()
            requestLocation()
        }
    }

    internal fun requestLocation() {
        // Location is requested at once only when permission is granted and GPS is on. Otherwise
        // the permission flow below runs first.
        if (ActivityCompat.checkSelfPermission(
                requireContext(),
                Permissions.LOCATION[0]
            ) == PackageManager.PERMISSION_GRANTED && Util.isGpsOpen(requireContext())
        ) {
            showLoadingProgress()
            viewModel.requestLocation()
        } else {
            PermissionReq.with(this).permissions(Permissions.LOCATION[0])
                .result(object : PermissionResult {
                        override fun onDenied(permissions: Array<String>, grantResults: IntArray?) {
                            // 定位权限被拒绝
                            showToast("未开启定位权限")
                            // Opens the app's settings page so the user can grant the permission
                            // by hand, while the error panel offers a retry.
                            openAppDetail(requireView())

                            showLocationError(
                                errorTitle = "定位失败",
                                errorDesc = "请开启GPS并保持良好的接收信号",
                                errorBtn = "重新定位",
                                errorHint = "点击右上角刷新获取渠道"
                            ) {
                                requestLocation()
                            }
                        }
                        override fun onGranted(permissions: Array<String>, grantResults: IntArray?) {
                            if (Util.isGpsOpen(requireContext())) {
                                // Calls itself again, and this time the fast path above is taken
                                // because permission and GPS are both in place.
                                requestLocation()
                            } else {
                                showToast("未开启GPS")
                                openGpsSettings()
                                showLocationError(
                                    errorTitle = "定位失败",
                                    errorDesc = "请开启GPS并保持良好的接收信号",
                                    errorBtn = "重新定位",
                                    errorHint = "点击右上角刷新获取渠道"
                                ) {
                                    requestLocation()
                                }
                            }
                        }
                }).request()
        }
    }

    /**
     * Shows the error panel and puts errorHint into both the channel and scene fields. errorAction
     * is bound to the error button on each call.
     */
    internal fun showLocationError(
        errorTitle: String?,
        errorDesc: String?,
        errorBtn: String?,
        errorHint: String?,
        errorAction: (() -> Unit)?
    ) {
        hideLoadingProgress()
        // Pull-to-refresh is turned off while the error is shown. It is turned back on when a
        // channel list arrives.
        refresh_layout.setEnableRefresh(false)
        ll_locate_channel_error.show()
        tv_error_title.text = errorTitle
        tv_error_desc.text = errorDesc
        btn_error.text = errorBtn
        tv_channel_value.hint = errorHint
        tv_scene_value.hint = errorHint

        // The arrows are hidden because there is nothing to choose while location has failed.
        iv_channel_ar.gone()
        iv_scene_ar.gone()

        btn_error.safeClick {
            errorAction?.invoke()
        }

        // Checking first keeps a repeated error from restarting an animation that is already
        // playing.
        if (!animate_view.isAnimating) {
            animate_view.playAnimation()
        }
    }

    override fun onResume() {
        super.onResume()

        // 需要时重新定位
        if (mayLocateLater) {
            // The flag is cleared before relocating, so each time it is set it causes only one
            // relocation.
            mayLocateLater = false
            requestLocation()
        }
    }

    open fun initView() {

        // 二维码区域
        refresh_layout.setOnRefreshListener {
            requestLocation()
        }

        // 定位区域
        ll_channel_container.gone()
        ll_locate_channel_container.show()
        tv_label_channel.safeClick {
            val channelList = viewModel.placeLiveData.value ?: emptyList()
            // The picker only opens when there is a real choice. With zero or one channel, a tap
            // does nothing.
            if (channelList.size > 1) {
                showChannelSelection(channelList)
            }
        }
    }

    /**
     * 保存二维码
     */
    private fun sharePoster() {
        // Builds the share model from whichever QR page is showing, then hands it to the share
        // component.
        val shareAction = {
            RKSimpleShareModel().apply {
                isHasPoster = true
                type = 4
                uid = KWInternal.getInstance().authAccount?.uid ?: ""
                accessterminal = "1"
                commercialname = "孩子王"
                utype = "1"
                linkType = "21"
                applyMemberType = this@ApplyMemberFragment.applyMemberType

                val qrPicureInfo = viewModel.qrPicLiveData.value
                // Page 0 shares the image in workQr with type 1, and page 1 shares the link in
                // vipQrLink with type 2. Any other position leaves both unset.
                when (vp.currentItem) {
                    0 // 企业微信二维码
                    -> {
                        applyMemberQrImage = qrPicureInfo?.workQr
                        applyMemberQrType = 1
                    }
                    1 // 会员权益二维码
                    -> {
                        applyMemberQrLink = qrPicureInfo?.vipQrLink
                        applyMemberQrType = 2
                    }
                }

                // Taken from an open hook so subclasses can choose a background per page.
                applyMemberShareBg = getPosterShareBg(vp.currentItem)
                isNeedNewPanel = true
                isNeedNewQrPage = true

                // empId is set only when both the account and its empId are present.
                KWInternal.getInstance()?.authAccount?.empId?.let { empId = it }
            }.also {
                KWInternal.getInstance().share.doRkShare(childFragmentManager, it)
            }
        }

        // A cached config is used directly. Otherwise it is fetched first, and the share runs only
        // if that fetch succeeds.
        if (viewModel.posterConfig != null) {
            shareAction()
        } else {
            // On failure only the indicator is hidden, and no share happens.
            // The loading indicator is shown before the fetch starts and hidden once it ends.
            showLoadingProgress()
            lifecycleScope.launch(CoroutineExceptionHandler { _, _ ->
                hideLoadingProgress()
            }) {
                viewModel.posterConfig = viewModel.rkGetCustomerAsstCms()
                hideLoadingProgress()

                shareAction()
            }
        }
    }

    open fun getPosterShareBg(currentPosition: Int): String? {
        // The base version ignores the position and always uses the new-customer background from
        // the config.
        return viewModel.posterConfig?.newCustomerBg
    }

    /**
     * 实时刷新
     */
    open fun subscribeUI() {

        // 监听二维码变化
        viewModel.qrPicLiveData.observe(viewLifecycleOwner,
            object : Observer<ApplyMemberPicsResult> {
                override fun onChanged(result: ApplyMemberPicsResult) {
                    // Each new result clears loading, ends any pull-to-refresh and, if the hook
                    // allows, schedules the next timed refresh.
                    hideLoadingProgress()

                    qrPagerAdapter.updateData(result)
                    refresh_layout.finishRefresh()

                    // 需要刷新
                    if (needRefreshCodeJob()) {
                        startRefreshCodeJob()
                    }
                }
            }
        )

        // 需要登录
        viewModel.loginLiveData.observe(viewLifecycleOwner,
            object : Observer<Boolean> {
                override fun onChanged(it: Boolean?) {
                    // The emitted value is not checked. Any emission opens login, and after login
                    // the LoginEvent handler reruns initData.
                    openLogin(0)
                }
            })

        // 定位错误
        viewModel.locateErrorLiveData.observe(
            viewLifecycleOwner,
            Observer {
                showLocationError(
                    errorTitle = "定位失败",
                    errorDesc = "请开启GPS并保持良好的接收信号",
                    errorBtn = "重新定位",
                    errorHint = "点击右上角刷新获取渠道"
                ) {
                    requestLocation()
                }
            }
        )

        // 监听渠道数据
        viewModel.placeLiveData.observe(viewLifecycleOwner, Observer<List<PlaceByCoorItem>> { placeList ->
            if (!placeList.isNullOrEmpty()) {
                // This turns pull-to-refresh back on, after showLocationError turned it off. An
                // empty or null list leaves the screen as it was.
                refresh_layout.setEnableRefresh(true)
                ll_locate_channel_error.gone()
                displayChannelScene(placeList[0])
            }
        })
    }

    /**
     * Hook that lets subclasses turn off the timed QR refresh.
     */
    open fun needRefreshCodeJob() = true

    /**
     * 启动刷新二维码job
     */
    private fun startRefreshCodeJob() {
        // The interval is in seconds. For example, 30 gives delay(30000). A missing config or a
        // value of zero or less schedules nothing and leaves any earlier job running.
        val intervalTime =
            viewModel.posterConfig?.getRefreshCodeInterval() ?: 0
        if (intervalTime > 0) {
            // 清楚之前得刷新任务
            refreshJob?.cancel()
            // The job fires once and is tied to the view lifecycle, so it is cancelled when the
            // view is destroyed. It repeats only because its refresh brings a new QR result, and
            // the observer then starts the next job.
            refreshJob = viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                delay(intervalTime * 1000L)
                refreshWeworkCode()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // 注销事件
        Events.unregister(this)
    }

    internal fun displayChannelScene(item: PlaceByCoorItem) {

        tv_channel_value.text = item.lev3Name
        // With no places, only the channel name changes. curApplyChannel stays the same and
        // nothing is requested.
        val placeList = item.placeList ?: emptyList()
        if (placeList.isNotEmpty()) {
            tv_scene_value.text = placeList[0].placeName
            // INVISIBLE keeps the arrow's space in the layout, so the row does not shift.
            iv_scene_ar.visibility = if (placeList.size > 1) View.VISIBLE else View.INVISIBLE
            tv_label_scene.safeClick {
                if (placeList.size > 1) {
                    showSceneSelection(item, placeList)
                }
            }

            // The first place becomes the active channel, and pub_p is derived from the channel's
            // lev3Code.
            val channelCode = placeList[0].placeCode
            ApplyChannel(
                channelId = channelCode,
                pub_p = ApplyMemberUtil.placeCode2Pub(item.lev3Code),
                level3Code = item.lev3Code
            ).also {
                curApplyChannel = it

                val channel = it
                // The brand list is loaded first, so currentBrand matches the new place when the
                // QR codes are requested.
                requestRightList(channelCode) {
                    requestChannel(channel, false)
                }
            }
        }
    }

    private fun showChannelSelection(l: List<PlaceByCoorItem>) {
        val dialog = ChannelWheelDialog()
        dialog.title = "具体渠道"

        // defaultSelectedIndex
        val index = l.indexOfFirst {
            // Preselects the channel whose level-3 code matches the active channel.
            it.lev3Code == curApplyChannel?.level3Code
        }
        dialog.currentItemIndex = index
        // The dialog gets each row's label through this index-to-name mapping.
        dialog.textCallback = { l[it].lev3Name }
        dialog.callback = {
            displayChannelScene(l[it])
        }
        dialog.channels = l
        dialog.show(childFragmentManager, null)
    }

    private fun showSceneSelection(item: PlaceByCoorItem, placeList: List<PlaceItem>) {
        val dialog = ChannelWheelDialog()
        dialog.title = "具体场景"
        val index =
            placeList.indexOfFirst { it.placeCode == curApplyChannel?.channelId }
        dialog.currentItemIndex = index
        dialog.textCallback = { placeList[it].placeName }
        dialog.callback = { selectedItemIndex ->
            tv_scene_value.text = placeList[selectedItemIndex].placeName
            val placeCode = placeList[selectedItemIndex].placeCode
            ll_locate_channel_error.gone()
            ApplyChannel(
                channelId = placeCode,
                pub_p = ApplyMemberUtil.placeCode2Pub(item.lev3Code),
                level3Code = item.lev3Code
            ).also { channel ->
                curApplyChannel = channel

                // 重新加载品牌列表
                requestRightList(placeCode) {
                    // 请求新渠道二维码
                    requestChannel(channel)
                }
            }
        }
        // After a pick, the new place becomes curApplyChannel, and its brand list is loaded before
        // its QR codes.
        dialog.channels = placeList
        dialog.show(childFragmentManager, null)
    }

    internal fun requestRightList(placeCode: String, callback: (() -> Unit)? = null) {
        // The callback runs only after brandList and currentBrand are updated, so callers can
        // chain the QR request on it.
        viewModel.getRightInfo(placeCode) {
            brandList = it
            currentBrand = it?.firstOrNull()

            // 请求完品牌列表，需要请求二维码
            callback?.invoke()
        }
    }

    /**
     * manualRefresh is true only when refreshWeworkCode calls this, after the old code has been
     * deleted.
     */
    internal fun requestChannel(applyChannel: ApplyChannel, manualRefresh: Boolean = false) {
        showLoadingProgress()

        // 请求新的渠道入会二维码
        viewModel
            .getQrPics(currentBrand, applyChannel, manualRefresh) {
                // Loading and pull-to-refresh are both ended here. The QR images themselves arrive
                // later through qrPicLiveData.
                hideLoadingProgress()
                refresh_layout.finishRefresh()
            }
    }

    // 监听viewPager选中
    private fun selectIndicator(position: Int) {
        for (i in 0 until indicator_container.childCount) {
            // Exactly one dot is selected: the one whose index equals the page position.
            indicator_container.getChildAt(i).isSelected = i == position
        }
    }

    // 动态添加indicator
    private fun addIndicator() {
        // Each dot is a 7dp square. Every dot after the first gets a 9dp start margin.
        for (i in 0 until qrPagerAdapter.count) {
            val view = View(requireContext())
            val params =
                LinearLayout.LayoutParams(
                    getDp(7F).toInt(),
                    getDp(7F).toInt()
                )
            if (i != 0) {
                params.marginStart = getDp(9F).toInt()
            }
            view.layoutParams = params
            view.setBackgroundResource(R.drawable.apply_member_vp_indicator_bg)
            indicator_container.addView(view)
        }
    }

    /**
     * 询问刷新企业微信code
     */
    internal fun askRefreshWework() {
        // Asks for confirmation first, because refreshing makes printed or saved codes stop
        // working. Choosing no does nothing.
        ConfirmDialog.getInstance(
            "刷新后，已打印或者保存的企微码将会失效，是否刷新？",
            "是",
            { _, _ ->
                refreshWeworkCode()
            },
            "否",
            { _, _ -> }
        )
            .show(childFragmentManager, "")
    }

    /**
     * 刷新企微码
     */
    open fun refreshWeworkCode() {

        // 删除之前的需要刷新企微码
        curApplyChannel?.let { channel ->
            showLoadingProgress()

            // 删除之前的企微码
            viewModel.deleteOldWeworkCode(channel, MutableLiveData<Boolean>().apply {
                // A fresh LiveData receives the outcome of the delete. Only true fetches a new
                // code, while false or null just clears loading. With no curApplyChannel, nothing
                // happens at all.
                observe(viewLifecycleOwner, Observer<Boolean> { success ->
                    // 重新获取二维码图
                    if (success == true) {
                        requestChannel(channel, true)
                    } else {
                        hideLoadingProgress()
                    }
                })
            })
        }
    }

    fun onEventMainThread(event: LoginEvent) {
        // After login, the poster config is reloaded and location is requested again from the
        // start.
        initData()
    }
}
