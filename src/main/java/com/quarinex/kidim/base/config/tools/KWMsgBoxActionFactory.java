/*
 * Builds the configurable right-hand title bar button of the message box screen and later decides
 * whether its consultant variant is visible. kwMsgBoxActionCreate reads the style, image and route
 * rule from the router event configuration, fills the uid token with the signed-in user's id, and
 * adds the button. refreshRightActionForTmApp separately fetches a CMS configuration and, on
 * success, shows or hides that button. The two calls share mRightAction, mRightActionType and
 * mMsgBoxConfig, so the visibility update only takes effect if the button already exists when the
 * response arrives. Clicking the consultant style routes to the consultant's page, or else to a
 * configured or default link.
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

import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMImageLoadUtils;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatistics;
import com.quarinex.kidim.base.config.KWConfigManager;
import com.quarinex.kidim.base.config.submodule.RouterEventConfig;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.model.ConsultantInfo;
import com.quarinex.kidim.model.MsgBoxConfig;
import com.quarinex.kidim.model.base.ChatGravityResponse;
import com.quarinex.kidim.service.KidImHttpService;
import com.quarinex.kidim.ui.view.IAction;
import com.quarinex.kidim.ui.view.TitleBarLayout;

public class KWMsgBoxActionFactory {

    private KidImHttpService kidImHttpService;
    private TitleBarLayout mTitleBarLayout;
    /**
     * Set by kwMsgBoxActionCreate; it is null when the configured style is empty or "0", and
     * visibility updates then do nothing.
     */
    private IAction mRightAction;//右侧的按钮
    private Activity activity;
    private String mTargetUid;
    /**
     * The style string the button was created with; only "1" is subject to the CMS visibility
     * switch.
     */
    private String mRightActionType;
    /**
     * The last CMS configuration received; it controls consultant visibility and supplies the
     * fallback link in onConsultantClick.
     */
    private MsgBoxConfig mMsgBoxConfig;

    public KWMsgBoxActionFactory(TitleBarLayout layout, Activity activity, KidImHttpService kidImHttpService) {
        mTitleBarLayout = layout;
        this.activity = activity;
        this.kidImHttpService = kidImHttpService;
        // The message box has no chat partner: the uid of its rules is the signed-in user's.
        mTargetUid = ChatManager.getInstance().getUserId();
    }

    public void refreshRightActionForTmApp() {
        // The request is only made when consultant info is present in the chat params; otherwise
        // the button keeps the visibility addAction gave it.
        if(ChatManager.getInstance().getChatParams().getConsultantInfo() != null && kidImHttpService != null) {
            //请求cms的接口, 获取配置
            kidImHttpService.queryCms("https://cms.shop.example/publish/994/messageBox.json", new SimpleCallback<ChatGravityResponse<MsgBoxConfig>>() {
                @Override
                public void onSuccess(ChatGravityResponse<MsgBoxConfig> resp) {
                    if (resp != null) {
                        // A null response leaves the previous config in place, but the icon is
                        // still re-evaluated against it.
                        mMsgBoxConfig = resp.getData();
                    }
                    updateConsultantIcon();
                }
            });
        }
    }

    private void updateConsultantIcon() {
        if (mRightAction == null) return;
        if (!TextUtils.equals("1", mRightActionType)) return;

        // Only an explicit "1" from CMS shows the button; a missing config or any other value
        // hides it.
        if (mMsgBoxConfig != null && TextUtils.equals("1", mMsgBoxConfig.getShowConsultant())) {//需要显示
            mTitleBarLayout.showAction(mRightAction);
        } else {
            mTitleBarLayout.hideAction(mRightAction);
        }
    }

    //按配置添加右上角按钮
    public void kwMsgBoxActionCreate() {
        if (mTitleBarLayout == null) return;

        String navRightStyle = null;
        String navRightImg = null;
        String navRightRule = null;

        RouterEventConfig obtainRouterEventConfig = KWConfigManager.obtainRouterEventConfig();
        if (obtainRouterEventConfig != null) {
            RouterEventConfig.RouterMsgBoxConfig msgBoxConfig = obtainRouterEventConfig.getMsgBoxConfig();
            if (msgBoxConfig != null) {
                navRightStyle = msgBoxConfig.getNavRightStyle();
                navRightImg = msgBoxConfig.getNavRightImg();
                // The rule's #(uid)# token is filled with the signed-in user's id set in the
                // constructor.
                navRightRule = KWIMRuleManager.ruleUid(msgBoxConfig.getNavRightRule(), mTargetUid);
            }
        }

        mRightAction = createAction(activity, navRightStyle, navRightImg, navRightRule);
        // Kept after creation so updateConsultantIcon can tell whether the CMS switch applies.
        mRightActionType = navRightStyle;


        if (mRightAction != null) {
            mTitleBarLayout.addAction(mRightAction);
        }
    }

    /**
     * 新建按钮
     *
     * @param activity       所在的activity
     * @param actionType     0.不显示  1.顾问 2.表示运营配置
     * @param actionMsg      2为icon图片url
     * @param actionRule     对应的路由
     * */
    private IAction createAction(final Activity activity, final String actionType, final String actionMsg, final String actionRule) {
        // There is no button for a missing activity, an empty style or style "0"; any other style
        // yields an action.
        if (activity == null) return null;
        if (TextUtils.isEmpty(actionType)) return null;
        if (TextUtils.equals(actionType, "0")) return null;

        return new IAction() {
            @Override
            public void performAction(View view) {

                KWIMStatistics.kwTrackPageOnClick("200001");

                if (TextUtils.equals(actionType, "1")) {//1.顾问
                    onConsultantClick();
                } else {//2.表示运营配置
                    if (!TextUtils.isEmpty(actionRule)) {
                        ChatManager.getInstance().chatRouter(activity, null, actionRule, null);
                    }
                }
            }

            @Override
            public View getActionView(Context context) {

                View actionView=null;

                if (TextUtils.equals(actionType, "1")) {//1.顾问
                    actionView = LayoutInflater.from(context).inflate(R.layout.msg_session_concultant, null);
                } else if (TextUtils.equals(actionType, "2")) {//2.表示运营配置
                    actionView = LayoutInflater.from(context).inflate(R.layout.im_img_action, null);
                    ImageView ivActionRight = (ImageView) actionView.findViewById(R.id.ivActionRight);
                    KWIMImageLoadUtils.displayImage(ivActionRight, actionMsg);
                }
                // Styles other than "1" and "2" inflate nothing, so the returned view is null.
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
     * 当图标点击的时候
     */
    private void onConsultantClick(){
        String uid="";

        ConsultantInfo consultantInfo = ChatManager.getInstance().getChatParams().getConsultantInfo();
        // A uid of "0" counts as no consultant, the same as an empty one.
        if (consultantInfo != null && !TextUtils.isEmpty(consultantInfo.uid) && !TextUtils.equals("0",consultantInfo.uid)) {
            uid = consultantInfo.uid;
        }else {
            //没有顾问uid时, 使用cms配置的链接, 没有则用默认链接
            if (mMsgBoxConfig != null && !TextUtils.isEmpty(mMsgBoxConfig.getLink())) {
                uid = mMsgBoxConfig.getLink();
            }else {
                uid = "https://community.shop.example/personify/yegwIndex.html";
            }
            // Returns early so the link is routed as it is, without the user page prefix used for
            // a real consultant uid.
            ChatManager.getInstance().chatRouter(activity, null,  uid, null);
            return;
        }
        ChatManager.getInstance().chatRouter(activity, null, "https://life.shop.example/v/user/"+uid, null);
    }

    /**
     * Returns the message box's configured avatar click rule untouched, with no token
     * substitution, or null when either config level is missing.
     */
    public static String getMaxBoxDDAvatarClickRule() {

        RouterEventConfig obtainRouterEventConfig = KWConfigManager.obtainRouterEventConfig();
        if (obtainRouterEventConfig != null) {
            RouterEventConfig.RouterMsgBoxConfig msgBoxConfig = obtainRouterEventConfig.getMsgBoxConfig();
            if (msgBoxConfig != null) {
                return msgBoxConfig.getDdAvatarClickRule();
            }
        }
        return null;
    }
}
