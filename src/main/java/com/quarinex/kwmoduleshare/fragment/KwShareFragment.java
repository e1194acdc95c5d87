/*
 * Shows a bottom-anchored share dialog that splits the supplied channels into two horizontal rows,
 * shows either earning info or an editable recommendation text, and runs a share when a channel is
 * tapped. A tap goes kwExecShare, then kwBeforeShare, then kwCheckShareParams (which gets the
 * share key through kwQueryShareKey and writes it into links, path and scene), then the optional
 * short-link conversion in kwRkModifyLink, and finally channel.share with this fragment as the
 * callback. The share key is cached in the entity's extras bundle, so the prefetch started in
 * onActivityCreated spares later taps on the default entity a second lookup. Results go out on the
 * PublishSubject from the param box. setShareParamBox must run before the fragment is created, as
 * getInstance does.
 */
package com.quarinex.kwmoduleshare.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.component.cache.cacher.KWCacher;
import com.quarinex.component.dialog.KidDialogFragment;
import com.quarinex.component.function.net.KWServiceGenerator;
import com.quarinex.component.h5.SimpleWebViewListener;
import com.quarinex.component.router.EnterH5Model;
import com.quarinex.component.share.IKwShare;
import com.quarinex.component.util.Utils;
import com.quarinex.kwmoduleshare.IKWShareCallback;
import com.quarinex.kwmoduleshare.IKWShareChannel;
import com.quarinex.kwmoduleshare.R;
import com.quarinex.kwmoduleshare.ShareNeedCopyContent;
import com.quarinex.kwmoduleshare.ShareUtil;
import com.quarinex.kwmoduleshare.adapter.ShareChannelAdapter;
import com.quarinex.kwmoduleshare.adapter.ShareChannelDecoration;
import com.quarinex.kwmoduleshare.impl.SharePosterImpl;
import com.quarinex.kwmoduleshare.model.KwModifyLinkModel;
import com.quarinex.kwmoduleshare.model.KwShareParamBox;
import com.quarinex.kwmoduleshare.model.ShareEntity;
import com.quarinex.kwmoduleshare.mvp.KwSharePresenter;
import com.quarinex.kwmoduleshare.service.KwShortService;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subclasses may override getLayoutId, kwOnViewCreated, kwOnChannelClick, kwBeforeShare,
 * kwQueryShareKey and reportClick; onCreateView and onViewCreated are final, so the container
 * layout and the H5 preload always happen.
 */
public class KwShareFragment extends KidDialogFragment implements IKWShareCallback, View.OnClickListener {

    /**
     * Called from onDismiss after the dialog's own dismissal handling has run.
     */
    private DialogInterface.OnDismissListener mOnDismissListener;
    /**
     * When set, it is asked for the share key before the presenter is used; see kwQueryShareKey.
     */
    private IKwShare.IKwShareKeyProvider keyProvider;
    /**
     * Told of each channel tap whose title resource is positive; see reportClick.
     */
    private IKwShare.IKwShareClickListener onClickListener;
    /**
     * Result stream from the param box: 1 for success, 2 for cancel, 3 for failure; only the
     * success callbacks complete it.
     */
    private PublishSubject<Integer> mPublishSubject;
    /**
     * Full channel list, split into the channel row and the option row by isChannel.
     */
    protected List<IKWShareChannel> mShareChannels;
    protected KwSharePresenter mSharePresenter;
    /**
     * Default entity to share, unless the param box maps the tapped channel to another one.
     */
    protected ShareEntity mShareEntity;
    private String mRkRecommendDesc;//推荐理由文案，转短链接后会拼接上购买链接
    /**
     * Set only when the recommendation row is shown and null otherwise, which onClick checks
     * before copying.
     */
    private TextView mRecommendTv;
    /**
     * Kept whole because each share stores the prepared entity back into it and hands the box to
     * the channel.
     */
    private KwShareParamBox mShareParamBox;

    /**
     * Only entry point that fills the share state. The fields live in memory, not in the arguments
     * bundle, so a fragment the system recreates from saved state has a null entity and null
     * channels, and it dismisses itself in onCreate.
     */
    public static KwShareFragment getInstance(KwShareParamBox boxChannel) {
        KwShareFragment res = new KwShareFragment();
        res.setShareParamBox(boxChannel);
        return res;
    }

