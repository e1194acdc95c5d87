/*
 * Holds the central command-to-screen table. The constructor fills a HashMap once, and
 * kwFindValueByCmd answers every later lookup with the Activity class registered for a command
 * string. Keys are CommandRouter constants or string literals, and several keys share one target,
 * such as all the tab commands opening HomeActivity. Some pairs repeat what the single-command
 * routers in this package return, so both kinds of resolver give the same screen for those
 * commands.
 */
package com.lorlera.customapplication.router;

import com.lorlera.customapplication.ui.customlisttogether.activity.SMGProductDetailActivity;
import com.lorlera.customapplication.ui.setting.RKIMNotificationSettingActivity;
import com.lorlera.customapplication.ui.setting.RKSoundAssistantActivity;
import com.lorlera.customapplication.ui.setting.SettingActivity;
import android.app.Activity;

import com.lorlera.customapplication.base.PLZJH5Activity;
import com.lorlera.customapplication.base.RKSingHistoryListH5Activity;
import com.lorlera.customapplication.base.RkhyH5Activity;
import com.lorlera.customapplication.base.RkhyH5ActivityWithRoate;
import com.lorlera.customapplication.base.RkhySelectGoodsH5Activity;
import com.lorlera.customapplication.modle.chat.activity.KWNoticeActivity;
import com.lorlera.customapplication.modle.chat.activity.KWTelActivity;
import com.lorlera.customapplication.modle.check.activity.CheckActivity;
import com.lorlera.customapplication.modle.feedback.activity.FeedbackActivity;
import com.lorlera.customapplication.modle.info.activity.BindAppActivity;
import com.lorlera.customapplication.modle.info.activity.InfoActivity;
import com.lorlera.customapplication.modle.login.login.LoginActivity;
import com.lorlera.customapplication.modle.main.activity.HomeActivity;
import com.lorlera.customapplication.modle.main.activity.SettingsLocationInfoActivity;
import com.lorlera.customapplication.modle.speech.activity.SpeechActivity;
import com.lorlera.customapplication.modle.tool.activity.SetToolActivity;
import com.lorlera.customapplication.plugin.toolbox.codescan.CodeScanActivity;
import com.lorlera.customapplication.plugin.toolbox.codescan.KWPrintPriceTagScanActivity;
import com.lorlera.customapplication.plugin.toolbox.codescan.PlzjScanActivity;
import com.lorlera.customapplication.rn.KidReactActivity;
import com.lorlera.customapplication.router.command.CommandRouter;
import com.lorlera.customapplication.ui.knowledgelibrary.RkhyKnowledgeLibraryH5Activity;
import com.lorlera.customapplication.ui.touch.activity.RKTouchGoGuideActivity;
import com.quarinex.kidim.ui.ChatSessionActivity;
import com.quarinex.kidim.ui.SingleChatActivity;
import com.quarinex.ui.KidLiveActivity;

import java.util.HashMap;

/**
 * 常用cmd路由注册
 */
public class RkhyCmdValueRoute implements AppBaseRouterInterface {

    /**
     * Written only while registerCmd runs in the constructor, and only read afterwards by
     * kwFindValueByCmd; no entry is ever removed.
     */
    private HashMap<String, Class<? extends Activity>> activityMap = new HashMap<>();

    /**
     * Registration happens during construction, so no lookup can ever see an empty table.
     */
    public RkhyCmdValueRoute() {
        registerCmd();
    }

