/*
 * Parses a JSON array of contacts, adds each one whose phone is not already stored, and reports
 * the counts in a confirmation dialog. rkBatchAddPhones posts the work with a 100 ms delay and
 * runs the loop. It then hands three counts to showDialog, which builds the message. The dialog
 * appears only when the context is a FragmentActivity, and it is shown through
 * showDialogCanAllowingStateLoss.
 */
package com.lorlera.customapplication.jsnative;

import android.content.Context;
import android.os.Handler;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.lorlera.customapplication.R;
import com.lorlera.customapplication.common.ContactsUtil;
import com.lorlera.customapplication.dialog.ConfirmDialog;
import com.lorlera.customapplication.jsnative.modle.ContactModel;
import com.quarinex.framework.log.LogUtils;

import java.util.List;

public class JsNativeHelper {

    public static void rkBatchAddPhones(final Context context, final String contactsJson) {
        // new Handler() binds to the calling thread's Looper, so the caller needs one; parsing and
        // contact writes then run on that same thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int countSuccess = 0;
                int countRepeat = 0;
                int countFail = 0;
                // If parsing yields null, all three counts stay zero, and the dialog shows the
                // permission hint.
                List<ContactModel> contacts = JSON.parseArray(contactsJson, ContactModel.class);

                if (contacts != null) {
                    for (ContactModel contact : contacts) {
                        if (contact != null) {
                            boolean has = ContactsUtil.hasPhone(contact.getPhone());
                            if (has) {
                                // An existing phone counts as both repeat and fail, so countFail
                                // includes duplicates. For example, three contacts with one
                                // existing, one added and one rejected give success 1, repeat 1,
                                // fail 2.
                                countRepeat++;
                                countFail++;
                                continue;
                            }

                            boolean ret = ContactsUtil.addContact(contact.getName(), contact.getPhone());
                            if (ret) {
                                countSuccess++;
                                continue;
                            }

                            countFail++;
                        }
                    }
                }
                showDialog(context, countSuccess, countRepeat, countFail);
            }
        }, 100);
    }


    private static void showDialog(Context context, int countSuccess, int countRepeat, int countFail) {
        String message = "保存成功%s个 已存在%s个 失败%s个";
        // When nothing was added and nothing already existed, the permission hint replaces the
        // counts; String.format ignores the unused arguments.
        if (countSuccess == 0 && countRepeat == 0) {
            message = "添加通讯录失败,请检查是否有通讯录权限";
        }
        message = String.format(message, countSuccess, countRepeat, countFail);
        // Any other kind of Context gets no dialog, so the counts are never shown.
        if (context != null && context instanceof FragmentActivity) {
            FragmentActivity fragmentActivity = (FragmentActivity) context;
            ConfirmDialog confirmDialog = ConfirmDialog.getInstance(context.getString(R.string.wenxintip), message, context.getString(R.string.sure), null);
            showDialogCanAllowingStateLoss(fragmentActivity, confirmDialog);
        }
    }

    protected static void showDialogCanAllowingStateLoss(FragmentActivity activity, DialogFragment dialog) {
        try {
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.add(dialog, "dialog_event");
            // commitAllowingStateLoss lets the add go through even after the activity has saved
            // its state, instead of throwing.
            transaction.commitAllowingStateLoss();
            transaction.show(dialog);
        } catch (Throwable e) {
            LogUtils.e("对话框弹出异常", e);
        }
    }

}
