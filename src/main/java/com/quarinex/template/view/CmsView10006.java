/*
 * Draws a full-width blank strip whose height and background colour come from a CmsModel10006,
 * acting as a spacer. The strip is a single child View added in the constructor and reconfigured
 * on each setData.
 */
package com.quarinex.template.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.quarinex.component.base.adapter.IKWAdapter;
import com.quarinex.component.util.DisplayUtil;
import com.quarinex.template.model.CmsModel;
import com.quarinex.template.model.CmsModel10006;

/**
 * 接口字段 {"viewCode":"10006", "data":{"color":"#f9f9f9", "height":"10"}}
 */

public class CmsView10006 extends LinearLayout implements CmsView {

    CmsViewListener cmsViewListener;

    View spaceView;

    public CmsView10006(Context context) {
        this(context, null);
    }

    public CmsView10006(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CmsView10006(Context context, AttributeSet attrs, int
            defStyle) {
        super(context, attrs, defStyle);
        // spaceView is the only child; setData changes its layout params and background rather
        // than this layout's own.
        spaceView = new View(context);
        addView(spaceView);
    }

    @Override
    public void setCmsViewListener(CmsViewListener listener) {
        this.cmsViewListener = listener;
    }

    /**
     * Last applied height in dp. It starts at 0, and setData never applies a value below 1, so the
     * first valid bind always sets layout params.
     */
    int height;

    @Override
    public void setData(CmsModel cmsModel, IKWAdapter adapter) {
        if (!(cmsModel instanceof CmsModel10006)) {
            return;
        }

        CmsModel10006.DataEntity data = ((CmsModel10006) cmsModel).getData();

        if (data == null) {
            return;
        }

        int h = data.getHeight();
        // A zero or negative height falls back to 10dp; for example, a height of -5 gives a 10dp
        // strip.
        if (h <= 0) {
            h = 10;
        }
        // New layout params are built only when the height changes, so rebinding with the same
        // height leaves the strip's params untouched.
        if (this.height != h) {
            this.height = h;
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                    DisplayUtil.dip2px(getContext(), height));
            spaceView.setLayoutParams(params);
        }

        // An empty or unparseable colour gives a transparent strip rather than keeping an earlier
        // colour.
        if (!TextUtils.isEmpty(data.getColor())) {
            try {
                spaceView.setBackgroundColor(Color.parseColor(data.getColor()));
            } catch (Exception e) {
                spaceView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            }
        } else {
            spaceView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        }
    }
}
