/*
 * Hosts a caller-supplied child fragment in a full-width share dialog and runs the share for
 * whichever channel key the child emits. onCreate maps string keys to the supplied channels by
 * concrete class, and onViewCreated embeds the child once under a fixed tag. onActivityCreated
 * hands the child a BehaviorSubject; each key it emits is looked up and shared on the main thread.
 * kwQueryShareKey lets the child supply the key request, falls back to the inherited one, and
 * stores the result for later shares.
 */
package com.quarinex.kwmoduleshare.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarinex.component.share.IKwShare;
import com.quarinex.kwmoduleshare.IKWShareChannel;
import com.quarinex.kwmoduleshare.R;
import com.quarinex.kwmoduleshare.impl.ShareBbsImpl;
import com.quarinex.kwmoduleshare.impl.ShareCopyImpl;
import com.quarinex.kwmoduleshare.impl.ShareImImpl;
import com.quarinex.kwmoduleshare.impl.ShareInvitationImpl;
import com.quarinex.kwmoduleshare.impl.ShareLongBitmapImpl;
import com.quarinex.kwmoduleshare.impl.SharePosterImpl;
import com.quarinex.kwmoduleshare.impl.ShareQqImpl;
import com.quarinex.kwmoduleshare.impl.ShareSaveImpl;
import com.quarinex.kwmoduleshare.impl.ShareSinaImpl;
import com.quarinex.kwmoduleshare.impl.ShareWeChatCircleImpl;
import com.quarinex.kwmoduleshare.impl.ShareWeChatImpl;
import com.quarinex.kwmoduleshare.model.ShareEntity;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 外层Fragment，按渠道类型建立渠道表，子Fragment发出渠道key后由这里执行对应渠道的分享
 */
public class KwShareStubFragment extends KwShareFragment {

    /**
     * Tag that kwBindFragment looks up so the child is never added twice.
     */
    private static final String TAG_FRAGMENT_REAL = "tag_fragment_real";

    /**
     * Copy of the entity the parent also receives; read by share calls and by the key request
     * parameters.
     */
    private ShareEntity mShareEntity;
    private List<IKWShareChannel> mShareChannels;
    /**
     * Maps channel key strings to channel objects; rebuilt in each onCreate and read for every key
     * the child emits.
     */
    private Map<String, IKWShareChannel> mChannelMap;
    /**
     * Only a child implementing IKwShare.IKwShareStubFragment can trigger shares or supply the key
     * request.
     */
    private Fragment mFragmentReal;
    /**
     * Last key stored by kwQueryShareKey; null until one arrives.
     */
    private String mShareKey;

    /**
     * @param fragmentReal    用户自定义的显示的Fragment
     * @param shareChannels   分享渠道列表
     * @param shareEntity     分享实体
     * @param keyProvider     key提供器
     * @param publishSubject  订阅者
     */
    public static KwShareStubFragment getInstance(
            Fragment fragmentReal,
            List<IKWShareChannel> shareChannels,
            ShareEntity shareEntity,
            IKwShare.IKwShareKeyProvider keyProvider,
            PublishSubject<Integer> publishSubject) {
        // The setters run before the fragment is attached because onCreate builds the map from
        // mShareChannels and the child is embedded from mFragmentReal.
        KwShareStubFragment fragment = new KwShareStubFragment();
        fragment.setFragmentReal(fragmentReal);
        fragment.setShareEntity(shareEntity);
        fragment.setShareChannels(shareChannels);
        fragment.setPublishSubject(publishSubject);
        fragment.setKeyProvider(keyProvider);
        return fragment;
    }

    @Override
    public void setShareEntity(ShareEntity shareEntity) {
        super.setShareEntity(shareEntity);
        this.mShareEntity = shareEntity;
    }

    @Override
    public void setShareChannels(List<IKWShareChannel> channels) {
        super.setShareChannels(channels);
        this.mShareChannels = channels;
    }

    public void setFragmentReal(Fragment fragmentReal) {
        this.mFragmentReal = fragmentReal;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The map is built in onCreate, so channels must be set before then; a null channel list
        // leaves the map empty.
        kwBuildChannelMap();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //实际的对话框内容放在容器中，分享渠道的选择交给子Fragment
        View contentView = inflater.inflate(R.layout.share_fragment_stub, container, true);
        // A minimum width equal to the screen width keeps the dialog content full width.
        contentView.setMinimumWidth(getResources().getDisplayMetrics().widthPixels);
        return contentView;
    }

    @Override
    protected void kwOnViewCreated(View view) {
        //将用户指定的分享Fragment塞到容器中
        kwBindFragment(mFragmentReal, R.id.share_fl_container, TAG_FRAGMENT_REAL);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //等待点击结果并分别回调
        kwWaitClickEvent();
    }


