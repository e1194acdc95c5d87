/*
 * Stand-in for vlayout's LayoutHelper (com.alibaba.android:vlayout, served only as a support-library
 * build while the app's lists are AndroidX RecyclerViews): how a sub-adapter's items are laid out.
 */
package com.alibaba.android.vlayout;

public abstract class LayoutHelper {
}
