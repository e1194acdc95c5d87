/*
 * Base for notice rows: the constructor makes the row fill the width, then runs initData,
 * initViews and bindListener in that order, so views are inflated before listeners attach.
 */
package com.quarinex.kidim.ui.notice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quarinex.kidim.msg.notice.NoticeSessionMsg;
import com.quarinex.kidim.ui.NoticeMsgAdapter;

public abstract class NoticeView extends FrameLayout {

    protected NoticeMsgAdapter adapter;

    public NoticeView(Context context, NoticeMsgAdapter adapter) {
        super(context);
        this.adapter = adapter;
        // Runs inside the constructor, before subclass field initializers; a subclass that assigns
        // fields in these hooks must not give those fields initializers.
        init(context);
    }

    private void init(Context context) {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT
                , LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        initData();
        initViews(context);
        bindListener();
    }

    protected void initData() {
    }

    protected void bindListener() {
    }

    protected void initViews(Context context) {
        // Inflates the subclass's layout into this frame; overrides call super first so that
        // findViewById works.
        LayoutInflater.from(context).inflate(getLayoutId(), this);
    }

    public abstract int getLayoutId();

    public abstract void setMessage(final int position, NoticeSessionMsg moldel);

}
