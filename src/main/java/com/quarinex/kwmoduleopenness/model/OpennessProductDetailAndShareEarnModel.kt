/*
 * Pairs a product detail with share-earn data, and either one may be null.
 */
package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.proguard.IProguardKeeper

class OpennessProductDetailAndShareEarnModel(val product: OpennessProductDetailModel?, val shareEarn: OpennessShareEarnMoneyData?) : IProguardKeeper
