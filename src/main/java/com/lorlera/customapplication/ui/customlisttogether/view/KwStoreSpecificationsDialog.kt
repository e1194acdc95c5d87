/*
 * Bottom-anchored dialog where the user picks a product specification. The caller sets skuId,
 * rkSkuInfoModel and provideId on the instance. Once the fragment resumes, the model's title and
 * the matching related SKU's image are loaded into the views, and on the first pass only the
 * attribute data is loaded too. KwStoreAttrLinearLayout reports choices back through the
 * IRefreshProduct callbacks, which toggle the confirm button's selected state, rewrite the spec
 * text and may replace skuId. When the view is torn down with confirm selected, the chosen SKU is
 * posted as an event tagged with provideId.
 */
package com.lorlera.customapplication.ui.customlisttogether.view

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.lorlera.customapplication.R
import com.lorlera.customapplication.ui.customlisttogether.model.RKSkuInfoModel
import com.lorlera.customapplication.ui.customlisttogether.util.SpecDialogDismissOutsideEvent
import com.lorlera.customapplication.util.DeviceUtil
import com.quarinex.component.base.exts.safeClick
import com.quarinex.component.dialog.KidDialogFragment
import com.quarinex.component.eventbus.Events
import com.quarinex.component.glide.GlideLoader
import com.quarinex.component.internal.KWInternal

class KwStoreSpecificationsDialog : KidDialogFragment(), KwStoreAttrLinearLayout.IRefreshProduct {

    private var imgUrl: String? = null
    /**
     * Currently chosen SKU, used to find the matching entry in related_skulist;
     * onRefreshProductInfo replaces it once a complete selection arrives after the first load.
     */
    var skuId: String? = null
    var rkSkuInfoModel: RKSkuInfoModel? = null
    /**
     * Passed unchanged in the SpecDialogDismissOutsideEvent posted from onDestroyView.
     */
    var provideId: Int = 0

