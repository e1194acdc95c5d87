/*
 * Shows a Cms4Model20013 list as a grid of icon-and-title cells. setData checks the model, init
 * copies style values into fields, getColumn picks the column count, addItemView binds each entry
 * to a cell, and setLayoutMargins applies the container background and vertical margins. The style
 * fields and column are state shared with addItemView and getItemIconHeight, so init and getColumn
 * must run before addItemView. Child views are kept across binds: surplus ones are hidden, not
 * removed. Clicks go to the CmsViewListener with a 1-based row-column position.
 */
package com.quarinex.template.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.gridlayout.widget.GridLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.quarinex.component.base.adapter.IKWAdapter;
import com.quarinex.component.util.DisplayUtil;
import com.quarinex.template.CmsConstant;
import com.quarinex.template.CmsUtil;
import com.quarinex.template.R;
import com.quarinex.template.core.auchor.IAnchorListener;
import com.quarinex.template.model.Cms4Model20013;
import com.quarinex.template.model.CmsModel;
import com.quarinex.template.model.style.ContainerStyleEntity;
import com.quarinex.template.model.style.ItemStyleEntity;

import java.util.List;

public class Cms4ViewVertical20013 extends GridLayout implements CmsView, IAnchorListener {

    /**
     * Fallback icon edge used when the style gives no height or one larger than a cell's share of
     * the screen width; it goes through CmsUtil.convertPx like a styled height.
     */
    private static final int DEFAULT_ITEM_ICON_HEIGHT = 80;

    private Cms4Model20013 cms4Model20013;
    private CmsViewListener mCmsViewListener;
    /**
     * Set by setData before addItemView runs; addItemView divides by it to place items, so it must
     * be set first.
     */
    private int column;

    private String itemTextColor;
    private int itemTextSize;

    /**
     * Zero means unset, and getItemIconHeight replaces it with DEFAULT_ITEM_ICON_HEIGHT.
     */
    private int itemIconHeight; // item图标高度
    private int itemPaddingTop;
    private int itemPaddingBottom;
    private int itemTextPaddingTop;
    private int itemTextPaddingBottom;

    public Cms4ViewVertical20013(Context context) {
        this(context, null);
    }

