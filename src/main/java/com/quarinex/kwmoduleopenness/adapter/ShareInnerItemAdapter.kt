/*
 * Shows share-activity cards in a RecyclerView and repeats them endlessly when there is more than
 * one. onBindViewHolder folds the adapter position onto the list with a modulo and passes the
 * model to ShareInnerViewHolder.bindView, which fills the card and sets two click listeners. The
 * share button builds an RKSimpleShareModel and hands it to the share service. A card click opens
 * a URL chosen by contentType and activityLinkType. Both clicks then post a tracking event.
 * shareDataModels is a public var and is read again on every count and bind.
 */
package com.quarinex.kwmoduleopenness.adapter

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quarinex.component.base.KidBaseActivity
import com.quarinex.component.base.exts.gone
import com.quarinex.component.base.exts.show
import com.quarinex.component.glide.GlideLoader
import com.quarinex.component.internal.KWInternal
import com.quarinex.component.share.KwShareKeyUtil
import com.quarinex.component.share.RKSimpleShareModel
import com.quarinex.component.view.font.TypeFaceTextView
import com.quarinex.kwmoduleopenness.OpenConstants
import com.quarinex.kwmoduleopenness.R
import com.quarinex.kwmoduleopenness.model.OpenShareDataModel

import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.Locale

