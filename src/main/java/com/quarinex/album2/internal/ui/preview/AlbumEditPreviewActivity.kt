/*
 * Hosts AlbumEditPreviewFragment in a container and passes the intent extras on as its arguments.
 * When back is pressed, it asks the fragment to send its result before the normal back handling
 * runs.
 */
package com.quarinex.album2.internal.ui.preview

import android.os.Bundle
import com.quarinex.album2.R
import com.quarinex.component.base.KidBaseActivity
import com.quarinex.component.util.StatusBarUtil

class AlbumEditPreviewActivity : KidBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.album_activity_album_preview)
        // The class simple name is the tag that onBackPressed uses to find this fragment again.
        supportFragmentManager.beginTransaction().replace(R.id.container,
                AlbumEditPreviewFragment.newInstance(intent?.extras), AlbumEditPreviewFragment::class.java.simpleName).commitAllowingStateLoss()
    }

    override fun onBackPressed() {
        val fragmentByTag = supportFragmentManager.findFragmentByTag(AlbumEditPreviewFragment::class.java.simpleName)
        (fragmentByTag as? AlbumEditPreviewFragment)?.sendBackResult()
        // sendBackResult runs before this call, while the fragment is still attached.
        super.onBackPressed()
    }

    override fun initStatusBar() {
        StatusBarUtil.setTransparentForImageView(this, null)
    }

}
