/*
 * Shows a bottom share sheet built from the ShareParam in the launch extras, fetches a share key
 * through SharePresenter and hands the chosen channel to ShareHelper. onCreate runs
 * setContentView, beforeInit, init, initView and initData in that order, and init creates the
 * channel list, presenter and helper that later steps use. A click is validated and tracked, then
 * either shares at once or requests the key with that channel, after which onKeyReceived shares.
 * Share outcomes come back through mCallback as ShareActivityEvent, which onEventMainThread turns
 * into a toast, a ShareResultEvent and finish.
 */
package com.quarinex.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quarinex.component.base.KidBaseActivity;
import com.quarinex.component.eventbus.Events;
import com.quarinex.component.eventbus.ShareActivityEvent;
import com.quarinex.component.eventbus.ShareResultEvent;
import com.quarinex.component.imageloader.ImageLoaderUtil;
import com.quarinex.component.imageloader.SimpleImageLoaderCallback;
import com.quarinex.component.interceptor.IUrlConverter;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.component.router.ShareParam;
import com.quarinex.component.util.Utils;
import com.quarinex.share.model.KeyRespModel;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 分享视图类
 */

public class KidShareActivity extends KidBaseActivity implements View.OnClickListener, IShareViews {

    /**
     * Width and height requested for the thumbnail loaded for channels 5, 6 and 7.
     */
    private static final int THUMB_SIZE = 150;

    /**
     * The context is cast to Activity to suppress the transition animation, so callers must pass
     * an Activity; finish() suppresses the closing animation the same way.
     */
    public static void startActivity(Context context, Bundle extras) {
        Intent intent = new Intent(context, KidShareActivity.class);
        intent.putExtras(extras);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(0, 0);
    }

