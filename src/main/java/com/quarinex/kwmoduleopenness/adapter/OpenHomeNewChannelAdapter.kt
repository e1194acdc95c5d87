/*
 * Renders one vlayout section holding a fixed block of six channel slots, filled from a single
 * module model. The adapter reports exactly one item and hands the whole model to its view holder
 * on each bind. The holder splits the model's function list by btnType into two large slots and
 * four normal slots, and fills each slot by index. Slots with no data fall back to a
 * not-configured title. Every tap goes through jumpLink, which either shows a toast or opens the
 * link through OpenConstants.
 */
package com.quarinex.kwmoduleopenness.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.quarinex.component.glide.GlideLoader
import com.quarinex.component.internal.KWInternal
import com.quarinex.kwmoduleopenness.OpenConstants
import com.quarinex.kwmoduleopenness.R
import com.quarinex.kwmoduleopenness.model.OpenHomeFunctionModel
import com.quarinex.kwmoduleopenness.model.OpenHomeModuleModel

/**
 * The same moduleModel is bound on every call, so showing new data means giving the adapter a new
 * model or mutating this one before the list is redrawn.
 */
class OpenHomeNewChannelAdapter(private val moduleModel: OpenHomeModuleModel) : DelegateAdapter.Adapter<OpenViewHolder>() {

