/*
 * Shows a case's PDF from the treasure box. When the hosting activity's view model publishes
 * knowledge detail, the fragment fills the header and comment views, then builds a PdfViewPager
 * that starts downloading the first media link and reports back through this fragment's
 * DownloadFile.Listener methods. A successful download attaches a PDFPagerAdapter, adds the pager
 * to the root layout and keeps a page label current. Reaching the last page posts study progress
 * and, if that post succeeds, offers a dialog chosen from the exam fields. Every lookup of the
 * view model goes through a cast to RKTreasureBoxActivity, so under any other host no detail
 * loads.
 */
package com.lorlera.customapplication.ui.treasurebox

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.lorlera.customapplication.R
import com.lorlera.customapplication.base.BaseFragment
import com.lorlera.customapplication.ui.treasurebox.model.TreasureKnowledgeDetailModel
import com.lorlera.customapplication.util.ActivityUtils
import com.quarinex.component.dialog.ConfirmDialog
import com.quarinex.component.view.font.TypeFaceTextView
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter
import es.voghdev.pdfviewpager.library.remote.DownloadFile
import es.voghdev.pdfviewpager.library.util.FileUtil

class RKPdfFragment : BaseFragment(), View.OnClickListener, DownloadFile.Listener {

    /**
     * Rebuilt on each detail update and added to root_view only after its download succeeds; it
     * stays null until the first update arrives while a context exists.
     */
    private var remotePDFViewPager: PdfViewPager? = null
    var adapter: PDFPagerAdapter? = null
    /**
     * Set the first time the last page is selected, so the last-page observer is registered at
     * most once per fragment instance.
     */
    private var show = false
    /**
     * Saved from the detail so the progress post made from the page listener can use it.
     */
    private var caseId: String? = null