    /**
     * 先处理分享渠道，按照渠道的类型对应各自逻辑
     */
    private void kwBuildChannelMap() {
        // A fresh map on each call, so a recreated fragment never keeps entries from an earlier
        // build.
        mChannelMap = new HashMap<>(16);
        if (mShareChannels == null) {
            return;
        }
        //所有渠道
        for (IKWShareChannel shareChannel : mShareChannels) {
            // The first matching instanceof test wins and unmatched types are skipped. Two
            // channels of one class share a key, so the later one in the list replaces the
            // earlier. If one of these classes extended another, the subclass test would have to
            // come first.
            if (shareChannel instanceof ShareBbsImpl) {
                mChannelMap.put("1", shareChannel);
            } else if (shareChannel instanceof ShareCopyImpl) {
                mChannelMap.put("8", shareChannel);
            } else if (shareChannel instanceof ShareImImpl) {
                mChannelMap.put("12", shareChannel);
            } else if (shareChannel instanceof ShareLongBitmapImpl) {
                mChannelMap.put("10", shareChannel);
            } else if (shareChannel instanceof SharePosterImpl) {
                mChannelMap.put("2", shareChannel);
            } else if (shareChannel instanceof ShareQqImpl) {
                mChannelMap.put("3", shareChannel);
            } else if (shareChannel instanceof ShareWeChatCircleImpl) {
                mChannelMap.put("6", shareChannel);
            } else if (shareChannel instanceof ShareWeChatImpl) {
                mChannelMap.put("5", shareChannel);
            } else if (shareChannel instanceof ShareSaveImpl) {
                mChannelMap.put("9", shareChannel);
            } else if (shareChannel instanceof ShareSinaImpl) {
                mChannelMap.put("7", shareChannel);
            } else if (shareChannel instanceof ShareInvitationImpl) {
                mChannelMap.put("11", shareChannel);
            }
        }
    }

    private void kwBindFragment(Fragment fragment, int containerId, String tag) {
        if (fragment == null) {
            return;
        }
        // If a fragment with this tag already exists, for example one the child manager restored
        // after recreation, nothing is added, so the container never holds two copies.
        if (getChildFragmentManager().findFragmentByTag(tag) != null) {
            return;
        }
        // commitAllowingStateLoss commits even after state has been saved, but such a change may
        // then be missing when state is restored.
        getChildFragmentManager().beginTransaction()
                .replace(containerId, fragment, tag).commitAllowingStateLoss();
    }

    @SuppressLint("CheckResult")
    private void kwWaitClickEvent() {
        // Children without the stub interface get no subject, so no share is started from here.
        if (!(mFragmentReal instanceof IKwShare.IKwShareStubFragment)) {
            return;
        }
        // A BehaviorSubject replays its latest value, so a key the child emits inside
        // kwWaitClickEvent, before the subscription below exists, is still delivered.
        BehaviorSubject<String> behaviorSubject = BehaviorSubject.create();
        ((IKwShare.IKwShareStubFragment) mFragmentReal).kwWaitClickEvent(behaviorSubject);
        behaviorSubject.map(new Function<String, IKWShareChannel>() {
            @Override
            public IKWShareChannel apply(String t) {
                // A key with no channel in the map yields null, which RxJava 2 treats as an error.
                // The stream then ends in the empty error consumer and later keys are not handled.
                return mChannelMap.get(t);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<IKWShareChannel>() {
                    @Override
                    public void accept(IKWShareChannel t) {
                        // Runs on the main thread because of observeOn. It reads mShareKey at
                        // click time, so a key that has not yet arrived is passed as null.
                        t.share(KwShareStubFragment.this, mShareEntity, mShareKey, KwShareStubFragment.this);
                    }
                }, new Consumer<Throwable>() {

                    @Override
                    public void accept(Throwable throwable) {
                    }
                });
    }

    @Override
    protected Observable<String> kwQueryShareKey() {
        //子页面自己实现key请求的逻辑
        Observable<String> observable = null;
        // Parameters come only from non-empty entity fields, so an empty title or link is left out
        // rather than sent as an empty string.
        if (mFragmentReal instanceof IKwShare.IKwShareStubFragment) {
            Map<String, String> params = new HashMap<>(16);
            if (!TextUtils.isEmpty(mShareEntity.getTitle())) {
                params.put("share_key_title", mShareEntity.getTitle());
            }
            if (!TextUtils.isEmpty(mShareEntity.getLink())) {
                params.put("share_key_link", mShareEntity.getLink());
            }
            if (!TextUtils.isEmpty(mShareEntity.getLinkId())) {
                params.put("share_key_link_id", mShareEntity.getLinkId());
            }
            if (!TextUtils.isEmpty(mShareEntity.getLinkType())) {
                params.put("share_key_link_type", mShareEntity.getLinkType());
            }
            if (!TextUtils.isEmpty(mShareEntity.getSecondType())) {
                params.put("share_key_second_type", mShareEntity.getSecondType());
            }
            // The child may return null here; the return below then uses the default request, as
            // when the interface isn't implemented.
            observable = ((IKwShare.IKwShareStubFragment) mFragmentReal).kwRequestKeyBeforeShare(params);
        }
        //子页面返回null或者请求出错时，改用默认的key请求
        return (observable != null ? observable.onErrorResumeNext(new Function<Throwable, ObservableSource<? extends String>>() {
            @Override
            public ObservableSource<? extends String> apply(Throwable throwable) {
                // KwShareStubFragment.super reaches the parent's implementation from inside the
                // anonymous Function; a plain super would refer to the anonymous class's own
                // superclass.
                return KwShareStubFragment.super.kwQueryShareKey();
            }
        }) : super.kwQueryShareKey()).map(new Function<String, String>() {
            @Override
            public String apply(String t) {
                // Every emitted key overwrites the stored one, whether it came from the child or
                // the default request.
                mShareKey = t;
                return mShareKey;
            }
        });
    }
}