    private void setShareEntity(ShareEntity shareEntity) {
        // The empty bundle is only used for reading, so mRkRecommendDesc becomes an empty string
        // rather than null when the extras or the key are missing.
        Bundle bundle = shareEntity.getExtras() == null ? new Bundle() : shareEntity.getExtras();
        mShareEntity = shareEntity;
        mRkRecommendDesc = bundle.getString("key_share_recommend_from_rk", "");
    }

    public void setShareParamBox(KwShareParamBox box) {
        // Copies the box's parts into fields once; later, only getExtraChannel is read from the
        // box again, on each tap.
        setShareChannels(box.getChannels());
        setShareEntity(box.getShareEntity());
        setPublishSubject(box.getResultSubject());
        setKeyProvider(box.getKeyProvider());
        setClickListener(box.getClickListener());
        mShareParamBox = box;
    }

    private void setShareChannels(List<IKWShareChannel> channels) {
        mShareChannels = channels;
    }

    private void setPublishSubject(PublishSubject<Integer> publishSubject) {
        mPublishSubject = publishSubject;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        mOnDismissListener = dismissListener;
    }

    private void setKeyProvider(IKwShare.IKwShareKeyProvider keyProvider) {
        this.keyProvider = keyProvider;
    }

    private void setClickListener(IKwShare.IKwShareClickListener clickListener) {
        onClickListener = clickListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No-frame style with the bottom dialog theme; onCreateDialog then pins the window to the
        // bottom.
        setStyle(STYLE_NO_FRAME, R.style.ShareTheme_Dialog_Bottom);
        mSharePresenter = new KwSharePresenter(getContext());
        // A missing entity or channel list means setShareParamBox never ran on this instance, so
        // the dialog closes at once.
        if (mShareEntity == null || mShareChannels == null) {
            dismissAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.share_fragment_container, container, true);
        // Minimum width is the screen width so the bottom dialog spans the display.
        view.setMinimumWidth(getResources().getDisplayMetrics().widthPixels);
        // The subclass layout is inflated into share_native_container; a layout id of 0 or less
        // leaves that area empty.
        if (getLayoutId() > 0) {
            ViewGroup nativeContainer = view.findViewById(R.id.share_native_container);
            inflater.inflate(getLayoutId(), nativeContainer, true);
        }
        return view;
    }

    /**
     * Default native layout; it must contain the share_channel, share_type, recommendation,
     * earning and cancel views that the private onViewCreated looks up.
     */
    protected int getLayoutId() {
        return R.layout.share_fragment_share;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs the hook first, then starts the H5 poster preload so a later onWebViewCreated call
        // can reuse that cache through applyPreCache.
        kwOnViewCreated(view);
        KwShareCacheH5Fragment.attachPreLoadH5(getActivity(), "https://share-host.example/poster/");//预加载h5
    }

    /**
     * The default builds the rows and texts; an override that skips this call gets none of them.
     */
    protected void kwOnViewCreated(View view) {
        onViewCreated(view, mShareChannels);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Same guard as onCreate, because dismissAllowingStateLoss there does not stop the
        // lifecycle from reaching this point.
        if (mShareEntity != null && mShareChannels != null) {
            initShareKey();
        }
    }

