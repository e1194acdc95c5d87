/*
 * Shows a bottom sheet that lists shops. Each row holds the shop's name, a highlighted goods
 * count, a formatted modify time and a horizontal strip of product images. getInstance puts the
 * shops in the arguments and the callback in a field. onCreate reads the shops back through
 * setData and, if no callback was set, takes one from the activity's RkGuideListViewModel. Picking
 * a row calls the callback with that shop's number, the new-account button calls it with null, and
 * both then dismiss the sheet. GuideListAdapter reads mShops, and each bound row builds its own
 * ImageAdapter over that shop's product list.
 */
package com.lorlera.customapplication.ui.customlisttogether.fragment

import android.graphics.Rect
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lorlera.customapplication.R
import com.lorlera.customapplication.ui.customlisttogether.model.RKShowShopListModel
import com.lorlera.customapplication.ui.customlisttogether.util.RkGuideListViewModel
import com.lorlera.customapplication.util.DateUtil
import com.quarinex.component.glide.GlideLoader

class RKGuideAccountListFragment : BottomSheetDialogFragment() {
    private var rvGuideList: RecyclerView? = null
    /**
     * Shops shown by GuideListAdapter; setData is the only code that adds to it.
     */
    private var mShops = mutableListOf<RKShowShopListModel.Shop>()
    /**
     * Held in a plain field, as a function can't go into the arguments; a fragment recreated by
     * the system takes it back in onCreate from the model that showed it.
     */
    private var mCallback: ((number: String?) -> Unit)? = null

