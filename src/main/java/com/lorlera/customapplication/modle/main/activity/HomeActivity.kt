package com.lorlera.customapplication.modle.main.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.fastjson.JSON
import com.lorlera.customapplication.R
import com.lorlera.customapplication.base.BaseActivity
import com.lorlera.customapplication.base.ReponseCode
import com.lorlera.customapplication.common.RkhyIntercepterHelper
import com.lorlera.customapplication.common.SharePreferenceUtil
import com.lorlera.customapplication.common.StoreUnionManager
import com.lorlera.customapplication.eventbus.ImNumEvent
import com.lorlera.customapplication.modle.chat.fragment.ChatFragment
import com.lorlera.customapplication.modle.main.adapter.HomePagerAdapter
import com.lorlera.customapplication.modle.main.dialog.HomeMaskDialog
import com.lorlera.customapplication.modle.main.model.HomeDataModel
import com.lorlera.customapplication.modle.mine.model.RKMineCmsMenuResponse
import com.lorlera.customapplication.modle.rkhy.service.KwRkServiceKt
import com.lorlera.customapplication.modle.main.view.HomeTabView
import com.lorlera.customapplication.ui.childbutler.RKGrabBillActivity
import com.lorlera.customapplication.ui.childbutler.RKGrabBillPushEvent
import com.lorlera.customapplication.ui.childbutler.RKGrabPregnantBillPushEvent
import com.lorlera.customapplication.ui.childbutler.RkGrabPregnantActivity
import com.lorlera.customapplication.ui.rkhy.RkhyChildConsultantFragment
import com.quarinex.component.eventbus.Events
import com.quarinex.component.function.net.KWServiceGenerator
import com.quarinex.kwmoduleopenness.viewmodel.OpenHomeViewModel
import com.quarinex.router.RouterConfig
import com.quarinex.router.util.RouterUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The home: the bottom tabs (HomeTabView) over one page per tab (HomePagerAdapter on a ViewPager2).
 * The tabs are the CMS menu of type TAB_MENU_TYPE, kept in the tab cache (SharePreferenceUtil's tab
 * CMS data, which the login screen clears) and asked for when the cache is empty. The "cmd" extra
 * (e.g. "tabNews" or "cmd=tabNews"; "tab" as well) picks the tab to show, on start and when the
 * home is opened again; a data link the home is started with is opened after it. Orders to grab that the
 * IM pushes while the app is in front open their cards from here. An employee who is not bound (or still has
 * the first password) is asked to bind first (BaseActivity.checkBindInfo).
 */
class HomeActivity : BaseActivity() {

