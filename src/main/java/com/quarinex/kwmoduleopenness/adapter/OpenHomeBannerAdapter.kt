/*
 * Supplies one banner row to a vlayout DelegateAdapter using a linear layout helper. Its
 * BannerViewHolder shows the module's moduleFunctions in a ViewPager2 through a
 * BannerInnerAdapter. When there is more than one function, it wires an OpenDotView page indicator
 * to follow the selected page.
 */
package com.quarinex.kwmoduleopenness.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.quarinex.component.base.exts.gone
import com.quarinex.component.base.exts.show
import com.quarinex.kwmoduleopenness.OpenConstants
import com.quarinex.kwmoduleopenness.R
import com.quarinex.kwmoduleopenness.model.OpenHomeModuleModel
import com.quarinex.kwmoduleopenness.view.OpenDotView

/**
 * @Description: banner adapter
 */
class OpenHomeBannerAdapter(
    val context: Context,
    val fragmentManager: FragmentManager,
    private val moduleModel: OpenHomeModuleModel
) : DelegateAdapter.Adapter<OpenViewHolder>() {

    /**
     * Kept as a field so onCreateLayoutHelper returns the same helper instance on every call.
     */
    private val linearHelper = LinearLayoutHelper()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OpenViewHolder {
        return BannerViewHolder(
            LayoutInflater.from(context).inflate(R.layout.open_item_banner, parent, false), fragmentManager
        )
    }

    override fun getItemViewType(position: Int): Int {
        // Every position reports the banner type, and getItemCount fixes the row count at one.
        return OpenConstants.HOME_MODULE_BANNER.toInt()
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return linearHelper
    }

    override fun onBindViewHolder(holder: OpenViewHolder, position: Int) {
        holder.bindView(position, moduleModel)
    }

    override fun getItemCount(): Int {
        return 1
    }

    class BannerViewHolder(val view: View, val fragmentManager: FragmentManager) : OpenViewHolder(view) {

        private val vp: ViewPager2 = view.findViewById(R.id.open_rv_ad)
        private val dotView = view.findViewById<OpenDotView>(R.id.open_dot_view)
        private var openHomeModuleModel: OpenHomeModuleModel? = null
        private var pos: Int = 0

        override fun bindView(position: Int, data: Any?) {
            when(data) {
                is OpenHomeModuleModel -> {
                    // Binding the model that was last bound, compared with ==, returns early and
                    // keeps the current pager adapter and page.
                    if (data == openHomeModuleModel) {
                        return
                    }
                    val innerAdapter = BannerInnerAdapter()
                    innerAdapter.items = data.moduleFunctions
                    vp.adapter = innerAdapter
                    // A null or single-entry moduleFunctions hides the dots, because null counts
                    // as size 0.
                    if ((data.moduleFunctions?.size ?: 0) <= 1) {
                        dotView.gone()
                    }else {
                        vp.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                            override fun onPageSelected(position: Int) {
                                super.onPageSelected(position)
                                // Reduces the page index modulo the function count. For example,
                                // with 3 functions page 4 gives dot 1. If the list is null the
                                // divisor is 1.
                                pos = position % (data.moduleFunctions?.size ?: 1)
                                dotView.setPageScroll(pos)
                            }
                        })
                        dotView.show()
                        dotView.setPageCount(data.moduleFunctions?.size ?: 0)
                        dotView.setViewPager(vp)
                    }
                    // The model is recorded only after the pager and dots are set up, so the early
                    // return above skips a full rebind.
                    openHomeModuleModel = data
                }
            }
        }
    }

}
