package com.quarinex.live.adapter

/**
 * A button of the "more" panel: its label, top icon and the type code passed to the callback.
 */
class MoreButtonModel(val text: Int, val drawableTop: Int, val type: Int)
