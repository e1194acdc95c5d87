/*
 * Supplies the Class objects of the community (bbs) fragments, one method per screen.
 */
package com.quarinex.component.function.fragment;

public interface IKWFragmentProvider {
    /**
     * -------------------- 社区--------------------
     */
    Class kwProvideBbsFragment();

    Class kwProvideIMBbsFragment();

    Class kwProvideBbsContentFragment();
}
