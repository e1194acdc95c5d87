/*
 * Hosts one Flutter page fragment in a container layout and passes activity callbacks to it.
 * onCreate makes the window draw under a transparent status bar, then reuses a fragment the
 * fragment manager restored or builds one from pageUrl(), useEngineGroup() and the intent extras.
 * Subclasses supply the route and engine mode and may choose the fragment class.
 */
package com.quarinex.flutter_component.page

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import androidx.fragment.app.FragmentActivity
import com.quarinex.flutter_component.R

abstract class KidFlutterBaseActivity<T : BaseKidFlutterFragment> : FragmentActivity() {

    /**
     * Null until onCreate, so the forwarding methods below do nothing before then.
     */
    var mBaseKidFlutterFragment: T? = null

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initActivityWindow()
        setContentView(R.layout.layout_flutter_container_view)
        // A new fragment is built and added on onCreate unless one was restored. commitAllowingStateLoss keeps the
        // commit from throwing if state was already saved.
        @Suppress("UNCHECKED_CAST")
        val restoredFragment = supportFragmentManager.findFragmentById(R.id.id_flutter_container) as? T
        if (restoredFragment != null) {
            mBaseKidFlutterFragment = restoredFragment
            return
        }
        mBaseKidFlutterFragment = createFlutterFragment()
        supportFragmentManager
            .beginTransaction()
            .add(
                R.id.id_flutter_container,
                mBaseKidFlutterFragment!!
            )
            .commitAllowingStateLoss()
    }

    open fun initActivityWindow() {
        // 状态栏透明，内容延伸到状态栏下方
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window: Window? = window
            window?.statusBarColor = Color.TRANSPARENT
        }

        // From Android M the light status bar flag is added so status bar icons stay readable on
        // light content; older versions get only the layout flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window
                .decorView
                .systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
        } else {
            window
                .decorView
                .systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        }
    }

    /**
     * Subclasses whose T is a fragment subclass must override this so the builder instantiates
     * that class.
     */
    open fun getFlutterFragmentClass(): Class<T> {
        return BaseKidFlutterFragment::class.java as Class<T>
    }

    /**
     * The boost flag is never set here, so the page runs either on a cached group engine or a new
     * engine, with surface rendering and transparency by default.
     */
    open fun createFlutterFragment(): T {
        return (BaseKidFlutterEngineBuilder(getFlutterFragmentClass())
            .setParam(getPageParam())
            .initialRoute(pageUrl())
            .useGroupEngine(useEngineGroup())
            .build())!!
    }

    /**
     * Each extra becomes its string form, e.g. an Int 5 becomes "5" and a null extra becomes
     * "null".
     */
    fun getPageParam(): Map<String, Any> {
        val map = HashMap<String, Any>()
        intent.extras?.let {
            it.keySet().forEach { i ->
                map[i] = it[i].toString()
            }
        }
        return map
    }

    /**
     * 基于flutterboost页面的url
     */
    abstract fun pageUrl(): String

    /**
     * 是否使用共享引擎
     */
    abstract fun useEngineGroup(): Boolean

    protected override fun onStart() {
        super.onStart()
        mBaseKidFlutterFragment?.onStart()
    }

    protected override fun onStop() {
        super.onStop()
        mBaseKidFlutterFragment?.onStop()
    }

    protected override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Null intents are not forwarded.
        if (null != intent) {
            mBaseKidFlutterFragment?.onNewIntent(intent)
        }
    }

    override fun onBackPressed() {
        // The activity's own back handling runs only when no fragment exists; otherwise the
        // fragment decides.
        mBaseKidFlutterFragment?.onBackPressed() ?: super.onBackPressed()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        // Only the fragment handles these results; the activity's own implementation is not
        // called, and the same holds for onUserLeaveHint and onTrimMemory below.
        mBaseKidFlutterFragment?.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults
        )
    }

    protected override fun onUserLeaveHint() {
        mBaseKidFlutterFragment?.onUserLeaveHint()
    }

    override fun onTrimMemory(level: Int) {
        mBaseKidFlutterFragment?.onTrimMemory(level)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        mBaseKidFlutterFragment?.onConfigurationChanged(newConfig)
    }

}
