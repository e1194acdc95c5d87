package com.quarinex.kidim.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

/**
 * Base of the IM's plain dialogs: init() puts getLayoutId() in and places the window (gravity,
 * width and height), so the subclass finds its views right after it.
 */
public abstract class BaseIMDialog extends Dialog {

    public BaseIMDialog(Context context) {
        super(context);
    }

    public BaseIMDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected abstract int getLayoutId();

    protected void init(int gravity, int width, int height) {
        setContentView(getLayoutId());
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = gravity;
            params.width = width;
            params.height = height;
            window.setAttributes(params);
        }
    }
}
