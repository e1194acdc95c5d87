/*
 * Shares a ShareParam to Weibo by launching a stub activity that builds a multi-part message
 * (text, web page, optional 150x150 image) and sends it through the Weibo share SDK together with
 * a stored OAuth token. ShareSinaImpl.share passes the caller's event id, taken from a
 * KidBaseActivity context or 0, and the ShareParam as intent extras. The stub activity reads them
 * in onCreate, sends the request, then flags its intent so that a later onResume without a
 * response finishes it. Responses arrive through onNewIntent or through a launch carrying the SDK
 * request action, and onResponse posts a ShareActivityEvent with the same event id before
 * finishing. AccessTokenKeeper keeps the token in SharedPreferences: it is read before each send
 * and written when the SDK's auth listener completes.
 */
package com.quarinex.share.impl;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import com.quarinex.component.base.KidBaseActivity;
import com.quarinex.component.eventbus.Events;
import com.quarinex.component.eventbus.ShareActivityEvent;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.internal.AppThirdAccount;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.component.router.ShareParam;
import com.quarinex.share.R;
import com.quarinex.share.ShareFactory;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;

public class ShareSinaImpl implements ShareFactory.IShareCore {

    /**
     * Used as the launch context for the stub activity and, when it is a KidBaseActivity, as the
     * source of the event id that ties the posted result back to the caller.
     */
    private Context mContext;

    public ShareSinaImpl(Context context) {
        this.mContext = context;
    }

    @Override
    public boolean isChannelReady(Context context, int type) {
        // Reports ready for every context and type, so callers go straight on to share() with no
        // client check here.
        return true;
    }

    @Override
    public void share(ShareParam shareParam, ShareFactory.Callback callback) {
        //当靠前的activity为kidwantbaseactivit时，透传该值到
        int eventId = 0;
        if (mContext instanceof KidBaseActivity) {
            eventId = ((KidBaseActivity) mContext).provideId();
        }
        SinaStubActivty.startActivity(mContext, eventId, shareParam);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onDestory() {

    }

    /**
     * Keeps the four token fields under fixed keys in one preferences file. share() reads them
     * before sending, and the auth listener's onComplete writes them back.
     */
    static class AccessTokenKeeper {
        private static final String PREFERENCES_NAME = "com_weibo_sdk_android";

        private static final String KEY_UID = "uid";
        private static final String KEY_ACCESS_TOKEN = "access_token";
        private static final String KEY_EXPIRES_IN = "expires_in";
        private static final String KEY_REFRESH_TOKEN = "refresh_token";

        public static void writeAccessToken(Context context, Oauth2AccessToken token) {
            // With a null context or token nothing is written and any earlier stored token is left
            // as it was.
            if (null == context || null == token) {
                return;
            }

            SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME,
                    Context.MODE_APPEND);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(KEY_UID, token.getUid());
            editor.putString(KEY_ACCESS_TOKEN, token.getToken());
            editor.putString(KEY_REFRESH_TOKEN, token.getRefreshToken());
            // Stores the token's getExpiresTime value as a long under the expires_in key, and
            // readAccessToken restores it with setExpiresTime.
            editor.putLong(KEY_EXPIRES_IN, token.getExpiresTime());
            // commit() writes synchronously, so a readAccessToken that runs after this returns
            // sees the new values.
            editor.commit();
        }

        /**
         * Returns null only for a null context; otherwise a token object is always built, with ""
         * and 0 as defaults, so a never-saved token has an empty token string and expiry 0.
         */
        public static Oauth2AccessToken readAccessToken(Context context) {
            if (null == context) {
                return null;
            }

            Oauth2AccessToken token = new Oauth2AccessToken();
            SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME,
                    Context.MODE_APPEND);
            token.setUid(pref.getString(KEY_UID, ""));
            token.setToken(pref.getString(KEY_ACCESS_TOKEN, ""));
            token.setRefreshToken(pref.getString(KEY_REFRESH_TOKEN, ""));
            token.setExpiresTime(pref.getLong(KEY_EXPIRES_IN, 0));
            return token;
        }

