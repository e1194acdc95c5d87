/*
 * Keeps one process-wide list of Activity classes for which message notifications are not needed.
 * The list is seeded with four chat and session screens. The nested holder class creates the
 * instance lazily the first time getInstance runs. Callers can append classes and read the shared
 * list.
 */
package com.quarinex.kidim.base.bridge.open;

import com.quarinex.kidim.base.ui.activity.KWIMCommChatActivity;
import com.quarinex.kidim.base.ui.activity.KWIMMsgSessionActivity;
import com.quarinex.kidim.ui.ChatSessionActivity;
import com.quarinex.kidim.ui.MsgSessionActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 不需要进行消息通知的Activtiy的配置
 */
public class KWNoNeedActivitysImpl implements IKWNoNeedActivitys {

    private List<Class> mNotNeedNoticeActivityList = new ArrayList<Class>();

    private KWNoNeedActivitysImpl(){
        mNotNeedNoticeActivityList.add(MsgSessionActivity.class);
        mNotNeedNoticeActivityList.add(ChatSessionActivity.class);
        mNotNeedNoticeActivityList.add(KWIMCommChatActivity.class);
        mNotNeedNoticeActivityList.add(KWIMMsgSessionActivity.class);
    }

    public static KWNoNeedActivitysImpl getInstance(){
        return KWNoNeedActivitysImpl.KWNoNeedActivitysInstance.sSINGLE_INSTANCE;
    }


    @Override
    public void addNoNeedActivity(Class activityClazz) {
        // Null is skipped, but duplicates are not checked, so adding a class twice stores it
        // twice.
        if (activityClazz != null){
            mNotNeedNoticeActivityList.add(activityClazz);
        }
    }

    @Override
    public List<Class> getNoNeedActivitys() {
        // The live list is returned, not a copy, so changes made through it alter the shared
        // configuration.
        return mNotNeedNoticeActivityList;
    }

    private static final class KWNoNeedActivitysInstance{
        private static final KWNoNeedActivitysImpl sSINGLE_INSTANCE = new KWNoNeedActivitysImpl();
    }
}
