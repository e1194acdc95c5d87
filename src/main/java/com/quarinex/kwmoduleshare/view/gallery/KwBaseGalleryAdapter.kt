/*
 * Keeps the gallery items in its own list and leaves layout choice, holder creation and binding to
 * subclasses. onCreateViewHolder inflates the layout given by getLayoutId and hands the view to
 * createViewHolder. onBindViewHolder passes each item to onBind with its position and the item
 * count.
 */
package com.quarinex.kwmoduleshare.view.gallery

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * 画廊适配器：子类给出条目布局、创建 ViewHolder 并绑定数据
 */
abstract class KwBaseGalleryAdapter<T, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {
    private val mList: MutableList<T> = ArrayList()

    /**
     * Copies the items into the adapter's own list, so later changes to the caller's list are not
     * seen. Passing null empties the gallery.
     */
    fun setData(list: List<T>?) {
        mList.clear()
        list?.let { mList.addAll(it) }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val itemView = LayoutInflater.from(parent.context).inflate(getLayoutId(viewType), parent, false)
        return createViewHolder(parent, itemView, viewType)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        onBind(holder, mList[position], position, mList.size)
    }

    override fun getItemCount(): Int = mList.size

    abstract fun getLayoutId(viewType: Int): Int

    abstract fun createViewHolder(parent: ViewGroup, itemView: View, viewType: Int): VH

    /**
     * pageSize is the total item count, for example 3 for a three-page gallery, not the length of
     * a page.
     */
    abstract fun onBind(holder: VH, data: T, position: Int, pageSize: Int)
}
