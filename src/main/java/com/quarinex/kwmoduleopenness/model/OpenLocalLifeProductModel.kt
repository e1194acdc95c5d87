/*
 * Describes one local-life course product as twelve nullable properties defaulting to null;
 * commission, sets, price and monthly sales are Ints, the rest Strings.
 */
package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.proguard.IProguardKeeper

/**
 * Being a plain class, it compares by identity, not by field values.
 */
class OpenLocalLifeProductModel(
    var commission: Int? = null,
    var courseCate: String? = null,
    var courseCategory: String? = null,
    var courseId: String? = null,
    var courseType: String? = null,
    var courseImgUrl: String? = null,
    var courseName: String? = null,
    var courseSets: Int? = null,
    var coursePrice: Int? = null,
    var institutionName: String? = null,
    var monthlySales: Int? = null,
    var spuType: String? = null
) : IProguardKeeper
