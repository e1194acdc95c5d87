/*
 * Stand-in for vlayout's VirtualLayoutManager (served only as a support-library build): an AndroidX
 * vertical LinearLayoutManager; every LayoutHelper the app uses is linear.
 */
package com.alibaba.android.vlayout;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class VirtualLayoutManager extends LinearLayoutManager {
    public VirtualLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }
}
