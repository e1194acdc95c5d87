/*
 * Maps notice template ids to list view classes and to body classes. registerView gives each
 * template id a view type numbered from 1 and stores the view class under that number. getViewType
 * turns a template id into a view type, and createNoticeView builds the view for that type.
 * createMsgBody picks the body class for the same ids on its own, so a new template needs entries
 * in both registerView and createMsgBody.
 */
package com.quarinex.kidim.msg.notice;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.quarinex.kidim.msg.model.ChatMsgBody;
import com.quarinex.kidim.ui.NoticeMsgAdapter;
import com.quarinex.kidim.ui.notice.NoticeNotSupportView;
import com.quarinex.kidim.ui.notice.NoticeView;
import com.quarinex.kidim.ui.notice.NoticeView1;
import com.quarinex.kidim.ui.notice.NoticeView2;
import com.quarinex.kidim.ui.notice.NoticeView3;
import com.quarinex.kidim.ui.notice.NoticeView4;
import com.quarinex.kidim.ui.notice.NoticeView5;
import com.quarinex.kidim.ui.notice.NoticeView6;
import com.quarinex.kidim.ui.notice.NoticeView7;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public class NoticeMsgFactory {

    /**
     * Maps view type to view class; keys run from 1 upward in registration order.
     */
    protected SparseArray<Class<? extends NoticeView>> mNoticeViewArray = new SparseArray<>();
    /**
     * Maps template id to view type; the map's size sets the next number.
     */
    protected Map<String, Integer> mViewTypeMap = new HashMap<>();

    public NoticeMsgFactory() {
        // Field initializers have already run, so both maps exist when registration begins.
        registerView();
    }

    public void registerView() {
        // Registered first, so the fallback template gets view type 1.
        registerView("notice_not_support_view", NoticeNotSupportView.class);
        registerView("a7088d5a-6e24-4e8c-907c-8c5b1fa2af5e", NoticeView1.class);
        registerView("e17a0df6-0459-40b0-ad38-90e2ab91d6b0", NoticeView2.class);
        registerView("0952551d-eba1-46b2-8b88-e0d9a9a37221", NoticeView3.class);
        registerView("8458c34f-3734-46e4-9187-94a0663de5f3", NoticeView4.class);
        registerView("927b5f9a-70bd-4901-b4e9-c7b87d295f76", NoticeView5.class);
        registerView("81b20399-09de-4c37-b60d-1ef3d50aba1f", NoticeView6.class);
        registerView("eeb9ad87-a129-482a-bd8a-e8ca7359dde2", NoticeView7.class);

    }

    protected void registerView(String templateId, Class<? extends NoticeView> viewClass) {
        // Example: the eighth registration sees a map of size 7 and gets view type 8.
        int viewType = mViewTypeMap.size() + 1;
        mViewTypeMap.put(templateId, viewType);
        mNoticeViewArray.put(viewType, viewClass);
    }

    public NoticeView createNoticeView(Context context, int viewType, NoticeMsgAdapter adapter) {
        NoticeView chatView;
        try {
            Class<? extends NoticeView> viewClass = mNoticeViewArray.get(viewType);
            // Each view class needs a public constructor taking Context and NoticeMsgAdapter. A
            // missing constructor, or an unregistered viewType that leaves the class null, ends in
            // the catch.
            Constructor<? extends NoticeView> constructor = viewClass.getConstructor(Context.class, NoticeMsgAdapter.class);
            chatView = constructor.newInstance(context, adapter);
        } catch (Exception e) {
            e.printStackTrace();
            // Built outside the try, so an error here is not caught.
            chatView = new NoticeNotSupportView(context, adapter);
        }
        return chatView;
    }

    public int getViewType(String templateId) {
        Integer viewType = mViewTypeMap.get(templateId);
        if (viewType == null) {
            // Unknown or null template ids fall back to the not-supported view's type.
            viewType = mViewTypeMap.get("notice_not_support_view");
        }
        return viewType;
    }

    public int getViewTypeCount() {
        // View types run from 1 to size, so a count of size + 1 keeps the highest type below the
        // count.
        return mNoticeViewArray.size() + 1;
    }

    public static Class<? extends ChatMsgBody> createMsgBody(String templateId) {
        Class<? extends ChatMsgBody> msgBodyClass;
        // TextUtils.equals treats a single null as unequal, so a null templateId falls through to
        // the NoticeNotSupportMsgBody branch.
        if (TextUtils.equals(templateId, "a7088d5a-6e24-4e8c-907c-8c5b1fa2af5e")) {
            msgBodyClass = NoticeMsgBody1.class;
        } else if (TextUtils.equals(templateId, "e17a0df6-0459-40b0-ad38-90e2ab91d6b0")) {
            msgBodyClass = NoticeMsgBody2.class;
        } else if (TextUtils.equals(templateId, "0952551d-eba1-46b2-8b88-e0d9a9a37221")) {
            msgBodyClass = NoticeMsgBody3.class;
        } else if (TextUtils.equals(templateId, "8458c34f-3734-46e4-9187-94a0663de5f3")) {
            msgBodyClass = NoticeMsgBody4.class;
        } else if (TextUtils.equals(templateId, "927b5f9a-70bd-4901-b4e9-c7b87d295f76")) {
            msgBodyClass = NoticeMsgBody5.class;
        } else if (TextUtils.equals(templateId, "81b20399-09de-4c37-b60d-1ef3d50aba1f")) {
            msgBodyClass = NoticeMsgBody6.class;
        } else if (TextUtils.equals(templateId, "eeb9ad87-a129-482a-bd8a-e8ca7359dde2")) {
            msgBodyClass = NoticeMsgBody7.class;
        } else {
            msgBodyClass = NoticeNotSupportMsgBody.class;
        }
        return msgBodyClass;
    }
}
