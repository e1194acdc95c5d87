package com.quarinex.kwmoduleopenness.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import com.quarinex.component.util.AndroidSDKVersionUtils;

/**
 * ImageSpan that centers its drawable vertically on the text line.
 */
public class VerticalImageSpan extends ImageSpan {

    public VerticalImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    private int mLineSpacingExtra;

    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end,
                       Paint.FontMetricsInt fontMetricsInt) {
         //获得ImageSpan的Drawable对象，可以通过该对象的getIntrinsicWidth()和getIntrinsicHeight()方法获得图片的宽高。
        Drawable drawable = getDrawable();
        Rect rect = drawable.getBounds();//得到drawable的尺寸大小
        if (fontMetricsInt != null) {
            //fm 代表当前文本的字体样式
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt(); //paint当前的字体度量
            int fontHeight = fmPaint.bottom - fmPaint.top; //字体的高度
            int drHeight = rect.bottom - rect.top; //drawable 高度
            // A quarter of the font height. For a 40px font and a 60px drawable this gives centerY
            // 10, ascent -40 and descent 20.
            int centerY = fontHeight / 4 ; //字体高度的四分之一
            int top = drHeight / 2 - centerY;
            int bottom = drHeight / 2 + centerY;
            // Changing fontMetricsInt changes the height reserved for the line around the image.
            fontMetricsInt.ascent = -bottom ;
            //该行的行高，（-bottom）
            fontMetricsInt.top = -bottom ;
            fontMetricsInt.bottom = top;
            fontMetricsInt.descent = top;
        }
        // The width the span takes up is the drawable's right bound, so the drawable's bounds must
        // already be set.
        return rect.right; //返回要绘制的大小
    }

    /*
    * Draw 方法提供了绘制需要的一切坐标：文本，<br />   开始绘制的 x，y，还有 paint 对象。<br />   这里比较有用的是 top 和 bottom 参数，他们是指这一行的顶部和底部的 y 坐标而非只是这个 drawable 的。<br />   在 Draw 方法中，使用 canvas.save() 保持画布状态<br />   并使用 canvas.translate() 将其移动到我们想要的位置<br />   同时使用 bottom 参数来校正 drawable 的底部到需要的基线位置<br />   然后使用 drawable.draw(canvas) 方法进行绘制<br />   最后，使用 canvas.restore() 方法恢复画布状态<br />   任何时候我们操纵画布，我们必须恢复状态，这样可以让其他的 span 从画布的原始位置工作。<br />
    * */
    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        Rect drawableRect = b.getBounds();
        canvas.save();
        // Centers the drawable between top and (bottom - spacing). For example, top 0, bottom 50,
        // spacing 10 and height 30 gives translation 5.
        int transY = ((bottom - mLineSpacingExtra) - top - drawableRect.bottom) / 2  + top;
        canvas.translate(x, transY);  //根据Y轴偏移  也就是上下 如果bottom-top>b.getBounds().bottom你的b就会往上升，否则下沉 也就是top和bottom 这个方法的两个参数
        b.draw(canvas);
        canvas.restore();
    }

    public void setLineSpacingExtra(int lineSpacingExtra) {
        // The extra spacing is stored only on Marshmallow or later; on older versions it stays 0.
        if (AndroidSDKVersionUtils.hasMarshmallow()){
            mLineSpacingExtra = lineSpacingExtra;
        }
    }
}