    private ShareParam mShareParam;
    private ShareHelper mShareHelper;
    /**
     * Set only by setKeyModel on result "0" or by setshareKey; while empty, a channel click
     * requests it first and the link is shared without the hserecomkey parameter.
     */
    private String mShareKey;
    /**
     * Created in buildCallback and handed to every ShareHelper.share call.
     */
    private ShareFactory.Callback mCallback;
    /**
     * Channel codes in button order; stays null when the activity starts without extras, which
     * makes initView return early.
     */
    private List<Integer> mChannels;
    private SharePresenter mSharePresenter;
    /**
     * Channel of the last execShare call, reported in ShareResultEvent.
     */
    private int mChannel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(createContentView());
        // init must run before initView and initData because both read the channel list, share
        // param and presenter it sets.
        beforeInit();
        init();
        initView();
        initData();
    }

    protected void init() {
        Bundle bundle = getIntent().getExtras();
        // Without extras the activity finishes at once and the fields stay null, which initView,
        // getShareKey, onActivityResult and onDestroy check for.
        if (bundle == null) {
            finish();
            return;
        }
        mShareHelper = createSharehelper();
        mSharePresenter = createSharePresenter();
        mSharePresenter.attach(this);
        mShareParam = new ShareParam().fromBundle(bundle);
        mChannels = new ArrayList<>();
        // Insertion order sets button order: QR code, the WeChat pair, Weibo unless hidden, the QQ
        // pair, subclass extras, then copy link last. Example: WeChat shown, Weibo not hidden,
        // nothing else, not image-only gives [5, 6, 7, 8].
        if (mShareParam.isShowQrcode()) {
            mChannels.add(2); //二维码
        }
        if (mShareParam.isShowWechat()) {
            mChannels.add(5); //微信
            mChannels.add(6); //朋友圈
        }
        if (!mShareParam.isHideSina()) {
            mChannels.add(7); //新浪微博
        }
        if (mShareParam.isShowQzone()) {
            mChannels.add(3); //QQ
            mChannels.add(4); //QQ空间
        }
        // Subclass hook that may add codes such as 1, 9 or 10, which initView and
        // performChannelClick handle.
        addOtherChannel(mChannels, mShareParam);
        if (!mShareParam.isOnlyImage()) {
            mChannels.add(8); //复制链接
        }
        buildCallback();
        Events.register(this);
    }

    /**
     * 添加额外的渠道
     *
     * @param channels   原始渠道
     * @param shareParam 分享参数
     */
    protected void addOtherChannel(List<Integer> channels, ShareParam shareParam) {

    }

    protected ShareHelper createSharehelper() {
        return new ShareHelper();
    }

    protected void initView() {
        if (mChannels == null) {
            return;
        }
        LinearLayout llShareLayout = (LinearLayout) findViewById(R.id.ll_share_layout);
        TextView[] textView = new TextView[]{(TextView) findViewById(R.id.tv_share_one),
                (TextView) findViewById(R.id.tv_share_two),
                (TextView) findViewById(R.id.tv_share_three),
                (TextView) findViewById(R.id.tv_share_four),
                (TextView) findViewById(R.id.tv_share_five),
                (TextView) findViewById(R.id.tv_share_six),
                (TextView) findViewById(R.id.tv_share_seven),
                (TextView) findViewById(R.id.tv_share_eight)};
        // Each channel takes the next slot, keeps its code as the tag read back in onClick, and
        // gets a label and icon; a code without a case gets only the listener and tag.
        int size = mChannels.size();
        for (int i = 0; i < size; i++) {
            int itemValue = mChannels.get(i);
            textView[i].setOnClickListener(this);
            textView[i].setTag(itemValue);
            switch (itemValue) {
                case 5: //微信
                    textView[i].setText(R.string.base_share_weichat);
                    textView[i].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_share_wechat, 0, 0);
                    break;
                case 6: //朋友圈
                    textView[i].setText(R.string.base_share_weichat_circle);
                    textView[i].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_share_wechatfriends, 0, 0);
                    break;
                case 4: //QQ空间
                    textView[i].setText(R.string.base_share_qzone);
                    textView[i].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_share_qzone, 0, 0);
                    break;
                case 3: //QQ
                    textView[i].setText(R.string.base_share_qq);
                    textView[i].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_share_qq, 0, 0);
                    break;
                case 7: //新浪微博
                    textView[i].setText(R.string.base_share_sina);
                    textView[i].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_share_sinaweibo, 0, 0);
                    break;
                case 1: //BBS
                    textView[i].setText(R.string.base_share_bbs);
                    textView[i].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_share_bbs, 0, 0);
                    break;
                case 2: //二维码
                    textView[i].setText(R.string.base_share_two_dimensional_code);
                    textView[i].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_share_qrcode, 0, 0);
                    break;
                case 8: //复制链接
                    textView[i].setText(R.string.base_share_copy_url);
                    textView[i].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_share_copyurl, 0, 0);
                    break;
                case 9: //保存
                    textView[i].setText(R.string.base_share_save);
                    textView[i].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_share_save, 0, 0);
                    break;
                case 10: //长图
                    textView[i].setText(R.string.base_share_longimage);
                    textView[i].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_share_longimage, 0, 0);
                    break;
            }
        }
        // The layout holding the later slots shows only with more than four channels, so [5, 6, 7,
        // 8] leaves it GONE.
        llShareLayout.setVisibility(size > 4 ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_share_cancel).setOnClickListener(this);
    }

    private void initData() {
        getShareKey();
    }

    protected void getShareKey() {
        // Prefetches the key at start with channel 0 and loadImage false; channel 0 matches no
        // case in performChannelClick.
        getShareKey(0, false);
    }

    private void getShareKey(int channelId, boolean loadImage) {
        // The presenter is null when init finished early, and then no request is made.
        if (mSharePresenter != null) {
            mSharePresenter.getShareKey(channelId, mShareParam.getTitle(), mShareParam.getLinkType(),
                    mShareParam.getLinkId(), mShareParam.getSecondType(), loadImage, mShareParam.getLink(), mShareParam.getRemark());
        }
    }

    private void buildCallback() {
        // Each share outcome becomes a ShareActivityEvent tagged with the param's event id.
        mCallback = new ShareFactory.Callback() {
            @Override
            public void onSuccess() {
                Events.post(new ShareActivityEvent(mShareParam.getEventId(), ShareActivityEvent.SUCCESS));
            }

            @Override
            public void onFail() {
                Events.post(new ShareActivityEvent(mShareParam.getEventId(), ShareActivityEvent.FAIL));
            }

            @Override
            public void onCancel() {
                Events.post(new ShareActivityEvent(mShareParam.getEventId(), ShareActivityEvent.CANCEL));
            }
        };
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A slot receives clicks only if initView gave it a channel; the tag is parsed back from
        // its string form.
        if (id == R.id.tv_share_one || id == R.id.tv_share_one
                || id == R.id.tv_share_two || id == R.id.tv_share_three
                || id == R.id.tv_share_four || id == R.id.tv_share_five
                || id == R.id.tv_share_six || id == R.id.tv_share_seven
                || id == R.id.tv_share_eight) {
            Object tag = v.getTag();
            if (tag != null) {
                onChannelClick(Integer.parseInt(String.valueOf(tag)));
            }
        } else if (id == R.id.tv_share_cancel) {
            finish();
        }
    }

    protected void onChannelClick(int channel) {
        // Nothing happens unless ShareHelper reports the channel ready; tracking is posted before
        // the key check, so a click that must wait for the key is still counted.
        boolean valid = validChannel(channel);
        if (valid) { //判断渠道
            postEvent(channel);
            if (TextUtils.isEmpty(mShareKey)) {
                // The share is deferred: the key is requested with this channel and loadImage
                // true, and onKeyReceived performs the share.
                getShareKey(channel, true);
            } else {
                performChannelClick(channel);
            }
        }
    }

    protected boolean validChannel(int channel) {
        return mShareHelper.isChannelReady(this, channel);
    }

    private void postEvent(int channelId) {
        // Channels 8, 10 and any unlisted code get no tracking id and are not tracked.
        String evid = null;
        switch (channelId) {
            case 5:
                evid = "20211";
                break;
            case 6:
                evid = "20212";
                break;
            case 4:
                evid = "20213";
                break;
            case 3:
                evid = "20214";
                break;
            case 7:
                evid = "20210";
                break;
            case 1:
                evid = "20215";
                break;
            case 2:
                evid = "20216";
                break;
            case 9: //保存
                evid = "21097";
                break;
        }
        // Tracking is skipped when KWInternal or its track client is missing.
        if (!TextUtils.isEmpty(evid) && KWInternal.getInstance() != null && KWInternal.getInstance().getTrackClient() != null) {
            KWInternal.getInstance().getTrackClient().trackPageOnClick("001", evid);
        }
    }

    private void performChannelClick(int channel) {
        ShareParam shareParam = buildShareObj(channel);
        // WeChat, Moments and Weibo (5, 6, 7) need a thumbnail first; the other listed codes share
        // directly, and any other code does nothing beyond buildShareObj.
        switch (channel) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 8:
            case 9:
            case 10:
                execShare(channel, shareParam);
                break;
            case 5:
            case 6:
            case 7:
                loadThumb(channel, shareParam);
                break;

        }
    }

    protected ShareParam buildShareObj(int channel) {
        // temp is mShareParam itself, so the defaults and rewritten link below overwrite the
        // stored values and carry into later calls.
        ShareParam temp = mShareParam;
        String title;
        // An empty title or content gets a placeholder string, except on channel 2, the QR code,
        // which keeps it empty.
        if (TextUtils.isEmpty(mShareParam.getTitle()) && channel != 2) {
            title = getString(R.string.base_share_no_title);
        } else {
            title = mShareParam.getTitle();
        }
        String content;
        if (TextUtils.isEmpty(mShareParam.getContent()) && channel != 2) {
            content = getString(R.string.base_share_no_desc);
        } else {
            content = mShareParam.getContent();
        }
        String url;
        // With a key, the link gets an hserecomkey parameter set to it through Utils.addUrlParam;
        // without one it is used as is.
        if (TextUtils.isEmpty(mShareKey)) {
            url = mShareParam.getLink();
        } else {
            url = Utils.addUrlParam(mShareParam.getLink(), "hserecomkey", mShareKey);
        }
        // Domain conversion runs before scheme conversion; any exception, including a missing
        // KWInternal instance or converter, leaves url as built above.
        try {
            IUrlConverter urlConverter = KWInternal.getInstance().getConverter();
            url = urlConverter.convertScheme(urlConverter.convertDomain(url));
        } catch (Exception e) {
        }
        temp.setTitle(title);
        temp.setContent(content);
        temp.setLink(url);
        return temp;
    }

    /**
     * 加载缩略图
     */
    private void loadThumb(final int channel, final ShareParam shareParam) {
        // A local image shares at once; otherwise the icon is loaded at THUMB_SIZE square with
        // progress shown, and the share runs with the bitmap on success or without it on failure,
        // so it is attempted either way.
        if (shareParam.isLocalImage()) {
            execShare(channel, shareParam);
        } else {
            ImageLoaderUtil.loadImage(shareParam.getIcon(), THUMB_SIZE, THUMB_SIZE,
                    new SimpleImageLoaderCallback() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            showLoadingProgress();
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            hideLoadingProgress();
                            shareParam.setBitmap(loadedImage);
                            execShare(channel, shareParam);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view) {
                            hideLoadingProgress();
                            execShare(channel, shareParam);
                        }
                    });
        }
    }

    /**
     * 执行分享
     */
    protected void execShare(int channel, ShareParam shareObj) {
        // Stored before sharing so the later result event reports this channel.
        mChannel = channel;
        mShareHelper.share(this, channel, shareObj, mCallback);
        // The other channels stay open until onEventMainThread finishes the activity.
        if (channel == 1 || channel == 2
                || channel == 8 || channel == 10) {
            // BBS、二维码、复制链接、长图分享后直接关闭
            finish();
        }
    }

    public void onEventMainThread(ShareActivityEvent event) {
        // The event id is not compared, so any ShareActivityEvent delivered here is handled; a
        // cancel shows no toast and posts no ShareResultEvent, but every branch runs kwAfterShare
        // and finish.
        if (event.isSuccess()) {
            // The save flag picks the save wording over the share wording for the toast.
            Toast.makeText(this, event.isSave() ? R.string.base_save_success : R.string.base_share_success, Toast.LENGTH_LONG).show();
            Events.post(new ShareResultEvent(mShareParam.getEventId(), true, mChannel));
        } else if (event.isFail()) {
            Toast.makeText(this, event.isSave() ? R.string.base_save_fail : R.string.base_share_fail, Toast.LENGTH_LONG).show();
            Events.post(new ShareResultEvent(mShareParam.getEventId(), false, mChannel));
        }
        kwAfterShare();
        finish();
    }

    /**
     * 处理其它事情
     */
    protected void kwAfterShare() {

    }

    protected ShareParam getShareParam() {
        return mShareParam;
    }

    protected int createContentView() {
        return R.layout.activity_share;
    }

    protected void beforeInit() {
        // Bottom-aligned, full-width window so the activity shows as a sheet.
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void showProgress() {
        showLoadingProgress();
    }

    @Override
    public void hideProgress() {
        hideLoadingProgress();
    }

    @Override
    public void setKeyModel(KeyRespModel keyModel) { //获取Key,分享key
        // Only a response with result "0" sets the key; null or any other result keeps the
        // previous value, so a still-empty key is requested again on the next click.
        if (keyModel != null && TextUtils.equals(keyModel.getResult(), "0")) {
            mShareKey = keyModel.getData();
        }
    }

    @Override
    public void onKeyReceived(int channel) { //获取到key后执行分享
        // Shares directly, without repeating the readiness check and tracking that onChannelClick
        // did before requesting the key.
        performChannelClick(channel);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded to the helper, which is null if init finished early.
        if (mShareHelper != null)
            mShareHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        super.finish();
        // Matches the zero transition that startActivity applies on opening.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both may be null when init finished early for missing extras.
        if (mSharePresenter != null) {
            mSharePresenter.detach();
        }
        if (mShareHelper != null) {
            mShareHelper.onDestory();
        }
        Events.unregister(this);
    }

    protected SharePresenter createSharePresenter() {
        return new SharePresenter();
    }

    /**
     * 设置短码
     */
    protected void setshareKey(String shareKey) {
        // A non-empty key set here makes later clicks share at once and puts it into the link.
        this.mShareKey = shareKey;
    }
}
