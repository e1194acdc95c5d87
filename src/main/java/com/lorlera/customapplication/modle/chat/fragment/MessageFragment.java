package com.lorlera.customapplication.modle.chat.fragment;

import android.os.Bundle;

import com.lorlera.customapplication.eventbus.ImNumEvent;
import com.quarinex.component.eventbus.Events;
import com.quarinex.kidim.chat.ChatUnreadCountLoader;
import com.quarinex.kidim.ui.ChatSessionFragment;

public class MessageFragment extends ChatSessionFragment {

    ChatUnreadCountLoader chatUnreadCountLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        chatUnreadCountLoader = ChatUnreadCountLoader.newInstance().setActivity(getActivity()).subscribe(new ChatUnreadCountLoader.OnChatUnreadCountListener() {
            @Override
            public void onChatUnreadCount(int unreadCount) {
                Events.post(new ImNumEvent(unreadCount + ""));
            }
        });
    }

    public static MessageFragment getInstance() {
        MessageFragment messageFragment = new MessageFragment();
        return messageFragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (chatUnreadCountLoader != null) {
            chatUnreadCountLoader.dispose();
        }
    }
}
