/*
 * Renders a Cms4Model36012 as a vertical stack of rows, one per data item, each inflated from the
 * cms_template_36012 layout. setData reuses child rows by index, hides surplus children with GONE
 * and inflates new rows only when the data outgrows them. Each row's views are cached in a
 * ViewHolder kept as the view's tag. bindView applies the model's shared style sections
 * (container, image, text, accessory, divider) to each row, falling back to fixed defaults when a
 * section or value is missing. Row clicks go to the CmsViewListener set through
 * setCmsViewListener, along with the item's link.
 */
package com.lorlera.customapplication.cms4.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlera.customapplication.R;
import com.lorlera.customapplication.cms4.CmsUtil;
import com.lorlera.customapplication.cms4.model.Cms4Model36012;
import com.quarinex.component.base.adapter.IKWAdapter;
import com.quarinex.component.glide.GlideLoader;
import com.quarinex.template.model.CmsModel;
import com.quarinex.template.view.CmsView;
import com.quarinex.template.view.CmsViewListener;

import java.util.List;

public class Cms4View36012 extends LinearLayout implements CmsView {

    /**
     * May be null, and then clicks do nothing; it is read at click time, so a listener set after
     * setData still receives clicks.
     */
    CmsViewListener mCmsViewListener;

    public Cms4View36012(Context context) {
        this(context, null);
    }

    public Cms4View36012(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Cms4View36012(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Fills the parent's width and wraps the height of its stacked rows.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOrientation(VERTICAL);
    }

    @Override
    public void setCmsViewListener(CmsViewListener cmsViewListener) {
        mCmsViewListener = cmsViewListener;
    }

    @Override
    public void setData(final CmsModel model, IKWAdapter ikwAdapter) {
        // Any other model type clears every row, so the next valid model inflates all its rows
        // again.
        if(!(model instanceof Cms4Model36012)){
            removeAllViews();
            return;
        }

        final Cms4Model36012 cms4Model = (Cms4Model36012) model;
        List<Cms4Model36012.DataBean> data = cms4Model.getData();
        // A null data list counts as zero items, which hides every existing row.
        int dataCount = data != null ? data.size() : 0;
        int childCount = getChildCount();
        // Hides rather than removes children past the data count so they can be reused later; e.g.
        // 5 children and 3 items hides indices 4 and 3.
        for (int i = childCount - 1; i > dataCount - 1; i--) {
            View view = getChildAt(i);
            view.setVisibility(GONE);
        }

        for (int i = 0; i < dataCount; i++) {
            final Cms4Model36012.DataBean item = data.get(i);
            // Stops the whole loop at the first null item, leaving any rows after it as they were.
            if (item == null) {
                return;
            }

            View view = null;
            ViewHolder viewHolder = null;
            // Reuses the child at this index and makes it visible again in case an earlier call
            // hid it.
            if (childCount > i) {
                view = getChildAt(i);
                view.setVisibility(VISIBLE);
                viewHolder = (ViewHolder) view.getTag();
            } else {
                // Inflates with a null parent, so the template root's own layout attributes are
                // not applied and addView gives it default LinearLayout params.
                view = inflate(getContext(), R.layout.cms_template_36012, null);
                addView(view);
                viewHolder = new ViewHolder(view);
                view.setTag(viewHolder);
            }

            // Covers a reused child whose tag holds no ViewHolder; this holder is not stored as
            // the tag, so it is rebuilt on every bind.
            if (viewHolder == null) {
                viewHolder = new ViewHolder(view);
            }

            // A new listener is made per bind and captures this item, so a reused row reports the
            // link of the item it currently shows.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCmsViewListener != null) {
                        mCmsViewListener.onCmsViewClickListener(model,item.getLink(),false);
                    }
                }
            };

