/*
 * Shows the staff "mine" page: a header with avatar, name, settings and WeChat-card buttons sits
 * over a RecyclerView whose first three model slots hold a money-detail card, a banner and a
 * horizontal menu. Loading starts in onCreate and again on pull-to-refresh through
 * RKMineViewModel. Observers registered in onViewCreated each patch their part of the adapter's
 * model list and hand it back through setData. Staff info, commission, points and badge count all
 * edit slot 0 through refreshMoneyDetailModel. The fragment is registered with Events between
 * onViewCreated and onDestroy so that avatar-upload events can reach the adapter.
 */
package com.lorlera.customapplication.modle.mine2.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorlera.customapplication.R
import com.lorlera.customapplication.base.BaseFragment
import com.lorlera.customapplication.common.AppRouterHelper
import com.lorlera.customapplication.common.Constants
import com.lorlera.customapplication.common.RkhyIntercepterHelper
import com.lorlera.customapplication.eventbus.mine.HeadUploadSuccessEvent
import com.lorlera.customapplication.modle.info.activity.InfoActivity
import com.lorlera.customapplication.modle.mine2.adapter.RKMineFragmentAdapter
import com.lorlera.customapplication.modle.mine2.adapter.RkMineFragmentListener
import com.lorlera.customapplication.modle.mine2.model.RKMineBannerModel
import com.lorlera.customapplication.modle.mine2.model.RKMineHorizontalMenuModel
import com.lorlera.customapplication.modle.mine2.model.RKMineMoneyDetailModel
import com.lorlera.customapplication.modle.mine2.utils.RKMineUtils
import com.lorlera.customapplication.modle.mine2.viewmodel.RKMineViewModel
import com.lorlera.customapplication.ui.rkhy.model.RkhyChildConsultantModel
import com.lorlera.outcomm.circleimageview.CircleImageView
import com.quarinex.component.base.exts.getDp
import com.quarinex.component.base.exts.safeClick
import com.quarinex.component.eventbus.Events
import com.quarinex.component.glide.GlideLoader
import com.quarinex.component.util.DeviceUtils
import com.quarinex.kwmodelvideoandimage.util.KWVideoAndImageUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * Implements RkMineFragmentListener, so the adapter's item clicks come back to the jump methods
 * below.
 */
class RKMineFragment : BaseFragment(), RkMineFragmentListener {

    /**
     * Latest staff record from staffInfoLiveData. It stays null until the first one arrives, and
     * the WeChat card observer refuses to open the dialog while it is null.
     */
    var mStaffContent: RkhyChildConsultantModel.ConsultantContent? = null
    private val viewModel: RKMineViewModel by viewModels()

