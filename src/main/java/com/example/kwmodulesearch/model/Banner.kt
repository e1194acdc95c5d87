/*
 * Holds a banner's nullable name, image, link and _cntvalue strings.
 */
package com.example.kwmodulesearch.model

import com.quarinex.component.proguard.IProguardKeeper

data class Banner(val name: String?, val image: String?, val link: String?, val _cntvalue: String?):
    IProguardKeeper
