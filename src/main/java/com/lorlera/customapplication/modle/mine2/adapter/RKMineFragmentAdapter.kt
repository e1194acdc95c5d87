/*
 * Supplies the rows of a RecyclerView screen: a user and account summary header, a banner, a
 * horizontal menu and a vertical menu list. Incoming placeholder models are stored in a
 * SparseArray keyed by each model's order, and that same order is returned as the view type. So
 * the key picks both the row's position, since keys stay sorted ascending, and the holder class
 * built for it. Holders receive their model through bindView and cast it to the type they expect.
 * Clicks are forwarded to the fragment's listener or sent to links through the interceptor helper.
 */
package com.lorlera.customapplication.modle.mine2.adapter

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.lorlera.customapplication.R
import com.lorlera.customapplication.common.AppContextWrapper
import com.lorlera.customapplication.common.RkhyIntercepterHelper
import com.lorlera.customapplication.common.SharePreferenceUtil
import com.lorlera.customapplication.modle.mine2.constants.RKMineConstants
import com.lorlera.customapplication.modle.mine2.model.MineItemPlaceHolder
import com.lorlera.customapplication.modle.mine2.model.RKMineMenuModel
import com.lorlera.customapplication.modle.mine2.model.RKMineMoneyDetailModel
import com.lorlera.customapplication.modle.mine2.utils.RKMineUtils
import com.lorlera.outcomm.circleimageview.CircleImageView
import com.quarinex.component.base.ItemAdapter
import com.quarinex.component.base.exts.safeClick
import com.quarinex.component.glide.GlideLoader
import com.quarinex.component.view.font.TypeFaceTextView

