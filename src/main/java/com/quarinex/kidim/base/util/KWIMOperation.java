/*
 * Builds the long-press menu from an OperationContrl's three flags and shows it in a popup window.
 * kwMenuItems turns the flags into labels in a fixed copy, delete, forward order;
 * kwOpenOperationDialog routes each pick by its label, sending forward to kwTransmit and passing
 * every other pick, with its position, to the caller's listener. kwTransmit packs the message into
 * a KWIMTransmisSourceParam and starts the forwarding session screen.
 */
package com.quarinex.kidim.base.util;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.quarinex.component.function.kwim.KWIMTransmisSourceParam;
import com.quarinex.kidim.base.api.send.ui.KWChatSessionActivityForTransmis;
import com.quarinex.kidim.external.IChatMsg;
import com.quarinex.kidim.ui.AbstractChatAdapter;
import com.quarinex.kidim.ui.dialog.KWItemPopWin;

import java.util.ArrayList;

/**
 * The long-press menu of a chat message: copy, delete and forward, as the message allows. Forward
 * is handled here (the session picker opens with the message); the other choices go to the
 * message view's listener.
 */
public class KWIMOperation {

    public static final String LABEL_COPY = "复制";
    public static final String LABEL_DELETE = "删除";
    public static final String LABEL_TRANSMIT = "转发";

    /** Which choices the menu offers. */
    public static class OperationContrl {
        /**
         * All three flags start false, so a new OperationContrl allows no choice and no menu
         * appears.
         */
        private boolean canCopy;
        private boolean cansel;
        private boolean cantransmit;

        public void setCanCopy(boolean canCopy) {
            this.canCopy = canCopy;
        }

        /** Offers deleting the message. */
        public void setCansel(boolean cansel) {
            this.cansel = cansel;
        }

        public void setCantransmit(boolean cantransmit) {
            this.cantransmit = cantransmit;
        }
    }

    /** The menu's labels, in order, for the choices allowed. */
    public static ArrayList<String> kwMenuItems(OperationContrl contrl) {
        ArrayList<String> items = new ArrayList<>();
        // A null control gives an empty list, which kwOpenOperationDialog treats as nothing to
        // show.
        if (contrl == null) {
            return items;
        }
        // Positions follow the flags that are set: with copy off and delete and forward on, delete
        // is 0 and forward is 1.
        if (contrl.canCopy) {
            items.add(LABEL_COPY);
        }
        if (contrl.cansel) {
            items.add(LABEL_DELETE);
        }
        if (contrl.cantransmit) {
            items.add(LABEL_TRANSMIT);
        }
        return items;
    }

    public static void kwOpenOperationDialog(AbstractChatAdapter adapter, final AppCompatActivity activity, ViewGroup realContent,
                                             final IChatMsg chatMsg, View anchor,
                                             final KWItemPopWin.OnItemClickListener listener, OperationContrl contrl) {
        ArrayList<String> items = kwMenuItems(contrl);
        // No popup is built without an activity or with no choices, so the listener is not called
        // in those cases.
        if (activity == null || items.isEmpty()) {
            return;
        }
        KWItemPopWin popWin = new KWItemPopWin(activity, realContent, items, new KWItemPopWin.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String label) {
                // Matching is by label text, so the listener never receives the forward choice;
                // the positions it does get are those of the full list.
                if (LABEL_TRANSMIT.equals(label)) {
                    kwTransmit(activity, chatMsg);
                } else if (listener != null) {
                    listener.onItemClick(position, label);
                }
            }
        });
        popWin.kwShowCenterPopupWindow(anchor);
    }

    /** Opens the session picker with the message to forward. */
    static void kwTransmit(AppCompatActivity activity, IChatMsg chatMsg) {
        // A message without a body has nothing to persist, so no screen opens.
        if (chatMsg == null || chatMsg.getChatMsgBody() == null) {
            return;
        }
        KWIMTransmisSourceParam param = new KWIMTransmisSourceParam();
        param.setMsgContentType(String.valueOf(chatMsg.getContentType()));
        param.setMsgContent(String.valueOf(chatMsg.getChatMsgBody().persistent()));
        Intent intent = new Intent(activity, KWChatSessionActivityForTransmis.class);
        // The param travels as a JSON string under the "imtransmisParam" extra.
        intent.putExtra("imtransmisParam", JSON.toJSONString(param));
        activity.startActivity(intent);
    }
}
