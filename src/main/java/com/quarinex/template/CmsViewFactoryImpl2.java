/*
 * Creates template views for a view type from classes registered at startup rather than from built
 * class names. Each registered view root is asked for the class stored under the type's decimal
 * string, and the first non-null answer is used. That class is instantiated through its public
 * Context constructor. A missing class or a failed construction gives a CmsViewFake.
 * declaringClassPackage is passed along but plays no part in the lookup.
 */
package com.quarinex.template;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.component.base.adapter.RecyclerViewHolder;
import com.quarinex.template.view.CmsViewFake;

import java.lang.reflect.Constructor;
import java.util.ArrayList;

public class CmsViewFactoryImpl2 extends CmsViewFactory {

    @Override
    public boolean isCmsView(int viewType,String declaringClassPackage) {
        return getViewClass(viewType,declaringClassPackage) != null;
    }

    @Override
    public RecyclerView.ViewHolder createView(Context context, int viewType, String declaringClassPackage) {
        return RecyclerViewHolder.createViewHolder(context,createRealView(context,viewType,declaringClassPackage));
    }


    public static View createRealView(Context context, int viewType, String declaringClassPackage) {
        View customView = null;
        try {
            Class<? extends View> clazz = getViewClass(viewType,declaringClassPackage);
            if (clazz != null) {
                Class[] pamsClass = new Class[] {Context.class};
                Constructor constructor = clazz.getConstructor(pamsClass);
                customView = (View)constructor.newInstance(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (customView == null) {
            return new CmsViewFake(context);
        } else {
            return customView;
        }
    }

    private static Class<? extends View>  getViewClass(int viewType,String declaringClassPackage){

        // The roots come from the shared CmsViewData registry that KWTemplate's registration
        // fills; a null list means no class.
        ArrayList<ICmsViewRoot>  mCmsViewRoots = CmsViewData.getInstance().getCmsViewsList();
        if (mCmsViewRoots == null) {
            return null;
        }

        Class clazz = null;
        // Roots are searched in list order, so when two roots map the same type, the earlier root
        // wins.
        for (ICmsViewRoot root : mCmsViewRoots) {
            clazz = root.getModuleView(String.valueOf(viewType));
            if (clazz != null) {
                break;
            }
        }
        return clazz;
    }
}
