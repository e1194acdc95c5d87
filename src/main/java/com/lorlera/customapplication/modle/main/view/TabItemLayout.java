/*
 * Draws one bottom-tab button: an icon that swaps between normal and selected images, a dot marker
 * and a number badge. setTabEntity stores the tab's data and draws its unselected icon, while
 * setSelected and initialSelected redraw it as selected. Only the constructor taking an
 * AttributeSet builds the image options and looks up the child views. The other two constructors
 * leave these unset, so the icon and indicator methods rely on the attribute constructor.
 */
package com.lorlera.customapplication.modle.main.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlera.customapplication.R;
import com.lorlera.customapplication.modle.main.model.TabCmsResponse;
import com.lorlera.customapplication.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class TabItemLayout extends FrameLayout{

    private ImageView    mIvIcon;
    private ImageView    mDotIndicator;
    private TextView     mCountIndicator;
    private TabCmsResponse.TabObj mTabObj;
    /**
     * Options for every icon load of this tab: memory and disk caching, EXIF orientation, exact
     * scaling and RGB_565 bitmaps, which take 2 bytes per pixel instead of 4.
     */
    private DisplayImageOptions mDisplayImageOptions;

    private int textColor;
    private int textOnColor;


    public TabItemLayout(Context context) {
        super(context);
    }

    public TabItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        initView(context);
    }

    public TabItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    private void init(){
        mDisplayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).build();


    }

    private void initView(Context context) {
        inflate(context, getContentView(), this);
        mIvIcon = (ImageView) findViewById(R.id.iv_tab_icon);
        mDotIndicator = (ImageView) findViewById(R.id.iv_tab_indicator);
        mCountIndicator = (TextView) findViewById(R.id.tv_tab_indicator);
    }

    /**
     * A subclass may return another layout, but it must still contain the three ids looked up in
     * initView.
     */
    protected int getContentView() {
        return R.layout.item_main_tab;
    }

    /**
     * Call this before setSelected or initialSelected, because onIconSelected reads the stored tab
     * without a null check.
     */
    public TabItemLayout setTabEntity(TabCmsResponse.TabObj entity) {
        this.mTabObj = entity;
        onIconSelected(false);
        return this;
    }

    public TabCmsResponse.TabObj getTabEntity() {
        return mTabObj;
    }

    public TabItemLayout  showIndicator() {
        mDotIndicator.setVisibility(VISIBLE);
        return this;
    }

    public TabItemLayout  hideIndicator() {
        mDotIndicator.setVisibility(GONE);
        return this;
    }

    public TabItemLayout setIndicatorCount(int count) {
        mCountIndicator.setVisibility(count > 0 ? VISIBLE : GONE);
        // The badge shows only for positive counts and is capped at 99+: 150 shows "99+", 7 shows
        // "7", and 0 hides it.
        mCountIndicator.setText(count > 99 ? "99+" : String.valueOf(count));
        return this;
    }



    /**
     * 图标选中状态
     *
     * @param isSelected
     */
    private void onIconSelected(boolean isSelected) {
        // Remote images are used only when both addresses are non-empty. If either one is missing,
        // both states use the drawable ids, so the two states never mix a remote image with a
        // local one.
        if(!TextUtils.isEmpty(mTabObj.getImg_on()) && !TextUtils.isEmpty(mTabObj.getImg())){
            String tabImgOn = mTabObj.getImg_on();
            String tabImg = mTabObj.getImg();
            String uri = isSelected ? tabImgOn : tabImg;

            ImageLoaderUtil.displayImage(uri, mIvIcon, mDisplayImageOptions );
        }else{
            int resId = isSelected ? mTabObj.getDrawable_on() : mTabObj.getDrawable();
            mIvIcon.setImageResource(resId);
        }
    }


    /**
     * Shows the tab as the selected one when the tab bar is first built.
     */
    public void initialSelected() {
        setSelected(true);
    }

    @Override
    public void setSelected(boolean selected) {
        // Calling super first keeps the view's own selected state, which is also passed down to
        // its children, in step with the icon.
        super.setSelected(selected);
        onIconSelected(selected);
    }


}
