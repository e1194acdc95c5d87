/*
 * Builds a product spec picker. setData groups the SKUs' attribute/option pairs off the main
 * thread, then adds a title and a row of ProductItemSpec buttons for each attribute name. A click
 * toggles one choice in the selected-value map. For each other row, the SKUs matching the
 * remaining choices are then filtered on a computation thread and used to enable, disable and
 * stock-mark its buttons. After that pass the choices are matched against each SKU's '|'-separated
 * sale text, and the IRefreshProduct listener gets either the matched SKU or the names still
 * unchosen. setData must run first, because the other methods read the maps it creates.
 */
package com.lorlera.customapplication.ui.customlisttogether.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.children

import com.lorlera.customapplication.R
import com.lorlera.customapplication.ui.customlisttogether.model.RKSkuInfoModel
import com.quarinex.component.util.DisplayUtil
import com.quarinex.component.util.KWReportClient
import com.quarinex.kwmodelvideoandimage.model.ProductImageOrVideoModel

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Acts as the click listener for every option button. All state lives in the nullable fields
 * below: setData replaces them and onDestroy nulls them, so methods reach them through ?. calls.
 */
class KwStoreAttrLinearLayout : LinearLayout, View.OnClickListener {
    /**
     * 所有的规格名称
     */
    private var mSpecKeyList: MutableList<String>? = null

    /**
     * 所有的规格列表
     */
    private var mAllSpecList: MutableList<RKSkuInfoModel.RelatedSku>? = null

    /**
     * 所有的规格名称键值对
     */
    private var mSpecNameValueMap: MutableMap<String, MutableSet<String>>? = null

    /**
     * 有效的规格名称键值对
     */
    private var mValidSpecNameValueMap: MutableMap<String, MutableSet<String>>? = null

    /**
     * 商品ID
     */
    private var mProductId: String? = null

    /**
     * 当前选中的item
     */
    var mSelectSkuMode: RKSkuInfoModel.RelatedSku? = null

    /**
     * 规格刷新回调
     */
    private var mRefreshListener: IRefreshProduct? = null

    /**
     * 是否允许 禁用一规格
     */
    var isAllowSingleSpec = false

    /**
     * Number of attributes a SKU must have to be counted. It comes from the current spec in
     * setData, or from the first non-empty attrlist in initData when it is zero; e.g. a current
     * spec with two attrs makes initData skip every SKU whose attrlist size is not 2.
     */
    private var mSpecColumnCount = 0

