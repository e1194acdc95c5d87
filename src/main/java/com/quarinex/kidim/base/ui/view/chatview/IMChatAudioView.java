/*
 * Audio chat bubble that routes item clicks and long-click menus to the adapter's callback, but
 * only when that callback implements IKWIMChatViewCallback. A long click asks the callback for
 * menu entries and shows them in a KWItemPopWin centred on the clicked view. A picked entry comes
 * back through doItemClick. The resource getters return 0 here, and the left and right subclasses
 * override them with real resource IDs.
 */
package com.quarinex.kidim.base.ui.view.chatview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.quarinex.kidim.base.ui.callback.IKWIMChatViewCallback;
import com.quarinex.kidim.ui.AbstractChatAdapter;
import com.quarinex.kidim.ui.IChatViewCallback;
import com.quarinex.kidim.ui.chat.ChatAudioView;
import com.quarinex.kidim.ui.dialog.KWItemPopWin;

import java.util.ArrayList;

public class IMChatAudioView extends ChatAudioView {
    public IMChatAudioView(Context mContext) {
        super(mContext);
    }

    public IMChatAudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IMChatAudioView(Context context, AbstractChatAdapter adapter) {
        super(context, adapter);
    }

    /**
     * Each guard returns quietly, so with no adapter, no callback, or a callback of another type,
     * the click is dropped.
     */
    @Override
    protected void doItemClick(String content, int position) {
        if (adapter == null) {
            return;
        }
        IChatViewCallback chatViewCallback = adapter.getChatViewCallback();
        if (chatViewCallback == null) {
            return;
        }
        if (!(chatViewCallback instanceof IKWIMChatViewCallback)) {
            return;
        }
        ((IKWIMChatViewCallback) chatViewCallback).kwDoItemClick(content, position);
    }

    /**
     * Returns true on every path, so the long click counts as handled even when no menu appears.
     */
    @Override
    protected boolean onRealContentLongClick(View v) {
        if (adapter == null) {
            return true;
        }
        IChatViewCallback chatViewCallback = adapter.getChatViewCallback();
        if (chatViewCallback == null) {
            return true;
        }
        if (!(chatViewCallback instanceof IKWIMChatViewCallback)) {
            return true;
        }
        ArrayList<String> menuList =
                ((IKWIMChatViewCallback) chatViewCallback).kwCreateLongClickMenu();
        // A null or empty list from the callback means no popup is built.
        if (menuList == null || menuList.isEmpty()) {
            return true;
        }
        KWItemPopWin popWindow = new KWItemPopWin(mActivity, viewRealContent, menuList,
                new KWItemPopWin.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, String content) {
                        // Only the entry at position 0 is forwarded, so picking any other entry
                        // does nothing here.
                        switch (position) {
                            case 0:doItemClick(content, position);
                                break;
                        }
                    }
        });
        popWindow.kwShowCenterPopupWindow(v);
        return true;
    }

    @Override
    protected int getAnimationDrawable() {
        return 0;
    }

    @Override
    protected int getStopDrawable() {
        return 0;
    }

    @Override
    protected int getTemplateLayoutId() {
        return 0;
    }
}
