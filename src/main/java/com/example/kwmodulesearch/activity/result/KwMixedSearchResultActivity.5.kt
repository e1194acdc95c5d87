package com.example.kwmodulesearch.activity.result

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.example.kwmodulesearch.KwSearchSingIeIntance
import com.example.kwmodulesearch.R
import com.example.kwmodulesearch.model.SearchRequestBean
import com.example.kwmodulesearch.mvp.IPopupWindowView
import com.example.kwmodulesearch.mvp.ISearchBabyView
import com.example.kwmodulesearch.util.SearchUtil
import com.example.kwmodulesearch.util.TrackUtil
import com.quarinex.component.base.KidBaseActivity
import com.quarinex.component.util.Utils
import com.quarinex.component.view.font.TypeFaceTextView

open class KwMixedSearchResultActivity : KidBaseActivity(), IPopupWindowView, ISearchBabyView,
    DrawerLayout.DrawerListener, View.OnClickListener {
    var isPriceRise: Boolean = false
    var isShareRise: Boolean = false
    private var mIvStockCheck: ImageView? = null

    open fun defaultSortClick() {
        // This does something only when default sort is not already selected, so a repeated tap
        // sends no new request. The report below fires on every tap.
        if (findViewById<TypeFaceTextView>(R.id.default_soft_tv)?.isSelected == false) {
            //默认排序
            mixSearchViewModel.mSearchRequestBean.sortInfos = null
            findViewById<TypeFaceTextView>(R.id.default_soft_tv)?.isSelected = true
            findViewById<TypeFaceTextView>(R.id.price_sort_tv)?.isSelected = false
            findViewById<TypeFaceTextView>(R.id.sale_sort_tv)?.isSelected = false
            findViewById<TypeFaceTextView>(R.id.tv_share_sort)?.isSelected = false
            isPriceRise = false
            isShareRise = false
            findViewById<TypeFaceTextView>(R.id.tv_share_sort)?.setCompoundDrawablesWithIntrinsicBounds(
                null, null, ContextCompat.getDrawable(this, R.drawable.search_suppermarket_price), null
            )
            findViewById<TypeFaceTextView>(R.id.price_sort_tv)?.setCompoundDrawablesWithIntrinsicBounds(
                null, null, ContextCompat.getDrawable(this, R.drawable.search_suppermarket_price), null
            )
            refreshData()
        }
        defaultSortClickReport()
    }
    protected open fun defaultSortClickReport(){
        val maps = HashMap<String, String>()
        // A null search word is reported as an empty string.
        maps["keyword"] = mixSearchViewModel.searchWordKey ?: ""
        TrackUtil.postResultClickEventId("200142",maps)
    }

    private fun shareSortClick() {
        val sortList = ArrayList<SearchRequestBean.SoftInfo>()
        sortList.add(SearchRequestBean.SoftInfo(isShareRise, "shareRatio"))
        mixSearchViewModel.mSearchRequestBean.sortInfos = sortList
        // The icon matches the direction just put into sortInfos, because isShareRise is only
        // flipped further down.
        var icon = ContextCompat.getDrawable(
            this, if (isShareRise) R.drawable.red_arrow_up else R.drawable.red_arrow_down
        )
        icon?.setBounds(0, 0, icon.minimumWidth, icon.minimumHeight);
        findViewById<TypeFaceTextView>(R.id.tv_share_sort)?.setCompoundDrawablesWithIntrinsicBounds(
            null, null, icon, null
        )
        findViewById<TypeFaceTextView>(R.id.tv_share_sort)?.isSelected = true
        findViewById<TypeFaceTextView>(R.id.default_soft_tv)?.isSelected = false
        findViewById<TypeFaceTextView>(R.id.sale_sort_tv)?.isSelected = false
        findViewById<TypeFaceTextView>(R.id.price_sort_tv)?.isSelected = false
        // Clearing the price direction means that going back to price sort starts again from
        // false.
        isPriceRise = false
        findViewById<TypeFaceTextView>(R.id.price_sort_tv)?.setCompoundDrawablesWithIntrinsicBounds(
            null, null, ContextCompat.getDrawable(this, R.drawable.search_suppermarket_price), null
        )
        // Flipped after the request is built, so each tap reverses the order sent by the last one.
        isShareRise = !isShareRise
        refreshData()
        // 输出--200005 --  预留点  事件明细内容：进入分享排序
        val pmap3 = HashMap<String, String>()
        pmap3["keyword"] = mixSearchViewModel.searchWordKey ?: ""
        TrackUtil.postResultClickEventId("200005",pmap3)
    }

    open fun priceSortClick() {
        val sortList = ArrayList<SearchRequestBean.SoftInfo>()
        sortList.add(SearchRequestBean.SoftInfo(isPriceRise, "skuItemPmPrice"))
        mixSearchViewModel.mSearchRequestBean.sortInfos = sortList
        // The arrow shows the direction being sent now, read before isPriceRise flips below. The
        // first tap sends false with the down arrow, the second sends true with the up arrow, and
        // so on.
        var icon = ContextCompat.getDrawable(
            this, if (isPriceRise) R.drawable.red_arrow_up else R.drawable.red_arrow_down
        )
        icon?.setBounds(0, 0, icon.minimumWidth, icon.minimumHeight);
        findViewById<TypeFaceTextView>(R.id.price_sort_tv)?.setCompoundDrawablesWithIntrinsicBounds(
            null, null, icon, null
        )
        findViewById<TypeFaceTextView>(R.id.price_sort_tv)?.isSelected = true
        findViewById<TypeFaceTextView>(R.id.default_soft_tv)?.isSelected = false
        findViewById<TypeFaceTextView>(R.id.sale_sort_tv)?.isSelected = false
        findViewById<TypeFaceTextView>(R.id.tv_share_sort)?.isSelected = false
        // Clearing the share direction means that going back to share sort starts again from false
        // and the down arrow.
        isShareRise = false
        findViewById<TypeFaceTextView>(R.id.tv_share_sort)?.setCompoundDrawablesWithIntrinsicBounds(
            null, null, ContextCompat.getDrawable(this, R.drawable.search_suppermarket_price), null
        )
        // Flipped after the request and icon are set, so the flag holds the direction the next tap
        // will send.
        isPriceRise = !isPriceRise
        refreshData()
        // 输出--200139 --  预留点  事件明细内容：进入价格排序
        priceSortClickReport()
    }
    open fun priceSortClickReport(){
        val maps = HashMap<String, String>()
        maps["keyword"] = mixSearchViewModel.searchWordKey ?: ""
        TrackUtil.postResultClickEventId("200139",maps)
    }
    open fun saleSortClick() {
        // A repeated tap on an already selected sales sort sends no new request, and the report
        // still fires.
        if (findViewById<TypeFaceTextView>(R.id.sale_sort_tv)?.isSelected == false) {
            //销量排序
            val sortList = ArrayList<SearchRequestBean.SoftInfo>()
            // The direction is always false here, so sales sort has one fixed direction and never
            // toggles.
            sortList.add(SearchRequestBean.SoftInfo(false, "areaSaleCountTemp"))
            mixSearchViewModel.mSearchRequestBean.sortInfos = sortList
            findViewById<TypeFaceTextView>(R.id.default_soft_tv)?.isSelected = false
            findViewById<TypeFaceTextView>(R.id.price_sort_tv)?.isSelected = false
            findViewById<TypeFaceTextView>(R.id.sale_sort_tv)?.isSelected = true
            findViewById<TypeFaceTextView>(R.id.tv_share_sort)?.isSelected = false
            isPriceRise = false
            isShareRise = false
            findViewById<TypeFaceTextView>(R.id.tv_share_sort)?.setCompoundDrawablesWithIntrinsicBounds(
                null, null, ContextCompat.getDrawable(this, R.drawable.search_suppermarket_price), null
            )
            findViewById<TypeFaceTextView>(R.id.price_sort_tv)?.setCompoundDrawablesWithIntrinsicBounds(
                null, null, ContextCompat.getDrawable(this, R.drawable.search_suppermarket_price), null
            )
            refreshData()
        }
        // 输出--200140 --  预留点  事件明细内容：进入销量排序
        saleSortClickReport()
    }
    open fun saleSortClickReport(){
        val maps = HashMap<String, String>()
        maps["keyword"] = mixSearchViewModel.searchWordKey ?: ""
        TrackUtil.postResultClickEventId("200140",maps)
    }
    open fun stockClick() {
        // The checkbox's selected state is the source of truth, and a null view counts as
        // unselected.
        if(mIvStockCheck?.isSelected == true){
            mIvStockCheck?.isSelected = false
            mIvStockCheck?.setImageResource(R.drawable.search_checbox_unsel)
            // When inventoryFlag is "1", the filter goes through busType ("0" here). Otherwise it
            // goes through stockFilter. Only one of the two fields is changed.
            if(TextUtils.equals(mixSearchViewModel.inventoryFlag, "1")){
                mixSearchViewModel.mSearchRequestBean.busType = "0"
            }else {
                mixSearchViewModel.mSearchRequestBean.stockFilter = false
            }
        }else{
            mIvStockCheck?.isSelected = true
            mIvStockCheck?.setImageResource(R.drawable.search_checkbox_sel)
            // This mirrors the branch above: busType "1" when inventoryFlag is "1", otherwise
            // stockFilter true.
            if(TextUtils.equals(mixSearchViewModel.inventoryFlag, "1")){
                mixSearchViewModel.mSearchRequestBean.busType = "1"
            }else {
                mixSearchViewModel.mSearchRequestBean.stockFilter = true
            }
        }
        refreshData()
        stockClickReport()
    }
    open fun stockClickReport(){
        // The branch keys on inventoryFlag in the same way as stockClick, so each filter mode
        // reports its own event.
        if (TextUtils.equals(mixSearchViewModel.inventoryFlag, "1")) {
            TrackUtil.postClickEventId3(null,
                "006", "200004",
                0, null, null)
        }else {
            // 输出--200148 --  预留点  事件明细内容：进入仅看有货
            val maps = HashMap<String, String>()
            maps["keyword"] = mixSearchViewModel.searchWordKey ?: ""
            TrackUtil.postResultClickEventId("200148",maps)
        }
    }
    open fun openCart() {
        SearchUtil.openCartFragment(this)
        val pmp = HashMap<String, String>()
        // The keyword comes from the shared search singleton, not from the view model.
        // kwConvertNull keeps the map value non-null.
        pmp["keyword"] = Utils.kwConvertNull(KwSearchSingIeIntance.getInstance().kewWord)
        TrackUtil.postResultClickEventId("200718",pmp)
    }
    // 浏览足迹
    private fun footClick(){
        SearchUtil.openCmdOrH5(this, "https://w.shop.example/my-track/index.html")
        val maps = HashMap<String, String>()
        maps["keyword"] = Utils.kwConvertNull(KwSearchSingIeIntance.getInstance().kewWord)
        TrackUtil.postResultClickEventId("200717",maps)
    }

    private fun promotionClick() {
        // A link is opened only when imageLink starts with "http". A null advertise or other link
        // opens nothing, but the click is still tracked.
        if (mixSearchViewModel.advertise?.imageLink?.startsWith("http") == true) {
            SearchUtil.openCmdOrH5(this, mixSearchViewModel.advertise?.imageLink)
        }
        TrackUtil.postClickEventId("200146",
            0, hashMapOf("_cntvalue" to (mixSearchViewModel.advertise?.imageCtn
                ?: "")), HashMap<String, String>().apply {
                put("keyword", mixSearchViewModel.searchWordKey ?: "")
            })
    }

    private fun advertiseClick() {
        // A blank or null storeId opens the pop page keyed by businessId. Otherwise the shop page
        // gets both storeId and businessId. A null id is formatted as the text "null".
        if (mixSearchViewModel.storeAdvertise?.storeId.isNullOrBlank()) {
            SearchUtil.openCmdOrH5(this,
                "https://w.shop.example/pop/pop.html?popid=%s".format(mixSearchViewModel.storeAdvertise?.businessId))
        } else {
            SearchUtil.openCmdOrH5(this,
                "https://w.shop.example/shop/shop.html?storeid=%s&shopid=%s".format(mixSearchViewModel.storeAdvertise?.storeId,
                    mixSearchViewModel.storeAdvertise?.businessId))
        }
        TrackUtil.postClickEventId("200147",
            0,
            hashMapOf("_cntvalue" to (mixSearchViewModel.storeAdvertise?.storeCtn
                ?: "")),
            HashMap<String, String>().apply {
                put("keyword", mixSearchViewModel.searchWordKey ?: "")
            })
    }
}
