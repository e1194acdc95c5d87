/*
 * Static helpers that act for the user from app code. One copies text to the clipboard. One adds a
 * contact using parameters read from a URL. One opens the dialer with a number read from a URL.
 * Both URL-driven actions run later through a Handler.
 */
package com.lorlera.customapplication.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.widget.Toast;

import com.lorlera.customapplication.common.AppContextWrapper;
import com.lorlera.customapplication.common.ContactsUtil;
import com.quarinex.framework.log.LogUtils;

import java.net.URLDecoder;

public class RkUtil {

    public static void copyText(String copyTextStr) {
        try {
            // The application context comes from AppContextWrapper, so callers need no Activity.
            // Any Throwable here, including a null service, goes to the catch and shows the second
            // toast.
            ClipboardManager clip = (ClipboardManager) AppContextWrapper.getAppContextWrapper().getmAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // The same string is used as both the clip label and the clip text.
            clip.setPrimaryClip(ClipData.newPlainText(copyTextStr, copyTextStr));
            Toast.makeText(AppContextWrapper.getAppContextWrapper().getmAppContext(), "复制文本成功", Toast.LENGTH_SHORT).show();
        } catch (Throwable e) {
            Toast.makeText(AppContextWrapper.getAppContextWrapper().getmAppContext(), "复制文本失败", Toast.LENGTH_SHORT).show();
        }
    }

    public static void addContact(final Context context, final String url) {
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one, such as the main thread. The Runnable runs 100 ms later.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only the name is URL-decoded. The phone value is used exactly as
                    // getUriParamValue returns it.
                    String name = URLDecoder.decode(StringUtils.getUriParamValue(url, "name"));
                    String phone = StringUtils.getUriParamValue(url, "phone");
                    Toast.makeText(context, "添加手机联系人成功", Toast.LENGTH_LONG).show();
                    ContactsUtil.addContact(name, phone);
                } catch (Exception e) {
                    Toast.makeText(context, "添加手机联系人异常", Toast.LENGTH_LONG).show();
                }
            }
        }, 100);
    }

    public static void callPhone(final Context context, final String url) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    String phone = StringUtils.getUriParamValue(url, "phone");
                    // ACTION_DIAL opens the dialer with the number filled in. The call is not
                    // placed until the user presses call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                    context.startActivity(intent);
                } catch (Exception e) {
                    LogUtils.i("打电话异常", e);
                }
            }
        }, 1);

    }
}
