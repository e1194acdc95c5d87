/*
 * Groups a tab list, a list of right bar menu buttons and a new_h5_window flag, which is false
 * unless set.
 */
package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.proguard.IProguardKeeper

class OpenTabDataModel : IProguardKeeper {

    var tabList: List<OpenTabModel>? = null
    var rightNewBarBtns: List<OpenMenuModel>? = null
    var new_h5_window: Boolean = false

}
