/*
 * A share fragment that keeps the base click handling and adds a second report through ShareUtil.
 * getInstance stores the parameter box before the fragment is shown.
 */
package com.quarinex.kwmoduleshare.fragment;

import com.quarinex.kwmoduleshare.IKWShareChannel;
import com.quarinex.kwmoduleshare.ShareUtil;
import com.quarinex.kwmoduleshare.model.KwShareParamBox;

public class KwRkShareFragment extends KwShareFragment {

    public static KwRkShareFragment getInstance(KwShareParamBox paramBox) {
        KwRkShareFragment shareFragment = new KwRkShareFragment();
        shareFragment.setShareParamBox(paramBox);
        return shareFragment;
    }

    @Override
    protected void reportClick(IKWShareChannel channel) {
        // The base reporting runs first, then the extra report with the channel name, entity and
        // presenter.
        super.reportClick(channel);
        ShareUtil.kwRkShareReport(channel.getChannel(), mShareEntity, mSharePresenter, this);
    }
}
