/*
 * Holds one insurance item as a mutable record whose nineteen properties are all nullable and
 * default to null, so a no-argument instance is valid.
 */
package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.proguard.IProguardKeeper

/**
 * As a data class, equality, hashing, copy and toString cover every property; the three flag
 * fields are Strings, not Booleans.
 */
data class OpenInsuranceModel(
    var recomType: String? = null,
    var redirectUrl: String? = null,
    var deductType: String? = null,
    var shareUrlType: String? = null,
    var accessMode: String? = null,
    var imageUrlLess: String? = null,
    var hzwPayFlag: String? = null,
    var redirectFlag: String? = null,
    var itemId: String? = null,
    var salePriceMin: Int? = null,
    var subTitle: String? = null,
    var insureTimeType: Int? = null,
    var imageUrl: String? = null,
    var name: String? = null,
    var groupInsuranceFlag: String? = null,
    var recomInfo: String? = null,
    var typeId: String? = null,
    var shareUrl: String? = null,
    var abbr: String? = null
) : IProguardKeeper
