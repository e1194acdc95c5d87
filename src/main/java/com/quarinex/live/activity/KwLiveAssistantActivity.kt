/*
 * Opens the assistant's live room screen. It keeps the display on, sets the container layout and,
 * on a fresh start, adds a KwLiveAssistantFragment built from the liveId extra.
 */
package com.quarinex.live.activity

import android.os.Bundle
import android.view.WindowManager
import com.quarinex.component.base.KidBaseActivity
import com.quarinex.live.R
import com.quarinex.live.fragment.KwLiveAssistantFragment

/**
 * The assistant's live room: watches the anchor's stream and runs the room (goods, activities,
 * notices, muting) through KwLiveAssistantFragment.
 */
class KwLiveAssistantActivity : KidBaseActivity() {

    companion object {
        /**
         * Intent extra key. If the extra is missing, the fragment factory receives null.
         */
        const val EXTRA_LIVE_ID = "liveId"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setContentView(R.layout.live_activity_home)
        // After recreation the fragment manager restores the fragment on its own, so adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.live_fragment_container, KwLiveAssistantFragment.getInstance(intent.getStringExtra(EXTRA_LIVE_ID)))
                .commit()
        }
    }
}
