/*
 * Shows a list of pool entries in a staggered grid, as member cards with action buttons plus an
 * optional full-width robot row at the top. setData appends each page to one backing list.
 * getItemViewType picks one of three layouts from each entry's taskId and manageType, and the
 * matching holder binds it. The holders tag their buttons with the bound Pool, so one shared
 * onClick can read the entry back, open a page through RkhyIntercepterHelper.interrupt and log the
 * click with clickTracker. Robot status must be set before the robot row's holder is created,
 * because the holder copies the values when it is built.
 */
package com.lorlera.customapplication.ui.rkhy

import android.graphics.Rect
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.lorlera.customapplication.R
import com.lorlera.customapplication.common.Constants
import com.lorlera.customapplication.common.RkhyIntercepterHelper
import com.lorlera.customapplication.ui.rkhy.model.RKChancePoolListModel
import com.quarinex.component.glide.GlideLoader
import com.quarinex.component.internal.KWInternal

/**
 * The adapter is itself the click listener for the buttons in both member holders, so every tagged
 * button click goes through the single onClick below.
 */
class RKChancePoolItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    View.OnClickListener {
    /**
     * Single backing list for all rows, robot placeholder included; it only grows, because setData
     * appends and nothing here removes entries.
     */
    private val pools =
        mutableListOf<RKChancePoolListModel.Pool>()