    companion object {
        /**
         * Each read of instance builds a new fragment, so callers never share one.
         */
        val instance: RKPdfFragment
            get() = RKPdfFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.treasure_box_pdf, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? RKTreasureBoxActivity)?.viewModel?.mKnowledgeDetail?.observe(
            this,
            object : Observer<TreasureKnowledgeDetailModel.Content> {
                // Called with each detail the activity's view model publishes; every call refills
                // the header and starts a fresh download.
                override fun onChanged(content: TreasureKnowledgeDetailModel.Content) {
                    requireView().findViewById<TextView>(R.id.title)?.text =
                        getString(R.string.treasure_box)
                    requireView().findViewById<ImageView>(R.id.title_left_action)?.setOnClickListener(this@RKPdfFragment)
                    requireView().findViewById<TypeFaceTextView>(R.id.tv_title)?.text = content.caseName
                    // The comment view gets a view model scoped to this fragment, not the
                    // activity's one used everywhere else here.
                    requireView().findViewById<RKTreasureCommentVew>(R.id.comment_component)
                        .setTitle(
                            content.caseId,
                            content.caseDesc,
                            content.evalFlag,
                            ViewModelProvider(this@RKPdfFragment).get(
                                RKTreasureBoxViewModel::class.java
                            )

                        )
                    remotePDFViewPager?.let {

                    }
                    caseId = content.caseId
                    context?.let {
                        // Constructing the pager starts the download at once from its init block,
                        // saving into the cache directory; only the first media entry's link is
                        // used, and a null list or link is passed on as null.
                        remotePDFViewPager = PdfViewPager(
                            it,
                            content.caseMediaList?.get(0)?.mediaLink,
                            this@RKPdfFragment
                        )
                    }
                    // Hidden again by onSuccess or onFailure when the download ends.
                    showLoadingProgress()
                }

            }
        )
    }

    /**
     * A failed download only clears the loading indicator; no pager is attached and no message is
     * shown.
     */
    override fun onFailure(e: Exception?) {
        hideLoadingProgress()
    }

    override fun onSuccess(url: String?, destinationPath: String?) {
        hideLoadingProgress()
        // A download that ends after the page was left (or recreated) has no view to show in.
        view ?: return
        // The adapter is given just the file name taken from the url, the same name PdfViewPager
        // used when choosing where to save the file.
        adapter = PDFPagerAdapter(context, FileUtil.extractFileNameFromURL(url))
        remotePDFViewPager?.adapter = adapter
        val pageListener = object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Example: on page 3 of a 5-page PDF the label reads 3/5, and selecting position 4,
            // which equals 5 - 1, starts the finish flow.
            override fun onPageSelected(position: Int) {
                requireView().findViewById<TypeFaceTextView>(R.id.tv_page).text =
                    (position + 1).toString() + "/" + (adapter?.count ?: 0)
                if (!show) {
                    // With a single-page PDF the first page is also the last; the pager reports no
                    // selection for the page it opens on, so onSuccess reports that page itself.
                    if (position == (adapter?.count ?: 0) - 1) {
                        show = true
                        (activity as? RKTreasureBoxActivity)?.viewModel?.mKnowledgeDetail?.observe(
                            this@RKPdfFragment,
                            object : Observer<TreasureKnowledgeDetailModel.Content> {
                                override fun onChanged(content: TreasureKnowledgeDetailModel.Content) {
                                    // Seconds since the epoch, from dividing the millisecond clock
                                    // by 1000.
                                    val time = System.currentTimeMillis() / 1000
                                    (activity as? RKTreasureBoxActivity)?.viewModel?.postStudyProgress(
                                        caseId ?: "", 2, time
                                    ) { response ->

                                        if (response?.code == 10000) {
                                            // Only code 10000 counts as a successful post. Then
                                            // examFlag 0 offers a return that finishes the
                                            // activity, and otherwise the exam status picks the
                                            // dialog; any other combination shows nothing.
                                            if (content.examFlag == 0) {
                                                ConfirmDialog.getInstance(
                                                    getString(R.string.treasure_study_finish),
                                                    getString(R.string.treasure_dialog_return),
                                                    DialogInterface.OnClickListener { _, _ -> activity?.finish() },
                                                    getString(R.string.cancel),
                                                    null
                                                ).show(childFragmentManager, null)
                                            } else if (content.examStatus == 1) {
                                                // Status 1 offers the test, opening the question
                                                // page with this case's id filled into the url.
                                                ConfirmDialog.getInstance(
                                                    getString(R.string.treasure_study_finish),
                                                    getString(R.string.treasure_dialog_test),
                                                    DialogInterface.OnClickListener { _, _ ->
                                                        ActivityUtils.openCmdOrH5(
                                                            context,
                                                            String.format(
                                                                "https://w.shop.example/rkhy/handbook/question?caseId=%s",
                                                                content.caseId
                                                            )
                                                        )
                                                    },
                                                    getString(R.string.cancel),
                                                    null
                                                ).show(childFragmentManager, null)
                                            } else if (content.examStatus == 2) {
                                                // Status 2 offers a retake through the same question
                                                // page as status 1.
                                                ConfirmDialog.getInstance(
                                                    getString(R.string.treasure_study_again),
                                                    getString(R.string.treasure_dialog_test_again),
                                                    DialogInterface.OnClickListener { _, _ ->
                                                        ActivityUtils.openCmdOrH5(
                                                            context,
                                                            String.format(
                                                                "https://w.shop.example/rkhy/handbook/question?caseId=%s",
                                                                content.caseId
                                                            )
                                                        )
                                                    },
                                                    getString(R.string.cancel),
                                                    null
                                                ).show(childFragmentManager, null)
                                            }
                                        } else {
                                            // On any other code the server's message is shown, or
                                            // a generic failure string when the response or its
                                            // message is null.
                                            Toast.makeText(
                                                context,
                                                response?.msg
                                                    ?: getString(R.string.treasure_post_fail),
                                                Toast.LENGTH_SHORT
                                            ).show()
                                        }
                                    }
                                }

                            })
                    }
                }
            }
        }
        // The listener is added before the manual onPageSelected call below, so later swipes keep
        // the label and the last-page check current.
        remotePDFViewPager?.addOnPageChangeListener(pageListener)
        // A pager that already has a parent is not added again, since addView rejects a child that
        // already has one.
        if (remotePDFViewPager?.parent == null) {
            requireView()?.findViewById<FrameLayout>(R.id.root_view)
                ?.addView(remotePDFViewPager, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        }
        // The label starts at page 1, and a null adapter shows a count of 0.
        requireView().findViewById<TypeFaceTextView>(R.id.tv_page).text =
            "1" + "/" + (adapter?.count ?: 0)
        // Calling the listener directly also sets the label and, for a one-page PDF where 0 equals
        // count - 1, starts the finish flow right away.
        pageListener.onPageSelected(0)
    }

    override fun onProgressUpdate(progress: Int, total: Int) {
    }

    /**
     * Only the title's back icon is registered with this listener, so any click closes the
     * activity.
     */
    override fun onClick(v: View?) {
        activity?.finish()
    }
}
