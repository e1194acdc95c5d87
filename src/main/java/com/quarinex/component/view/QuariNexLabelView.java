/*
 * Renders text that can start with a self-support title label and a row of inline drawables, all
 * inside one TextView. The constructor reads styled attributes for the content text's color, pixel
 * size and max lines. initView then inflates the layout and applies those values, so the child
 * views exist before any setter runs. setResource builds a SpannableStringBuilder in three parts:
 * leading spaces wide enough to sit under the separately shown label, then a two-space slot for
 * each positive drawable id with a CenterAlignImageSpan on its first char, then the text.
 */
package com.quarinex.component.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.quarinex.component.R;
import com.quarinex.component.util.QuariNexLabelUtil;

public class QuariNexLabelView extends FrameLayout {

    private int textColor;
    private float textSize;
    private int textMaxLine;
    private float selfSupportLabelwidth;
    private TextView tvSelfSupport;
    private TextView tvContent;

    /**
     * This constructor reads the default attributes and inflates the child views through initView.
     */
    public QuariNexLabelView(Context context) {
        this(context, null);
    }

    public QuariNexLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.KWLabelView);
        // The defaults are color R.color._999999, a size of 10 pixels (getDimension returns pixels
        // and initView applies it with COMPLEX_UNIT_PX) and no line limit.
        textColor = typedArray.getColor(R.styleable.KWLabelView_kw_text_color, ContextCompat.getColor(getContext(), R.color._999999));
        textSize = typedArray.getDimension(R.styleable.KWLabelView_kw_text_size, 10f);
        textMaxLine = typedArray.getInt(R.styleable.KWLabelView_max_line, Integer.MAX_VALUE);
        typedArray.recycle();
        initView();
    }

    private void initView() {
        // Inflating with attachToRoot true places the layout's children inside this FrameLayout,
        // and the three lookups below need those ids to be present in it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.kids_want_self_support_label, this, true);
        tvSelfSupport = (TextView) view.findViewById(R.id.tv_self_support);
        tvContent = (TextView) view.findViewById(R.id.tv_content);
        TextView tvFlag = (TextView) view.findViewById(R.id.tv_flag);
        tvSelfSupport.setText(QuariNexLabelUtil.getLabelTitle(getContext()));
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tvContent.setTextColor(textColor);
        tvContent.setMaxLines(textMaxLine);
        tvContent.setEllipsize(TextUtils.TruncateAt.END);
        // The flag view gets the same pixel size as the content but keeps its own color.
        tvFlag.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    /**
     * This overrides the max_line attribute value that initView applied.
     */
    public void setMaxLines(int maxLines) {
        tvContent.setMaxLines(maxLines);
    }

    public void setBold() {
        TextPaint paint = tvContent.getPaint();
        paint.setFakeBoldText(true);
    }

    public void setMinLines(int minLines) {
        tvContent.setMinLines(minLines);
    }

    /**
     * Adds space pixels between lines while the spacing multiplier stays at 1.
     */
    public void setLineSpace(float space) {
        tvContent.setLineSpacing(space, 1);
    }

    public void setResource(boolean isSelfSupport, String tvContent, @DrawableRes int... res) {
        // Null or empty text returns before anything changes, so the label visibility and the
        // previous text stay as they were.
        if (TextUtils.isEmpty(tvContent)) {
            return;
        }
        tvSelfSupport.setVisibility(isSelfSupport ? View.VISIBLE : View.GONE);
        int emptyCount = 0;
        if (isSelfSupport) {
            // Pad with enough spaces to leave room for the self-support label drawn over the text
            Paint paint = new Paint();
            paint.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen._10dp));
            // The label width is the title measured at the _10dp size plus _6dp of margin, and the
            // field keeps the last measured value.
            selfSupportLabelwidth = paint.measureText(QuariNexLabelUtil.getLabelTitle(getContext())) + getResources().getDimension(R.dimen._6dp);
            // Spaces are measured at the content's text size because the padding is part of the
            // content text.
            paint.setTextSize(this.tvContent.getTextSize());
            float spaceWidth = paint.measureText(" ");
            // For a 58 px label and 10 px spaces this gives ceil(5.8) + 1 = 7 spaces, and the
            // extra space leaves a gap after the label.
            emptyCount = (int) Math.ceil(selfSupportLabelwidth / spaceWidth) + 1;
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        for (int i = 0; i < emptyCount; i++) {
            ssb.append(" ");
        }
        // Ids of zero or below get no slot here and are skipped in the span loop as well, so the
        // slot indices stay in step.
        for (int i = 0; i < res.length; i++) {
            if (res[i] > 0) {
                ssb.append("  ");
            }
        }
        // Here tvContent is the parameter, which shadows the field, so the field is reached
        // through this.tvContent.
        ssb.append(tvContent);
        // With 7 pad spaces and ids {a, 0, b}, the spans land at 7 and 9 and the text starts at
        // 11.
        int slot = emptyCount;
        for (int i = 0; i < res.length; i++) {
            if (res[i] > 0) {
                Drawable drawable = ContextCompat.getDrawable(getContext(), res[i]);
                if (drawable != null) {
                    // Bounds at the drawable's intrinsic size give the span a size to measure and
                    // draw.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    CenterAlignImageSpan imageSpan = new CenterAlignImageSpan(drawable);
                    // Each drawable replaces one of the two-space slots placed before the content.
                    // Every positive id owns one slot, so a missing resource leaves its slot as
                    // plain spaces.
                    ssb.setSpan(imageSpan, slot, slot + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                slot += 2;
            }
        }
        this.tvContent.setText(ssb);
    }
}
