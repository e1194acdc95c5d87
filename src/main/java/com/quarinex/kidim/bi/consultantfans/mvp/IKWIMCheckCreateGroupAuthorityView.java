package com.quarinex.kidim.bi.consultantfans.mvp;

import com.quarinex.component.mvp.MvpView;

/**
 * Whether the consultant may create a group from their fans.
 */
public interface IKWIMCheckCreateGroupAuthorityView extends MvpView {
    void kwHasCreateGroupAuthority(boolean hasCreateGroupAuthority);
}
