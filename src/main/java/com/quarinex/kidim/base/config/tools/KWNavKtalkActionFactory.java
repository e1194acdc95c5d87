/*
 * Chooses and installs the right-hand title bar button for a Ktalk chat and resolves Ktalk route
 * rules. kwAddKtalkNavAction first tries a button from the Ktalk section of the router event
 * configuration and falls back to a built-in button leading to the target's store. Whichever
 * button is produced replaces all existing actions. The getters return avatar click rules and a
 * product link, using a built-in URL for the product link when no rule is configured.
 */
package com.quarinex.kidim.base.config.tools;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMImageLoadUtils;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatistics;
import com.quarinex.kidim.base.config.KWConfigManager;
import com.quarinex.kidim.base.config.submodule.RouterEventConfig;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.ui.view.IAction;
import com.quarinex.kidim.ui.view.TitleBarLayout;

public class KWNavKtalkActionFactory {


    /**
     *
     * @param targetUid 目标的uid
     * @param targetUidType 目标uid的类型
     */
    public static void kwAddKtalkNavAction(TitleBarLayout layout, Activity activity, String targetUid, String targetUidType) {

        if (layout == null) {
            return;
        }

        String navRightStyle = null;
        String navRightRule = null;
        String navRightImg = null;

        RouterEventConfig obtainRouterEventConfig = KWConfigManager.obtainRouterEventConfig();
        if (obtainRouterEventConfig != null) {
            RouterEventConfig.KTalkConfig kTalkConfig = obtainRouterEventConfig.getkTalkConfig();
            if (kTalkConfig != null) {
                navRightStyle = kTalkConfig.getNavRightStyle();
                navRightImg = kTalkConfig.getNavRightImg();
                navRightRule = KWIMRuleManager.ruleUid(kTalkConfig.getNavRightRule(), targetUid);
            }
        }

        //action from config
        IAction action = createAction(activity, navRightStyle, navRightImg, navRightRule);
        // Style "1", an empty style or image, or a missing config all land here, so the built-in
        // store button is the result whenever configuration does not supply a usable button of its
        // own.
        if (action == null) {
            //default action
            action = createDefaultRightAction(activity, targetUid, targetUidType);
        }

        // Existing actions are cleared only when a replacement exists; if neither button applies,
        // the title bar keeps what it had.
        if (action != null) {
            layout.removeAllActions();
            layout.addAction(action);
        }
    }

    /**
     * 新建按钮
     *
     * @param activity       所在的activity
     * @param actionType     0.不显示  1.前往门店(走默认按钮)  2.运营配置
     * @param actionMsg      2为icon图片url
     * @param actionRule     对应的路由
     */
    private static IAction createAction(final Activity activity, final String actionType, final String actionMsg, final String actionRule) {

        // Every style that reaches this point requires the image URL, so a config without one
        // falls back to the default button.
        if (TextUtils.isEmpty(actionType)
                || TextUtils.isEmpty(actionMsg)) {
            return null;
        }

        //0.不显示
        if (TextUtils.equals(actionType, "0")) return null;

        //前往门店直接采用默认按钮
        if (TextUtils.equals(actionType, "1")) return null;

        return new IAction() {
            @Override
            public void performAction(View view) {

                // Routing and click tracking are both skipped when no rule is configured, so the
                // button then does nothing.
                if (!TextUtils.isEmpty(actionRule)) {//配置的路由，没有则不处理点击
                    ChatManager.getInstance().chatRouter(activity, null, actionRule, null);
                    KWIMStatistics.kwTrackPageOnClick(" 200014");

                }
            }

            @Override
            public View getActionView(Context context) {
                // Only style "2" inflates a view; other styles that pass the checks, such as "3",
                // return null here.
                View actionView = null;

                //2.运营配置
                if (TextUtils.equals(actionType, "2")) {
                    actionView = LayoutInflater.from(context).inflate(R.layout.im_img_action, null);
                    ImageView ivActionRight = (ImageView) actionView.findViewById(R.id.ivActionRight);
                    KWIMImageLoadUtils.displayImage(ivActionRight, actionMsg);
                }
                return actionView;
            }

            @Override
            public ViewGroup.LayoutParams getActionLayoutParams() {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return layoutParams;
            }
        };
    }

