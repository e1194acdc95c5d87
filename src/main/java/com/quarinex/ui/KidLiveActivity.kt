/*
 * Runs a live-broadcast screen that loads a server config and a live record, builds an ordered
 * playlist of audio files, and starts pushing to the live record's RTMP server once the audio is
 * ready. Startup follows a fixed chain: the config query, then the live-info query, then the
 * playlist build, then audio preparation, then the start request, then the pusher. Playback
 * callbacks map a flat file index back onto that same playlist to update the cover fragment. The
 * pause, resume and stop flags coordinate how the view model pauses and restarts the live.
 */
package com.quarinex.ui

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.quarinex.component.dialog.ConfirmDialog
import com.quarinex.model.LiveConfigData
import com.quarinex.model.LiveInfo
import com.quarinex.model.LivePlayAdapterModel
import com.quarinex.model.ServerConfigContent
import com.quarinex.model.ServerConfigData
import com.quarinex.ui.fragment.LiveMainCoverFragment
import com.quarinex.ui.fragment.adapter.LivePagerAdapter
import com.quarinex.util.PreferenceUtil
import com.quarinex.viewmodel.LiveViewModel
import com.renlania.live.R
import com.renlania.live.ui.KidBaseLiveActivity

class KidLiveActivity : KidBaseLiveActivity() {
    private var liveId: String? = null
    private var liveInfo: LiveInfo? = null
    private var pageTitleView: TextView? = null
    private var loadingView: View? = null
    private var needResumeFromPause = false
    private var isStopLive = false
    /**
     * Created with the activity so the pager adapter and every playback callback drive the same
     * fragment instance.
     */
    private val liveMainCoverFragment = LiveMainCoverFragment()

    private var liveViewModel: LiveViewModel? = null

    private var loopCount = 0
    private var playContent = ArrayList<LivePlayAdapterModel>()

