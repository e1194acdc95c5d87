/*
 * Builds the group chat title-bar actions and a floating entry from the GC section of the router
 * event config. kwAddGroupAction adds a found-zone icon, whose on or off image depends on when the
 * user last tapped it for this business key, plus a settings icon that opens group info.
 * kwAddCancelAction shows a cancel text that leaves the adapter's check mode. Both clear the bar
 * first, so each call replaces whatever the other added. kwAddGroupFloatAction fills placeholders
 * in a configured rule and binds the resulting route to a floating image.
 */
package com.quarinex.kidimplugin.groupchat.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarinex.component.util.KWLogUtils;
import com.quarinex.kidim.base.bridge.kidlib.KWIMImageLoadUtils;
import com.quarinex.kidim.base.bridge.kidlib.KWIMRouter;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatistics;
import com.quarinex.kidim.base.config.KWConfigManager;
import com.quarinex.kidim.base.config.submodule.RouterEventConfig;
import com.quarinex.kidim.base.config.tools.KWIMRuleManager;
import com.quarinex.kidim.base.util.KWTimeCheckOutUtil;
import com.quarinex.kidim.ui.AbstractChatAdapter;
import com.quarinex.kidim.ui.view.IAction;
import com.quarinex.kidim.ui.view.TitleBarLayout;
import com.quarinex.kidim.util.PreferencesUtil;
import com.quarinex.kidimplugin.R;
import com.quarinex.kidimplugin.groupchat.activity.KWGroupInfoSetActivity;
import com.quarinex.kidimplugin.groupchat.util.KWGroupChatDateUtils;

//群聊顶部导航
public class KWNavGroupActionFactory {

    /**
     * 添加发现导航条目
     */
    public static void kwAddGroupAction(TitleBarLayout titleBarLayout, final Activity activity, final String bk, final String actionUrl) {
        if (titleBarLayout == null) {
            return;
        }
        if (TextUtils.isEmpty(bk)) {
            return;
        }
        // Actions are cleared before the config checks, so a missing config or GC section leaves
        // the bar empty rather than keeping stale actions.
        titleBarLayout.removeAllActions();
        RouterEventConfig routerEventConfig = KWConfigManager.obtainRouterEventConfig();
        if (routerEventConfig == null) {
            return;
        }
        RouterEventConfig.GCConfig gcConfig = routerEventConfig.getGcConfig();
        if (gcConfig == null) {
            return;
        }
        KWLogUtils.i("hhhhhhhdddd:" + gcConfig.getMaxIMGSelectCount());
        // The zone icon needs zoneStyle "1" and a non-empty actionUrl; otherwise only the settings
        // icon can appear.
        if (TextUtils.equals(gcConfig.getZoneStyle(), "1") && !TextUtils.isEmpty(actionUrl)) {//开启
            // The saved value is the formatted time of the last tap for this bk, written by the
            // action's performAction; empty means never tapped, which shows the on image.
            String saveTime = PreferencesUtil.kwGetFoundActionStatus(activity, bk);//保存时间
            if (TextUtils.isEmpty(saveTime)) {//没有保存时间
                IAction baseAction = kwCreateGroupFoundAction(activity, actionUrl, bk, gcConfig.getZoneImgOFF(), gcConfig.getZoneImgON(), true);
                if (baseAction != null)
                    titleBarLayout.addAction(baseAction);
            } else {
                IAction baseAction;
                int loc = KWGroupChatDateUtils.kwComPareCurrentDate(saveTime);
                // Only a comparison result of exactly 3 starts the icon in its off state; every
                // other result shows the on image.
                if (loc != 3) {
                    baseAction = kwCreateGroupFoundAction(activity, actionUrl, bk, gcConfig.getZoneImgOFF(), gcConfig.getZoneImgON(), true);
                } else {
                    baseAction = kwCreateGroupFoundAction(activity, actionUrl, bk, gcConfig.getZoneImgOFF(), gcConfig.getZoneImgON(), false);
                }
                if (baseAction != null)
                    titleBarLayout.addAction(baseAction);
            }
        }

        if (TextUtils.equals(gcConfig.getNavRightStyle(), "1")) {//开启右侧 0.关闭;1.图片;2.文字
            // The type is fixed at "1", so the setting action always uses the image layout with
            // navRightObj as the image URL; an empty navRightObj yields no action.
            IAction baseAction = kwCreateSettingAction(activity, "1", gcConfig.getNavRightObj(), bk);
            if (baseAction != null) {
                titleBarLayout.addAction(baseAction);
            }

        }

    }