    /**
     * 当前选中的规格
     */
    private var mSelectedSpecKeyValue: HashMap<String, String>? = null
    /**
     * Maps first-attribute option text to an image built from that SKU's mainurl. LinkedHashMap
     * keeps first-seen order, and a later SKU with the same option replaces the model without
     * moving its position.
     */
    private var mImageSet: MutableMap<String, ProductImageOrVideoModel>? = null

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * A null or empty list returns at once and leaves all earlier state untouched. Otherwise the
     * pre-selected values come from currentSpec, the grouping runs on a computation thread, and
     * the views are built on the main thread.
     */
    fun setData(productId: String?, currentSpec: List<RKSkuInfoModel.Attr>?, allSpecList: MutableList<RKSkuInfoModel.RelatedSku>?) {
        if (allSpecList.isNullOrEmpty()) {
            return
        }
        mProductId = productId
        mSpecKeyList = ArrayList()
        mAllSpecList = allSpecList
        // New maps on every call discard earlier grouping; views already added to the layout are
        // not removed here.
        mSpecNameValueMap = HashMap<String, MutableSet<String>>(3)
        mValidSpecNameValueMap = HashMap<String, MutableSet<String>>(3)
        mSelectedSpecKeyValue = HashMap<String, String>(3)
        mImageSet = LinkedHashMap<String, ProductImageOrVideoModel>()
        currentSpec?.let {
            for (relatedSku in it) {
                val attrtext = relatedSku.attrtext
                val optiontext = relatedSku.optiontext
                if (!attrtext.isNullOrEmpty() && !optiontext.isNullOrEmpty()) {
                    mSelectedSpecKeyValue?.set(attrtext, optiontext)
                }
            }
            // Zero here lets initData take the column count from the first usable SKU instead.
            mSpecColumnCount = mSelectedSpecKeyValue?.size ?: 0
        }
        // mSpecNameValueMap was assigned a non-null map above, which matters because RxJava 2
        // rejects a null returned from map.
        Observable.just(allSpecList)
                .map {
                    initData()
                    mSpecNameValueMap
                }
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // A non-empty name map means at least one SKU gave usable pairs, so the rows
                    // are built and the first selection pass runs.
                    if (!mSpecNameValueMap.isNullOrEmpty()) {
                        initView()
                        //初始化第一次选择
                        initSelectSpecView()
                    } else {
                        //所有规格都被禁用
                        if (isAllowSingleSpec) {
                            // Fallback when no SKU gave a usable pair: the SKU whose skuid equals
                            // productId is reported directly. Without such a SKU the subscriber
                            // returns and no callback fires.
                            if (!mAllSpecList.isNullOrEmpty()) {
                                mSelectSkuMode = mAllSpecList.orEmpty().firstOrNull { relatedSku ->
                                    TextUtils.equals(relatedSku.skuid, productId)
                                } ?: return@subscribe
                                mRefreshListener?.onRefreshProductInfo(!TextUtils.isEmpty(productId), false, mSelectSkuMode, "")
                            }
                        }
                    }

                }, {

                })
    }

    /**
     * Runs on a computation thread. For each SKU whose attrlist length equals mSpecColumnCount,
     * every non-empty name/option pair goes into both name maps in first-seen order, and new names
     * are appended to mSpecKeyList. Example: [颜色:深灰, 尺码:M] and [颜色:灰色, 尺码:L] give keys [颜色, 尺码]
     * and 颜色 → {深灰, 灰色}.
     */
    private fun initData() {
        (mAllSpecList?.indices ?: IntRange.EMPTY).forEach { listIndex ->
            val attrlist = mAllSpecList?.get(listIndex)?.attrlist ?: return@forEach
            if (!attrlist.isNullOrEmpty()) {
                if (mSpecColumnCount == 0) {
                    mSpecColumnCount = attrlist.size
                }
                // SKUs with a different attribute count are skipped entirely, so they never supply
                // options or images.
                if (attrlist.size != mSpecColumnCount) {
                    return@forEach
                }
                attrlist.indices.forEach { index ->
                    val attr = attrlist[index]
                    if (attr != null && !TextUtils.isEmpty(attr.attrtext) && !TextUtils.isEmpty(attr.optiontext)) {
                        val attrtext = attr.attrtext!!
                        val optiontext = attr.optiontext!!
                        // Each name gets a LinkedHashSet, which keeps options in the order the
                        // SKUs list them and drops repeats.
                        if (mSpecNameValueMap != null && mSpecNameValueMap!!.containsKey(attrtext)) {
                            mSpecNameValueMap?.get(attrtext)?.add(optiontext)
                        } else {
                            val valueSet: MutableSet<String> = LinkedHashSet()
                            valueSet.add(optiontext)
                            mSpecNameValueMap?.set(attrtext, valueSet)
                            mSpecKeyList?.add(attrtext)
                        }
                        // Only each SKU's first attribute supplies an image, keyed by its option
                        // text.
                        if (index == 0) {
                            val productImageOrVideoModel = ProductImageOrVideoModel()
                            productImageOrVideoModel.url = mAllSpecList?.get(listIndex)?.mainurl
                            productImageOrVideoModel.name = attr.optiontext
                            mImageSet?.set(optiontext, productImageOrVideoModel)
                        }
                        // The valid map receives exactly the same pairs as mSpecNameValueMap. The
                        // rendering code checks membership in it to decide whether a button is
                        // enabled.
                        if (mValidSpecNameValueMap != null && mValidSpecNameValueMap!!.containsKey(attrtext)) {
                            mValidSpecNameValueMap?.get(attrtext)?.add(optiontext)
                        } else {
                            val valueSet: MutableSet<String> = LinkedHashSet()
                            valueSet.add(optiontext)
                            mValidSpecNameValueMap?.set(attrtext, valueSet)
                        }
                    }
                }
            }
        }
    }

    /************************************************************ 初始化规格列表 start  *****************************************************/

    private fun initView() {
        if (mSpecNameValueMap.isNullOrEmpty()) {
            return
        }
        // Adds a title and then an option row for each name, in mSpecKeyList order. These views
        // are appended after any existing children.
        for (key in mSpecKeyList ?: ArrayList<String>()) {
            val valueSet: Set<String>? = mSpecNameValueMap?.get(key)
            createSpecTitle(key)
            createSpecValue(key, valueSet)
            //初始化展示默认值
            checkOnlyOneSpec(key, valueSet)
        }

    }

    private fun initSelectSpecView() {
        for (key in mSpecKeyList ?: ArrayList()) {
            // With several names, each row starts a full async recompute with firstLoad true, and
            // the row itself is skipped as the clicked one. With one name, its row is restyled
            // from stock and the SKU lookup runs once.
            if ((mSpecKeyList?.size ?: 0) > 1) {
                changeOtherSpecRow(key, true)
            } else {
                changeCurrentSpecRow(key)
                refreshAddCartAndBuyNowBtn(key, true)
            }
        }

    }

    private fun createSpecTitle(title: String) {
        // Inflated with attachToRoot false and then added explicitly, so the layout params
        // generated for this parent are used.
        val view: View = LayoutInflater.from(context).inflate(R.layout.product_detail_spec, this, false)
        addView(view)
        val viewById = view.findViewById<TextView>(R.id.tv_title)
        viewById.text = title
    }

    private fun createSpecValue(titleName: String, valueSet: Set<String>?) {
        if (valueSet.isNullOrEmpty()) {
            return
        }
        val view = LayoutInflater.from(context).inflate(R.layout.product_detail_spec_item, this, false)
        addView(view)
        val viewById = view.findViewById<PredicateLayout>(R.id.color_select_item)
        viewById.setSpace(DisplayUtil.dip2px(context, 5f), DisplayUtil.dip2px(context, 3f))
        // The row and each of its buttons carry the attribute name as tag; the click and refresh
        // code use that tag to find the row and the map entries.
        viewById.tag = titleName
        valueSet.forEach { specName ->
            val productItemSpec = createSpecView(specName)
            productItemSpec.tag = titleName
            viewById.addView(productItemSpec)
            // Options outside the valid set start disabled and unselected. If there is no set for
            // this name, the button keeps its defaults.
            val set: Set<String>? = mValidSpecNameValueMap?.get(titleName)
            set?.let {
                if (set.contains(specName)) {
                    productItemSpec.isEnabled = true
                } else {
                    productItemSpec.isEnabled = false
                    productItemSpec.isSelected = false
                }
            }
        }
    }

    private fun createSpecView(content: String): ProductItemSpec {
        val productItemSpec = ProductItemSpec(context)
        productItemSpec.content = content
        // Every button reports to this layout's onClick.
        productItemSpec.setOnClickListener(this)
        return productItemSpec
    }

    private fun checkOnlyOneSpec(key: String, valueSet: Set<String>?) {
        if (valueSet.isNullOrEmpty()) {
            return
        }
        val validSpecList = mValidSpecNameValueMap?.get(key)
        // An attribute with exactly one valid option is pre-selected, so the user never has to
        // click it.
        if (validSpecList != null && validSpecList.size == 1) {
            val specName = validSpecList.first()
            mSelectedSpecKeyValue?.set(key, specName)
        }
    }

    /************************************************************ 初始化规格列表 end  *****************************************************/

    /************************************************************ 点击事件处理 start  *****************************************************/

    override fun onClick(view: View) {
        // Clicks on disabled buttons are dropped. Otherwise the clicked row is toggled, then every
        // other row is recomputed against the new selection.
        if (!view.isEnabled) {
            return
        }
        changeCurrentSpecRow(view)
        changeOtherSpecRow(view.tag.toString())
    }

    private fun changeCurrentSpecRow(tag: String) {
        // Restyles the row tagged with this name. A button is selected when its text equals the
        // stored choice, and its stock flag is whether fetchSpecInfo returns more than 0.
        for (index in 0 until childCount) {
            val childAt = getChildAt(index)
            if (childAt is PredicateLayout) {
                if (TextUtils.equals(tag, childAt.tag.toString())) {
                    for (i in 0 until childAt.childCount) {
                        val childAt1: ProductItemSpec = childAt.getChildAt(i) as ProductItemSpec
                        val tempSpecName: String? = childAt1.content
                        val isSelect = TextUtils.equals(tempSpecName, mSelectedSpecKeyValue?.get(tag))
                        val tempTag = childAt.tag?.toString()
                        val stockNum: Int = fetchSpecInfo(tempTag, childAt1.content)
                        childAt1.setSelected(isSelect, stockNum > 0)
                    }
                }
            }
        }
    }

    private fun fetchSpecInfo(tag: String?, specName: String?): Int {
        var stockNum = 0
        // Finds the first SKU with exactly one pair whose name and option both match; if none
        // matches, the result stays 0.
        val sku = mAllSpecList?.firstOrNull { relatedSku ->
            val attrlist = relatedSku.attrlist
            /**
             * 如果后台返回的是单规格
             */
            if (attrlist != null && attrlist.size == 1) {
                return@firstOrNull attrlist[0]?.attrtext == tag && attrlist[0]?.optiontext == specName
            }
            return@firstOrNull false
        }
        if (sku != null) {
            stockNum = sku.stock
        }
        return stockNum
    }

    /**
     * 处理当前点击的条目  key值是规格的名称  value值是规格名称的值
     */
    private fun changeCurrentSpecRow(view: View) {
        // Relies on the button's tag being the attribute String and its parent being the row's
        // PredicateLayout; any other parent type throws ClassCastException.
        val tag = view.tag as String
        val productItemSpecLayout = view.parent as PredicateLayout
        // Single-choice toggle among the enabled buttons: the clicked one flips and the rest
        // clear, while disabled buttons are left as they are.
        for (i in 0 until productItemSpecLayout.childCount) {
            val childAt = productItemSpecLayout.getChildAt(i)
            val productItemSpec = childAt as ProductItemSpec
            if (productItemSpec.isEnabled) {
                if (productItemSpec == view) {
                    productItemSpec.setSelected(!view.isSelected)
                } else {
                    productItemSpec.setSelected(false)
                }
            }
        }
        // Example: clicking an already selected 深灰 flips it off, so the 颜色 entry is removed;
        // clicking 灰色 instead stores 颜色 → 灰色.
        if (view.isSelected && view is ProductItemSpec) {
            if (!TextUtils.isEmpty(view.content)) {
                val content: String = view.content ?: ""
                mSelectedSpecKeyValue?.set(tag, content)
                return
            }
        }
        mSelectedSpecKeyValue?.remove(tag)
    }

    /**
     * 处理其他行的规格名称
     *
     * @param firstLoad 是否是第一次渲染
     */
    private fun changeOtherSpecRow(clickRowKey: String, firstLoad: Boolean = false) {
        // Emits one single-entry map per non-empty name, holding the SKUs that match every other
        // selected value, computed off the main thread. Each map is drawn on the main thread, and
        // after the last one the selection is resolved to a SKU. doOnComplete sits after
        // observeOn, so that refresh also runs on the main thread.
        Observable.fromIterable(mSpecKeyList)
                .filter { !TextUtils.isEmpty(it) }
                .map {
                    val map: MutableMap<String, List<RKSkuInfoModel.RelatedSku>> = LinkedHashMap()
                    map[it] = getNewData(it, mSelectedSpecKeyValue) ?: ArrayList()
                    return@map map
                }
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete {
                    refreshAddCartAndBuyNowBtn(clickRowKey, firstLoad)
                }
                .subscribe({
                    val key: String = it.keys.iterator().next()
                    refreshOtherSpecView(clickRowKey, key, it[key])
                }, {

                })
    }

    /**
     * 根据外层传入的key获取需要被选择的规格数据(key是规格名称  value是规格值)
     */
    private fun getNewData(itemTag: String, selectedSpecKeyValue: Map<String, String>?): List<RKSkuInfoModel.RelatedSku>? {
        // Starts from all SKUs and narrows them by each selected pair except the one for itemTag,
        // so a row shows the options still compatible with the other choices. Example: {颜色: 深灰,
        // 尺码: M} with itemTag 颜色 keeps only SKUs with 尺码 M. With nothing selected, the full list
        // comes back.
        var list: List<RKSkuInfoModel.RelatedSku>? = mAllSpecList
        val selectKeys: Set<String> = selectedSpecKeyValue?.keys ?: LinkedHashSet()
        selectKeys.forEach { preKey ->
            val preValue: String? = selectedSpecKeyValue?.get(preKey)
            if (!TextUtils.equals(itemTag, preKey)) {
                val listTmp: MutableList<RKSkuInfoModel.RelatedSku> = ArrayList()
                list?.forEach { tmpSku ->
                    if (hasSameValue(preKey, preValue, tmpSku.attrlist)) {
                        listTmp.add(tmpSku)
                    }
                }
                list = listTmp
            }
        }
        return list
    }

    /**
     * 判断所有的规格里面是否包含当前选中的规格
     */
    private fun hasSameValue(preKey: String, preValue: String?, arrayList: List<RKSkuInfoModel.Attr>?): Boolean {
        // A SKU without attributes never matches. If the name occurs more than once, its last
        // occurrence decides; if it never occurs, the result is false.
        if (arrayList.isNullOrEmpty()) {
            return false
        }
        var isChanged = false
        for (index in arrayList.indices) {
            val attr = arrayList[index]
            val tmpKey: String? = attr.attrtext
            if (TextUtils.equals(preKey, tmpKey)) {
                isChanged = TextUtils.equals(preValue, attr.optiontext)
            }
        }
        return isChanged
    }

    private fun refreshOtherSpecView(clickTag: String, drawTag: String, skuList: List<RKSkuInfoModel.RelatedSku>?) {
        // With nothing selected, every row is reset to enabled and styled by overall stock.
        // Otherwise only the row named drawTag is redrawn, and the clicked row keeps what the
        // click set.
        val selectedSize: Int = mSelectedSpecKeyValue?.keys?.size ?: 0
        if (selectedSize > 0) {
            for (index in 0 until childCount) {
                val childAt = getChildAt(index)
                if (childAt is PredicateLayout) {
                    val tempTag: String = childAt.tag.toString()
                    if (!TextUtils.isEmpty(clickTag) && TextUtils.equals(tempTag, clickTag)) {
                        continue
                    }
                    if (TextUtils.equals(drawTag, tempTag)) {
                        // A list the same size as the full one means the other choices filtered
                        // nothing out. Unless the clicked attribute has exactly one valid option,
                        // the row is then just reset, with the stored choice still marked.
                        if (skuList?.size == mAllSpecList?.size) {
                            if (mValidSpecNameValueMap == null) {
                                resetSpecialSpec(childAt)
                                continue
                            }
                            val set = mValidSpecNameValueMap!![clickTag]
                            if (set == null || set.size != 1) {
                                resetSpecialSpec(childAt)
                                continue
                            }
                        }
                        for (i in 0 until childAt.childCount) {
                            // Builds the row's option data from the filtered SKUs and applies it
                            // to the row's buttons.
                            val set: Set<SpecItemData> = getNewItemData(tempTag, skuList)
                            setItemData(tempTag, set, childAt)
                        }
                    }
                }
            }
        } else {
            resetAllSpec()
        }
    }

    /**
     * 重置特定的规格条目
     */
    private fun resetSpecialSpec(layout: PredicateLayout) {
        val tempTag: String? = layout.tag?.toString()
        if (tempTag.isNullOrEmpty()) {
            return
        }
        // The stored choice stays selected and its enabled state is untouched; every other option
        // is enabled and deselected. Both cases pass true as the second flag.
        val selectedSpecName: String? = mSelectedSpecKeyValue?.get(tempTag)
        val children = layout.children
        children.forEach { child ->
            if (child is ProductItemSpec) {
                val specName: String? = child.content
                if (!specName.isNullOrEmpty()) {
                    if (!selectedSpecName.isNullOrEmpty() && selectedSpecName == specName) {
                        child.setSelected(true, true)
                    } else {
                        child.isEnabled = true
                        child.setSelected(false, true)
                    }
                }
            }
        }
    }

    /**
     * 重置所有的规格条目
     */
    private fun resetAllSpec() {
        children.forEach {
            if (it is PredicateLayout) {
                // Each button is re-enabled, deselected and flagged by whether any SKU with that
                // option text has stock.
                for (view in it.children) {
                    if (view is ProductItemSpec) {
                        view.isEnabled = true
                        view.setSelected(false, fetchUsefulSpec(view.content))
                    }
                }
            }
        }
    }

    /**
     * True when any SKU holds this option text with stock above zero. The attribute name is not
     * compared, so the same text under two names counts for both.
     */
    private fun fetchUsefulSpec(specName: String?): Boolean {
        if (mAllSpecList == null) {
            return false
        }
        mAllSpecList?.forEach {
            val attrlist = it.attrlist
            if (attrlist != null) {
                if (attrlist.any { attr -> attr.optiontext == specName } && it.stock > 0) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * 根据规格名称获取对应的规格名称的值
     *
     * @param tag     目标规格名称 eg:颜色
     * @param skuList 待查源规格列表
     * @return 所有符合条件的规格值  eg:Set("深灰","灰色")
     */
    private fun getNewItemData(tag: String?, skuList: List<RKSkuInfoModel.RelatedSku>?): Set<SpecItemData> {
        // SpecItemData does not override equals, so this set keeps one entry per matching
        // attribute, including option texts repeated across SKUs.
        val stockNum = LinkedHashSet<SpecItemData>()
        if (skuList != null) {
            for (relatedSku in skuList) {
                val attrlist = relatedSku.attrlist
                if (attrlist.isNullOrEmpty()) {
                    continue
                }
                for (attr in attrlist) {
                    if (TextUtils.equals(tag, attr.attrtext)) {
                        val specItemData = SpecItemData()
                        specItemData.optionText = attr.optiontext
                        specItemData.skuId = relatedSku.skuid
                        specItemData.stockNum = relatedSku.stock
                        stockNum.add(specItemData)
                    }
                }
            }
        }
        return stockNum
    }

    /**
     * 设置其他条目的数据和状态
     *
     * @param itemTag       规格名称
     * @param specItemDatas 所有符合条件的规格值
     * @param predicateLayout     待查的布局目录
     */
    private fun setItemData(itemTag: String, specItemDatas: Set<SpecItemData>, predicateLayout: PredicateLayout) {
        val validSpecNameValue: Set<String>? = mValidSpecNameValueMap?.get(itemTag)
        for (index in 0 until predicateLayout.childCount) {
            val productItemSpec = predicateLayout.getChildAt(index) as ProductItemSpec
            val specName = productItemSpec.content
            val tempTag = productItemSpec.tag?.toString()
            // A missing valid set, text or tag disables this button and returns from the whole
            // method, so the later buttons in the row keep their previous state.
            if (validSpecNameValue.isNullOrEmpty() || specName.isNullOrEmpty() || tempTag.isNullOrEmpty()) {
                productItemSpec.isEnabled = false
                productItemSpec.isSelected = false
                return
            }
            // A button is enabled only when its option occurs both in the filtered SKUs and in the
            // valid set. The stock flag uses the first matching entry: if SKU A (深灰, stock 0)
            // comes before SKU B (深灰, stock 5), the button is flagged by A's 0.
            val isContains: Boolean = specItemDatas.any {
                return@any it.optionText == specName
            }
            if (isContains && validSpecNameValue.contains(specName)) {
                val isSelect = TextUtils.equals(specName, mSelectedSpecKeyValue?.get(tempTag))
                productItemSpec.isEnabled = true
                val specItemData = specItemDatas.firstOrNull {
                    return@firstOrNull it.optionText == specName
                }
                productItemSpec.setSelected(isSelect, specItemData != null && specItemData.stockNum > 0)
            } else { //禁用一规格
                // Options missing from the filtered SKUs are disabled.
                productItemSpec.isEnabled = false
                productItemSpec.setSelected(isSelected, true)
            }
        }
    }

    /**
     * Each selected pair is formatted as name:value and must appear verbatim in currentSpec.
     * Example: [颜色:深灰, 尺码:M] with {颜色=深灰, 尺码=M} gives true. An empty currentSpec or a null map
     * gives false, and an empty map gives true because all holds vacuously.
     */
    fun isSpecMatched(currentSpec: List<String>?, selectedSpec: HashMap<String, String>?): Boolean {
        if (currentSpec.isNullOrEmpty()) {
            return false
        }
        return selectedSpec?.all { hashMap ->
            val pair = "${hashMap.key}:${hashMap.value}"
            currentSpec.contains(pair)
        } ?: false
    }

    /**
     * 遍历所有的规格集合   比对所有的规格集合确定当前的SKUID
     * @param clickTag 点击的TAG
     */
    private fun getCurrentSpec(clickTag: String): Observable<RKSkuInfoModel.RelatedSku> {
        // A SKU is looked up only once every name has a choice. Its sale text is split on a
        // literal '|' (escaped for the regex), and the first SKU whose pairs contain all choices
        // wins. An empty RelatedSku stands for no match, because map cannot emit null.
        val specCount = mSpecKeyList?.size ?: 0
        return Observable.just(specCount).map {
            if (mSelectedSpecKeyValue?.size == specCount) {
                for (index in mAllSpecList?.indices ?: IntRange.EMPTY) {
                    val tempRelatedSku: RKSkuInfoModel.RelatedSku? = mAllSpecList?.get(index)
                    val specString = tempRelatedSku?.skusaleattrtext
                    val tempSpecPairs = specString?.split("\\|".toRegex())?.toMutableList()
                    if (isSpecMatched(tempSpecPairs, mSelectedSpecKeyValue)){
                        return@map tempRelatedSku ?: RKSkuInfoModel.RelatedSku()
                    }
                }
            }
            return@map  RKSkuInfoModel.RelatedSku()
        }
    }

    /**
     * Resolves the selection on a computation thread and reports on the main thread. An empty
     * skuid means the choice is incomplete or unmatched, so onRefreshSpec gets the missing names,
     * each followed by a space (e.g. "尺码 " when only 颜色 is chosen). Otherwise onRefreshProductInfo
     * gets the SKU and the chosen values in key order.
     */
    private fun refreshAddCartAndBuyNowBtn(clickTag: String, firstLoad: Boolean = false) {
        getCurrentSpec(clickTag).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mSelectSkuMode = it
                    val unSelectedSpec = StringBuilder()
                    val selectedSpecBuilder = StringBuilder()
                    mSpecKeyList?.forEach { key ->
                        val selectedSpec = mSelectedSpecKeyValue?.get(key)
                        if (!TextUtils.isEmpty(selectedSpec)) {
                            selectedSpecBuilder.append(selectedSpec).append(" ")
                        } else {
                            unSelectedSpec.append(key).append(" ")
                        }
                    }
                    if (TextUtils.isEmpty(it.skuid)) {
                        mRefreshListener?.onRefreshSpec(!TextUtils.isEmpty(it.skuid), unSelectedSpec.toString(), it.mainurl)
                    } else {
                        mRefreshListener?.onRefreshProductInfo(!TextUtils.isEmpty(it.skuid), firstLoad, it, selectedSpecBuilder.toString())
                    }
                }, {

                })
    }

    /************************************************************ 点击事件处理 end  *****************************************************/

    fun getImageList(): ArrayList<ProductImageOrVideoModel> {
        // Returns a new list of the images in first-seen option order; the list is empty before
        // setData and after onDestroy.
        val list = ArrayList<ProductImageOrVideoModel>()
        val values = mImageSet?.values
        if (!values.isNullOrEmpty()) {
            list.addAll(values)
        }
        return list
    }

    fun getImagePosition(imgUrl: String?): Int {
        // Uses the choice for mSpecKeyList[0], the first name of the first counted SKU, which is
        // the position that names the images. With no choice there, the first image whose url
        // equals imgUrl wins; with a choice, the image named by it wins. Example: choosing the
        // second image's option returns 1, and no match returns 0.
        if (!mSpecKeyList.isNullOrEmpty() && mImageSet != null && mSelectedSpecKeyValue != null) {
            (mImageSet?.values ?: ArrayList()).forEachIndexed { index, productImageOrVideoModel ->
                val selectSpec: String? = mSelectedSpecKeyValue?.get(mSpecKeyList?.get(0))
                if (TextUtils.isEmpty(selectSpec) && TextUtils.equals(imgUrl, productImageOrVideoModel.url)) {
                    return index
                }
                if (TextUtils.equals(selectSpec, productImageOrVideoModel.name)) {
                    return index
                }
            }
        }
        return 0
    }

    private fun setTrackClickParam(clickParam: String) {
        // Sends a click report with fixed codes, passing clickParam in two argument positions.
        KWReportClient.kwSetTrackParamAndReportClickMd("090101", "001", "10008", clickParam, "21000", clickParam)
    }

    fun setOnRefreshProductInfo(mRefreshProductInfo: IRefreshProduct?) {
        // The listener is read from this field when each async result arrives, so one set after
        // setData still receives those results.
        mRefreshListener = mRefreshProductInfo
    }

    fun onDestroy() {
        // mAllSpecList is the same list object passed to setData, so clearing it also empties the
        // caller's list.
        mSpecKeyList?.clear()
        mSpecKeyList = null
        mAllSpecList?.clear()
        mAllSpecList = null
        mSpecNameValueMap?.clear()
        mSpecNameValueMap = null
        mValidSpecNameValueMap?.clear()
        mValidSpecNameValueMap = null
        mSelectedSpecKeyValue?.clear()
        mSelectedSpecKeyValue = null
        mImageSet?.clear()
        mImageSet = null
    }

    /**
     * onRefreshProductInfo receives a resolved SKU, and canClickable is false only when the
     * setData fallback runs with an empty productId. onRefreshSpec receives false together with
     * the unchosen names.
     */
    interface IRefreshProduct {
        fun onRefreshProductInfo(canClickable: Boolean, firstLoad: Boolean, skuModel: RKSkuInfoModel.RelatedSku?, selectedSpecValue: String?)
        fun onRefreshSpec(canClickable: Boolean, tip: String?, imgUrl: String?)
    }

    class SpecItemData {
        var optionText: String? = null
        var skuId: String? = null
        /**
         * -1 by default; getNewItemData overwrites it with the SKU's stock for every entry it
         * creates.
         */
        var stockNum = -1
    }
}