    companion object {
        // The extra key must match the one read in initPusher; without it the live id falls back
        // to an empty string.
        fun startActivity(activity: Activity, liveId: String) {
            val intent = Intent(activity, KidLiveActivity::class.java)
            intent.putExtra("liveId", liveId)
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun initPusher() {
        super.initPusher()

        liveId = intent.getStringExtra("liveId")

        liveViewModel = ViewModelProvider(this).get(LiveViewModel::class.java)

        liveViewModel?.apply {
            // The live-info query is nested in the config callback, so both results exist before
            // the null check; a missing config or live record shows a toast and closes the screen.
            queryConfigService { config ->
                queryLiveInfo(liveId ?: "") {
                    liveInfo = it?.liveInfo
                    pageTitleView?.text = liveInfo?.liveName ?: ""
                    if (it?.liveInfo == null || config == null) {
                        Toast.makeText(this@KidLiveActivity, "获取直播信息失败", Toast.LENGTH_LONG).show()
                        finish()
                        return@queryLiveInfo
                    }
                    initDataToStart(config, it)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The stored preference is inverted before it is applied, so a preference of 30 gives a
        // mix percent of 70, the same value used when the audio is prepared.
        extAudioStream?.setMixPercent(100 - PreferenceUtil.getMixPreference(this))

        // The flag is set only after the view model confirms a pause, and the live restarts only
        // when an RTMP server address is present; otherwise the flag stays set for a later resume.
        if (needResumeFromPause) {
            if (liveInfo?.rtmpServer?.isNotEmpty() == true) {
                needResumeFromPause = false
                startLive()
            }
        }
    }

    override fun onPause() {
        super.onPause()

        // After finishPage has stopped the live, the activity's own pause must not send a pause
        // request.
        if (isStopLive) {
            return
        }
        liveViewModel?.pauseLive(liveId ?: "") {
            needResumeFromPause = true
        }
    }

    override fun onBackPressed() {
        showBackCloseDialog()
    }

    fun finishPage() {
        liveViewModel?.stopLive(liveId ?: "") {
            isStopLive = true
            finish()
        }
    }

    private fun showBackCloseDialog() {
        ConfirmDialog.getInstance("提示", "退出会关闭直播间并结束直播",
            "退出", DialogInterface.OnClickListener { _, _ ->
                finishPage()
            },
            "取消", null
        ).show(supportFragmentManager, null)
    }

    private fun updateModuleComplete(moduleId: String) {
        liveViewModel?.updateModuleTime(moduleId)
    }

    private fun startLive() {
        // The pusher starts only after the view model confirms the start, and only if the cached
        // live record still has an RTMP server.
        liveViewModel?.startLive(liveId ?: "") {
            val model = liveInfo
            if (model != null) {
                val rtmpServer = model.rtmpServer
                if (rtmpServer != null) {
                    Toast.makeText(this, "直播中", Toast.LENGTH_LONG).show()
                    startPusher(rtmpServer)
                }
            }
        }
    }

    fun enableMixAudio(isEnable: Boolean) {
        extAudioStream?.enableMix(isEnable)
    }

    fun isMixing(): Boolean {
        return extAudioStream?.isMixing() ?: false
    }

    override fun getCoverLayoutId() = R.layout.layout_main_live_activity

    private fun initDataToStart(cmsConfig: ServerConfigData, liveInfo: LiveConfigData?) {
        initPlayContent(cmsConfig, liveInfo)
        liveMainCoverFragment.setConfigList(playContent)
        // Files are collected group by group, then content by content, then audio by audio, and
        // this order defines the index that the onPlayFile callbacks and onPlayTimeInterval
        // receive.
        val files = ArrayList<String>()
        playContent.forEach { livePlayAdapterModel ->
            livePlayAdapterModel.list.forEach { serverConfigContent ->
                serverConfigContent.audioList?.forEach { s ->
                    s.url?.let { files.add(it) }
                }
            }
        }

        loadingView?.visibility = View.VISIBLE

        // Looping defaults to true when there is no live record, and the spinner stays visible
        // until preparation calls back.
        prepareAudioFile(files, liveInfo?.loopAudio() ?: true, 100 - PreferenceUtil.getMixPreference(this)) {
            loadingView?.visibility = View.GONE
            liveMainCoverFragment.showLiveInfo()

            startLive()
        }
    }

    override fun onPlayFileStart(index: Int) {
        // The fragment update waits until the activity is resumed. fileIndex counts audio entries
        // across all contents, while n counts contents. For example, with content A holding two
        // files and content B holding one, index 2 selects B at position 1.
        lifecycleScope.launchWhenResumed {
            var n = 0
            var fileIndex = -1
            playContent.forEach {
                it.list.forEach { content ->
                    content.audioList?.forEach { audio ->
                        fileIndex++
                        if (fileIndex == index) {
                            liveMainCoverFragment.setPlayContent(it.name, content.config?.content ?: "")
                            liveMainCoverFragment.setSelectPosition(n)
                        }
                    }
                    n++
                }

            }
        }
    }

    override fun onPlayFileFinish(index: Int) {
        lifecycleScope.launchWhenResumed {
            var fileIndex = -1
            playContent.forEach {
                it.list.forEach { content ->
                    content.audioList?.forEachIndexed { i, audio ->
                        fileIndex++
                        if (fileIndex == index) {
                            if (i == (content.audioList?.size ?: 0) - 1) {
                                val moduleId = content.serverModuleId ?: ""
                                updateModuleComplete(moduleId)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onPlayTimeInterval(secondPercent: Float, currentIndex: Int) {
        lifecycleScope.launchWhenResumed {
            // Progress is the sum of the seconds of all earlier files plus the played fraction of
            // the current file. For example, with files of 30 and 60 seconds, currentIndex 1 and
            // secondPercent 0.5, progress is 30 + 30 = 60.
            var progress = 0
            var totalTime = 0
            var index = 0
            playContent.forEach {
                // The total comes from each group's totalTime, not from the per-file seconds that
                // make up progress.
                totalTime += it.totalTime
                it.list.forEach { serverConfigContent ->
                    serverConfigContent.audioList?.forEach { audio ->
                        if (index < currentIndex) {
                            progress += audio.seconds?.toIntOrNull() ?: 0
                        } else if (index == currentIndex) {
                            val second = audio.seconds?.toIntOrNull() ?: 0
                            progress += (secondPercent * second).toInt()
                        }
                        index++
                    }
                }
            }

            liveMainCoverFragment.setPlayInfo(progress, totalTime)
            // The percentage uses integer division, so 60 of 120 gives 50. Out-of-range values
            // leave the bar unchanged, but setPlayInfo still receives them.
            if (totalTime > 0 && progress > 0 && progress <= totalTime) {
                val result = progress * 100 / totalTime
                liveMainCoverFragment.setProgress(result)
            }
        }
    }

    override fun onPlayLoopOnceComplete() {
        lifecycleScope.launchWhenResumed {
            // The counter only grows for the lifetime of the activity and is shown as the number
            // of completed loops.
            loopCount++
            liveMainCoverFragment.setLoopCount(loopCount)
        }
    }

    private fun initPlayContent(cmsConfig: ServerConfigData, liveInfo: LiveConfigData?) {
        var subTitle = ""
        val models = ArrayList<ServerConfigContent>()

        // A config entry is kept when its _id equals a module id from the live record. It is
        // tagged with the live module id used later for completion, and renamed to the module name
        // when one is given.
        liveInfo?.liveModuleConfigs?.forEach { liveModuleConfig ->
            cmsConfig.contentList?.forEach { contentListBean ->
                contentListBean.list?.forEach { liveContentModel ->
                    liveContentModel.configList?.forEach { serverConfigContent ->
                        if (serverConfigContent.config?._id == liveModuleConfig.moduleId) {
                            serverConfigContent.serverModuleId = liveModuleConfig.id
                            serverConfigContent.config?.name = liveModuleConfig.moduleName ?: serverConfigContent.config?.name
                            models.add(serverConfigContent)
                            // Each match overwrites the subtitle, so the group title comes from
                            // the last matched module.
                            subTitle = liveModuleConfig.moduleName ?: (serverConfigContent.config?.name ?: "")
                        }
                    }
                }
            }
        }

        // All matches go into a single group, and nothing is added when no module matches.
        if (models.isNotEmpty()) {
            playContent.add(LivePlayAdapterModel(subTitle, models))
        }
    }

    private fun initView() {
        val backView = findViewById<View>(R.id.id_back)
        val settingView = findViewById<View>(R.id.id_setting)

        backView.setOnClickListener { onBackPressed() }

        settingView.setOnClickListener { KidLiveSettingActivity.startActivity(this) }

        pageTitleView = findViewById(R.id.id_page_title)

        val viewPager = findViewById<ViewPager>(R.id.id_view_pager)

        viewPager?.adapter = LivePagerAdapter(liveMainCoverFragment, supportFragmentManager)

        loadingView = findViewById(R.id.id_loading_view)

        val loadingImage = findViewById<View>(R.id.id_loading_image)
        // The rotation pivots on the view's centre, with 0.5 relative to its own width and height.
        val rotateAnimation = RotateAnimation(0F, 360F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F)
        rotateAnimation.duration = 1000
        rotateAnimation.interpolator = LinearInterpolator()   //不停顿
        // Repeats forever, so the spinner keeps turning until the loading view is hidden.
        rotateAnimation.repeatCount = Animation.INFINITE
        loadingImage.startAnimation(rotateAnimation)

    }

    override fun enableOrientationCamera(): Boolean = false
}
