/*
 * Draws a span in a given colour, with or without underline, and on click passes its url to the
 * app's router using the context the span was made with.
 */
package com.quarinex.kidim.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.quarinex.kidim.base.bridge.kidlib.KWIMRouter;

/** A highlighted part of a message that opens its link (an app route or a web page) when tapped. */
public class URLClickableSpan extends ClickableSpan {
    private final Context mContext;
    private final String mUrl;
    private final int mColor;
    private final boolean mUnderline;

    public URLClickableSpan(Context context, String url, int color, boolean underline) {
        this.mContext = context;
        this.mUrl = url;
        this.mColor = color;
        this.mUnderline = underline;
    }

    @Override
    public void onClick(View widget) {
        // Only an Activity context can be handed to the router, so a span made with any other
        // context does nothing when tapped.
        if (mContext instanceof Activity) {
            KWIMRouter.kwOpenRouter((Activity) mContext, mUrl);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Replaces the link colour and underline that the default ClickableSpan drawing would use.
        ds.setColor(mColor);
        ds.setUnderlineText(mUnderline);
    }
}
