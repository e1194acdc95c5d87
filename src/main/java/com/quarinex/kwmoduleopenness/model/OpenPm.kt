/*
 * Holds three nullable pm text fields, a label, a slogan and a mini slogan, all defaulting to
 * null.
 */
package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.proguard.IProguardKeeper

data class OpenPm(
        var pm_label: String? = null,
        var pm_slogan: String? = null,
        // 拼店小主张
        var pm_minislogan: String? = null,
) : IProguardKeeper
