/*
 * Provides a chat session list that reuses the notice/tel layout and restyles the error layout
 * with a white background, an empty-message image and top-aligned content.
 */
package com.quarinex.kidim.bi.kfc.fragment;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;

import com.quarinex.kidim.R;
import com.quarinex.kidim.ui.ChatSessionFragment;

public class KWMsgSessionFragmentForRk extends ChatSessionFragment {

    public static final String INTENT_CHAT_WX_S_USER_ID = "wx_suserId";
    public static final String INTENT_CHAT_WX_S_TOKEN = "wx_stoken";
    public static final String INTENT_CHAT_WX_USER_CODE = "wx_usercode";

    @Override
    public int getLayoutId() {
        return R.layout.chat_session_notice_tel;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        mErrorLayout.setNoDataImage(R.drawable.im_empty_msg);
        mErrorLayout.setBackgroundColor(Color.WHITE);
        mErrorLayout.setContentGravity(Gravity.TOP, 100);
    }

}
