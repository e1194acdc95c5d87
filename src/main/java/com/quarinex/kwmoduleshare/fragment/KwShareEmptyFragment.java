/*
 * Shares without showing a panel: the view is hidden, and with exactly one channel that channel is
 * used at once. The fragment closes itself when sharing fails or is cancelled.
 */
package com.quarinex.kwmoduleshare.fragment;

import android.view.View;

import com.quarinex.kwmoduleshare.model.KwShareParamBox;

public class KwShareEmptyFragment extends KwShareFragment {

    public static KwShareEmptyFragment getInstance(KwShareParamBox paramBox) {
        KwShareEmptyFragment shareFragment = new KwShareEmptyFragment();
        shareFragment.setShareParamBox(paramBox);
        return shareFragment;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void kwOnViewCreated(View view) {
        // With several channels, nothing is chosen and the hidden view stays open.
        view.setVisibility(View.GONE);
        //只有一个分享渠道时直接分享
        if (mShareChannels.size() == 1) {
            kwOnChannelClick(mShareChannels.get(0));
        }
    }

    @Override
    protected void initShareKey() {
        // 不执行父Fragment的逻辑
    }

    @Override
    public void onShareFail() {
        super.onShareFail();
        // Dismissing with state loss allowed lets the close happen even after the host has saved
        // its state.
        dismissAllowingStateLoss();
    }

    @Override
    public void onShareCancel() {
        super.onShareCancel();
        dismissAllowingStateLoss();
    }
}
