/*
 * Wraps a row view as an ItemAdapter holder that exposes the view and binds no data.
 */
package com.quarinex.live.adapter

import android.view.View

import com.quarinex.component.base.ItemAdapter

class KwLiveEndViewHolder(val view: View) : ItemAdapter.ViewHolder(view)
