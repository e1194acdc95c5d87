/*
 * Builds and shows a share panel. A Builder fixes the app-wide settings, chained setters fill one
 * pending ShareEntity and pick channel codes, and share() turns those codes into IKWShareChannel
 * objects and hands everything to a dialog fragment. Construction also fetches a share config over
 * the network and writes its flags to KWCacher, or writes fallback values when the request fails.
 * Inside share(), channels come first from a comma list given to setChannel, otherwise from the
 * codes added by the share2* methods or a default group, and then from extra channels that carry
 * their own entity. The list is then filtered, and the QR entry may be swapped for a poster before
 * the entity links are rewritten. Per-share state stays in fields until the panel is dismissed,
 * when a listener clears it for the next share.
 */
package com.quarinex.kwmoduleshare;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.quarinex.component.cache.cacher.KWCacher;
import com.quarinex.component.function.net.KWServiceGenerator;
import com.quarinex.component.interceptor.IUrlConverter;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.component.share.IKwShare;
import com.quarinex.component.share.IKwShareEntity;
import com.quarinex.component.share.RKSimpleShareModel;
import com.quarinex.component.share.ShareScene;
import com.quarinex.component.util.Utils;
import com.quarinex.kwmoduleshare.fragment.KwRkShareFragment;
import com.quarinex.kwmoduleshare.fragment.KwShareEmptyFragment;
import com.quarinex.kwmoduleshare.fragment.KwShareFragment;
import com.quarinex.kwmoduleshare.fragment.KwShareOpenFragment;
import com.quarinex.kwmoduleshare.fragment.RKCommonShareFragment;
import com.quarinex.kwmoduleshare.impl.ShareBbsImpl;
import com.quarinex.kwmoduleshare.impl.ShareCodeImpl;
import com.quarinex.kwmoduleshare.impl.ShareCopyImpl;
import com.quarinex.kwmoduleshare.impl.ShareImageMaterialImpl;
import com.quarinex.kwmoduleshare.impl.ShareInvitationImpl;
import com.quarinex.kwmoduleshare.impl.ShareLongBitmapImpl;
import com.quarinex.kwmoduleshare.impl.ShareLongTextImpl;
import com.quarinex.kwmoduleshare.impl.ShareMaterialImpl;
import com.quarinex.kwmoduleshare.impl.SharePosterImpl;
import com.quarinex.kwmoduleshare.impl.ShareQqImpl;
import com.quarinex.kwmoduleshare.impl.ShareQrCodeImpl;
import com.quarinex.kwmoduleshare.impl.ShareSaveImpl;
import com.quarinex.kwmoduleshare.impl.ShareSaveVideoImpl;
import com.quarinex.kwmoduleshare.impl.ShareVideoImpl;
import com.quarinex.kwmoduleshare.impl.ShareVideoMaterialImpl;
import com.quarinex.kwmoduleshare.impl.ShareWeChatCircleImpl;
import com.quarinex.kwmoduleshare.impl.ShareWeChatImpl;
import com.quarinex.kwmoduleshare.impl.ShareWeWorkImpl;
import com.quarinex.kwmoduleshare.model.KwRkShareCmsConfig;
import com.quarinex.kwmoduleshare.model.KwShareParamBox;
import com.quarinex.kwmoduleshare.model.ShareEntity;
import com.quarinex.kwmoduleshare.service.KwRkService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class KwSharer implements IKwShare {

    private static final String TAG_FRAGMENT_SHARE = "tag_fragment_share";
    /**
     * Holds at most one entity, because getShareEntity is the only place that adds to it and it
     * adds only when the list is empty, so index 0 is always the pending entity.
     */
    private final List<ShareEntity> mShareEntity = new ArrayList<>(1);
    /**
     * Channel codes picked by the share2* methods; being a HashSet it drops duplicates and does
     * not keep the order of the calls.
     */
    private final Set<String> mChannelSet = new HashSet<>();
    /**
     * Extra channels keyed by code, each with its own entity; kwQueryMatchedChannels skips these
     * codes because matchedExtraChannel adds them anyway.
     */
    private final Map<String, ShareEntity> mExtraChannel = new ConcurrentHashMap<>();
    private String defaultTitle;
    private String defaultContent;
    private int defaultDrawable;
    private String appCode;
    private String wxAppId;
    private String qqAppId;
    private String qqDefaultDrawable;
    private String sinaAppId;
    private String sinaRedirectUrl;
    private String sinaScope;
    private boolean useServer;
    private boolean useWeb;
    private IKwShareKeyProvider mKeyProvider;
    /**
     * Comma-separated channel codes from setChannel; when they resolve to any known channel they
     * replace the share2* selection entirely.
     */
    private String mShareChannel;
    private Context context;
    /**
     * If either a header or a footer is set, the panel becomes KwShareOpenFragment, unless only
     * one channel remains.
     */
    private Fragment mFragmentHeader;
    private Fragment mFragmentFooter;
    /**
     * Passed only to ShareLongBitmapImpl when code "10" is resolved.
     */
    private Fragment mFragmentExtra;
    private IKwShareClickListener mClickListener;
    /**
     * mShareSkin comes from the Builder and lasts; mShareSkinCurrent is set per share, wins over
     * it in getShareSkin and is cleared on dismiss.
     */
    private IKwShareSkin mShareSkin;
    private IKwShareSkin mShareSkinCurrent;

    private KwSharer(Builder builder) {
        this.context = builder.context;
        this.appCode = builder.appCode;
        this.defaultTitle = builder.defaultTitle;
        this.defaultContent = builder.defaultContent;
        this.defaultDrawable = builder.defaultDrawable;
        this.wxAppId = builder.wxAppId;
        this.qqAppId = builder.qqAppId;
        // An empty or null value from the Builder falls back to a built-in icon URL, so
        // qqDefaultDrawable is never empty after construction.
        this.qqDefaultDrawable = TextUtils.isEmpty(builder.qqDefaultDrawable) ? "https://cmspic.example/default_share_icon_size_96x96" : builder.qqDefaultDrawable;
        this.sinaAppId = builder.sinaAppId;
        this.sinaRedirectUrl = builder.sinaRedirectUrl;
        this.sinaScope = builder.sinaScope;
        this.useServer = builder.useServer;
        this.useWeb = builder.useWeb;
        this.mKeyProvider = builder.provider;
        this.mShareSkin = builder.mShareSkin;
        // formatLink and kwFixShareEntity read the app code back from this singleton, not from the
        // appCode field.
        KwSingleInstance.getInstance().setAppCode(appCode);
        // Every build() therefore starts one network request for the share config.
        prepareShareCms();
    }

    /**
     * Runs the request on the io scheduler, and the map step writes the flags to KWCacher there,
     * so the success consumer has nothing left to do. On any error, including a response with null
     * data, only short_link_type, just_logo and enable_mini get fallback values; enable_qr and
     * use_share_new_scene are not written.
     */
    private void prepareShareCms() {

        KWServiceGenerator
                .createService(KwRkService.class)
                .kwShareCmsConfig()
                .map(new Function<KwRkShareCmsConfig, Object>() {
                    @Override
                    public Object apply(KwRkShareCmsConfig kwRkShareCmsConfig) throws Exception {
                        KwRkShareCmsConfig.Data date = kwRkShareCmsConfig.getData();
                        // Throwing sends a response without data into the error consumer, so
                        // fallback values are written instead of reading fields from null.
                        if (date == null) {
                            throw new RuntimeException("date == null");
                        }
                        KWCacher.putString("short_link_type", date.getShortLinkType());
                        KWCacher.putBoolean("just_logo", date.getJustLogo());
                        KWCacher.putBoolean("enable_mini", date.getWxProgramCodeEnabled());
                        KWCacher.putBoolean("enable_qr", date.getQrCodeEnabled());
                        KWCacher.putString("use_share_new_scene", date.getShareNewScene());
                        // The return value is ignored; it only gives map a non-null item to emit.
                        return "1";
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        KWCacher.putString("short_link_type", "1");
                        KWCacher.putBoolean("just_logo", false);
                        KWCacher.putBoolean("enable_mini", true);
                    }
                });
    }

    @Override
    public IKwShare setTitle(String title) {
        // Each setter that touches the entity goes through getShareEntity, so the first one after
        // a dismiss creates a fresh entity, and share() then no longer returns 3 early.
        getShareEntity().setTitle(title);
        return this;
    }

    @Override
    public IKwShare setContent(String content) {
        getShareEntity().setContent(content);
        return this;
    }

    @Override
    public IKwShare setLink(String link) {
        // Stored as the original link; kwFixShareEntity derives the format link from it at share
        // time and leaves this value as given.
        getShareEntity().setOriginalLink(link);
        return this;
    }

    @Override
    public IKwShare setIcon(String icon) {
        getShareEntity().setIcon(icon);
        return this;
    }

    @Override
    public IKwShare setMiniIcon(String miniIcon) {
        getShareEntity().setMiniIcon(miniIcon);
        return this;
    }

    @Override
    public IKwShare setMiniTitle(String miniTitle) {
        getShareEntity().setMiniTitle(miniTitle);
        return this;
    }

    @Override
    public IKwShare setBigIcon(String bigIcon) {
        getShareEntity().setBigIcon(bigIcon);
        return this;
    }

    @Override
    public IKwShare setImageBytes(byte[] img) {
        // Non-null image bytes make kwFixShareChannels replace the QR code channel with
        // SharePosterImpl.
        getShareEntity().setImageBytes(img);
        return this;
    }

    @Override
    public IKwShare setPromotion(String promotion) {
        getShareEntity().setPromotion("");
        return this;
    }

    @Override
    public IKwShare setSubText(String subText) {
        getShareEntity().setSubText(subText);
        return this;
    }

    @Override
    public IKwShare setLabel(String label) {
        getShareEntity().setLabel(label);
        return this;
    }

    @Override
    public IKwShare setUserName(String userName) {
        getShareEntity().setUserName(userName);
        return this;
    }

    @Override
    public IKwShare setPath(String path) {
        // At share time the path gains an appcode parameter when an app code is set. If page,
        // scene, userName and path are all non-empty, the QR channel is also swapped for a poster.
        getShareEntity().setPath(path);
        return this;
    }

    @Override
    public IKwShare setMiniType(int miniType) {
        getShareEntity().setMiniType(miniType);
        return this;
    }

    @Override
    public IKwShare setPage(String page) {
        getShareEntity().setPage(page);
        return this;
    }

    @Override
    public IKwShare setScene(String scene) {
        getShareEntity().setScene(scene);
        return this;
    }

    @Override
    public IKwShare setLinkType(String linkType) {
        getShareEntity().setLinkType(linkType);
        return this;
    }

    @Override
    public IKwShare setLinkId(String linkId) {
        getShareEntity().setLinkId(linkId);
        return this;
    }

    @Override
    public IKwShare setActivityNo(String activityNo) {
        getShareEntity().setActivityNo(activityNo);
        return this;
    }

    @Override
    public IKwShare setToken(String token) {
        getShareEntity().setToken(token);
        return this;
    }

    @Override
    public IKwShare setObjectId(String objectId) {
        getShareEntity().setObjectId(objectId);
        return this;
    }

    @Override
    public IKwShare setObjectType(int objectType) {
        getShareEntity().setObjectType(objectType);
        return this;
    }

    @Override
    public IKwShare setSecondType(String secondType) {
        getShareEntity().setSecondType(secondType);
        return this;
    }

    @Override
    public IKwShare setShortLink(String shortLink) {
        // Overwritten at share time with its formatLink result, so the stored short link gains the
        // same parameters as the main link.
        getShareEntity().setShortLink(shortLink);
        return this;
    }

    @Override
    public IKwShare setRemark(String remark) {
        getShareEntity().setRemark(remark);
        return this;
    }

    @Override
    public IKwShare setChannel(String channel) {
        // Not stored on the entity; share() reads it once and dismissal clears it.
        mShareChannel = channel;
        return this;
    }

    @Override
    public IKwShare setUseH5(boolean isH5) {
        // kwFixShareEntity can still force this to true when useWeb is on and the scene id
        // matches.
        getShareEntity().setUseH5(isH5);
        return this;
    }

    @Override
    public IKwShare setShareHeader(Fragment fragment) {
        this.mFragmentHeader = fragment;
        return this;
    }

    @Override
    public IKwShare setShareFooter(Fragment fragment) {
        this.mFragmentFooter = fragment;
        return this;
    }

    @Override
    public IKwShare setExtraFragment(Fragment fragment) {
        this.mFragmentExtra = fragment;
        return this;
    }

    @Override
    public IKwShare setExtras(Bundle extras) {
        // Extras keys read later include key_code_type, which code "15" requires;
        // key_share_use_new_share_panel, which picks the panel; and share_key_scene_id, the H5
        // scene. share() also writes into this bundle.
        getShareEntity().setExtras(extras);
        return this;
    }

    @Override
    public IKwShare setShareSkin(IKwShareSkin skin) {
        // Applies only to channels resolved after this call, since each channel receives the skin
        // in its constructor.
        this.mShareSkinCurrent = skin;
        return this;
    }

    @Override
    public IKwShare share2QrCode() {
        mChannelSet.add("2");
        return this;
    }

    @Override
    public IKwShare appendCommon() {
        // Adds codes 2, 5, 6, 18, 15 and 8, the same group that share() falls back to when nothing
        // was picked.
        share2QrCode().share2WeChat().share2WeChatCircle().share2WeWork().share2Code().share2Copy();
        return this;
    }

    @Override
    public IKwShare share2WeChat() {
        mChannelSet.add("5");
        return this;
    }

    @Override
    public IKwShare share2WeWork() {
        mChannelSet.add("18");
        return this;
    }

    @Override
    public IKwShare share2WeChatCircle() {
        mChannelSet.add("6");
        return this;
    }

    @Override
    public IKwShare share2Qq() {
        mChannelSet.add("3");
        return this;
    }

    @Override
    public IKwShare share2IM() {
        return this;
    }

    @Override
    public IKwShare share2Bbs() {
        mChannelSet.add("1");
        return this;
    }

    @Override
    public IKwShare share2Sina() {
        return this;
    }

    @Override
    public IKwShare share2Copy() {
        mChannelSet.add("8");
        return this;
    }

    @Override
    public IKwShare share2LongBitmap() {
        mChannelSet.add("10");
        return this;
    }

    @Override
    public IKwShare share2Invitation() {
        mChannelSet.add("11");
        return this;
    }

    @Override
    public IKwShare share2Material() {
        mChannelSet.add("14");
        return this;
    }

    @Override
    public IKwShare share2Code() {
        mChannelSet.add("15");
        return this;
    }

    @Override
    public IKwShare share2LongText() {
        mChannelSet.add("16");
        return this;
    }

    @Override
    public IKwShare share2ImageMaterial() {
        mChannelSet.add("20");
        return this;
    }

    @Override
    public IKwShare share2VideoMaterial() {
        mChannelSet.add("21");
        return this;
    }

    @Override
    public IKwShare setClickListener(IKwShareClickListener listener) {
        mClickListener = listener;
        return this;
    }

    @Override
    public void doRkShare(FragmentManager fragmentManager, RKSimpleShareModel shareModel) {
        if (fragmentManager == null) {
            return;
        }

        RKCommonShareFragment fragment = RKCommonShareFragment.getInstance(shareModel);
        fragment.show(fragmentManager, "");
    }

    @Override
    public IKwShareEntity newShareEntity() {
        return new ShareEntity();
    }

    @Override
    public IKwShare addShareChannel(String channel, IKwShareEntity entity) {
        // Entities of any other IKwShareEntity type are ignored without error, and a repeated code
        // replaces the earlier entity.
        if (entity instanceof ShareEntity) {
            mExtraChannel.put(channel, (ShareEntity) entity);
        }
        return this;
    }

    @Override
    public IKwShareEntity cloneShareEntity() {
        // Creates the pending entity if none exists, then clones it; any exception from clone
        // yields null, so callers must handle null.
        try {
            return getShareEntity().clone();
        } catch (Exception e) {
            // do nothing
        }
        return null;
    }

    @Override
    public void setWechatAppId(String wechatAppId) {
        // Only channels built after this call see the new id, because the id is passed into each
        // channel's constructor.
        this.wxAppId = wechatAppId;
    }

    @Override
    public IKwShare setShareScene(ShareScene kwScene) {
        getShareEntity().setShareScene(kwScene);
        return this;
    }

    @Override
    public Observable<Integer> share(FragmentManager fragmentManager) {
        if (mShareEntity.isEmpty() && mExtraChannel.isEmpty()) {
            return Observable.just(3);
        }
        boolean poster = false;
        // An explicit setChannel list is tried first.
        List<IKWShareChannel> mShareChannels = kwQueryMatchedChannels(mShareChannel);

        if (mShareChannels.isEmpty()) {
            // The default group is added only when nothing was chosen, and those codes stay in
            // mChannelSet until dismiss.
            if (mChannelSet.isEmpty()) {
                share2WeChat().share2WeChatCircle().share2WeWork().share2QrCode().share2Code().share2Copy();
            }
            mShareChannels.addAll(matchedChannel());
        }
        // Extra channels are appended after the regular ones, whichever source those came from.
        mShareChannels.addAll(matchedExtraChannel());
        // Filtering runs before the poster check, so a QR channel dropped as invalid no longer
        // marks the share as a poster share.
        kwFixShareChannels(mShareChannels);

        // Scans the filtered list for code "2" as reported by each channel's getChannel.
        for (IKWShareChannel channel : mShareChannels) {
            if (TextUtils.equals(channel.getChannel(), "2")) {
                poster = true;
                break;
            }
        }

        if (poster) {
            for (ShareEntity entity : mShareEntity) {
                // Only the pending entity is flagged, not the entities of extra channels; the loop
                // runs zero times if only extra channels were added.
                entity.getExtras().putBoolean("share_poster_first_when_wechat_circle", true);
            }
        }
        // Links and defaults are rewritten after channel selection, just before the panel is
        // created.
        kwFixShareEntity();
        final PublishSubject<Integer> result = PublishSubject.create();
        kwCreateFragment(fragmentManager, mShareChannels, result);
        return result;
    }

    /**
     * Resolves each code in mChannelSet; unknown codes resolve to null and are dropped, and the
     * result follows HashSet iteration order.
     */
    private List<IKWShareChannel> matchedChannel() {
        List<IKWShareChannel> mShareChannels = new ArrayList<>();
        for (String channel : mChannelSet) {
            IKWShareChannel shareChannel = kwQueryMatchedChannel(channel);
            if (shareChannel != null) {
                mShareChannels.add(shareChannel);
            }
        }
        return mShareChannels;
    }

    /**
     * Builds a fresh channel object per extra code, while the matching entity stays in
     * mExtraChannel and reaches the panel through the param box.
     */
    private List<IKWShareChannel> matchedExtraChannel() {
        List<IKWShareChannel> mShareChannels = new ArrayList<>();
        for (Map.Entry<String, ShareEntity> entry : mExtraChannel.entrySet()) {
            IKWShareChannel shareChannel = kwQueryMatchedChannel(entry.getKey());
            if (shareChannel != null) {
                mShareChannels.add(shareChannel);
            }
        }
        return mShareChannels;
    }

    private void kwCreateFragment(FragmentManager fragmentManager, List<IKWShareChannel> values, final PublishSubject<Integer> result) {
        // Bundles the whole share state into the box the fragment works from; the pending entity
        // goes in after kwFixShareEntity, so the fragment sees the rewritten links.
        KwShareParamBox box = new KwShareParamBox();
        box.setAppCode(appCode);
        box.setChannels(values);
        box.setClickListener(mClickListener);
        box.setShareEntity(getShareEntity());
        box.setKeyProvider(mKeyProvider);
        box.setFragmentHeader(mFragmentHeader);
        box.setFragmentFooter(mFragmentFooter);
        box.setExtraChannel(mExtraChannel);
        box.setResultSubject(result);

        // If the manager is null or a panel with this tag already exists, nothing happens. The
        // subject gets nothing from here, and the state is not reset, because the dismiss listener
        // is only set on a new panel.
        if (fragmentManager != null && null == fragmentManager.findFragmentByTag(TAG_FRAGMENT_SHARE)) {
            KwShareFragment fragment;
            // A single channel always gets KwShareEmptyFragment, whatever the header, footer or
            // new-panel flag say.
            if (values != null && 1 == values.size()) {
                fragment = KwShareEmptyFragment.getInstance(box);
            } else if (mFragmentHeader == null && mFragmentFooter == null) {
                if (getShareEntity().getExtras().getBoolean("key_share_use_new_share_panel")) {
                    fragment = KwRkShareFragment.getInstance(box);
                } else {
                    fragment = KwShareFragment.getInstance(box);
                }
            } else {
                fragment = KwShareOpenFragment.getInstance(box);
            }
            // Dismissal clears everything set per share and keeps the Builder settings (app code,
            // ids, defaults, default skin), so the same instance can serve the next share.
            fragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mFragmentHeader = null;
                    mFragmentFooter = null;
                    mFragmentExtra = null;
                    mShareEntity.clear();
                    mShareChannel = null;
                    mShareSkinCurrent = null;
                    mChannelSet.clear();
                    mExtraChannel.clear();
                    mClickListener = null;
                }
            });
            // Shown under the fixed tag, so the check above blocks a second panel while this one
            // exists.
            fragment.show(fragmentManager, TAG_FRAGMENT_SHARE);
            return;
        }
    }

    /**
     * Rebuilds the list in place and keeps its order. Channels invalid for the context are
     * dropped, ShareCodeImpl needs a non-empty key_code_type extra, and ShareQrCodeImpl becomes
     * SharePosterImpl when the entity has image bytes or has all four of page, scene, userName and
     * path. Example: [QR, copy] with image bytes set becomes [poster, copy], provided both pass
     * isChannelValid.
     */
    private void kwFixShareChannels(List<IKWShareChannel> mShareChannels) {
        if (mShareChannels.isEmpty()) {
            return;
        }
        List<IKWShareChannel> list = new ArrayList<>();
        IKWShareChannel shareChannel = null;
        for (int size = mShareChannels.size(), i = 0; i < size; i++) {
            shareChannel = mShareChannels.get(i);
            if (!shareChannel.isChannelValid(context)) {
                continue;
            }

            if (shareChannel instanceof ShareCodeImpl) {
                // Calls getShareEntity, so the pending entity is created here if share() was
                // reached with only extra channels.
                if (TextUtils.isEmpty(getShareEntity().getExtras().getString("key_code_type"))) {
                    continue;
                }
            }

            if (shareChannel instanceof ShareQrCodeImpl) {
                if (getShareEntity().getImageBytes() != null) {
                    shareChannel = new SharePosterImpl(wxAppId, defaultDrawable, getShareSkin());
                } else if (!TextUtils.isEmpty(getShareEntity().getPage())
                        && !TextUtils.isEmpty(getShareEntity().getScene())
                        && !TextUtils.isEmpty(getShareEntity().getUserName())
                        && !TextUtils.isEmpty(getShareEntity().getPath())) {
                    shareChannel = new SharePosterImpl(wxAppId, defaultDrawable, getShareSkin());
                }
            }
            list.add(shareChannel);
        }
        // The list is cleared and refilled rather than replaced, so the caller's list reference
        // holds the result.
        mShareChannels.clear();
        mShareChannels.addAll(list);
    }

    /**
     * The pending entity and every extra-channel entity get the same fix-up.
     */
    private void kwFixShareEntity() {
        kwFixShareEntity(getShareEntity());
        for (ShareEntity entity : mExtraChannel.values()) {
            kwFixShareEntity(entity);
        }
    }

    /**
     * Copies the defaults and useServer, runs both links through formatLink, and appends appcode
     * to a non-empty path.
     */
    private void kwFixShareEntity(ShareEntity entity) {
        entity.setDefaultTitle(defaultTitle);
        entity.setDefaultContent(defaultContent);
        entity.setUseServer(useServer);
        // The original link is left untouched, so each share recomputes the format link from it
        // rather than adding parameters on top of earlier ones.
        entity.setFormatLink(formatLink(entity.getOriginalLink()));
        entity.setShortLink(formatLink(entity.getShortLink()));

        String path = entity.getPath();
        String appCode = KwSingleInstance.getInstance().getAppCode();
        if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(appCode)) {
            path = Utils.addUrlParam(path, "appcode", appCode);
            entity.setPath(path);
        }

        // H5 处理
        if (useWeb) {
            // The scene id from extras is transformed first. Only a product scene marks the entity
            // as H5, and the transformed name is recorded under key_share_scene_name.
            String scene = ShareUtils.transformSceneId(entity.getExtras().getString("share_key_scene_id"));
            if (ShareUtils.matchProductSceneId(scene)) {
                entity.getExtras().putString("key_share_scene_name", scene);
                entity.setUseH5(true);
            }
        }
    }

    /**
     * Empty or null links are returned as they are. Otherwise it adds appcode when one is set,
     * then chansource from the signed-in uid or, without one, from the device id. It then applies
     * the converter's domain and scheme rewrites and finally strips any nopv parameter. Example:
     * uid "42" gives chansource "fx_uid_42"; with no uid, device id "d1" gives "fx_guid_d1".
     */
    private String formatLink(String link) {
        if (!TextUtils.isEmpty(link)) {
            String appCode = KwSingleInstance.getInstance().getAppCode();
            if (!TextUtils.isEmpty(appCode)) {
                link = Utils.addUrlParam(link, "appcode", appCode);
            }
            if (KWInternal.getInstance() != null) {
                if (KWInternal.getInstance().getAuthAccount() != null && !TextUtils.isEmpty(KWInternal.getInstance().getAuthAccount().getUid())) {
                    link = Utils.addUrlParam(link, "chansource", String.format("fx_uid_%s", KWInternal.getInstance().getAuthAccount().getUid()));
                } else {
                    if (KWInternal.getInstance().getAppProxy() != null) {
                        link = Utils.addUrlParam(link, "chansource", String.format("fx_guid_%s", KWInternal.getInstance().getAppProxy().getDeviceId()));
                    }
                }

                IUrlConverter converter = KWInternal.getInstance().getConverter();
                if (converter != null) {
                    link = converter.convertDomain(link);
                    link = converter.convertScheme(link);
                }
            }
            // The nopv removal runs last, after the converter, and it also runs when KWInternal is
            // absent.
            link = Utils.removeUrlParam(link, "nopv");
        }
        return link;
    }

    /**
     * Splits on commas without trimming, so " 5" does not match code "5" and is dropped. Codes
     * already registered as extra channels are skipped because matchedExtraChannel adds them.
     */
    private List<IKWShareChannel> kwQueryMatchedChannels(String channels) {
        List<IKWShareChannel> values = new ArrayList<>();
        if (TextUtils.isEmpty(channels)) {
            return values;
        }
        String[] infos = channels.split(",");
        for (String channel : infos) {
            if (mExtraChannel.containsKey(channel)) {
                continue;
            }
            IKWShareChannel shareChannel = kwQueryMatchedChannel(channel);
            if (shareChannel != null) {
                values.add(shareChannel);
            }
        }
        return values;
    }

    /**
     * Builds a new channel object on every call, passing the current wxAppId, defaultDrawable and
     * skin, and returns null for empty or unknown codes. Codes "9", "13" and "19" have no share2*
     * method and can be reached only through setChannel or addShareChannel.
     */
    private IKWShareChannel kwQueryMatchedChannel(String channel) {
        if (TextUtils.isEmpty(channel)) {
            return null;
        }
        IKWShareChannel shareChannel;
        switch (channel) {
            case "1":
                shareChannel = new ShareBbsImpl(getShareSkin());
                break;
            case "5":
                shareChannel = new ShareWeChatImpl(wxAppId, defaultDrawable, getShareSkin());
                break;
            case "18":
                shareChannel = new ShareWeWorkImpl(defaultDrawable, getShareSkin(), true);
                break;
            case "2":
                shareChannel = new ShareQrCodeImpl(wxAppId, defaultDrawable, getShareSkin());
                break;
            case "6":
                shareChannel = new ShareWeChatCircleImpl(wxAppId, defaultDrawable, getShareSkin());
                break;
            case "3":
                shareChannel = new ShareQqImpl(qqAppId, qqDefaultDrawable, getShareSkin());
                break;
            case "8":
                shareChannel = new ShareCopyImpl(getShareSkin());
                break;
            case "9":
                shareChannel = new ShareSaveImpl(getShareSkin());
                break;
            case "10":
                shareChannel = new ShareLongBitmapImpl(wxAppId, defaultDrawable, mFragmentExtra, getShareSkin());
                break;
            case "11":
                shareChannel = new ShareInvitationImpl(wxAppId, defaultDrawable, getShareSkin());
                break;
            case "13":
                shareChannel = new ShareSaveVideoImpl(getShareSkin());
                break;
            case "14":
                shareChannel = new ShareMaterialImpl(getShareSkin());
                break;
            case "15":
                shareChannel = new ShareCodeImpl(getShareSkin());
                break;
            case "16":
                shareChannel = new ShareLongTextImpl(wxAppId, getShareSkin());
                break;
            case "19":
                shareChannel = new ShareVideoImpl(wxAppId, defaultDrawable, getShareSkin());
                break;
            case "20":
                shareChannel = new ShareImageMaterialImpl(wxAppId, defaultDrawable, getShareSkin());
                break;
            case "21":
                shareChannel = new ShareVideoMaterialImpl(wxAppId, defaultDrawable, getShareSkin());
                break;
            default:
                shareChannel = null;
        }
        return shareChannel;
    }

    /**
     * Lazily creates the single pending entity; every path that needs the entity goes through
     * here, so the result is never null.
     */
    private ShareEntity getShareEntity() {
        if (mShareEntity.isEmpty()) {
            mShareEntity.add((ShareEntity) newShareEntity());
        }
        return mShareEntity.get(0);
    }

    /**
     * The per-share skin wins; otherwise the Builder skin is used, and it may be null.
     */
    private IKwShareSkin getShareSkin() {
        if (mShareSkinCurrent != null) {
            return mShareSkinCurrent;
        } else {
            return mShareSkin != null ? mShareSkin : null;
        }
    }

    /**
     * Collects the app-wide settings without validating them; build() hands them to the
     * constructor, which also fires the config request.
     */
    public static class Builder {

        private Context context;
        private String appCode;
        private String defaultTitle;
        private String defaultContent;
        private int defaultDrawable;
        private String wxAppId;
        private String qqAppId;
        private String qqDefaultDrawable;
        private String sinaAppId;
        private String sinaRedirectUrl;
        private String sinaScope;
        private boolean useServer;
        private boolean useWeb;
        private IKwShareKeyProvider provider;
        private IKwShareSkin mShareSkin;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setAppCode(String appCode) {
            this.appCode = appCode;
            return this;
        }

        public Builder setDefaultTitle(String defaultTitle) {
            this.defaultTitle = defaultTitle;
            return this;
        }

        public Builder setDefaultContent(String defaultContent) {
            this.defaultContent = defaultContent;
            return this;
        }

        public Builder setDefaultDrawable(int defaultDrawable) {
            this.defaultDrawable = defaultDrawable;
            return this;
        }

        public Builder setWxAppId(String wxAppId) {
            this.wxAppId = wxAppId;
            return this;
        }

        public Builder setQqAppId(String qqAppId) {
            this.qqAppId = qqAppId;
            return this;
        }

        public Builder setQqDefaultDrawable(String qqDefaultDrawable) {
            this.qqDefaultDrawable = qqDefaultDrawable;
            return this;
        }

        public Builder setSinaAppId(String sinaAppId) {
            this.sinaAppId = sinaAppId;
            return this;
        }

        public Builder setSinaRedirectUrl(String sinaRedirectUrl) {
            this.sinaRedirectUrl = sinaRedirectUrl;
            return this;
        }

        public Builder setSinaScope(String sinaScope) {
            this.sinaScope = sinaScope;
            return this;
        }

        /**
         * useServer is copied onto every entity at share time.
         */
        public Builder setUseServer(boolean useServer) {
            this.useServer = useServer;
            return this;
        }

        /**
         * Turns on the H5 switch in kwFixShareEntity for entities whose scene id matches a product
         * scene.
         */
        public Builder setUseWeb(boolean useWeb) {
            this.useWeb = useWeb;
            return this;
        }

        public Builder setShareKeyProvider(IKwShareKeyProvider provider) {
            this.provider = provider;
            return this;
        }

        public Builder setShareSkin(IKwShareSkin shareSkin) {
            this.mShareSkin = shareSkin;
            return this;
        }

        /**
         * Each call creates a sharer with its own per-share state, but all of them share the app
         * code in KwSingleInstance and the flags in KWCacher.
         */
        public IKwShare build() {
            return new KwSharer(this);
        }
    }
}
