/*
 * Creates template views by reflection from an integer view type. A class name is built from a
 * package and the type number, instantiated through its public Context constructor and wrapped in
 * a RecyclerView holder. Lookup tries the caller's package first and then the package of CmsView.
 * When no class is found or construction fails, a CmsViewFake is returned, so the created view is
 * never null.
 */
package com.quarinex.template;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.component.base.adapter.RecyclerViewHolder;
import com.quarinex.template.view.CmsView;
import com.quarinex.template.view.CmsViewFake;

import java.lang.reflect.Constructor;

@Deprecated
public class CmsViewFactoryImpl extends CmsViewFactory {

    @Override
    public boolean isCmsView(int viewType,String declaringClassPackage) {
        // True whenever a class name resolves, even if that class later cannot be constructed.
        return getViewClass(viewType,declaringClassPackage) != null;
    }

    @Override
    public RecyclerView.ViewHolder createView(Context context, int viewType, String declaringClassPackage) {
        return RecyclerViewHolder.createViewHolder(context,createRealView(context,viewType,declaringClassPackage));
    }


    /**
     * Reflection and cast failures are printed and swallowed. The class needs a public constructor
     * that takes only a Context, because getConstructor finds public constructors only.
     */
    public static View createRealView(Context context, int viewType,String declaringClassPackage) {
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

    /**
     * For type 12 and package p, this tries "p.CmsView12" first, then CmsView's own name with 12
     * appended. The cast is unchecked, so a class found here that is not a View only fails in
     * createRealView, which then falls back to the fake view.
     */
    private static Class<? extends View>   getViewClass(int viewType,String declaringClassPackage){
        try {
            if (declaringClassPackage != null) {
                String clazzName = declaringClassPackage + ".CmsView" + viewType;
                Class<?> clazz = null;
                try {
                    clazz = Class.forName(clazzName);
                    if (clazz != null) {
                        return (Class<? extends View>)clazz;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            // 尝试寻找老包下面的类
            String clazzName = CmsView.class.getCanonicalName() + viewType;
            Class<?> clazz = Class.forName(clazzName);
            return (Class<? extends View>)clazz;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


}