    /**
     * Appends the given shops to mShops, and a null or empty list leaves it unchanged. A second
     * call adds to what is already there rather than replacing it.
     */
    fun setData(list: List<RKShowShopListModel.Shop>?) {
        if (!list.isNullOrEmpty()) {
            mShops.addAll(list)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("UNCHECKED_CAST")
        setData(arguments?.getSerializable("shops") as? List<RKShowShopListModel.Shop>)
        // Falls back to the activity-scoped view model only when getInstance supplied no callback,
        // so a callback passed in directly takes precedence.
        if (mCallback == null) {
            mCallback = ViewModelProvider(requireActivity()).get(RkGuideListViewModel::class.java).pickCallback
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.guide_account_list_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<FrameLayout>(R.id.fl_build_new_account_dialog).setOnClickListener {
            // Null instead of a shop number marks this button's choice to the callback.
            mCallback?.invoke(null)
            dismissAllowingStateLoss()
        }
        view.findViewById<ImageView>(R.id.iv_goods_detail_close).setOnClickListener {
            dismissAllowingStateLoss()
        }
        rvGuideList = view.findViewById<RecyclerView>(R.id.rv_guide_list)
        rvGuideList?.layoutManager = LinearLayoutManager(activity)
        rvGuideList?.adapter = GuideListAdapter()
        rvGuideList?.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                itemPosition: Int,
                parent: RecyclerView
            ) {
                // Only the first row gets top space, and every row gets bottom space, so the list
                // is padded by the _10dp dimension above the first row and between rows. If the
                // activity is gone, 10 raw pixels are used instead.
                if (itemPosition == 0) {
                    outRect.top = activity?.resources?.getDimensionPixelOffset(R.dimen._10dp) ?: 10
                }
                outRect.bottom =
                    activity?.resources?.getDimensionPixelOffset(R.dimen._10dp) ?: 10
            }
        })
    }

    override fun onDestroyView() {
        // Detaches the decorations from the list before the view is destroyed.
        val itemDecorationCount: Int = rvGuideList?.itemDecorationCount ?: 0
        for (i in 0 until itemDecorationCount) {
            val itemDecorationAt: RecyclerView.ItemDecoration? = rvGuideList?.getItemDecorationAt(i)
            if (itemDecorationAt != null) {
                rvGuideList?.removeItemDecoration(itemDecorationAt)
            }
        }
        super.onDestroyView()
    }

    inner class GuideListAdapter : RecyclerView.Adapter<GuideViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GuideViewHolder {
            // Each holder captures mCallback as it is when the holder is created.
            return GuideViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.guide_account_item, parent, false),
                mCallback
            )
        }

        override fun getItemCount(): Int {
            return mShops.size
        }

        override fun onBindViewHolder(holder: GuideViewHolder, position: Int) {
            holder.setData(mShops.get(position))
        }

    }

    /**
     * One shop row. Clicking its cover reports the number last bound by setData and closes the
     * whole sheet.
     */
    inner class GuideViewHolder(view: View, val callback: ((number: String?) -> Unit)?) :
        RecyclerView.ViewHolder(view) {
        private val context = view.context
        private val clAccountRoot = view.findViewById<View>(R.id.cover_click)
        private val tvAccountTitle = view.findViewById<TextView>(R.id.tv_account_title)
        private val rvItemGoods = view.findViewById<RecyclerView>(R.id.rv_account_item_goods)
        private val tvGoodsCount = view.findViewById<TextView>(R.id.tv_goods_count)
        private val tvGoodsTime = view.findViewById<TextView>(R.id.tv_goods_time)

        var number: String? = null

        init {
            rvItemGoods.layoutManager =
                LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)
            rvItemGoods.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    itemPosition: Int,
                    parent: RecyclerView
                ) {
                    // Only the first image gets the rk_4dp left inset; the later ones sit flush
                    // against each other.
                    if (itemPosition == 0) {
                        outRect.left = view.context.resources.getDimensionPixelOffset(R.dimen.rk_4dp)
                    }
                }
            })

            clAccountRoot.setOnClickListener {
                callback?.invoke(number)
                dismissAllowingStateLoss()
            }
        }

        fun setData(model: RKShowShopListModel.Shop?) {
            // A null model leaves the row's views and number as they were last bound.
            if (model == null) return
            number = model.number
            tvAccountTitle.text = model.name
            val string1 = context.resources.getString(R.string.total_goods)
            val countStr = String.format(string1, model.count)
            val ss = SpannableString(countStr)
            val color = ContextCompat.getColor(context, R.color.rkFF397E)
            // Colors from index 1 up to, but not including, length - 2. For an 8-character string,
            // characters 1 to 5 are colored, while the first character and the last two keep the
            // default color.
            ss.setSpan(
                ForegroundColorSpan(color),
                1,
                ss.length - 2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            tvGoodsCount.text = ss
            // modifyTime is multiplied by 1000 before formatting, so a value of 5 reaches DateUtil
            // as 5000.
            tvGoodsTime.text = DateUtil.getDataYMDHMS(model.modifyTime.toLong() * 1000)
            // Hidden when there are no products and shown again otherwise, so a recycled holder
            // does not stay hidden.
            if (model.productList.isNullOrEmpty()) {
                rvItemGoods.visibility = View.GONE
            } else {
                rvItemGoods.visibility = View.VISIBLE
                // A fresh ImageAdapter is set on each bind, so a recycled row shows the images of
                // the shop now bound to it.
                rvItemGoods.adapter = ImageAdapter(model.productList)
            }
        }

    }

    /**
     * Adapter over one shop's products; a null list reports zero items.
     */
    inner class ImageAdapter(private val products: List<RKShowShopListModel.Product>?) :
        RecyclerView.Adapter<ImageViewHolder>() {
        override fun getItemCount(): Int {
            return products?.size ?: 0
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
            return ImageViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.guide_account_item_goods, parent, false)
            )
        }

        override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
            products?.let {
                holder.setData(it[position])
            }
        }

    }

    inner class ImageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val context = view.context
        private val ivImage = view.findViewById<ImageView>(R.id.iv_image)

        fun setData(data: RKShowShopListModel.Product?) {
            // When data is null, a null url is passed on to GlideLoader together with the
            // placeholder color.
            GlideLoader.displayWithGlide(context, data?.url, ivImage, placeholR = R.color._F9F9F9)
        }

    }

    companion object {
        fun getInstance(
            shops: List<RKShowShopListModel.Shop>?,
            callback: ((number: String?) -> Unit)?
        ): RKGuideAccountListFragment {
            val result = RKGuideAccountListFragment()
            // The shops go into the arguments, so a sheet the system recreated lists them again.
            result.arguments = Bundle().apply { putSerializable("shops", shops?.let { ArrayList(it) }) }
            result.mCallback = callback
            return result
        }
    }


}
