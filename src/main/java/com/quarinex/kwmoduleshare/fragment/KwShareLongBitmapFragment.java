/*
 * A full-screen share dialog that shows a caller-supplied extra fragment above a dark-styled row
 * of share channels. setShareParamBox takes the extra fragment from the param box, and getInstance
 * calls it right after construction, so the fragment is known before kwOnViewCreated attaches it.
 * When a channel is picked, the extra fragment can supply the image bytes for that channel if it
 * implements IKwShare.IKwShareOpenBitmapFragment. Otherwise the base preparation runs. Querying a
 * share key always yields an error here.
 */
package com.quarinex.kwmoduleshare.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.component.function.net.KidException;
import com.quarinex.component.share.IKwShare;
import com.quarinex.component.util.KWReportClient;
import com.quarinex.kwmoduleshare.IKWShareChannel;
import com.quarinex.kwmoduleshare.R;
import com.quarinex.kwmoduleshare.impl.ShareSaveImpl;
import com.quarinex.kwmoduleshare.impl.ShareWeChatCircleImpl;
import com.quarinex.kwmoduleshare.impl.ShareWeChatImpl;
import com.quarinex.kwmoduleshare.model.KwShareParamBox;
import com.quarinex.kwmoduleshare.model.ShareEntity;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * 通用长图分享
 */
public class KwShareLongBitmapFragment extends KwShareFragment {

    private static final String TAG_FRAGMENT_EXTRA = "tag_fragment_share_extra";

    private Fragment mFragmentExtra;

    /**
     * The param box must be non-null, because setShareParamBox reads the extra fragment from it
     * right after the super call.
     */
    public static KwShareLongBitmapFragment getInstance(KwShareParamBox paramBox) {
        KwShareLongBitmapFragment fragment = new KwShareLongBitmapFragment();
        fragment.setShareParamBox(paramBox);
        return fragment;
    }

    @Override
    public void setShareParamBox(KwShareParamBox paramBox) {
        super.setShareParamBox(paramBox);
        mFragmentExtra = paramBox.getFragmentExtra();
    }

    public Fragment getFragmentExtra() {
        return mFragmentExtra;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied in onCreate so the full-screen theme is in place before the dialog is built.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.ShareTheme_Dialog_FullScreen);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.share_fragment_open_bitmap;
    }

    @Override
    protected void kwOnViewCreated(View view) {
        // Channels are switched to dark style before buildChannel renders them, so the order of
        // these two steps matters.
        if (mShareChannels != null) {
            for (IKWShareChannel shareChannel : mShareChannels) {
                shareChannel.setDark(true);
            }
        }

        RecyclerView recyclerView = view.findViewById(R.id.share_channel);
        buildChannel(recyclerView, mShareChannels);
        // With a null extra fragment the container stays empty.
        kwBindFragment(mFragmentExtra, R.id.share_fl_container, TAG_FRAGMENT_EXTRA);

        view.findViewById(R.id.share_iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
    }

    private void kwBindFragment(Fragment fragment, int idContainer, String fragmentTag) {
        if (fragment == null) {
            return;
        }

        // If a fragment with this tag is already attached, for example one restored by the child
        // manager, nothing is replaced, so no second copy is created.
        if (getChildFragmentManager().findFragmentByTag(fragmentTag) != null) {
            return;
        }
        // replace clears whatever the container holds. commitAllowingStateLoss lets the commit go
        // through even after state was saved, at the cost of it not being restored.
        getChildFragmentManager().beginTransaction().replace(idContainer, fragment, fragmentTag).commitAllowingStateLoss();
    }

    @Override
    protected void reportClick(IKWShareChannel shareChannel) {
        super.reportClick(shareChannel);
        // This runs after the base report. Each of these three channel types sends the same first
        // three values and differs only in the fifth argument. Other channels send nothing extra.
        if (shareChannel instanceof ShareWeChatCircleImpl) {
            KWReportClient.kwSetTrackParamAndReportClickMd("280195", "001", "100142", null, "280166", null);
        } else if (shareChannel instanceof ShareWeChatImpl) {
            KWReportClient.kwSetTrackParamAndReportClickMd("280195", "001", "100142", null, "280165", null);
        } else if (shareChannel instanceof ShareSaveImpl) {
            KWReportClient.kwSetTrackParamAndReportClickMd("280195", "001", "100142", null, "280167", null);
        }
    }

    @Override
    protected Observable<ShareEntity> kwBeforeShare(final IKWShareChannel shareChannel, final ShareEntity shareEntity) {
        // The extra fragment is asked for bytes keyed by the channel id. The map writes them into
        // the same shareEntity that was passed in and emits that instance.
        if (mFragmentExtra instanceof IKwShare.IKwShareOpenBitmapFragment) {
            return ((IKwShare.IKwShareOpenBitmapFragment) mFragmentExtra)
                    .kwRequestBeforeShare(shareChannel.getChannel())
                    .map(new Function<byte[], ShareEntity>() {
                        @Override
                        public ShareEntity apply(byte[] bytes) {
                            shareEntity.setImageBytes(bytes);
                            return shareEntity;
                        }
                    });
        }
        return super.kwBeforeShare(shareChannel, shareEntity);
    }

    @Override
    protected Observable<String> kwQueryShareKey(ShareEntity shareEntity) {
        // No key is ever emitted; subscribers get a KidException error instead.
        return Observable.error(new KidException());
    }
}