    /**
     * Appends one page of entries and notifies only the inserted range. For example, a first call
     * with robot true and 10 entries inserts 11 rows at 0; a later call with 5 entries inserts 5
     * rows at 11.
     */
    fun setData(robot: Boolean, data: List<RKChancePoolListModel.Pool>?) {
        // A null or empty page changes nothing, not even the robot placeholder, even when robot is
        // true.
        if (data.isNullOrEmpty()) return
        val list = mutableListOf<RKChancePoolListModel.Pool>()
        // The placeholder goes in only while the list is still empty, so at most one robot row is
        // ever added, and it is always at position 0.
        if (robot && pools.isNullOrEmpty()) {
            list.add(RKChancePoolListModel.Pool())
        }
        list.addAll(data)
        // Read the start index before adding, because itemCount is pools.size and would already
        // include the new rows afterwards.
        val start = itemCount
        pools.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    /**
     * Robot row state. These values are copied into RobotViewHolder at creation, so a later
     * setRobotStatus call only reaches robot holders built after it.
     */
    private var mRobotStatus = 0
    private var mTaskId: String? = null
    private var mTaskName: String? = null
    fun setRobotStatus(robotStatus: Int, taskId: String?, taskName: String?) {
        mRobotStatus = robotStatus
        mTaskId = taskId
        mTaskName = taskName
    }

    override fun getItemCount(): Int = pools.size

    /**
     * Chooses the layout: an empty or null taskId gives 2 (robot), manageType 1 or 4 gives 1 (deep
     * respect card), and anything else gives 0 (common card). The taskId test comes first, so an
     * entry with no taskId is a robot row whatever its manageType is.
     */
    override fun getItemViewType(position: Int): Int {
        val pool = pools[position]
        pool?.let {
            return when {
                TextUtils.isEmpty(it.taskId) -> {
                    2
                }
                it.manageType == 1 || it.manageType == 4 -> {
                    1
                }
                else -> {
                    0
                }
            }
        }
        return 0
    }

    /**
     * View types 0 and anything unknown fall through to the common card layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 1) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.chance_pool_deep_respect, parent, false)
            DeepRespectMemberViewHolder(view)
        } else if (viewType == 2) {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.chance_pool_robot, parent, false)
            RobotViewHolder(
                view,
                mRobotStatus,
                mTaskId,
                mTaskName
            )
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.chance_pool_common_item, parent, false)
            PotentialMemberViewHolder(view)
        }
    }

    /**
     * Dispatch is on the holder's class, not on the view type, so each holder only ever receives
     * the entry at its own position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is PotentialMemberViewHolder -> {
                holder.setData(pools[position])
            }
            is DeepRespectMemberViewHolder -> {
                holder.setData(pools[position])
            }
            is RobotViewHolder -> {
                holder.setData(pools[position])
            }
        }
    }

    /**
     * Handles the three action buttons in both member holders. It does nothing unless the view's
     * tag is a Pool, which the holders' setData sets before any click can happen.
     */
    override fun onClick(v: View?) {
        val id = v?.id
        val tag = v?.tag

        if (tag is RKChancePoolListModel.Pool) {
            when (id) {
                // The add-WeChat and deep-research buttons fill in the same task-detail format
                // with fUid, taskId and manageType. They differ only in the last argument, "1"
                // here and "0" below.
                R.id.fl_add_wechat -> {
                    RkhyIntercepterHelper.interrupt(
                        v.context,
                        String.format(
                            Constants.PAGE_H5.TASK_DETAIL,
                            tag.fUid,
                            tag.taskId,
                            tag.manageType,
                            "1"
                        )
                    )
                    clickTracker("添加微信")
                }
                R.id.tv_to_deep_research -> {
                    RkhyIntercepterHelper.interrupt(
                        v.context,
                        String.format(
                            Constants.PAGE_H5.TASK_DETAIL,
                            tag.fUid,
                            tag.taskId,
                            tag.manageType,
                            "0"
                        )
                    )
                    clickTracker("立即深耕")
                }
                // The completed button opens the task-record page instead, using only fUid and
                // manageType.
                R.id.tv_deep_research_complete -> {
                    RkhyIntercepterHelper.interrupt(
                        v.context,
                        String.format(Constants.PAGE_H5.TASK_RECORD, tag.fUid, tag.manageType)
                    )
                    clickTracker("已深耕")
                }
            }
        }
    }

    /**
     * Posts one click event with fixed business, page and block codes. The only varying field is
     * the "infotitle" position parameter, set to the label passed in.
     */
    fun clickTracker(infoTitle: String?) {
        val posMap: MutableMap<String?, String?> =
            HashMap(1)
        posMap["infotitle"] = infoTitle
        KWInternal.getInstance().moduleTracker.beginTracker()
            .setBizType("006")
            .setPageId("040101")
            .setBlockId("20001")
            .setPositionParam(posMap)
            .postClickEvent()
    }

    /**
     * Card for the common view type. Listeners are attached once in init, and the current entry
     * reaches them through mPool and the button tags, which setData refreshes each time the holder
     * is recycled.
     */
    inner class PotentialMemberViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val context = itemView.context
        private val clickCoverView = itemView.findViewById<View>(R.id.click_cover)
        private val ivMemberHeadPic = itemView.findViewById<ImageView>(R.id.iv_member_head_pic)
        private val tvMemberType = itemView.findViewById<ImageView>(R.id.iv_member_type)
        private val tvMemberName = itemView.findViewById<TextView>(R.id.tv_member_name)
        private val tvMemberDesc = itemView.findViewById<TextView>(R.id.tv_member_desc)
        private val tvBlackGoldDesc = itemView.findViewById<TextView>(R.id.tv_black_gold_desc)
        private val tvToDeepResearch = itemView.findViewById<TextView>(R.id.tv_to_deep_research)
        private val tvDeepResearchComplete =
            itemView.findViewById<TextView>(R.id.tv_deep_research_complete)
        private val flAddWeChat = itemView.findViewById<FrameLayout>(R.id.fl_add_wechat)
        private val tvAddWeChat = itemView.findViewById<TextView>(R.id.tv_add_wechat)
        private val ivIsWeChatFriend =
            itemView.findViewById<ImageView>(R.id.iv_is_wechat_friend)

        /**
         * Entry last bound here; the cover click reads it, so it is null until the first setData.
         */
        var mPool: RKChancePoolListModel.Pool? = null

        init {
            tvToDeepResearch.setOnClickListener(this@RKChancePoolItemAdapter)
            flAddWeChat.setOnClickListener(this@RKChancePoolItemAdapter)
            tvDeepResearchComplete.setOnClickListener(this@RKChancePoolItemAdapter)
            // Tapping anywhere on the cover opens the member detail page for the bound entry's
            // fUid.
            clickCoverView.setOnClickListener {
                RkhyIntercepterHelper.interrupt(
                    context,
                    String.format(
                        Constants.PAGE_H5.MEMBER_DETAIL,
                        mPool?.fUid
                    )
                )
                clickTracker("会员头像")
            }
        }

        /**
         * Every visible property is set again on each bind, because recycled holders keep whatever
         * the previous entry left.
         */
        fun setData(pool: RKChancePoolListModel.Pool?) {
            if (pool == null) return
            mPool = pool
            // Tags carry the entry to the adapter's shared onClick, which has no other way to know
            // which row was tapped.
            tvToDeepResearch.tag = pool
            flAddWeChat.tag = pool
            tvDeepResearchComplete.tag = pool

            GlideLoader.displayWithGlide(
                context,
                pool.fPhoto,
                ivMemberHeadPic,
                context.resources.getDimensionPixelOffset(R.dimen.dp_50),
                context.resources.getDimensionPixelOffset(R.dimen.dp_50),
                0,
                R.drawable.rk_head_logo_circle,
                true
            )
            tvMemberName.text = pool.name

            tvMemberDesc.text = String.format(
                context.getString(R.string.chance_pool_member_desc),
                pool.babyAge,
                pool.statusName,
                pool.priceName,
                pool.black
            )
            tvBlackGoldDesc.text = pool.taskTitle + pool.taskDesc
            // Exactly one of these two buttons is shown: the deep-research button when state is 0,
            // the completed button for any other state.
            tvToDeepResearch.visibility = if (pool.state == 0) View.VISIBLE else View.GONE
            tvDeepResearchComplete.visibility = if (pool.state == 0) View.GONE else View.VISIBLE

            // weChatFriend 1 swaps the add button for the friend icon. Any other value shows the
            // add button.
            flAddWeChat.visibility = if (pool.weChatFriend == 1) View.GONE else View.VISIBLE
            ivIsWeChatFriend.visibility = if (pool.weChatFriend == 1) View.VISIBLE else View.GONE

            // Larger button text when only one action button is shown
            var width = 0
            // The count is 1 or 2, because one state button is always visible. For example, state
            // 0 with weChatFriend 1 gives 1, so 13sp is used; state 0 with weChatFriend 0 gives 2,
            // so 12sp is used.
            if (tvToDeepResearch.visibility == View.VISIBLE) width++
            if (flAddWeChat.visibility == View.VISIBLE) width++
            if (tvDeepResearchComplete.visibility == View.VISIBLE) width++
            if (width == 1) {
                tvToDeepResearch.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13F)
                tvAddWeChat.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13F)
                tvDeepResearchComplete.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13F)
            } else {
                tvToDeepResearch.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12F)
                tvAddWeChat.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12F)
                tvDeepResearchComplete.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12F)
            }
            when {
                // Values outside 1 to 4 set no image.
                pool.manageType == 1 -> {
                    tvMemberType.setImageResource(R.drawable.chance_pool_deep_respect_flag)
                }
                pool.manageType == 2 -> {
                    tvMemberType.setImageResource(R.drawable.chance_pool_potential_member_flag)
                }
                pool.manageType == 3 -> {
                    tvMemberType.setImageResource(R.drawable.chance_pool_recruit_member_flag)
                }
                pool.manageType == 4 -> {
                    tvMemberType.setImageResource(R.drawable.chance_pool_waiting_parturition)
                }
            }
        }
    }

    /**
     * Card for view type 1, so every entry bound here has a non-empty taskId and manageType 1 or
     * 4. Binding is the same as the common card; only the layout and the selected state differ.
     */
    inner class DeepRespectMemberViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val context = itemView.context
        private val clickCoverView = itemView.findViewById<View>(R.id.click_cover)
        private val ivMemberHeadPic = itemView.findViewById<ImageView>(R.id.iv_member_head_pic)
        private val tvMemberType = itemView.findViewById<ImageView>(R.id.iv_member_type)
        private val tvMemberName = itemView.findViewById<TextView>(R.id.tv_member_name)
        private val tvMemberDesc = itemView.findViewById<TextView>(R.id.tv_member_desc)
        private val tvBlackGoldDesc = itemView.findViewById<TextView>(R.id.tv_black_gold_desc)
        private val tvToDeepResearch = itemView.findViewById<TextView>(R.id.tv_to_deep_research)
        private val tvDeepResearchComplete =
            itemView.findViewById<TextView>(R.id.tv_deep_research_complete)
        private val flAddWeChat = itemView.findViewById<FrameLayout>(R.id.fl_add_wechat)
        private val tvAddWeChat = itemView.findViewById<TextView>(R.id.tv_add_wechat)
        private val ivIsWeChatFriend =
            itemView.findViewById<ImageView>(R.id.iv_is_wechat_friend)
        var mPool: RKChancePoolListModel.Pool? = null

        init {
            // Marks the action views as selected once, so any selected-state styling in this
            // layout applies for the whole life of the holder.
            tvToDeepResearch.isSelected = true
            tvDeepResearchComplete.isSelected = true
            flAddWeChat.isSelected = true
            tvAddWeChat.isSelected = true
            ivIsWeChatFriend.isSelected = true
            tvToDeepResearch.setOnClickListener(this@RKChancePoolItemAdapter)
            flAddWeChat.setOnClickListener(this@RKChancePoolItemAdapter)
            tvDeepResearchComplete.setOnClickListener(this@RKChancePoolItemAdapter)
            clickCoverView.setOnClickListener {
                RkhyIntercepterHelper.interrupt(
                    context,
                    String.format(
                        Constants.PAGE_H5.MEMBER_DETAIL,
                        mPool?.fUid
                    )
                )
                clickTracker("会员头像")
            }
        }

        /**
         * Same steps as the common card's setData, so a change to one usually needs the same
         * change here.
         */
        fun setData(pool: RKChancePoolListModel.Pool?) {
            if (pool == null) return
            mPool = pool
            tvToDeepResearch.tag = pool
            flAddWeChat.tag = pool
            tvDeepResearchComplete.tag = pool

            GlideLoader.displayWithGlide(
                context,
                pool.fPhoto,
                ivMemberHeadPic,
                context.resources.getDimensionPixelOffset(R.dimen.dp_50),
                context.resources.getDimensionPixelOffset(R.dimen.dp_50),
                0,
                R.drawable.rk_head_logo_circle,
                true
            )
            tvMemberName.text = pool.name

            tvMemberDesc.text = String.format(
                context.getString(R.string.chance_pool_member_desc),
                pool.babyAge,
                pool.statusName,
                pool.priceName,
                pool.black
            )
            tvBlackGoldDesc.text = pool.taskTitle + pool.taskDesc
            tvToDeepResearch.visibility = if (pool.state == 0) View.VISIBLE else View.GONE
            tvDeepResearchComplete.visibility = if (pool.state == 0) View.GONE else View.VISIBLE

            flAddWeChat.visibility = if (pool.weChatFriend == 1) View.GONE else View.VISIBLE
            ivIsWeChatFriend.visibility = if (pool.weChatFriend == 1) View.VISIBLE else View.GONE

            // Larger button text when only one action button is shown
            var width = 0
            if (tvToDeepResearch.visibility == View.VISIBLE) width++
            if (flAddWeChat.visibility == View.VISIBLE) width++
            if (tvDeepResearchComplete.visibility == View.VISIBLE) width++
            if (width == 1) {
                tvToDeepResearch.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13F)
                tvAddWeChat.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13F)
                tvDeepResearchComplete.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13F)
            } else {
                tvToDeepResearch.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12F)
                tvAddWeChat.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12F)
                tvDeepResearchComplete.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12F)
            }
            when {
                // Only the branches for 1 and 4 can run here, because getItemViewType routes other
                // manageType values to the common card.
                pool.manageType == 1 -> {
                    tvMemberType.setImageResource(R.drawable.chance_pool_deep_respect_flag)
                }
                pool.manageType == 2 -> {
                    tvMemberType.setImageResource(R.drawable.chance_pool_potential_member_flag)
                }
                pool.manageType == 3 -> {
                    tvMemberType.setImageResource(R.drawable.chance_pool_recruit_member_flag)
                }
                pool.manageType == 4 -> {
                    tvMemberType.setImageResource(R.drawable.chance_pool_waiting_parturition)
                }
            }
        }
    }

    /**
     * Full-width robot row. Its text, icon and click target depend only on the status captured at
     * construction, not on the bound entry.
     */
    inner class RobotViewHolder(itemView: View, robotStatus: Int, taskId: String?, taskName: String?) :
        RecyclerView.ViewHolder(itemView) {
        val context = itemView.context
        private val cvRobot = itemView.findViewById<CardView?>(R.id.cv_robot)
        private var tvRobotContent = itemView.findViewById<TextView?>(R.id.tv_robot_content)

        private var mRobotStatus = robotStatus
        var mTaskId: String? = taskId
        var mTaskName: String? = taskName

        init {
            // The cast requires a StaggeredGridLayoutManager. This holds because the view was
            // inflated with the RecyclerView as parent, so the layout manager generated its layout
            // params.
            val layoutParams = itemView.layoutParams as StaggeredGridLayoutManager.LayoutParams
            // Full span puts the robot row across all columns instead of in one grid cell.
            layoutParams.isFullSpan = true
            Log.e("robotrobot", itemView.width.toString())
            // The listener tests the constructor's robotStatus, which holds the same value as
            // mRobotStatus.
            cvRobot?.setOnClickListener {
                // Status 3 logs the click and opens the join-group page with the task id and name
                // filled in. Any other status opens the robot admin page without logging.
                if (robotStatus == 3) {
                    clickTracker("一键加群")
                    RkhyIntercepterHelper.interrupt(
                        context,
                        String.format(
                            "https://w.shop-two.example/rkhy/rkhy-member/join-group?tid=%s&tname=%s",
                            mTaskId,
                            mTaskName
                        )
                    )
                } else {
                    RkhyIntercepterHelper.interrupt(
                        context,
                        "https://robot-admin.shop-one.example/rkhy/"
                    )
                }
            }
        }

        /**
         * The pool argument is not read. Statuses 1, 2 and 3 each pick a text and a left icon, and
         * any other status leaves the layout's own content.
         */
        fun setData(pool: RKChancePoolListModel.Pool?) {
            if (mRobotStatus == 1) {
                tvRobotContent?.text = context.getString(R.string.robot_not_open)
                val drawable = context.resources.getDrawable(R.drawable.robot_not_open)
                // setCompoundDrawables draws with the bounds it is given, so without these
                // intrinsic-size bounds the icon would have zero size.
                drawable.bounds = Rect(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                tvRobotContent?.setCompoundDrawables(drawable, null, null, null)
            } else if (mRobotStatus == 2) {
                tvRobotContent?.text = context.getString(R.string.robot_offline)
                val drawable = context.resources.getDrawable(R.drawable.robot_offline)
                drawable.bounds = Rect(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                tvRobotContent?.setCompoundDrawables(drawable, null, null, null)
            } else if (mRobotStatus == 3) {
                tvRobotContent?.text = context.getString(R.string.robot_add_to_group)
                val drawable = context.resources.getDrawable(R.drawable.chance_pool_wechat_flag_small)
                drawable.bounds = Rect(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                tvRobotContent?.setCompoundDrawables(drawable, null, null, null)
            }
        }
    }
}
