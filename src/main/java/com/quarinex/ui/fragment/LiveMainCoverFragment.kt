/*
 * Shows the live cover page: a list of the configured modules, the current title and script, the
 * play time, the progress bar, the loop count and a switch for audio mixing. The host pushes state
 * in through the setters. Each setter looks its view up again through view?, so a call made before
 * the view exists, or after it is gone, only updates the adapter or is dropped. The config list is
 * also kept in a field so onViewCreated can replay it onto the progress bar once the layout
 * exists.
 */
package com.quarinex.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quarinex.model.LivePlayAdapterModel
import com.quarinex.ui.KidLiveActivity
import com.quarinex.ui.fragment.adapter.LiveContentAdapter
import com.quarinex.ui.fragment.view.LiveProgressBar
import com.quarinex.util.LiveTimeUtil
import com.renlania.live.R

/**
 * First page over the live preview: the modules being played, the current script, the progress
 * and the background-audio switch.
 */
class LiveMainCoverFragment : Fragment() {

    private val contentAdapter = LiveContentAdapter()
    private var configList: List<LivePlayAdapterModel> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.layout_main_live_cover_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<RecyclerView>(R.id.id_content_list)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = contentAdapter
        view.findViewById<TextView>(R.id.id_mix_switch).setOnClickListener {
            // Does nothing when the fragment isn't attached to a KidLiveActivity.
            val activity = activity as? KidLiveActivity ?: return@setOnClickListener
            // Toggles mixing, then reads isMixing() back so the label shows the state the activity
            // actually ended up in.
            activity.enableMixAudio(!activity.isMixing())
            (it as TextView).setText(if (activity.isMixing()) R.string.live_text_mix_on else R.string.live_text_mix_off)
        }
        setConfigList(configList)
    }

    fun setConfigList(list: List<LivePlayAdapterModel>) {
        configList = list
        contentAdapter.updateContent(list)
        view?.findViewById<LiveProgressBar>(R.id.id_live_progress)?.setVideoContent(list)
    }

    fun showLiveInfo() {
        view?.findViewById<View>(R.id.id_live_info)?.visibility = View.VISIBLE
    }

    fun setPlayContent(name: String, content: String) {
        view?.findViewById<TextView>(R.id.id_play_title)?.text = name
        view?.findViewById<TextView>(R.id.id_play_content)?.text = content
    }

    fun setSelectPosition(position: Int) {
        contentAdapter.updateSelectPosition(position)
        // The adapter marks the row first, then the list scrolls so that row is on screen.
        view?.findViewById<RecyclerView>(R.id.id_content_list)?.scrollToPosition(position)
    }

    fun setPlayInfo(progress: Int, totalTime: Int) {
        view?.findViewById<TextView>(R.id.id_play_info)?.text = LiveTimeUtil.formatLiveTimeStr(progress, totalTime)
    }

    fun setProgress(progress: Int) {
        view?.findViewById<LiveProgressBar>(R.id.id_live_progress)?.setProgress(progress)
    }

    fun setLoopCount(count: Int) {
        view?.findViewById<TextView>(R.id.id_loop_count)?.text = getString(R.string.live_text_loop_count, count)
    }
}
