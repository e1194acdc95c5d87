/*
 * Extends CmsViewListener with a callback that closes a floating view, given that view and its
 * model.
 */
package com.lorlera.customapplication.cms4.view;

import android.view.View;

import com.quarinex.template.model.CmsModel;
import com.quarinex.template.view.CmsViewListener;

public interface CmsFloatViewClickListener extends CmsViewListener {
    void closeFloatView(View view, CmsModel model);
}