            bindView(item,viewHolder,cms4Model,onClickListener);
        }

    }


    /**
     * Looks up the row's child views by id once, so rebinding a reused row skips findViewById.
     */
    private class ViewHolder {
        View itemView;
        LinearLayout rootView, titleLayout;
        ImageView leftIcon, rightIcon;
        View line;
        TextView title, subTitle;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
            rootView = itemView.findViewById(R.id.ll_root_view);
            titleLayout = itemView.findViewById(R.id.ll_title_layout);
            leftIcon = itemView.findViewById(R.id.iv_left_icon);
            title = itemView.findViewById(R.id.tv_title);
            subTitle = itemView.findViewById(R.id.tv_sub_title);
            rightIcon = itemView.findViewById(R.id.iv_right_icon);
            line = itemView.findViewById(R.id.v_line);
        }
    }

    /**
     * Reads each style section from the model on every call, with each section null-checked so a
     * missing one keeps its defaults; sizes go through CmsUtil.convertPx and font sizes through
     * CmsUtil.convertSp.
     */
    private void bindView(Cms4Model36012.DataBean item, ViewHolder viewHolder, Cms4Model36012 cms4Model, OnClickListener onClickListener){
        //设置顶部和底部留白 背景颜色
        String backgroundColor = null;//背景颜色
        // All stay 0 when the container style is absent, and a height of 0 later selects the
        // default of 90.
        int paddingTop = 0, paddingBottom = 0, paddingLeft = 0, paddingRight = 0, height = 0;
        if (cms4Model.getStyle() != null && cms4Model.getStyle().getContainer() != null) {
            height = cms4Model.getStyle().getContainer().getHeight();
            paddingLeft = cms4Model.getStyle().getContainer().getPaddingLeft();
            paddingRight = cms4Model.getStyle().getContainer().getPaddingRight();
            // The container's top and bottom margins are held in the paddingTop and paddingBottom
            // locals and become the root view's margins, not its padding.
            paddingTop = cms4Model.getStyle().getContainer().getMarginTop();
            paddingBottom = cms4Model.getStyle().getContainer().getMarginBottom();
            backgroundColor = cms4Model.getStyle().getContainer().getBackgroundColor();
        }
        // The cast relies on the root view's layout params being LinearLayout.LayoutParams.
        LayoutParams lp = (LayoutParams) viewHolder.rootView.getLayoutParams();
        lp.topMargin = CmsUtil.convertPx(getContext(), paddingTop);
        lp.bottomMargin = CmsUtil.convertPx(getContext(), paddingBottom);
        viewHolder.rootView.setLayoutParams(lp);
        // White is passed to CmsUtil.convertColor as the fallback color.
        viewHolder.rootView.setBackgroundColor(CmsUtil.convertColor(backgroundColor, "#FFFFFF"));

        //container
        LayoutParams titleLayoutParams = (LayoutParams) viewHolder.titleLayout.getLayoutParams();
        // Height 0 becomes 90 before conversion; the styled padding is applied to the left and
        // right of the title layout, and its top and bottom padding are set to zero.
        titleLayoutParams.height = CmsUtil.convertPx(getContext(), height == 0 ? 90 : height);
        viewHolder.titleLayout.setPadding(CmsUtil.convertPx(getContext(), paddingLeft),0,CmsUtil.convertPx(getContext(),paddingRight),0);
        viewHolder.titleLayout.setLayoutParams(titleLayoutParams);

        //设置left图片
        int leftIconHeight = 0;
        int leftIconWidth = 0;
        int leftIconradius = 0;
        if (cms4Model.getStyle() != null && cms4Model.getStyle().getImage() != null) {
            leftIconWidth = cms4Model.getStyle().getImage().getWidth();
            leftIconHeight = cms4Model.getStyle().getImage().getHeight();
            leftIconradius = cms4Model.getStyle().getImage().getCornerRadius();
        }
        // If either styled dimension is 0, the size comes from the item instead: 40x40 for an
        // image, a bar 10 wide and 40 high for a line color, otherwise 0x0. E.g. style width 50
        // and height 0 with an image gives 40x40, dropping the 50.
        if (leftIconWidth == 0 || leftIconHeight == 0) {
            if (!TextUtils.isEmpty(item.getImage())) {
                leftIconWidth = 40;
                leftIconHeight = 40;
            } else if (!TextUtils.isEmpty(item.getLeftLineColor())) {
                leftIconWidth = 10;
                leftIconHeight = 40;
            } else {
                leftIconHeight = 0;
                leftIconWidth = 0;
            }
        }

        LayoutParams leftIconLayout = (LayoutParams) viewHolder.leftIcon.getLayoutParams();
        leftIconLayout.height = CmsUtil.convertPx(getContext(), leftIconHeight);
        leftIconLayout.width = CmsUtil.convertPx(getContext(), leftIconWidth);
        viewHolder.leftIcon.setLayoutParams(leftIconLayout);
        if (!TextUtils.isEmpty(item.getImage())) {
            viewHolder.leftIcon.setVisibility(VISIBLE);
            // Glide receives the radius multiplied by the system display density, while the
            // line-color drawable below receives the unscaled radius.
            GlideLoader.INSTANCE.displayAsBitmap(getContext(), item.getImage(), viewHolder.leftIcon, 0, 0, (int) (leftIconradius * Resources.getSystem().getDisplayMetrics().density));
        } else if (!TextUtils.isEmpty(item.getLeftLineColor())) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setCornerRadius(leftIconradius);
            drawable.setColor(CmsUtil.convertColor(item.getLeftLineColor(), "#FF8A00"));
            // Clears any image from an earlier bind so the colored background shows through.
            viewHolder.leftIcon.setImageDrawable(null);
            viewHolder.leftIcon.setBackground(drawable);
            viewHolder.leftIcon.setVisibility(VISIBLE);
        } else {
            viewHolder.leftIcon.setVisibility(GONE);
        }

        //title
        int titleSize = 0;
        int titlePaddingLeft = 0;
        int subtitleSize = 0;
        String mainTitleColor = "#333333";
        String subTitleColor = "#999999";

        if (cms4Model.getStyle() != null && cms4Model.getStyle().getText() != null) {
            titlePaddingLeft = cms4Model.getStyle().getText().getPaddingLeft();
            // Once a text style exists, its colors replace the preset defaults even when they are
            // null, and convertColor is given those same defaults as fallbacks.
            mainTitleColor = cms4Model.getStyle().getText().getTextColor();
            subTitleColor = cms4Model.getStyle().getText().getSubTextColor();
            titleSize = cms4Model.getStyle().getText().getFont();
            subtitleSize = cms4Model.getStyle().getText().getSubFont();
        }
        // A font size of 0 becomes 28 before conversion; the subtitle's default is 26.
        viewHolder.title.setTextSize(CmsUtil.convertSp(titleSize == 0 ? 28 : titleSize));
        viewHolder.title.setTextColor(CmsUtil.convertColor(mainTitleColor, "#333333"));
        // Only the left padding is styled; the other three sides keep their current values.
        viewHolder.title.setPadding(CmsUtil.convertPx(getContext(),titlePaddingLeft),viewHolder.title.getPaddingTop(),viewHolder.title.getPaddingRight(),viewHolder.title.getPaddingBottom());
        viewHolder.title.setText(item.getTitle());

        viewHolder.subTitle.setTextSize(CmsUtil.convertSp(subtitleSize == 0 ? 26 : subtitleSize));
        viewHolder.subTitle.setTextColor(CmsUtil.convertColor(subTitleColor, "#999999"));
        viewHolder.subTitle.setText(item.getSubTitle());

        //accessory
        if(TextUtils.equals("0",item.getAccessoryHidden())){
            int accessoryWidth = 0;
            int accessoryHeight = 0;
            int accessoryPaddingLeft = 0;
            if (cms4Model.getStyle() != null && cms4Model.getStyle().getAccessory() != null) {
                accessoryWidth = cms4Model.getStyle().getAccessory().getWidth();
                accessoryHeight = cms4Model.getStyle().getAccessory().getHeight();
                accessoryPaddingLeft = cms4Model.getStyle().getAccessory().getPaddingLeft();
            }
            LayoutParams layoutParams = (LayoutParams) viewHolder.rightIcon.getLayoutParams();
            // With no accessory image the icon wraps its content; with one, a zero styled width or
            // height gives 40x40, otherwise the styled size is used.
            if(TextUtils.isEmpty(item.getAccessoryImage())){
                layoutParams.height = LayoutParams.WRAP_CONTENT;
                layoutParams.width = LayoutParams.WRAP_CONTENT;
            }else if(accessoryWidth == 0 || accessoryHeight == 0){
                layoutParams.height = CmsUtil.convertPx(getContext(), 40);
                layoutParams.width = CmsUtil.convertPx(getContext(), 40);
            }else{
                layoutParams.height = CmsUtil.convertPx(getContext(), accessoryHeight);
                layoutParams.width = CmsUtil.convertPx(getContext(), accessoryWidth);
            }
            layoutParams.leftMargin = CmsUtil.convertPx(getContext(), accessoryPaddingLeft);
            viewHolder.rightIcon.setLayoutParams(layoutParams);
            GlideLoader.INSTANCE.displayAsBitmap(getContext(), item.getAccessoryImage(), viewHolder.rightIcon, 0, 0, 0, R.drawable.ls_yjt);
            viewHolder.rightIcon.setVisibility(VISIBLE);
        }else{
            viewHolder.rightIcon.setVisibility(GONE);
        }

        //divider
        int paddingLeft2 = 0;
        String background2 = null;
        if (cms4Model.getStyle() != null && cms4Model.getStyle().getDivider() != null) {
            paddingLeft2 = cms4Model.getStyle().getDivider().getLeft();
            background2 = cms4Model.getStyle().getDivider().getColor();
        }
        // The divider shows only when the style supplies a non-empty color, and its left margin
        // then comes from the divider's left value.
        if (!TextUtils.isEmpty(background2)) {
            viewHolder.line.setVisibility(VISIBLE);
            LayoutParams lineLayoutParams = (LayoutParams) viewHolder.line.getLayoutParams();
            viewHolder.line.setBackgroundColor(CmsUtil.convertColor(background2, "#dbdbdb"));
            lineLayoutParams.leftMargin = CmsUtil.convertPx(getContext(), paddingLeft2);
            viewHolder.line.setLayoutParams(lineLayoutParams);
        } else {
            viewHolder.line.setVisibility(GONE);
        }

        // Set on the whole row, replacing any listener left from an earlier bind.
        viewHolder.itemView.setOnClickListener(onClickListener);
    }
}
