package com.example.kwmodulesearch.activity.result

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.lifecycleScope
import com.example.kwmodulesearch.R
import com.example.kwmodulesearch.activity.key.KwSearchKeyMainActivity
import com.example.kwmodulesearch.adapter.KwBaseFragmentPagerAdapter
import com.example.kwmodulesearch.fragment.KwProductSearchResultFragment
import com.example.kwmodulesearch.fragment.KwSearchResultBaseFragment
import com.example.kwmodulesearch.model.SearchResponseBean
import com.example.kwmodulesearch.mvp.IPopupWindowView
import com.example.kwmodulesearch.mvp.ISearchBabyView
import com.example.kwmodulesearch.util.PreferencesUtil
import com.example.kwmodulesearch.util.SearchUtil
import com.example.kwmodulesearch.util.TrackUtil
import com.example.kwmodulesearch.view.SearchBabyWindow
import com.google.android.material.appbar.AppBarLayout
import com.quarinex.component.base.KidBaseActivity
import com.quarinex.component.base.exts.gone
import com.quarinex.component.base.exts.setTextSizeAndColor
import com.quarinex.component.base.exts.show
import com.quarinex.component.util.Utils
import com.quarinex.component.view.font.TypeFaceTextView
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class KwMixedSearchResultActivity : KidBaseActivity(), IPopupWindowView, ISearchBabyView,
    DrawerLayout.DrawerListener, View.OnClickListener {


    private var kwBaseFragmentPagerAdapter: KwBaseFragmentPagerAdapter? = null
    private var searchBabyWindow: SearchBabyWindow? = null

    fun feedBack() {
        // Runs only when the suggestion link is non-blank. Each literal "$keyValue" in the link is
        // replaced by the search word, or by whatever Utils.kwConvertNull returns for null.
        if (mixSearchViewModel.suggest?.link.isNullOrBlank().not()) {
            SearchUtil.openCmdOrH5(
                this,
                mixSearchViewModel.suggest?.link?.replace("\$keyValue", Utils.kwConvertNull(mixSearchViewModel.searchWordKey))
            )
        }
    }

    fun openFilterDrawer() {
        var drawerlayout = findViewById<DrawerLayout?>(R.id.drawerlayout)
        drawerlayout?.openDrawer(Gravity.END)
        TrackUtil.postResultClickEventId("200141", hashMapOf("keyword" to mixSearchViewModel.searchWordKey.orEmpty()))
    }

    protected fun reportMetaClickReport(params: String?) {
        TrackUtil.postResultClickEventId("200144", mutableMapOf<String, String>().apply {
            put("keyword", mixSearchViewModel.searchWordKey.orEmpty())
            put("selcetword", params.orEmpty())
        })
    }

    fun scrollToTop() {
        (kwBaseFragmentPagerAdapter?.currentFragment as? KwSearchResultBaseFragment)?.scrollToTop()
        // Expands the app bar so the header shows again after the list scrolls to the top, then
        // hides the to-top button.
        val appBarLayout = findViewById<AppBarLayout?>(R.id.appBar)
        appBarLayout?.setExpanded(true)
        findViewById<ImageView?>(R.id.to_top)?.gone()

    }

    fun getKeyWord(): String? {
        return mixSearchViewModel.searchWordKey
    }

    /**
     * This is the count of mixSearchViewModel.items, not a type code.
     */
    fun getTypes(): Int {
        return mixSearchViewModel.items.size
    }

    protected fun jumpToSearchKeyActivity(currentType: Int) {
        val bundle = Bundle()
        // The type is passed as a string, and keyword, shop id and shop name may be null in the
        // bundle.
        bundle.putString("type", currentType.toString())
        bundle.putString("keyword", getKeyWord())
        bundle.putString("shopid", mixSearchViewModel.storeId)
        bundle.putString("shopname",mixSearchViewModel.storeName)
        KwSearchKeyMainActivity.startMainActivity(this, bundle, KwSearchKeyMainActivity::class.java)
        TrackUtil.postResultClickEventId("200153", mutableMapOf<String, String>().apply {
            put("keyword", mixSearchViewModel.searchWordKey.orEmpty())
        })
    }

    //切换成大图或小图
    private fun setFormat() {
        val context = this@KwMixedSearchResultActivity
        // Flips the stored list format. The current fragment, the right button state and the
        // preference always receive the same new value.
        if (PreferencesUtil.getFormat(context)) {
            productResultFragment()?.setFormat(false)
            findViewById<ImageView>(R.id.iv_right_btn)?.isSelected = false
            PreferencesUtil.setFormat(context, false)
        } else {
            productResultFragment()?.setFormat(true)
            findViewById<ImageView>(R.id.iv_right_btn)?.isSelected = true
            PreferencesUtil.setFormat(context, true)
        }
    }

    private fun productResultFragment(): KwProductSearchResultFragment? {
        return kwBaseFragmentPagerAdapter?.currentFragment as? KwProductSearchResultFragment
    }

    private fun hotButtonClick() {
        var saleLabelObj = findViewById<RelativeLayout>(R.id.rl_hot_inner)?.tag as? SearchResponseBean.SalesLabelObj
        if (saleLabelObj != null) {
            // A selected button means the filter is active. Clearing salesLabelIds to null removes
            // it, and the label text drops back to the dark small-size style.
            if (findViewById<RelativeLayout>(R.id.rl_hot_inner)?.isSelected == true) {
                mixSearchViewModel.mSearchRequestBean.salesLabelIds = null
                var s = "点击筛选 ${mixSearchViewModel.saleLabel?.salesLabelName} 商品"
                findViewById<TypeFaceTextView>(R.id.tv_hot)?.setTextSizeAndColor(
                    s,
                    mixSearchViewModel.saleLabel?.salesLabelName,
                    R.color._262626, R.dimen.text_size_12sp,
                    R.color._FF397E, R.dimen.text_size_14sp
                )
            } else {

                // Turns the hot-sale filter on with a one-element list holding the label id, or an
                // empty string when the tag's label has no id. The selected state set after
                // refresh depends on this list being non-null.
                mixSearchViewModel.mSearchRequestBean.apply {
                    salesLabelIds = arrayListOf<String>().apply {
                        saleLabelObj?.salesLabelId.let {
                            add(it.orEmpty())
                        }
                    }
                }
                var s = "点击筛选 ${mixSearchViewModel.saleLabel?.salesLabelName} 商品"
                findViewById<TypeFaceTextView>(R.id.tv_hot)?.setTextSizeAndColor(
                    s,
                    mixSearchViewModel.saleLabel?.salesLabelName,
                    R.color._FF397E, R.dimen.text_size_12sp,
                    R.color._FF397E, R.dimen.text_size_14sp
                )

            }
            // Refreshes before the button state is updated and before tracking, so the request
            // already carries the new salesLabelIds value.
            refreshData()
            // Selection follows whether a filter list is present, not the branch taken, so a null
            // list always shows the button off and any list, even one with a blank id, shows it
            // on.
            findViewById<RelativeLayout>(R.id.rl_hot_inner)?.isSelected = mixSearchViewModel.mSearchRequestBean.salesLabelIds != null
            TrackUtil.postResultClickEventId("200715", hashMapOf("keyword" to (mixSearchViewModel.searchWordKey ?: "")))

        }
    }

    private fun selfButtonClick() {
        if (findViewById<TextView>(R.id.tv_self)?.isSelected == true) {
            // Under key "-2", the value "1" marks the self-run filter. The removal is skipped when
            // the "-2" list is absent, because the safe call on a missing key does nothing.
            if (mixSearchViewModel.metaSelected["-2"]?.contains("1") != false) {
                mixSearchViewModel.metaSelected.get("-2")?.apply {
                    remove("1")
                }
            }
        } else {
            // Adds a fresh list holding only "1" when it is not already there. This replaces any
            // other values stored under "-2".
            if (mixSearchViewModel.metaSelected["-2"]?.contains("1") != true) {
                var arr = arrayListOf<String>().apply {
                    add("1")
                }
                mixSearchViewModel.metaSelected.put("-2", arr)
            }
        }
        // filterChange runs before the button state is read back, so the displayed state reflects
        // the updated metaSelected map.
        filterChange()
        setSelfButtonStatus()

        TrackUtil.postResultClickEventId("200714", hashMapOf("keyword" to (mixSearchViewModel.searchWordKey ?: "")))
    }

    fun setSelfButtonStatus() {
        findViewById<TextView>(R.id.tv_self)?.isSelected = mixSearchViewModel.metaSelected["-2"]?.contains("1") == true
    }

    private fun showBabyDialog(mRlHeadView: View, v: TextView) {
        // The window is built once and reused. Later opens only push the current babyInfo into it.
        if (searchBabyWindow == null) {
            searchBabyWindow = SearchBabyWindow(this, mixSearchViewModel.babyInfo, this)
        } else {
            searchBabyWindow?.setData(mixSearchViewModel.babyInfo)
        }
        // The dismiss listener is set again on every open. Closing hides the dim view and shows
        // the cart only when no pmRuleId promotion rule is set.
        searchBabyWindow?.setOnDismissListener {
            findViewById<View?>(R.id.view_back)?.gone()
            if (mixSearchViewModel.mSearchRequestBean.pmRuleId.isNullOrBlank()) {
                findViewById<RelativeLayout?>(R.id.rl_cart)?.show()
            } else {
                findViewById<RelativeLayout?>(R.id.rl_cart)?.gone()
            }
            mixSearchViewModel.setBabyViewDelay(mRlHeadView, v)


        }

        mRlHeadView.isSelected = true
        var drawable = ContextCompat.getDrawable(this, R.drawable.search_arrow_up_black)
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            // The up arrow appears only when babyInfo is null. Otherwise the trailing drawable is
            // cleared.
            v.setCompoundDrawables(null, null, if (mixSearchViewModel.babyInfo != null) null else drawable, null)
        }
        searchBabyWindow?.showAsDropDown(mRlHeadView)

        TrackUtil.postResultClickEventId("200387", hashMapOf("keyword" to (mixSearchViewModel.searchWordKey ?: "")))
        // Show the dim background and hide the cart once the window has dropped down
        lifecycleScope.launch {
            // The 200 ms delay gives the drop-down time to appear before the dim view shows and
            // the cart hides. A dismiss inside that window can leave the cart hidden with the dim
            // view showing.
            delay(200)
            findViewById<View?>(R.id.view_back)?.show()
            findViewById<RelativeLayout?>(R.id.rl_cart)?.gone()
        }

    }


}