    companion object {
        const val KEY_CMD = "cmd"
        const val KEY_TAB = "tab"
        const val TAB_MENU_TYPE = "3"
        private const val PREF_HOME = "home_activity"
        private const val KEY_GUIDE_SHOWN = "guide_shown"

        /** Each tab's placeholder art, not selected and selected (the menu's items carry no img / img_on). */
        private val TAB_ART = mapOf(
            "cmd=tabHome" to intArrayOf(R.drawable.home_tab_home, R.drawable.home_tab_home_on),
            "cmd=tabNews" to intArrayOf(R.drawable.home_tab_news, R.drawable.home_tab_news_on),
            "cmd=tabAnalysis" to intArrayOf(R.drawable.home_tab_analysis, R.drawable.home_tab_analysis_on),
            "cmd=tabRenKe" to intArrayOf(R.drawable.home_tab_renke, R.drawable.home_tab_renke_on),
            "cmd=tabRenDan" to intArrayOf(R.drawable.home_tab_rendan, R.drawable.home_tab_rendan_on),
            "cmd=tabMine" to intArrayOf(R.drawable.home_tab_mine, R.drawable.home_tab_mine_on),
            "cmd=tabTool" to intArrayOf(R.drawable.home_tab_tool, R.drawable.home_tab_tool_on)
        )

        @JvmStatic
        fun startActivity(context: Context, bundle: Bundle?) {
            val intent = Intent(context, HomeActivity::class.java)
            bundle?.let { intent.putExtras(it) }
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private lateinit var viewPager: ViewPager2
    private lateinit var tabView: HomeTabView
    private val homeData = HomeDataModel()
    private var pendingTab: String? = null
    private var loadingTabs = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        viewPager = findViewById(R.id.home_view_pager)
        tabView = findViewById(R.id.home_tab_view)
        viewPager.isUserInputEnabled = false
        Events.register(this)
        pendingTab = tabOf(intent)
        loadTabs()
        showGuideOnce()
        checkBindInfo()
        openLink(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        val tab = tabOf(intent)
        if (homeData.tabList.isEmpty()) {
            pendingTab = tab
        } else {
            tabView.switchTab(tab, false)
        }
        openLink(intent)
    }

    override fun onResume() {
        super.onResume()
        // the menu is asked for again when the home comes back without tabs
        if (homeData.tabList.isEmpty() && !loadingTabs) {
            loadTabs()
        }
        // the store home (人单 tab) shows the store the employee works for now, also once picked in the store picker
        val store = StoreUnionManager.getStorePair(false)
        ViewModelProvider(this).get(OpenHomeViewModel::class.java)
            .updateStoreCodeAndName(store.storeCode, store.storeName, SharePreferenceUtil(applicationContext).nodeCode)
    }

    override fun onDestroy() {
        Events.unregister(this)
        super.onDestroy()
    }

    /** The tab named by the "cmd" (or "tab") extra, without its "cmd=" prefix; null if none. */
    private fun tabOf(intent: Intent?): String? {
        val extras = intent?.extras ?: return null
        val tab = extras.getString(KEY_CMD) ?: extras.getString(KEY_TAB) ?: return null
        return if (tab.startsWith("cmd=")) tab.substring(4) else tab
    }

    private fun openLink(intent: Intent?) {
        val data = intent?.data ?: return
        // a deep link comes in the router's scheme (rkhy://): its query is read as an http link's
        RkhyIntercepterHelper.interrupt(this, RouterUtils.changeUrlScheme(RouterConfig.scheme, data.toString()))
    }

    private fun loadTabs() {
        val sp = SharePreferenceUtil(applicationContext)
        val cached = sp.tabCmsData
        if (!TextUtils.isEmpty(cached)) {
            val items = try {
                tabItems(JSON.parseObject(cached, RKMineCmsMenuResponse::class.java))
            } catch (e: Exception) {
                null
            }
            if (!items.isNullOrEmpty()) {
                showTabs(items)
                return
            }
        }
        loadingTabs = true
        lifecycleScope.launch {
            val response = try {
                withContext(Dispatchers.IO) {
                    KWServiceGenerator.createService(KwRkServiceKt::class.java)
                        .rkGetMyDataOrCms(mapOf("type" to TAB_MENU_TYPE))
                }
            } catch (e: Exception) {
                null
            }
            loadingTabs = false
            if (response == null || isFinishing) {
                return@launch
            }
            if (response.code == ReponseCode.LOGIN_CODE) {
                openLogin(0)
                return@launch
            }
            val items = tabItems(response)
            if (!items.isNullOrEmpty()) {
                sp.tabCmsData = JSON.toJSONString(response)
                showTabs(items)
            }
        }
    }

    private fun tabItems(response: RKMineCmsMenuResponse?): List<RKMineCmsMenuResponse.Item>? {
        return response?.data?.functions?.firstOrNull()?.items
    }

    private fun showTabs(items: List<RKMineCmsMenuResponse.Item>) {
        homeData.tabList = items
        items.forEach { item -> TAB_ART[item.link]?.let { item.drawable = it[0]; item.drawable_on = it[1] } }
        val adapter = HomePagerAdapter(this, items)
        viewPager.adapter = adapter
        // every page is made and kept: the messages page handles the notice and call lists' taps (MessageReadEvent)
        // and hands Flutter its view (AndroidChatFragmentView) whichever tab shows
        viewPager.offscreenPageLimit = items.size
        // the page of the chosen tab is told it is shown (the tabs' fragments load then), the others that they are not
        tabView.setData(items, viewPager) { shown ->
            (0 until adapter.itemCount).forEach { adapter.createFragment(it).userVisibleHint = it == shown }
        }
        pendingTab?.let { tabView.switchTab(it, false) }
        pendingTab = null
    }

    /** The messages tab's page, once the pager has made it. */
    fun getChatFragment(): ChatFragment? =
        supportFragmentManager.fragments.firstOrNull { it is ChatFragment } as ChatFragment?

    /** The consultant workbench tab's page, once the pager has made it. */
    fun getRenkeFragment(): RkhyChildConsultantFragment? =
        supportFragmentManager.fragments.firstOrNull { it is RkhyChildConsultantFragment } as RkhyChildConsultantFragment?

    /** The IM's unread count, shown on the messages tab. */
    fun onEventMainThread(event: ImNumEvent) {
        val num = event.num
        tabView.setMessageNum(if (num != null && TextUtils.isDigitsOnly(num) && num.isNotEmpty()) num.toInt() else 0)
    }

    /** A customer order to grab, pushed by the IM (message 103) while the app is in front: its card opens. */
    fun onEventMainThread(event: RKGrabBillPushEvent) {
        startActivity(Intent(this, RKGrabBillActivity::class.java).putExtra("order_no", event.orderId))
    }

    /** A pregnancy consult to grab, pushed by the IM (message 112) while the app is in front: its card opens. */
    fun onEventMainThread(event: RKGrabPregnantBillPushEvent) {
        startActivity(Intent(this, RkGrabPregnantActivity::class.java).putExtra("order_no", event.orderId))
    }

    private fun showGuideOnce() {
        val prefs = getSharedPreferences(PREF_HOME, Context.MODE_PRIVATE)
        if (prefs.getBoolean(KEY_GUIDE_SHOWN, false)) {
            return
        }
        prefs.edit().putBoolean(KEY_GUIDE_SHOWN, true).apply()
        HomeMaskDialog.getInstance().show(supportFragmentManager, "homeMask")
    }
}
