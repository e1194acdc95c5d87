/*
 * A bottom dialog that shares a titled link to WeChat chats or Moments through the Umeng social
 * SDK. It can also copy the link or open NewBarActivity for a QR poster. The static
 * getInstance(...) builds a new instance, keeps it in a static field and packs title, content,
 * link and icon into its arguments, which onCreate unpacks. That static field is how the WeChat
 * entry activity later finds the link and the listener. Clicks go first to a host activity that
 * implements ShareDialogOpenInterface, otherwise the dialog shares itself, and the dialog is
 * dismissed in both cases. Two static methods share a ready bitmap without any dialog.
 */
package com.lorlera.outcomm.plugin.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lorlera.outcomm.R;
import com.lorlera.outcomm.plugin.bar.NewBarActivity;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class ShareDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Holds the instance most recently built by getInstance(...). Each new build replaces it, and
     * nothing in this class clears it, so it can still point to a dialog that was already
     * dismissed.
     */
    private static ShareDialog dialog;
    private TextView cancelTv;
    /**
     * Bound to an EditText in onViewCreated. Its text is passed to the host as the remark.
     */
    private TextView remarkEt;
    private UMSocialService mController ;
    private String mTitle;
    private String mContent;
    private String mLink;
    /**
     * Set by the factory, or filled from getActivity() in onCreate if it was left null. Share
     * calls, toasts and the clipboard all use it.
     */
    private Activity mActivity;
    private String mIcon;
    /**
     * This class stores the listener but never calls it; the WeChat entry activity reads it to
     * report success or denial.
     */
    private ShareListener shareListener;
    public String getmContent() {
        return mContent;
    }
    public void setmContent(String mContent) {
        this.mContent = mContent;
    }

    public String getmIcon() {
        return mIcon;
    }
    public void setmIcon(String mIcon) {
        this.mIcon = mIcon;
    }

    public ShareListener getShareListener() {
        return shareListener;
    }
    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }
    public String getmTitle() {
        return mTitle;
    }
    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }
    public Activity getmActivity() {
        return mActivity;
    }
    public void setmActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }
    public String getmLink() {
        return mLink;
    }
    public void setmLink(String mLink) {
        this.mLink = mLink;
    }
    public static ShareDialog getInstance(String title, String content, String link, String icon, Activity activity) {
        // The check looks for "http" anywhere in the string, not just at the start. Any icon
        // without it, such as "/sdcard/a.png", becomes empty, so getShareImg falls back to the
        // bundled drawable.
        if (TextUtils.isEmpty(icon) || !icon.contains("http")) {
            icon = "";
        }
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", content);
        bundle.putString("link", link);
        bundle.putString("icon", icon);
        // Replaces the static instance, so getInstance() always returns the most recent dialog.
        dialog = new ShareDialog();
        dialog.setmActivity(activity);
        dialog.setArguments(bundle);
        return dialog;
    }
    public static ShareDialog getInstance() {
       return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Theme_Dialog_Bottom);
        mController = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
        // Turns off the SDK's own toasts, because mSnsListener shows its own.
        mController.getConfig().closeToast();
        if (mActivity == null) {
            mActivity = getActivity();
        }
        // The dialog must be built through getInstance(...), since only that call supplies the
        // arguments read here.
        Bundle bundle = getArguments();
        mTitle = bundle.getString("title");
        mContent = bundle.getString("content");
        mLink = bundle.getString("link");
        mIcon = bundle.getString("icon");
        // The title, content and link are all required, while the icon may be empty. If any
        // required value is missing, the dialog dismisses itself during creation.
        if (TextUtils.isEmpty(mTitle) || TextUtils.isEmpty(mContent) || TextUtils.isEmpty(mLink)) {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_cotent_share, null, false);
        // Falls back to 1000 px if the display metrics cannot be read. Otherwise the minimum width
        // is the screen width, so the content spans the whole screen.
        int miniMumWidth = 1000;
        try {
            miniMumWidth = view.getContext().getApplicationContext().getResources().getDisplayMetrics().widthPixels;
        } catch (Throwable e) {

        }
        view.setMinimumWidth(miniMumWidth);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.ly_share_weichat).setOnClickListener(this);
        view.findViewById(R.id.ly_share_weichat_circle).setOnClickListener(this);
        view.findViewById(R.id.ly_share_bar).setOnClickListener(this);
        view.findViewById(R.id.ly_share_link).setOnClickListener(this);
        remarkEt = (EditText) view.findViewById(R.id.remarkEt);
        cancelTv = (TextView) view.findViewById(R.id.cancelTv);
        // Cancel bypasses onClick, so the host activity is not told about it.
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disss();
            }
        });

    }
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Together with the frameless style set in onCreate, this anchors the dialog to the bottom
        // of the screen.
        lp.gravity = Gravity.BOTTOM;

        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }
    /**
     * 分享到微信朋友圈
     */
    public void shareToWeiChatCircle() {
        // A handler is built and registered on every call. setToCircle(true) sends the share to
        // Moments instead of a chat.
        UMWXHandler wxCircleHandler = new UMWXHandler(mActivity, Config.WEICHAT_APPID, Config.WEICHAT_SECRET);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
        CircleShareContent circleMedia = new CircleShareContent();

        circleMedia.setShareContent(mContent);
        circleMedia.setTitle(mTitle);
        circleMedia.setShareImage(getShareImg());
        circleMedia.setTargetUrl(mLink);
        mController.setShareMedia(circleMedia);
        mController.postShare(mActivity, SHARE_MEDIA.WEIXIN_CIRCLE, mSnsListener);
    }

    public void shareToWeiChat() {
        UMWXHandler wxHandler = new UMWXHandler(mActivity, Config.WEICHAT_APPID, Config.WEICHAT_SECRET);
        wxHandler.addToSocialSDK();
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setShareContent(mContent);
        weixinContent.setTitle(mTitle);
        weixinContent.setTargetUrl(mLink);
        weixinContent.setShareImage(getShareImg());
        mController.setShareMedia(weixinContent);
        mController.postShare(mActivity, SHARE_MEDIA.WEIXIN, mSnsListener);
    }
    /**
     * Shared by both instance share methods. Code 200 shows the success toast, 40000 shows
     * nothing, and any other code shows the failure toast.
     */
    final SocializeListeners.SnsPostListener mSnsListener = new SocializeListeners.SnsPostListener() {
        @Override
        public void onStart() {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int eCode, SocializeEntity socializeEntity) {
            switch (eCode) {
                case 200:
                    Toast.makeText(mActivity, R.string.share_success, Toast.LENGTH_LONG).show();
                    break;
                case 40000:
                    break;
                default:
                    Toast.makeText(mActivity, R.string.share_fail, Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };
    /**
     * Uses the remote icon URL when one survived the check in getInstance(...), and the bundled
     * icon_share drawable otherwise.
     */
    protected UMImage getShareImg() {
        if (!TextUtils.isEmpty(mIcon)) {
            return  new UMImage(mActivity, mIcon);
        }
        return  new UMImage(mActivity, R.drawable.icon_share);
    }
    /**
     * Shares only the given bitmap, with no title or link. It uses its own listener, which holds
     * the passed activity and shows toasts through its application context. It does not need a
     * dialog instance or any fields.
     */
    public static void shareImageToWeiChatCircle(Activity activity, Bitmap bitmap) {
        final Activity reference = activity;
        SocializeListeners.SnsPostListener mSnsListener = new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {

            }
            @Override
            public void onComplete(SHARE_MEDIA share_media, int eCode, SocializeEntity socializeEntity) {
                switch (eCode) {
                    case 200:
                        Toast.makeText(reference.getApplicationContext(), R.string.share_success, Toast.LENGTH_LONG).show();
                        break;
                    case 40000:
                        break;
                    default:
                        Toast.makeText(reference.getApplicationContext(), R.string.share_fail, Toast.LENGTH_LONG).show();
                        break;
                }
            }
        };
        UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
        UMWXHandler wxCircleHandler = new UMWXHandler(reference, Config.WEICHAT_APPID, Config.WEICHAT_SECRET);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
        CircleShareContent circleShareContent = new CircleShareContent(new UMImage(reference, bitmap));
        mController.setShareMedia(circleShareContent);
        mController.postShare(reference, SHARE_MEDIA.WEIXIN_CIRCLE, mSnsListener);
    }

    public static void shareImageToWeiChat(Activity activity, Bitmap bitmap) {
        final Activity reference = activity;
        SocializeListeners.SnsPostListener mSnsListener = new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {

            }
            @Override
            public void onComplete(SHARE_MEDIA share_media, int eCode, SocializeEntity socializeEntity) {
                switch (eCode) {
                    case 200:
                        Toast.makeText(reference.getApplicationContext(), R.string.share_success, Toast.LENGTH_LONG).show();
                        break;
                    case 40000:
                        break;
                    default:
                        Toast.makeText(reference.getApplicationContext(), R.string.share_fail, Toast.LENGTH_LONG).show();
                        break;
                }
            }

        };
        UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
        // Unlike the Moments version above, this one also turns off the SDK's own toasts before
        // posting.
        mController.getConfig().closeToast();
        UMWXHandler wxHandler = new UMWXHandler(reference, Config.WEICHAT_APPID, Config.WEICHAT_SECRET);
        wxHandler.addToSocialSDK();
        WeiXinShareContent weixinContent = new WeiXinShareContent(new UMImage(reference, bitmap));
        mController.setShareMedia(weixinContent);
        mController.postShare(reference, SHARE_MEDIA.WEIXIN, mSnsListener);
    }
    @Override
    public void onClick(View v) {
        try {
            // If the host does not implement the interface, the cast throws and control moves to
            // the catch block. Any exception thrown inside the host's onDialogClick also lands in
            // the catch, so the dialog then shares on its own as well.
            ShareDialogOpenInterface shareDialogOpenInterface = (ShareDialogOpenInterface) mActivity;
            shareDialogOpenInterface.onDialogClick(v.getId(), remarkEt.getText().toString());

        } catch (Exception e) {
            // host activity does not handle the click, share here instead
            int id = v.getId();
            if (id == R.id.ly_share_weichat_circle) {
                shareToWeiChatCircle();
            } else if (id == R.id.ly_share_weichat) {
                shareToWeiChat();
            } else if (id == R.id.ly_share_bar) {
                // An empty image URL makes NewBarActivity start in mode 1 with its bundled
                // fallback image.
                NewBarActivity.startBarActivity(mActivity, mTitle, mLink, "");
            } else if (id == R.id.ly_share_link) {
                copyLink(mLink);
            }
        } finally {
            // Runs after every click, whether the host or this dialog handled it, so each button
            // closes the dialog.
            disss();
        }
    }
    /**
     * An empty or null link does nothing and shows no toast. The link is used both as the clip
     * label and as the copied text.
     */
    private void copyLink(String link) {
        try {
            if (!TextUtils.isEmpty(link)) {
                ClipboardManager clipboardManager = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardManager.setPrimaryClip(ClipData.newPlainText(link, link));
                Toast.makeText(mActivity, R.string.copy_success, Toast.LENGTH_LONG).show();
            }
        } catch (Throwable e) {
            Toast.makeText(mActivity, "复制链接失败", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Any error thrown by dismiss() is swallowed, so the click paths never fail on it.
     */
    private void disss() {
        try {
            dismiss();
        } catch (Throwable e) {

        }
    }
    /**
     * Host activities implement this to take over the dialog's button clicks. They receive the
     * clicked view id and the remark text.
     */
    public interface ShareDialogOpenInterface {
        public void onDialogClick(int id, String remark);
    }
}