    /**
     * Returns null when bk or actionUrl is empty, and the caller then adds nothing; isOn only
     * chooses which of the two images starts visible.
     */
    private static IAction kwCreateGroupFoundAction(final Activity activity, final String actionUrl, final String bk, final String imgURLOFF, final String imgURLON, final boolean isOn) {
        if (TextUtils.isEmpty(bk) || TextUtils.isEmpty(actionUrl)) {
            return null;
        }
        IAction action = new IAction() {
            @Override
            public void performAction(View view) {
                if (!TextUtils.isEmpty(actionUrl)) {

                    // The view passed in is the one built by getActionView, so the same ids find
                    // both images and the icon flips to off in place.
                    ImageView iv_implugin_found_off = view.findViewById(R.id.iv_implugin_found_off);
                    ImageView iv_implugin_found_on = view.findViewById(R.id.iv_implugin_found_on);

                    iv_implugin_found_off.setVisibility(View.VISIBLE);
                    iv_implugin_found_on.setVisibility(View.GONE);
                    // Storing the tap time is what lets later builds of the bar choose the off
                    // image through the date comparison in kwAddGroupAction.
                    PreferencesUtil.kwPutFoundActionStatus(activity, bk, KWGroupChatDateUtils.kwTransferDateFormat(KWTimeCheckOutUtil.getCurrentTimeMillis()));
                    KWIMStatistics.kwTrackPageOnClick("200085");//打点
                    // Every literal #(bk)# in the configured route is replaced by the business
                    // key, e.g. a route ending in bk=#(bk)# with bk 123 becomes bk=123.
                    KWIMRouter.kwOpenRouter(activity, actionUrl.replace("#(bk)#", bk));//打开路由
                }
            }

            @Override
            public View getActionView(Context context) {
                View contentView = LayoutInflater.from(context).inflate(R.layout.implugin_image_action, null);
                ImageView iv_implugin_found_off = contentView.findViewById(R.id.iv_implugin_found_off);
                ImageView iv_implugin_found_on = contentView.findViewById(R.id.iv_implugin_found_on);
                if (isOn) {
                    iv_implugin_found_on.setVisibility(View.VISIBLE);
                    iv_implugin_found_off.setVisibility(View.GONE);
                } else {
                    iv_implugin_found_off.setVisibility(View.VISIBLE);
                    iv_implugin_found_on.setVisibility(View.GONE);
                }
                // Both images are loaded whatever their visibility, so a tap can switch to the off
                // image without another load.
                KWIMImageLoadUtils.displayImage(iv_implugin_found_off, imgURLOFF);
                KWIMImageLoadUtils.displayImage(iv_implugin_found_on, imgURLON);
                return contentView;
            }

            @Override
            public ViewGroup.LayoutParams getActionLayoutParams() {
                // Wrap-content width and match-parent height keep each action as tall as the title
                // bar.
                return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        };
        return action;
    }

    /**
     * An empty type or image, or type "0", gives no action. Type "1" inflates an image view, and
     * any other type gives an action whose getActionView returns null.
     */
    private static IAction kwCreateSettingAction(final Activity activity, final String type, final String imgURL, final String bk) {
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(imgURL)) {
            return null;
        }

        if (TextUtils.equals(type, "0")) {
            return null;
        }

        IAction action = new IAction() {
            @Override
            public void performAction(View view) {
                if (!TextUtils.isEmpty(bk)) {
                    // Tapping does nothing without a business key, since the settings screen is
                    // opened for that group.
                    KWGroupInfoSetActivity.startActivity(activity, bk);
                    KWIMStatistics.kwTrackPageOnClick(" 200014");//群聊设置
                }
            }

            @Override
            public View getActionView(Context context) {
                if (TextUtils.equals(type, "1")) {
                    View contentView = LayoutInflater.from(context).inflate(R.layout.implugin_img_action, null);
                    ImageView imageView = contentView.findViewById(R.id.ivActionRight);
                    KWIMImageLoadUtils.displayImage(imageView, imgURL);
                    return contentView;
                }
                return null;
            }

            @Override
            public ViewGroup.LayoutParams getActionLayoutParams() {
                return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        };
        return action;
    }

    /**
     * Mirrors the settings action, but only type "2" renders a view, and that view shows imgURL as
     * plain text, so here the argument carries the label rather than an image address.
     */
    private static IAction kwCreateCancelAction(final AbstractChatAdapter abstractChatAdapter, final String type, final String imgURL) {
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(imgURL)) {
            return null;
        }

        if (TextUtils.equals(type, "0")) {
            return null;
        }

        IAction action = new IAction() {
            @Override
            public void performAction(View view) {
                // Tapping only leaves the adapter's check mode; kwCancel ignores a null adapter.
                kwCancel(abstractChatAdapter);
            }

            @Override
            public View getActionView(Context context) {
                if (TextUtils.equals(type, "2")) {
                    View contentView = LayoutInflater.from(context).inflate(R.layout.implugin_text_action, null);
                    TextView textView = contentView.findViewById(R.id.tvActionRight);
                    textView.setText(imgURL);
                    return contentView;
                }
                return null;
            }

            @Override
            public ViewGroup.LayoutParams getActionLayoutParams() {
                return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        };
        return action;
    }

    /**
     * 添加取消导航条目
     */
    public static void kwAddCancelAction(final AbstractChatAdapter abstractChatAdapter, TitleBarLayout titleBarLayout, final Activity activity) {
        if (titleBarLayout == null) {
            return;
        }
        // Clearing first replaces any group actions with the single cancel text.
        titleBarLayout.removeAllActions();
        // Type "2" with the localized cancel string selects the text layout in
        // kwCreateCancelAction.
        IAction baseAction = kwCreateCancelAction(abstractChatAdapter, "2", activity.getString(R.string.im_cancel));
        if (baseAction != null) {
            titleBarLayout.addAction(baseAction);
        }
    }

    private static void kwCancel(AbstractChatAdapter abstractChatAdapter) {
        if (abstractChatAdapter != null) {
            abstractChatAdapter.kwLeaveCheckMode();
        }
    }

    //=========浮动数据===========================
    public static void kwAddGroupFloatAction(Activity activity, ImageView imageView, String bk, String shopId, String mark) {
        if (imageView == null) {
            return;
        }
        RouterEventConfig routerEventConfig = KWConfigManager.obtainRouterEventConfig();
        if (routerEventConfig == null) {
            return;
        }

        RouterEventConfig.GCConfig gcConfig = routerEventConfig.getGcConfig();
        if (gcConfig == null) {
            return;
        }
        String rule = gcConfig.getStoreActivitiesClickRule();
        String img = gcConfig.getStoreActivitiesImg();
        // The floating entry is set up only for storeActivitiesStyle "1" with both an image and a
        // rule configured.
        if (!TextUtils.equals(gcConfig.getStoreActivitiesStyle(), "1")) {
            return;
        }
        if (TextUtils.isEmpty(img)) {
            return;
        }
        if (TextUtils.isEmpty(rule)) {
            return;
        }
        // A placeholder whose value is missing stops here without touching the view, so an
        // unresolved token never reaches the router. For example, a rule containing #(storeCode)#
        // with an empty shopId returns, while a rule without that token proceeds.
        if (TextUtils.isEmpty(bk)) {
            if (rule.contains("#(bk)#")) {
                return;
            }
        }
        if (TextUtils.isEmpty(shopId)) {
            if (rule.contains("#(storeCode)#")) {
                return;
            }
        }
        if (TextUtils.isEmpty(mark)) {
            if (rule.contains("#(groupDimension)#")) {
                return;
            }
        }
        // The three substitutions are chained, each working on the previous step's output, so the
        // final string carries the results of all three.
        String ruleStr = KWIMRuleManager.ruleBusinessKey(rule, bk);
        String ruleStr1 = KWIMRuleManager.ruleStoreCode(ruleStr, shopId);
        String ruleStr2 = KWIMRuleManager.ruleGroupDimension(ruleStr1, mark);

        kwShowFloatInfo(activity, imageView, img, ruleStr2);
    }


    private static void kwShowFloatInfo(final Activity activity, ImageView imageView, String imgUrl, final String actonUrl) {
        if (activity == null) {
            return;
        }
        int visibility = View.GONE;
        // The image is visible only when both the route and the image URL are non-empty; the click
        // listener is set either way.
        if (!TextUtils.isEmpty(actonUrl) && !TextUtils.isEmpty(imgUrl)) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }
        if (imageView != null) {
            imageView.setVisibility(visibility);
            KWIMImageLoadUtils.displayImage(imageView, imgUrl);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap records the click event before opening the resolved route.
                    KWIMStatistics.kwTrackPageOnClick("200191");
                    KWIMRouter.kwOpenRouter(activity, actonUrl);
                }
            });
        }
    }

}
