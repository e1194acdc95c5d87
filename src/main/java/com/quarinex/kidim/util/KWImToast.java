/*
 * Shows a short message to the user. A null context is replaced by ChatManager's context, and the
 * call does nothing if neither exists. The message goes through KWInternal's toast when one is
 * registered and through a short Android Toast otherwise.
 */
package com.quarinex.kidim.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.quarinex.component.internal.KWInternal;
import com.quarinex.kidim.R;
import com.quarinex.kidim.chat.ChatManager;

public class KWImToast {


    /**
     * Shows the exception's message when it is non-empty; otherwise, including for a null
     * exception, it shows the im_error_net string.
     */
    public static void toast(Context context,Exception ex){
        if(context == null){
            context = ChatManager.getInstance().getContext();
        }
        if(context == null){
            return;
        }
        String errorMsg = context.getString(R.string.im_error_net);
        if(ex!= null && !TextUtils.isEmpty(ex.getMessage())){
            errorMsg = ex.getMessage();
        }

        KWInternal kwInternal = KWInternal.getInstance();
        if (kwInternal != null && kwInternal.getToast() != null) {
            kwInternal.getToast().kwMakeToast(context,errorMsg);
        } else {
            Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * The message is passed on as given, null included.
     */
    public static void toast(Context context,String message){
        if(context == null){
            context = ChatManager.getInstance().getContext();
        }
        if(context == null){
            return;
        }
        KWInternal kwInternal = KWInternal.getInstance();
        if (kwInternal != null && kwInternal.getToast() != null) {
            kwInternal.getToast().kwMakeToast(context,message);
        } else {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void toast(Context context,int resid){
        // Like the other overloads, a null context falls back to the ChatManager context.
        if(context == null){
            context = ChatManager.getInstance().getContext();
        }
        if(context == null){
            return;
        }
        // Delegates to the String overload, which re-checks the now non-null context.
        toast(context,context.getString(resid));
    }
}
