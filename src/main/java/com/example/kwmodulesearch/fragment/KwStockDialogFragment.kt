/*
 * Shows a bottom-anchored dialog listing store stock entries for one SKU, and sends a tapped entry
 * to a page chosen by its entity type. Callers build it through getInstance, which packs the SKU,
 * store, option and list into the arguments bundle. onCreate unpacks them into the fields, and
 * onViewCreated uses those fields to set the title, bind the list adapter and send a view report.
 * The adapter is handed this fragment as its IStock callback, whose jump opens a page, reports the
 * click and dismisses the dialog.
 */
package com.example.kwmodulesearch.fragment

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.kwmodulesearch.R
import com.example.kwmodulesearch.adapter.KwStockAdapter
import com.example.kwmodulesearch.model.KwStockModel
import com.example.kwmodulesearch.util.SearchUtil
import com.quarinex.component.dialog.KidDialogFragment
import com.quarinex.component.util.KWReportClient
import com.quarinex.component.view.font.TypeFaceTextView

class KwStockDialogFragment : KidDialogFragment(), View.OnClickListener, KwStockAdapter.IStock {
    /**
     * All four fields stay null until onCreate reads them back from the arguments; option picks
     * the title, "1" for city stock and "2" for mall app stock.
     */
    private var option: String? = null
    private var skuId: String? = null
    private var storeId: String? = null
    private var storeList: List<KwStockModel.StoreListBean>? = null

    /**
     * These values are kept in the arguments, so a dialog the system recreates has them too (read
     * in onCreate).
     */
    private fun setData(sku: String?, store: String?, opt: String?, list: List<KwStockModel.StoreListBean>?) {
        // A null list is stored as an empty ArrayList, and copying into ArrayList gives the bundle
        // a Serializable value.
        arguments = Bundle().apply {
            putString("option", opt)
            putString("skuId", sku)
            putString("storeId", store)
            putSerializable("storeList", ArrayList(list ?: ArrayList()))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        option = arguments?.getString("option")
        skuId = arguments?.getString("skuId")
        storeId = arguments?.getString("storeId")
        // The cast is unchecked and relies on setData having stored an ArrayList of StoreListBean
        // under this key.
        @Suppress("UNCHECKED_CAST")
        storeList = arguments?.getSerializable("storeList") as List<KwStockModel.StoreListBean>?
        setStyle(
            STYLE_NO_FRAME, R.style.Theme_Dialog_Bottom
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val inflate = inflater.inflate(R.layout.kwsearch_fragment_stock_dialog, container, false)
        // Setting the minimum width to the full screen width makes the bottom dialog span the
        // display.
        inflate.minimumWidth = resources.displayMetrics.widthPixels
        return inflate
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val clStock = requireView().findViewById<ImageView?>(R.id.iv_close)
        clStock?.setOnClickListener(this)
        // Any option other than "1" or "2" leaves the title text from the layout unchanged.
        if (TextUtils.equals(TYPE_CITY, option)) {
            val tvType = requireView().findViewById<TypeFaceTextView?>(R.id.tv_type)
            tvType?.text = resources.getString(R.string.search_city_stock)
        } else if (TextUtils.equals(TYPE_MALL_APP, option)) {
            val tvType = requireView().findViewById<TypeFaceTextView?>(R.id.tv_type)
            tvType?.text = resources.getString(R.string.search_mall_app_stock)
        }
        val rcStock = requireView().findViewById<RecyclerView>(R.id.rc_stock)
        if (rcStock != null) {
            rcStock.layoutManager = LinearLayoutManager(activity)
            rcStock.adapter = KwStockAdapter(context, this, storeList)
        }
        // The report joins skuId and storeId with an underscore, and a null value appears as the
        // text "null", e.g. "null_12".
        KWReportClient.kwSetTrackParamAndReportClickMd("050201", "001", "10001", null, "21066", "$skuId" + "_" + storeId)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog: Dialog = super.onCreateDialog(savedInstanceState)
        val window = dialog.window
        val lp = window?.attributes
        // Bottom gravity, applied through onWindowAttributesChanged, anchors the dialog to the
        // screen bottom, and a touch outside it cancels it.
        lp?.gravity = android.view.Gravity.BOTTOM
        dialog.onWindowAttributesChanged(lp)
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_close -> dismissAllowingStateLoss()
        }
    }

    override fun jump(data: KwStockModel.StoreListBean?) {
        if (data == null) {
            return
        }

        // Entity type is compared as text, so a null entitytype becomes "null" and matches neither
        // branch: nothing opens, nothing is reported and the dialog stays open.
        if (TextUtils.equals("1", data.entitytype.toString())) {
            // entity type 1: open the scan-buy product page for this store
            val protocol = "https://scan.shop.example/scan-buy/info.html?cmd=scanProductDetail&skuid=%s&entityid=%s&entityname=%s"
            // A null skuId is replaced by an empty string here, but a null entity id or name is
            // formatted as "null".
            val url = java.lang.String.format(protocol, skuId ?: "", data.entityid, data.entityname)
            SearchUtil.openCmdOrH5(activity, url)
            KWReportClient.kwSetTrackParamAndReportClickMd(
                "050201",
                "001",
                "10001",
                null,
                "21067",
                skuId.toString() + "_" + data.entityid.toString()
            )
            dismissAllowingStateLoss()
        } else if (TextUtils.equals("2", data.entitytype.toString())) {
            // entity type 2: open the in-app product detail
            SearchUtil.openProductDetailActivity(activity, skuId, null)
            // The type-2 report uses a fixed suffix in place of the entity id, so skuId "123"
            // gives "123_8000".
            KWReportClient.kwSetTrackParamAndReportClickMd(
                "050201",
                "001",
                "10001",
                null,
                "21067",
                skuId.toString() + "_8000"
            )
            dismissAllowingStateLoss()
        }

    }

    companion object {
        private const val TYPE_CITY = "1"
        private const val TYPE_MALL_APP = "2"

        @JvmStatic
        fun getInstance(
            skuId: String?, storeId: String?, option: String?, storeList: List<KwStockModel.StoreListBean>?
        ): KwStockDialogFragment {
            // Only this factory fills the arguments, so a fragment made with the bare constructor
            // keeps null fields.
            val fragment: KwStockDialogFragment = KwStockDialogFragment()
            fragment.setData(skuId, storeId, option, storeList)
            return fragment
        }
    }

}
