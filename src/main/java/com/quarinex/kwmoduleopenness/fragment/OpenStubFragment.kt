/*
 * An empty fragment that adds nothing to KidBaseFragment and is built through getInstance.
 */
package com.quarinex.kwmoduleopenness.fragment

import com.quarinex.component.base.KidBaseFragment

class OpenStubFragment : KidBaseFragment() {

    companion object {
        fun getInstance(): OpenStubFragment {
            return OpenStubFragment()
        }
    }
}