        /**
         * Removes every key in this preferences file, not only the four token keys.
         */
        public static void clear(Context context) {
            if (null == context) {
                return;
            }

            SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME,
                    Context.MODE_APPEND);
            SharedPreferences.Editor editor = pref.edit();
            editor.clear();
            editor.commit();
        }
    }

    /**
     * Transparent-to-caller bridge activity: it sends the Weibo request from its own context and
     * stays alive to receive the SDK response, which it turns into an event bus post.
     */
    public static class SinaStubActivty extends KidBaseActivity implements IWeiboHandler.Response {

        private static final String KEY_SHAREOBJ = "key_shareobj";
        /**
         * Set on the launch intent only after a request has been sent; its presence makes onResume
         * finish the activity on every resume but the first.
         */
        private static final String KEY_FLAG_ONCE = "key_flag_once";
        /**
         * Both sides are fixed, so createScaledBitmap ignores aspect ratio: a 300x200 source
         * becomes a 150x150 thumbnail.
         */
        private static final int THUMB_SIZE = 150;

        private IWeiboShareAPI mWbApi;
        private String mSinaAppid;
        private String mSinaRedirectUrl;
        private String mSinaScope;
        /**
         * Set only on the normal launch path; on the SDK-action path it stays 0, so events posted
         * there carry id 0.
         */
        private int mEventid;
        /**
         * True between sending the request and the first onResume after onCreate, so that this
         * resume does not finish the activity before Weibo opens.
         */
        private boolean mSkipFirstResume;

        public static void startActivity(Context context, int eventId, ShareParam shareParam) {
            Intent intent = new Intent(context, SinaStubActivty.class);
            // This key string must match the one read in init(), and it is written as a literal in
            // both places.
            intent.putExtra("key_event_id", eventId);
            intent.putExtra(KEY_SHAREOBJ, shareParam);
            context.startActivity(intent);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            init();
        }

        @Override
        protected void onResume() {
            super.onResume();
            // getIntent() still returns the launch intent, whose extras init() extended, because
            // onNewIntent does not call setIntent. Trace: onCreate sends and sets the skip flag;
            // the first onResume clears it; returning from Weibo with no response gives a second
            // onResume, which finishes.
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                if (bundle.getBoolean(KEY_FLAG_ONCE)) {
                    if (mSkipFirstResume) {
                        mSkipFirstResume = false;
                    } else {
                        finish();
                    }
                }
            }
        }

        private void init() {
            try {
                // App id, redirect URL and scope come from the app's third-party account config.
                // Any exception while reading them or creating the API is rethrown from onCreate
                // as a KidException.
                AppThirdAccount appThirdAccount = KWInternal.getInstance().getAppProxy().getThirdAccount();
                mSinaAppid = appThirdAccount.getSinaAppid();
                mSinaRedirectUrl = appThirdAccount.getSinaRedirectUrl();
                mSinaScope = appThirdAccount.getSinaScope();
                mWbApi = WeiboShareSDK.createWeiboAPI(this, mSinaAppid);
                // Registration happens before both the send path and the response-handling path
                // below, since both use mWbApi.
                mWbApi.registerApp();
            } catch (Exception e) {
                throw new KidException(
                        "sina appid == null");
            }
            Intent intent = getIntent();

            // A launch carrying this action is Weibo delivering a response, so the activity only
            // handles it and never sends a request or sets the once flag.
            if (TextUtils.equals(intent.getAction(), "com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY")) {
                mWbApi.handleWeiboResponse(getIntent(), SinaStubActivty.this);
            } else {
                mEventid = intent.getIntExtra("key_event_id", 0);
                ShareParam shareParam = (ShareParam) getIntent().getParcelableExtra(KEY_SHAREOBJ);
                // Without a ShareParam there is nothing to send, so the activity closes at once
                // and posts no event.
                if (shareParam == null) {
                    finish();
                } else {
                    share(shareParam);
                    // The flag goes onto the intent after share(), and the first onResume, which
                    // follows onCreate, is skipped so it does not finish before Weibo opens.
                    Bundle bundle = new Bundle();
                    bundle.putBoolean(KEY_FLAG_ONCE, true);
                    intent.putExtras(bundle);
                    mSkipFirstResume = true;
                }
            }
        }

        /**
         * Builds one multi-message with text, web page and image parts and sends it with the saved
         * token. Every bitmap branch feeds the same scaled thumbnail to both the image part and
         * the web page thumbnail.
         */
        private void share(ShareParam shareParam) {
            WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
            TextObject textObject = new TextObject();
            // The content string serves as both the post text and the web page description below.
            textObject.text = shareParam.getContent();

            weiboMessage.textObject = textObject;

            WebpageObject mediaObject = new WebpageObject();
            // A fresh GUID per call, so every share gets a distinct web page identity.
            mediaObject.identify = Utility.generateGUID();
            mediaObject.title = shareParam.getTitle();
            mediaObject.description = shareParam.getContent();
            mediaObject.actionUrl = shareParam.getLink();
            mediaObject.defaultText = getString(R.string.app_name);

            ImageObject imageObject = new ImageObject();
            // The image source is tried in this order: the bitmap, then the file path, then the
            // drawable resource. decodeResource returns null for a bad id or a drawable that is no
            // bitmap (a shape); the share then goes without a thumbnail.
            if (shareParam.isOnlyImage()) {
                Bitmap bmp = shareParam.getBitmap();
                if (bmp == null || bmp.isRecycled()) {
                    if (!TextUtils.isEmpty(shareParam.getFilepath())) {
                        bmp = BitmapFactory.decodeFile(shareParam.getFilepath());
                    }
                }
                if (bmp == null || bmp.isRecycled()) {
                    bmp = BitmapFactory.decodeResource(this.getResources(), shareParam.getDrawable());
                }
                if (bmp != null) {
                    // Once the scaled copy is a different object, the source is recycled,
                    // including a bitmap taken from shareParam.getBitmap(), so that bitmap cannot
                    // be drawn after this call.
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
                    if (thumbBmp != bmp) {
                        bmp.recycle();
                    }
                    imageObject.setImageObject(thumbBmp);
                    mediaObject.setThumbImage(thumbBmp);
                }
            } else if (shareParam.isLocalImage()) {
                Bitmap bmp = BitmapFactory.decodeResource(this.getResources(), shareParam.getDrawable());
                if (bmp != null) {
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
                    if (thumbBmp != bmp) {
                        bmp.recycle();
                    }
                    imageObject.setImageObject(thumbBmp);
                    mediaObject.setThumbImage(thumbBmp);
                }
            } else {
                // The default case tries the supplied bitmap and then the drawable resource; the
                // file path is not consulted here.
                Bitmap bmp = shareParam.getBitmap();
                if (bmp == null || bmp.isRecycled()) {
                    bmp = BitmapFactory.decodeResource(this.getResources(), shareParam.getDrawable());
                }
                if (bmp != null) {
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
                    if (thumbBmp != bmp) {
                        bmp.recycle();
                    }
                    imageObject.setImageObject(thumbBmp);
                    mediaObject.setThumbImage(thumbBmp);
                }
            }

            // The image object is attached even when no bitmap was decoded, in which case it
            // carries no image data.
            weiboMessage.imageObject = imageObject;
            weiboMessage.mediaObject = mediaObject;


            SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
            // The transaction id is the current time in milliseconds, set when the request is
            // built.
            request.transaction = String.valueOf(System.currentTimeMillis());
            request.multiMessage = weiboMessage;

            // The app credentials read in init() are passed to sendRequest together with the
            // stored token.
            AuthInfo authInfo = new AuthInfo(this, mSinaAppid, mSinaRedirectUrl, mSinaScope);

            // 读取之前保存的 Token 信息
            Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(getApplicationContext());

            // readAccessToken with a non-null context never returns null, so with nothing saved
            // this ends up as "" rather than null.
            String token = "";
            if (accessToken != null) {
                token = accessToken.getToken();
            }
            mWbApi.sendRequest(this, request, authInfo, token, new WeiboAuthListener() {

                @Override
                public void onWeiboException(WeiboException arg0) {

                }

                @Override
                public void onComplete(Bundle bundle) {
                    // Persists the token the SDK returns so that the next share reads it in
                    // readAccessToken above.
                    Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
                    AccessTokenKeeper.writeAccessToken(getApplicationContext(), newToken);
                }

                @Override
                public void onCancel() {

                }
            });
        }

        @Override
        protected void onNewIntent(Intent intent) {
            super.onNewIntent(intent);

            if (mWbApi != null) {
                mWbApi.handleWeiboResponse(intent, this);
            }
        }

        @Override
        public void onResponse(BaseResponse baseResp) {
            // A null response leaves the activity open and posts nothing.
            if (baseResp != null) {
                // 微博返回码 0 成功, 1 取消, 2 失败
                switch (baseResp.errCode) {
                    case 0:
                        Events.post(new ShareActivityEvent(mEventid, ShareActivityEvent.SUCCESS));
                        break;
                    case 1:
                        Events.post(new ShareActivityEvent(mEventid, ShareActivityEvent.CANCEL));
                        break;
                    case 2:
                        Events.post(new ShareActivityEvent(mEventid, ShareActivityEvent.FAIL));
                        break;
                }
                // Finishes for every non-null response; an error code other than 0, 1 or 2
                // finishes without posting any event.
                finish();
            }
        }
    }

}
