package com.quarinex.kwmoduleopenness.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * An inner product list of the store home's tabs, which OpenOuterRecyclerView scrolls with.
 */
class OpenNestedRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs)
