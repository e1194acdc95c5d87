/*
 * Sends a chat session's transfer request with a typed reason. The session arrives as a parcelable
 * intent extra. The title bar's complete action checks that the reason is not empty, blocks repeat
 * taps through mStatus and asks the presenter to transfer using the session's business key and
 * chat id. The presenter reports back through the IKWTransferChatView callbacks: success posts a
 * KWTransferChatSuccessEvent and closes the screen, failure shows a dialog, and both reset
 * mStatus. The activity registers with Events in onCreate and unregisters in onDestroy.
 */
package com.quarinex.kidim.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.quarinex.component.dialog.ConfirmDialog;
import com.quarinex.component.eventbus.Events;
import com.quarinex.component.mvp.MvpBasePresenter;
import com.quarinex.kidim.R;
import com.quarinex.kidim.bi.kfb.module.ChatKfSessionMsg;
import com.quarinex.kidim.model.KWCompany;
import com.quarinex.kidim.model.KWGroup;
import com.quarinex.kidim.model.KWGroupListContent;
import com.quarinex.kidim.model.KWTransferChat;
import com.quarinex.kidim.ui.base.BaseActivity;
import com.quarinex.kidim.ui.event.KWCompanyListEvent;
import com.quarinex.kidim.ui.event.KWTransferChatSuccessEvent;
import com.quarinex.kidim.ui.mvp.IKWTransferChatView;
import com.quarinex.kidim.ui.mvp.KWTransferChatPresenter;
import com.quarinex.kidim.ui.view.TextAction;
import com.quarinex.kidim.ui.view.TitleBarLayout;
import com.quarinex.kidim.util.KWImToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 转出咨询
 */
public class KWTransferChatActivity extends BaseActivity implements IKWTransferChatView, View.OnClickListener {

    private static final int STATUS_NORMAL = 1;
    private static final String CHAT_KFSESSION_MSG = "chatKfSessionMsg";
    /**
     * 状态-处于咨询转出中
     */
    private static final int STATUS_TRANSFER_CHATING = 2;
    /**
     * Starts at STATUS_NORMAL, is set to STATUS_TRANSFER_CHATING when a request is sent, and is
     * reset only by onTransferSuccess or onTransferFailure.
     */
    private int mStatus = STATUS_NORMAL;

    private TitleBarLayout mTitleBar;
    private KWTransferChatPresenter mKWTransferChatPresenter = new KWTransferChatPresenter();
    private EditText etKidimNote;
    private ChatKfSessionMsg mChatKfSessionMsg;


    /**
     * The session is stored under CHAT_KFSESSION_MSG and read back in initData with
     * getParcelableExtra, so both sides must use the same key.
     */
    public static void startKWTransferChatActivity(Context context, ChatKfSessionMsg chatKfSessionMsg) {
        Intent intent = new Intent(context, KWTransferChatActivity.class);
        intent.putExtra(CHAT_KFSESSION_MSG,chatKfSessionMsg);
        context.startActivity(intent);
    }

    @Override
    public MvpBasePresenter createPresenter() {
        return mKWTransferChatPresenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.kidim_activity_kwtransfer_chat;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Events.register(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mChatKfSessionMsg = getIntent().getParcelableExtra(CHAT_KFSESSION_MSG);
    }

    @Override
    public void initView(View view) {
        initTitle();
        etKidimNote = (EditText) findViewById(R.id.et_kidim_note);
    }

    private void initTitle() {
        mTitleBar = (TitleBarLayout) findViewById(R.id.layout_titlebar);
        mTitleBar.setTitle(getApplicationContext().getString(R.string.im_tip_transfer));
        mTitleBar.setLeftImage(R.drawable.icon_back);
        mTitleBar.setLeftOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleBar.setBottomDivideView(R.color.title_bar_divide);
        mTitleBar.addAction(new TextAction(getString(R.string.im_title_complete)) {
            @Override
            public void performAction(View view) {
                if (!TextUtils.isEmpty(etKidimNote.getEditableText().toString())) {
                    if (mStatus == STATUS_TRANSFER_CHATING) {
                        KWImToast.toast(KWTransferChatActivity.this, getString(R.string.im_tip_submit_transfer));
                        return;
                    }
                    // Set before the request so that a second tap while it is in flight shows a
                    // toast instead of sending again. The presenter receives the EditText itself,
                    // not its text.
                    mStatus = STATUS_TRANSFER_CHATING;
                    mKWTransferChatPresenter.transferChat(etKidimNote, mChatKfSessionMsg.getBusinessKey(), mChatKfSessionMsg.getChatId());
                }else {
                    KWImToast.toast(KWTransferChatActivity.this, "请输入转出原因");
                }
            }

            @Override
            public int getTextColor() {
                return getResources().getColor(R.color.kidim_FF397E);
            }
        });
    }

    @Override
    public void bindData(Bundle savedInstanceState) {
        showKidImLoading();
    }

    public void onEventMainThread(KWCompanyListEvent event) {
    }

    @Override
    public void onGainCompanyFail(String errMsg) {
        // A null or empty message shows nothing, so a failure without text is silent.
        if (!TextUtils.isEmpty(errMsg)) {
            KWImToast.toast(this, errMsg);
        }
    }

    @Override
    public void onGainedGroupUserListFail(String errMsg) {
        if (!TextUtils.isEmpty(errMsg)) {
            KWImToast.toast(this, errMsg);
        }
    }

    @Override
    public void onGainedGroupList(List<KWGroup> groups, String errMsg) {
        // A non-empty list needs no action; null or empty shows the no-group toast, and errMsg is
        // not used.
        if (groups != null && groups.size() > 0) {
            return;
        }
        KWImToast.toast(this, getString(R.string.im_tip_no_group));
    }

    @Override
    public void onGainedUserList(List<KWGroupListContent.KWUserObj> userObjs, String errMsg) {
        // Same rule as the group list: only a null or empty list triggers the no-user toast.
        if (userObjs != null && userObjs.size() > 0) {
            return;
        }
        KWImToast.toast(this, getString(R.string.im_tip_no_user));

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 隐藏键盘
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Without a focused view there is no window token to hide the keyboard from, so nothing is
        // done.
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }

    }

    @Override
    public void onGainedCompanyList(ArrayList<KWCompany> argKwCompanies) {
    }

    @Override
    public void onTransferSuccess(KWTransferChat kwTransferChat) {
        // Reset first so the state is clean even though the screen then finishes; the event
        // carries the same session object read from the intent.
        mStatus = STATUS_NORMAL;
        //通知会话消息列表刷新转出的会话
        Events.post(new KWTransferChatSuccessEvent(999, mChatKfSessionMsg));
        KWImToast.toast(this, getString(R.string.im_tip_transfer_success));
        finish();
    }

    @Override
    public void onTransferFailure(String errMsg) {
        mStatus = STATUS_NORMAL;
        // A failure with no message clears the busy state but shows no dialog, so the user can tap
        // complete again.
        if (TextUtils.isEmpty(errMsg)) return;
        String title = getString(R.string.im_tip_transfer_failure);
        String content = errMsg;
        String confirm = getString(R.string.im_ok);
        String tag = getString(R.string.im_tip_transfer);
        ConfirmDialog confirmDialog = ConfirmDialog.getInstance(title, content, confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        // The transfer title string doubles as the dialog's fragment tag.
        confirmDialog.show(getSupportFragmentManager(), tag);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Events.unregister(this);
    }
}
