/*
 * Immutable holder of optional corner-label values read by KwPicWithLabelView; every field
 * defaults to null.
 */
package com.quarinex.kwmodelvideoandimage.model

class SimpleLabelModel(
    val topLeft: String? = null,
    val topRight: String? = null,
    val bottom: String? = null,
    val full: String? = null,
    val topRightTitle: String? = null, // 预热价titile
    val topRightDesc: String? = null // 预热价desc
)
