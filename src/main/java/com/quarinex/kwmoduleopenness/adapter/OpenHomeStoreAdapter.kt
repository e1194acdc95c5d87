/*
 * Shows a single store row in a vlayout list: the current store name and a switch-store entry.
 * HomeStoreHolder subscribes to the store LiveData once, when the holder is created, and updates
 * the text and the switch visibility on each emission. bindView only attaches the switch click
 * handler. A store name cached in shared preferences takes priority over the name the LiveData
 * emits.
 */
package com.quarinex.kwmoduleopenness.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.quarinex.kwmoduleopenness.OpenConstants
import com.quarinex.kwmoduleopenness.R

/**
 * storeLiveData may be null; then no observer is added and the row keeps its inflated text.
 */
class OpenHomeStoreAdapter(private val storeLiveData: LiveData<Triple<String, String, String>>?,
                           private val lifecycleOwner: LifecycleOwner) : DelegateAdapter.Adapter<OpenViewHolder>() {

    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OpenViewHolder {
        val root = LayoutInflater.from(parent.context)
                .inflate(R.layout.open_product_item_store_item, parent, false)
        return HomeStoreHolder(root, storeLiveData, lifecycleOwner)
    }

    override fun onBindViewHolder(holder: OpenViewHolder, position: Int) {
        // No data is passed, because the row's content comes from the LiveData observer set up in
        // the holder's init, not from binding.
        holder.bindView(position, null)
    }

    override fun getItemCount(): Int {
        return 1
    }

    class HomeStoreHolder(val view: View,
                          storeLiveData: LiveData<Triple<String, String, String>>?,
                          val lifecycleOwner: LifecycleOwner) : OpenViewHolder(view) {
        private val currentStore: TextView
        private val switchStore: TextView

        init {
            currentStore =
                    view.findViewById<View>(R.id.id_select_store) as TextView
            switchStore =
                    view.findViewById<View>(R.id.id_switch_store) as TextView
            val preferences =
                    view.context.getSharedPreferences("customapp", Context.MODE_PRIVATE)

            val observer = object : Observer<Triple<String, String, String>> {
                override fun onChanged(t: Triple<String, String, String>?) {
                    t?.apply {
                        val storeId = first
                        val storeName = second
                        val cacheStoreName = preferences.getString("storeName_20160128", "")
                        // The Triple's first value is read as the store id and the second as the
                        // name; the third is never read. With a cached name, that name is shown
                        // and the switch is hidden whatever the emission holds. Without one, a
                        // non-empty id shows the emitted name and reveals the switch, and an empty
                        // id leaves both views unchanged.
                        if(cacheStoreName.isNullOrEmpty()){
                            if (storeId.isNotEmpty()) {
                                currentStore.text = storeName
                                this@HomeStoreHolder.switchStore.visibility = View.VISIBLE
                            }
                        }else{
                            currentStore.text = cacheStoreName
                            this@HomeStoreHolder.switchStore.visibility = View.GONE
                        }
                    }
                }
            }

            // Observation is tied to lifecycleOwner, so updates arrive only while it is at least
            // started, and the observer is removed when the owner is destroyed.
            storeLiveData?.observe(lifecycleOwner, observer)
        }


        override fun bindView(position: Int, data: Any?) {
            // The listener is set again on every bind; a tap opens a fixed store-selector page
            // through openCmdOrH5.
            switchStore.setOnClickListener {
                OpenConstants.openCmdOrH5(view.context, String.format("https://w.store.example/rkhy/rkhy-store/store-selector?entityId=%s&back=2", "0000"))
            }
        }
    }


}