    public Cms4ViewVertical20013(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Cms4ViewVertical20013(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setCmsViewListener(CmsViewListener listener) {
        this.mCmsViewListener = listener;
    }

    @Override
    public void setData(CmsModel cmsModel, IKWAdapter adapter) {
        // A model of another type is ignored, and the previously bound cells stay on screen.
        if (!(cmsModel instanceof Cms4Model20013)) {
            return;
        }
        cms4Model20013 = (Cms4Model20013) cmsModel;
        // A null or empty list clears every child, so the next non-empty bind inflates fresh
        // cells.
        if (cms4Model20013.getData() == null || cms4Model20013.getData().getList() == null || cms4Model20013.getData().getList().size() == 0) {
            removeAllViews();
            return;
        }
        // init and getColumn must come before addItemView, which reads the style fields and
        // divides by column.
        init();
        column = getColumn();
        addItemView(cms4Model20013.getData().getList());
        setLayoutMargins();
    }

    /**
     * Only sections present in the style overwrite their fields, so a model that lacks a section
     * keeps the values from the previous bind.
     */
    private void init() {
        if (cms4Model20013 == null) {
            return;
        }
        Cms4Model20013.StyleEntity styleEntity = cms4Model20013.getStyle();
        if (styleEntity == null) {
            return;
        }
        Cms4Model20013.StyleEntity.IconEntity iconEntity = styleEntity.getIcon();
        if (iconEntity != null) {
            itemIconHeight = iconEntity.getHeight();
        }
        Cms4Model20013.StyleEntity.TitleEntity titleEntity = styleEntity.getTitle();
        if (titleEntity != null) {
            itemTextColor = titleEntity.getColor();
            itemTextSize = titleEntity.getFontSize();
            itemTextPaddingTop = titleEntity.getPaddingTop();
            itemTextPaddingBottom = titleEntity.getPaddingBottom();
        }
        ItemStyleEntity itemStyleEntity = styleEntity.getItem();
        if (itemStyleEntity != null) {
            itemPaddingTop = itemStyleEntity.getPaddingTop();
            itemPaddingBottom = itemStyleEntity.getPaddingBottom();
        }
    }

    /**
     * A nonzero container column wins. Otherwise the grid uses 5 columns when the item count is a
     * multiple of 5 and 4 columns when it is not, e.g. 10 items give 5 columns in two rows and 7
     * items give 4 columns.
     */
    private int getColumn() {
        int column = 0;
        if (cms4Model20013.getStyle() != null && cms4Model20013.getStyle().getContainer() != null) {
            column = cms4Model20013.getStyle().getContainer().getColumn();
        }
        if (column != 0) {
            return column;
        }
        if (cms4Model20013.getData().getList().size() % 5 == 0) {
            return 5;
        } else {
            return 4;
        }
    }

    private int getItemIconHeight() {
        // The cap is one column's share of the screen width, e.g. 1080 / 4 = 270; a height of 0 or
        // above the cap returns the default.
        int maxHeight = DisplayUtil.getScreenWidth(getContext()) / column;
        if (itemIconHeight == 0 || itemIconHeight > maxHeight) {
            return DEFAULT_ITEM_ICON_HEIGHT;
        }
        return itemIconHeight;
    }

    /**
     * A background image takes precedence over a color; with neither, the background is set to
     * color 0, which is transparent.
     */
    private void setLayoutMargins() {
        Cms4Model20013.StyleEntity styleEntity = cms4Model20013.getStyle();
        ContainerStyleEntity containerStyleEntity = null;
        if (styleEntity != null) {
            containerStyleEntity = styleEntity.getContainer();
        }
        int marginTop = 0;
        int marginBottom = 0;
        String bgImage = null;
        String bgColor = null;
        if (containerStyleEntity != null) {
            marginTop = containerStyleEntity.getMarginTop();
            marginBottom = containerStyleEntity.getMarginBottom();
            bgImage = containerStyleEntity.getBackgroundImage();
            bgColor = containerStyleEntity.getBackgroundColor();
        }
        if (!TextUtils.isEmpty(bgImage)) { // 设置背景图片
            // Loading through the application context ties the request to the application's
            // lifecycle rather than to the hosting screen's.
            Glide.with(getContext().getApplicationContext())
                    .load(bgImage)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new CustomViewTarget<View, Drawable>(this) {
                        @Override
                        protected void onResourceCleared(@Nullable Drawable placeholder) {

                        }

                        @Override
                        public void onResourceReady(@NonNull Drawable resource, Transition<? super Drawable> transition) {
                            // The loaded drawable replaces the whole view background; a failed or
                            // cleared load leaves the current background unchanged.
                            view.setBackgroundDrawable(resource);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        }
                    });
        } else if (!TextUtils.isEmpty(bgColor)) { // 设置背景色
            // 0 is passed to CmsUtil.convertColor as its fallback argument.
            this.setBackgroundColor(CmsUtil.convertColor(bgColor, 0));
        } else {
            this.setBackgroundColor(0);
        }
        // 边距设置
        MarginLayoutParams layoutParams = (MarginLayoutParams) this.getLayoutParams();
        // A view not yet added to a parent has no layout params, so a full-width, wrap-content set
        // is created to carry the margins; any existing params must be MarginLayoutParams, or the
        // cast throws.
        if (layoutParams == null) {
            layoutParams = new MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        layoutParams.topMargin = CmsUtil.convertPx(getContext(), marginTop);
        layoutParams.bottomMargin = CmsUtil.convertPx(getContext(), marginBottom);
        setLayoutParams(layoutParams);
    }

    private void addItemView(List<Cms4Model20013.DataEntity.ImageEntity> imageEntities) {
        if (imageEntities == null || imageEntities.size() == 0) {
            this.removeAllViews();
            return;
        }
        int viewCount = this.getChildCount(); // 可复用的View个数
        int size = imageEntities.size();
        // A short list is padded with invented entries so the cells still fill the whole width,
        // e.g. 3 items in 4 columns get one blank entry. The model's own list is changed in place,
        // so the padding stays in it.
        if (size < column) {
            // 补齐没有的Item
            for (int i = 0; i < column - size; i++) {
                Cms4Model20013.DataEntity.ImageEntity entity = new Cms4Model20013.DataEntity.ImageEntity();
                entity.setInventedItem(true);
                imageEntities.add(entity);
            }
            size = column;
        }
        // Walks down from the last child and hides those past the needed count so a later bind can
        // reuse them, e.g. 10 children and 8 items hide children 9 and 8.
        for (int i = viewCount - 1; i > size - 1; i--) {
            this.getChildAt(i).setVisibility(View.GONE);
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // 添加
        for (int i = 0; i < size; i++) {
            final Cms4Model20013.DataEntity.ImageEntity entity = imageEntities.get(i);
            // 设置权重
            int row = i / column;
            int col = i % column;

            // A weight of 1f spreads spare space evenly across rows and columns.
            Spec rowSpec = GridLayout.spec(row, 1f);
            Spec columnSpec = GridLayout.spec(col, 1f);

            LayoutParams lp = new LayoutParams(rowSpec, columnSpec);
            lp.bottomMargin = CmsUtil.convertPx(getContext(), itemPaddingBottom);
            lp.topMargin = CmsUtil.convertPx(getContext(), itemPaddingTop);
            View itemView;
            // A reused child gets new params because its row and column change when the column
            // count differs from the last bind.
            if (viewCount > i) {
                itemView = getChildAt(i);
                itemView.setLayoutParams(lp);
                itemView.setVisibility(View.VISIBLE);
            } else {
                // The layout is inflated without a root, and addView supplies the grid params.
                itemView = inflater.inflate(R.layout.cms_template_item_20013, null);
                this.addView(itemView, lp);
            }
            // The click listener reads this tag back to find the entry for the clicked cell.
            itemView.setTag(entity);
            ImageView iconView = itemView.findViewById(R.id.icon);
            ViewGroup.LayoutParams params = iconView.getLayoutParams();
            // The icon is square: width and height both come from getItemIconHeight.
            params.width = params.height = CmsUtil.convertPx(getContext(), getItemIconHeight());
            iconView.setLayoutParams(params);
            iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (entity.isInventedItem()) { // 虚构的数据
                // A placeholder clears any image and background left over from a reused view.
                iconView.setImageBitmap(null);
                iconView.setBackground(null);
            } else {
                // Images load only through the listener, so without one a reused icon keeps its
                // old image.
                if (mCmsViewListener != null) {
                    mCmsViewListener.onCmsViewDisplayImage(iconView, entity.getIcon(), ImageSizeType.SMALL, 0); // 加载图标
                }
            }
            TextView titleView = itemView.findViewById(R.id.title);
            ViewGroup.MarginLayoutParams tvParams = (MarginLayoutParams) titleView.getLayoutParams();
            tvParams.topMargin = CmsUtil.convertPx(getContext(), itemTextPaddingTop);
            tvParams.bottomMargin = CmsUtil.convertPx(getContext(), itemTextPaddingBottom);
            titleView.setLayoutParams(tvParams);

            titleView.setTextSize(CmsUtil.convertSp(itemTextSize));
            titleView.setTextColor(CmsUtil.convertColor(itemTextColor, CmsConstant.COLOR_DEFAULT_TEXT_COLOR));
            titleView.setText(entity.getTitle());
            // The listener captures this cell's row and column for the report position.
            setOnClick(itemView, row, col);
        }
    }

    private void setOnClick(View view, final int row, final int col) {
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hidden surplus children keep their listeners, so this check makes clicks on them
                // do nothing.
                if (v.getVisibility() != VISIBLE) {
                    return;
                }
                if (mCmsViewListener != null) {
                    Cms4Model20013.DataEntity.ImageEntity entity = (Cms4Model20013.DataEntity.ImageEntity) v.getTag();
                    String link = entity.getLink();
                    // Any privilege type other than empty or "0" replaces the link with the fixed
                    // string "limitId" before dispatch.
                    if (!TextUtils.isEmpty(entity.getPrivilegeType()) && !"0".equals(entity.getPrivilegeType())) {
                        link = "limitId";
                    }
                    mCmsViewListener.onCmsViewClickListener(cms4Model20013, link, false);
                    // An entry with no title is reported under a fixed default title.
                    String title = TextUtils.isEmpty(entity.getTitle()) ? "快捷入口" : entity.getTitle();
                    // The position is reported 1-based as "row-col", e.g. row 0, column 2 becomes
                    // "1-3".
                    mCmsViewListener.onCmsReportEvent(cms4Model20013, 1, title, CmsUtil.getReportParams(String.valueOf(cms4Model20013.getModuleId()), cms4Model20013.get_id(), String.valueOf(cms4Model20013.getIndex()),
                            (row + 1) + "-" + (col + 1), title, null));
                }
            }
        });
    }

    @Override
    public String getCurrentAnchor() {
        return null;
    }

    @Override
    public void setCurrentAnchor(String anchor) {

    }
}
