/*
 * Shows a bottom sheet listing nearby stores for one product and sends the user on when a store
 * row is tapped. getInstance stores the product id, a store id and the store list in the
 * arguments, and onCreate reads them back. The list then feeds a KwNearShopAdapter, which calls
 * back through IStock.jump. jump picks a web page or the app's store screen by a cached flag, then
 * closes the sheet; the close icon also closes it.
 */
package com.example.kwmodulesearch.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.kwmodulesearch.R
import com.example.kwmodulesearch.adapter.KwNearShopAdapter
import com.example.kwmodulesearch.model.StoreModel
import com.example.kwmodulesearch.util.SearchUtil
import com.example.kwmodulesearch.view.MaxHeightRecyclerView
import com.quarinex.component.cache.cacher.KWCacher
import com.quarinex.component.dialog.KidDialogFragment
import com.quarinex.component.internal.KWInternal

class KwSelectStockDialogFragment : KidDialogFragment(), View.OnClickListener,
    KwNearShopAdapter.IStock {

    /**
     * Filled in onCreate from the arguments, not by setData, so they stay null until then.
     */
    private var skuId: String? = null
    private var storeId: String? = null
    private var storeList: List<StoreModel>? = null

    private fun setData(
        skuId: String?,
        storeId: String?,
        storeList: List<StoreModel>?
    ) {
        // Kept in the arguments, so a sheet the system recreates has them too (read in onCreate).
        arguments = Bundle().apply {
            putString("skuId", skuId)
            putString("storeId", storeId)
            // A bare List is not Serializable, so it is copied into an ArrayList; a null list
            // becomes an empty one, and the sheet then shows no rows.
            putSerializable("storeList", ArrayList(storeList ?: ArrayList()))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        skuId = arguments?.getString("skuId")
        storeId = arguments?.getString("storeId")
        // The cast is unchecked and relies on the stored value being the ArrayList put in setData;
        // with no arguments it yields null.
        @Suppress("UNCHECKED_CAST")
        storeList = arguments?.getSerializable("storeList") as List<StoreModel>?
        setStyle(STYLE_NO_FRAME, R.style.Theme_Dialog_Bottom)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.kwsearch_select_stock_dialog, container, false)
        // A minimum width equal to the screen width makes the sheet span the full width even when
        // its content is narrower.
        view.minimumWidth = resources.displayMetrics.widthPixels
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView?>(R.id.iv_close)?.setOnClickListener(this)
        requireView().findViewById<MaxHeightRecyclerView?>(R.id.rc_stock)?.apply {
            layoutManager = LinearLayoutManager(activity)
            // The fragment passes itself as the IStock callback, so row taps come back to jump.
            adapter = KwNearShopAdapter(this@KwSelectStockDialogFragment, storeList)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val dialogWindow = dialog.window
        val lp = dialogWindow?.attributes
        // Gravity BOTTOM anchors the window at the screen bottom; onWindowAttributesChanged
        // applies the changed attributes.
        lp?.gravity = Gravity.BOTTOM
        dialog.onWindowAttributesChanged(lp)
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_close -> {
                // Allowing state loss avoids an exception if the tap arrives after the host's
                // state was saved.
                dismissAllowingStateLoss()
            }
        }

    }

    override fun jump(storeListBean: StoreModel?) {
        // A null store is ignored and the sheet stays open.
        storeListBean ?: return
        // When the cached flag is true, a web page is opened with the store code and skuId in its
        // query.
        if (KWCacher.getBoolean("key_no_goods_jump_store_pro_detail")) {
            SearchUtil.openCmdOrH5(
                context,
                "https://w.shop.example/scan-buy/info.html?entityid=${storeListBean.store_code}&skuid=${skuId}"
            )
        } else {
            // If the app proxy is null nothing opens, yet the sheet still closes below.
            KWInternal.getInstance().appProxy?.kwOpenStoreListAndHomeActivity(
                context,
                "",
                storeListBean.city,
                storeListBean.address_city,
                storeListBean.store_code
            )
        }
        dismissAllowingStateLoss()

    }

    companion object {
        @JvmStatic
        fun getInstance(
            skuId: String?,
            storeId: String?,
            storeList: List<StoreModel>?
        ): KwSelectStockDialogFragment {
            val fragment = KwSelectStockDialogFragment()
            fragment.setData(skuId, storeId, storeList)
            return fragment
        }
    }
}
