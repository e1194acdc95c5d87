/*
 * Models the app configuration response: a BaseResponse whose nullable data holds one DataObj of
 * feature switches, URLs and nested setting objects. Most fields are nullable or have defaults, so
 * an absent value reads as null, false, 0 or true, depending on the field. Several Android
 * switches are typed as String rather than Boolean, so callers must interpret their text
 * themselves. The domainCookies getter replaces a null value with a new empty list, so reads never
 * return null even though the setter accepts null.
 */
package com.lorlera.customapplication.modle.main.model

import com.lorlera.customapplication.base.BaseResponse
import com.quarinex.component.proguard.IProguardKeeper

import java.util.ArrayList

class AppConfigResponseKT : BaseResponse() {
    /**
     * Stays null until filled, so every read of the configuration has to handle a missing payload.
     */
    var data: DataObj? = null

    //登录绑定配置
    class LoginBindSetting : IProguardKeeper {
        /**
         * This may be null even when bindSwitch is true, so callers must check both.
         */
        var bindLink: String? = null
        /**
         * Defaults to off when the value is not set.
         */
        var bindSwitch = false
    }

    //app分享信息配置
    class AppShareConfig : IProguardKeeper {
        //关闭提示文案
        var closeWechatTip: String? = null
        //关闭提示文案
        var closeWeworkTip: String? = null
        //关闭支持渠道
        var closeChannelList: List<String>? = null
    }

    class ShareSceneConfig : IProguardKeeper {
        /**
         * A nullable list of scene names; null and an empty list are separate states.
         */
        var scene: List<String>? = null
    }

    class WXShareSwitch : IProguardKeeper {
        /**
         * Both flags default to false.
         */
        var isWxProgramCodeEnabled = false
        var isWxProgramEnabled = false
    }

    /**
     * 消息tab页配置
     */
    class MessagePageConfig : IProguardKeeper {
        var showMessage = true//是否展示消息tab，默认展示
        var webPageUrl: String? = null//消息tab统一url
    }

    class KnowledgeWhiteList : IProguardKeeper {
        /**
         * A single nullable identifier per whitelist entry.
         */
        var screenID: String? = null
    }

    class DataObj : IProguardKeeper {
        /**
         * Defaults to false when unset.
         */
        var isCommandOn = false
        var integral: String? = null
        var categorySearchUrl: String? = null
        //成员搜索地址
        var memberSearchUrl: String? = null
        var newsSearchUrl: String? = null
        //二维码地址
        var newsScanUrl: String? = null
        //修改密码
        var changePwdUrl: String? = null
        //反馈
        var feedbackUrl: String? = null
        //忘记密码
        var forgetPwdUrl: String? = null
        //启用iroBot
        var isIrobotSwitch = false
        /**
         * Defaults to 0 when unset.
         */
        var deepTaskCountInDay = 0
        var homePanelImageUrl: String? = null
        //公告点击
        var noticeJumpUrl: String? = null

        //微信appID
        var wechatAppId: String? = null
        //分享赚配置
        var shareEarnSwitch = false
        var messagePageConfig: MessagePageConfig? = null
        /**
         * Despite its name, this is a WXShareSwitch object holding two flags, not a single
         * boolean.
         */
        var share_wxapp_on: WXShareSwitch? = null
        var homePanelUrl: String? = null
        var shareAppPriceName: List<String>? = null//替换名称

        /**
         * Unlike domainCookies, this list has no getter fallback and can read as null.
         */
        var shareSceneFilterH5Config: List<String>? = null

        /**
         * 是否开启推送上报
         */
        var AndroidUmengPushEnable: String? = null
        /**
         * 是否开启socket连接
         */
        var AndroidSocketEnable: String? = null
        /**
         * 是否开启socket推送
         */
        var AndroidSocketPushEnable: String? = null
        /**
         * 是否Html5缓存
         */
        var AndroidHtmlFiveCacheEnable: String? = null
        /**
         * 是否开启聊天相关日志上传
         */
        var AndroidSocketLogReportEnable: String? = null
        /**
         * 是否开启cookie持久到本地存储
         */
        var domainCookies: List<String>? = null
            get() = if (field == null) ArrayList() else field
        /**
         * 是否开启新建回调监控狗
         */
        var AndroidCardMonitor: String? = null
        /**
         * 是否开启分享h5页面本地化缓存
         */
        var AndroidShareH5CacheEnable: String? = null
        /**
         * 是否开启广播消息
         */
        var AndroidBroadcastMsgEnable: String? = null
        /**
         * 分组引擎开关
         */
        var enable_group_engine: Int? = 0
        /**
         * Being a Set, it collapses duplicate page entries; it is null when unset.
         */
        var disable_group_engine_page: Set<String>? = null
        /**
         * Null when unset, so the nested scene list needs two null checks.
         */
        var androidShareSceneConfig: ShareSceneConfig? = null

        /**
         * 更新后是否打开企微修补路径开关
         */
        var fixWeWorkPath: Boolean = true

        /**
         * Null when unset; its three fields are also nullable on their own.
         */
        var appShareConfig: AppShareConfig? = null
        /**
         * Null when unset, in which case the LoginBindSetting defaults (false switch, null link)
         * are never read.
         */
        var loginBindConfig: LoginBindSetting? = null
        /**
         * Kept as a raw nullable string with no parsing here.
         */
        var updateAndPunchInfo: String? = null

        /**
         * 通知录屏用户上传开关
         */
        var androidRNCaptureSwitch: Boolean = true

        /**
         * 域名配置白名单  禁止刷新
         */
        var AndroidDomainDisableRefresh: List<String>? = null


        /**
         * flutter首页开关
         */
        var androidFlutterHome: Boolean? = true

        /**
         * 知识库白名单
         */
        var knowledgeWhiteList: List<KnowledgeWhiteList>? = null

        /**
         * 是否开启webview池化功能
         */
        var enableAndroidWebViewPool = false;
    }
}
