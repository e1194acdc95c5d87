/*
 * Static helpers for the search screens: pixel sizes from display metrics and system dimensions,
 * showing and hiding the soft keyboard for a view, and price text. Fen is converted exactly
 * through BigDecimal, and the currency sign and decimals are drawn at a smaller fixed size.
 */
package com.example.kwmodulesearch.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.math.BigDecimal;

/**
 * Screen sizes, the soft keyboard and price text of the search screens.
 */
public class SearchDisplayUtil {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel for positive values; for example,
        // 10 dp at density 2.75 gives 27.5 + 0.5, so 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        // Looks up the system dimension by name and gives 0 when the platform does not define it.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * Height of the navigation bar at the bottom, 0 when there is none.
     */
    public static int getBottomStatusHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static void showSoftKeyboard(View view) {
        if (view == null) {
            return;
        }
        // Focus is requested first because showSoftInput targets the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideSoftKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Puts the cursor after the text.
     */
    public static void setEditTextCursorLocation(EditText editText) {
        if (editText != null && editText.getText() != null) {
            editText.setSelection(editText.getText().length());
        }
    }

    /**
     * Fen to yuan without trailing zeros, e.g. 1250 to "12.5", 1200 to "12".
     */
    public static String getUnitYuan(int fen) {
        // Division by 100 always terminates, so no rounding mode is needed. toPlainString keeps
        // 1000 fen as "10" instead of the "1E+1" that stripTrailingZeros produces.
        return new BigDecimal(fen).divide(new BigDecimal(100)).stripTrailingZeros().toPlainString();
    }

    /**
     * "¥" + price, the sign and the decimals drawn smaller than the integer part.
     */
    public static CharSequence formatPrice(String price, Context context) {
        String text = "¥" + price;
        SpannableString span = new SpannableString(text);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int small = (int) (11 * metrics.scaledDensity);
        span.setSpan(new AbsoluteSizeSpan(small), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Index 0 is the sign, so any dot lies past it. "¥12.50" gets small spans over 0–1 and
        // 3–6, while a price without a dot only shrinks the sign.
        int dot = text.indexOf('.');
        if (dot > 0) {
            span.setSpan(new AbsoluteSizeSpan(small), dot, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }
}
