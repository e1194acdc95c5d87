package com.quarinex.live.activity

import android.os.Bundle
import android.view.WindowManager
import com.quarinex.component.base.KidBaseActivity
import com.quarinex.live.R
import com.quarinex.live.fragment.KwLiveTxFragment

/**
 * The anchor's live room: camera preview, countdown and push (KwLiveTxFragment). The fragments and
 * dialogs share this activity's KwLiveViewModel.
 */
class KwLiveHomeActivity : KidBaseActivity() {

    companion object {
        const val EXTRA_LIVE_ID = "liveId"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setContentView(R.layout.live_activity_home)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.live_fragment_container, KwLiveTxFragment.getInstance(intent.getStringExtra(EXTRA_LIVE_ID)))
                .commit()
        }
    }
}
