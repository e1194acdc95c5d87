/*
 * Shows a case video with a title bar and a comment panel, and fills them from the hosting
 * RKTreasureBoxActivity's detail LiveData. When a detail arrives, the fragment stores the case
 * fields and lays out the video for the activity's requested orientation. It also gives the video
 * component a callback that posts study progress and then offers a finish, exam or retake dialog.
 * The component's size toggle reaches changeVideoSize through enlargeOrenSmallBtnLiveData. For
 * orientation "1" that requests a landscape or portrait orientation, and onConfigurationChanged
 * then applies fullScreenUI or videoOrientationNormal; for "2" those layouts are switched in
 * place.
 */
package com.lorlera.customapplication.ui.treasurebox

import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.lorlera.customapplication.R
import com.lorlera.customapplication.base.BaseFragment
import com.lorlera.customapplication.util.ActivityUtils
import com.quarinex.component.dialog.ConfirmDialog
import com.quarinex.component.util.DeviceUtils
import kotlinx.android.synthetic.main.treasure_box_video.*

class RKTreasureVideoFragment : BaseFragment(), View.OnClickListener {

    // Assigned only inside the detail observer, so onPause and onDestroy check isInitialized in
    // case no detail has arrived yet.
    private lateinit var videoComponent: RKTreasureBoxVideoView

    // Orientation code of the first media item, defaulting to "1" when the list or field is null;
    // the layout code branches only on "1" and "2".
    private var videoOrientation = "1"
    private var videoLink: String? = null
    private var videoName: String? = null
    private var mCoverUrl: String? = null
    private var caseId: String? = null

    // Handed to the video component in setData; changeVideoSize reads each value as isNormal,
    // where false enlarges and true restores.
    val enlargeOrenSmallBtnLiveData = MutableLiveData<Boolean>()

