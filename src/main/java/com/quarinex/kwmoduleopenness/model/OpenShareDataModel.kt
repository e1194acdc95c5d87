/*
 * Holds one share activity as a mutable data class in which every property is nullable: the
 * strings default to null, and openCount and memberCount default to 0.
 */
package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.proguard.IProguardKeeper

/**
 * Every parameter has a default, so a no-argument call gives an instance where only the two counts
 * are set. Equality, copy and toString cover all the listed properties.
 */
data class OpenShareDataModel(
    var activityId: String? = null,
    var activityName: String? = null,
    var activityType: String? = null,
    var contentType: String? = null,
    var important: String? = null,
    var activityPic: String? = null,
    var activityDesc: String? = null,
    var ruleid: String? = null,
    var activityLinkType: String? = null,
    var activityLink: String? = null,
    var miniProgramID: String? = null,
    var shareRecommendGroup: String? = null,
    var hasShared: String? = null,
    var openCount: Int? = 0,
    var memberCount: Int? = 0,
    var abandon: String? = null,
    var endTime: String? = null,
    var timeTag: String? = null,
    var omitempty: String? = null,
    var miniprogramCardShareType: String? = null,
    var skuid: String? = null,
    var miniProgramCardPic: String? = null

) : IProguardKeeper
