/*
 * A share panel dialog with optional header and footer fragments, each shown in its own container
 * only when supplied. When either one implements IKwShare.IKwShareOpenFragment, a channel click is
 * deferred. Both of them get the same PublishSubject, and the base share runs only after one of
 * them emits true. If neither implements it, the click shares at once. getInstance sets the header
 * and footer before the param box, so kwOnViewCreated can read them.
 */
package com.quarinex.kwmoduleshare.fragment;

import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.quarinex.component.share.IKwShare;
import com.quarinex.kwmoduleshare.IKWShareChannel;
import com.quarinex.kwmoduleshare.R;
import com.quarinex.kwmoduleshare.model.KwShareParamBox;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

/**
 * 通用分享面板
 */
public class KwShareOpenFragment extends KwShareFragment {

    private static final String TAG_FRAGMENT_HEADER = "tag_fragment_share_header";
    private static final String TAG_FRAGMENT_FOOTER = "tag_fragment_share_footer";

    private Fragment mFragmentHeader;
    private Fragment mFragmentFooter;

    public static KwShareOpenFragment getInstance(KwShareParamBox paramBox) {
        KwShareOpenFragment fragment = new KwShareOpenFragment();
        fragment.setFragmentHeader(paramBox.getFragmentHeader());
        fragment.setFragmentFooter(paramBox.getFragmentFooter());
        fragment.setShareParamBox(paramBox);
        return fragment;
    }

    public void setFragmentHeader(Fragment fragmentHeader) {
        mFragmentHeader = fragmentHeader;
    }

    public void setFragmentFooter(Fragment fragmentFooter) {
        mFragmentFooter = fragmentFooter;
    }

    @Override
    protected void kwOnViewCreated(View contentView) {
        // The container is made visible only when a fragment is supplied for it.
        if (mFragmentHeader != null) {
            contentView.findViewById(R.id.share_fl_header).setVisibility(View.VISIBLE);
            kwBindFragment(mFragmentHeader, R.id.share_fl_header, TAG_FRAGMENT_HEADER);
        }
        if (mFragmentFooter != null) {
            contentView.findViewById(R.id.share_fl_footer).setVisibility(View.VISIBLE);
            kwBindFragment(mFragmentFooter, R.id.share_fl_footer, TAG_FRAGMENT_FOOTER);
        }
        contentView.findViewById(R.id.share_tv_share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
    }

    private void kwBindFragment(Fragment fragmentBiz, int idContainer, String fragmentTag) {
        if (fragmentBiz == null) {
            return;
        }

        if (getChildFragmentManager().findFragmentByTag(fragmentTag) != null) {
            return;
        }
        // add is used rather than replace. The tag check keeps a recreated view from stacking a
        // second copy on top of a restored one.
        getChildFragmentManager().beginTransaction().add(idContainer, fragmentBiz, fragmentTag).commitAllowingStateLoss();
    }

    @Override
    protected void kwOnChannelClick(final IKWShareChannel shareChannel) {
        // A single subject is shared by header and footer. The first true it emits runs the base
        // click; any later true is ignored, so one click shares once.
        final PublishSubject<Boolean> publishSubject = PublishSubject.<Boolean>create();
        // The subscription is bound until DESTROY, so an approval that arrives after the fragment
        // is destroyed does not share. Errors go to an empty consumer, so an error simply means no
        // share.
        if (mFragmentHeader instanceof IKwShare.IKwShareOpenFragment || mFragmentFooter instanceof IKwShare.IKwShareOpenFragment) {
            // the header/footer decides whether the share goes on
            publishSubject
                    .compose(bindUntilEvent(FragmentEvent.DESTROY))
                    .subscribe(new Consumer<Boolean>() {
                        // A new subject and consumer are made on each click, so this flag allows
                        // one share per click, not one per fragment.
                        private boolean mShared;

                        @Override
                        public void accept(Boolean aBoolean) {
                            if (aBoolean && !mShared) {
                                mShared = true;
                                // The super call is qualified because the code runs inside an
                                // anonymous class.
                                KwShareOpenFragment.super.kwOnChannelClick(shareChannel);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {

                        }
                    });
        } else {
            // The subject is created but never subscribed or handed out in this branch.
            super.kwOnChannelClick(shareChannel);
        }

        // The subscription above is made before the subject is handed out. Because a
        // PublishSubject does not replay values, a true emitted synchronously inside
        // kwRequestBeforeOnClick is still received.
        if (mFragmentHeader instanceof IKwShare.IKwShareOpenFragment) {
            ((IKwShare.IKwShareOpenFragment) mFragmentHeader).kwRequestBeforeOnClick(publishSubject);
            // The listener returns false, so key events are left unhandled and pass on as usual.
            getView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    return false;
                }
            });
        }
        // The footer gets the same subject. If both header and footer emit true, only the first
        // one triggers the share.
        if (mFragmentFooter instanceof IKwShare.IKwShareOpenFragment) {
            ((IKwShare.IKwShareOpenFragment) mFragmentFooter).kwRequestBeforeOnClick(publishSubject);
        }
    }
}
