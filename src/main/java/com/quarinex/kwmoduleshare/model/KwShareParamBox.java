/*
 * Holds everything one share request needs: the candidate channels, the entity being shared, an
 * optional key provider and click listener, a result subject, the app code, header, footer and
 * extra fragments, and a map of extra entities. It is a mutable holder with no rules between
 * fields. Only getChannels does work: each call filters the stored list through
 * ShareUtils.getValidChannels.
 */
package com.quarinex.kwmoduleshare.model;

import androidx.fragment.app.Fragment;

import com.quarinex.component.share.IKwShare;
import com.quarinex.kwmoduleshare.IKWShareChannel;
import com.quarinex.kwmoduleshare.ShareUtils;

import io.reactivex.subjects.PublishSubject;

import java.util.List;
import java.util.Map;

public class KwShareParamBox {

    /**
     * Kept as given to setChannels; callers see only the filtered result of getChannels.
     */
    private List<IKWShareChannel> channels;

    /**
     * Channels read their data from this entity; ShareSaveVideoImpl, for example, reads the video
     * URL and copy text from its extras.
     */
    private ShareEntity shareEntity;

    private IKwShare.IKwShareKeyProvider keyProvider;

    /**
     * A PublishSubject hands a subscriber only the results emitted after it subscribes.
     */
    private PublishSubject<Integer> resultSubject;

    private String appCode;

    private IKwShare.IKwShareClickListener clickListener;

    private Fragment mFragmentHeader;

    private Fragment mFragmentFooter;

    private Fragment mFragmentExtra;

    /**
     * Maps string keys to alternative entities; it is stored and returned as set, with no checks.
     */
    private Map<String, ShareEntity> mExtraChannel;

    public Map<String, ShareEntity> getExtraChannel() {
        return mExtraChannel;
    }

    public void setExtraChannel(Map<String, ShareEntity> extraChannel) {
        mExtraChannel = extraChannel;
    }

    public List<IKWShareChannel> getChannels() {
        // Filtered again on every call, so the result reflects each channel's validity at the time
        // of the call.
        return ShareUtils.getValidChannels(channels);
    }

    public void setChannels(List<IKWShareChannel> channels) {
        this.channels = channels;
    }

    public ShareEntity getShareEntity() {
        return shareEntity;
    }

    public void setShareEntity(ShareEntity shareEntity) {
        this.shareEntity = shareEntity;
    }

    public IKwShare.IKwShareKeyProvider getKeyProvider() {
        return keyProvider;
    }

    public void setKeyProvider(IKwShare.IKwShareKeyProvider keyProvider) {
        this.keyProvider = keyProvider;
    }

    public PublishSubject<Integer> getResultSubject() {
        return resultSubject;
    }

    public void setResultSubject(PublishSubject<Integer> resultSubject) {
        this.resultSubject = resultSubject;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public IKwShare.IKwShareClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(IKwShare.IKwShareClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public Fragment getFragmentHeader() {
        return mFragmentHeader;
    }

    public void setFragmentHeader(Fragment fragmentHeader) {
        mFragmentHeader = fragmentHeader;
    }

    public Fragment getFragmentFooter() {
        return mFragmentFooter;
    }

    public void setFragmentFooter(Fragment fragmentFooter) {
        mFragmentFooter = fragmentFooter;
    }

    public Fragment getFragmentExtra() {
        return mFragmentExtra;
    }

    public void setFragmentExtra(Fragment fragmentExtra) {
        mFragmentExtra = fragmentExtra;
    }
}
