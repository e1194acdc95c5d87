/*
 * Defines what every CMS template view provides: a way to take a callback listener and a way to
 * bind a CmsModel with an adapter.
 */
package com.quarinex.template.view;

import com.quarinex.component.base.adapter.IKWAdapter;
import com.quarinex.template.model.CmsModel;

public interface CmsView {

    /**
     * 设置控件的回调监听
     */
    void setCmsViewListener(CmsViewListener listener);

    /**
     * 绑定Cms数据
     * @param cmsModel 数据
     */
    void setData(CmsModel cmsModel, IKWAdapter adapter);
}
