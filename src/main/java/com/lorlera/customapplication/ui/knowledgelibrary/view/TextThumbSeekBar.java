/*
 * A SeekBar that forwards its own change events to one SeekBarTouchListener, passing progress
 * changes only when the user caused them. The constructor also loads the thumb size and sets up a
 * bold white centred text paint from dimension resources.
 */
package com.lorlera.customapplication.ui.knowledgelibrary.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.lorlera.customapplication.R;

public class TextThumbSeekBar extends SeekBar {

    /**
     * SeekBar 最小值
     */
    private int mSeekBarMin = 0;
    /**
     * 滑块宽度
     */
    private int mThumbSize;

    /**
     * 字体paint
     */
    private TextPaint mTextPaint;

    private SeekBarTouchListener listener;

    public TextThumbSeekBar(Context context){
        this(context,null);
    }

    public TextThumbSeekBar(Context context, AttributeSet attrs){
        // Uses the platform SeekBar style as the default.
        this(context,attrs,android.R.attr.seekBarStyle);
    }

    public TextThumbSeekBar(Context context, AttributeSet attrs, int defStyleAttr){
        super(context,attrs,defStyleAttr);
        mThumbSize = getResources().getDimensionPixelSize(R.dimen.rk_77dp);
        mTextPaint = new TextPaint();
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.text_size_10sp));
        mTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // Registers the bar's own change listener; calling setOnSeekBarChangeListener from outside
        // would replace it and stop all forwarding.
        initListener();
    }


    private void initListener() {
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The fromUser check keeps programmatic setProgress calls, such as playback ticks,
                // from being reported as drags.
                if (fromUser && listener != null) {
                    listener.onProgressChanged(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onStartTrackingTouch();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onStopTrackingTouch();
                }
            }
        });
    }

    /**
     * A single listener; while it is null, events are dropped.
     */
    public void setListener(SeekBarTouchListener listener) {
        this.listener = listener;
    }

    public interface SeekBarTouchListener {
        /**
         * 进度变化时的监听
         *
         * @param progress 进度
         */
        void onProgressChanged(int progress);

        /**
         * 开始拖动滑块
         */
        void onStartTrackingTouch();

        /**
         * 停止拖动滑块
         */
        void onStopTrackingTouch();
    }
}
