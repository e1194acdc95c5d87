package com.example.kwmodulesearch.activity.result

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.example.kwmodulesearch.KwSearchSingIeIntance
import com.example.kwmodulesearch.R
import com.example.kwmodulesearch.fragment.KwCouponFragment
import com.example.kwmodulesearch.model.SearchResponseBean
import com.example.kwmodulesearch.mvp.IPopupWindowView
import com.example.kwmodulesearch.mvp.ISearchBabyView
import com.example.kwmodulesearch.util.SearchUtil
import com.example.kwmodulesearch.util.TrackUtil
import com.example.kwmodulesearch.view.SearchBabyWindow
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.quarinex.component.base.KidBaseActivity
import com.quarinex.component.base.exts.getColorsExt
import com.quarinex.component.base.exts.gone
import com.quarinex.component.base.exts.show
import com.quarinex.component.imageloader.ImageLoaderUtil
import com.quarinex.component.util.Utils

class KwMixedSearchResultActivity : KidBaseActivity(), IPopupWindowView, ISearchBabyView, DrawerLayout.DrawerListener,
    View.OnClickListener {

    private var searchBabyWindow: SearchBabyWindow? = null

    private val mHeadViewTv = mutableListOf<TextView>()

    companion object {

        fun startActivity(activity: android.content.Context, bundle: android.os.Bundle?) {
            val intent = android.content.Intent(activity, KwMixedSearchResultActivity::class.java)
            if (bundle != null) {
                intent.putExtras(bundle)
            }
            activity.startActivity(intent)
        }
    }

    fun setting(type: Int) {
        if (!getMixSearchViewModel().suggest?.icon.isNullOrBlank()) {
            findViewById<ImageView>(R.id.iv_search_suggest)?.show()
        } else {
            findViewById<ImageView>(R.id.iv_search_suggest)?.gone()
        }

        // The suggest icon visibility is set before this check, so it is applied even when the
        // rest of the setup is intercepted.
        if(intercept()) return

        // Only type 1 asks for a coupon; the fragment is shown from the callback, not here.
        if (type == 1) {
            getMixSearchViewModel().getCoupon { coupon, couponModel ->
                KwCouponFragment.getInstance(coupon, couponModel)
                    .show(supportFragmentManager, "coupon_fragment")
            }
        }

        // Header priority: hotInfo first, then an advertise image with a link, then a store advert
        // with picture and business id, else the default tab shape. Only one branch applies.
        if (getMixSearchViewModel().hotInfo != null) {
            findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbarLayout)?.setBackgroundResource(R.drawable.search_default_tab_shape)
        } else if (!getMixSearchViewModel().advertise?.imageIcon.isNullOrBlank() && !getMixSearchViewModel().advertise?.imageLink.isNullOrBlank()) {
            findViewById<CardView>(R.id.fl_promotion_img)?.show()
            findViewById<RelativeLayout>(R.id.rl_advertise_store)?.gone()
            findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbarLayout)?.setBackgroundColor(baseContext.getColorsExt(R.color._FFFFFF))

            ImageLoaderUtil.glideDisplayImage(this, getMixSearchViewModel().advertise?.imageIcon, findViewById<ImageView>(R.id.iv_promotion_img), -1)

        } else if (!getMixSearchViewModel().storeAdvertise?.storePic.isNullOrBlank()
            && !getMixSearchViewModel().storeAdvertise?.businessId.isNullOrBlank()) {
            // The store advert views are filled only inside the setPopInfo callback, so they stay
            // in their prior state until it runs.
            getMixSearchViewModel().setPopInfo {

                    findViewById<RelativeLayout>(R.id.rl_advertise_store)?.show()
                    findViewById<CardView>(R.id.fl_promotion_img)?.gone()
                    ImageLoaderUtil.glideDisplayImage(this, it.icon,  findViewById<ImageView>(R.id.iv_logo_icon), -1)
                    ImageLoaderUtil.glideDisplayImage(this, getMixSearchViewModel().storeAdvertise?.storePic,findViewById<ImageView>(R.id.iv_advertising_img), -1)
                    findViewById<TextView>(R.id.tv_store_name)?.text = it.shop_name
                    // Event 200147 is posted each time the store advert is shown, with a blank
                    // keyword when searchWordKey is null.
                    TrackUtil.postResultClickEventId("200147", hashMapOf("keyword" to getMixSearchViewModel().searchWordKey.orEmpty()))
                    findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbarLayout)?.setBackgroundColor(baseContext.getColorsExt(R.color._FFFFFF))

            }


        } else {
            findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbarLayout)?.setBackgroundResource(R.drawable.search_default_tab_shape)
        }
    }

    override fun onPause() {
        super.onPause()

        // A showing baby window is dismissed on pause so it is not left attached to a window that
        // is going to the background.
        if (searchBabyWindow != null && searchBabyWindow!!.isShowing) {
            searchBabyWindow?.dismiss()
        }
    }

    fun filterChange() {
        val map = hashMapOf<String, Any>().apply {
            put(
                "meta",
                SearchUtil.dealMetaSelected(getMixSearchViewModel().metaSelected)
            )
            // A missing price filter is sent as "*".
            put("price", getMixSearchViewModel().mSearchRequestBean.priceFilter ?: "*")
        }
        // Filter changes are published through metaSelectedLiveData; nothing happens if that
        // LiveData is null.
        getMixSearchViewModel().metaSelectedLiveData?.value = map
    }


    override fun onClick(v: View) {
        if (v.id == R.id.confirm) {
            findViewById<DrawerLayout>(R.id.drawerlayout)?.closeDrawer(GravityCompat.END)
            // Confirm and the stub outside the drawer both close the drawer and report the current
            // filter params.
            reportMetaClickReport(getMixSearchViewModel().getFilterParams())
        } else if (v.id == R.id.reset) {
            filterResetClick()
        } else if (v.id == R.id.v_stub) {
            findViewById<DrawerLayout>(R.id.drawerlayout)?.closeDrawer(GravityCompat.END)
            reportMetaClickReport(getMixSearchViewModel().getFilterParams())
        } else if (v.id == R.id.bgRL2) {
            // bgRL2 to bgRL5 map in order to mHeadViewTv indexes 0 to 3; the list must hold at
            // least four views or this throws IndexOutOfBounds.
            shortCutPropertyClick(v, mHeadViewTv[0])
        } else if (v.id == R.id.bgRL3) {
            shortCutPropertyClick(v, mHeadViewTv[1])
        } else if (v.id == R.id.bgRL4) {
            shortCutPropertyClick(v, mHeadViewTv[2])
        } else if (v.id == R.id.bgRL5) {
            shortCutPropertyClick(v, mHeadViewTv[3])
        } else if (R.id.iv_right_btn == v.id) {
            // inventoryFlag "1" opens the inventory page for activityId; any other value toggles
            // the list format instead.
            if (TextUtils.equals("1", getMixSearchViewModel().inventoryFlag)) {
                val url = String.format("https://w.shop.example/rkhy/community/inventory/?kwtarget=blank&activityID=%s", getMixSearchViewModel().activityId)
                SearchUtil.openCmdOrH5(this, url)
            } else {
                setFormat()
            }
        } else if (R.id.rl_default == v.id) {
            defaultSortClick()
        } else if (R.id.rl_price == v.id) {
            priceSortClick()
        } else if (R.id.rl_share == v.id) {
            shareSortClick()
        } else if (R.id.rl_sale == v.id) {
            saleSortClick()
        } else if (R.id.rl_search_checkbox == v.id || R.id.rl_search_checkbox2 == v.id) {
            stockClick()
        } else if (R.id.iv_back == v.id) {
            finish()
        } else if (R.id.tv_filter == v.id) {
            openFilterDrawer()
        } else if (R.id.tv_self == v.id) {
            selfButtonClick()
        } else if (R.id.rl_hot_inner == v.id) {
            hotButtonClick()
        } else if (R.id.edt_search == v.id) {
            jumpToSearchKeyActivity(getMixSearchViewModel().mType)
        } else if (R.id.to_top == v.id) {
            // kwConvertNull is applied so the keyword sent with event 200716 is not null.
            val params = hashMapOf("keyword" to Utils.kwConvertNull( KwSearchSingIeIntance.getInstance().kewWord))
            TrackUtil.postResultClickEventId("200716",params )
            scrollToTop()
        } else if (R.id.rl_advertise_store == v.id) {
            advertiseClick()
        } else if (R.id.fl_promotion_img == v.id) {
            promotionClick()
        } else if (R.id.iv_search_foot == v.id) {
            footClick()
        } else if (R.id.iv_search_suggest == v.id) {
            TrackUtil.postResultClickEventId("200145", hashMapOf("keyword" to getMixSearchViewModel().searchWordKey.orEmpty()))
            feedBack()
        } else if (R.id.rl_cart == v.id) {
            openCart()
        }
    }

    private fun shortCutPropertyClick(seletedView: View, topView: TextView) {
        // The cast throws if a quick-filter header was clicked before its TextView was given a
        // ProductMeta tag.
        val bean = topView.tag as SearchResponseBean.ProductMeta
        // An already selected header ignores the click, so its dialog is not opened a second time
        // while it is showing.
        if (!seletedView.isSelected) {
            // propertyId "-3" opens the baby filter dialog
            if (TextUtils.equals("-3", bean.propertyId)) {
                showBabyDialog(seletedView, topView)
            } else {
                showHeadFilterDialog(seletedView, topView)
            }
        }
    }

    /**
     * 重置筛选条件
     */
    private fun filterResetClick() {
        filterFragment()?.reset()
    }

}