    /**
     * Built lazily because requireContext only works once the fragment is attached. Its first use
     * comes from onViewCreated or from an observer.
     */
    private val adapter: RKMineFragmentAdapter by lazy {
        RKMineFragmentAdapter(requireContext(), this@RKMineFragment)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Loading starts here, before any view exists. The observers attached later in
        // onViewCreated receive the latest LiveData value once viewLifecycleOwner becomes active,
        // so early results are not lost.
        initMineData()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.mine_fragment2, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Registered before the click handlers and observers are wired. The matching unregister is
        // in onDestroy.
        Events.register(this)
        super.onViewCreated(view, savedInstanceState)

        ////////////////////////////////////////////////////点击事件的注册////////////////////////////////////////////////////////////////////
        requireView().findViewById<ImageView>(R.id.go_to_settings_1).safeClick {
            jump2Setting()
        }
        requireView().findViewById<ImageView>(R.id.go_to_wx_1).safeClick {
            showWxDialog()
        }
        requireView().findViewById<CircleImageView>(R.id.head_iv_1).safeClick {
            jump2Info()
        }

        ////////////////////////////////////////////////刘海屏适配////////////////////////////////////////////////////////////////////
        requireView().findViewById<RelativeLayout>(R.id.id_header_layout)
            .setPadding(0, DeviceUtils.getStatusBarHeight(), 0, 0)

        ////////////////////////////////////////////////滑动时渐变标题栏透明度////////////////////////////////////////////////////////////////////
        val fullScrollHeight = DeviceUtils.getStatusBarHeight() + getDp(137f)
        // Fades the header in as the list scrolls. The first 40dp of scrolling leave it fully
        // transparent, and it reaches full opacity after a further fullScrollHeight. For example,
        // with fullScrollHeight of 400 and 40dp equal to 120, an offset of 320 gives (320 - 120) /
        // 400 = 0.5.
        requireView().findViewById<RecyclerView>(R.id.rv_mine).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Uses the total scroll offset rather than dy, so the alpha depends only on the
                // list position and not on the history of scroll events.
                var scrollY: Float = recyclerView.computeVerticalScrollOffset().toFloat()
                scrollY = scrollY - getDp(40f)
                if (scrollY < 0f) {
                    // Clamped so that the header alpha never goes negative near the top.
                    scrollY = 0f
                }
                requireView().findViewById<RelativeLayout>(R.id.id_header_layout).apply {
                    alpha = (scrollY / fullScrollHeight).coerceAtMost(1f)
                }
            }
        })

        //下拉刷新

        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_card_layout)
            .setEnableRefresh(true)
        // A refresh reruns the whole content load. The spinner is only stopped in the
        // staffInfoLiveData observer, so it keeps spinning until staff info arrives.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_card_layout)
            .setOnRefreshListener {
                initMineData()
            }

        //////////////////////////////////////////////列表初始化////////////////////////////////////////////////////////////////////
        context?.let {
            // The layout manager and adapter are set only when a context is present.
            requireView().findViewById<RecyclerView>(R.id.rv_mine).layoutManager =
                LinearLayoutManager(it)
            requireView().findViewById<RecyclerView>(R.id.rv_mine).adapter = adapter
        }

        ////////////////////////////////////////////////观测数据变化////////////////////////////////////////////////////////////////
        viewModel.loginLiveData.observe(viewLifecycleOwner) {
            // Any emission, whatever its value, calls openLogin(0).
            openLogin(0)
        }
        viewModel.wxQrLiveData.observe(viewLifecycleOwner) {
            // Ends the loading indicator that showWxDialog started, on both the success path and
            // the error path.
            hideLoadingProgress()
            val qrCode = it?.data?.qr_code
            // A blank QR code or a missing staff record gives a toast instead of the dialog.
            if (qrCode.isNullOrBlank() || mStaffContent == null) {
                activity?.let { act ->
                    KWVideoAndImageUtil.ToastUtil.kwMakeToast(
                        act,
                        act.resources.getString(R.string.mine_wx_error)
                    )
                }
                return@observe
            }
            activity?.let { act ->
                val bundle = Bundle().apply {
                    putString("empName", mStaffContent?.empName)
                    putString("headPic", mStaffContent?.headPic)
                    putString("jobName", mStaffContent?.jobName)
                    putString("company", context?.resources?.getString(R.string.hzw))
                    putString("qrCode", qrCode)
                }
                val rkWxDialog = RKMineWXFragment()
                rkWxDialog.arguments = bundle
                rkWxDialog.show(act.supportFragmentManager, "wxDialog")
            }
        }
        viewModel.verticalMenuLiveData.observe(viewLifecycleOwner) {
            // Passes a one-element list holding the vertical menu model to setData.
            adapter.setData(listOf(it))
        }
        viewModel.staffInfoLiveData.observe(viewLifecycleOwner) {
            // 关闭刷新
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_card_layout)
                .finishRefresh(500)
            // Stored before the views are updated, so the lambda below and any later WeChat card
            // request read this record.
            mStaffContent = it

            // 替换头像
            GlideLoader.displayWithGlide(
                this@RKMineFragment,
                mStaffContent?.headPic,
                requireView().findViewById<CircleImageView>(R.id.head_iv_1),
                resources.getDimensionPixelOffset(R.dimen.rk_55),
                resources.getDimensionPixelOffset(R.dimen.rk_55),
                0,
                R.drawable.head,
                true
            )
            requireView().findViewById<TextView>(R.id.name_tv_1).text =
                mStaffContent?.empName ?: ""
            // Copies the avatar, name and code into the money-detail card in slot 0, so the card
            // matches the header.
            refreshMoneyDetailModel { moneyM ->
                moneyM.userImg = mStaffContent?.headPic
                moneyM.userName = mStaffContent?.empName
                moneyM.userCode = mStaffContent?.empCode
            }

        }
        viewModel.cmsConfigLiveData.observe(viewLifecycleOwner) { cmsData ->
            //更新对应的cms展示数据
            val item0 = if (adapter.mMineModels[0] == null) {
                RKMineMoneyDetailModel()
            } else {
                adapter.mMineModels[0]
            }.apply {
                (this as? RKMineMoneyDetailModel)?.apply {
                    cmsMineInfo = cmsData
                    val accountInfoList = cmsData?.accountInfo ?: emptyList()
                    if (accountInfoList.isNotEmpty()) {
                        // Only the first accountInfo entry is shown as the tip. An empty or null
                        // list clears the tip.
                        tip = accountInfoList[0]
                    } else {
                        tip = null
                    }
                }
            }
            val item1 = if (adapter.mMineModels[1] == null) {
                RKMineBannerModel()
            } else {
                adapter.mMineModels[1]
            }.apply {
                val itemData = cmsData?.banner ?: emptyList()
                (this as? RKMineBannerModel)?.apply {
                    bannerList = itemData
                }
            }
            val item2 = if (adapter.mMineModels[2] == null) {
                RKMineHorizontalMenuModel()
            } else {
                adapter.mMineModels[2]
            }.apply {
                val itemData = cmsData?.functions ?: emptyList()
                (this as? RKMineHorizontalMenuModel)?.apply {
                    menuList = itemData
                }
            }

            // The three rebuilt models are passed to setData together in slot order.
            adapter.setData(listOf(item0, item1, item2))
        }
        viewModel.commissionInfoLiveData.observe(viewLifecycleOwner) {
            // Commission, points and badge count each patch only their own field of slot 0.
            // Because every update edits the existing model, values from the other streams are
            // kept.
            refreshMoneyDetailModel { moneyM ->
                moneyM.totalCommission = it
            }
        }
        viewModel.integralLiveData.observe(viewLifecycleOwner) {
            refreshMoneyDetailModel { moneyM ->
                moneyM.integralAmount = it
            }
        }
        viewModel.badgeNumLiveData.observe(viewLifecycleOwner) {
            refreshMoneyDetailModel { moneyM ->
                moneyM.userStarCount = it.toString()
            }
        }
    }

    override fun jump2StaffCenter() {
        activity?.let {
            // Sends the H5 member-center page constant through RkhyIntercepterHelper.interrupt and
            // then reports a tracking point. Both steps are skipped when the fragment has no
            // activity.
            RkhyIntercepterHelper.interrupt(it, Constants.PAGE_H5.MEMBER_CENTER)
            RKMineUtils.rkReportBuryPoint("员工中心")
        }
    }

    override fun jump2BadgePage() {
        activity?.let {
            RkhyIntercepterHelper.interrupt(it, Constants.PAGE_H5.mine_badge)
            RKMineUtils.rkReportBuryPoint("徽章墙")
        }
    }

    /**
     * Shared by every money-card update. It takes slot 0, or a new RKMineMoneyDetailModel when
     * that slot is null, and applies assignment only if the model really is that type. It then
     * passes a one-item list to setData, so a commission value of 12 lands in totalCommission on
     * the existing model.
     */
    private fun refreshMoneyDetailModel(assignment: (RKMineMoneyDetailModel) -> Unit) {
        val item0 = if (adapter.mMineModels[0] == null) {
            RKMineMoneyDetailModel()
        } else {
            adapter.mMineModels[0]
        }
        (item0 as? RKMineMoneyDetailModel)?.let {
            assignment(it)
        }
        adapter.setData(listOf(item0))
    }

    override fun jump2Info() {
        activity?.let {
            // Opens InfoActivity directly and reports no tracking point, unlike the settings and
            // badge jumps.
            it.startActivity(Intent(it, InfoActivity::class.java))
        }
    }

    override fun jump2Setting() {
        activity?.let {
            RKMineUtils.rkReportBuryPoint("设置")
            // Opens the "rksetting" route through AppRouterHelper with no extras.
            AppRouterHelper.startActivity(it, "rksetting", null)
        }
    }

    override fun showWxDialog() {
        // The loading indicator shown here is hidden when wxQrLiveData emits, so every request
        // needs a reply to clear it.
        showLoadingProgress()
        viewModel.requestWxQr()
        RKMineUtils.rkReportBuryPoint("企微名片")
    }

    private fun initMineData() {
        // Used both by onCreate and by the pull-to-refresh listener.
        viewModel.initContentInfo()
    }

    /**
     * Reached through the Events registration. A null head picture URL is passed to the adapter as
     * an empty string.
     */
    fun onEventMainThread(headUploadSuccessEvent: HeadUploadSuccessEvent) {
        adapter.updateUserImage(headUploadSuccessEvent.headPicUrl ?: "")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistered in onDestroy rather than onDestroyView, so events can still arrive after
        // the view has gone.
        Events.unregister(this)
    }
}
