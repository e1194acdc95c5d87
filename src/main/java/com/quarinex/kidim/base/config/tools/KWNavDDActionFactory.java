/*
 * Adds a configured right-hand button to the title bar of a DD chat and exposes the chat's avatar
 * click rules. kwAddDDNavAction reads the style, content and route rule from the DD section of the
 * router event configuration, fills the uid token with the target's uid, and asks createAction for
 * a button. At click time the button opens the rule, which the caller's callback may rewrite
 * first. The boolean result tells the caller whether a button was actually added.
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
import android.widget.TextView;

import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMImageLoadUtils;
import com.quarinex.kidim.base.bridge.kidlib.KWIMRouter;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatistics;
import com.quarinex.kidim.base.config.KWConfigManager;
import com.quarinex.kidim.base.config.submodule.RouterEventConfig;
import com.quarinex.kidim.ui.view.IAction;
import com.quarinex.kidim.ui.view.TitleBarLayout;

public class KWNavDDActionFactory {

    public static boolean kwAddDDNavAction(TitleBarLayout layout, Activity activity, String targetUid, String targetHeadUrl, DDActionRuleCallBack callBack) {

        if (layout == null) {
            return false;
        }

        String navRightStyle = null;
        String navRightRule = null;
        String navRightObj = null;

        RouterEventConfig obtainRouterEventConfig = KWConfigManager.obtainRouterEventConfig();
        if (obtainRouterEventConfig != null) {
            RouterEventConfig.DDConfig ddConfig = obtainRouterEventConfig.getDdConfig();
            if (ddConfig != null) {
                navRightStyle = ddConfig.getNavRightStyle();
                navRightObj = ddConfig.getNavRightObj();
                navRightRule = KWIMRuleManager.ruleUid(ddConfig.getNavRightRule(), targetUid);
            }
        }
        // The avatar style needs the target's head image; without it nothing is added and false is
        // returned.
        if (TextUtils.equals(navRightStyle, "1") && TextUtils.isEmpty(targetHeadUrl)) {
            return false;
        }
        IAction action = createAction(activity, navRightStyle, navRightObj, navRightRule, targetHeadUrl, callBack);
        if (action != null) {
            layout.addAction(action);
            return true;
        }
        return false;
    }

    /**
     * 新建按钮
     *
     * @param activity       所在的activity
     * @param actionType     0.不显示  1.头像  2.icon  3.文字
     * @param actionMsg      1.不用这个  2为icon图片url 3为文字
     * @param actionRule     对应的路由
     * @param targetHeadUrl  actionType为1时显示的头像url
     */
    private static IAction createAction(final Activity activity, final String actionType, final String actionMsg, final String actionRule, final String targetHeadUrl, final DDActionRuleCallBack ddActionRuleCallBack) {
        // The object field must be non-empty for every style, including "1", even though the
        // avatar style displays targetHeadUrl instead of it.
        if (TextUtils.isEmpty(actionType) || TextUtils.isEmpty(actionMsg)) return null;
        if (TextUtils.equals(actionType, "0")) return null;

        return new IAction() {
            @Override
            public void performAction(View view) {

                if (!TextUtils.isEmpty(actionRule)) {
                    String parsedRule = actionRule;
                    // The callback receives the rule after uid substitution and may fill further
                    // tokens; its return value is what gets opened.
                    if (ddActionRuleCallBack != null) {
                        parsedRule = ddActionRuleCallBack.kwRule(actionRule);
                    }

                    KWIMRouter.kwOpenRouter(activity, parsedRule);
                }

                // The click is tracked even when no rule is configured and nothing opens.
                KWIMStatistics.kwTrackPageOnClick(" 200014");
            }

            @Override
            public View getActionView(Context context) {

                View actionView=null;

                if (TextUtils.equals(actionType, "3")) {//3.文字
                    actionView = LayoutInflater.from(context).inflate(R.layout.im_text_action, null);
                    TextView tvActionRight = (TextView) actionView.findViewById(R.id.tvActionRight);
                    // For the text style, the object field is the label itself.
                    tvActionRight.setText(actionMsg);
                } else {

                    if (TextUtils.equals(actionType, "1")) {//1.头像
                        actionView = LayoutInflater.from(context).inflate(R.layout.im_img_circle_action, null);
                        ImageView ivActionRight = (ImageView) actionView.findViewById(R.id.ivActionRight);
                        KWIMImageLoadUtils.displayImage(ivActionRight, targetHeadUrl);
                    } else if (TextUtils.equals(actionType, "2")) {//2.icon
                        actionView = LayoutInflater.from(context).inflate(R.layout.im_img_action, null);
                        ImageView ivActionRight = (ImageView) actionView.findViewById(R.id.ivActionRight);
                        KWIMImageLoadUtils.displayImage(ivActionRight, actionMsg);
                    }
                }

                // An unknown style such as "4" passes the checks in createAction but leaves this
                // view null.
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
     * onRight selects the right or the left avatar rule. The result is null if the configuration
     * or its DD section is absent, and rules are returned without token substitution.
     */
    public static String getAvatarClickRule(boolean onRight) {

        RouterEventConfig obtainRouterEventConfig = KWConfigManager.obtainRouterEventConfig();
        if (obtainRouterEventConfig != null) {
            RouterEventConfig.DDConfig ddConfig = obtainRouterEventConfig.getDdConfig();
            if (ddConfig != null) {
                if (onRight) {
                    return ddConfig.getRightAvatarClickRule();
                } else {
                    return ddConfig.getLeftAvatarClickRule();
                }
            }
        }
        return null;
    }

    /**
     * Lets the caller transform the route rule at click time, after the uid token has already been
     * filled.
     */
    public interface DDActionRuleCallBack {

        String kwRule(String rule);

    }


}
