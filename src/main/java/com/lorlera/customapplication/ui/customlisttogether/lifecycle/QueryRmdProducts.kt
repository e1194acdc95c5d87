/*
 * Suspending shortcut that delegates straight to the view model's queryRmdProductsInner.
 */
package com.lorlera.customapplication.ui.customlisttogether.lifecycle

internal suspend fun queryRmdProducts(model : SMGProductDetailViewModel)
= model.queryRmdProductsInner()
