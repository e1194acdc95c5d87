/*
 * A blank View that meets the CmsView contract without rendering anything. It stores the listener,
 * and setData ignores both of its arguments.
 */
package com.quarinex.template.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.quarinex.component.base.adapter.IKWAdapter;
import com.quarinex.template.model.CmsModel;

public class CmsViewFake  extends View implements CmsView {

    CmsViewListener cmsViewListener;


    public CmsViewFake(Context context) {
        this(context, null);
    }

    public CmsViewFake(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CmsViewFake(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    public void setCmsViewListener(CmsViewListener cmsViewListener) {
        this.cmsViewListener = cmsViewListener;
    }

    @Override
    public void setData(CmsModel cmsModel, IKWAdapter adapter) {

    }
}
