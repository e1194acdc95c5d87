/*
 * A response type with no fields of its own beyond what BaseResponse provides.
 */
package com.lorlera.customapplication.ui.customlisttogether.model;

import com.lorlera.customapplication.base.BaseResponse;
import com.quarinex.component.proguard.IProguardKeeper;

public class RKGuideAssistantModel extends BaseResponse implements IProguardKeeper {
}
