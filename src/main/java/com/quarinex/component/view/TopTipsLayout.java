/*
 * Shows a one-line tip with optional left and right icons and forwards clicks on them to an
 * OnTipsClickListener. init inflates the layout and wires three click handlers that read the
 * listener and url fields at click time, so setData and setOnTipsClickListener can be called in
 * any order after construction. The String setData overloads chain down to the four-argument one,
 * filling any missing url or icon with "". The int overload takes drawable ids instead.
 * setVisibilityMode shows or collapses the bar by changing its height.
 */
package com.quarinex.component.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinex.component.R;
import com.quarinex.component.imageloader.ImageLoaderUtil;
import com.quarinex.component.util.DisplayUtil;

public class TopTipsLayout extends RelativeLayout {

    //默认的左侧图片
    public final String CONSTANT_DEFAULT_LEFT_ICON = "1";
    //默认的右侧图片
    public final String CONSTANT_DEFAULT_RIGHT_ICON = "2";

    private Context context;
    private ImageView ivLeftIcon;
    private TextView tvContent;
    private ImageView ivRightIcon;
    private View layoutRightIcon;

    private OnTipsClickListener tipsClickListener;
    /**
     * Holds the last url given to setData, which is handed to onContentClick.
     */
    private String url;
    private String leftIcon;
    private String rightIcon;
    private String content;

    public TopTipsLayout(Context context) {
        this(context, null);
    }

    public TopTipsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setVisibilityMode(final int visibilityMode) {
        // The cast needs the parent to have supplied RelativeLayout.LayoutParams, and
        // getLayoutParams returns non-null only once the view has a parent.
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        // A mode of 0 collapses the bar to zero height, and any other value gives
        // DisplayUtil.dip2px of 40.
        if (visibilityMode == 0) {
            layoutParams.height = 0;
        } else {
            layoutParams.height = DisplayUtil.dip2px(context, 40f);
        }
        setLayoutParams(layoutParams);
    }

    private void init(Context context) {
        this.context = context;
        // The two-argument inflate with a non-null root attaches the layout to this view, so view
        // is this layout itself.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_top_tips, this);

        ivLeftIcon = (ImageView) view.findViewById(R.id.left_icon);
        ivLeftIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is checked at click time, so clicks made before a listener is set
                // do nothing.
                if (tipsClickListener != null) {
                    tipsClickListener.onLeftIconClick(v);
                }
            }
        });
        tvContent = (TextView) findViewById(R.id.content);
        tvContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tipsClickListener != null) {
                    tipsClickListener.onContentClick(v, url);
                }
            }
        });
        ivRightIcon = (ImageView) view.findViewById(R.id.right_icon);
        layoutRightIcon = view.findViewById(R.id.layout_right_icon);
        // Right-side clicks come from the container rather than from ivRightIcon, so the
        // container's bounds are the click area.
        layoutRightIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tipsClickListener != null) {
                    tipsClickListener.onRightIconClick(v);
                }
            }
        });
    }

    public void setData(String content) {
        // Passes "" as the url, so onContentClick receives an empty string, and through the chain
        // both icons end up hidden.
        setData("", content);
    }

    /**
     * @param url     点击跳转的url
     * @param content 文字内容
     */
    public void setData(String url, String content) {
        setData(url, content, "");
    }

    /**
     * @param url       点击跳转的url
     * @param content   文字内容
     */
    public void setData(String url, String content, String leftIcon) {
        // This overload passes the given left icon through and "" for the right icon, so the
        // right icon is hidden.
        setData(url, content, leftIcon, "");
    }

    /**
     * @param url         点击跳转的url
     * @param content     文字内容
     * @param leftIcon    加载网络图片 的url地址
     * @param rightIcon   加载网络图片 的url地址
     */
    public void setData(String url, String content, String leftIcon, String rightIcon) {
        this.url = url;
        tvContent.setText(content);
        //左侧和右侧的显示
        if (TextUtils.isEmpty(leftIcon)) {
            ivLeftIcon.setVisibility(View.GONE);
        } else {
            ivLeftIcon.setVisibility(View.VISIBLE);
            // With "1" the view is shown without loading anything, so it keeps the image the
            // layout gave it.
            if (!CONSTANT_DEFAULT_LEFT_ICON.equals(leftIcon)) {
                //加载图片
                ImageLoaderUtil.displayImage(ivLeftIcon, leftIcon);
            }
        }
        if (TextUtils.isEmpty(rightIcon)) {
            layoutRightIcon.setVisibility(View.GONE);
        } else {
            layoutRightIcon.setVisibility(View.VISIBLE);
            // With "2" the bundled arrow drawable is used, and any other non-empty value is loaded
            // as an image url.
            if (CONSTANT_DEFAULT_RIGHT_ICON.equals(rightIcon)) {
                ivRightIcon.setImageResource(R.drawable.icon_toptips_right_arrow);
            } else {
                //加载图片
                ImageLoaderUtil.displayImage(ivRightIcon, rightIcon);
            }
        }
    }

    public void setData(String url, String content, int leftIconRes, int rightIconRes) {
        this.url = url;
        // Null content becomes empty text here.
        tvContent.setText(content == null ? "" : content);
        // An id of 0 or below hides its icon.
        if (leftIconRes > 0) {
            ivLeftIcon.setVisibility(View.VISIBLE);
            ivLeftIcon.setImageResource(leftIconRes);
        } else {
            ivLeftIcon.setVisibility(View.GONE);
        }
        if (rightIconRes > 0) {
            layoutRightIcon.setVisibility(View.VISIBLE);
            ivRightIcon.setImageResource(rightIconRes);
        } else {
            layoutRightIcon.setVisibility(View.GONE);
        }
    }

    public void setOnTipsClickListener(OnTipsClickListener onTipsClickListener) {
        this.tipsClickListener = onTipsClickListener;
    }

    public interface OnTipsClickListener {
        void onLeftIconClick(View v);

        void onContentClick(View v, String url);

        void onRightIconClick(View v);
    }
}