    protected void initShareKey() {
        // Prefetch only: the key is dropped here, but kwQueryShareKey stores it in the entity's
        // extras, so a later tap that shares mShareEntity takes the cached path. Lookup errors are
        // already turned into a fallback upstream, and the empty error consumer swallows anything
        // left.
        kwQueryShareKey(mShareEntity)
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String key) {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                    }
                });
    }

    /**
     * 在R.id.share_web_container中加载H5页面
     * 若页面中没有该容器，则回调{@link SimpleWebViewListener#onReceivedError()}
     * 若已有预加载缓存可用，则直接使用缓存
     *
     * @param url      要加载的H5地址
     * @param listener 加载回调，可为空
     */
    public void onWebViewCreated(String url, SimpleWebViewListener listener) {
        // Only a view that exists but lacks the container counts as an error; with no view yet,
        // the method goes on to the cache check and the transaction.
        if (getView() != null && getView().findViewById(R.id.share_web_container) == null) {
            if (listener != null) {
                listener.onReceivedError();
            }
            return;
        }
        // True means the preloaded page was handed over, so no new H5 fragment is created.
        if (KwShareCacheH5Fragment.applyPreCache(getActivity(), url, listener)) {
            return;
        }
        EnterH5Model h5Model = new EnterH5Model();
        h5Model.setUrl(url);
        // replace, not add, so a second call swaps out the previous page; commitAllowingStateLoss
        // lets this run after state has been saved.
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.share_web_container, KwShareH5Fragment.Companion.getInstance(h5Model.toBundle(), listener))
                .commitAllowingStateLoss();
    }

    private void onViewCreated(View view, List<IKWShareChannel> channels) {
        // isChannel true goes to the upper share_channel row and false to the share_type option
        // row; an empty list hides its row in buildChannel.
        List<IKWShareChannel> channelShare = new ArrayList<>(), shareOptions = new ArrayList<>();
        for (IKWShareChannel channel : channels) {
            if (channel.isChannel()) {
                channelShare.add(channel);
            } else {
                shareOptions.add(channel);
            }
        }
        RecyclerView channel = view.findViewById(R.id.share_channel);
        buildChannel(channel, channelShare);

        channel = view.findViewById(R.id.share_type);
        buildChannel(channel, shareOptions);
        // The earning panel needs both earning strings. With either one missing, the
        // recommendation row is shown instead, and only when its text is non-empty. Example:
        // earnInfo set and earnTimeInfo null takes the recommendation path.
        String earnInfo = mShareEntity.getExtras().getString("key_share_share_earn_info");
        String earnTimeInfo = mShareEntity.getExtras().getString("key_share_share_earn_time_info");
        if (TextUtils.isEmpty(earnInfo) || TextUtils.isEmpty(earnTimeInfo)) {//没有赚钱信息时，显示推荐理由
            String recommendRk = mShareEntity.getExtras().getString("key_share_recommend_from_rk");
            if (!TextUtils.isEmpty(recommendRk)) {
                view.findViewById(R.id.share_commend_vg).setVisibility(View.VISIBLE);
                mRecommendTv = view.findViewById(R.id.share_commend_tv);
                mRecommendTv.setText(recommendRk);
                // Tapping the text opens the editor, and the copy button copies the current text;
                // see onClick.
                mRecommendTv.setOnClickListener(this);
                view.findViewById(R.id.share_desc_copy_tv).setOnClickListener(this);
            }
        } else {//分享赚钱信息
            view.findViewById(R.id.share_web_earn_ll).setVisibility(View.VISIBLE);
            TextView profitTv = view.findViewById(R.id.share_tv_earn_profit);
            TextView deadlineTv = view.findViewById(R.id.share_tv_earn_deadline);
            profitTv.setText(earnInfo);
            deadlineTv.setText(earnTimeInfo);
        }
        view.findViewById(R.id.share_tv_share_cancel).setOnClickListener(this);
    }

    protected void buildChannel(RecyclerView recyclerView, List<IKWShareChannel> shareChannels) {
        // A null or empty list hides the row and attaches no adapter.
        if (shareChannels == null || shareChannels.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            return;
        }
        // Each item tap goes through kwOnChannelClick so subclasses can intercept it.
        ShareChannelAdapter adapter = new ShareChannelAdapter(recyclerView.getContext(), new ShareChannelAdapter.ShareIconListener() {
            @Override
            public void onClick(View v, IKWShareChannel channel) {
                kwOnChannelClick(channel);
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new ShareChannelDecoration());
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Sorts the caller's list in place, by the channels' own ordering, before the adapter
        // receives it.
        Collections.sort(shareChannels);
        adapter.setData(shareChannels);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * The default runs the share at once; an override keeps the share flow by calling super.
     */
    protected void kwOnChannelClick(final IKWShareChannel channel) {
        kwExecShare(channel);
    }

    private void kwExecShare(final IKWShareChannel channel) {
        // An extra-channel entry keyed by the tapped channel's id replaces the default entity for
        // this tap only; mShareEntity itself is not changed.
        ShareEntity shareEntity = mShareEntity;
        Map<String, ShareEntity> extraChannel = mShareParamBox.getExtraChannel();
        if (extraChannel != null && extraChannel.containsKey(channel.getChannel())) {
            shareEntity = extraChannel.get(channel.getChannel());
        }
        // Steps run in order: the subclass hook, key lookup and link preparation, then short-link
        // conversion. The work runs on io and the result arrives on the main thread; the chain is
        // dropped if the fragment is destroyed first.
        kwBeforeShare(channel, shareEntity)
                .flatMap(new Function<ShareEntity, ObservableSource<ShareEntity>>() {
                    @Override
                    public ObservableSource<ShareEntity> apply(ShareEntity shareEntity) {
                        return kwCheckShareParams(channel, shareEntity);
                    }
                })
                //有短链接时，请求转换链接
                .flatMap(new Function<ShareEntity, ObservableSource<ShareEntity>>() {
                    @Override
                    public ObservableSource<ShareEntity> apply(ShareEntity shareEntity) throws Exception {
                        // Only a non-empty short link triggers the network conversion; otherwise
                        // the entity passes through unchanged.
                        return TextUtils.isEmpty(shareEntity.getShortLink()) ?
                                Observable.just(shareEntity) : kwRkModifyLink(shareEntity);
                    }
                })
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ShareEntity>() {
                    @Override
                    public void accept(ShareEntity shareEntity) {
                        // Read from extras rather than passed along, because kwQueryShareKey wrote
                        // it there during kwCheckShareParams.
                        String shareKey = shareEntity.getExtras().getString("key_share_share_key");
                        if (!TextUtils.isEmpty(shareEntity.getFormatLink())) {
                            // A shareable link without a key stops the share with a toast, except
                            // for channel id "14", which goes on without a key.
                            if (TextUtils.isEmpty(shareKey) && !channel.getChannel().equals("14")) {
                                ShareUtil.kwToast(getContext(), getContext().getString(R.string.share_no_share_key));
                                return;
                            }
                        }
                        // Channels that need pasted text get it on the clipboard before share
                        // runs. Example: an empty recommendation and a non-empty short link copy
                        // the format link, which kwRkModifyLink may have replaced with the
                        // converted link.
                        if (channel instanceof ShareNeedCopyContent) {
                            String copyContent = TextUtils.isEmpty(mRkRecommendDesc)//没有推荐理由且有短链接时，复制链接；否则复制推荐理由
                                    && !TextUtils.isEmpty(shareEntity.getShortLink()) ? shareEntity.getFormatLink() : mRkRecommendDesc;
                            ShareUtil.kwShareCopyText(getContext(), KwShareFragment.this, copyContent
                                    , channel.getChannel());
                        }
                        reportClick(channel);
                        // The prepared entity replaces the box's entity so the channel shares the
                        // key-stamped, converted version.
                        mShareParamBox.setShareEntity(shareEntity);
                        // This fragment is both host and callback, so the channel's result comes
                        // back through onShareSuccess, onShareFail, onShareCancel or onShareDone.
                        channel.share(KwShareFragment.this, mShareParamBox, shareKey, KwShareFragment.this);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // getContext can return null once the fragment is detached, so the toast
                        // is skipped then.
                        if (getContext() != null) {
                            ShareUtil.kwToast(getContext(), getContext().getString(R.string.share_save_error, throwable.getMessage()));
                        }
                    }
                });
    }

    protected void reportClick(IKWShareChannel channel) {
        // A title of 0 or less means there is no string resource, so nothing is reported.
        if (onClickListener != null && channel.getTitle() > 0) {
            onClickListener.onChannelClick(channel.getChannel(), getString(channel.getTitle()));
        }
    }

    /**
     * Hook for subclasses to transform or delay the entity; the default emits it unchanged.
     */
    protected Observable<ShareEntity> kwBeforeShare(IKWShareChannel channel, final ShareEntity shareEntity) {
        return Observable.just(shareEntity);
    }

    private Observable<ShareEntity> kwCheckShareParams(final IKWShareChannel channel, final ShareEntity shareEntity) {
        // A failed key lookup becomes the kwConvertNull fallback so the share still goes ahead;
        // the map step then fills in defaults and stamps the key.
        return kwQueryShareKey(shareEntity)
                .onErrorReturn(new Function<Throwable, String>() {
                    @Override
                    public String apply(Throwable throwable) {
                        return Utils.kwConvertNull(null);
                    }
                }).map(new Function<String, ShareEntity>() {
                    @Override
                    public ShareEntity apply(String shareKey) {
                        // Poster channels keep an empty title; every other channel gets the
                        // default title.
                        if (TextUtils.isEmpty(shareEntity.getTitle()) && !(channel instanceof SharePosterImpl)) {
                            shareEntity.setTitle(shareEntity.getDefaultTitle());
                        }
                        if (TextUtils.isEmpty(shareEntity.getContent())) {
                            shareEntity.setContent(shareEntity.getDefaultContent());
                        }

                        String formatLink = shareEntity.getFormatLink();
                        // The format link, the path and the short link each get the key as the
                        // hserecomkey parameter only when both the key and that field are
                        // non-empty. The entity is changed in place.
                        if (!TextUtils.isEmpty(shareKey) && !TextUtils.isEmpty(formatLink)) {
                            formatLink = Utils.addUrlParam(formatLink, "hserecomkey", shareKey);
                            shareEntity.setFormatLink(formatLink);
                        }

                        String path = shareEntity.getPath();
                        if (!TextUtils.isEmpty(shareKey) && !TextUtils.isEmpty(path)) {
                            path = Utils.addUrlParam(path, "hserecomkey", shareKey);
                            shareEntity.setPath(path);
                        }

                        String shortLink = shareEntity.getShortLink();
                        if (!TextUtils.isEmpty(shareKey) && !TextUtils.isEmpty(shortLink)) {
                            shortLink = Utils.addUrlParam(shortLink, "hserecomkey", shareKey);
                            shareEntity.setShortLink(shortLink);
                        }

                        String scene = shareEntity.getScene();
                        if (!TextUtils.isEmpty(scene)) {
                            // A scene holding the $K$ placeholder has it replaced by the key;
                            // otherwise the key is added through kwAddSceneWithKey. Both branches
                            // run even when the key is empty, because only the scene is checked.
                            if (scene.contains("$K$")) {
                                scene = ShareUtil.kwReplaceScene(scene, shareKey);
                                shareEntity.setScene(scene);
                            } else {
                                scene = ShareUtil.kwAddSceneWithKey(scene, shareKey);
                                shareEntity.setScene(scene);
                            }
                        }

                        return shareEntity;
                    }
                });
    }

    protected Observable<String> kwQueryShareKey(final ShareEntity shareEntity) {
        // Lookup order: a key already in extras, then the key provider, then the presenter.
        // Example: a second call on the same entity after a successful lookup returns at this
        // step.
        String shareKey = shareEntity.getExtras().getString("key_share_share_key");
        if (!TextUtils.isEmpty(shareKey)) {
            return Observable.just(shareKey);
        }
        Observable<String> observable = null;
        if (keyProvider != null) {
            // Only non-empty fields go into the request, so the provider sees absent entries
            // rather than empty values.
            Map<String, String> params = new HashMap<>(16);
            if (!TextUtils.isEmpty(shareEntity.getTitle())) {
                params.put("share_key_title", shareEntity.getTitle());
            }
            if (!TextUtils.isEmpty(shareEntity.getFormatLink())) {
                params.put("share_key_link", shareEntity.getFormatLink());
            }
            if (!TextUtils.isEmpty(shareEntity.getLinkId())) {
                params.put("share_key_link_id", shareEntity.getLinkId());
            }
            if (!TextUtils.isEmpty(shareEntity.getLinkType())) {
                params.put("share_key_link_type", shareEntity.getLinkType());
            }
            if (!TextUtils.isEmpty(shareEntity.getSecondType())) {
                params.put("share_key_second_type", shareEntity.getSecondType());
            }
            if (!TextUtils.isEmpty(shareEntity.getActivityNo())) {
                params.put("share_key_activity_no", shareEntity.getActivityNo());
            }
            if (!TextUtils.isEmpty(shareEntity.getRemark())) {
                params.put("share_key_remark", shareEntity.getRemark());
            }
            // A provider that returns null falls through to the presenter below.
            observable = keyProvider.kwRequestKeyBeforeShare(params);
        }
        if (observable == null) {
            // Wrapped in flatMap so the presenter request is made on subscription, on the caller's
            // scheduler, not when this method is called.
            observable = Observable.just(shareEntity).flatMap(new Function<ShareEntity, ObservableSource<String>>() {
                @Override
                public ObservableSource<String> apply(ShareEntity shareEntity) throws Exception {
                    return mSharePresenter.kwQueryShareKey(shareEntity);
                }
            });
        }
        // Errors become the kwConvertNull fallback, and whatever value results is written into
        // extras as the key; the next call returns it directly only when it is non-empty.
        return observable.onErrorReturn(new Function<Throwable, String>() {
            @Override
            public String apply(Throwable throwable) {
                return Utils.kwConvertNull(null);
            }
        })
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String key) {
                        shareEntity.getExtras().putString("key_share_share_key", key);
                        return key;
                    }
                });
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Gravity is set on the window attributes after the framework builds the dialog; a null
        // window keeps the default placement.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.gravity = Gravity.BOTTOM;
            dialog.onWindowAttributesChanged(attributes);
        }
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The base dismissal runs first, then the external listener.
        super.onDismiss(dialog);
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onShareSuccess() {
        // Toasts, emits 1, completes the subject and closes the dialog; the two other success
        // callbacks do the same without the toast.
        ShareUtil.kwToast(getActivity(), getString(R.string.share_share_success));
        if (mPublishSubject != null) {
            mPublishSubject.onNext(1);
            mPublishSubject.onComplete();
        }
        dismissAllowingStateLoss();
    }

    @Override
    public void onShareSuccess2Wx() {
        if (mPublishSubject != null) {
            mPublishSubject.onNext(1);
            mPublishSubject.onComplete();
        }
        dismissAllowingStateLoss();
    }

    @Override
    public void onShareSuccess2WeWork() {
        if (mPublishSubject != null) {
            mPublishSubject.onNext(1);
            mPublishSubject.onComplete();
        }
        dismissAllowingStateLoss();
    }

    @Override
    public void onShareFail() {
        // Failure and cancel emit 3 and 2 but neither completes the subject nor dismisses, so the
        // dialog stays open and a later success still reaches subscribers.
        ShareUtil.kwToast(getActivity(), getString(R.string.share_share_fail));
        if (mPublishSubject != null) {
            mPublishSubject.onNext(3);
        }
    }

    @Override
    public void onShareCancel() {
        if (mPublishSubject != null) {
            mPublishSubject.onNext(2);
        }
    }

    @Override
    public void onShareDone() {
        // Closes the dialog without emitting anything on the subject.
        dismissAllowingStateLoss();
    }


    /*长链接转短链接*/

    private Observable<ShareEntity> kwRkModifyLink(ShareEntity shareEntity) {
        // The request sends the current short link as url, plus the type cached under
        // short_link_type when one is stored.
        Map<String, String> mParams = new HashMap<String, String>(16);
        mParams.put("url", shareEntity.getShortLink());
        String linkType = KWCacher.getString("short_link_type", "");
        if (!TextUtils.isEmpty(linkType)) {
            mParams.put("type", linkType);
        }
        // The converted link in linkModel.getData goes to one of two places: appended to the
        // recommendation text when there is one, otherwise into the format link.
        return KWServiceGenerator.createService(KwShortService.class).modifyLink(mParams)
                .subscribeOn(Schedulers.io()).flatMap(new Function<KwModifyLinkModel, ObservableSource<ShareEntity>>() {
                    @Override
                    public ObservableSource<ShareEntity> apply(KwModifyLinkModel linkModel) throws Exception {
                        if (!TextUtils.isEmpty(mRkRecommendDesc)) {
                            // The buy string works as a marker so a repeat conversion does not
                            // append twice. Example: a recommendation "Nice toy" becomes "Nice
                            // toy" plus the buy string plus the converted link; a second tap finds
                            // the buy string and leaves the text as it is.
                            if (!mRkRecommendDesc.contains(getString(R.string.share_link_long_to_short_buy))) {
                                mRkRecommendDesc = mRkRecommendDesc.concat(getString(R.string.share_link_long_to_short_buy))
                                        .concat(linkModel.getData());
                                Bundle bundle = shareEntity.getExtras();
                                if (bundle != null) {//赋值新的值
                                    bundle.putString("key_share_rk_copy_content", mRkRecommendDesc);
                                }
                            }
                        } else {
                            shareEntity.setFormatLink(linkModel.getData());//保存成功后，放到shareEntity里面
                        }
                        return Observable.just(shareEntity);
                    }
                })
                .onErrorReturn(new Function<Throwable, ShareEntity>() {
                    @Override
                    public ShareEntity apply(Throwable throwable) throws Exception {
                        return shareEntity;
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Three views share this listener; other ids do nothing.
        int id = view.getId();
        if (id == R.id.share_tv_share_cancel) {
            dismissAllowingStateLoss();
        } else if (id == R.id.share_desc_copy_tv) {
            if (mRecommendTv != null) {
                // The channel id is empty because this copy is not tied to a share channel.
                ShareUtil.kwShareCopyText(getContext(), this, mRecommendTv.getText().toString(), "");
                //直接复制推荐理由的文案即可，不用关闭当前弹框
            }
        } else if (id == R.id.share_commend_tv) {
            // the edited recommendation is shown and is the text copied when sharing
            PublishSubject<String> edited = PublishSubject.create();
            // Each emitted text replaces both mRkRecommendDesc and the shown text.
            edited.subscribe(new Consumer<String>() {
                @Override
                public void accept(String text) {
                    mRkRecommendDesc = text;
                    mRecommendTv.setText(text);
                }
            });
            // The editor starts from the text currently shown, which may already hold an earlier
            // edit.
            KwShareEditFragment.getInstance(mRecommendTv.getText().toString(), edited).show(getChildFragmentManager(), null);
        }
    }
}
