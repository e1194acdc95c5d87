/*
 * Shows a search category page as a RecyclerView whose rows can be an advert banner, a three-item
 * rank strip, a 3x3 "like" grid, a 3x3 brand grid or a titled grid of subcategory nodes.
 * getItemViewType picks the row kind from each item's runtime class, and onCreateViewHolder and
 * onBindViewHolder rely on that same mapping to inflate and cast. The grid rows each hold their
 * own inner adapter, created once per holder and refilled on every bind. Each click posts a
 * tracker event built from the shared KwSearchSingIeIntance state and then opens a route or H5
 * page through SearchUtil or the router. The type string is passed down to common cells, where it
 * selects which tracker fields are sent.
 */
package com.example.kwmodulesearch.adapter

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.kwmodulesearch.KwSearchSingIeIntance
import com.example.kwmodulesearch.R
import com.example.kwmodulesearch.fragment.KwSearchCategoryItems
import com.example.kwmodulesearch.model.NavNodeBean
import com.example.kwmodulesearch.model.SearchCategoryBrandModel
import com.example.kwmodulesearch.model.SearchCategoryLikeModel
import com.example.kwmodulesearch.util.SearchUtil
import com.quarinex.component.base.exts.gone
import com.quarinex.component.base.exts.show
import com.quarinex.component.glide.GlideLoader
import com.quarinex.component.internal.KWInternal
import com.quarinex.component.view.font.TypeFaceTextView

/**
 * 分类适配器
 */
