package com.quarinex.template;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

/** Makes the view holder for a CMS module type. */
public abstract class CmsViewFactory {
    public abstract boolean isCmsView(int viewType, String declaringClassPackage);

    public abstract RecyclerView.ViewHolder createView(Context context, int viewType, String declaringClassPackage);
}
