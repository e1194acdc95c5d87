/*
 * Full-screen activity that hosts a ChatFragment with its back icon shown, under a transparent
 * status bar with dark text.
 */
package com.lorlera.customapplication.modle.chat.activity

import android.os.Bundle
import com.lorlera.customapplication.R
import com.lorlera.customapplication.base.BaseActivity
import com.lorlera.customapplication.modle.chat.fragment.ChatFragment
import com.lorlera.customapplication.util.statusbar.StatusBar
import com.quarinex.component.util.StatusBarUtil

class KwChatMessageActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.layout_home_message_activity
    }

    override fun initStatusBar() {
        StatusBarUtil.setTransparentForImageView(this, null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBar.setStatusTextColor(true, this@KwChatMessageActivity)
        // The tag "chatFragment" lets other code look this fragment up. commitAllowingStateLoss
        // does not throw if the state has already been saved, but then the transaction can be lost
        // on restore.
        supportFragmentManager.beginTransaction()
            .replace(R.id.vp_main_chat_layout, ChatFragment().apply {
                // Set before the fragment is added, so the back icon setting is already in place
                // when the fragment creates its views.
                showBackIcon(true)
            },"chatFragment")
            .commitAllowingStateLoss()
    }
}
