/*
 * Carries a nullable storeSkuTagSwitch flag and implements IProguardKeeper.
 */
package com.lorlera.customapplication.ui.customlisttogether.model

import com.quarinex.component.proguard.IProguardKeeper

data class RkSMGProductDetailCmsData(var storeSkuTagSwitch: Boolean?):IProguardKeeper
