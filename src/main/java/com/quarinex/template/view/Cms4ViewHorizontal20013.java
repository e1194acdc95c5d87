/*
 * Shows a row of quick-entry items from a Cms4Model20013 model. setData checks the model type,
 * clears the children and copies style values into fields through init. It then shows up to five
 * items as equal-width children of this layout, or six or more in a horizontally scrolling
 * RecyclerView fed by the inner adapter. Last, it applies the container margins and background.
 * Both paths bind an item the same way: icon sized by getItemIconHeight, optional corner badge,
 * styled title, and a click handler that reports through CmsViewListener. Images are only
 * requested when a listener is set, so set the listener before calling setData.
 */
package com.quarinex.template.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.quarinex.component.base.adapter.IKWAdapter;
import com.quarinex.component.base.adapter.RecyclerViewHolder;
import com.quarinex.component.util.DisplayUtil;
import com.quarinex.template.CmsConstant;
import com.quarinex.template.CmsUtil;
import com.quarinex.template.R;
import com.quarinex.template.core.auchor.IAnchorListener;
import com.quarinex.template.model.Cms4Model20013;
import com.quarinex.template.model.CmsModel;
import com.quarinex.template.model.style.ContainerStyleEntity;
import com.quarinex.template.model.style.ItemStyleEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 快捷导航模版
 */
public class Cms4ViewHorizontal20013 extends LinearLayout implements CmsView, IAnchorListener {

    /**
     * Fallback icon size, in the units passed to CmsUtil.convertPx. It is used when the style
     * gives zero or a size wider than one fifth of the screen.
     */
    private static final int DEFAULT_ITEM_ICON_HEIGHT = 80;
    private RecyclerView mRecyclerView;
    private CmsViewListener mCmsViewListener;
    private Cms4Model20013 cms4Model20013;
    /**
     * The style fields below are filled by init and read while binding. init only overwrites an
     * entry whose style object is present, so a model that omits one keeps the values from the
     * previous setData.
     */
    private String itemTextColor;
    private int itemTextSize;
    private int itemTextPaddingBottom;
    private int itemTextPaddingTop;
    private int itemIconHeight;
    private int itemPaddingTop;
    private int itemPaddingBottom;
    /**
     * Captured once at construction and used only for the scrolling item width. getItemIconHeight
     * reads the screen width again on each call.
     */
    private final int mScreenWidth;
    private ItemAdapter mAdapter;

    public Cms4ViewHorizontal20013(Context context) {
        this(context, null);
    }

