package com.quarinex.album2.internal.entity

/** Where captured photos are saved: public or app storage, through which file provider authority. */
class CaptureStrategy @JvmOverloads constructor(
    val isPublic: Boolean,
    val authority: String,
    val directory: String? = null
)