class RKMineFragmentAdapter(
    private val mContext: Context,
    private val listener: RkMineFragmentListener
) : RecyclerView.Adapter<RKMineFragmentAdapter.ViewHolder>() {
    /**
     * Obtained once from the constructor context and reused for every header and menu row
     * inflation.
     */
    private val mInflater = mContext.getSystemService(
        Context.LAYOUT_INFLATER_SERVICE
    ) as LayoutInflater

    /**
     * Keys are model orders; at most one model is kept per order, and iteration runs in ascending
     * key order.
     */
    val mMineModels = SparseArray<MineItemPlaceHolder>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return when (viewType) {
            // Any view type not listed here, meaning an order value with no matching branch,
            // throws when the holder is created.
            RKMineConstants.ViewType.VIEW_TYPE_MONEY_DETAIL -> MoneyDetailViewHolder(
                mContext,
                mInflater.inflate(R.layout.mine_user_info, parent, false),
                listener
            )

            RKMineConstants.ViewType.VIEW_TYPE_BANNER -> MineBannerViewHolder(
                mContext,
                mInflater.inflate(R.layout.mine_card_advertising, parent, false)
            )

            RKMineConstants.ViewType.VIEW_TYPE_HORIZONTAL_MENU -> HorizontalMenuViewHolder(
                mContext,
                mInflater.inflate(R.layout.mine_horizontal_menu, parent, false)
            )

            RKMineConstants.ViewType.VIEW_TYPE_MENU -> MenuViewHolder(
                mContext,
                mInflater.inflate(R.layout.mine_menu, parent, false)
            )

            else -> throw NullPointerException()
        }
    }

    fun updateUserImage(headerPic: String) {
        // Walks every stored entry and changes only those holding the money-detail model.
        for (key in 0 until mMineModels.size()) {
            val keyVal = mMineModels.keyAt(key)
            val tmpValue = mMineModels[keyVal]
            if (tmpValue is RKMineMoneyDetailModel) {
                tmpValue.userImg = headerPic
                notifyItemChanged(keyVal)
            }
        }
    }


    // The item's order doubles as its view type.
    override fun getItemViewType(position: Int): Int {
        // valueAt indexes in ascending key order, so with orders {1, 3, 4}, position 1 resolves to
        // the model stored under order 3.
        return mMineModels.valueAt(position).order
    }

    override fun onBindViewHolder(holderParent: ViewHolder, position: Int) {
        holderParent.bindView(mMineModels.valueAt(position))
    }

    override fun getItemCount(): Int {
        return mMineModels.size()
    }

    /**
     * Merges items into the current contents rather than replacing them, so entries whose order
     * does not appear in items are kept.
     */
    fun setData(items: List<MineItemPlaceHolder?>) {
        for (model in items) {
            if (model == null) {
                continue
            }
            // An empty model removes whatever is stored under its order, and a non-empty one
            // overwrites it, so of two items with the same order the later one wins.
            if (model.isEmpty()) {
                mMineModels.remove(model.order)
            } else {
                mMineModels.put(model.order, model)
            }
        }
        // Called once, after all items are merged, so the list redraws a single time per call.
        notifyDataSetChanged()
    }

    /**
     * Base holder with a no-op bindView, so a subclass that does not override it shows its
     * inflated layout unchanged.
     */
    open class ViewHolder(view: View) : ItemAdapter.ViewHolder(view) {
        open fun bindView(model: MineItemPlaceHolder) {

        }
    }

    private class MoneyDetailViewHolder(
        val context: Context,
        view: View,
        private val listener: RkMineFragmentListener
    ) : ViewHolder(view) {
        /**
         * Set on each bind and read by the click handlers below, so a click acts on the model most
         * recently bound to this holder.
         */
        private var moneyDetail: RKMineMoneyDetailModel? = null

        /**
         * Listeners are attached once per holder here rather than on every bind; the two labels
         * start with string resources and are replaced by bind when account titles exist.
         */
        init {
            val resources = context.resources
            itemView.findViewById<TextView>(R.id.tv_commission_name)
                .setText(resources.getString(R.string.mine_commission))
            itemView.findViewById<TextView>(R.id.tv_integral_name)
                .setText(resources.getString(R.string.mine_integral))

            (itemView.findViewById<CircleImageView?>(R.id.head_iv))?.safeClick {
                listener.jump2Info()
            }

            itemView.findViewById<ImageView>(R.id.go_to_settings)?.safeClick {
                listener.jump2Setting()
            }

            (itemView.findViewById<ImageView?>(R.id.go_to_wx))?.safeClick {
                listener.showWxDialog()
            }

            (itemView.findViewById<LinearLayout?>(R.id.got_to_staff_center))?.safeClick {
                listener.jump2StaffCenter()
            }
            (itemView.findViewById<LinearLayout>(R.id.ll_badge)).safeClick {
                listener.jump2BadgePage()
            }
            itemView.findViewById<View>(R.id.v_commission).safeClick {
                // Entry 0 of accountNewList is the commission account; if the list is missing or
                // empty, no navigation happens, but the report below is still sent.
                val getSize = moneyDetail?.cmsMineInfo?.accountNewList?.size ?: 0
                if (getSize > 0) {
                    val link = moneyDetail?.cmsMineInfo?.accountNewList?.get(0)?.link ?: ""
                    RkhyIntercepterHelper.interrupt(context, link)
                }
                RKMineUtils.rkReportBuryPoint("收益")
            }
            itemView.findViewById<View>(R.id.v_integral).safeClick {
                val getSize = moneyDetail?.cmsMineInfo?.accountNewList?.size ?: 0
                // Needs at least two entries, because the integral account is read from index 1.
                if (getSize > 1) {
                    val link = moneyDetail?.cmsMineInfo?.accountNewList?.get(1)?.link ?: ""
                    RkhyIntercepterHelper.interrupt(context, link)
                }
                RKMineUtils.rkReportBuryPoint("积分")
            }
        }

        override fun bindView(modelRaw: MineItemPlaceHolder) {
            super.bindView(modelRaw)
            // A model of another type leaves the holder showing its previous content.
            val model = modelRaw as? RKMineMoneyDetailModel ?: return
            moneyDetail = model

            GlideLoader.displayWithGlide(
                itemView.context,
                model.userImg,
                itemView.findViewById(R.id.head_iv),
                itemView.resources.getDimensionPixelOffset(R.dimen.rk_55),
                itemView.resources.getDimensionPixelOffset(R.dimen.rk_55),
                0,
                R.drawable.head,
                true
            );
            itemView.findViewById<TextView>(R.id.name_tv).text = model.userName ?: ""
            itemView.findViewById<TextView>(R.id.emp_code_tv).text = model.userCode ?: ""
            itemView.findViewById<TypeFaceTextView>(R.id.star_count).text =
                model.userStarCount ?: "0"
            // A null cmsMineInfo or flag counts as off and hides the staff-center entry.
            itemView.findViewById<LinearLayout>(R.id.got_to_staff_center).visibility =
                if (model.cmsMineInfo?.personCentreOn == true) View.VISIBLE else View.GONE

            setupCommission(model)
            setupIntegral(model)
        }

        private fun setupCommission(model: RKMineMoneyDetailModel) {
            val getSize = model.cmsMineInfo?.accountNewList?.size ?: 0
            // Without a first account entry, the label keeps whatever text it already shows.
            if (getSize > 0) {
                val title = model.cmsMineInfo?.accountNewList?.get(0)?.title ?: ""
                itemView.findViewById<TextView>(R.id.tv_commission_name).text = title
            }
            val totalCommission = model.totalCommission
            // Amounts arrive as strings of hundredths; text that does not parse as a Long becomes
            // null and shows as zero.
            val commissionAmount = totalCommission?.monthIncome?.toLongOrNull()
            val dayAmount = totalCommission?.dayIncome?.toLongOrNull()
            itemView.findViewById<TextView>(R.id.tv_day_money).text = getChangeText(dayAmount)
            // Only the commission total gets the currency sign; the integral total below is shown
            // bare.
            itemView.findViewById<TextView>(R.id.tv_commission_total_money).text = "¥" + getAmountText(commissionAmount)
        }

        private fun setupIntegral(model: RKMineMoneyDetailModel) {
            val getSize = model.cmsMineInfo?.accountNewList?.size ?: 0
            if (getSize > 1) {
                val title = model.cmsMineInfo?.accountNewList?.get(1)?.title ?: ""
                itemView.findViewById<TextView>(R.id.tv_integral_name).text = title
            }

            val integralAmount = model.integralAmount
            val totalIncome = integralAmount?.monthIncome?.toLongOrNull()
            // Defaults to 0, so a missing or unparsable daily value displays as "+0.00" and takes
            // the non-negative color.
            val dayIncome = integralAmount?.dayIncome?.toLongOrNull() ?: 0
            itemView.findViewById<TextView>(R.id.tv_integral_total_money).text =
                getAmountText(totalIncome)
            itemView.findViewById<TextView>(R.id.tv_day_integral).text = getChangeText(dayIncome)
            itemView.findViewById<TextView>(R.id.tv_day_integral).setTextColor(
                if (dayIncome >= 0) {
                    ContextCompat.getColor(itemView.context, R.color._FF397E)
                } else {
                    ContextCompat.getColor(itemView.context, R.color._28E2D3)
                }
            )
        }

        /**
         * Divides hundredths by 100 and formats to two decimals in the default locale, for example
         * 12345 -> "123.45"; null gives "0.00".
         */
        private fun getAmountText(amount: Long?): String {
            if (amount == null) {
                return "0.00";
            }
            val amountMoney: Double = (amount / 100.0)
            return "%.2f".format(amountMoney);
        }

        /**
         * Same scaling with an explicit plus sign for zero and gains, for example 250 -> "+2.50";
         * a negative value such as -250 -> "-2.50" carries its own minus.
         */
        private fun getChangeText(amount: Long?): String {
            if (amount == null) {
                return "+0.00"
            }
            val dayIncome: Double = (amount / 100.0)
            if (dayIncome >= 0) {
                return "+" + "%.2f".format(dayIncome)
            } else {
                return "%.2f".format(dayIncome)
            }
        }

    }

    class MenuViewHolder(val context: Context, val view: View) :
        ViewHolder(view) {

        override fun bindView(modelRaw: MineItemPlaceHolder) {
            super.bindView(modelRaw)
            val model = modelRaw as? RKMineMenuModel ?: return
            (view as? ViewGroup)?.let {
                // Clears the rows from any earlier bind so a recycled or rebound holder does not
                // stack duplicates.
                it.removeAllViews()
                model.menuList?.forEach { item ->
                    val childView = LayoutInflater.from(context).inflate(R.layout.mine_menu_item, null)

                    childView.layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            context.resources.getDimensionPixelOffset(R.dimen.dp_70)
                    )
                    childView.findViewById<TextView>(R.id.title_tv).text = item.name
                    childView.findViewById<TextView>(R.id.desc_tv).text = item.subtitle
                    GlideLoader.displayAsBitmap(context, item.imageUrl, childView.findViewById<ImageView>(R.id.icon_iv))
                    childView.setOnClickListener {
                        val link = item.link
                        // A null or blank link makes the row inert: no report is sent and no
                        // navigation happens.
                        if (link.isNullOrBlank()) {
                            return@setOnClickListener
                        }
                        RKMineUtils.rkReportBuryPoint("常用功能2")

                        // The uid is read fresh from preferences on each click, and every
                        // occurrence of the literal uidParam in the link is replaced with it
                        // before the link goes to the interceptor.
                        val sp = SharePreferenceUtil(AppContextWrapper.getAppContextWrapper().appContext)
                        RkhyIntercepterHelper.interrupt(context, link.replace("uidParam", sp.uid))
                    }
                    // Rows are appended in menuList order; a null menuList leaves the container
                    // empty after the clear above.
                    it.addView(childView)
                }
            }
        }

    }
}