class ShareInnerItemAdapter(var shareDataModels: List<OpenShareDataModel>? = null) :
  RecyclerView.Adapter<OpenViewHolder>() {

  /**
   * attachToRoot is false because RecyclerView adds the view itself, and every viewType gets the
   * same holder.
   */
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OpenViewHolder {
    val view =
      LayoutInflater.from(parent.context).inflate(R.layout.open_item_share_item, parent, false)
    return ShareInnerViewHolder(view)
  }

  // More than one item: report a huge count so the list loops endlessly
  override fun getItemCount(): Int {
    if ((shareDataModels?.size ?: 0) > 1) {
      return Int.MAX_VALUE
    }
    // With zero or one item the real size is returned, and a null list counts as zero.
    return shareDataModels?.size ?: 0
  }

  override fun onBindViewHolder(holder: OpenViewHolder, position: Int) {
    // Stops an empty list from reaching the modulo below, where a size of 0 would divide by zero.
    if ((shareDataModels?.size ?: 0) == 0) {
      return
    }
    // With 3 items, position 7 gives index 1, so the cards repeat in the order 0,1,2,0,1,2.
    val index = position % (shareDataModels?.size ?: 1)
    if (index < 0 || index >= (shareDataModels?.size ?: 0)) {
      return
    }
    holder.bindView(index, shareDataModels?.get(index))
  }

  class ShareInnerViewHolder(val view: View) : OpenViewHolder(view) {
    private val tvTitle = view.findViewById<TextView>(R.id.open_tv_title)
    private val ivIcon = view.findViewById<ImageView>(R.id.open_iv_icon)
    private val tvTip = view.findViewById<TypeFaceTextView>(R.id.open_tv_tip)
    private val llGroup = view.findViewById<LinearLayout>(R.id.open_ll_group)
    private val tvTime = view.findViewById<TextView>(R.id.open_tv_end_time)
    private val ivShare = view.findViewById<ImageView>(R.id.open_iv_share)
    private val dp100 = view.context.resources.getDimensionPixelOffset(R.dimen.open_100dp)

    /**
     * Input that is not an OpenShareDataModel leaves the holder as it was.
     */
    override fun bindView(position: Int, data: Any?) {
      if (data !is OpenShareDataModel) {
        return
      }
      tvTitle.text = data.activityName
      data.activityPic?.let {
        GlideLoader.displayWithGlide(
          view.context,
          it,
          ivIcon,
          dp100,
          dp100,
          0,
          R.color.open_F9F9F9,
          false,
          false,
          null
        )
      }
      // A missing or non-numeric endTime reaches formatData as null.
      tvTime.text = OpenConstants.formatData(data.endTime?.toLongOrNull())

      // The tip is hidden and the row is cleared first because recycled holders still hold the
      // previous item's tags. The tip shows again only if at least one non-blank tag is added.
      tvTip.gone()
      llGroup.removeAllViews()
      // "A,,B" splits into "A", "" and "B", and the blank entry is skipped, so two tags are added.
      val recommendGroupList = data.shareRecommendGroup?.split(",")
      recommendGroupList?.let {
        for (group in recommendGroupList) {
          if (group.isBlank()) {
            continue
          }
          tvTip.show()
          val childView = LayoutInflater.from(view.context)
            .inflate(R.layout.open_item_activity_tag, llGroup, false)
          childView.findViewById<TextView>(R.id.open_tv_tag).text = group
          // Drop tags that do not fit in the row once laid out
          childView.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
              // The listener removes itself on its first call, so the width check runs once per
              // tag. A tag is dropped when its right edge reaches the row's measured width.
              childView.viewTreeObserver.removeOnGlobalLayoutListener(this)
              val childRight = childView.right
              if (childRight >= llGroup.measuredWidth) {
                llGroup.removeView(childView)
              }
            }
          })
          llGroup.addView(childView)
        }
      }

      // Both listeners are replaced on every bind, so they capture this bind's data and not a
      // recycled item's.
      ivShare.setOnClickListener {
        onShareClick(it.context, data)
      }

      view.setOnClickListener {
        onActivityClick(it.context, data)
      }
    }

    private fun onShareClick(context: Context, dataModel: OpenShareDataModel) {
      // Nothing happens unless the context is a KidBaseActivity, because the share call needs its
      // supportFragmentManager.
      if (context is KidBaseActivity) {
        val shareInfoBuild = RKSimpleShareModel()
        shareInfoBuild.isHasMiniProgramCard = !dataModel.miniProgramCardPic.isNullOrEmpty()
        shareInfoBuild.isHasPoster = !dataModel.activityPic.isNullOrEmpty()
        // type is 1 when a skuid is present and 0 otherwise.
        shareInfoBuild.type = if (dataModel.skuid.isNullOrEmpty()) 0 else 1
        shareInfoBuild.activityName = dataModel.activityName
        shareInfoBuild.activityId = dataModel.activityId

        val activityLink = dataModel.activityLink
        // Content type "2" with link type "2" and an http link becomes a refererH5 page path that
        // carries the link, encoded with Uri.encode.
        var path: String? = if (dataModel.contentType == "2" && dataModel.activityLinkType == "2" && !TextUtils.isEmpty(
            activityLink
          ) && activityLink?.startsWith("http") == true
        ) {
          "/pages/mall-index/index?refererH5=" + Uri.encode(activityLink)
        } else {
          null
        }
        // When no path was built, the code falls back. If miniProgramID equals the literal
        // "MINI_PROGRAM_ID", the link is wrapped as a referer path. Otherwise the raw link is used
        // as the path, which may be null. An encoding failure also yields a null path.
        if (TextUtils.isEmpty(path)) {
          path = try {
            if ("MINI_PROGRAM_ID" == dataModel.miniProgramID && activityLink != null) {
              // URLEncoder writes spaces as '+', whereas Uri.encode above writes them as %20.
              String.format(Locale.CHINA, "/pages/mall-index/index?referer=%s", URLEncoder.encode(activityLink, "utf-8"))
            } else {
              activityLink
            }
          } catch (e: UnsupportedEncodingException) {
            null
          }
        }
        shareInfoBuild.path = path
        shareInfoBuild.activityLink = activityLink
        // With no signed-in account, uid is an empty string.
        val uid = KWInternal.getInstance().authAccount?.uid ?: ""
        shareInfoBuild.uid = uid
        shareInfoBuild.accessterminal = "1"
        shareInfoBuild.commercialname = "示例商城"
        shareInfoBuild.utype = "1"
        shareInfoBuild.miniProgramCardPic = dataModel.miniProgramCardPic
        shareInfoBuild.miniProgramID = dataModel.miniProgramID
        shareInfoBuild.skuId = dataModel.skuid
        shareInfoBuild.linkType = "21"
        shareInfoBuild.isNeedShareDesc = true
        shareInfoBuild.isNeedShortLinkTransfer = true
        shareInfoBuild.isNeedNewPanel = true
        shareInfoBuild.isNeedNewQrPage = true
        KWInternal.getInstance()?.authAccount?.empId?.let { shareInfoBuild.empId = it }
        // Without a skuid, the share key is built from the activityId and the link. With a skuid,
        // it is built from a product URL plus the skuid.
        if (dataModel.skuid.isNullOrEmpty()) {
          shareInfoBuild.remark = (
            KwShareKeyUtil.getShareKeyJson(
              301, dataModel.activityId, activityLink
            )
          )
        } else {
          shareInfoBuild.remark = (
            KwShareKeyUtil.getShareKeyJson(
              301, null,
              "https://w.shop.example?cmd=kwproduct&id=" + dataModel.skuid, 101, dataModel.skuid
            )
          )
        }
        KWInternal.getInstance().share.doRkShare(context.supportFragmentManager, shareInfoBuild)

        // The tracking event is posted after the share call, with an empty activityid when the
        // model has none.
        val map = mutableMapOf<String, String>()
        map["activityid"] = dataModel.activityId ?: ""
        KWInternal.getInstance().moduleTracker.beginTracker().setBizType("001")
          .setPageId("121011604").setBlockId("200008")
          .setPositionParam(map).postClickEvent()
      }
    }

    private fun onActivityClick(context: Context, dataModel: OpenShareDataModel) {
      // Content type "1" opens a product page only when skuid is set. Type "2" branches on link
      // type. Any other value opens nothing.
      when (dataModel.contentType) {
        "1" -> {
          dataModel.skuid?.let {
            val url = String.format("https://w.shop.example?cmd=zbproductdetail&skuid=%s", it)
            OpenConstants.openCmdOrH5(context, url)
          }
        }
        "2" -> {
          when (dataModel.activityLinkType) {
            "1" -> OpenConstants.openCmdOrH5(context, dataModel.activityLink)
            "2" -> {
              val encodedLink = dataModel.activityLink?.let {
                if (it.startsWith("http")) {
                  "/pages/mall-index/index?refererH5=${Uri.encode(it)}"
                } else {
                  it
                }
              }
              encodedLink?.let {
                val url = String.format(
                  "https://w.shop.example?cmd=openminip&userName=%s&miniprogramType=0&page=%s",
                  dataModel.miniProgramID, Uri.encode(it)
                )
                OpenConstants.openCmdOrH5(context, url)
              }
            }
          }
        }
      }
      // This click event is posted on every card click, even when no URL was opened, and it uses a
      // different block id from the share event.
      val map = mutableMapOf("activityid" to (dataModel.activityId ?: ""))
      KWInternal.getInstance().moduleTracker.beginTracker().setBizType("001")
        .setPageId("121011604").setBlockId("200007")
        .setPositionParam(map).postClickEvent()
    }
  }
}
