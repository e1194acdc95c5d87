/*
 * Carries product tag data for one SKU: a non-null integer starting price plus nullable strings
 * for the market, supplier, sales, stock and date fields. Counts and rates are typed as strings,
 * so callers that do arithmetic must parse them and handle null or non-numeric text.
 */
package com.lorlera.customapplication.ui.customlisttogether.model

import com.quarinex.component.proguard.IProguardKeeper

/**
 * No parameter has a default, so each constructor call must pass all 23 values, and only minPrice
 * rejects null.
 */
data class RKProductTagsData(
        var minPrice:Int,///当前sku的起售价
        var marketFeature:String?,///畅销标签
        var marketScene:String?,
        var sku_operation_model: String?,
        var circulationmode_code: String?,
        var circulationmode_name: String?,
        var work_state_code: String?,
        var work_state_name: String?,
        var sup_name: String?,
        var sup_code: String?,
        var contract_no: String?,
        var saleamount7: String?,
        var saleamount30: String?,
        var class_sku_num: String?,
        var sku_num_orderby: String?,
        var notsaledays: String?,
        var sku_click_rate: String?,
        var spu_cmt_per: String?,
        var spu_sale_rate: String?,
        var freal_num: String?,
        var fallocated_num: String?,
        var usableNum: String?,
        var lastpruchdate: String?
) : IProguardKeeper
