package com.quarinex.kidim.base.ui.callback;

import com.quarinex.component.function.kwim.IVcard;
import com.quarinex.kidim.ui.IChatViewCallback;

import java.util.ArrayList;

/** A chat screen as the voice message views need it: the long-press menu of a voice message and its choice. */
public interface IKWIMChatViewCallback<T> extends IChatViewCallback<T> {

    /** The titles of the long-press menu (empty: no menu). */
    ArrayList kwCreateLongClickMenu();

    void kwDoItemClick(String menuItemTitle, int which);

    /** A long press on a sender's avatar (isNormalLongClick: not the one that @-mentions). */
    void onAvatarLongClick(IVcard vcard, boolean isNormalLongClick);
}
