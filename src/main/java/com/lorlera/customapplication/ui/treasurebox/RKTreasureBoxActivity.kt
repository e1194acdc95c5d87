package com.lorlera.customapplication.ui.treasurebox

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.lorlera.customapplication.R
import com.lorlera.customapplication.base.BaseActivity

/**
 * The treasure box: one knowledge case (extra or query parameter "caseId") shown by its media,
 * a pdf (caseMediaType "3") in RKPdfFragment, a video or an audio in RKTreasureVideoFragment.
 * The fragments read the case from [viewModel].
 */
class RKTreasureBoxActivity : BaseActivity() {

    lateinit var viewModel: RKTreasureBoxViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this).get(RKTreasureBoxViewModel::class.java)
        val caseId = intent.getStringExtra(CASE_ID) ?: intent.data?.getQueryParameter(CASE_ID)
        if (caseId.isNullOrEmpty()) {
            finish()
            return
        }
        viewModel.mKnowledgeDetail.observe(this, object : Observer<com.lorlera.customapplication.ui.treasurebox.model.TreasureKnowledgeDetailModel.Content> {
            override fun onChanged(content: com.lorlera.customapplication.ui.treasurebox.model.TreasureKnowledgeDetailModel.Content) {
                // The page is chosen once, by the first detail; the fragment then observes it too.
                viewModel.mKnowledgeDetail.removeObserver(this)
                if (supportFragmentManager.findFragmentById(R.id.fl_container) == null) {
                    val fragment: Fragment = if (content.caseMediaType == MEDIA_PDF) RKPdfFragment.instance
                    else RKTreasureVideoFragment.getInstance()
                    supportFragmentManager.beginTransaction().add(R.id.fl_container, fragment).commitAllowingStateLoss()
                }
            }
        })
        viewModel.getKnowledgeDetail(caseId)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_treasure_box
    }

    companion object {
        const val CASE_ID = "caseId"
        const val MEDIA_PDF = "3"
    }
}
