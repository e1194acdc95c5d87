/*
 * Hosts AlbumSelectPreviewFragment and passes the launch intent's extras through as its arguments.
 * If SelectionSpec has not been initialised, the activity returns RESULT_CANCELED and finishes
 * before any layout is set. The fragment is tagged with its simple class name. On back press, the
 * activity finds it by that tag and has it send its result with false before the default back
 * handling runs.
 */
package com.quarinex.album2.internal.ui.preview

import android.app.Activity
import android.os.Bundle
import com.quarinex.album2.R
import com.quarinex.album2.internal.entity.SelectionSpec
import com.quarinex.component.base.KidBaseActivity
import com.quarinex.component.util.StatusBarUtil

class AlbumSelectPreviewActivity : KidBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!SelectionSpec.instance.hasInited) {
            setResult(Activity.RESULT_CANCELED)
            finish()
            return
        }

        setContentView(R.layout.album_activity_album_preview)
        // A restored activity gets its fragment back from the FragmentManager, so a new one is
        // created only on a fresh start.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .replace(R.id.container, AlbumSelectPreviewFragment.newInstance(intent?.extras), AlbumSelectPreviewFragment::class.java.simpleName)
                    .commitAllowingStateLoss()
        }
    }

    override fun onBackPressed() {
        (supportFragmentManager.findFragmentByTag(AlbumSelectPreviewFragment::class.java.simpleName) as? AlbumSelectPreviewFragment)?.sendBackResult(false)
        super.onBackPressed()
    }

    override fun initStatusBar() {
        StatusBarUtil.setTransparentForImageView(this, null)
    }
}
