/*
 * Chat screen for a pregnancy question session. It shows the session's info header and marks the
 * conversation as in progress or ended. Session state comes from three sources: the view model
 * query run in initView, the finish action in the title bar, and system command messages in
 * handleCmdMsg. All three end up in setConversationStateProcess or setConversationStateFinish,
 * which update the title and the state banner together.
 */
package com.quarinex.kidim.ui.pregnant

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.PersistableBundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.quarinex.component.base.exts.dp
import com.quarinex.component.dialog.ConfirmDialog
import com.quarinex.component.internal.KWInternal
import com.quarinex.kidim.R
import com.quarinex.kidim.bi.kfb.adapter.PregnantChatAdapter
import com.quarinex.kidim.msg.model.ChatMsg
import com.quarinex.kidim.msg.model.ChatSysMsgBody
import com.quarinex.kidim.ui.AbstractChatAdapter
import com.quarinex.kidim.ui.SingleChatActivity
import com.quarinex.kidim.ui.view.IAction

/**
 * 孕产提问聊天页面
 */
class PregnantAskChatActivity : SingleChatActivity() {

    /**
     * Set the first time the right-hand action is added, so repeated calls never add a second one.
     */
    private var addRightMenu = false

    private var pregnantInfoView: PregnantInfoView? = null
    private var pregnantStateView: TextView? = null

    var viewModel: PregnantAskViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)
        // ViewModelProvider returns the same instance for the same owner, so the lookup in
        // initView reuses this one.
        viewModel = ViewModelProvider(this).get(PregnantAskViewModel::class.java)
    }

    override fun initView(view: View?) {
        super.initView(view)
        pregnantInfoView = findViewById(R.id.pregnant_ask_info)
        pregnantStateView = findViewById(R.id.pregnant_conversation_state)
        pregnantStateView?.setOnClickListener {

        }
        // 展示孕产基本信息
        viewModel =ViewModelProvider(this).get(PregnantAskViewModel::class.java)
        viewModel?.run {
            // A null result hides the info header and shows the ended state with the default text;
            // otherwise isTalking chooses in-progress or ended with chatStatusDesc.
            queryPregnantConversation(kwBk(),callback = {data ->
                pregnantInfoView?.visibility =if (data!=null) View.VISIBLE else View.GONE
                pregnantInfoView?.setData(data)

                if (data?.isTalking()==true){
                    setConversationStateProcess()
                }else{
                    setConversationStateFinish(data?.chatStatusDesc)
                }
            })
        }
    }

    override fun setTitleName(titleName: String?) {
    }


    override fun showSubTitleExtraInfo(): Boolean {
        return false
    }

    override fun addNavRightAction() {
        if (!addRightMenu) {
            addRightMenu = true
            mTitleBar.addAction(object : IAction {
                override fun performAction(view: View) {
                    // Confirming marks the screen as ended before the request runs; success closes
                    // the activity, and failure shows a toast.
                    ConfirmDialog.getInstance(R.string.chat_finish_conversation_title, R.string.chat_finish_str,
                            { dialog: DialogInterface?, which: Int ->
                                setConversationStateFinish()
                                viewModel?.also {
                                    it.finishConversation(kwBk(),kwSceneType(),callback = { success,msg ->
                                        if(success){
                                            setConversationStateFinish()
                                            finish()
                                        }else{
                                            // Uses the returned message, or falls back to a
                                            // generic end-failure string when it is null.
                                            KWInternal.getInstance().toast?.kwMakeToast(this@PregnantAskChatActivity,msg?:resources.getString(R.string.chat_pregnant_conversation_end_fail))
                                        }
                                    })
                                }
                            }, R.string.cancel, null).show(supportFragmentManager, null)
                }

                override fun getActionView(mContext: Context): View {
                    // 加载结束会话布局
                    return LayoutInflater.from(mContext).inflate(R.layout.layout_pregnant_right_action_view, null)
                }

                override fun getActionLayoutParams(): ViewGroup.LayoutParams? {
                    // Wraps the width to the content and uses a fixed height based on 48 dp.
                    return ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 48F.dp.toInt())
                }

            })
        }
    }

    /**
     * Applies the ended state: the title switches to the end text, the state banner is shown, and
     * the optional hint fills it.
     */
    private fun setConversationStateFinish(finishHint:String?=null) {
        mTitleBar.setTitle(resources.getString(R.string.chat_pregnant_conversation_end))
        pregnantStateView?.visibility = View.VISIBLE
        setConversationFinishInfo(finishHint)
    }

    /**
     * The in-progress state hides the banner, so hint text left from an earlier finish is no
     * longer visible.
     */
    private fun setConversationStateProcess() {
        mTitleBar.setTitle(resources.getString(R.string.chat_pregnant_conversation_ing))
        pregnantStateView?.visibility = View.GONE
    }

    /**
     * A null or empty hint, for example "", falls back to the default end text, so the banner
     * never shows blank.
     */
    private fun setConversationFinishInfo(finishHint:String?=null){
        pregnantStateView?.text = finishHint?:""
        if (finishHint.isNullOrEmpty()){
            pregnantStateView?.text = resources.getString(R.string.chat_pregnant_conversation_end)
        }
    }


    /**
     * Returns true only for system_msg notices whose cmd is one of the four session-ending values,
     * which marks the message as handled; all other messages return false.
     */
    override fun handleCmdMsg(chatMsg: ChatMsg?): Boolean {
        var body = chatMsg?.chatMsgBody
        if (body is ChatSysMsgBody) {
            var sysMsgBody = body
            if("system_msg" == sysMsgBody.noticeType) {
                val kvdata = sysMsgBody.content
                if (kvdata.containsKey("cmd")) {
                    val cmd = kvdata["cmd"]
                    // CUSTOMER_ASK_END-客服手动关闭咨询回话
                    // SESSION_TIMEOUT-超时自动关闭咨询回话
                    if (arrayOf("CUSTOMER_ASK_END", "SESSION_TIMEOUT","EXPERT_END_CHAT","RESPONSE_TIMEOUT").contains(cmd)) {
                        // The optional info value becomes the banner hint; without it the default
                        // end text is used.
                        setConversationStateFinish(if (kvdata.containsKey("info")) kvdata["info"] else null)
                        return true
                    }
                }
            }
        }

        return false
    }


    override fun kwCreateChatAdapter(): AbstractChatAdapter<ChatMsg> {
        return PregnantChatAdapter(findViewById<ViewGroup>(R.id.chat_main), mListView, this)
    }

    companion object {

        /**
         * The three values go under fixed extra keys; because extra is merged afterwards, any of
         * its entries with the same keys replace them.
         */
        fun startInChat(context: Context, thread: String?
                        , chatTargetUserID: String?, sceneType:String?, extra: Bundle?) {
            var intent = Intent(context, PregnantAskChatActivity::class.java)
            intent.putExtra("businesskey", thread)
            intent.putExtra("userid", chatTargetUserID)
            intent.putExtra("scenetype", sceneType)
            if (extra != null) {
                intent.putExtras(extra)
            }
            context.startActivity(intent)
        }
    }


}
