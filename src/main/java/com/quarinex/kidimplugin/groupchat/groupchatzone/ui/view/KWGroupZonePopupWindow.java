/*
 * Shows a text bubble just below an anchor view, with the bubble kept inside the screen width and
 * its arrow moved under the anchor's centre. The constructor converts both paddings from dp to px
 * and inflates the bubble layout. show() measures the content, picks the bubble's x in one of
 * three cases and sets the arrow's left margin to match. It then posts showAtLocation to the
 * anchor, or dismisses the bubble if it is already showing. A click anywhere on the bubble goes to
 * the listener from setOnWindowClickListener, if one is set.
 */
package com.quarinex.kidimplugin.groupchat.groupchatzone.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinex.component.util.DisplayUtil;
import com.quarinex.kidimplugin.R;

public class KWGroupZonePopupWindow extends PopupWindow {
    public Context context;
    private TextView tvContent;
    private ImageView ivArrow;
    /**
     * Horizontal padding in px. It is the gap kept from either screen edge and the smallest x the
     * bubble is moved to.
     */
    private int paddingHorizon;
    /**
     * Gap in px between the anchor's bottom edge and the bubble's top.
     */
    private int paddingVertical;
    private onWindowClickListener clickListener;

    public void setOnWindowClickListener(onWindowClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public KWGroupZonePopupWindow(Context context, String contentString,int paddingHorizonDp,int paddingVerticalDp) {
        this.context = context;
        this.setWidth(RelativeLayout.LayoutParams.WRAP_CONTENT);
        this.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        this.paddingHorizon = DisplayUtil.dip2px(context,paddingHorizonDp);
        this.paddingVertical = DisplayUtil.dip2px(context,paddingVerticalDp);

        // The bubble takes no focus and does not react to touches outside it. Clipping is off so
        // showAtLocation can place it at the computed coordinates.
        this.setFocusable(false);
        this.setOutsideTouchable(false);
        this.setClippingEnabled(false);
        this.setBackgroundDrawable(new ColorDrawable());
        setBubbleView(contentString);
    }

    private void setBubbleView(String contentString) {
        View view = LayoutInflater.from(context).inflate(R.layout.implugin_bubble_msg_view, null);

        tvContent = (TextView) view.findViewById(R.id.tv_content);
        ivArrow = (ImageView) view.findViewById(R.id.arrow);
        tvContent.setText(contentString);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != clickListener) {
                    clickListener.onClick(v);
                }
            }
        });

        this.setContentView(view);
    }

    public void show(final View parent) {
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        final int x = location[0];
        int parentW = parent.getMeasuredWidth();
        int parentH = parent.getMeasuredHeight();
        // This measure pass fills in the measured sizes of the content and the arrow, which the
        // margin sums below read.
        getMeasureHeight(getContentView());
        final int popWidth = getMeasuredWidth(getContentView());
        final int realShowX;
        // Right-edge case, where the bubble would run past the screen. With screen 1080, popWidth
        // 400, paddingHorizon 30, anchor x 900 and width 100: windowPos = 1080-400-30 = 650 and
        // arrowPos = 900-650+50 = 300, so the arrow sits at screen x 950, the anchor's centre.
        if (x + popWidth > DisplayUtil.getScreenWidth(context)) {
            int windowPos = DisplayUtil.getScreenWidth(context) - popWidth - paddingHorizon;
            int arrowPos = x - windowPos + parentW / 2;

            RelativeLayout.LayoutParams ivParams = (RelativeLayout.LayoutParams) ivArrow.getLayoutParams();
            ivParams.leftMargin = arrowPos - ivArrow.getMeasuredWidth() / 2;
            ivArrow.setLayoutParams(ivParams);
            realShowX = windowPos;
        } else if (x < paddingHorizon) {
            int windowPos = paddingHorizon;
            int arrowPos = parentW / 2 - windowPos;

            RelativeLayout.LayoutParams ivParams = (RelativeLayout.LayoutParams) ivArrow.getLayoutParams();
            ivParams.leftMargin = arrowPos - ivArrow.getMeasuredWidth() / 2;
            ivArrow.setLayoutParams(ivParams);

            realShowX = windowPos;
        } else {
            int windowPos = x;
            int arrowPos = parentW / 2;

            RelativeLayout.LayoutParams ivParams = (RelativeLayout.LayoutParams) ivArrow.getLayoutParams();
            // The arrow's left margin is its centre position minus half its measured width, so its
            // middle lands on arrowPos.
            ivParams.leftMargin = arrowPos - ivArrow.getMeasuredWidth() / 2;
            ivArrow.setLayoutParams(ivParams);

            realShowX = windowPos;
        }
        // The top of the bubble is the anchor's screen y plus its height plus the vertical gap.
        final int popShowY = location[1] + parentH + paddingVertical;
        // Calls toggle the bubble: a call while it is showing dismisses it. Otherwise the show is
        // posted to the anchor, so it runs later from the anchor's message queue.
        if (!this.isShowing()) {
            parent.post(new Runnable() {
                @Override
                public void run() {
                    KWGroupZonePopupWindow.this.showAtLocation(parent, Gravity.NO_GRAVITY, realShowX, popShowY);
                }
            });
        } else {
            dismiss();
        }
    }

    /**
     * Both helpers measure with spec 0, which is UNSPECIFIED mode with size 0, so the view reports
     * its unconstrained size.
     */
    public int getMeasureHeight(View view) {
        view.measure(0, 0);
        int height = view.getMeasuredHeight();
        return height;
    }

    public int getMeasuredWidth(View view) {
        view.measure(0, 0);
        int width = view.getMeasuredWidth();
        return width;
    }

    public interface onWindowClickListener {

        void onClick(View view);
    }

}