    companion object{
        fun getInstance(): RKTreasureVideoFragment{
            return RKTreasureVideoFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enlargeOrenSmallBtnLiveData.observe(this, Observer {
            changeVideoSize(it)
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.treasure_box_video,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? RKTreasureBoxActivity)?.viewModel?.mKnowledgeDetail?.observe(this, Observer {
            caseId = it.caseId
            videoName = it.caseName
            // Only the first media entry supplies both the orientation and the link.
            videoOrientation = it.caseMediaList?.get(0)?.mediaOrientation ?: "1"
            videoLink = it.caseMediaList?.get(0)?.mediaLink
            mCoverUrl = it.caseMainPic

            title.text = getString(R.string.treasure_box)
            title_left_action?.setOnClickListener(this)
            videoComponent = view.findViewById(R.id.video_component)
            // The comment view gets an RKTreasureBoxViewModel scoped to this fragment, not the
            // activity's viewModel used elsewhere here.
            comment_component.setTitle(caseId,it.caseDesc,it.evalFlag,ViewModelProvider(this).get(
                RKTreasureBoxViewModel::class.java))
            // Runs after videoComponent and videoOrientation are set, because both layout helpers
            // read them.
            phoneOrientation()
            // The trailing lambda posts progress with caseId (or an empty string), the value 2 and
            // the time in seconds; for example, 1700000000123 ms becomes 1700000000.
            videoComponent.setData(
                videoName,
                videoLink,
                mCoverUrl,
                videoOrientation,
                enlargeOrenSmallBtnLiveData
            ){
                (activity as? RKTreasureBoxActivity)?.viewModel?.postStudyProgress(caseId?:"",2,System.currentTimeMillis()/1000){ response ->
                    if (response != null && response.code == 10000) {
                        // Dialog choice: examFlag 0 offers to close the activity; otherwise
                        // examStatus 1 offers the test, examStatus 2 offers a retake, and any
                        // other status shows no dialog. The last two open the question page with
                        // the case id filled in.
                        if (it.examFlag == 0) {
                            // 无考试
                            ConfirmDialog.getInstance(
                                getString(R.string.treasure_study_finish),
                                getString(R.string.treasure_dialog_return),
                                DialogInterface.OnClickListener { _, _ ->
                                    activity?.finish()
                                }, getString(R.string.cancel), null
                            ).show(childFragmentManager, null)
                        } else if (it.examStatus == 1) {
                            ConfirmDialog.getInstance(
                                getString(R.string.treasure_study_finish),
                                getString(R.string.treasure_dialog_test),
                                DialogInterface.OnClickListener { dialog, which ->
                                    ActivityUtils.openCmdOrH5(context,String.format("https://h5.shop.example/rkhy/handbook/question?caseId=%s",it.caseId))
                                }, getString(R.string.cancel),
                                null
                            ).show(childFragmentManager, null)
                        } else if (it.examStatus == 2) {
                            ConfirmDialog.getInstance(
                                getString(R.string.treasure_study_again),
                                getString(R.string.treasure_dialog_test_again),
                                DialogInterface.OnClickListener { dialog, which ->
                                    ActivityUtils.openCmdOrH5(context,String.format("https://h5.shop.example/rkhy/handbook/question?caseId=%s",it.caseId))
                                }, getString(R.string.cancel), null
                            ).show(childFragmentManager, null)
                        }
                        // Leaving here keeps the failure toast below from also showing after a
                        // successful post.
                        return@postStudyProgress
                    }
                    // Reached on a null response or any code other than 10000; the server message
                    // is preferred over the fallback string.
                    Toast.makeText(
                        context,
                        response?.msg ?: getString(R.string.treasure_post_fail),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        })
    }

    // Decides from the activity's requested orientation rather than the current configuration, so
    // a landscape request keeps the full-screen layout.
    private fun phoneOrientation(){
        if (activity?.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
            fullScreenUI()
        }else{
            videoOrientationNormal()
        }
    }

    private fun videoOrientationNormal(){
        // For "1" the height keeps a 750:422 ratio to the screen width; for example, width 1080
        // gives 1080*422/750 = 607 after integer division. For "2" it is the display height minus
        // the rk_255dp offset. Any other code leaves the height unchanged.
        when(videoOrientation){
            "1" ->
                videoComponent.layoutParams.height = DeviceUtils.getScreenWidth()*422/750
            "2" ->
                videoComponent.layoutParams.height = resources.displayMetrics.heightPixels - resources.getDimensionPixelOffset(R.dimen.rk_255dp)
        }

        videoComponent.normalVideo()
        view!!.findViewById<View>(R.id.title_bar)?.visibility = View.VISIBLE
        view!!.findViewById<RKTreasureCommentVew>(R.id.comment_component)?.visibility =
            View.VISIBLE
        // Masks out FLAG_FULLSCREEN and writes the attributes back so the window applies the
        // change, then clears FLAG_LAYOUT_NO_LIMITS.
        activity?.window?.attributes?.let {
            it.flags = it.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv()
            activity?.window?.attributes = it
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        }
    }

    // For "1" this only requests an orientation, and the layout change follows in
    // onConfigurationChanged; for "2" the layout is changed directly; any other code does nothing.
    private fun changeVideoSize(isNormal: Boolean) {
        when (videoOrientation) {
            "1" -> {//横屏视频
                if (!isNormal) {
                    activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                } else {
                    activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
            }

            "2" -> {//竖屏视频
                if (!isNormal) {
                    fullScreenUI()
                } else {
                    videoOrientationNormal()
                }
            }
        }
    }

    // Mirrors videoOrientationNormal: it hides the title bar and comments, gives the video the
    // full display height, and ORs in FLAG_FULLSCREEN.
    private fun fullScreenUI(){
        videoComponent.fullScreenVideo()

        view!!.findViewById<View>(R.id.title_bar)?.visibility = View.GONE
        videoComponent.layoutParams.height = resources.displayMetrics.heightPixels
        view!!.findViewById<RKTreasureCommentVew>(R.id.comment_component)?.visibility =
            View.GONE
        activity?.window?.attributes?.let {
            it.flags = it.flags or WindowManager.LayoutParams.FLAG_FULLSCREEN
            activity?.window?.attributes = it
            activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
        }
    }

    // Landscape selects full screen and portrait the normal layout; any other orientation value
    // changes neither the layout nor the title.
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            fullScreenUI()
            videoComponent.setTitle(newConfig.orientation)
        }else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
            videoOrientationNormal()
            videoComponent.setTitle(newConfig.orientation)
        }
    }

    override fun onClick(v: View?) {
        // Only the title bar's left action is registered with this listener.
        if(v?.id == R.id.title_left_action) activity?.finish()
    }

    // Passes the pause to the player so playback follows the fragment lifecycle.
    override fun onPause() {
        super.onPause()
        if (::videoComponent.isInitialized) videoComponent.onPause()
    }


    override fun onDestroy() {
        super.onDestroy()
        if (::videoComponent.isInitialized) videoComponent.onDestroy()
    }


}
