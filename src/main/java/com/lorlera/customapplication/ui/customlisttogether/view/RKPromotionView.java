/*
 * Builds and lays out a grid of promotion tiles in a custom ViewGroup whose width is fixed at the
 * screen width minus an 18dp dimension. setPromotionData filters the incoming promotions.
 * createPromotionView then inflates one half-width tile for type 1 or two quarter-width tiles for
 * type 2, tracking leftWidth so that createLine can insert a full-width separator once a row
 * fills. onMeasure and onLayout both re-run the same row wrapping over the children, so the two
 * walks must stay in step. Tapping a tile's image routes its link and posts a click tracking
 * event.
 */
package com.lorlera.customapplication.ui.customlisttogether.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lorlera.customapplication.R;
import com.lorlera.customapplication.common.RkhyIntercepterHelper;
import com.lorlera.customapplication.ui.customlisttogether.model.RKCustomListModel;
import com.lorlera.customapplication.util.DeviceUtil;
import com.quarinex.component.glide.GlideLoader;
import com.quarinex.component.internal.KWInternal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RKPromotionView extends ViewGroup {

    /**
     * Content width, computed once in the constructor; measurement and layout use it instead of
     * the width offered by the parent.
     */
    private int width;
    /**
     * Space still free in the row being filled while tiles are created; reset to width at the
     * start of each fill and after each separator.
     */
    private int leftWidth;

    public RKPromotionView(Context context) {
        this(context, null);
    }

    public RKPromotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        width = DeviceUtil.getScreenWidth() - getResources().getDimensionPixelOffset(R.dimen._18dp);
        setLayoutMode(LAYOUT_MODE_OPTICAL_BOUNDS);
    }

    public void setPromotionData(List<RKCustomListModel.Promotion> list) {
        // A null or empty list returns before removeAllViews, so tiles from an earlier call stay
        // on screen.
        if (list == null || list.isEmpty()) {
            return;
        }
        removeAllViews();
        List<RKCustomListModel.Promotion> filterList = new ArrayList<>();
        for (RKCustomListModel.Promotion data : list) {
            if (data == null) {
                continue;
            }
            List<RKCustomListModel.PromotionData> childList = data.getList();
            if (childList == null || childList.isEmpty()) {
                continue;
            }
            // Type 1 needs a non-null first entry, and type 2 with two or more entries needs both
            // first entries non-null. A type 2 with one entry, or any other type, passes this
            // filter, but createPromotionView adds no tile for it, though it still takes a
            // position in the filtered list.
            if (data.getType() == 1) {
                if (childList.get(0) == null) {
                    continue;
                }
            } else if (data.getType() == 2) {
                if (childList.size() > 1) {
                    if (childList.get(0) == null
                        || childList.get(1) == null) {
                        continue;
                    }
                }
            }
            filterList.add(data);
        }
        leftWidth = width;
        for (int i = 0; i < filterList.size(); i++) {
            RKCustomListModel.Promotion data = filterList.get(i);
            // isLast suppresses a separator after the final promotion, and position is the index
            // in the filtered list that the click event reports.
            createPromotionView(data, i == filterList.size() - 1,i);
        }

    }

    private void createPromotionView(RKCustomListModel.Promotion data, boolean isLast,int position) {
        if (data == null) {
            return;
        }
        int type = data.getType();
        List<RKCustomListModel.PromotionData> list = data.getList();
        if (list == null || list.isEmpty()) {
            return;
        }
        if (type == 1) {
            RKCustomListModel.PromotionData promotionData = list.get(0);
            if (promotionData == null) {
                return;
            }
            createPromotionView(1, promotionData, isLast,position);
        }
        if (type == 2) {
            // Only the first two entries are shown; further entries are ignored, and a single
            // entry shows nothing.
            if (list.size() > 1) {
                RKCustomListModel.PromotionData promotionData = list.get(0);
                if (promotionData == null) {
                    return;
                }
                createPromotionView(2, promotionData, isLast,position);

                promotionData = list.get(1);
                if (promotionData == null) {
                    return;
                }
                createPromotionView(2, promotionData, isLast,position);
            }
        }
    }

    private void createPromotionView(int type, RKCustomListModel.PromotionData promotionData, boolean isLast,int position) {
        // Inflated without a parent, so the layout params set below decide the tile size.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.ren_dan_promotion_item, null);
        TextView titleTV = view.findViewById(R.id.tv_title);
        TextView subTitleTV = view.findViewById(R.id.tv_subtitle);
        ImageView image = view.findViewById(R.id.iv_image);
        image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (promotionData == null) {
                    return;
                }
                // Routes the link through RkhyIntercepterHelper before tracking; the position map
                // carries the title, link and id, and _cntvalue goes separately as cpm.
                RkhyIntercepterHelper.interrupt(getContext(), promotionData.getLink());
                Map<String, String> positionParam = new HashMap<>(3);
                positionParam.put("tabname", promotionData.getTitle());
                positionParam.put("link",promotionData.getLink());
                positionParam.put("_id",promotionData.get_id());
                Map<String, String> cpm = new HashMap<>(1);
                cpm.put("_cntvalue",promotionData.get_cntvalue());
                KWInternal.getInstance().getModuleTracker().beginTracker()
                        .setBizType("006")
                        .setPageId("121011604")
                        .setBlockId("200005")
                        .setPositionId(String.valueOf(position))
                        .setPositionParam(positionParam)
                        .setCpm(cpm)
                        .postClickEvent();
            }
        });
        if (promotionData != null) {
            titleTV.setText(promotionData.getTitle());
            subTitleTV.setText(promotionData.getSubTitle());
            GlideLoader.INSTANCE.displayAsBitmap(getContext(), promotionData.getIcon(), image);
        }
        // Image height is a quarter of width minus the _20 dimension; with width 1000 and that
        // dimension 20, h is 230, giving a 479 by 230 image in a type 1 tile and a 229 by 230
        // image in a type 2 tile.
        int h = width / 4 - getResources().getDimensionPixelOffset(R.dimen._20);
        LayoutParams layoutParams;
        if (type == 1) {
            layoutParams = image.getLayoutParams();
            layoutParams.width = width / 2 - getResources().getDimensionPixelOffset(R.dimen._20) - 1;
            layoutParams.height = h;
            image.setLayoutParams(layoutParams);
            view.setLayoutParams(new ViewGroup.LayoutParams(width / 2, LayoutParams.WRAP_CONTENT));
            addView(view, new ViewGroup.LayoutParams(width / 2, LayoutParams.WRAP_CONTENT));
            // Integer division can leave a few spare pixels, so the threshold is 10 rather than 0:
            // with width 1003, a half tile (501) and two quarters (250 each) leave 2, which still
            // counts as a full row.
            leftWidth = leftWidth - width / 2;
            createLine(isLast, leftWidth < 10);
        } else if (type == 2) {
            layoutParams = image.getLayoutParams();
            layoutParams.width = h - 1;
            layoutParams.height = h;
            image.setLayoutParams(layoutParams);
            view.setLayoutParams(new ViewGroup.LayoutParams(width / 4, LayoutParams.WRAP_CONTENT));
            addView(view);
            leftWidth = leftWidth - width / 4;
            createLine(isLast, leftWidth < 10);
        }
    }

    /**
     * Adds a full-width 1dp separator and restarts the row count only when the row is full and
     * more promotions follow; otherwise it does nothing and leftWidth keeps shrinking.
     */
    private void createLine(boolean isLast, boolean isNextLine) {
        if (isLast || !isNextLine) {
            return;
        }
        leftWidth = width;
        View view = new View(getContext());
        view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color._F4F4F4));
        view.setLayoutParams(new ViewGroup.LayoutParams(width, getResources().getDimensionPixelOffset(R.dimen._1dp)));
        addView(view, new ViewGroup.LayoutParams(width, getResources().getDimensionPixelOffset(R.dimen._1dp)));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int lineWidth = width;
        int lineHeight = 0;
        int totalHeight = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            LayoutParams lp = childView.getLayoutParams();
            int height = 0;
            if (lp != null) {
                height = lp.height;
            }
            // Children are capped at width; a positive explicit height is enforced exactly, while
            // WRAP_CONTENT, which is negative, falls back to the parent's height spec.
            childView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),height > 0 ? MeasureSpec.makeMeasureSpec(height,MeasureSpec.EXACTLY) : heightMeasureSpec);
            // A child that fits in the remaining width joins the row and may raise its height; one
            // that does not fit closes the row and adds that row's height to totalHeight. A
            // separator, being width wide, always opens its own row and leaves 0 free, which
            // pushes the next tile onto a new row.
            if (lineWidth >= childView.getMeasuredWidth()){
                lineWidth = lineWidth - childView.getMeasuredWidth();
                lineHeight = Math.max(lineHeight,childView.getMeasuredHeight());
            } else {
                lineWidth = width - childView.getMeasuredWidth();
                totalHeight = totalHeight + lineHeight;
                lineHeight = childView.getMeasuredHeight();
            }
        }
        // Reported height is the finished rows plus the last open row, which is never added inside
        // the loop.
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(width,MeasureSpec.EXACTLY),MeasureSpec.makeMeasureSpec(totalHeight + lineHeight,MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean b, int i, int i1, int i2, int i3) {
        // Replays onMeasure's wrapping with the measured widths so that each child lands where its
        // height was counted; rowMaxIndex holds the tallest child of the current row and is added
        // to childTop when a row breaks.
        int lineWidth = width;
        int childTop = 0;
        int childLeft = 0;
        int rowMaxIndex = 0;
        int childCount = getChildCount();
        for (int j = 0; j < childCount; j++) {
            View childView = getChildAt(j);
            //分行
            if (lineWidth < childView.getMeasuredWidth()) {
                lineWidth = width;
                childTop = childTop + rowMaxIndex;
                rowMaxIndex = 0;
                childLeft = 0;
            }
            childView.layout(childLeft, childTop, childLeft + childView.getMeasuredWidth(), childTop + childView.getMeasuredHeight());
            lineWidth = lineWidth - childView.getMeasuredWidth();
            childLeft = childLeft + childView.getMeasuredWidth();
            rowMaxIndex = Math.max(rowMaxIndex, childView.getMeasuredHeight());
        }
    }

}
