/*
 * Builds the message box title bar's right-side actions from a remote config that is fetched
 * asynchronously through KidImHttpService. In the success callback, an optional address-book entry
 * becomes a text or image nav action, and a non-empty item list becomes a plus button whose popup
 * menu is built from those items. After that, an event may be posted to show a guide. The plus
 * button reads the kwPopWinMenu field only when tapped, and that field is assigned after the
 * button is added, so a tap before assignment opens nothing.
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

import com.quarinex.component.eventbus.Events;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMImageLoadUtils;
import com.quarinex.kidim.base.bridge.kidlib.KWIMRouter;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatisTracker;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatistics;
import com.quarinex.kidim.base.config.KWConfigManager;
import com.quarinex.kidim.base.config.submodule.RouterEventConfig;
import com.quarinex.kidim.model.KWNewMsgBoxConfigResponse;
import com.quarinex.kidim.model.base.ChatGravityResponse;
import com.quarinex.kidim.service.KidImHttpService;
import com.quarinex.kidim.ui.dialog.KWPopWinMenu;
import com.quarinex.kidim.ui.event.KWNewMsgBoxActionCreatedEvent;
import com.quarinex.kidim.ui.view.IAction;
import com.quarinex.kidim.ui.view.TitleBarLayout;
import com.quarinex.kidim.util.KWIMUtils;
import com.quarinex.kidim.util.PreferencesUtil;

import java.util.ArrayList;

public class KWNewMsgBoxActionFactory {

    private TitleBarLayout mTitleBarLayout;
    private Activity activity;
    private KidImHttpService kidImHttpService;

    /**
     * Assigned inside the CMS response callback and read by the plus action's performAction, so it
     * is shared between the two and may still be null when the button is first shown.
     */
    private KWPopWinMenu kwPopWinMenu;

    /**
     * No argument is checked here; kwCreateNewRightActionForTmApp returns early when the service
     * or title bar is null, and the action builders return null when the activity is null.
     */
    public KWNewMsgBoxActionFactory(TitleBarLayout mTitleBarLayout, Activity activity, KidImHttpService kidImHttpService) {
        this.mTitleBarLayout = mTitleBarLayout;
        this.activity = activity;
        this.kidImHttpService = kidImHttpService;
    }

    /**
     * The request is asynchronous, and nothing is added to the title bar until onSuccess runs;
     * only onSuccess is overridden, so a failed request leaves the bar without these actions.
     */
    public void kwCreateNewRightActionForTmApp() {
        if (kidImHttpService == null || mTitleBarLayout == null) {
            return;
        }
        // The query URL comes from the config manager, with a built-in default passed as the
        // second argument to kwIMGetValue.
        String url = KWIMUtils.kwIMGetValue(KWConfigManager.kwObtainMsgBoxRightNavUrl(),
                "https://cms.config-host.example/publish/998/newMsgBoxRightNavAndroid.json");
        kidImHttpService.queryCms(url,
                new SimpleCallback<ChatGravityResponse<KWNewMsgBoxConfigResponse>>() {
                    @Override
                    public void onSuccess(ChatGravityResponse<KWNewMsgBoxConfigResponse> response) {
                        // A missing response or data ends the callback before any action is added
                        // and before the guide event check below.
                        if (response == null || response.getData() == null) {
                            // 兜底
                            return;
                        }
                        if (response.getData().getAddressBook() != null) {
                            // The value shown is derived from the icon and title fields through
                            // kwIMGetValue; an empty result means no address-book action is added.
                            String title = KWIMUtils
                                    .kwIMGetValue(response.getData().getAddressBook().getIcon(),
                                            response.getData().getAddressBook().getTitle());
                            if (!TextUtils.isEmpty(title)) {

                                // The action type is chosen by the icon: an empty icon gives "3",
                                // which renders title as text, and a non-empty icon gives "2",
                                // which passes title to the image loader as a URL. For example, an
                                // icon "" with a title "Contacts" yields a text action reading
                                // "Contacts".
                                IAction action = kwCreateNavAction(activity, TextUtils.isEmpty(
                                        response.getData().getAddressBook().getIcon()) ? "3"
                                        : "2", title,
                                        response.getData().getAddressBook().getUrl());
                                mTitleBarLayout.addAction(action);
                            }
                        }
                        if (response.getData().getList() != null && !response.getData().getList()
                                .isEmpty()) {
                            // The plus button is added before the menu exists; its tap handler
                            // checks kwPopWinMenu for null, so adding it first is harmless.
                            IAction action = kwCreatePlusAction(activity, "2");
                            mTitleBarLayout.addAction(action);
                            // list
                            ArrayList<KWPopWinMenu.KWPopWinMenuItem> kwPopWinMenuItems =
                                    kwGetPopWinMenuItems(
                                            response.getData());
                            // Each successful response builds a new menu and replaces the field,
                            // so the plus button opens the menu from the latest response.
                            kwPopWinMenu = new KWPopWinMenu(KWNewMsgBoxActionFactory.this.activity,
                                    kwPopWinMenuItems,
                                    new KWPopWinMenu.OnItemClickListener() {

                                        @Override
                                        public void onItemClick(int action) {
                                            // The clicked position indexes kwPopWinMenuItems
                                            // directly, so the menu must list items in the same
                                            // order as this list, which skips null config entries.
                                            if (!(kwPopWinMenuItems == null || kwPopWinMenuItems
                                                    .isEmpty())
                                                    && kwPopWinMenuItems.get(action) != null
                                                    && activity != null) {
                                                // Tracking is chosen by comparing the item's display
                                                // name with localized string resources, so a config
                                                // title that differs from these strings is routed
                                                // without being tracked.
                                                if (TextUtils.equals(
                                                        kwPopWinMenuItems.get(action).getmItemName(),
                                                        activity.getString(
                                                                R.string.im_new_msgbox_scan))) {
                                                    KWIMStatistics.kwTrackClickBySelf("100039",
                                                            "200090");
                                                    KWIMStatisTracker.kwimClick(
                                                            "1589894122265",
                                                            "1589967410558", null);
                                                } else if (TextUtils
                                                        .equals(kwPopWinMenuItems.get(action)
                                                                        .getmItemName(),
                                                                activity.getString(
                                                                        R.string.im_new_msgbox_add_consultant))) {
                                                    KWIMStatistics.kwTrackClickBySelf("100039",
                                                            "200091");
                                                }
                                                // Every item that passes the checks above opens its
                                                // link URL, whichever tracking branch ran.
                                                KWIMRouter.kwOpenRouter(activity,
                                                        kwPopWinMenuItems.get(action)
                                                                .getmItemLinkUrl());
                                            }
                                        }
                                    });
                        }
                        RouterEventConfig.RouterMsgBoxConfig config = KWConfigManager
                                .kwObtainMsgBoxConfig();
                        // The guide event is posted only when the config switch is on and the
                        // stored guide status is false, and only after the actions above have been
                        // added.
                        if (config != null && config.isAiGuideviewSwitch() && !PreferencesUtil
                                .kwGetRobotAssistantGuideStatus(
                                        activity)) {
                            Events.post(
                                    new KWNewMsgBoxActionCreatedEvent(100));
                        }
                    }
                });
    }

    /**
     * Returns null for null data or an empty list, and skips null entries, so the result can be
     * shorter than the config list. For example, a list of [A, null, B] yields two menu items,
     * with positions 0 and 1 mapping to A and B.
     */
    private ArrayList<KWPopWinMenu.KWPopWinMenuItem> kwGetPopWinMenuItems(
            KWNewMsgBoxConfigResponse data) {
        if (data == null) {
            return null;
        }
        ArrayList<KWPopWinMenu.KWPopWinMenuItem> items = null;
        if (data.getList() != null && !data.getList().isEmpty()) {
            items = new ArrayList<>();
            for (KWNewMsgBoxConfigResponse.KWMsgBoxPopItem item : data.getList()) {
                if (item != null) {
                    KWPopWinMenu.KWPopWinMenuItem menuItem = new KWPopWinMenu.KWPopWinMenuItem();
                    menuItem.setmItemName(item.getTitle());
                    menuItem.setmItemImageUrl(item.getImage());
                    menuItem.setmItemLinkUrl(item.getUrl());
                    items.add(menuItem);
                }
            }
        }
        return items;
    }

    /**
     * Returns null when the activity is missing or the type is empty or "0"; only type "2"
     * produces a view, so any other type gives an action whose view is null.
     */
    private IAction kwCreatePlusAction(final Activity activity, final String actionType) {
        if (activity != null && !TextUtils.isEmpty(actionType) && !TextUtils.equals(actionType, "0")) {
            IAction mListAction = new IAction() {
                @Override
                public void performAction(View view) {
                    // The click is tracked on every tap, even when no menu has been built yet.
                    KWIMStatisTracker.kwimClick("1589894122265", "1589988249073", null);
                    if (kwPopWinMenu != null) {
                        kwPopWinMenu.kwShowBottomPopupWindow(view);
                    }
                }

                @Override
                public View getActionView(Context context) {
                    View myView = null;
                    if (TextUtils.equals(actionType, "2")) {
                        myView = LayoutInflater.from(context).inflate(
                                R.layout.kidim_image_action, null);
                        ((ImageView) myView.findViewById(R.id.iv_kidim_image_action))
                                .setImageResource(R.drawable.im_icon_msg_plus);
                    }
                    return myView;
                }

                @Override
                public ViewGroup.LayoutParams getActionLayoutParams() {
                    return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                }
            };
            return mListAction;
        }
        return null;
    }

    /**
     * actionMsg is the label text for type "3" or the image URL for type "2", and actionRule is
     * the route opened on tap; the null conditions match kwCreatePlusAction.
     */
    private IAction kwCreateNavAction(final Activity activity, final String actionType, final String actionMsg,
                                      final String actionRule) {
        if (activity != null && !TextUtils.isEmpty(actionType) && !TextUtils.equals(actionType,
                "0")) {
            IAction mListAction = new IAction() {
                @Override
                public void performAction(View view) {
                    // With an empty route the tap does nothing and is not tracked.
                    if (!TextUtils.isEmpty(actionRule)) {
                        KWIMStatistics.kwTrackPageOnClick("200088");
                        KWIMStatisTracker.kwimClick("1589894122265", "1589979256841", null);
                        KWIMRouter.kwOpenRouter(activity, actionRule);
                    }
                }

                @Override
                public View getActionView(Context context) {
                    View myView = null;
                    if (TextUtils.equals(actionType, "3")) {
                        myView = LayoutInflater.from(context).inflate(R.layout.kidim_text_action,
                                null);
                        ((TextView) myView.findViewById(R.id.tv_kidim_right_action)).setText(
                                actionMsg);
                        // The font color comes from config when it is set, parsed from a string by
                        // kwStringColorParseIntColor; otherwise the kidim_FFFFFF color resource is
                        // used.
                        if (!TextUtils.isEmpty(KWConfigManager.kwObtainMsgBoxMenuFontColor())) {
                            ((TextView) myView.findViewById(R.id.tv_kidim_right_action))
                                    .setTextColor(
                                            KWIMUtils.kwStringColorParseIntColor(
                                                    KWConfigManager.kwObtainMsgBoxMenuFontColor()));
                        } else {
                            ((TextView) myView.findViewById(R.id.tv_kidim_right_action))
                                    .setTextColor(
                                            activity.getResources().getColor(R.color.kidim_FFFFFF));
                        }
                    } else if (TextUtils.equals(actionType, "2")) {
                        myView = LayoutInflater.from(context).inflate(
                                R.layout.kidim_image_action, null);
                        KWIMImageLoadUtils
                                .displayImage((ImageView) myView.findViewById(R.id.iv_kidim_image_action),
                                        actionMsg);
                    }
                    return myView;
                }

                @Override
                public ViewGroup.LayoutParams getActionLayoutParams() {
                    // Width wraps the content and height matches the parent, so the action fills
                    // the title bar's height.
                    return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                }
            };
            return mListAction;
        }
        return null;
    }

}
