/*
 * Builds a banner from a ViewPager and a CircleIndicator, using options read once from XML
 * attributes in the constructor. handleTypedArray must run before initViews because isCircle,
 * isAutoScroll and indicatorLocation decide which pager is built and how the two views are
 * arranged. With BOTTOM the pager and indicator are stacked in a vertical LinearLayout; with
 * OVERLAY both are added to this RelativeLayout, the indicator aligned to its bottom over the
 * pager. Pages come later from setBannerList or setBannerAdapter, which set the adapter, bind the
 * indicator to the pager and apply the visibility flag.
 */
package com.quarinex.component.view.banner;

import android.content.Context;
import android.content.res.TypedArray;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quarinex.component.R;

import java.util.List;

/**
 * 1.自动轮播 (可设置是否显示指示器,是否自动播放)
 * 2.指示器位置更换 (提供样式)
 */
public class BannerLayout extends RelativeLayout {

    private ViewPager mViewPager;
    private CircleIndicator mIndicator;
    private Context mContext;
    private boolean isAutoScroll = true; // 是否自动轮播
    private boolean isCircle = true; // 是否循环
    private boolean isIndicatorVisible = true;
    private float density;
    /**
     * Set as the last step of initViews; setContentHeight and setIndicatorPadding do nothing until
     * it is true.
     */
    private boolean isInitialized;
    // 布局方式
    public enum Layout {
        OVERLAY, BOTTOM
    }

    private final Layout DEFAULT_LAYOUT = Layout.OVERLAY;
    //指示器位置
    private Layout indicatorLocation = DEFAULT_LAYOUT;

    public BannerLayout(Context context) {
        this(context, null);
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 参数1，布局文件的属性集合，属性定义在values里的attr.xml,名自定义,内容即为自定义view中用到的属性
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        handleTypedArray(context, attrs);
        density = getResources().getDisplayMetrics().density;
        initViews();
    }

    private void handleTypedArray(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }

        // 构造方法中属性的设置
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BannerLayout);
        // 对应属性名称
        int gravity = typedArray.getInt(R.styleable.BannerLayout_indicatorLocation,
                DEFAULT_LAYOUT.ordinal());
        // The attribute is an ordinal into Layout.values(), so 0 gives OVERLAY and 1 gives BOTTOM;
        // any other value falls outside the array.
        indicatorLocation = Layout.values()[gravity];

        // Without attributes these three flags keep their true defaults, the same values these
        // getBoolean fallbacks give.
        isAutoScroll = typedArray.getBoolean(R.styleable.BannerLayout_autoScroll, true);
        isCircle = typedArray.getBoolean(R.styleable.BannerLayout_isCircle, true);
        isIndicatorVisible = typedArray.getBoolean(R.styleable.BannerLayout_indicatorVisible, true);

        // 完成属性的值获取后，recycle
        typedArray.recycle();
    }

    // 联对布局定位
    private void initViews() {
        if (isCircle) {
            // 循环轮播
            mViewPager = new KidsLoopViewPager(mContext);
            ((KidsLoopViewPager) mViewPager).setAutoScroll(isAutoScroll);
        } else {
            mViewPager = new ViewPager(mContext);
        }
        mIndicator = new CircleIndicator(mContext);
        RelativeLayout.LayoutParams indicatorLp = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The bottom-alignment rule takes effect only where the indicator sits directly in this
        // RelativeLayout, in the OVERLAY branch.
        indicatorLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Indicator padding is 10dp left and right and 5dp top and bottom, converted to pixels,
        // e.g. density 2.0 gives 20px and 10px.
        int p = (int) (10 * density);
        int p2 = (int) (5 * density);
        mIndicator.setPadding(p, p2, p, p2);
        if (indicatorLocation == Layout.BOTTOM) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            LinearLayout ll = new LinearLayout(mContext);
            ll.setOrientation(LinearLayout.VERTICAL);
            // Height 0 with weight 1 lets the pager fill whatever height the indicator leaves
            // below it.
            LinearLayout.LayoutParams viewPagerLp = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, 0);
            viewPagerLp.weight = 1;
            ll.addView(mViewPager, viewPagerLp);
            ll.addView(mIndicator, indicatorLp);
            mIndicator.setIndicatorLayoutGravity(CircleIndicator.Gravity.CENTER);
            addView(ll, lp);
        } else {
            RelativeLayout.LayoutParams viewPagerLp = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(mViewPager, viewPagerLp);
            addView(mIndicator, indicatorLp);
            // Laid over the pager the dots sit at the right; stacked below it they are centred.
            mIndicator.setIndicatorLayoutGravity(CircleIndicator.Gravity.RIGHT);
        }
        isInitialized = true;
    }

    public <T extends BaseBannerBean> void setBannerList(List<T> data,
                                                         OnItemClickListener<T> itemClickListener) {
        // A new DefaultBannerAdapter is created on each call, replacing any earlier adapter on the
        // pager.
        BaseBannerAdapter<T> mAdapter = new DefaultBannerAdapter<T>(data, itemClickListener);
        mViewPager.setAdapter(mAdapter);
        mIndicator.setViewPager(mViewPager);
        mIndicator.setVisibility(isIndicatorVisible ? VISIBLE : GONE);
    }

    public <T extends BaseBannerBean> void setBannerAdapter(BaseBannerAdapter<T> adapter) {
        mViewPager.setAdapter(adapter);
        mIndicator.setViewPager(mViewPager);
        mIndicator.setVisibility(isIndicatorVisible ? VISIBLE : GONE);
    }

    public void setIndicatorLayoutGravity(CircleIndicator.Gravity mIndicatorLayoutGravity) {
        this.mIndicator.setIndicatorLayoutGravity(mIndicatorLayoutGravity);
    }

    public CircleIndicator getIndicator() {
        return mIndicator;
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    // 设置图片区域高度
    public void setContentHeight(int height) {
        if (isInitialized) {
            // With BOTTOM only the pager's height is set, so the whole banner ends up taller by
            // the indicator's height; with OVERLAY the whole layout takes the height because the
            // indicator lies on top of the pager. Missing layout params are created first so the
            // height can be written.
            if (indicatorLocation == Layout.BOTTOM) {
                ViewGroup.LayoutParams lp = mViewPager.getLayoutParams();
                if (lp == null) {
                    ViewGroup.LayoutParams lp1 = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, height);
                    mViewPager.setLayoutParams(lp1);
                }
                mViewPager.getLayoutParams().height = height;
            } else {
                ViewGroup.LayoutParams lp = getLayoutParams();
                if (lp == null) {
                    ViewGroup.LayoutParams lp1 = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, height);
                    setLayoutParams(lp1);
                }
                getLayoutParams().height = height;
            }
        }
    }

    // 设置指示器位置
    public void setIndicatorPadding(int left, int top, int right, int bottom) {
        if (isInitialized) {
            // Replaces the default padding set in initViews; the values are in pixels.
            mIndicator.setPadding(left, top, right, bottom);
        }
    }

    public int getCurrentItem() {
        return mViewPager != null ? mViewPager.getCurrentItem() : 0;
    }

    public void setCurrentItem(int currentItem) {
        if (mViewPager != null) {
            // Scrolls to the page with animation rather than jumping.
            mViewPager.setCurrentItem(currentItem, true);
        }
    }

    public void addOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        if (mViewPager != null) {
            mViewPager.addOnPageChangeListener(onPageChangeListener);
        }
    }
}
