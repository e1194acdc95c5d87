/*
 * Builds one vlayout section for a home screen: a card with a five-column grid of function
 * shortcuts and a broadcast board that cycles through entries in a ViewFlipper. The outer adapter
 * always reports one item. On each bind it hands the holder a new OpenShortcutData that wraps the
 * module model and the optional broadcast response. ShortViewHolder sets up the grid, its spacing
 * and its click tracking once in init. On bindView it pushes moduleFunctions into the grid adapter
 * and rebuilds the board pages, skipping both when the data equals what it last bound.
 */
package com.quarinex.kwmoduleopenness.adapter

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.quarinex.component.internal.KWInternal
import com.quarinex.component.util.StringUtils
import com.quarinex.kwmoduleopenness.OpenConstants
import com.quarinex.kwmoduleopenness.R
import com.quarinex.kwmoduleopenness.model.OpenHomeBroadcastModel
import com.quarinex.kwmoduleopenness.model.OpenHomeBroadcastRespModel
import com.quarinex.kwmoduleopenness.model.OpenHomeFunctionModel
import com.quarinex.kwmoduleopenness.model.OpenHomeModuleModel
import com.quarinex.kwmoduleopenness.model.OpenShortcutData

/**
 * The constructor values are fixed for the adapter's life, so every bind of its single item
 * carries the same module and broadcast models.
 */