    /**
     * Created once and returned from onCreateLayoutHelper, so vlayout always gets the same helper
     * instance for this section.
     */
    private val linearHelper: LinearLayoutHelper = LinearLayoutHelper()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OpenViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.open_home_item_new_channel_view, parent, false)
        return OpenHomeChannelViewHolder(view)
    }

    override fun onBindViewHolder(holder: OpenViewHolder, position: Int) {
        // With getItemCount fixed at 1, position is always 0 and the holder ignores it.
        holder.bindView(position, moduleModel)
    }

    override fun onCreateLayoutHelper(): LayoutHelper = linearHelper

    /**
     * All six slots live inside one inflated layout, so this section is always a single row
     * however many functions the model has.
     */
    override fun getItemCount(): Int = 1


    class OpenHomeChannelViewHolder(val view: View) : OpenViewHolder(view) {

        private val divider: View = view.findViewById(R.id.id_divider)
        private val channel1View: View = view.findViewById(R.id.id_channel_1)
        private val channel2View: View = view.findViewById(R.id.id_channel_2)
        private val channel3View: View = view.findViewById(R.id.id_channel_3)
        private val channel4View: View = view.findViewById(R.id.id_channel_4)
        private val channel5View: View = view.findViewById(R.id.id_channel_5)
        private val channel6View: View = view.findViewById(R.id.id_channel_6)

        private val channel1Name: TextView = view.findViewById(R.id.id_channel_1_name)
        private val channel1Icon: ImageView = view.findViewById(R.id.id_channel_1_icon)
        private val channel1Desc: TextView = view.findViewById(R.id.id_channel_1_desc)

        private val channel2Name: TextView = view.findViewById(R.id.id_channel_2_name)
        private val channel2Icon: ImageView = view.findViewById(R.id.id_channel_2_icon)
        private val channel2Desc: TextView = view.findViewById(R.id.id_channel_2_desc)

        private val channel3Name: TextView = view.findViewById(R.id.id_channel_3_name)
        private val channel3Icon: ImageView = view.findViewById(R.id.id_channel_3_icon)

        private val channel4Name: TextView = view.findViewById(R.id.id_channel_4_name)
        private val channel4Icon: ImageView = view.findViewById(R.id.id_channel_4_icon)

        private val channel5Name: TextView = view.findViewById(R.id.id_channel_5_name)
        private val channel5Icon: ImageView = view.findViewById(R.id.id_channel_5_icon)

        private val channel6Name: TextView = view.findViewById(R.id.id_channel_6_name)
        private val channel6Icon: ImageView = view.findViewById(R.id.id_channel_6_icon)

        /**
         * If data is not an OpenHomeModuleModel or moduleFunctions is null, nothing is assigned,
         * so the views keep whatever an earlier bind put there.
         */
        override fun bindView(position: Int, data: Any?) {
            if (data is OpenHomeModuleModel) {
                val moduleFunctions = data.moduleFunctions
                moduleFunctions?.let {
                    // btnType "1" fills the two large channels, "2" the four normal ones
                    val bigChannel = it.filter { item -> item.btnType == "1" }
                    // Both filters keep list order, and entries of any other btnType are dropped.
                    // Only the first two large and first four normal entries are shown. For
                    // example, functions [A(1), B(2), C(1), D(3)] give bigChannel [A, C] and
                    // normalChannel [B]; D never appears.
                    val normalChannel = it.filter { item -> item.btnType == "2" }
                    // normalChannel comes from filter and is never null, so this only tests for
                    // emptiness. With no type "2" entries the divider becomes INVISIBLE and keeps
                    // its space, while slots 3–6 become GONE and collapse. With even one such
                    // entry, all four slots show, and the unfilled ones display notConfigText.
                    divider.visibility = if (normalChannel.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
                    channel3View.visibility = if (normalChannel.isNullOrEmpty()) View.GONE else View.VISIBLE
                    channel4View.visibility = if (normalChannel.isNullOrEmpty()) View.GONE else View.VISIBLE
                    channel5View.visibility = if (normalChannel.isNullOrEmpty()) View.GONE else View.VISIBLE
                    channel6View.visibility = if (normalChannel.isNullOrEmpty()) View.GONE else View.VISIBLE
                    // This is the title for any slot whose index has no entry, and also the toast
                    // text in jumpLink.
                    val notConfigText = itemView.resources.getString(R.string.open_not_config_text)

                    val openColor = ContextCompat.getColor(itemView.context, R.color.open_15161F)
                    val otherColor = ContextCompat.getColor(itemView.context, R.color.open_999999)
                    //渠道1
                    channel1Name.text = bigChannel.getOrNull(0)?.title ?: notConfigText
                    // A missing entry or null subTitle clears the text, so a rebind with fewer
                    // entries leaves no stale description. Only the two large slots have a
                    // description view.
                    channel1Desc.text = bigChannel.getOrNull(0)?.subTitle ?: ""
                    // A null or empty link selects otherColor and a non-empty link selects
                    // openColor. This greying matches the toast that jumpLink shows for the same
                    // slot.
                    channel1Name.setTextColor(if (bigChannel.getOrNull(0)?.link.isNullOrEmpty()) otherColor else openColor)
                    // An empty string is passed when the slot has no icon, and the next line hides
                    // the ImageView in that case.
                    GlideLoader.displayWithGlide(itemView.context, bigChannel.getOrNull(0)?.icon ?: "", channel1Icon)
                    channel1Icon.visibility = if (bigChannel.getOrNull(0)?.icon.isNullOrEmpty()) View.GONE else View.VISIBLE
                    // The listener captures this bind's bigChannel. A slot with no entry, or with
                    // no link, calls jumpLink with null or empty and shows the toast.
                    channel1View.setOnClickListener {
                        jumpLink(bigChannel.getOrNull(0)?.link)
                    }
                    //渠道2
                    channel2Name.text = bigChannel.getOrNull(1)?.title ?: notConfigText
                    channel2Desc.text = bigChannel.getOrNull(1)?.subTitle ?: ""
                    channel2Name.setTextColor(if (bigChannel.getOrNull(1)?.link.isNullOrEmpty()) otherColor else openColor)
                    GlideLoader.displayWithGlide(itemView.context, bigChannel.getOrNull(1)?.icon ?: "", channel2Icon)
                    channel2Icon.visibility = if (bigChannel.getOrNull(1)?.icon.isNullOrEmpty()) View.GONE else View.VISIBLE
                    channel2View.setOnClickListener {
                        jumpLink(bigChannel.getOrNull(1)?.link)
                    }
                    //渠道3
                    channel3Name.text = normalChannel.getOrNull(0)?.title ?: notConfigText
                    channel3Name.setTextColor(if (normalChannel.getOrNull(0)?.link.isNullOrEmpty()) otherColor else openColor)
                    GlideLoader.displayWithGlide(itemView.context, normalChannel.getOrNull(0)?.icon ?: "", channel3Icon)
                    // Visibility is set on every bind, so a slot that loses its icon is hidden
                    // again after recycling.
                    channel3Icon.visibility = if (normalChannel.getOrNull(0)?.icon.isNullOrEmpty()) View.GONE else View.VISIBLE
                    // Slot 3 may already be GONE from the earlier visibility check. Its listener
                    // is still replaced so that it always points at the current normalChannel.
                    channel3View.setOnClickListener {
                        jumpLink(normalChannel.getOrNull(0)?.link)
                    }
                    //渠道4
                    channel4Name.text = normalChannel.getOrNull(1)?.title ?: notConfigText
                    channel4Name.setTextColor(if (normalChannel.getOrNull(1)?.link.isNullOrEmpty()) otherColor else openColor)
                    GlideLoader.displayWithGlide(itemView.context, normalChannel.getOrNull(1)?.icon ?: "", channel4Icon)
                    channel4Icon.visibility = if (normalChannel.getOrNull(1)?.icon.isNullOrEmpty()) View.GONE else View.VISIBLE
                    channel4View.setOnClickListener {
                        jumpLink(normalChannel.getOrNull(1)?.link)
                    }
                    //渠道5
                    channel5Name.text = normalChannel.getOrNull(2)?.title ?: notConfigText
                    channel5Name.setTextColor(if (normalChannel.getOrNull(2)?.link.isNullOrEmpty()) otherColor else openColor)
                    GlideLoader.displayWithGlide(itemView.context, normalChannel.getOrNull(2)?.icon ?: "", channel5Icon)
                    channel5Icon.visibility = if (normalChannel.getOrNull(2)?.icon.isNullOrEmpty()) View.GONE else View.VISIBLE
                    channel5View.setOnClickListener {
                        jumpLink(normalChannel.getOrNull(2)?.link)
                    }
                    //渠道6
                    channel6Name.text = normalChannel.getOrNull(3)?.title ?: notConfigText
                    channel6Name.setTextColor(if (normalChannel.getOrNull(3)?.link.isNullOrEmpty()) otherColor else openColor)
                    GlideLoader.displayWithGlide(itemView.context, normalChannel.getOrNull(3)?.icon ?: "", channel6Icon)
                    channel6Icon.visibility = if (normalChannel.getOrNull(3)?.icon.isNullOrEmpty()) View.GONE else View.VISIBLE
                    channel6View.setOnClickListener {
                        jumpLink(normalChannel.getOrNull(3)?.link)
                    }
                }
            }
        }

        /**
         * Shared click handler for all six slots. A null or empty link shows a toast with the same
         * not-configured text used as the fallback title. Any other value is passed unchanged to
         * OpenConstants.openCmdOrH5 with the item's context.
         */
        fun jumpLink(link: String?) {
            if (link.isNullOrEmpty()) {
                KWInternal.getInstance().toast.kwMakeToast(itemView.context, itemView.resources.getString(R.string.open_not_config_text))
            } else {
                // isNullOrEmpty has ruled out null here, so link is smart-cast to a non-null
                // String.
                OpenConstants.openCmdOrH5(itemView.context, link)
            }
        }

    }

}
