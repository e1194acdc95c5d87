package com.lorlera.customapplication.ui.customlisttogether.model;

import com.lorlera.customapplication.base.BaseResponse;
import com.quarinex.component.proguard.IProguardKeeper;

/**
 * Answer of the store activity list (queryStoreList.do); nothing reads past the frame.
 */
public class RKQueryStoreListModel extends BaseResponse implements IProguardKeeper {
}