class KwSearchSubNavAdapter(private val type: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * The view type constants only need to be distinct. TYPE_COMMON is what getItemViewType
     * returns for anything unrecognised, and onCreateViewHolder handles it through its else
     * branch.
     */
    companion object {
        // 条目类型
        private const val TYPE_ADVERTISE = 1
        private const val TYPE_LIKE = 2
        private const val TYPE_RANK = 3
        private const val TYPE_BRAND = 4
        private const val TYPE_COMMON = 5
    }

    /**
     * The adapter owns this list. setItems copies into it, so later changes to the caller's list
     * do not reach the adapter.
     */
    private var subCategoryList: MutableList<Any>? = mutableListOf()

    /**
     * A null argument is treated as an empty list, so the page is cleared rather than left showing
     * stale rows. The whole list is replaced and redrawn, with no diffing.
     */
    fun setItems(subCategoryList: List<Any>?) {
        this.subCategoryList?.clear()
        this.subCategoryList?.addAll(subCategoryList ?: ArrayList())
        notifyDataSetChanged()
    }

    /**
     * This must stay in step with getItemViewType: each constant returned there has to produce the
     * holder whose bindView accepts that item's class.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_ADVERTISE -> {
                val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.kwsearch_category_advertise_item, viewGroup, false)
                AdvertiseViewHolder(view)
            }
            TYPE_LIKE -> {
                val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.kwsearch_category_like_item, viewGroup, false)
                LikeViewHolder(view)
            }
            TYPE_RANK -> {
                val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.kwsearch_category_rank_item, viewGroup, false)
                RankViewHolder(view)
            }
            TYPE_BRAND -> {
                val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.kwsearch_category_brand_item, viewGroup, false)
                BrandViewHolder(view)
            }
            else -> {
                // This branch covers TYPE_COMMON and any other view type. Only this holder
                // receives the adapter's type string, which it forwards to its cells for tracking.
                val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.kwsearch_category_common_item, viewGroup, false)
                CommonViewHolder(view, type)
            }
        }
    }

    /**
     * Each item is cast with as?, so a mismatched class reaches bindView as null. Every bindView
     * here ignores null, or in the advert case falls back to empty values, so a mismatch does not
     * throw.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is AdvertiseViewHolder -> {
                holder.bindView(subCategoryList?.get(position) as? NavNodeBean.AdObject)
            }
            is RankViewHolder -> {
                holder.bindView(subCategoryList?.get(position) as? KwSearchCategoryItems.RankModel)
            }
            is LikeViewHolder -> {
                holder.bindView(subCategoryList?.get(position) as? KwSearchCategoryItems.LikeModel)
            }
            is BrandViewHolder -> {
                holder.bindView(subCategoryList?.get(position) as? KwSearchCategoryItems.BrandModel)
            }
            is CommonViewHolder -> {
                holder.bindView(subCategoryList?.get(position) as? NavNodeBean.SubCategory)
            }
        }
    }

    /**
     * The list is never set to null in the shown code, so the elvis fallback is only a guard.
     */
    override fun getItemCount(): Int {
        return subCategoryList?.size ?: 0
    }

    /**
     * Order matters only if an item could match several branches. Any class not listed, including
     * NavNodeBean.SubCategory, becomes TYPE_COMMON.
     */
    override fun getItemViewType(position: Int): Int {
        val item = subCategoryList?.get(position)
        return when (item) {
            is NavNodeBean.AdObject -> {
                // 广告
                TYPE_ADVERTISE
            }
            is KwSearchCategoryItems.RankModel -> {
                // 排行
                TYPE_RANK
            }
            is KwSearchCategoryItems.LikeModel -> {
                // 猜你喜欢
                TYPE_LIKE
            }
            is KwSearchCategoryItems.BrandModel -> {
                // 品牌专区
                TYPE_BRAND
            }
            else -> {
                // 通用
                TYPE_COMMON
            }
        }
    }

    /**
     * Shows a single banner image that opens the advert link when clicked.
     */
    private class AdvertiseViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        fun bindView(ad: NavNodeBean.AdObject?) {
            // A null advert or image is passed to Glide as an empty string, and the placeholder
            // colour is shown instead.
            GlideLoader.displayWithGlide(view.context, ad?.image ?: "", view.findViewById(R.id.iv_advertise), R.color._f9f9f9)
            view.setOnClickListener {
                // A null or blank link makes the click do nothing, so no tracker event is posted
                // either.
                if (ad?.link.isNullOrBlank()) return@setOnClickListener
                KWInternal.getInstance()?.moduleTracker?.beginTracker()
                        ?.setBizType("001")?.setPageId("160101")
                        ?.setBlockId("280137")?.setPositionId("0")
                        ?.setPositionParam(hashMapOf("bannername" to (ad?.name
                                ?: ""), "categoryid" to (KwSearchSingIeIntance.getInstance()?.categoryId
                                ?: ""), "firstName" to (KwSearchSingIeIntance.getInstance()?.categoryName ?: "")
                        ))?.setCpm(hashMapOf("_cntvalue" to (ad?._cntvalue ?: "")))
                        ?.postClickEvent()
                SearchUtil.openCmdOrH5(view.context, ad?.link)
            }
        }
    }


    /**
     * The three image views and three text views are paired by index. Slot i shows rankList[i].
     */
    class RankViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        private val imageList = arrayListOf<ImageView>()
        private val tvList = arrayListOf<TextView>()

        /**
         * The add order fixes the slot order: rank1 is index 0, which becomes tracker position
         * "1".
         */
        init {
            imageList.add(view.findViewById(R.id.iv_rank1))
            imageList.add(view.findViewById(R.id.iv_rank2))
            imageList.add(view.findViewById(R.id.iv_rank3))
            tvList.add(view.findViewById(R.id.tv_rank1))
            tvList.add(view.findViewById(R.id.tv_rank2))
            tvList.add(view.findViewById(R.id.tv_rank3))
        }

        /**
         * A list with fewer than three entries collapses the row to zero height instead of
         * removing it, so the adapter positions stay the same. With three or more, the row returns
         * to WRAP_CONTENT. This reset matters because holders are recycled.
         */
        fun bindView(rankModel: KwSearchCategoryItems.RankModel?) {
            rankModel?.let {
                // 不足3个时隐藏整个条目
                (view.layoutParams as? RecyclerView.LayoutParams)?.height = if (it.rankList.size < 3) 0 else ViewGroup.LayoutParams.WRAP_CONTENT
                // Labels are hidden first so that a recycled holder does not keep labels from an
                // earlier bind. Only the slots filled below are shown again.
                tvList.forEach { that -> that.gone() }
                // Only the first three entries are used. With a list of 5, indices 0 to 2 are
                // bound and 3 and 4 are dropped, which keeps imageList[index] in range.
                rankModel.rankList.filterIndexed { index, _ -> index < 3 }.forEachIndexed { index, rankListModel ->
                    GlideLoader.displayWithGlide(view.context, rankListModel?.skuPicUrl ?: "", imageList[index], R.color._f9f9f9)
                    tvList[index].text = rankListModel?.rankName ?: ""
                    tvList[index].show()
                    imageList[index].setOnClickListener {
                        // The position id is one-based. The third image posts "3".
                        KWInternal.getInstance()?.moduleTracker?.beginTracker()
                                ?.setBizType("001")?.setPageId("160101")
                                ?.setBlockId("280140")?.setPositionId("${index + 1}")
                                ?.setPositionParam(hashMapOf("rankname" to (rankListModel?.rankName
                                        ?: ""), "categoryid" to (KwSearchSingIeIntance.getInstance()?.categoryId
                                        ?: ""), "firstName" to (KwSearchSingIeIntance.getInstance()?.categoryName
                                        ?: ""), "rankid" to (rankListModel?.rankId ?: "")))
                                ?.postClickEvent()
                        // Missing rankId, rankType or skuId fields are inserted as empty strings,
                        // not the text "null".
                        SearchUtil.openCmdOrH5(view.context, "https://w.shop.example/ranking-list/index?rankId=${rankListModel?.rankId
                                ?: ""}&rankType=${rankListModel?.rankType
                                ?: ""}&skuid=${rankListModel?.skuId
                                ?: ""}&naviType=3")
                    }
                }
            }
        }
    }


    /**
     * The nested grid has three columns. Since bindView keeps at most nine entries, the grid shows
     * up to three rows.
     */
    private class LikeViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

        private val likeAdapter = LikeAdapter(null)

        /**
         * The adapter and layout manager are attached once, when the holder is created. bindView
         * only swaps the data.
         */
        init {
            view.findViewById<RecyclerView>(R.id.rv_like).adapter = likeAdapter
            view.findViewById<RecyclerView>(R.id.rv_like).layoutManager = GridLayoutManager(view.context, 3)
        }

        fun bindView(likeModel: KwSearchCategoryItems.LikeModel?) {
            // As with ranks, fewer than three likes collapse the row to zero height. Four likes
            // give one full row plus one cell on the next.
            likeModel?.let {
                (view.layoutParams as? RecyclerView.LayoutParams)?.height = if (it.likeList.size < 3) 0 else ViewGroup.LayoutParams.WRAP_CONTENT
                // Entries beyond the ninth are dropped before reaching the inner adapter. Null
                // entries are removed later, so fewer than nine cells may appear.
                likeAdapter.setItems(it.likeList.filterIndexed { index, _ -> index < 9 })
            }
        }

        // 单个Like Adapter
        class LikeAdapter(itemList: List<SearchCategoryLikeModel.LikeModel>?) : RecyclerView.Adapter<InnerLikeViewHolder>() {
            /**
             * After init this is never null, because setItems always stores a list.
             */
            private var items: List<SearchCategoryLikeModel.LikeModel>? = null

            /**
             * With null, this stores an empty list, so the adapter starts with zero items.
             */
            init {
                setItems(itemList)
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InnerLikeViewHolder {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.kwsearch_category_like_inner_item, parent, false)
                return InnerLikeViewHolder(view)
            }


            /**
             * Null entries are filtered out here, so onBindViewHolder never receives a null model
             * from a list that contained nulls.
             */
            fun setItems(items: List<SearchCategoryLikeModel.LikeModel?>?) {
                this.items = items?.filterNotNull() ?: arrayListOf()
                notifyDataSetChanged()
            }

            override fun getItemCount(): Int {
                return items?.size ?: 0
            }

            override fun onBindViewHolder(holder: InnerLikeViewHolder, position: Int) {
                holder.bindView(items?.get(position), position)
            }
        }

        // 单个Like ViewHolder
        class InnerLikeViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

            /**
             * These fields are updated on every bind and read by the click listener set in init. A
             * click therefore uses whatever item the holder was last bound to.
             */
            private var mixedNavIds: String? = null
            private var index = 0
            private var name = ""

            /**
             * The listener is attached once per holder, not per bind. This works only because it
             * reads the mutable fields instead of capturing a model.
             */
            init {
                view.setOnClickListener {
                    KWInternal.getInstance()?.moduleTracker?.beginTracker()
                            ?.setBizType("001")?.setPageId("160101")
                            ?.setBlockId("280141")?.setPositionId("${index + 1}")
                            ?.setPositionParam(hashMapOf("tabname" to (name ?: ""), "categoryid" to (KwSearchSingIeIntance.getInstance()?.categoryId
                                    ?: ""), "firstName" to (KwSearchSingIeIntance.getInstance()?.categoryName
                                    ?: "")))
                            ?.postClickEvent()
                    // A null mixedNavIds produces an empty searchpath value. The value is inserted
                    // without URL encoding.
                    SearchUtil.openCmdOrH5(view.context, "https://so.shop.example/result/product?searchpath=${mixedNavIds ?: ""}&cmd=kwsearch")
                }
            }

            /**
             * The shown text uses thirdNavName directly, which may be null, while the tracked name
             * falls back to an empty string.
             */
            fun bindView(likeModel: SearchCategoryLikeModel.LikeModel?, position: Int) {
                index = position
                name = likeModel?.thirdNavName ?: ""
                mixedNavIds = likeModel?.mixedNavIds
                view.findViewById<TypeFaceTextView>(R.id.tv_name).text = likeModel?.thirdNavName
                GlideLoader.displayWithGlide(view.context, likeModel?.thirdNavPhoto ?: "", view.findViewById(R.id.iv_icon), R.color._f9f9f9)
            }
        }
    }


    /**
     * Works like the like row: a three-column grid of at most nine cells, collapsed when there are
     * fewer than three brands.
     */
    private class BrandViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

        private val brandAdapter = BrandAdapter(null)

        init {
            view.findViewById<RecyclerView>(R.id.rv_brand).adapter = brandAdapter
            view.findViewById<RecyclerView>(R.id.rv_brand).layoutManager = GridLayoutManager(view.context, 3)
        }

        fun bindView(brandModel: KwSearchCategoryItems.BrandModel?) {
            brandModel?.let {
                (view.layoutParams as? RecyclerView.LayoutParams)?.height = if (it.brandList.size < 3) 0 else ViewGroup.LayoutParams.WRAP_CONTENT
                // Only the first nine brands are passed on, and nulls are removed inside
                // BrandAdapter.setItems.
                brandAdapter.setItems(it.brandList.filterIndexed { index, _ -> index < 9 })
            }
        }

        // 单个Brand Adapter
        class BrandAdapter(itemList: List<SearchCategoryBrandModel.BrandModel>?) : RecyclerView.Adapter<InnerBrandViewHolder>() {
            private var items: List<SearchCategoryBrandModel.BrandModel>? = null

            init {
                setItems(itemList)
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InnerBrandViewHolder {
                // Brand cells reuse the like cell layout, so they rely on the same tv_name and
                // iv_icon ids.
                val view = LayoutInflater.from(parent.context).inflate(R.layout.kwsearch_category_like_inner_item, parent, false)
                return InnerBrandViewHolder(view)
            }


            /**
             * A null list becomes an empty list, so getItemCount never needs its fallback after
             * this call.
             */
            fun setItems(items: List<SearchCategoryBrandModel.BrandModel?>?) {
                this.items = items?.filterNotNull() ?: arrayListOf()
                notifyDataSetChanged()
            }

            override fun getItemCount(): Int {
                return items?.size ?: 0
            }

            override fun onBindViewHolder(holder: InnerBrandViewHolder, position: Int) {
                holder.bindView(items?.get(position), position)
            }
        }

        // 单个Brand ViewHolder
        class InnerBrandViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

            /**
             * Unlike the like cell, the listener is set again on every bind and captures this
             * position and brand. The brand name is encoded into the key query parameter.
             */
            fun bindView(brandModel: SearchCategoryBrandModel.BrandModel?, position: Int) {
                // The name is set as given, so a null brand clears the label instead of keeping
                // the text from a recycled cell.
                view.findViewById<TypeFaceTextView>(R.id.tv_name).text = brandModel?.brandName
                GlideLoader.displayWithGlide(view.context, brandModel?.brandSkuPic ?: "", view.findViewById(R.id.iv_icon), R.color._f9f9f9)
                // setOnClickListener replaces the previous listener, so a recycled cell never
                // fires the tracker for an earlier brand.
                view.setOnClickListener {
                    KWInternal.getInstance()?.moduleTracker?.beginTracker()
                            ?.setBizType("001")?.setPageId("160101")
                            ?.setBlockId("280142")?.setPositionId("${position + 1}")
                            ?.setPositionParam(hashMapOf("tabname" to (brandModel?.brandName
                                    ?: ""), "categoryid" to (KwSearchSingIeIntance.getInstance()?.categoryId
                                    ?: ""), "firstName" to (KwSearchSingIeIntance.getInstance()?.categoryName
                                    ?: "")))
                            ?.postClickEvent()
                    // Uri.encode percent-encodes the name, so spaces or ampersands in it cannot
                    // break the query string.
                    KWInternal.getInstance().router?.kwOpenRouter(view.context, "https://w.shop.example?cmd=kwsearch&mixsearch=0&key=${Uri.encode(brandModel?.brandName
                            ?: "")}")
                }
            }
        }
    }

    /**
     * Shows a titled group of subcategory nodes in a three-column grid with no item limit.
     */
    private class CommonViewHolder(private val view: View, private val type: String) : RecyclerView.ViewHolder(view) {

        private val commonAdapter = CommonAdapter(null, type)

        init {
            view.findViewById<RecyclerView>(R.id.rv_common).adapter = commonAdapter
            view.findViewById<RecyclerView>(R.id.rv_common).layoutManager = GridLayoutManager(view.context, 3)
        }

        /**
         * A null subCategory leaves the title and grid as they were. A null title shows as empty
         * in the label and reaches the cells as an empty string.
         */
        fun bindView(subCategory: NavNodeBean.SubCategory?) {
            subCategory?.let {
                view.findViewById<TypeFaceTextView>(R.id.tv_common)?.text = subCategory.title
                commonAdapter.setItems(subCategory.nodeList, subCategory.title ?: "")
            }
        }

        // 单个Common Adapter
        class CommonAdapter(itemList: List<NavNodeBean.SubCategoryNode>?, private val type: String) : RecyclerView.Adapter<InnerCommonViewHolder>() {
            /**
             * items and title are replaced together in setItems. The title is the group title
             * later sent as secondName.
             */
            private var items: List<NavNodeBean.SubCategoryNode>? = null
            private var title: String? = null

            init {
                // Starts empty with a null title. Real data arrives through
                // CommonViewHolder.bindView.
                setItems(itemList, null)
            }

            /**
             * The title is passed at creation time. Each inner holder keeps the value that was
             * current when it was created, while setItems changes only what newly created holders
             * receive.
             */
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InnerCommonViewHolder {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.kwsearch_category_like_inner_item, parent, false)
                return InnerCommonViewHolder(view, title, type)
            }


            /**
             * Null nodes are removed, so a list of five with one null shows four cells, and their
             * positions shift.
             */
            fun setItems(items: List<NavNodeBean.SubCategoryNode>?, title: String?) {
                this.items = items?.filterNotNull() ?: arrayListOf()
                this.title = title
                notifyDataSetChanged()
            }

            override fun getItemCount(): Int {
                return items?.size ?: 0
            }

            override fun onBindViewHolder(holder: InnerCommonViewHolder, position: Int) {
                holder.bindView(items?.get(position), position)
            }
        }

        // 单个Common ViewHolder
        class InnerCommonViewHolder(private val view: View, private val title: String?, private val type: String) : RecyclerView.ViewHolder(view) {

            /**
             * As in the like cell, the listener from init reads these fields, so a click uses the
             * node from the latest bind.
             */
            private var node: NavNodeBean.SubCategoryNode? = null
            private var index = 0
            private var name = ""

            init {
                // A fresh Bundle is built on each click, carrying the node's searchUrl, which may
                // be null.
                view.setOnClickListener {
                    val bundle = Bundle()
                    bundle.putString("search_url", node?.searchUrl)
                    // Unlike the other cells, navigation happens before the tracker event is
                    // posted.
                    KWInternal.getInstance().router?.kwOpenRouter(view.context, "kwproductsearchresult", bundle)
                    // A type of "12" sends categoryId and categoryName under one page and block.
                    // Any other type sends ageId and ageName under a different page and block.
                    if (type == "12")
                        // The position id is built as ((index+1) mod 3)_((index+1)/3 + 1) using
                        // integer division. Index 0 gives "1_1", index 1 gives "2_1", index 2
                        // gives "0_2" and index 3 gives "1_2".
                        KWInternal.getInstance()?.moduleTracker?.beginTracker()
                                ?.setBizType("001")?.setPageId("160101")
                                ?.setBlockId("280139")?.setPositionId("${(index + 1) % 3}_${((index + 1) / 3) + 1}")
                                ?.setPositionParam(hashMapOf("tabname" to (name ?: ""), "categoryid" to (KwSearchSingIeIntance.getInstance()?.categoryId
                                        ?: ""), "firstName" to (KwSearchSingIeIntance.getInstance()?.categoryName
                                        ?: ""), "secondName" to (title ?: "")))
                                ?.postClickEvent()
                    else KWInternal.getInstance()?.moduleTracker?.beginTracker()
                            ?.setBizType("001")?.setPageId("160303")
                            ?.setBlockId("20548")?.setPositionId("${(index + 1) % 3}_${((index + 1) / 3) + 1}")
                            ?.setPositionParam(hashMapOf("tabname" to (name ?: ""), "categoryid" to (KwSearchSingIeIntance.getInstance()?.ageId
                                    ?: ""), "firstName" to (KwSearchSingIeIntance.getInstance()?.ageName
                                    ?: ""), "secondName" to (title ?: "")))
                            ?.postClickEvent()
                }
            }

            /**
             * index, node and name must all be refreshed here, because the click listener from
             * init reads them and nothing else resets them.
             */
            fun bindView(subCate: NavNodeBean.SubCategoryNode?, position: Int) {
                index = position
                node = subCate
                name = subCate?.name ?: ""
                view.findViewById<TypeFaceTextView>(R.id.tv_name).text = subCate?.name
                GlideLoader.displayWithGlide(view.context, subCate?.imageUrl ?: "", view.findViewById(R.id.iv_icon), R.color._f9f9f9)
            }
        }
    }

}
