// Stand-in for FlycoDialog_Lib's com.flyco.dialog.widget.NormalDialog (not served by Maven): an
// alert with an optional title, a content text and up to three buttons (left, right, middle),
// set up by chained calls, with show and dismiss animations.
package com.flyco.dialog.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.animation.BaseAnimatorSet;
import com.flyco.dialog.listener.OnBtnClickL;

public class NormalDialog extends Dialog {
    public static final int STYLE_ONE = 0;
    public static final int STYLE_TWO = 1;

    private boolean titleShow = true;
    /**
     * The title text is fixed in this stub, whereas the library's NormalDialog lets it be set with
     * title(String).
     */
    private final String title = "温馨提示";
    private float titleTextSize = 22;
    private String content = "";
    private int contentGravity = Gravity.CENTER_VERTICAL;
    private int contentTextColor = Color.parseColor("#383838");
    private int style = STYLE_ONE;
    private int bgColor = Color.WHITE;
    private float cornerRadius = 3;
    private int dividerColor = Color.parseColor("#DCDCDC");
    private int btnPressColor = Color.parseColor("#E3E3E3");
    private float widthScale = 0.88f;
    private String[] btnTexts = {"取消", "确定"};
    private float[] btnTextSizes = {15f, 15f, 15f};
    private int[] btnTextColors = {Color.parseColor("#8a000000"), Color.parseColor("#8a000000"), Color.parseColor("#8a000000")};
    private OnBtnClickL[] listeners = new OnBtnClickL[3];
    private BaseAnimatorSet showAnim;
    private BaseAnimatorSet dismissAnim;
    private LinearLayout root;
    private boolean dismissing;

    public NormalDialog(Context context) {
        super(context);
    }

    public NormalDialog isTitleShow(boolean show) { titleShow = show; return this; }
    public NormalDialog titleTextSize(float size) { titleTextSize = size; return this; }
    public NormalDialog content(String content) { this.content = content; return this; }
    public NormalDialog contentGravity(int gravity) { contentGravity = gravity; return this; }
    public NormalDialog contentTextColor(int color) { contentTextColor = color; return this; }
    public NormalDialog style(int style) { this.style = style; return this; }
    public NormalDialog bgColor(int color) { bgColor = color; return this; }
    public NormalDialog cornerRadius(float radius) { cornerRadius = radius; return this; }
    public NormalDialog dividerColor(int color) { dividerColor = color; return this; }
    public NormalDialog btnPressColor(int color) { btnPressColor = color; return this; }
    public NormalDialog widthScale(float scale) { widthScale = scale; return this; }
    /**
     * Here the number of buttons follows the count of texts, at most three; the library sets the
     * button count separately with btnNum.
     */
    public NormalDialog btnText(String... texts) { btnTexts = texts; return this; }
    public NormalDialog btnTextSize(float... sizes) { System.arraycopy(sizes, 0, btnTextSizes, 0, Math.min(3, sizes.length)); return this; }
    public NormalDialog btnTextColor(int... colors) { System.arraycopy(colors, 0, btnTextColors, 0, Math.min(3, colors.length)); return this; }
    public NormalDialog showAnim(BaseAnimatorSet anim) { showAnim = anim; return this; }
    public NormalDialog dismissAnim(BaseAnimatorSet anim) { dismissAnim = anim; return this; }

    /** Listeners of the left, right and middle button, in that order. */
    public void setOnBtnClickL(OnBtnClickL... listeners) {
        System.arraycopy(listeners, 0, this.listeners, 0, Math.min(3, listeners.length));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        float density = getContext().getResources().getDisplayMetrics().density;
        root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(bgColor);
        bg.setCornerRadius(cornerRadius * density);
        root.setBackground(bg);
        int pad = (int) (15 * density);
        if (titleShow) {
            TextView titleView = new TextView(getContext());
            titleView.setText(title);
            titleView.setTextSize(titleTextSize);
            titleView.setGravity(style == STYLE_TWO ? Gravity.CENTER : Gravity.CENTER_VERTICAL);
            titleView.setPadding(pad, pad, pad, 0);
            root.addView(titleView);
        }
        TextView contentView = new TextView(getContext());
        contentView.setText(content);
        contentView.setTextColor(contentTextColor);
        contentView.setGravity(style == STYLE_TWO ? Gravity.CENTER : contentGravity);
        contentView.setPadding(pad, pad, pad, pad);
        root.addView(contentView);
        View divider = new View(getContext());
        divider.setBackgroundColor(dividerColor);
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        LinearLayout buttons = new LinearLayout(getContext());
        for (int i = 0; i < btnTexts.length && i < 3; i++) {
            final int index = i;
            TextView button = new TextView(getContext());
            button.setText(btnTexts[i]);
            button.setTextSize(btnTextSizes[i]);
            button.setTextColor(btnTextColors[i]);
            button.setGravity(Gravity.CENTER);
            button.setPadding(0, pad, 0, pad);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This stub paints the press colour only once a click lands and leaves it
                    // there, whereas the library shows it through a pressed-state selector.
                    v.setBackgroundColor(btnPressColor);
                    if (listeners[index] != null) {
                        listeners[index].onBtnClick();
                    } else {
                        dismiss();
                    }
                }
            });
            buttons.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(buttons);
        setContentView(root);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout((int) (getContext().getResources().getDisplayMetrics().widthPixels * widthScale),
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void show() {
        super.show();
        if (showAnim != null) {
            showAnim.playOn(root);
        }
    }

    @Override
    public void dismiss() {
        if (dismissAnim == null || root == null) {
            super.dismiss();
            return;
        }
        if (dismissing) {
            return;
        }
        dismissing = true;
        dismissAnim.listener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                dismissing = false;
                NormalDialog.super.dismiss();
            }
        }).playOn(root);
    }
}