    private var selectedSkuModel: RKSkuInfoModel.RelatedSku? = null
    /**
     * Cleared after the first parse, so the attribute layout receives setData only once per
     * instance while name and image may be refreshed again.
     */
    private var firstLoadSpec: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.Theme_Dialog_Bottom)
    }

    /**
     * Pins the window to the bottom edge; the minimumWidth set in onCreateView stretches the
     * content to screen width.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val window = dialog.window
        val lp = window?.attributes
        lp?.gravity = Gravity.BOTTOM
        dialog.setCanceledOnTouchOutside(true)
        dialog.onWindowAttributesChanged(lp)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.layout_store_product_specification_dialog, container, false)
        view.minimumWidth = DeviceUtil.getScreenWidth()
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //关闭
        requireView().findViewById<ImageView>(R.id.select_close).safeClick {
            dismissAllowingStateLoss()
        }
        // A selected confirm means the layout last reported canClickable true, so the click just
        // closes. Otherwise the current text of tv_selected_spec is shown as a toast, and nothing
        // happens when that text is empty.
        requireView().findViewById<TextView>(R.id.tv_confirm).safeClick {
            val textView = requireView().findViewById<TextView>(R.id.tv_confirm)
            if (textView.isSelected) {
                dismissAllowingStateLoss()
            } else {
                val tvSelectedSpec = requireView().findViewById<TextView>(R.id.tv_selected_spec)
                if (tvSelectedSpec.text.isNullOrEmpty()) return@safeClick
                KWInternal.getInstance().toast.kwMakeToast(requireContext(), tvSelectedSpec.text.toString())
            }
        }
        requireView().findViewById<KwStoreAttrLinearLayout>(R.id.attr_layout).setOnRefreshProductInfo(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The block waits until the fragment is resumed; a null model makes parseData do nothing.
        lifecycleScope.launchWhenResumed {
            rkSkuInfoModel.let { data ->
                parseData(data)
            }
        }
    }

    private fun parseData(model: RKSkuInfoModel?) {
        model?.let {
            //选择规格
            if (firstLoadSpec) {
                setSpecSelect(it)
                firstLoadSpec = false
            }
            //设置名字
            setProductInfo(it)
            //设置图片
            getProductImageUrl(it)
        }
    }

    private fun setSpecSelect(model: RKSkuInfoModel?) {
        model?.let {
            var attrList: List<RKSkuInfoModel.Attr>? = null
            val relatedSkuList = it.related_skulist
            // If several related SKUs share skuId, the loop keeps the last one's attrlist. With no
            // match or an empty list, attrList stays null and setData still receives skuId and the
            // whole list.
            if (!relatedSkuList.isNullOrEmpty()) {
                for (item in relatedSkuList) {
                    if (TextUtils.equals(item.skuid, skuId)) {
                        attrList = item.attrlist
                    }
                }
            }
            requireView().findViewById<KwStoreAttrLinearLayout>(R.id.attr_layout).setData(skuId, attrList, relatedSkuList)
        }
    }

    private fun setProductInfo(it: RKSkuInfoModel) {
        requireView().findViewById<TextView>(R.id.tv_name).text = it.skutitle
    }

    /**
     * Uses the first related SKU whose skuid equals skuId; with no match or no context, the image
     * is left unchanged.
     */
    private fun getProductImageUrl(model: RKSkuInfoModel) {
        var itemSkuInfo: RKSkuInfoModel.RelatedSku? = null
        model.related_skulist?.let { item ->
            for (i in item) {
                if (i.skuid == skuId) {
                    itemSkuInfo = i
                    break
                }
            }
        }
        itemSkuInfo?.let {
            context?.let { context ->
                GlideLoader.displayAsBitmap(context, it.mainurl, requireView().findViewById<ImageView>(R.id.iv_product), 0, 0, 4, R.color._F9F9F9)
            }
        }
    }

    /**
     * Called by the attribute layout when a selection changes. Callbacks with firstLoad true still
     * update the button and text but never overwrite skuId. For example, canClickable true,
     * firstLoad false and skuModel.skuid "B" switch skuId to "B".
     */
    override fun onRefreshProductInfo(canClickable: Boolean, firstLoad: Boolean, skuModel: RKSkuInfoModel.RelatedSku?, selectedSpecValue: String?) {
        requireView().findViewById<TextView>(R.id.tv_confirm).isSelected = canClickable
        selectedSkuModel = skuModel
        context?.let { context ->
            requireView().findViewById<TextView>(R.id.tv_selected_spec).text = String.format(context.resources.getString(R.string.product_spec_select), selectedSpecValue)
        }
        if (canClickable && !firstLoad) {
            skuId = skuModel?.skuid
        }
    }

    /**
     * Called for a partial selection: tip fills the product_part_spec string. The image changes
     * only when imgUrl is non-empty; otherwise the previous image stays.
     */
    override fun onRefreshSpec(canClickable: Boolean, tip: String?, imgUrl: String?) {
        requireView().findViewById<TextView>(R.id.tv_confirm).isSelected = canClickable
        context?.let { context ->
            requireView().findViewById<TextView>(R.id.tv_selected_spec).text = String.format(context.resources.getString(R.string.product_part_spec), tip)
        }
        if (TextUtils.isEmpty(imgUrl).not()) {
            this.imgUrl = imgUrl
            context?.let { context ->
                GlideLoader.displayAsBitmap(context, imgUrl, requireView().findViewById<ImageView>(R.id.iv_product), 0, 0, 4, R.color._F9F9F9)
            }
        }
    }

    /**
     * Runs before super.onDestroyView, so requireView still returns the view. The event is posted
     * only when confirm is selected and carries the layout's mSelectSkuMode.
     */
    override fun onDestroyView() {
        requireView().findViewById<TextView>(R.id.tv_confirm).isSelected.let { isTrue ->
            if (isTrue) {
                Events.post(SpecDialogDismissOutsideEvent(provideId, requireView().findViewById<KwStoreAttrLinearLayout?>(R.id.attr_layout)?.mSelectSkuMode))
            }
        }
        super.onDestroyView()
    }

    companion object {

        /**
         * Creates a bare instance; skuId, rkSkuInfoModel and provideId are assigned on it
         * afterwards, before the dialog resumes, because nothing passes them through arguments.
         */
        @JvmStatic
        fun newInstance(): KwStoreSpecificationsDialog {
            return KwStoreSpecificationsDialog()
        }

    }
}
