package com.example.kwmodulesearch.activity.result

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.lifecycleScope
import com.example.kwmodulesearch.R
import com.example.kwmodulesearch.model.SearchResponseBean
import com.example.kwmodulesearch.mvp.IPopupWindowView
import com.example.kwmodulesearch.mvp.ISearchBabyView
import com.example.kwmodulesearch.view.SearchFilterWindow
import com.google.android.material.tabs.TabLayout
import com.quarinex.component.base.KidBaseActivity
import com.quarinex.component.base.exts.gone
import com.quarinex.component.base.exts.setTextSizeAndColor
import com.quarinex.component.base.exts.show
import com.quarinex.component.view.font.TypeFaceTextView
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class KwMixedSearchResultActivity : KidBaseActivity(), IPopupWindowView, ISearchBabyView,
    DrawerLayout.DrawerListener, View.OnClickListener {
    private var hasSelf: Boolean = false
    private var total: Int = 0

    private fun showHeadFilterDialog(mRlHeadView: View, v: TextView) {
        val selected = getMetaSelected(v)
        val searchFilterWindow =
            SearchFilterWindow(this, selected, v.tag as SearchResponseBean.ProductMeta, this)
        searchFilterWindow.setOnDismissListener {
            findViewById<View>(R.id.view_back).visibility = View.GONE
            // The cart is restored only when no pmRuleId is set.
            if (mixSearchViewModel.mSearchRequestBean.pmRuleId.isNullOrBlank()) {
                findViewById<RelativeLayout>(R.id.rl_cart)?.show()
            } else {
                findViewById<RelativeLayout>(R.id.rl_cart)?.gone()
            }
            mixSearchViewModel.setViewDelay(mRlHeadView, v)
        }
        mRlHeadView.isSelected = true
        searchFilterWindow.adjustHeight()
        val drawableUp = ContextCompat.getDrawable(this, R.drawable.search_arrow_up_black)
        drawableUp?.setBounds(0, 0, drawableUp.minimumWidth, drawableUp.minimumHeight)
        // The up arrow is shown only when nothing is selected for this property; with a selection
        // the label carries no arrow.
        if (getMetaSelected(v).isEmpty()) {
            v.setCompoundDrawables(null, null, drawableUp, null)
        } else {
            v.setCompoundDrawables(null, null, null, null)
        }
        searchFilterWindow.showAsDropDown(mRlHeadView)
        // The backdrop and cart hide are delayed 200 ms after the popup opens; if the popup is
        // dismissed sooner, this can still run after the dismiss listener and leave them in the
        // shown state.
        lifecycleScope.launch {
            delay(200)
            findViewById<View>(R.id.view_back)?.show()
            findViewById<RelativeLayout>(R.id.rl_cart)?.gone()
        }
    }

    private fun getMetaSelected(v: View): List<String> {
        val meta = v.tag as? SearchResponseBean.ProductMeta
        // A missing tag looks up a null key, and an absent entry yields a new empty list.
        return mixSearchViewModel.metaSelected[meta?.propertyId] ?: ArrayList()
    }


    private fun hideHeadView() {
        findViewById<LinearLayout>(R.id.sort_head)?.gone()
        findViewById<LinearLayout>(R.id.filterRL)?.gone()
        findViewById<ConstraintLayout>(R.id.cl_show_mode)?.gone()
        findViewById<LinearLayout>(R.id.ll_setting)?.gone()
    }

    private var isShow: Boolean = false

    fun showHeadView() {
        isShow = true
        // The selected tab index can be -1 or null, so the range check guards the lookup; the "?:
        // 0" fallback only applies after that check has passed.
        val isSearchType = mixSearchViewModel.items.indices.contains(
            findViewById<TabLayout>(R.id.tabLayout)?.selectedTabPosition
        ) && mixSearchViewModel.items[findViewById<TabLayout>(R.id.tabLayout)?.selectedTabPosition
            ?: 0]
            .type == 1
        if (!isSearchType) {
            // Only the product tab shows the head filters
            return
        }
        val kwProductSearchResultFragment = productResultFragment()
        if (kwProductSearchResultFragment?.hideHeadFilter() == true) {
            findViewById<LinearLayout>(R.id.sort_head)?.gone()
        } else {
            findViewById<LinearLayout>(R.id.sort_head)?.show()
        }

        // The filter label shows the default look only when no attributes are chosen and the price
        // filter is "*".
        if (mixSearchViewModel.mSearchRequestBean.skuMetaAttrs.isNullOrEmpty() && TextUtils.equals(
                mixSearchViewModel.mSearchRequestBean.priceFilter,
                "*"
            )
        ) {
            val drawableUp = ContextCompat.getDrawable(this, R.drawable.icon_search_filter)
            drawableUp?.setBounds(0, 0, drawableUp.minimumWidth, drawableUp.minimumHeight)
            findViewById<TypeFaceTextView>(R.id.tv_filter)?.setCompoundDrawables(
                null, null,
                drawableUp, null
            )
            findViewById<TypeFaceTextView>(R.id.tv_filter)?.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color._262626
                )
            )
        } else {
            val drawableUp =
                ContextCompat.getDrawable(this, R.drawable.icon_search_filter_selected)
            drawableUp?.setBounds(0, 0, drawableUp.minimumWidth, drawableUp.minimumHeight)
            findViewById<TypeFaceTextView>(R.id.tv_filter)?.setCompoundDrawables(
                null, null,
                drawableUp, null
            )
            findViewById<TypeFaceTextView>(R.id.tv_filter)?.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color._FF397E
                )
            )
        }

        // This visibility can be overridden below when a storeId is set.
        findViewById<LinearLayout>(R.id.filterRL)?.visibility =
            if (total < 3) View.GONE else View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_setting)?.visibility =
            if (!TextUtils.equals(mixSearchViewModel.inventoryFlag,"1") && (TextUtils.isEmpty(mixSearchViewModel.storeId))) View.VISIBLE else View.GONE
        findViewById<View>(R.id.view_line).visibility =
            if (TextUtils.equals(mixSearchViewModel.inventoryFlag,"1")) View.GONE else View.VISIBLE
        // The branches are ordered: a storeId wins over isOnlyShowLine, which wins over the
        // inventory flag.
        if (!TextUtils.isEmpty(mixSearchViewModel.storeId)) {
            findViewById<RelativeLayout>(R.id.rl_search_filter)?.visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.cl_show_mode)?.visibility = View.GONE
            findViewById<LinearLayout>(R.id.filterRL)?.visibility = View.GONE
            // With a storeId the filter drawer cannot be opened by swipe either.
            findViewById<DrawerLayout>(R.id.drawerlayout)?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        } else if (isOnlyShowLine()) {
            findViewById<ConstraintLayout>(R.id.cl_show_mode)?.visibility = View.GONE
        } else if (TextUtils.equals(mixSearchViewModel.inventoryFlag,"1")) {
            findViewById<ConstraintLayout>(R.id.cl_show_mode)?.visibility = View.GONE
        } else {
            findViewById<ConstraintLayout>(R.id.cl_show_mode)?.visibility = View.VISIBLE
        }
    }


    private fun getFilterContent(
        filter: List<String>?,
        attrs: List<SearchResponseBean.ProductMeta>?
    ): List<SearchResponseBean.ProductMeta> {
        val filterMeta = ArrayList<SearchResponseBean.ProductMeta>()
        // Recomputed on every call and read later by refreshThirdFilterView; a null filter clears
        // it to false.
        hasSelf = filter?.contains("-2_1") == true
        // The synthetic "-3" entry is skipped when inventoryFlag is "1", even if the filter asks
        // for it.
        if (filter?.contains("-3") == true && !TextUtils.equals(mixSearchViewModel.inventoryFlag,"1")) {
            val productMeta = SearchResponseBean.ProductMeta()
            productMeta.propertyName = "我的宝宝"
            productMeta.propertyId = "-3"
            filterMeta.add(productMeta)
        }

        // "-2_1" and "-3" are pseudo-ids handled above, so they are removed before matching real
        // property ids; the result keeps the order of attrs, not of filter.
        val newFilter = filter?.filter { it != "-2_1" && it != "-3" }

        attrs?.forEach {
            if (newFilter?.contains(it.propertyId) == true) {
                filterMeta.add(it)
            }
        }
        return filterMeta
    }

    fun refreshThirdFilterView() {
        val filterContent =
            getFilterContent(mixSearchViewModel.filterContent, mixSearchViewModel.mProductMetaList)
        if (mixSearchViewModel.saleLabel != null) {
            findViewById<RelativeLayout>(R.id.rl_hot_inner)?.tag = mixSearchViewModel.saleLabel
            findViewById<RelativeLayout>(R.id.rl_hot_inner)?.show()
            val s = "点击筛选 ${mixSearchViewModel.saleLabel?.salesLabelName} 商品"
            findViewById<TypeFaceTextView>(R.id.tv_hot)?.setTextSizeAndColor(
                s,
                mixSearchViewModel.saleLabel?.salesLabelName,
                if (findViewById<RelativeLayout>(R.id.rl_hot_inner)?.isSelected == true)
                    R.color._FF397E
                else R.color._262626,
                R.dimen.text_size_12sp,
                R.color._FF397E, R.dimen.text_size_14sp
            )
        } else {
            findViewById<RelativeLayout>(R.id.rl_hot_inner)?.gone()
        }
        var startLength=0;
        // startLength reserves one slot for the self entry when it is shown.
        if (hasSelf==true) {
            findViewById<View>(R.id.rl_self).visibility = View.VISIBLE
            startLength++;
        } else {
            findViewById<View>(R.id.rl_self).visibility = View.GONE
        }
        // With no filter entries total keeps its previous value and setThirdButtonStatus is not
        // called.
        if (filterContent.isEmpty()) {
            return
        }
        // At most four head slots; the self slot takes one when shown. Example: hasSelf true and 5
        // entries gives maxSize 3, size 3, total 4.
        val maxSize = 4-startLength
        val size: Int = if (filterContent.size > maxSize) {
            maxSize
        } else {
            filterContent.size
        }
        setThirdButtonStatus(size, filterContent)
        // total feeds showHeadView, which hides filterRL while it is below 3, so this must run
        // before showHeadView to take effect.
        total = size+startLength;
    }

}
