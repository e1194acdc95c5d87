/*
 * Builds the content of the album picker popup and routes its taps to two callbacks. A tap on the
 * root area goes to callback, and row taps go through the adapter to itemCallback. The list stays
 * empty until showList is called.
 */
package com.quarinex.album2.internal.ui.widget

import android.content.Context
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.quarinex.album2.R
import com.quarinex.album2.internal.entity.Album

class AlbumListPopView(
    context: Context,
     private val albumList: MutableList<Album>?,
     private val curSelection: Int,
     private val callback: (() -> Unit)?,
     private val itemCallback: ((Int) -> Unit)?
) : ConstraintLayout(context) {


    private var albumRecyclerView: RecyclerView? = null
    private var rootParentView: View? = null


    init {
        // The layout is inflated straight into this view, so the findViewById calls below resolve
        // inside it.
        ConstraintLayout.inflate(context, R.layout.album_list_select_pop_window, this)
        albumRecyclerView = findViewById(R.id.album_recycler_view)
        // Consume clicks on the list area so they don't reach the root view
        albumRecyclerView?.setOnClickListener {
        }
        rootParentView = findViewById(R.id.root_view)
        // Any tap on the root that the list does not consume invokes callback, which the pop
        // window uses to dismiss itself.
        rootParentView?.setOnClickListener {
            callback?.invoke()
        }
    }


    fun showList() {
        // Each call creates a new adapter, rebuilding every row from the list and selection given
        // at construction.
        albumRecyclerView?.adapter =
            AlbumListAdapter(albumList, curSelection, itemCallback)
    }
}
