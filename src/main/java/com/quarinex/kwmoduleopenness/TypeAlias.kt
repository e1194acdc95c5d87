/*
 * Lets code in this package refer to the two ui.widget classes without their full package path.
 */
package com.quarinex.kwmoduleopenness

typealias OpenNestedRecyclerView = com.quarinex.kwmoduleopenness.ui.widget.OpenNestedRecyclerView
typealias OpenNestedScrollView = com.quarinex.kwmoduleopenness.ui.widget.OpenNestedScrollView