class OpenHomeShortCutsAdapter(val context: Context, private val moduleModel: OpenHomeModuleModel,
                               private val homeBroadcastRespModel: OpenHomeBroadcastRespModel?) : DelegateAdapter.Adapter<OpenViewHolder>() {
    /**
     * Created once in init, so onCreateLayoutHelper gives vlayout the same helper instance each
     * time it asks.
     */
    private val linearHelper: LinearLayoutHelper

    init {
        linearHelper = LinearLayoutHelper()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OpenViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.open_item_short_cut, parent, false)
        return ShortViewHolder(view)
    }

    override fun getItemViewType(position: Int): Int {
        // Every position maps to the shortcut view type, which matches the single item count.
        return OpenConstants.HOME_MODULE_SHORTCUT.toInt()
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return linearHelper
    }

    override fun onBindViewHolder(holder: OpenViewHolder, position: Int) {
        // A new wrapper is built on each bind, and the holder's equality check against its last
        // wrapper decides whether the grid and board are redrawn.
        holder.bindView(position, OpenShortcutData(moduleModel, homeBroadcastRespModel))
    }

    override fun getItemCount(): Int {
        return 1
    }

    class ShortViewHolder(val view: View) : OpenViewHolder(view) {
        private val clBoard: ConstraintLayout
        private val vfBoard: ViewFlipper
        private val gridRecyclerView: RecyclerView
        val layoutManager: GridLayoutManager
        private val dp18: Int
        private val spanCount = 5
        /**
         * Null until the first bind, and the incoming data is never null after the type check, so
         * the first bind always proceeds.
         */
        private var openShortcutData: OpenShortcutData? = null

        init {
            clBoard = view.findViewById(R.id.open_cl_board)
            vfBoard = view.findViewById(R.id.open_vf_board)
            gridRecyclerView = view.findViewById(R.id.open_rv_shortcut)
            layoutManager = GridLayoutManager(view.context, spanCount)
            dp18 = view.context.resources.getDimensionPixelOffset(R.dimen.open_18dp)
            gridRecyclerView.layoutManager = layoutManager
            gridRecyclerView.itemAnimator = DefaultItemAnimator()
            // Adds top spacing to each item outside the first row. With 5 columns, positions 0 to
            // 4 get no offset, and position 5, the first item of the second row, gets dp18 on top.
            gridRecyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    super.getItemOffsets(outRect, view, parent, state)
                    val childAdapterPosition = parent.getChildAdapterPosition(view)
                    if (childAdapterPosition >= spanCount) {
                        outRect.top = dp18
                    }
                }
            })
            // A grid click does nothing unless the item has a link. When it has one, the link is
            // opened first, then a click event is posted with the tapped position and the item's
            // title and link, a null title being sent as an empty string.
            gridRecyclerView.adapter = ShortCutGridItemAdapter(callback = { position: Int, item: OpenHomeFunctionModel ->
                val link = item.link
                //存在link直接跳转
                if (link != null) {
                    OpenConstants.openCmdOrH5(view.context, link)
                    //点击埋点
                    val itemTitle = item.title ?: ""
                    val itemLink = item.link ?: ""
                    val map = mutableMapOf<String, Any>(Pair("tabname", itemTitle), Pair("link", itemLink))
                    KWInternal.getInstance().moduleTracker.beginTracker()
                            .setBizType("006")
                            .setPageId("121011604")
                            .setBlockId("200001")
                            .setPositionId(position.toString())
                            .setPositionParam(map)
                            .postClickEvent()
                }
            })
            // These animations are set once here and apply to every page that animateBoard adds
            // later.
            vfBoard.setInAnimation(view.context, R.anim.open_broadcast_bottom_in)
            vfBoard.setOutAnimation(view.context, R.anim.open_broadcast_top_out)
        }

        override fun bindView(position: Int, data: Any?) {
            if (data is OpenShortcutData) {
                //数据未变化
                if (data == openShortcutData) {
                    return
                }

                val shortcutData = data

                // The grid items are replaced only when moduleModel is non-null; otherwise the
                // grid keeps its previous items.
                shortcutData.moduleModel?.apply {
                    //展现所有item
                    gridRecyclerView.adapter?.apply {
                        if (this is ShortCutGridItemAdapter) {
                            items = moduleFunctions
                            notifyDataSetChanged()
                        }
                    }
                }

                //设置播报区域展现
                clBoard.visibility = if (shortcutData.homeBroadcastRespModel?.result.isNullOrEmpty()) View.GONE else View.VISIBLE

                // animateBoard runs even when the board was just hidden for a null or empty
                // result, so the old pages are still cleared.
                animateBoard(data.homeBroadcastRespModel?.result)

                // Stored only after the redraw, so the next bind with equal data is skipped.
                openShortcutData = data
            }
        }

        /**
         * Rebuilds the flipper from scratch: a running flip is stopped and all old pages are
         * removed, then one page is inflated per model and flipping restarts. Flipping restarts
         * even when the list is null and no page was added.
         */
        private fun animateBoard(broadcastModels: List<OpenHomeBroadcastModel>?) {

            //停止动画
            if (vfBoard.isFlipping) {
                vfBoard.stopFlipping()
            }
            vfBoard.removeAllViews()

            broadcastModels?.run {
                for (model in broadcastModels) {
                    val itemBoard = LayoutInflater.from(view.context).inflate(R.layout.open_board_item, vfBoard, false)
                    val tvName = itemBoard.findViewById<TextView>(R.id.open_tv_name)
                    val tvPrice = itemBoard.findViewById<TextView>(R.id.open_tv_price)
                    // A null result from shadowName falls back to the default name string, and a
                    // null cpprice is passed to getUnitYuan as 0.
                    val shadowName = OpenConstants.shadowName(model.nick_name) ?: itemBoard.context.getString(R.string.open_text_default_name)
                    tvName.text = itemBoard.context.getString(R.string.open_text_broad_content, shadowName)
                    tvPrice.text = itemBoard.context.getString(R.string.open_text_yuan, StringUtils.getUnitYuan(model.cpprice ?: 0))
                    vfBoard.addView(itemBoard)
                    itemBoard.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            // A store_id equal to this literal opens a fixed product-detail format
                            // filled only with skuid. Every other store uses STORE_PRODUCT_DETAIL,
                            // filled with skuid and then store_id.
                            if (model.store_id == "8000") {
                                OpenConstants.openCmdOrH5(v.context, String.format("https://w.store.example?cmd=zbproductdetail&skuid=%s", model.skuid));
                            } else {
                                OpenConstants.openCmdOrH5(v.context, String.format(OpenConstants.STORE_PRODUCT_DETAIL, model.skuid, model.store_id))
                            }
                            //点击埋点
                            KWInternal.getInstance().moduleTracker.beginTracker()
                                    .setBizType("006")
                                    .setPageId("121011604")
                                    .setBlockId("200004")
                                    .postClickEvent()
                        }
                    })
                }
            }

            vfBoard.startFlipping()
        }
    }


}
