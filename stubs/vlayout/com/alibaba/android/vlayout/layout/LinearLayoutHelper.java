/*
 * Stand-in for vlayout's LinearLayoutHelper: the sub-adapter's items one below the other, as
 * VirtualLayoutManager lays out every item.
 */
package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

public class LinearLayoutHelper extends LayoutHelper {
}