    /**
     * Each put replaces any earlier value under the same key. If a CommandRouter constant ever
     * equals one of the literal keys, the entry placed later in this method wins.
     */
    private void registerCmd() {
        activityMap.put(CommandRouter.COMMADN_REACT_NATIVE, KidReactActivity.class);
        activityMap.put(CommandRouter.COMMAND_RK_BIND_APP, BindAppActivity.class);//绑定APP
        activityMap.put(CommandRouter.COMMADN_RK_CUSTOMDAILYTOOL, SetToolActivity.class);//自定义工具
        activityMap.put(CommandRouter.COMMADN_IM_IMCONVERSATION, SingleChatActivity.class);//聊天页
        activityMap.put(CommandRouter.COMMADN_IM_LIST, ChatSessionActivity.class);//聊天列表
        activityMap.put(CommandRouter.COMMAND_LOGIN, LoginActivity.class);//登录
        activityMap.put(CommandRouter.COMMAND_NET_TEST, CheckActivity.class);//网络检测
        activityMap.put(CommandRouter.COMMAND_PERSON_CENTER, InfoActivity.class);//个人中心
        activityMap.put(CommandRouter.COMMADN_RK_VOICE_METTING, SpeechActivity.class);//语音会议
        activityMap.put(CommandRouter.COMMAND_SCAN_PRINT, KWPrintPriceTagScanActivity.class);//打印电子价签的扫码
        // This constant and the coupon-code literal below both resolve to CodeScanActivity, so the
        // returned class alone does not tell which of the two commands was used.
        activityMap.put(CommandRouter.COMMAND_SCAN, CodeScanActivity.class);//扫码
        activityMap.put("scanCustomCouponCode", CodeScanActivity.class);//扫码
        activityMap.put(CommandRouter.COMMAND_PLZJ_SCAN, PlzjScanActivity.class);//扫码
        activityMap.put("kwh5", RkhyH5Activity.class);//h5
        // Same pair that KWCmdForPlzjH5 returns, so both lookups agree for this command.
        activityMap.put("rkScanCartWebView", PLZJH5Activity.class);//h5购物车扫码
        activityMap.put(CommandRouter.COMMADN_KWROTATE, RkhyH5ActivityWithRoate.class);//h5页面屏幕旋转模式
        // FeedBackRouter, RouterForIMTel, RouterForIMNotice, RouterForPlzjScan and
        // RouterForScanPrintPriceTag each resolve one command that is also in this table. A target
        // changed here should be changed there too, or the resolvers will disagree.
        activityMap.put(CommandRouter.COMMADN_RK_FEED_BACK, FeedbackActivity.class);//意见反馈
        activityMap.put("imtellist", KWTelActivity.class);//电话记录
        activityMap.put("imnoticelist", KWNoticeActivity.class);//我的公告
        activityMap.put("rkCommunity", RkhySelectGoodsH5Activity.class);//选品列表
        activityMap.put("history_list", RKSingHistoryListH5Activity.class);//历史通唱列表
        // Registered with plain Activity.class, so the lookup for this command returns a non-null
        // class instead of null.
        activityMap.put("openminip", Activity.class);//小程序，仅占位，由小程序拦截器处理
        activityMap.put("knowledge_library", RkhyKnowledgeLibraryH5Activity.class);//知识库
        // The tab commands open HomeActivity; which tab shows must be decided from the routed
        // parameters, not from the class.
        activityMap.put("tabRenDan", HomeActivity.class);//人单
        activityMap.put("tabRenKe", HomeActivity.class);//人客
        activityMap.put("tabHome", HomeActivity.class);//首页
        activityMap.put("tabNews", HomeActivity.class);//消息
        activityMap.put("tabAnalysis", HomeActivity.class);//分析
        activityMap.put("tabMine", HomeActivity.class);//我的
        activityMap.put("tabTool", HomeActivity.class);//工具
        activityMap.put("rksetting", SettingActivity.class);//设置
        activityMap.put("location_info", SettingsLocationInfoActivity.class);//定位信息
        activityMap.put("rktouchgo", RKTouchGoGuideActivity.class);//引导页面
        activityMap.put("livePage",KidLiveActivity.class);
        activityMap.put("sound_assistant", RKSoundAssistantActivity.class);//声音助手
        activityMap.put("imnoticesetting", RKIMNotificationSettingActivity.class);//消息通知设置
        activityMap.put("scanProductDetail", SMGProductDetailActivity.class);//扫码商品详情
    }

    /**
     * Returns null for any command not registered above, and for a null cmd, since no null key is
     * ever put.
     */
    @Override
    public Class<? extends Activity> kwFindValueByCmd(String cmd) {
        return activityMap.get(cmd);
    }
}