    public Cms4ViewHorizontal20013(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Cms4ViewHorizontal20013(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
        mScreenWidth = DisplayUtil.getScreenWidth(getContext());
        // Inflated with no parent, so the view stays detached until setData adds it with its own
        // margins for lists of more than five items.
        mRecyclerView = (RecyclerView) LayoutInflater.from(getContext()).inflate(R.layout.cms_template_20013_recyclerview, null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new ItemAdapter(getContext());
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setFocusable(false);
    }

    @Override
    public void setCmsViewListener(CmsViewListener listener) {
        this.mCmsViewListener = listener;
    }

    @Override
    public void setData(final CmsModel model, final IKWAdapter adapter) {
        // Any other model type is ignored without clearing, so the earlier content stays on
        // screen.
        if (!(model instanceof Cms4Model20013)) {
            return;
        }
        // Children are cleared before the empty check. An empty or missing list therefore leaves
        // the row blank but keeps the previous margins and background, since setLayoutMargins is
        // not reached.
        removeAllViews();
        cms4Model20013 = (Cms4Model20013) model;
        if (cms4Model20013.getData() == null || cms4Model20013.getData().getList() == null || cms4Model20013.getData().getList().size() == 0) {
            return;
        }
        init();
        // Six or more items scroll horizontally. One to five items share the width by weight, so
        // four items each get a quarter.
        if (cms4Model20013.getData().getList().size() > 5) {
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams.bottomMargin = CmsUtil.convertPx(getContext(), itemPaddingBottom);
            layoutParams.topMargin = CmsUtil.convertPx(getContext(), itemPaddingTop);
            addView(mRecyclerView,layoutParams);
            // The list is handed over after the RecyclerView is attached. setItemList calls
            // notifyDataSetChanged to rebind.
            mAdapter.setItemList(cms4Model20013.getData().getList());
        } else {
            addItemView(cms4Model20013.getData().getList());

        }

        setLayoutMargins();
    }

    /**
     * Copies icon height, title colour, size and paddings, and item paddings from the model's
     * style. A missing style or sub-style leaves the matching fields unchanged.
     */
    private void init() {
        if (cms4Model20013 == null) {
            return;
        }
        Cms4Model20013.StyleEntity style = cms4Model20013.getStyle();
        if (style == null) {
            return;
        }
        Cms4Model20013.StyleEntity.IconEntity iconEntity = style.getIcon();
        if (iconEntity != null) {
            itemIconHeight = iconEntity.getHeight();
        }
        Cms4Model20013.StyleEntity.TitleEntity titleEntity = style.getTitle();
        if (titleEntity != null) {
            itemTextColor = titleEntity.getColor();
            itemTextSize = titleEntity.getFontSize();
            itemTextPaddingTop = titleEntity.getPaddingTop();
            itemTextPaddingBottom = titleEntity.getPaddingBottom();
        }
        ItemStyleEntity itemStyleEntity = style.getItem();
        if (itemStyleEntity != null) {
            itemPaddingTop = itemStyleEntity.getPaddingTop();
            itemPaddingBottom = itemStyleEntity.getPaddingBottom();
        }
    }

    /**
     * Picks the background in priority order: a non-empty image URL, then a non-empty colour, then
     * white. It then overwrites only the top and bottom margins of this view.
     */
    private void setLayoutMargins() {
        String backgroundUrl = null;
        String backgroundColor = null;
        int marginTop = 0;
        int marginBottom = 0;
        Cms4Model20013.StyleEntity styleEntity = cms4Model20013.getStyle();
        ContainerStyleEntity containerStyleEntity = null;
        if (styleEntity != null) {
            containerStyleEntity = styleEntity.getContainer();
        }
        if (containerStyleEntity != null) {
            marginTop = containerStyleEntity.getMarginTop();
            marginBottom = containerStyleEntity.getMarginBottom();
            backgroundUrl = containerStyleEntity.getBackgroundImage();
            backgroundColor = containerStyleEntity.getBackgroundColor();
        }

        if (!TextUtils.isEmpty(backgroundUrl)) {
            // Loaded through the application context, so the request is not tied to an activity's
            // lifecycle. Until the image arrives, or if it fails, the current background stays,
            // because both callbacks do nothing.
            Glide.with(getContext().getApplicationContext())
                    .load(backgroundUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new
                            CustomViewTarget<View, Drawable>(this) {
                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                }

                                @Override
                                protected void onResourceCleared(@Nullable Drawable placeholder) {
                                }

                                @Override
                                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                    view.setBackgroundDrawable(resource);
                                }
                            });
        } else if (!TextUtils.isEmpty(backgroundColor)) {
            setBackgroundColor(CmsUtil.convertColor(backgroundColor, 0));
        } else {
            setBackgroundColor(Color.WHITE);
        }

        // The existing params are reused so their width and height survive. New params are only
        // built when none are set yet.
        MarginLayoutParams params = (MarginLayoutParams) getLayoutParams();
        if (params == null) {
            params = new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        params.topMargin = CmsUtil.convertPx(getContext(), marginTop);
        params.bottomMargin = CmsUtil.convertPx(getContext(), marginBottom);
        setLayoutParams(params);
    }

    /**
     * Fills this layout directly, one inflated item view per entry, each given weight 1 and zero
     * width so the entries split the row evenly.
     */
    private void addItemView(List<Cms4Model20013.DataEntity.ImageEntity> itemList) {
        if (itemList == null || itemList.size() == 0) {
            removeAllViews();
            return;
        }
        int childCount = getChildCount();
        int itemCount = itemList.size();
        // Walks backwards and hides children at index itemCount and above. With 7 children and 3
        // items, children 6, 5, 4 and 3 are set to GONE.
        for (int i = childCount - 1; i > itemCount - 1; i--) {
            getChildAt(i).setVisibility(View.GONE);
        }
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        for (int i = 0; i < itemCount; i++) {
            Cms4Model20013.DataEntity.ImageEntity itemEntity = itemList.get(i);
            LayoutParams layoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
            layoutParams.bottomMargin = CmsUtil.convertPx(getContext(), itemPaddingBottom);
            layoutParams.topMargin = CmsUtil.convertPx(getContext(), itemPaddingTop);
            layoutParams.weight = 1;
            View view;
            // An existing child at this index is re-parameterised and shown again; otherwise a new
            // item view is inflated and appended.
            if (childCount > i) {
                view = getChildAt(i);
                view.setLayoutParams(layoutParams);
                view.setVisibility(View.VISIBLE);
            } else {
                view = layoutInflater.inflate(R.layout.cms_template_horizontal_item_20013, null);
                addView(view, layoutParams);
            }
            // The tag carries the entry to the click handler, which reads it back from the view.
            view.setTag(itemEntity);
            ImageView iconView = view.findViewById(R.id.icon);
            View rl_icon = view.findViewById(R.id.rl_icon);
            ImageView cornerView = view.findViewById(R.id.corner);
            MarginLayoutParams iconLayoutParams = (MarginLayoutParams) iconView.getLayoutParams();
            int iconHeight = CmsUtil.convertPx(getContext(), getItemIconHeight());
            iconLayoutParams.width = iconHeight;
            iconLayoutParams.height = iconHeight;
            // The 5dp top margin inside a container 10dp taller than the icon leaves 5dp above and
            // 5dp below it.
            iconLayoutParams.topMargin = DisplayUtil.dip2px(getContext(),5);
            iconView.setLayoutParams(iconLayoutParams);
            iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            ViewGroup.LayoutParams rl_iconLayoutParams = rl_icon.getLayoutParams();
            rl_iconLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            rl_iconLayoutParams.height = iconHeight + DisplayUtil.dip2px(getContext(),10);
            rl_icon.setLayoutParams(rl_iconLayoutParams);

            // Placeholder items get blank icon and badge images but still get a title and click
            // handler. When there is no listener, no image is requested and the badge visibility
            // is left as it was.
            if (itemEntity.isInventedItem()) {
                iconView.setImageBitmap(null);
                iconView.setBackground(null);
                cornerView.setImageBitmap(null);
                cornerView.setBackground(null);
            } else if (mCmsViewListener != null) {
                mCmsViewListener.onCmsViewDisplayImage(iconView, itemEntity.getIcon(), ImageSizeType.MENU, 0);
                if (TextUtils.isEmpty(itemEntity.getIsnewicon())) {
                    cornerView.setVisibility(GONE);
                } else {
                    cornerView.setVisibility(VISIBLE);
                    // Stores FIT_XY under the rl_icon key on the badge view. This class never
                    // reads it back.
                    cornerView.setTag(R.id.rl_icon,ImageView.ScaleType.FIT_XY);
                    mCmsViewListener.onCmsViewDisplayImage(cornerView, itemEntity.getIsnewicon(), ImageSizeType.SMALL, 0);
                }
            }

            TextView titleView = view.findViewById(R.id.title);
            MarginLayoutParams titleLayoutParams = (MarginLayoutParams) titleView.getLayoutParams();
            titleLayoutParams.topMargin = CmsUtil.convertPx(getContext(), itemTextPaddingTop);
            titleLayoutParams.bottomMargin = CmsUtil.convertPx(getContext(), itemTextPaddingBottom);
            titleView.setLayoutParams(titleLayoutParams);
            titleView.setTextSize(CmsUtil.convertSp(itemTextSize));
            titleView.setTextColor(CmsUtil.convertColor(itemTextColor, CmsConstant.COLOR_DEFAULT_TEXT_COLOR));
            titleView.setText(itemEntity.getTitle());
            // The direct row reports as row 0, while the scrolling list uses row 1.
            setOnClick(view, 0, i);
        }
    }

    /**
     * Ignores clicks on views that are not visible. Otherwise it sends the item's link to the
     * listener and reports the click with a 1-based "row-col" position: the third item of the
     * direct row gives "1-3", and in the scrolling list it gives "2-3".
     */
    private void setOnClick(View view, final int row, final int col) {
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getVisibility() != VISIBLE) {
                    return;
                }
                if (mCmsViewListener != null) {
                    Cms4Model20013.DataEntity.ImageEntity itemEntity = (Cms4Model20013.DataEntity.ImageEntity) v.getTag();
                    String link = itemEntity.getLink();
                    // A non-empty privilege type other than "0" replaces the link with the literal
                    // "limitId".
                    if (!TextUtils.isEmpty(itemEntity.getPrivilegeType()) && !"0".equals(itemEntity.getPrivilegeType())) {
                        link = "limitId";
                    }
                    mCmsViewListener.onCmsViewClickListener(cms4Model20013, link, false);
                    // A blank title falls back to the default label, and the same text is used in
                    // both the report parameters and the event.
                    String title = TextUtils.isEmpty(itemEntity.getTitle()) ? "快捷入口" : itemEntity.getTitle();
                    String position = CmsUtil.getReportParams(
                            String.valueOf(cms4Model20013.getModuleId()), cms4Model20013.get_id(),
                            String.valueOf(cms4Model20013.getIndex()),
                            (row + 1) + "-" + (col + 1), title, null);
                    mCmsViewListener.onCmsReportEvent(cms4Model20013, 1, title, position);

                }
            }
        });
    }

    /**
     * Compares the style height, before unit conversion, with one fifth of the screen width in
     * pixels. On a 1080px screen the limit is 216, so 100 is kept, while 300 or 0 gives 80.
     */
    private int getItemIconHeight() {
        int width = (int) (DisplayUtil.getScreenWidth(getContext()) / 5f);
        if (itemIconHeight == 0 || itemIconHeight > width) {
            return DEFAULT_ITEM_ICON_HEIGHT;
        }
        return itemIconHeight;
    }

    /**
     * No anchor is kept: this always returns null, and setCurrentAnchor ignores its key.
     */
    @Override
    public String getCurrentAnchor() {
        return null;
    }

    @Override
    public void setCurrentAnchor(String anchorKey) {

    }


    /**
     * Each scrolling item is (screen − 60dp) / 5 wide, rounded to the nearest pixel. At 1080px and
     * density 3 that is (1080 − 180) / 5 = 180px. Every item gets a 10dp left margin, and only the
     * last one also gets a 10dp right margin.
     */
    private void setRecyclerItemWidth(View view, boolean last) {
        int itemWidth = (int) ((mScreenWidth - DisplayUtil.dip2px(getContext(),60))/5f+0.5f);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams.leftMargin = DisplayUtil.dip2px(getContext(),10);
        layoutParams.rightMargin = last ? DisplayUtil.dip2px(getContext(),10) : 0;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Backs the scrolling list and binds items the same way as addItemView, plus a fixed width per
     * item.
     */
    private class ItemAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
        List<Cms4Model20013.DataEntity.ImageEntity> itemList;
        Context mContext;

        public ItemAdapter(Context context) {
            this.mContext = context;
        }

        /**
         * A null list becomes an empty one, so getItemCount returns 0 instead of dereferencing
         * null after this call.
         */
        public void setItemList(List<Cms4Model20013.DataEntity.ImageEntity> itemList) {
            this.itemList = itemList;
            if (itemList == null) {
                this.itemList = new ArrayList<Cms4Model20013.DataEntity.ImageEntity>();
            }
            notifyDataSetChanged();
        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return RecyclerViewHolder.createViewHolder(mContext, parent, R.layout.cms_template_horizontal_item_20013);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewHolder holder, final int position) {
            // Icon sizing, badge, title and tag follow the same rules as the direct row, because
            // the recycled view may hold state from another entry.
            Cms4Model20013.DataEntity.ImageEntity itemEntity = itemList.get(position);
            ImageView iconView = holder.itemView.findViewById(R.id.icon);
            View rl_icon = holder.itemView.findViewById(R.id.rl_icon);
            ImageView cornerView = holder.itemView.findViewById(R.id.corner);
            MarginLayoutParams iconLayoutParams = (MarginLayoutParams) iconView.getLayoutParams();
            int iconHeight = CmsUtil.convertPx(getContext(), getItemIconHeight());
            iconLayoutParams.width = iconHeight;
            iconLayoutParams.height = iconHeight;
            iconLayoutParams.topMargin = DisplayUtil.dip2px(getContext(),5);
            iconView.setLayoutParams(iconLayoutParams);
            iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            ViewGroup.LayoutParams rl_iconLayoutParams = rl_icon.getLayoutParams();
            rl_iconLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            rl_iconLayoutParams.height = iconHeight + DisplayUtil.dip2px(getContext(),10);
            rl_icon.setLayoutParams(rl_iconLayoutParams);

            if (itemEntity.isInventedItem()) {
                iconView.setImageBitmap(null);
                iconView.setBackground(null);
                cornerView.setImageBitmap(null);
                cornerView.setBackground(null);
            } else if (mCmsViewListener != null) {
                mCmsViewListener.onCmsViewDisplayImage(iconView, itemEntity.getIcon(), ImageSizeType.MENU, 0);
                if (TextUtils.isEmpty(itemEntity.getIsnewicon())) {
                    cornerView.setVisibility(GONE);
                } else {
                    cornerView.setVisibility(VISIBLE);
                    cornerView.setTag(R.id.rl_icon,ImageView.ScaleType.FIT_XY);
                    mCmsViewListener.onCmsViewDisplayImage(cornerView, itemEntity.getIsnewicon(), ImageSizeType.SMALL, 0);
                }
            }

            // Set on every bind so the click handler reads the entry now at this position, not one
            // from an earlier bind of the recycled view.
            holder.itemView.setTag(itemEntity);

            TextView titleView = holder.itemView.findViewById(R.id.title);
            MarginLayoutParams titleLayoutParams = (MarginLayoutParams) titleView.getLayoutParams();
            titleLayoutParams.topMargin = CmsUtil.convertPx(getContext(), itemTextPaddingTop);
            titleLayoutParams.bottomMargin = CmsUtil.convertPx(getContext(), itemTextPaddingBottom);
            titleView.setLayoutParams(titleLayoutParams);
            titleView.setTextSize(CmsUtil.convertSp(itemTextSize));
            titleView.setTextColor(CmsUtil.convertColor(itemTextColor, CmsConstant.COLOR_DEFAULT_TEXT_COLOR));
            titleView.setText(itemEntity.getTitle());
            // Passes row 1, so clicks here report a position of "2-(position+1)".
            setOnClick(holder.itemView, 1, position);
            // The last item gets the extra right margin so the list ends with a 10dp gap.
            setRecyclerItemWidth(holder.itemView,position + 1 == getItemCount());
        }


        @Override
        public int getItemCount() {
            return itemList.size();
        }
    }
}
