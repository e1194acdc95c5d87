/*
 * Response holder whose nullable data field carries RkSMGProductDetailCmsData.
 */
package com.lorlera.customapplication.ui.customlisttogether.model

import com.quarinex.component.proguard.IProguardKeeper

data class RkSMGProductDetailCmsResp(var data: RkSMGProductDetailCmsData?):IProguardKeeper