    /**
     * Side selection works as in the other factories: the right rule when onRight is true,
     * otherwise the left; the result is null when the Ktalk section is missing.
     */
    public static String getAvatarClickRule(boolean onRight) {

        RouterEventConfig obtainRouterEventConfig = KWConfigManager.obtainRouterEventConfig();
        if (obtainRouterEventConfig != null) {
            RouterEventConfig.KTalkConfig kTalkConfig = obtainRouterEventConfig.getkTalkConfig();
            if (kTalkConfig != null) {
                if (onRight) {
                    return kTalkConfig.getRightAvatarClickRule();
                } else {
                    return kTalkConfig.getLeftAvatarClickRule();
                }
            }
        }
        return null;
    }


    /** 获取电商点击路由
     * @param commodityId 商品Id
     * @return 路由
     * */
    public static String getCommodityLinkRule(String commodityId) {
        String commodityLinkRule = null;
        RouterEventConfig obtainRouterEventConfig = KWConfigManager.obtainRouterEventConfig();
        if (obtainRouterEventConfig != null) {
            RouterEventConfig.KTalkConfig kTalkConfig = obtainRouterEventConfig.getkTalkConfig();
            if (kTalkConfig != null) {
                // Fills the #(skuid)# token; an empty configured rule comes back as "", which
                // triggers the built-in link below.
                commodityLinkRule = KWIMRuleManager.ruleSkuid(kTalkConfig.getCommodityLinkRule(), commodityId);
            }
        }
        if (TextUtils.isEmpty(commodityLinkRule)) {
            // The built-in product detail link gets the id appended directly, so id "123" yields a
            // link ending in "id=123".
            return "https://w.shop.example/detail.html?cmd=kwproduct&id=" + commodityId;
        }
        return commodityLinkRule;
    }

    /*
    * 不走路由配置的默认按钮
    *
    * targetUid 为空、3 或 0000000000 时没有右侧按钮
    * targetUidType 为1时前往店铺页，否则前往pop店铺详情
    */
    public static IAction createDefaultRightAction(final Activity activity, final String targetUid, final String targetUidType) {

        // There is no default button for an empty uid or for the two excluded uids "3" and
        // "0000000000".
        if (TextUtils.isEmpty(targetUid)) {
            return null;
        }

        if (TextUtils.equals(targetUid, "3")) {
            return null;
        }

        if (TextUtils.equals(targetUid, "0000000000")) {
            return null;
        }
        String appce = ChatManager.getInstance().getAppCode();
        //仅在HZW_MALL应用中显示
        if (!TextUtils.equals(appce, "HZW_MALL")) {
            return null;
        }

        String actionUrl = null;

        // Type "1" goes to the store page; any other type, including null, goes to the shop detail
        // page.
        if (TextUtils.equals(targetUidType, "1")) {
            actionUrl = "https://m.store.example/shop/" + targetUid;
        } else {
            actionUrl = "https://w.shop.example/pop/pop.html?cmd=kwpopshopdetail&popid=" + targetUid;
        }

        // actionUrl is assigned in two branches, so it is not effectively final; the anonymous
        // class captures this final copy instead.
        final String finallyActionUrl = actionUrl;

        return new IAction() {

            @Override
            public void performAction(View view) {
                ChatManager.getInstance().chatRouter(activity, null, finallyActionUrl, null);
            }

            @Override
            public View getActionView(Context context) {
                View actionView = LayoutInflater.from(context).inflate(R.layout.im_store_action, null);
                ImageView ivActionRight = (ImageView) actionView.findViewById(R.id.ivActionRight);
                // The icon is a fixed drawable rather than a configured image.
                ivActionRight.setImageResource(R.drawable.im_come_store);
                return actionView;
            }

            @Override
            public ViewGroup.LayoutParams getActionLayoutParams() {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return layoutParams;
            }
        };
    }
}
